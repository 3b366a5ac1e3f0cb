/*
 * Runs the text live room screen. The room arrives as the "live_data" argument, and onViewCreated
 * then wires the header and click handlers, builds the tab pager and fetches the room's teacher.
 * showContent starts listening for room pushes and asks the server for fresh room info; each push
 * repeats that request. refreshRoom rebuilds the pager only when the video kind or video value of
 * the room changed. The live-room subscription and two Rx requests are held in fields so they can
 * be cancelled on hide or teardown, and the EventBus registration made in onViewCreated is undone
 * in onDestroyView.
 */
package com.soltetec.newstar.module.live.text;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.support.core.utils.ScreenUtil;
import com.nortevio.support.core.utils.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.module.NuggetGlide;
import com.soltetec.newstar.module.headline.detail.PublisherActivity;
import com.soltetec.newstar.module.live.BaseLiveFragment;
import com.soltetec.newstar.module.live.event.TeacherCommentEvent;
import com.soltetec.newstar.module.live.support.http.LiveApiProvider;
import com.sina.ggt.httpprovider.data.LiveRoomTeacher;
import com.soltetec.newstar.module.live.support.http.data.NewLiveRoom;
import com.soltetec.newstar.module.live.support.message.LiveCommandHandler;
import com.soltetec.newstar.module.live.support.message.LiveSubscriber;
import com.soltetec.newstar.module.live.support.message.LiveSubscription;
import com.soltetec.newstar.provider.event.EnabledHolder;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.newstar.support.widget.CustomScrollHorizontalViewPager;
import com.soltetec.newstar.support.widget.TouchLocationLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.PublisherData;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Desc: 图文直播间
 */
public class TextLiveFragment extends BaseLiveFragment implements TouchLocationLinearLayout.TouchLocationCallback {

  @BindView(com.soltetec.newstar.R.id.tv_live_type)
  TextView videoStateView;

  @BindView(com.soltetec.newstar.R.id.rl_title_container)
  RelativeLayout title_container;

  @BindView(com.soltetec.newstar.R.id.tv_live_title)
  TextView tvTitle;

  @BindView(com.soltetec.plutostars.R.id.iv_back)
  ImageView back;

  @BindView(com.soltetec.plutostars.R.id.tab_layout)
  SlidingTabLayout slidingTabLayout;

  @BindView(com.soltetec.plutostars.R.id.view_page)
  CustomScrollHorizontalViewPager viewPager;

  @BindView(com.soltetec.plutostars.R.id.top_shadow)
  ImageView topShadow;

  @BindView(com.soltetec.newstar.R.id.rl_root)
  TouchLocationLinearLayout root;

  @BindView(com.soltetec.plutostars.R.id.tv_name)
  TextView tv_name;

  @BindView(com.soltetec.plutostars.R.id.tv_authentication)
  TextView tv_authentication;

  @BindView(com.soltetec.plutostars.R.id.tv_intro_title)
  TextView tv_intro_title;

  @BindView(com.soltetec.plutostars.R.id.tv_intro_no)
  TextView tv_intro_no;

  @BindView(com.soltetec.plutostars.R.id.tv_teacher_intro)
  TextView tv_teacher_intro;

  @BindView(com.soltetec.plutostars.R.id.civ_avatar)
  ImageView civ_avatar;

  @BindView(com.soltetec.plutostars.R.id.iv_info_more)
  ImageView iv_info_more;

  @BindView(com.soltetec.newstar.R.id.rl_teacher_info)
  RelativeLayout rl_teacher_info;

  @BindView(com.soltetec.plutostars.R.id.ll_intro)
  LinearLayout ll_intro;

  /**
   * Teacher profile from loadTeacher. It stays null until that request delivers, and until then
   * the header tap opens nothing and the header stays unfilled.
   */
  private PublisherData publisher = null;
  /**
   * Toggled by the arrow button; false means the intro block is hidden and the down arrow shows.
   */
  private boolean introExpanded = false;
  /**
   * Read from the arguments and replaced by refreshRoom when the server reports a changed video
   * setup. Each initViewPager call hands the current value to a new adapter.
   */
  private NewLiveRoom liveRoom;

  /**
   * Live push subscription for the room. It is cancelled before every re-subscribe and whenever
   * the fragment becomes invisible.
   */
  private LiveSubscription roomSubscription;
  private LiveRoomPagerAdapter pagerAdapter;
  /**
   * In-flight room-info request. A newer refresh cancels it so an older reply cannot win.
   */
  private Subscription refreshSubscription;
  private Subscription teacherSubscription;

  /**
   * Stores the room under "live_data", the key onViewCreated checks before doing any setup. The
   * arguments bundle is kept when the fragment is recreated.
   */
  public static TextLiveFragment newInstance(NewLiveRoom liveRoom) {
    TextLiveFragment fragment = new TextLiveFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("live_data", liveRoom);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(com.soltetec.newstar.R.layout.fragment_text_live, container, false);
    // Fills the @BindView fields; this must happen before onViewCreated touches any of them.
    ButterKnife.bind(this,view);
    StatusBarUtil.setStatusBarDarkModeAndroidM(true, false, getActivity());
    return view;
  }

  /**
   * Only one room handler is kept: the old subscription is cancelled before a new one is made.
   * Each push shows a toast when the room is no longer in the living state, then re-reads room
   * info. showContent passes the id as room id and period number joined by "_", so room "12" with
   * period "3" gives "12_3".
   */
  private void subscribeRoomStatus(String roomId) {
    if (roomSubscription != null) {
      roomSubscription.unsubscribe();
    }
    roomSubscription = LiveSubscriber.subscribeRoom(roomId, new LiveCommandHandler() {
      @Override
      protected void onRoom(NewLiveRoom room) {
        super.onRoom(room);
        if (!room.isLivingState()) {
          ToastUtils.showToast(getContext(),"视频直播已结束");
        }
        refreshRoom();
      }
    });
  }


  private void initViewPager() {

    // A new adapter is built on every call, so after a refresh the page count follows the new room
    // type instead of the old one.
    pagerAdapter = new LiveRoomPagerAdapter(getChildFragmentManager());
    pagerAdapter.setLiveRoom(liveRoom);
    viewPager.setAdapter(pagerAdapter);
    // With at most three pages and a limit of 3, every page stays alive, so switching tabs does
    // not rebuild the comment list.
    viewPager.setOffscreenPageLimit(3);
    // Clearing first keeps repeated calls after a refresh from stacking duplicate tracking
    // listeners.
    viewPager.clearOnPageChangeListeners();
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        String evenName = null;
        // Each of the three page positions maps to one analytics event name, all tracked under the
        // live room title.
        switch (position) {
          case 0:
            evenName = "点击直播室内直播tab";
            break;
          case 1:
            evenName = "点击直播室内观点tab";
            break;
          case 2:
            evenName = "点击直播室内问答tab";
            break;
        }
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("直播室")
                .withEventName(evenName)
                .track();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // The tab strip takes its titles from the adapter, so it is attached after setAdapter. It is
    // reset to tab 0, which means a rebuild sends the user back to the first tab.
    slidingTabLayout.setViewPager(viewPager);
    slidingTabLayout.setCurrentTab(0);
    slidingTabLayout.notifyDataSetChanged();
  }

  private void initClickListeners() {
    // Without a room, nothing here is wired: the title, touch callback and all click handlers stay
    // unset.
    if (liveRoom == null) {
      return;
    }

    tvTitle.setText(liveRoom.getTitle());

    // Any touch in the root layout reaches onTouchLocation, which hides the soft keyboard.
    root.setTouchLocCallBack(this);

    iv_info_more.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // Each tap flips the intro between shown and gone and swaps the arrow icon to match.
        introExpanded = !introExpanded;
        ll_intro.setVisibility(introExpanded ? View.VISIBLE : View.GONE);
        iv_info_more.setImageResource(introExpanded ? com.soltetec.newstar.R.mipmap.ic_live_arrow_up : com.soltetec.newstar.R.mipmap.ic_live_arrow_down);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

      }
    });
    rl_teacher_info.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // Opens the teacher's page only once the profile has loaded with a non-empty id; otherwise
        // the tap is only tracked.
        if (publisher != null && !TextUtils.isEmpty(publisher.getId())) {
          PublisherActivity.start(getActivity(), publisher.getId(), "", "liveroom");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

      }
    });
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // In landscape, back first rotates the screen to portrait; only a back press in portrait
        // closes the activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
          getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//横屏->竖屏
        } else {
          getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  private void refreshRoom() {
    // A refresh still running is cancelled so its reply cannot overwrite the one requested now.
    if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
      refreshSubscription.unsubscribe();
    }

    // The request runs on the io scheduler and its result is handled on the main thread, so onNext
    // may rebuild views.
    refreshSubscription = LiveApiProvider.getLiveApi().getRoomInfo(liveRoom.getRoomId(), liveRoom.getPeriodNo())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<Result<NewLiveRoom>>() {
              @Override
              public void onNext(Result<NewLiveRoom> result) {
                // 如果直播类型发生变化,则刷新直播间
                if (liveRoom.isVideoLive() != result.data.isVideoLive() || !liveRoom.getVideo().equals(result.data.getVideo())) {
                  // The room is replaced before initViewPager so the new adapter sizes its tabs
                  // from the fresh data. When neither the kind nor the video changed, nothing is
                  // rebuilt and the current tab stays.
                  liveRoom = result.data;
                  initViewPager();
                }
              }
            });

  }

  /**
   * 获取老师信息
   */
  private void loadTeacher() {
    // Takes the first teacher in the reply and posts its number in a TeacherCommentEvent for other
    // subscribers. It then chains the publisher-detail request for the same teacher, so both calls
    // run in sequence off the main thread.
    teacherSubscription = LiveApiProvider.getLiveApi().getTeachers(liveRoom.getRoomId(), 0).flatMap(new Func1<Result<List<LiveRoomTeacher>>, Observable<Result<PublisherData>>>() {
      @Override
      public Observable<Result<PublisherData>> call(Result<List<LiveRoomTeacher>> listResult) {
        EventBus.getDefault().post(new TeacherCommentEvent(listResult.data.get(0).getTeacherNo()));
        return HttpApiFactory.getNewStockApi().getPublisherDetail(listResult.data.get(0).getTeacherNo());
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<Result<PublisherData>>() {
      @Override
      public void onNext(Result<PublisherData> result) {
        // bindPublisherHeader fills the teacher header from this publisher.
        publisher = result.data;
        bindPublisherHeader();
      }
    });
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registration comes before the argument check, so the unregister in onDestroyView always has
    // a matching register.
    EventBus.getDefault().register(this);
    // Setup order matters: initClickListeners needs liveRoom for the title, and initViewPager and
    // loadTeacher both read the room id.
    if (getArguments() != null && getArguments().containsKey("live_data")) {
      liveRoom = getArguments().getParcelable("live_data");
      initClickListeners();
      initViewPager();
      loadTeacher();
      if (liveRoom != null) {
        // Entry analytics: room title, the text-live flag and the current time in milliseconds.
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("enter_vip_live")
                .withParam("live_title", liveRoom.getTitle())
                .withParam("live_status", liveRoom.isTextLive())
                .withParam("live_time", System.currentTimeMillis())
                .track();
      }
    }
  }

  @Override
  public void onTouchLocation(float x, float y) {
    ScreenUtil.hideSoftInput(getContext());
  }

  @Override
  protected void showContent() {
    // Every time content is shown, room pushes are re-subscribed and room info is fetched again,
    // so a room that changed while hidden is picked up.
    super.showContent();
    subscribeRoomStatus(liveRoom.getRoomId() + "_" + liveRoom.getPeriodNo());
    refreshRoom();
  }

  @Override
  protected void onInvisible() {
    // Room pushes stop while the fragment is hidden; showContent subscribes again when it returns.
    super.onInvisible();
    if (roomSubscription != null) {
      roomSubscription.unsubscribe();
    }
  }

  @Subscribe
  public void onEmojiKeyBoard(EnabledHolder enabledHolder) {
  }

  @Override
  public void onDestroyView() {
    // Cancels the refresh and teacher requests so their callbacks do not reach released views. It
    // then sends an event with the same name and fields as on entry, stamped with the leaving
    // time.
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
    if (refreshSubscription != null) {
      refreshSubscription.unsubscribe();
    }
    if (teacherSubscription != null) {
      teacherSubscription.unsubscribe();
    }
    if (liveRoom != null) {
      new SensorsDataHelper.SensorsDataBuilder()
              .withEventName("enter_vip_live")
              .withParam("live_title", liveRoom.getTitle())
              .withParam("live_status", liveRoom.isTextLive())
              .withParam("live_time", System.currentTimeMillis())
              .track();
    }
  }

  /**
   * Does nothing until both the teacher profile and the room are present. The avatar shows the
   * default circle image while loading and on failure.
   */
  public void bindPublisherHeader() {
    if (publisher == null || liveRoom == null) {
      return;
    }
    NuggetGlide.with(getContext()).load((Object) publisher.getLogo())
            .setPlaceholder(com.soltetec.newstar.R.mipmap.ic_default_circle_avatar).setError(com.soltetec.newstar.R.mipmap.ic_default_circle_avatar)
            .into(civ_avatar);

    tv_name.setText(publisher.getName());
    tv_teacher_intro.setText(publisher.getIntroduction());
    tv_authentication.setText(publisher.getAttribute().getCertification());
    tv_intro_title.setText(publisher.getAttribute().getShortIntroduction());
    tv_intro_no.setText(publisher.getAttribute().getQualification());

    // Each attribute row is hidden when its text is null or empty. For example, a profile without
    // a certification hides tv_authentication while the other two rows stay.
    tv_authentication.setVisibility(TextUtils.isEmpty(publisher.getAttribute().getCertification()) ? View.GONE : View.VISIBLE);
    tv_intro_title.setVisibility(TextUtils.isEmpty(publisher.getAttribute().getShortIntroduction()) ? View.GONE : View.VISIBLE);
    tv_intro_no.setVisibility(TextUtils.isEmpty(publisher.getAttribute().getQualification()) ? View.GONE : View.VISIBLE);
  }
}
