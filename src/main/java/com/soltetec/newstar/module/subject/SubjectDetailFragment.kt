/*
 * Shows one topic's detail screen: a banner image, name and introduction from the SelectTopic in
 * the arguments, above a two-tab pager with an indicator, all inside a pull-to-refresh layout.
 * onViewCreated reads the topic, sets up the layout, refresh, indicator and pager, and asks
 * SubjectPresenter to load the topic's subjects while a progress view shows. showSubjects and
 * showContent are the SubjectView callbacks for that load. showSubjects turns the returned stocks
 * into Stock objects and hands them to the first pager page, and showContent hides the progress.
 * Pull-to-refresh reruns the same load with the cached topicCode and posts a StockMarker on
 * EventBus.
 */
package com.soltetec.newstar.module.subject

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.appframework.FragmentPresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.nortevio.support.core.utils.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.subject.stock.SubjectStockFragment
import com.soltetec.newstar.provider.event.StockMarker
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.widget.FixedNestedScrollView
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.OptionalStockPagerIndicator
import com.soltetec.newstar.support.widget.OptionalStockPagerTitleIndicator
import com.soltetec.newstar.support.widget.ProgressContent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.ChoiceMainSubject
import com.sina.ggt.httpprovider.data.SelectTopic
import com.sina.ggt.skin.SkinManager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.EventBus

class SubjectDetailFragment : NBLazyFragment<SubjectPresenter>(), SubjectView {

    companion object {
        private val selectTopicKey = "SELECT_TOPIC"

        val argKey: String
            get() = selectTopicKey

        /**
         * Stores the topic as a Parcelable under argKey. That is the same string onViewCreated
         * reads through selectTopicKey, so the two keys must stay equal.
         */
        fun newInstance(selectTopic: SelectTopic): SubjectDetailFragment {
            val fragment = SubjectDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable(argKey, selectTopic)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Null until setupViewPager runs; showSubjects uses it to reach page 0.
     */
    private var pagerAdapter: SubjectPagerAdapter? = null
    /**
     * Recomputed on each showSubjects call; it is true when any returned stock's exchange is HK,
     * HKEX or HKSE.
     */
    private var hasHkStock: Boolean = false

    /**
     * Narrows the base presenter to SubjectPresenter; the cast throws if the base holds any other
     * type.
     */
    private val presenter: SubjectPresenter
        get() = super.presenter as SubjectPresenter

    private var selectTopic: SelectTopic? = null
    /**
     * Cached from selectTopic so every refresh reloads the same topic.
     */
    private var topicCode: String? = null
    /**
     * The indicator's tab count and titles come from this list, and titles map to pager pages by
     * index.
     */
    val tabTitles = listOf("专题个股", "相关资讯")
    override fun getLayoutId(): Int {
        return R.layout.fragment_subject_detail
    }

    override fun createPresenter(): SubjectPresenter {
        return createSubjectPresenter()
    }

    /**
     * Makes the sticky container exactly as tall as the content scroll view, once that view has a
     * real height.
     */
    private fun setupStickyHeight() {
        //设置 sticky的高度
        requireView().findViewById<FixedNestedScrollView>(R.id.content).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = requireView().findViewById<FixedNestedScrollView>(R.id.content).height
                // A zero height means layout has not finished yet; returning keeps the listener
                // registered for the next layout pass.
                if (height == 0) {
                    return
                }
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
                requireView().findViewById<LinearLayout>(R.id.ll_sticky_container).layoutParams = layoutParams;

                // Removing the listener after the first nonzero height applies the size only once.
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    requireView().findViewById<FixedNestedScrollView>(R.id.content).viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    requireView().findViewById<FixedNestedScrollView>(R.id.content).viewTreeObserver.removeGlobalOnLayoutListener(this)
                }

            }
        })
        // Runs right away, not inside the listener, so the topic info is bound before any layout
        // pass.
        bindTopicInfo()
    }

    private fun setupRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setRefreshHeader(HeaderRefreshView(context))
        // With load-more off, only the pull-down gesture triggers a reload.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            // Reloads the header data and notifies listeners, then ends the spinner after a fixed
            // 2500 ms, whether or not the load has finished.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //通知tab fragment 刷新股票信息
                presenter.loadSubjects(topicCode)
                EventBus.getDefault().post(StockMarker())
                // the fragment view may already be gone when the delayed finish runs
                requireView().findViewById<SmartRefreshLayout>(R.id.srl).postDelayed(Runnable { view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh() }, 2500)
            }

        })

    }

    private fun setupIndicator() {
        val commonNavigator = CommonNavigator(context)
        // Builds one title per tabTitles entry; clicking a title selects the pager page at the
        // same position.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                val commonPagerTitleView = OptionalStockPagerTitleIndicator(context)
                commonPagerTitleView.text = tabTitles[position]

                commonPagerTitleView.clipColor = SkinManager.getInstance().getColor(R.color.ggt_quote_main_title_text_color_selected)
                commonPagerTitleView.textColor = SkinManager.getInstance().getColor(R.color.ggt_quote_main_title_text_color_normal)
                commonPagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.vp).setCurrentItem(position)
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = OptionalStockPagerIndicator(context);
                // A 32 dp line height with a 16 dp radius, exactly half, gives the indicator fully
                // rounded ends; the 4 dp value sets its vertical offset.
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 32.0)
                linePagerIndicator.roundRadius = UIUtil.dip2px(context, 16.0)
                linePagerIndicator.yOffset = UIUtil.dip2px(context, 4.0)
                linePagerIndicator.startGradientColor = SkinManager.getInstance().getColor(R.color.ggt_clip_start_gradient)
                linePagerIndicator.endGradientColor = SkinManager.getInstance().getColor(R.color.ggt_clip_end_gradient)
                return linePagerIndicator
            }
        }
        // Adjust mode spreads the titles evenly across the navigator's width instead of letting
        // them scroll.
        commonNavigator.isAdjustMode = true
        requireView().findViewById<MagicIndicator>(R.id.mi).navigator = commonNavigator
        // Binding keeps the indicator's selection and scroll position in step with the pager's
        // page changes.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.mi), requireView().findViewById<ViewPager>(R.id.vp))
    }

    private fun setupViewPager() {
        // With two pages and a limit of 1, both pages stay created while the pager is shown.
        requireView().findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 1
        pagerAdapter = SubjectPagerAdapter(childFragmentManager)
        // The code comes straight from selectTopic, which onViewCreated sets before this runs.
        pagerAdapter?.setSubjectId(selectTopic?.code)
        requireView().findViewById<ViewPager>(R.id.vp).adapter = pagerAdapter
    }

    private fun bindTopicInfo() {
        // Requests the banner resized to the screen width by 150 dp converted to pixels, for
        // example 450 px on a density-3.0 screen. The same placeholder covers both loading and
        // failure. activity!! throws if the fragment is detached.
        Glide.with(activity!!)
                .load(selectTopic?.image)
                .apply(RequestOptions().override(
                        ScreenUtils.getScreenWidth(NBApplication.getInstance()),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0F, NBApplication.getInstance().resources.displayMetrics).toInt())
                        .placeholder(R.mipmap.placeholder_index_banner_news)
                        .error(R.mipmap.placeholder_index_banner_news))
                .into(requireView().findViewById<ImageView>(R.id.iv_subject))
        // A null introduction or name leaves the text view empty.
        requireView().findViewById<TextView>(R.id.tv_subject_des).setText(selectTopic?.introduction)
        requireView().findViewById<TextView>(R.id.topic_detail_des).setText(selectTopic?.name)
    }


    /**
     * The order matters. selectTopic must be read before setupStickyHeight, which binds the topic
     * info, and before setupViewPager, which passes the topic code. The progress shown here stays
     * until showContent switches to content.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        // The !! makes arguments mandatory, so the fragment must be built through newInstance. A
        // missing topic leaves selectTopic and topicCode null.
        selectTopic = arguments!!.getParcelable(selectTopicKey)
        topicCode = selectTopic?.code
        setupStickyHeight()
        setupRefresh()
        // The load starts before setupViewPager. If showSubjects arrives before the adapter
        // exists, pagerAdapter is null and the stock update is skipped.
        presenter.loadSubjects(topicCode)
        requireView().findViewById<ProgressContent>(R.id.subject_pc).showProgress()
        setupIndicator()
        setupViewPager()
    }

    /**
     * Each returned stock becomes a Stock, with its symbol, name, exchange and market copied over.
     * A null stock list yields an empty list and hasHkStock false, and these are still passed to
     * page 0.
     */
    override fun showSubjects(subject: ChoiceMainSubject) {
        val codesList = arrayListOf<Stock>()
        val exchangeList = mutableListOf<String?>()
        if (subject.stock != null) {
            for (i in 0 until subject.stock.size) {
                val stock = Stock()
                stock.symbol = subject.stock[i].code
                stock.name = subject.stock[i].name
                stock.exchange = subject.stock[i].exchange
                stock.market = subject.stock[i].market
                codesList.add(stock)

                exchangeList.add(subject.stock[i].exchange)
            }
        }
        hasHkStock = false
        // For example, exchanges [SZ, HKEX] give true and [SH, SZ] give false. The match is exact
        // and case-sensitive.
        if (exchangeList.contains("HK") || exchangeList.contains("HKEX") || exchangeList.contains("HKSE"))
            hasHkStock = true
        // Skipped while the adapter has no fragments or page 0 is not yet a
        // SubjectStockFragment.
        if (pagerAdapter?.fragments != null) {
            (pagerAdapter?.fragments?.get(0) as? SubjectStockFragment)?.updateStocks(codesList, hasHkStock)
        }

    }

    /**
     * Passes this fragment as the presenter's view, so results come back through the SubjectView
     * overrides here.
     */
    fun createSubjectPresenter(): SubjectPresenter {
        return SubjectPresenter(BaseModel(), this)
    }

    override fun showContent() {
        requireView().findViewById<ProgressContent>(R.id.subject_pc).showContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
