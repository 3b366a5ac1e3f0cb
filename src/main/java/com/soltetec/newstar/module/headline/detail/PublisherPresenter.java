/*
 * Loads three separate pieces of publisher data through the api and passes each result to the
 * view: the publisher detail, the first live room for a news item, and the publisher's course
 * list. Each kind of request has its own Subscription field. Starting a load cancels the earlier
 * request of the same kind, so only the latest response reaches the view, and onDestroy cancels
 * all three. Null or empty results are dropped and never reach the view.
 */
package com.soltetec.newstar.module.headline.detail;

import android.content.Context;

import com.lorneza.trade.util.DeviceUtils;
import com.soltetec.newstar.module.headline.HeadlineApi;
import com.soltetec.newstar.provider.framework.NBPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserManager;
import com.sina.ggt.httpprovider.data.PublisherCourseData;
import com.sina.ggt.httpprovider.data.PublisherData;
import com.sina.ggt.httpprovider.data.PublisherLiveroomData;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class PublisherPresenter extends NBPresenter<HeadlineApi, PublisherView> {

  /**
   * Each field holds the latest request of its kind, or null before the first load.
   */
  private Subscription liveRoomSubscription;
  private Subscription publisherSubscription;
  private Subscription courseSubscription;

  private Context context;
  private String newsId;
  private String publisherId;

  public PublisherPresenter(Context context, String newsId, String publisherId, HeadlineApi api, PublisherView view) {
    super(api, view);
    this.context = context;
    this.newsId = newsId;
    this.publisherId = publisherId;
  }

  /**
   * Does nothing before the first load, or once the request has already finished or been
   * cancelled.
   */
  private void unsubscribe(Subscription subscription) {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  /**
   * Unlike the two other loads, this one uses a plain Subscriber, so failures reach the onError
   * below.
   */
  public void loadPublisher(String id) {
    unsubscribe(publisherSubscription);
    publisherSubscription = api.getPublisherDetail(id)
        .subscribe(new Subscriber<Result<PublisherData>>() {
          @Override
          public void onNext(Result<PublisherData> result) {
            if (result != null && result.data != null) {
              view.showPublisher(result.data);
            }
          }

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable throwable) {
            // The error state is shown only when the publisher request fails; on success this
            // presenter does not call it.
            view.showPublisherError();
          }
        });
  }

  public void loadLiveRoom(String newsId) {
    unsubscribe(liveRoomSubscription);
    // Without a logged-in user the token is null, and getUser() is only called once isLogin() is
    // true.
    String roomToken = !UserManager.getInstance().isLogin() ? null : UserManager.getInstance().getUser().roomToken;
    // The parameter shadows the field of the same name; publisherId is the field. The context is
    // used only for the device id.
    liveRoomSubscription = api.getPublisherLiveRoom(roomToken, DeviceUtils.getDeviceId(context), newsId, publisherId)
        .subscribe(new NBSubscriber<Result<List<PublisherLiveroomData>>>() {
          @Override
          public void onNext(Result<List<PublisherLiveroomData>> result) {
            // Only the first room is shown; a null or empty list, or a null first entry, leaves
            // the view unchanged.
            if (result != null && result.data != null && result.data.size() > 0 && result.data.get(0) != null) {
              view.showLiveRoom(result.data.get(0));
            }
          }
        });
  }

  public void loadCourses(String publisherId) {
    unsubscribe(courseSubscription);
    // The second argument is a fixed string sent with every course request.
    courseSubscription = api.getPublisherCourse(publisherId, "com.soltetec.plutostars")
        .subscribe(new NBSubscriber<Result<List<PublisherCourseData>>>() {
          @Override
          public void onNext(Result<List<PublisherCourseData>> result) {
            if (result != null && result.data != null) {
              view.showCourses(result.data);
            }
          }
        });
  }

  @Override
  public void onDestroy() {
    // Cancelling here stops late responses from calling into a view that is being torn down.
    super.onDestroy();
    unsubscribe(liveRoomSubscription);
    unsubscribe(publisherSubscription);
    unsubscribe(courseSubscription);
  }
}
