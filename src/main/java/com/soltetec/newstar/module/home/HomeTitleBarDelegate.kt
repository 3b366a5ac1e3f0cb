/*
 * Builds a plainer home title bar from delegate_home_title_bar, holding a status-bar spacer, an
 * app name view and a search entry. When the framework calls onViewCreated, initViews binds the
 * views and sets the spacer's height to the status bar height. It also makes a tap on the search
 * text log an enter_home_search event tagged with source before opening SearchActivity.
 */
package com.soltetec.newstar.module.home

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.StatefulPresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.search.SearchActivity
import com.soltetec.newstar.support.util.StatusBarUtil
import com.sina.ggt.sensorsdata.SensorsDataHelper

class HomeTitleBarDelegate(private val activity: FragmentActivity, val source: String) : ViewDelegate<StatefulPresenter<*,*>>() {
    private lateinit var statusBarView: View
    private lateinit var searchTextView: TextView
    private lateinit var appNameView: View

    private fun initViews() {
        statusBarView = view.findViewById(R.id.view_status_bar)!!
        searchTextView = view.findViewById(R.id.tv_search)!!
        appNameView = view.findViewById(R.id.tv_app_name)!!

        // The cast assumes the spacer sits in a LinearLayout; any other parent layout makes it
        // throw ClassCastException.
        val params: LinearLayout.LayoutParams = statusBarView.layoutParams as LinearLayout.LayoutParams
        params.height = StatusBarUtil.getStatusBarHeight(context)
        statusBarView.layoutParams = params

        searchTextView.setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("enter_home_search")
                    .withParam("enter_home_search_source", source)
                    .track()

            context.startActivity(SearchActivity.createIntent(context))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_home_title_bar, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        initViews()
    }

    fun dispatchResume() {
    }

    fun dispatchPause() {
    }
}
