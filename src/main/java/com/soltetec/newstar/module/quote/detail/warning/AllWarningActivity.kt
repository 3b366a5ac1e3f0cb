/*
 * Hosts the full alert list. onCreate sets the layout and title and adds AllWarningFragment.
 * createIntent builds the plain intent that opens this screen.
 */
package com.soltetec.newstar.module.quote.detail.warning

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.nortevio.appframework.widget.TitleBar
import com.soltetec.newstar.R
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.NBMvpPresenter

/**
 * 全部预警: hosts AllWarningFragment.
 */
class AllWarningActivity : NBBaseActivity<NBMvpPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_warning)
        findViewById<TitleBar>(R.id.title_bar)!!.setTitle("全部预警")
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(AllWarningFragment.newInstance())
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, AllWarningActivity::class.java)
        }
    }
}
