/*
 * Shows the logged-in user's profile and lets the user change the avatar, open nickname editing,
 * and bind a WeChat account. A new avatar comes from the camera or the gallery through a bottom
 * popup. It passes through runtime permission checks and onActivityResult, is cropped by
 * ImageUtils, and is then uploaded; a successful reply goes to UserSession.login and the avatar is
 * reloaded. WeChat binding runs through the ShareSdkHandler callbacks (onAuthorized, onUserInfo,
 * onMessage) and then a bind request whose reply updates the session and views. Each of the two Rx
 * subscriptions is cancelled before a new request of its kind and again in onDestroy, and
 * photoFile survives recreation through the saved-state bundle.
 */
package com.soltetec.plutostars.module.me.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.nortevio.support.core.utils.AppUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorneza.trade.d.AppInfo;
import com.lorneza.trade.core.api.rx.ApiRetrofit;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.UserSession;
import com.soltetec.newstar.module.me.userinfo.ChangeNickNameActivity;
import com.soltetec.newstar.provider.dialog.LoadingDialog;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.provider.sharesdk.ShareSdkHandler;
import com.soltetec.newstar.provider.sharesdk.WechatUserInfo;
import com.soltetec.newstar.support.util.OnlineConfigUtil;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.me.head.image.ImageUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoActivity extends NBBaseActivity implements ShareSdkHandler.ShareResultListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.civ_head_portrait)
    CircleImageView circleImageView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_name_head)
    TextView tvNameHead;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_binded_we_chat)
    RelativeLayout rlBindedWeChat;
    @BindView(R.id.tv_binded_we_chat)
    TextView tvBindedWeChat;
    @BindView(R.id.tv_unbind_we_chat)
    TextView tvUnBindWeChat;
    @BindView(R.id.iv_bind_we_chat)
    ImageView ivBindWeChat;
    @BindView(R.id.me_logo_vip)
    ImageView meLogoVip;
    /**
     * Created in initViews with this activity as listener; its WeChat login drives onAuthorized,
     * onUserInfo and onMessage.
     */
    private ShareSdkHandler wechatApi;
    /**
     * Shown once WeChat authorization succeeds and hidden on each bind outcome: handler message,
     * request error or server reply.
     */
    private LoadingDialog loadingDialog;
    /**
     * Replaced by a new window each time showImageChooser runs; the popup button handlers dismiss
     * whichever one is current.
     */
    private PopupWindow imageChooserPopup;
    /**
     * True from showImageChooser until 100 ms after the popup is dismissed; while true,
     * dispatchTouchEvent drops every touch to the activity window.
     */
    private boolean popupShowing = false;
    /**
     * Target file of a camera capture; its path is kept in onSaveInstanceState and restored in
     * onCreate so it survives recreation while the camera runs, and onActivityResult reads it for
     * request code 100.
     */
    private File photoFile;
    /**
     * Kept so a repeated upload cancels the earlier in-flight request, and so onDestroy can cancel
     * it.
     */
    private Subscription uploadSubscription;
    /**
     * Same role as uploadSubscription, for the WeChat bind request.
     */
    private Subscription bindSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any result arrives, because onActivityResult builds the camera result
        // Uri from photoFile.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        setContentView(R.layout.activity_user_info);
        // Must run before initViews, which reads ivBack and the text views that
        // ButterKnife assigns here.
        ButterKnife.bind(this);
        initViews();
        // Login states 3 and 2 pick the two VIP badge images; any other state leaves the image
        // from the layout.
        if (UserHelper.getInstance().getLoginState() == 3) {
            meLogoVip.setImageResource(R.mipmap.me_logo_vip);
        } else if (UserHelper.getInstance().getLoginState() == 2) {
            meLogoVip.setImageResource(R.mipmap.me_logo_vip_hui);
        }
        // The badge is hidden unless the online ad parameter equals "1", whatever image the login
        // state chose above.
        if (!TextUtils.equals(OnlineConfigUtil.getAdParamsString(this), "1")) {
            meLogoVip.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        wechatApi = ShareSdkHandler.create(NBApplication.getInstance());
        wechatApi.setListener(this);
        // The back arrow is wired by hand here; it only finishes the activity.
        ivBack.setOnClickListener(view -> onBackClick(view));
        // Phone, names and avatar are filled only for a logged-in user; the dialog, handler and
        // back button are set up either way.
        if (UserHelper.getInstance().isLogin()) {
            User user = UserHelper.getInstance().getUser();
            loadHeadImage(user);
            String phone = "";
            // Keeps the first four characters and everything from index 8 on: 12345678901 becomes
            // 1234****901. Null or shorter numbers are shown unmasked.
            if (user.phone != null && user.phone.length() >= 8) {
                phone = user.phone.substring(0, 4) + "****" + user.phone.substring(8);
            } else {
                phone = user.phone;
            }
            tvPhone.setText(phone);
            tvName.setText(user.nickname);
            tvNameHead.setText(user.nickname);
        }
    }

    /*
    绑定微信响应
     */
    @OnClick(R.id.rl_bind_we_chat)
    public void bindWechat(View view) {
        // Binding only starts when the stored user has no unionid; for a bound account the tap
        // does nothing, not even tracking.
        if (TextUtils.isEmpty(UserHelper.getInstance().getUser().unionid)) {
            onComplete2();
            trackEvent("set_wx_account");
        }
    }

    /*
 修改头像
  */
    @OnClick(R.id.rl_change_head)
    @SensorsDataInstrumented
    public void onClick(View view) {
        showImageChooser();
        trackEvent("profile_photo");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /*
 修改昵称
  */
    @OnClick(R.id.rl_userinfo_nickename)
    public void chaneNickName(View view) {
        // Names edited there are shown here by the refresh in onResume.
        Intent intent = new Intent(UserInfoActivity.this, ChangeNickNameActivity.class);
        startActivity(intent);
        trackEvent("nick_name");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 104 is requested by onCameraClick and 103 by onPickPhotoClick; a denied or empty result
        // does nothing, so the user must tap again.
        if (requestCode == 104) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCameraCapture();
            }
        } else if (requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGalleryPicker();
            }
        }
    }

    private void showImageChooser() {
        // Set first so dispatchTouchEvent blocks the activity behind the popup as soon as it
        // appears.
        popupShowing = true;
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_chooese_image, null);
        //初始化popup上的控件
        TextView btnTakePhoto = (TextView) contentView.findViewById(R.id.btn_camera);
        TextView btnAlbum = (TextView) contentView.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        //初始化PopupWindow的宽为 全屏，高为包裹内容
        imageChooserPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the outside-touch setting dismiss the popup when the user
        // taps outside it.
        imageChooserPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        imageChooserPopup.setOutsideTouchable(true);
        //设置PopupWindow显示在底部
        View view = LayoutInflater.from(this).inflate(R.layout.activity_user_info, null);
        imageChooserPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //添加popup背景阴影
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the whole activity window to half opacity; the dismiss listener writes 1f back into
        // the same params object.
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        imageChooserPopup.setOnDismissListener(() -> restoreWindowAlpha(layoutParams));
        //设置popup的点击响应事件
        btnTakePhoto.setOnClickListener(v -> onCameraClick(v));
        btnAlbum.setOnClickListener(v -> onPickPhotoClick(v));
        btnCancel.setOnClickListener(v -> onPopupCancelClick(v));
    }

    /**
     * Opacity returns at once, but popupShowing clears only after 100 ms, so touches in that short
     * span after dismissal are still swallowed by dispatchTouchEvent.
     */
    private void restoreWindowAlpha(@NonNull WindowManager.LayoutParams layoutParams) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupShowing = false;
            }
        }, 100);
        layoutParams.alpha = 1f;
        getWindow().setAttributes(layoutParams);
    }

    private void openGalleryPicker() {
        // The result comes back as request code 101, and onActivityResult takes the picked item
        // from the returned data Uri.
        Intent imagePickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent intentChooser = Intent.createChooser(imagePickerIntent, "请选择图片");
        startActivityForResult(intentChooser, 101);
    }

    private void openCameraCapture() {
        // Named by the current millisecond timestamp under the image folder of external storage,
        // so each capture gets a new path.
        photoFile = new File(ImageUtils.ensureDirectory(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageCaptureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.soltetec.plutostars.fileProvider", photoFile));
        } else {
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        // The camera writes straight into photoFile, so its result only signals success.
        startActivityForResult(imageCaptureIntent, 100);
    }

    @SensorsDataInstrumented
    private void onPickPhotoClick(View view) {
        // Opens the gallery at once if read access is held; otherwise onRequestPermissionsResult
        // opens it for code 103. The popup is dismissed in both cases.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 103);
        } else {
            openGalleryPicker();
        }
        imageChooserPopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCameraClick(View view) {
        // Same pattern as the gallery, with write access and code 104 leading to
        // openCameraCapture.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
        } else {
            openCameraCapture();
        }
        imageChooserPopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPopupCancelClick(View view) {
        imageChooserPopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        Context applicationContext = getApplicationContext();
        // Turns either result into a Uri, the camera file for 100 or the picked item for 101.
        // Cancelled results and other codes return without uploading. ImageUtils crops the image
        // into the cache, and the cropped Uri is what gets uploaded.
        switch (requestCode) {
            case 100:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                uri = Uri.fromFile(photoFile);
                break;
            case 101:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                uri = data.getData();
                break;
            default:
                return;
        }
        uploadHeadImage(ImageUtils.cropToCache(applicationContext, uri));
    }

    @SuppressWarnings("unchecked")
    private void uploadHeadImage(Uri source) {
        // A null crop result ends the flow without any toast.
        if (source == null) {
            return;
        }
        String imagePath = ImageUtils.getFilePath(getApplicationContext(), source);
        // Cancels an earlier upload so only the latest reply updates the avatar.
        unsubscribeQuietly(uploadSubscription);
        // Sends the token, the version code as text and the image file under the name attachment;
        // the work runs on the io scheduler and the callbacks on the main thread.
        uploadSubscription = HttpApiFactory.getGGTUserInfoApi().uploadHeadImageToServer(
                ApiRetrofit.fromString(UserHelper.getInstance().getToken()),
                ApiRetrofit.fromString((int) AppInfo.getVersionCode() + ""),
                ApiRetrofit.fromImage("attachment", imagePath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<GGTLoginResult>() {
                    @Override
                    public void onNext(GGTLoginResult ggtLoginResult) {
                        handleUploadResult(ggtLoginResult);
                    }

                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        ToastUtil.show("头像修改失败");
                    }
                });
    }

    private void handleUploadResult(GGTLoginResult result) {
        // Success needs a non-null result, isNewSuccess and non-null data. The data goes to
        // UserSession.login, and the avatar is then reloaded from UserHelper's user.
        if (result != null && result.isNewSuccess() && result.data != null) {
            ToastUtil.show("头像修改成功");
            UserSession.login(result.data, this);
            loadHeadImage(UserHelper.getInstance().getUser());
        } else {
            ToastUtil.show("头像修改失败");
        }
    }

    /**
     * 加载用户头像
     */
    private void loadHeadImage(User user) {
        // Requests the avatar at a fixed 50 dp square, converted to pixels for the display
        // density: at density 3.0 that is 150 x 150 px. The same image serves as placeholder while
        // loading and as the error image.
        Glide.with(this).asDrawable()
                .load(user == null ? "" : user.headImage)
                .apply(new RequestOptions()
                        .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, NBApplication
                                        .getInstance().getResources().getDisplayMetrics()),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, NBApplication
                                        .getInstance().getResources().getDisplayMetrics()))
                        .placeholder(R.mipmap.me_no_login_logo)
                        .error(R.mipmap.me_no_login_logo))
                .into(new com.bumptech.glide.request.target.ImageViewTarget(circleImageView) {
                    @Override
                    protected void setResource(Object resource) {
                        // The custom target sets the loaded drawable directly on the circle view.
                        setDrawable((Drawable) resource);
                    }

                    public void setDrawable(Drawable drawable) {
                        circleImageView.setImageDrawable(drawable);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so names and bind state are redrawn after returning from another
        // screen such as the nickname editor.
        refreshUserInfoViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests so their callbacks no longer reach this activity's views after
        // destruction.
        unsubscribeQuietly(uploadSubscription);
        unsubscribeQuietly(bindSubscription);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false while the popup is flagged drops each touch on the activity window, so
        // views behind the dim can't be tapped; the popup has its own window and still gets input.
        if (imageChooserPopup != null && popupShowing) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void onComplete2() {
        // Shows a toast and stops when the WeChat package com.tencent.mm is not installed;
        // otherwise the login result arrives in onAuthorized, onUserInfo or onMessage.
        if (!AppUtil.isAppInstalled(this, "com.tencent.mm")) {
            ToastUtil.show("绑定失败，请先安装微信");
            return;
        }
        wechatApi.loginWithWechat();
    }

    @Override
    public void onAuthorized(Platform platform) {
        // The dialog stays up from authorization until the bind request finishes.
        loadingDialog.show();
    }

    @Override
    public void onUserInfo(WechatUserInfo userInfo) {
        bindWeChat(userInfo);
    }

    @Override
    public void onMessage(String msg) {
        // Any message from the handler is treated as a bind failure.
        loadingDialog.hide();
        ToastUtil.show("绑定失败，请重试");
    }

    private void bindWeChat(WechatUserInfo weChatUserInfo) {
        // Cancels an earlier bind, then sends the WeChat unionId, openId, nickname and avatar with
        // the user token, version code and two app ids.
        unsubscribeQuietly(bindSubscription);
        bindSubscription = HttpApiFactory.getGGTUserInfoApi().phoneBindWeChat(UserHelper.getInstance().getToken(),
                weChatUserInfo.unionId, weChatUserInfo.openId, weChatUserInfo.nickName,
                weChatUserInfo.avatar, (int) AppInfo.getVersionCode(), AppInfo.getTestAppId(), AppInfo.getDefaultAppId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<GGTLoginResult>() {
                    @Override
                    public void onNext(GGTLoginResult ggtLoginResult) {
                        handleBindResult(ggtLoginResult);
                    }

                    @Override
                    public void onRequestError(NBApiException e) {
                        // Hides the dialog before the base error handling runs.
                        loadingDialog.hide();
                        super.onRequestError(e);
                        ToastUtil.show("绑定失败");
                    }

                });
    }

    private void handleBindResult(GGTLoginResult ggtLoginResult) {
        loadingDialog.hide();
        // On success the data goes to UserSession.login and the views and avatar are redrawn, so
        // the bound WeChat row appears. Otherwise codes -2116 and -2118 each map to their own
        // fixed message, any other code shows the server's msg, and a null reply shows the generic
        // failure text.
        if (ggtLoginResult != null && ggtLoginResult.isNewSuccess() && ggtLoginResult.data != null) {
            ToastUtil.show("已绑定");
            UserSession.login(ggtLoginResult.data, this);
            refreshUserInfoViews();
            loadHeadImage(UserHelper.getInstance().getUser());
        } else {
            ToastUtil.show(
                    ggtLoginResult == null ? "绑定失败"
                            : ggtLoginResult.code == -2116 ? "该微信已被绑定，请更换"
                            : ggtLoginResult.code == -2118 ? "该微信已存在账号，请更换"
                            : ggtLoginResult.msg
            );
        }
    }

    /**
     * 刷新UI
     */
    private void refreshUserInfoViews() {
        // Reads the user from UserHelper on each call, so it always shows the latest session
        // values.
        tvName.setText(UserHelper.getInstance().getUser().nickname);
        tvNameHead.setText(UserHelper.getInstance().getUser().nickname);
        // An empty unionid means not bound: the bind prompt and arrow show and the bound row is
        // hidden.
        if (TextUtils.isEmpty(UserHelper.getInstance().getUser().unionid)) {
            rlBindedWeChat.setVisibility(View.GONE);
            tvUnBindWeChat.setVisibility(View.VISIBLE);
            ivBindWeChat.setVisibility(View.VISIBLE);
        } else {
            rlBindedWeChat.setVisibility(View.VISIBLE);
            tvBindedWeChat.setText(UserHelper.getInstance().getUser().wechatId + "");
            tvUnBindWeChat.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the arrow's space in the layout once bound.
            ivBindWeChat.setVisibility(View.INVISIBLE);
        }
    }

    private void unsubscribeQuietly(@Nullable Subscription s) {
        // Only a live subscription is cancelled; null and finished ones are skipped, so callers
        // can pass a field that was never assigned.
        if (s != null && !s.isUnsubscribed()) {
            s.unsubscribe();
        }
    }
    private void trackEvent(String elementContent) {
        // Records a SensorsData event named by the given string, e.g. nick_name when the nickname
        // row is tapped.
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName(elementContent)
                .track();
    }
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Closes the screen, then records the click.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
