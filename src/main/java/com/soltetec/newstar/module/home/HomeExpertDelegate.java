/*
 * Fills a home-screen card with the first teacher from a live-teacher list and that teacher's
 * first live room. dispatchPause, which dispatchResume also calls, requests the teacher list,
 * binds the first teacher's name and intro, and then loadRoomList requests that teacher's rooms
 * and binds the first room's cover, play indicator and name. The view fields are found in
 * initViews during onViewCreated, so a fetch must come after the view exists. The stored teacher
 * and liveInfo are shared with the two click listeners, which open the publisher page or the live
 * room. Each request cancels the previous one of its kind before subscribing.
 */
package com.soltetec.newstar.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.mvp.framework.delegate.ViewDelegate;
import com.nortevio.mvp.framework.presenter.StatefulPresenter;
import com.bumptech.glide.Glide;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.NuggetGlide;
import com.soltetec.newstar.module.headline.detail.PublisherActivity;
import com.soltetec.newstar.module.live.LiveActivity;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.lorneza.trade.d.AppInfo;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.NewStockApi;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.home.MiniLiveInfo;
import com.sina.ggt.httpprovider.data.home.PeriodBeanInfo;
import com.sina.ggt.httpprovider.data.home.TeacherLiveBean;
import com.sina.ggt.httpprovider.data.home.TeacherLiveBeanAttribute;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

public final class HomeExpertDelegate extends ViewDelegate<StatefulPresenter<?, ?>> {
    /**
     * Null until initViews runs; the bind methods use these directly.
     */
    private ImageView teacherLiveBg;
    private ImageView playSignal;
    private TextView teacherName;
    private TextView teacherIntro;
    private TextView liveRoomName;
    private RelativeLayout liveRoomLayout;
    private RelativeLayout authorLayout;

    @NotNull
    private final FragmentActivity activity;
    @NotNull
    public final FragmentActivity getHostActivity() {
        return this.activity;
    }

    /**
     * A null room changes nothing, so the card and the stored liveInfo keep their previous values.
     * Both images load through the application context, so Glide ties these requests to the
     * application lifecycle rather than to the host activity.
     */
    private final void bindLiveInfo(MiniLiveInfo liveInfo) {
        if (liveInfo != null) {
            this.liveInfo = liveInfo;
            NuggetGlide.with((Context)NBApplication.getInstance())
                    .loadAny(liveInfo.getHeadImage())
                    .setPlaceholder(R.mipmap.home_default_video_live)
                    .setError(R.mipmap.home_default_video_live)
                    .into(this.teacherLiveBg);
            // The animated play indicator appears only when the room has video data with
            // videoActive equal to 1; any other value hides it.
            if (liveInfo.getRoomVideoBean() != null && liveInfo.getRoomVideoBean().getVideoActive() == 1) {
                Glide.with((Context)NBApplication.getInstance()).asGif().load(R.mipmap.video_play_logo).into(this.playSignal);
                this.playSignal.setVisibility(View.VISIBLE);
            } else {
                this.playSignal.setVisibility(View.GONE);
            }

            this.liveRoomName.setText((CharSequence)liveInfo.getRoomName());
        }
    }

    private final void bindTeacher(TeacherLiveBean teacherInfo) {
        this.teacherName.setText((CharSequence)teacherInfo.getName());
        TeacherLiveBeanAttribute attribute = teacherInfo.getAttribute();
        // A missing attribute or short introduction shows an empty intro rather than the previous
        // teacher's text.
        this.teacherIntro.setText((CharSequence)(attribute == null || attribute.getShortIntroduction() == null ? "" : attribute.getShortIntroduction()));
    }

    /**
     * The subscriptions are kept so a new request can cancel the one in flight; teacher and
     * liveInfo hold the most recently bound data for the click handlers.
     */
    private Subscription teacherListSubscription;
    private TeacherLiveBean teacher;
    private Subscription roomListSubscription;
    private MiniLiveInfo liveInfo;

    private final void loadRoomList(TeacherLiveBean teacher) {
        // The teacher is stored before the request, so the author click works even if the room
        // list comes back empty or fails.
        this.teacher = teacher;
        // Cancelling the earlier room request keeps a late reply for a previous teacher from
        // overwriting the card.
        if (this.roomListSubscription != null) {
            this.roomListSubscription.unsubscribe();
        }

        NewStockApi api = HttpApiFactory.getNewStockApi();
        String versionCode = String.valueOf(AppInfo.getVersionCode());
        String token = UserHelper.getInstance().getUser().roomToken;
        String businessType = "com.soltetec.plutostars";
        this.roomListSubscription = api.getPerTeacherLiveRoomList(versionCode, token, businessType, teacher.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber(){
                    public void handleResult(@NotNull Result<List<MiniLiveInfo>> result) {
                    // Only the first room is shown; a null or empty list leaves the previous room
                    // display in place.
                    if (result.data != null && (result.data != null ? result.data.size() : 0) > 0) {
                        pushLiveInfo(HomeExpertDelegate.this, result.data.get(0));
                    }
                }

                    @Override
                    public void onNext(Object o) {
                        // The raw item is cast to Result so the typed handler can read its data
                        // list.
                        handleResult((Result) o);
                    }
        });

    }

    private final void initViews() {
        this.teacherLiveBg = (ImageView)this.getView().findViewById(R.id.tv_live_teacher_bg);
        this.playSignal = (ImageView)this.getView().findViewById(R.id.iv_play_signal);
        this.teacherName = (TextView)this.getView().findViewById(R.id.tv_live_teacher_name);
        this.teacherIntro = (TextView)this.getView().findViewById(R.id.tv_live_teacher_introduce);
        this.liveRoomName = (TextView)this.getView().findViewById(R.id.tv_teacher_live_name);
        this.liveRoomLayout = (RelativeLayout)this.getView().findViewById(R.id.rl_home_live_room);
        this.authorLayout = (RelativeLayout)this.getView().findViewById(R.id.rl_author);
        this.authorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Nothing happens until a teacher has been loaded; the publisher page is opened
                // with home_card as the source.
                if (teacher != null) {
                    PublisherActivity.start(getHostActivity(), teacher.getId(), teacher.getName(), "home_card");
                }
            }
        });
        this.liveRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A room without a room number is ignored. Otherwise the enter_liveroom event is
                // tracked with the room name and the teacher's name and id, which are null when no
                // teacher is stored, and then the live room opens.
                if (liveInfo != null && !TextUtils.isEmpty(liveInfo.getRoomNo())) {
                    SensorsDataHelper.SensorsDataBuilder builder = (new SensorsDataHelper.SensorsDataBuilder()).withEventName("enter_liveroom").withParam("liveroom_name", liveInfo.getRoomName());
                    TeacherLiveBean nameTeacher = teacher;
                    SensorsDataHelper.SensorsDataBuilder teacherBuilder = builder.withParam("teacher_name", nameTeacher != null ? nameTeacher.getName() : null);
                    TeacherLiveBean idTeacher = teacher;
                    teacherBuilder.withParam("teacher_id", idTeacher != null ? idTeacher.getId() : null).withParam("enter_liveroom_source", "home_card").track();

                    Context context = getContext();
                    Context intentContext = getContext();
                    String roomNo = liveInfo.getRoomNo();
                    PeriodBeanInfo periodBean = liveInfo.getPeriodBean();
                    // A missing period bean gives an empty period number instead of a null.
                    String periodNo = periodBean == null ? "" : periodBean.getPeriodNo();
                    Intent intent = LiveActivity.newIntent(intentContext, roomNo, periodNo);
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    @NotNull
    protected View onCreateView(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delegate_home_expert, container, false);
        return view;
    }

    @Override
    protected void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews();
    }

    /**
     * Resuming runs the same refetch as dispatchPause, so the card reloads the teacher and room
     * every time.
     */
    public final void dispatchResume() {
        this.dispatchPause();
    }

    public final void dispatchPause() {
        if (this.teacherListSubscription != null) {
            this.teacherListSubscription.unsubscribe();
        }
        // With at least one teacher in the reply, the first teacher is bound first and its room
        // list is requested next, both on the main thread, so the rooms always belong to the
        // teacher on screen.
        this.teacherListSubscription = HttpApiFactory.getNewStockApi().getLiveTeacherList("com.soltetec.plutostars", String.valueOf(AppInfo.getVersionCode()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber(){
                    public void handleResult(@NotNull Result<List<TeacherLiveBean>> result) {
                if ((result.data != null ? result.data.size() : 0) > 0) {
                    pushTeacher(HomeExpertDelegate.this, result.data.get(0));
                    pushRoomLoad(HomeExpertDelegate.this, result.data.get(0));
                }
            }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Result) o);
                    }
        });
    }

    public HomeExpertDelegate(@NotNull FragmentActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Static forwarders that let the subscriber callbacks reach the private bind and load methods
     * on a given delegate.
     */
    public static final void pushTeacher(HomeExpertDelegate $this, TeacherLiveBean teacher) {
        $this.bindTeacher(teacher);
    }

    public static final void pushRoomLoad(HomeExpertDelegate $this, TeacherLiveBean teacher) {
        $this.loadRoomList(teacher);
    }

    public static final void pushLiveInfo(HomeExpertDelegate $this, MiniLiveInfo liveInfo) {
        $this.bindLiveInfo(liveInfo);
    }

    /**
     * These return the last stored values, which stay null until a reply has been bound.
     */
    public static final TeacherLiveBean getTeacher(HomeExpertDelegate $this) {
        return $this.teacher;
    }

    public static final MiniLiveInfo getLiveInfo(HomeExpertDelegate $this) {
        return $this.liveInfo;
    }
}
