/*
 * Hosts the alert-setting fragment for one stock, which arrives in the intent built by
 * createIntent under WarningFragment.KEY_STOCK.
 */
package com.soltetec.newstar.module.quote.detail.warning

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.NBMvpPresenter

/**
 * 设置预警: hosts WarningFragment for the stock of the intent.
 */
class WarningActivity : NBBaseActivity<NBMvpPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warning)
        if (savedInstanceState == null) {
            // The !! makes a missing stock extra fail at once. After recreation the fragment is
            // restored rather than rebuilt, so the extra is only read on first start.
            val stock: Stock = intent.getParcelableExtra<Stock>(WarningFragment.KEY_STOCK)!!
            addFragment(WarningFragment.newInstance(stock))
        }
    }

    companion object launcher {
        @JvmStatic
        fun createIntent(context: Context, stock: Stock): Intent {
            val intent = Intent(context, WarningActivity::class.java)
            intent.putExtra(WarningFragment.KEY_STOCK, stock)
            return intent
        }
    }
}
