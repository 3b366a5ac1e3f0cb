/*
 * Reports a named event with string properties to the Finder point API. registerEvent builds a
 * FinderPointBean on the calling thread through buildFinderPoint and FinderPointBuilder. It then
 * sends the bean on an io scheduler and observes on the Android main thread, where the returned
 * FinderPointResult is ignored.
 */
package com.soltetec.newstar.provider.finder;

import com.google.gson.JsonObject;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.AppUtil;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.FinderPointBean;
import com.sina.ggt.httpprovider.data.FinderPointResult;

import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Finder 工具类
 * 用于上报Finder
 */

public class FinderEventTracker {
  private static final String PROJECT_NAME = "xlzxg";
  private static final String TYPE_ANDROID = "android";
  /**
   * Fixed once when the class loads, so every event from this process shares one distinct id: the
   * project name followed by that moment's milliseconds.
   */
  private static final String sessionId = PROJECT_NAME + System.currentTimeMillis();

  /**
   * Map 转JsonObject
   */
  private static JsonObject toJsonObject(Map<String, String> map) throws Exception {
    // Copies each entry as a string property; a null props map throws NullPointerException at
    // entrySet before anything is sent.
    JsonObject jsonObject = new JsonObject();
    for (Map.Entry<String, String> entry : map.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      jsonObject.addProperty(key,value);
    }
    return jsonObject;
  }

  /**
   * The bean, including the local IP lookup and property conversion, is built when this is called,
   * not on the io scheduler.
   */
  public static void registerEvent(String eventId,Map<String,String> props) throws Exception {
    HttpApiFactory.getFinderPointApi().registerEventInFinder(buildFinderPoint(eventId,props))
      .subscribeOn(Schedulers.io())
      .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe(new NBSubscriber<FinderPointResult>() {
        @Override
        public void onNext(FinderPointResult result) {
        }
      });
  }

  /**
   * id and time come from two separate clock reads with the IP lookup and conversion between them,
   * so they can differ by a millisecond or more.
   */
  private static FinderPointBean buildFinderPoint(String eventId,Map<String,String> props) throws Exception {
    return FinderPointBuilder.create()
      .withDistinctId(sessionId)
      .withEvent(eventId)
      .withId("" + System.currentTimeMillis())
      .withIp(AppUtil.getLocalIpAddress())
      .withProject(PROJECT_NAME)
      .withProperties(toJsonObject(props))
      .withTime(System.currentTimeMillis())
      .withType(TYPE_ANDROID)
      .build();
  }
}
