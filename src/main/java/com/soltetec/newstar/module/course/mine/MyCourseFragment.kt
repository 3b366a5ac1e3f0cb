/*
 * Shows the signed-in user's course content in four possible sections: pro groups, live, course
 * packages and opinion columns. It sits inside a pull-to-refresh layout and shows a login prompt
 * or an empty prompt instead when there is no content to list. Loading runs through the
 * presenter's loadCourses, whose result comes back to showCourseMy. That method picks one of the
 * three states and builds a fresh adapter for each non-empty section. EventBus events and the
 * needsRefresh flag checked in onResume trigger reloads, and visibility changes from
 * setUserVisibleHint report how long the page stayed visible.
 */
package com.soltetec.newstar.module.course.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.course.detail.CourseDetailActivity
import com.soltetec.newstar.module.course.investGroup.main.InvestGroupMainActivity
import com.soltetec.newstar.module.course.main.CourseMainFragment
import com.soltetec.newstar.module.course.main.CourseMainPagerAdapter
import com.soltetec.newstar.module.course.main.RefreshEvent
import com.soltetec.newstar.module.course.mine.more.CourseMyMoreActivity
import com.soltetec.newstar.module.course.opinion.payment.PaymentOpinionListActivity
import com.soltetec.newstar.module.course.voice.VoiceListActivity
import com.soltetec.newstar.module.live.LiveActivity
import com.soltetec.newstar.provider.event.ActiveHolder
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.plutostars.module.me.UserHelper
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.course.CourseBean
import com.sina.ggt.httpprovider.data.course.CourseLiveBean
import com.sina.ggt.httpprovider.data.course.CourseMyData
import com.sina.ggt.httpprovider.data.course.CourseNewsBean
import com.sina.ggt.httpprovider.data.course.CoursePackageBean
import com.sina.ggt.httpprovider.data.course.CourseProBean
import com.sina.ggt.httpprovider.data.course.opinion.OpinionIntentBean
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.fragment_course_own.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick

class MyCourseFragment : NBLazyFragment<MyCoursePresenter>(), BaseQuickAdapter.OnItemClickListener, MyCourseView {
    /**
     * Holds at most the first three course packages. It is rebuilt on every successful load and
     * read in onResume to decide whether the courses list needs redrawing.
     */
    private lateinit var myFour: java.util.ArrayList<CoursePackageBean>
    /**
     * Screen width in pixels minus 36dp, set in onCreateView and used to size list items.
     */
    private var mContentWidth: Int = 0
    private var mItemHeight: Int = 0
    /**
     * Time in milliseconds when the page became visible; 0 means no visit is being timed.
     */
    private var startTime: Long = 0L
    /**
     * Starts true so the first onResume loads data. It is cleared only when content is shown, so
     * while the login or empty state is showing, each resume reloads again.
     */
    private var needsRefresh = true

    override fun createPresenter(): MyCoursePresenter = MyCoursePresenter(CourseModel(), this)

    override fun finishRefresh() {
        refresh_layout.finishRefresh()
    }

    fun initRefreshLayout() {
        refresh_layout.setRefreshHeader(HeaderRefreshView(context))
        refresh_layout.setEnableLoadmore(false)
        // A pull-down runs the same load path as the event-driven reloads.
        refresh_layout.setOnRefreshListener(OnRefreshListener { refreshCourses() })
    }

    fun refreshCourses() {
        //下拉刷新数据
        (presenter as MyCoursePresenter).loadCourses()
    }

    /**
     * Login is checked before the data, so a logged-out user sees the login view even if data
     * arrived. The pro list alone does not count as content: when news, package and live are all
     * null or empty, the empty view is shown.
     */
    override fun showCourseMy(data: CourseMyData?) {
        if (!UserHelper.getInstance().isLogin) {
            showLoginView()
        } else if (data == null || !((data.news != null && data.news.isNotEmpty())
                        || (data.`package` != null && data.`package`.isNotEmpty())
                        || (data.live != null && data.live.isNotEmpty()))) {
            showEmptyView()
        } else {
            // Content is now on screen, so onResume stops reloading until a login event arriving
            // without a view sets the flag again.
            needsRefresh = false

            course_own_not_login.visibility = View.GONE
            course_own_empty.visibility = View.GONE
            viewpager_container.visibility = View.VISIBLE

            // A new list is made each time so a reload never appends to the previous packages.
            myFour = java.util.ArrayList()

            if (data.pro == null || data.pro.isEmpty()) {
                rv_pro.visibility = View.GONE
            } else {
                rv_pro.visibility = View.VISIBLE
            }
            if (data.live == null || data.live.isEmpty()) {
                ll_rv_live.visibility = View.GONE
            } else {
                ll_rv_live.visibility = View.VISIBLE
            }

            if (data.`package` == null || data.`package`.isEmpty()) {
                ll_rv_courses.visibility = View.GONE
            } else {
                ll_rv_courses.visibility = View.VISIBLE
            }
            if (data.news == null || data.news.isEmpty()) {
                ll_rv_view_point.visibility = View.GONE

            } else {
                ll_rv_view_point.visibility = View.VISIBLE
            }

            // With three or more packages, only indexes 0 to 2 are listed and the more button
            // opens CourseMyMoreActivity; e.g. five packages show three. With fewer, all are
            // listed and the button is hidden.
            if (data.`package` != null && data.`package`.size >= 3) {
                myFour.add(data.`package`[0])
                myFour.add(data.`package`[1])
                myFour.add(data.`package`[2])
                course_own_more.visibility = View.VISIBLE
                course_own_more.setOnClickListener {
                    val intent = Intent(activity, CourseMyMoreActivity::class.java)
                    startActivity(intent)
                }
            } else {
                myFour.addAll(data.`package`.orEmpty())
                course_own_more.visibility = View.GONE
            }


            if (data.pro != null && !data.pro.isEmpty()) {
                val constituteManager = LinearLayoutManager(activity).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                val constituteAdapter = ProConstituteAdapter(data.pro)

                // Item width depends on the count. Three or more at width 972px and density 3
                // gives (972 - 135) / 5 * 2 = 167 * 2 = 334px. Two gives (972 - 45) / 2 = 463px
                // each. One uses the full width with mItemHeight.
                if (data.pro.isNotEmpty() && data.pro.size > 2) {
                    constituteAdapter.setItemLayout((mContentWidth - dipToPx(45f)) / 5 * 2, dipToPx(15f))
                } else if (data.pro.isNotEmpty() && data.pro.size > 1) {
                    constituteAdapter.setItemLayout((mContentWidth - dipToPx(15f)) / 2, dipToPx(15f))
                } else {
                    constituteAdapter.setItemLayout(mContentWidth, mItemHeight)
                }
                rv_pro.adapter = constituteAdapter
                rv_pro.adapter!!.notifyDataSetChanged()
                rv_pro.layoutManager = constituteManager
                constituteAdapter.onItemClickListener = this
            }

            if (data.live != null && !data.live.isEmpty()) {
                //直播
                val liveManager = LinearLayoutManager(activity).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                val liveAdapter = LiveCardAdapter(data.live)
                rv_live.adapter = liveAdapter
                rv_live.adapter!!.notifyDataSetChanged()
                rv_live.layoutManager = liveManager
                liveAdapter.onItemClickListener = this

            }


            if (!myFour.isEmpty()) {
                //课程
                val myPlanManager = GridLayoutManager(activity, 1).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                // A one-column grid, so each package card takes the full content width and
                // mItemHeight.
                val constituteAdapter = CourseCardAdapter(R.layout.item_course_course_card, myFour)
                constituteAdapter.setItemSize(mContentWidth, mItemHeight)
                rv_courses.adapter = constituteAdapter
                rv_courses.adapter!!.notifyDataSetChanged()
                rv_courses.layoutManager = myPlanManager
                constituteAdapter.onItemClickListener = this

            }

            if (data.news != null && !data.news.isEmpty()) {
                //观点
                val pointManager = LinearLayoutManager(activity).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                val pointAdapter = PointCardAdapter(data.news)
                rv_view_point.adapter = pointAdapter
                rv_view_point.adapter!!.notifyDataSetChanged()
                rv_view_point.layoutManager = pointManager
                pointAdapter.onItemClickListener = this
            }
        }
    }

    /**
     * Every adapter built in showCourseMy sends its clicks here, and the clicked item's type picks
     * the screen to open. A null adapter yields a null item, which falls through to the return.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        var intent: Intent? = null
        val item = adapter?.getItem(position)
        val isLiveAdapter = adapter is LiveCardAdapter
        // Live items with status "1" or "0" both open the live screen with the item's refId and
        // periodNo. Any other status reaches the when, matches no branch and returns without
        // navigating.
        if (isLiveAdapter && item is CourseLiveBean && item.status == "1") {
            intent = LiveActivity.newIntent(activity, item.refId, item.periodNo)
        } else if (isLiveAdapter && item is CourseLiveBean && item.status == "0") {
            intent = LiveActivity.newIntent(activity, item.refId, item.periodNo)
        } else
            when (item) {
                is CoursePackageBean -> {
                    val courseBean = CourseBean()
                    courseBean.courseNo = item.courseNo
                    courseBean.introductionImage = item.introductionImage
                    // The detail screen receives only the package's course number and image, plus
                    // a fixed course type of 6.
                    courseBean.courseType = 6
                    intent = CourseDetailActivity.createIntent(activity, courseBean)
                }
                is CourseNewsBean -> {
                    val opinionIntentBean = OpinionIntentBean()
                    opinionIntentBean.columnName = item.name
                    opinionIntentBean.courseNo = item.courseNo
                    opinionIntentBean.columnCodes = item.refId
                    opinionIntentBean.refId = item.refId
                    opinionIntentBean.source = "vip_lesson"
                    // Only the exact value "0" opens the paid opinion list; any other value,
                    // including null, opens the voice list.
                    if (item.isVoice == "0") {
                        intent = PaymentOpinionListActivity.factory.createIntent(activity!!, opinionIntentBean)
                    } else {
                        intent = VoiceListActivity.factory.createIntent(activity!!, opinionIntentBean)
                    }
                }
                is CourseProBean -> {
                    // Only the first comma-separated code is passed on, e.g. "A12,B7" gives "A12";
                    // a blank value gives "".
                    val openCode = if (item.relateCourse.isNotBlank()) item.relateCourse.split(",")[0] else ""
                    intent = InvestGroupMainActivity.Companion.createIntent(activity!!, item.refId, "mylesson", item.name, openCode)
                }
                else -> return
            }

        startActivity(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Sizes are computed here, before the layout exists. dipToPx reads the activity, so the
        // fragment must already be attached.
        mContentWidth = resources.displayMetrics.widthPixels - dipToPx(36f)
        // Integer division runs first, so the ratio is truncated. With width 972px at density 3,
        // 972 / 390 = 2, and 2 * 264 = 528px rather than about 658px.
        mItemHeight = mContentWidth / dipToPx(130f) * dipToPx(88f)
        myFour = arrayListOf()
        // Inflated with a null parent, so the inflater does not apply the XML root's layout
        // parameters.
        return inflater.inflate(R.layout.fragment_course_own, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefreshLayout()
        // The guard keeps a recreated view from registering the same instance twice. Unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // All three states start hidden, then one is shown. A logged-in user sees the empty view
        // until a load result replaces it.
        course_own_not_login.visibility = View.GONE
        course_own_empty.visibility = View.GONE
        viewpager_container.visibility = View.GONE

        if (!UserHelper.getInstance().isLogin) {
            showLoginView()
            EventBus.getDefault().post(MyCourseEvent(2))
        } else {
            showEmptyView()
        }
    }

    fun showLoginView() {
        course_own_not_login.visibility = View.VISIBLE
        course_own_empty.visibility = View.GONE
        viewpager_container.visibility = View.GONE

        // The click re-checks login, so pressing the button after a login has already succeeded
        // starts no second login.
        button_login.onClick {
            if (!UserHelper.getInstance().isLogin) {
                OneKeyLoginHelper.getInstance().loginBySource(activity, "lesson")
            }
        }
    }

    fun showEmptyView() {
        course_own_not_login.visibility = View.GONE
        course_own_empty.visibility = View.VISIBLE
        viewpager_container.visibility = View.GONE

        button_find.onClick {
            // This has an effect only when the fragment is nested in CourseMainFragment, where it
            // switches the parent's tab to the mall index.
            if (parentFragment is CourseMainFragment) {
                (parentFragment as CourseMainFragment).onTabSelect(CourseMainPagerAdapter.getMallIndex())
            }
        }
    }

    /**
     * dip转像素
     */
    protected fun dipToPx(dipValue: Float): Int {
        val scale = activity!!.resources.displayMetrics.density
        // Adds 0.5 before truncating to round to the nearest pixel; e.g. 45dp at density 2.75 is
        // 123.75 + 0.5 = 124.25, which gives 124.
        return (dipValue * scale + 0.5f).toInt()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onViewCreated. Events can therefore arrive after
        // onDestroyView, while no view exists.
        EventBus.getDefault().unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        trackVipLessonVisit(isVisibleToUser)
    }

    /**
     * 统计我的课程页面的停留时长
     * @param isVisible 页面是否可见
     */
    fun trackVipLessonVisit(isVisible: Boolean) {
        // Becoming visible restarts the timer. Becoming hidden reports the elapsed milliseconds
        // only if a visit was being timed; e.g. shown at 10000 and hidden at 25000 sends 15000.
        if (isVisible) {
            startTime = System.currentTimeMillis()
        } else if (startTime > 0) {
            //退出课程tab或app，需要记录
            //enter_vip_lesson：进入我的课程的页面从上次打开到现在有多长时间
            SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("enter_vip_lesson")
                    .withParam("enter_vip_lesson_time", System.currentTimeMillis() - startTime)
                    .track()
            // Resetting to 0 stops a second hidden call from reporting the same visit again.
            startTime = 0L
        }
    }

    @Subscribe
    public fun onLoginSuccess(event: ActiveHolder) {
        // Events may arrive after the fragment has left its activity or while it has no view. A
        // login then reloads on the next onResume.
        if (activity == null || view == null) {
            // Without a view, a login only defers the reload to onResume. A logout needs no action
            // here because onViewCreated and showCourseMy both re-check login.
            if (event.active) needsRefresh = true
            return
        }
        if (event.active) {
            // The empty view stays until the reload's result arrives in showCourseMy.
            showEmptyView()
            //用户登录，刷新数据
            refreshCourses()
        } else {
            showLoginView()
        }
    }

    @Subscribe
    fun showView(result: RefreshEvent) {
        // A false value is ignored.
        if (result.refresh) {
            //刷新数据，重新请求我的课程
            refreshCourses()
        }
    }

    override fun onResume() {
        super.onResume()

        // The courses adapter is set in the same branch of showCourseMy that fills myFour, so this
        // check keeps the !! from failing before any content was shown.
        if (!myFour.isEmpty()) {
            rv_courses.adapter!!.notifyDataSetChanged()
        }

        if (needsRefresh) {
            refreshCourses()
        }
    }
}
