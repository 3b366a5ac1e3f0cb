/*
 * Carries a notification's navigation target, title, content and extra string. It implements
 * Parcelable so it can travel as an intent extra between the notifier, the dialog and the click
 * handler. A static counter shared by all instances supplies notification ids.
 */
package com.soltetec.newstar.provider.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortevio.notification.NotificationMessage;
import com.soltetec.newstar.provider.navigation.NuggetNavigationMessage;

import java.util.concurrent.atomic.AtomicInteger;

public class NuggetNotificationMessage extends NotificationMessage implements Parcelable {
  public NuggetNavigationMessage navigationMessage;
  /**
   * Shared by all instances in the process, and starts again from zero when the process is
   * restarted.
   */
  private static AtomicInteger idCounter = new AtomicInteger();

  public String extra;

  public NuggetNotificationMessage() {}

  /**
   * The read order must match writeToParcel exactly: navigation message, title, content, extra. A
   * mismatch would put the strings into the wrong fields.
   */
  protected NuggetNotificationMessage(Parcel in) {
    navigationMessage = in.readParcelable(NuggetNavigationMessage.class.getClassLoader());
    this.title = in.readString();
    this.content = in.readString();
    this.extra = in.readString();
  }

  @Override
  public int getNotificationId() {
    // Each call yields a new id, so two calls for the same message differ. The first call returns
    // 10000, the next 10001.
    return idCounter.getAndIncrement() + 10000;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(navigationMessage, flags);
    dest.writeString(this.title);
    dest.writeString(this.content);
    dest.writeString(this.extra);
  }


  /**
   * getParcelableExtra uses this creator to rebuild instances through the Parcel constructor.
   */
  public static final Parcelable.Creator<NuggetNotificationMessage> CREATOR = new Parcelable.Creator<NuggetNotificationMessage>() {
    @Override
    public NuggetNotificationMessage createFromParcel(Parcel source) {
      return new NuggetNotificationMessage(source);
    }

    @Override
    public NuggetNotificationMessage[] newArray(int size) {
      return new NuggetNotificationMessage[size];
    }
  };
}
