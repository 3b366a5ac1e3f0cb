/*
 * Renders a header bar with a title, a search button and a refresh button, and wires their clicks.
 * The layout is inflated in onCreateView, and onViewCreated then binds the lateinit views in
 * initViews. Any call to dispatchResume before that throws, because the views are not set yet. The
 * search click records an analytics event tagged with the constructor's source, then opens the
 * search screen. The refresh click notifies the listener, shows a one-second spinner and posts an
 * OptionalRefreshEvent on the default EventBus.
 */
package com.soltetec.newstar.module.headline

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.StatefulPresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.optional.OptionalRefreshEvent
import com.soltetec.newstar.module.search.SearchActivity
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.util.StatusBarUtil
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@Suppress("UNCHECKED_CAST")
class HeadlineHeaderFragment(
    private val activity: FragmentActivity,
    onRefreshListener: HeadlineView,
    private val source:String,
    private val titleName:String
) :
    ViewDelegate<StatefulPresenter<*, *>>() {

    private lateinit var statusBarView:View
    private lateinit var searchView: View
    private lateinit var refreshView: ImageView
    private lateinit var pbRefreshView: ProgressBar
    private lateinit var tvTitleName: TextView

    /**
     * listener starts as the same object as refreshListener, and the refresh click reaches it
     * through a safe call on this nullable field.
     */
    private var refreshListener: HeadlineView = onRefreshListener
    private var listener:HeadlineView? = refreshListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_optional_header, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // initViews reads the view, so it must run after super.onViewCreated.
        initViews()
    }

    private fun initViews() {
        statusBarView = view.findViewById(R.id.view_status_bar)
        searchView = view.findViewById(R.id.iv_search)
        refreshView = view.findViewById(R.id.iv_refresh)
        pbRefreshView = view.findViewById(com.soltetec.plutostars.R.id.pb_refresh)
        tvTitleName = view.findViewById(R.id.tv_title_name)

        tvTitleName.text = titleName

        // The cast needs the status bar spacer's parent to be a LinearLayout; any other parent
        // throws ClassCastException here.
        val heightLayoutParams = statusBarView.layoutParams as LinearLayout.LayoutParams
        // The spacer takes the system status bar height, so the title row sits below the status
        // bar.
        heightLayoutParams.height = StatusBarUtil.getStatusBarHeight(context)
        statusBarView.layoutParams = heightLayoutParams

        searchView.setOnClickListener {
            // The event is tracked before the search screen starts, with the source value that
            // dispatchPause returns.
            SensorsDataHelper.SensorsDataBuilder()
                .withEventName("enter_home_search")
                .withParam("enter_home_search_source", dispatchPause())
                .track()
            context.startActivity(SearchActivity.createIntent(context))
        }

        refreshView.setOnClickListener {
            // hideLoading runs first, then the spinner starts, and then the refresh event goes to
            // subscribers of the default bus.
            listener?.hideLoading()
            dispatchResume()
            //自选刷新
            EventBus.getDefault().post(OptionalRefreshEvent())
        }
    }

    /**
     * 点击刷新
     */
    fun dispatchResume() {
        // The refresh icon stays hidden while the spinner shows, so it cannot be clicked again
        // until the timer fires.
        refreshView.visibility = View.GONE
        pbRefreshView.visibility = View.VISIBLE

        // The timer emits once after one second and its value is delivered on the main thread,
        // where onNext swaps the icon back in.
        Observable
            .timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NBSubscriber<Long>() {
                override fun onNext(aLong: Long?) {
                    refreshView.visibility = View.VISIBLE
                    pbRefreshView.visibility = View.GONE
                }
            })
    }

    /**
     * 点击搜索的来源
     */
    fun dispatchPause(): String {
        // Returns the constructor's source unchanged.
        return source
    }
}
