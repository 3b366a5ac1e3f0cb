/*
 * Callbacks that the publisher presenter drives: publisher details or a failure of that request,
 * one live room, and the course list. The presenter passes only non-null data.
 */
package com.soltetec.newstar.module.headline.detail;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.PublisherCourseData;
import com.sina.ggt.httpprovider.data.PublisherData;
import com.sina.ggt.httpprovider.data.PublisherLiveroomData;

import java.util.List;

public interface PublisherView extends BaseView {
  void showPublisher(PublisherData publisher);

  void showPublisherError();

  void showLiveRoom(PublisherLiveroomData liveroomData);

  void showCourses(List<PublisherCourseData> courseData);
}
