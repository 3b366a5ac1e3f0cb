/*
 * Inflates the home page's tools box and wires its similar K-line entry: a tap first records a
 * click event with the tool's name, then opens the search screen from the activity passed in. The
 * click is hooked in onViewCreated, after the base setup; dispatchResume and dispatchPause do
 * nothing.
 */
package com.soltetec.newstar.module.home

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.StatefulPresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.similarKline.search.SimSearchActivity
import com.sina.ggt.sensorsdata.SensorsDataHelper

/**
 * The home page's tools box: entries into the stock tools, here the similar K-line search.
 */
class HomeToolsBoxDelegate(private val activity: FragmentActivity) : ViewDelegate<StatefulPresenter<*, *>>() {

    private fun initViews() {
        // The ?. leaves the entry without a listener when the inflated layout has no view with
        // this id.
        view.findViewById<View>(R.id.tv_tool_similar_kline)?.setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("click_home_tool")
                    .withParam("home_tool_name", "similar_kline")
                    .track()
            activity.startActivity(SimSearchActivity.createIntent(activity))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        // Passing false keeps the inflated view unattached; the container only supplies its layout
        // parameters.
        return inflater.inflate(R.layout.delegate_home_tools_box, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // initViews looks the entry up under the delegate's view, so it must run once that view
        // exists.
        initViews()
    }

    fun dispatchResume() {
    }

    fun dispatchPause() {
    }
}
