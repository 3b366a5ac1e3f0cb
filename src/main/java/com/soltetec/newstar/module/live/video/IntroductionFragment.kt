/*
 * Shows a live room's introduction tab: on view creation it reads a NewLiveRoom from the fragment
 * arguments, sets up the refresh layout and a horizontal teacher list, then requests the room's
 * teachers. The first teacher's number is posted on the EventBus. With exactly one teacher, a
 * second request fetches that publisher's detail, and setSingleTeacher fills the header and wires
 * its expand toggle and its tap to the publisher page. With more than one teacher, the list
 * adapter receives them all instead. Both requests are held as subscriptions so onDestroyView can
 * cancel them.
 */
package com.soltetec.newstar.module.live.video

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.nortevio.appframework.LazyFragment
import com.nortevio.appframework.LazyPresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NuggetGlide
import com.soltetec.newstar.module.headline.detail.PublisherActivity
import com.soltetec.newstar.module.live.event.TeacherCommentEvent
import com.soltetec.newstar.module.live.support.http.LiveApiProvider
import com.sina.ggt.httpprovider.data.LiveRoomTeacher
import com.soltetec.newstar.module.live.support.http.data.NewLiveRoom
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.PublisherData
import com.sina.ggt.httpprovider.data.Result
import kotlinx.android.synthetic.main.fragment_live_introduction.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 简介
 */
class IntroductionFragment: LazyFragment<LazyPresenter<*, *>>() {
  private var liveRoom: NewLiveRoom? = null
  private var adapter: IntroductionAdapter? = null
  /**
   * Flipped on every tap of iv_info_more: true shows ll_intro with the up arrow, false hides it
   * with the down arrow.
   */
  private var expanded = false
  /**
   * Kept so onDestroyView can cancel the request while it is still in flight.
   */
  private var teachersSubscription: Subscription? = null
  private var detailSubscription: Subscription? = null
  override fun getLayoutId(): Int {
    return R.layout.fragment_live_introduction
  }

  /**
   * Runs on the main thread from the detail request; the two click handlers are set even when
   * liveRoom is null, but the header texts and avatar are filled only when it is non-null.
   */
  fun setSingleTeacher(teacher: PublisherData) {
    iv_info_more.onClick {
      expanded = !expanded
      ll_intro.visibility = if (expanded) View.VISIBLE else View.GONE
      iv_info_more.setImageResource(if (expanded) R.mipmap.ic_live_arrow_up else R.mipmap.ic_live_arrow_down)
    }

    rl_intro_header.onClick {
      PublisherActivity.start(activity,
          teacher.id, teacher.name, "liveroom")
    }

    liveRoom?.let {
      //設置講師信息
      NuggetGlide.with(context)
          .load(teacher.logo as Any?)
          .setPlaceholder(R.mipmap.ic_default_circle_avatar)
          .setError(R.mipmap.ic_default_circle_avatar)
          .into(civ_avatar)
      tv_name.text = teacher.name
      tv_teacher_intro.text = teacher.introduction

      // The room introduction comes from liveRoom, while the other texts here come from the
      // teacher.
      tv_live_intro.text = it.introduction
      tv_authentication.text = teacher.attribute?.certification
      tv_intro_title.text = teacher.attribute?.shortIntroduction
      tv_intro_no.text = teacher.attribute?.qualification

      // TextUtils.isEmpty treats null and "" alike, so a teacher with no attribute object hides
      // all three of these views.
      tv_authentication.visibility = if (TextUtils.isEmpty(teacher.attribute?.certification)) View.GONE else View.VISIBLE
      tv_intro_title.visibility = if (TextUtils.isEmpty(teacher.attribute?.shortIntroduction)) View.GONE else View.VISIBLE
      tv_intro_no.visibility = if (TextUtils.isEmpty(teacher.attribute?.qualification)) View.GONE else View.VISIBLE
    }
  }

  fun initViews() {
    refresh_layout.setRefreshHeader(HeaderRefreshView(context))
    // With both load-more and refresh disabled, the layout responds to neither pull gesture.
    refresh_layout.setEnableLoadmore(false)
    refresh_layout.setEnableRefresh(false)

    adapter = IntroductionAdapter()
    // The list scrolls horizontally and is not reversed, so teachers appear left to right in
    // response order.
    rv_teachers.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
    rv_teachers.adapter = adapter

    //设置直播室介绍
    tv_live_intro.text = liveRoom?.introduction
  }

  fun loadTeachers() {
    // Throws if the arguments had no room; the teacher list is fetched on the io scheduler and
    // delivered on the main thread.
    teachersSubscription = LiveApiProvider.getLiveApi().getTeachers(liveRoom!!.roomId, 0).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : NBSubscriber<Result<List<LiveRoomTeacher>>>() {
      // This assumes a non-null result with at least one teacher, because data[0] is read before
      // the size check.
      override fun onNext(result: Result<List<LiveRoomTeacher>>?) {
        //将老师的编号发送给回顾和评论fragment
        EventBus.getDefault().post(TeacherCommentEvent(result!!.data[0].teacherNo))
        //如果老师是1人，展示老师介绍；如果老师多人，展示老师列表
        if (result.data.size == 1) {
          //设置老师介绍可见
          rl_intro_header.visibility = View.VISIBLE
          rv_teachers.visibility = View.GONE
          //获取老师介绍信息
          detailSubscription = HttpApiFactory.getNewStockApi().getPublisherDetail(result.data[0].teacherNo).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread()).subscribe(object : NBSubscriber<Result<PublisherData>>() {
            override fun onNext(result1: Result<PublisherData>?) {
              setSingleTeacher(result1!!.data)
            }
          })
        } else {
          //展示老师列表
          rl_intro_header.visibility = View.GONE
          rv_teachers.visibility = View.VISIBLE
          // Appends every teacher, so a response with three teachers adds three items to the list.
          adapter!!.addData(result.data)
        }
      }
    })
  }

  /**
   * Unsubscribing before super keeps late callbacks from touching views that are being torn down.
   */
  override fun onDestroyView() {
    teachersSubscription?.unsubscribe()
    detailSubscription?.unsubscribe()
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Must run before initViews and loadTeachers, which both read liveRoom. The key has to match
    // the one used in create.
    liveRoom = arguments?.getParcelable("liveroomdata")
    initViews()
    // Runs after initViews so that the adapter already exists when the teacher list arrives.
    loadTeachers()
  }

  companion object Factory{
    /**
     * Lets Java callers write IntroductionFragment.create(room) without going through the
     * companion.
     */
    @JvmStatic
    fun create(data: NewLiveRoom): IntroductionFragment {
      val bundle = Bundle()
      bundle.putParcelable("liveroomdata", data)
      val frag = IntroductionFragment()
      // Arguments are kept when the system recreates the fragment, so liveRoom is available again
      // in onViewCreated.
      frag.arguments = bundle
      return frag
    }
  }
}
