/*
 * Service that shows a floating video window over other apps through a WindowManager overlay,
 * driven by an integer "type" in each start intent: 1 shows the window and plays the supplied
 * UriParam, optionally from a position, 2 pauses, and 3 removes the window and releases the
 * player. The float view is inflated once in onCreate. The layout params and the PlayerManager are
 * created on first show; the params are discarded whenever the view is removed, so the next show
 * recomputes size and position. Touch handling drags the window within screen bounds, snaps it to
 * a side edge on release, and tells taps, which open the full player, apart from drags.
 */
package com.nortevio.ngt.player;

import com.soltetec.plutostars.R;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class PIPService extends Service {
  private WindowManager windowManager;
  private ViewGroup floatView;
  private PlayerManager pipHelper;
  private WindowManager.LayoutParams layoutParams;
  private UriParam uriParam;
  private YtxPlayerView playerView;
  private int screenWidth;
  private int screenHeight;

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is not supported; the service is driven only by start intents.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
    initFloatView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (pipHelper != null) pipHelper.release();
    if (floatView != null && floatView.getParent() != null) {
      windowManager.removeView(floatView);
      layoutParams = null;
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A restarted sticky service receives a null intent
    Bundle extras = intent != null ? intent.getExtras() : null;
    if (extras != null) {
      switch (extras.getInt("type")) {
        case 1:
          // uri_param replaces the stored value only when present, so a later show without it
          // reuses the previous one. A missing position becomes -1, meaning no seek.
          if (extras.containsKey("uri_param"))
            uriParam = intent.getParcelableExtra("uri_param");
          showFloatView(extras.containsKey("position") ? extras.getLong("position") : -1);
          break;
        case 2:
          pausePip();
          break;
        case 3:
          hideFloatView();
          break;
        default:
          break;
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }

  private void pausePip() {
    if (pipHelper != null) pipHelper.pausePlayer();
  }

  /**
   * Clamps the top-left corner so the window stays on screen. Example: screen width 1080 and view
   * width 720 turn x = 500 into 360.
   */
  private void moveFloatView(int x, int y) {
    if (floatView == null) {
      Log.d("PIPService", "floatView is null");
      return;
    }
    if (floatView.getParent() == null) {
      Log.d("PIPService", "floatView not add to windowManager");
      return;
    }

    if (x < 0) x = 0;
    if (x > (screenWidth - floatView.getWidth()))
      x = screenWidth - floatView.getWidth();

    if (y < 0) y = 0;
    if (y > (screenHeight - floatView.getHeight()))
      y = screenHeight - floatView.getHeight();

    layoutParams.x = x;
    layoutParams.y = y;
    windowManager.updateViewLayout(floatView, layoutParams);
  }

  private void showFloatView(long position) {
    // The window is added only once. Playback starts only after a UriParam has been received.
    if (layoutParams == null) initLayoutParams();
    if (pipHelper == null) pipHelper = new PlayerManager(this);
    if (playerView != null) pipHelper.setPlayerView(playerView);
    if (floatView.getParent() == null) windowManager.addView(floatView, layoutParams);
    if (uriParam != null) {
      pipHelper.setUriParam(uriParam);
      pipHelper.startPlayback(true);
      if (position >= 0) pipHelper.seekTo(position);
    }
  }

  private void hideFloatView() {
    // The PlayerManager is released but kept, so the next show reuses the same instance; nulling
    // layoutParams forces new geometry.
    if (pipHelper != null) pipHelper.release();
    if (floatView != null && floatView.getParent() != null) {
      windowManager.removeView(floatView);
      layoutParams = null;
    }
  }

  private void initLayoutParams() {
    // The overlay is not focusable and not touch-modal, so touches outside it reach the windows
    // beneath.
    layoutParams = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    layoutParams.format = PixelFormat.TRANSLUCENT;
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    screenWidth = getResources().getDisplayMetrics().widthPixels;
    screenHeight = getResources().getDisplayMetrics().heightPixels;
    // Example: width 1080 and ratio 16/9 give width 720 and height 405 + 4 = 409. A portrait ratio
    // of 0.5625 on a 1920 height gives height 640 and width 360 + 4 = 364. The window starts at
    // the left edge, vertically centred.
    float aspectRatio = PipManager.getInstance().getAspectRatio();
    if (aspectRatio > 1) {
      layoutParams.width = screenWidth * 2 / 3;
      layoutParams.height = (int) ((layoutParams.width / aspectRatio) + 4.0F);
    } else {
      layoutParams.height = screenHeight * 1 / 3;
      layoutParams.width = (int) ((layoutParams.height * aspectRatio) + 4.0F);
    }
    layoutParams.x = 0;
    layoutParams.y = screenHeight / 2
        - layoutParams.height / 2;
  }

  private void snapToEdge() {
    if (!PipManager.getInstance().isSnapEnabled()) return;
    if (layoutParams == null || floatView == null) {
      Log.d("PIPService", "floatView or windowManagerParams is null");
      return;
    }
    // Snaps to the nearer side by comparing x with half the free width. Example: screen 1080 and
    // view 720 give a threshold of 180, so x = 200 animates to 360 over 200 ms.
    ValueAnimator valueAnimator = ObjectAnimator.ofInt(layoutParams.x,
        layoutParams.x > (screenWidth - floatView
            .getWidth()) / 2 ? screenWidth - floatView.getWidth() : 0);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        int newX = (Integer) animator.getAnimatedValue();
        moveFloatView(newX, layoutParams.y);
      }
    });
    valueAnimator.setDuration(200);
    valueAnimator.start();
  }

  private void initFloatView() {
    floatView = (ViewGroup) View.inflate(
        getApplicationContext(), R.layout.widget_pip_video, null);
    floatView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PipManager.getInstance().openPlayer(PIPService.this, uriParam);
      }
    });
    playerView = (YtxPlayerView) floatView.findViewById(R.id.pip_video);
    floatView.findViewById(R.id.iv_pip_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hideFloatView();
      }
    });
    floatView.setOnTouchListener(new View.OnTouchListener() {
      private float lastRawX;
      private float lastRawY;
      private float downRawX;
      private float downRawY;

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
          case MotionEvent.ACTION_DOWN:
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            break;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            snapToEdge();
            float curRawX = event.getRawX();
            float curRawY = event.getRawY();
            // Consumes the release when the finger moved 10 px or more on either axis, which
            // suppresses the click; smaller movements fall through so the tap opens the player.
            return !(Math.abs(downRawX - curRawX) < 10 && Math.abs(downRawY - curRawY) < 10);
          case MotionEvent.ACTION_MOVE:
            // Moves by the change since the previous event, not since the down event, so the
            // window follows the finger incrementally.
            float dx = event.getRawX() - lastRawX;
            float dy = event.getRawY() - lastRawY;
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
            int targetX = (int) (layoutParams.x + dx);
            int targetY = (int) (layoutParams.y + dy);
            try {
              moveFloatView(targetX, targetY);
              windowManager.updateViewLayout(floatView, layoutParams);
            } catch (Exception e) {
              Log.d("PIPService", e.toString());
            }
            break;
        }
        return false;
      }
    });
  }
}
