/*
 * Shows one stock's latest quote and lets the user set four alerts, each an input field paired
 * with a switch: price above, price below and two percentage thresholds. onViewCreated loads the
 * stock and installs input filters, text watchers and switch listeners. A positive value typed
 * into a focused field turns its switch and flag on, and the flags plus any loaded warnings enable
 * the submit button. Price entries pop up their percentage distance from latestPriceText, which
 * bindStock and the show* callbacks keep current. Submitting checks notification permission, then
 * hands four built Warning objects to the presenter.
 */
package com.soltetec.newstar.module.quote.detail.warning

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.nortevio.appframework.LazyPresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.Quotation
import com.nortevio.ngt.quotation.data.USIndex
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.detail.QuoteDetailUtils
import com.soltetec.newstar.provider.dialog.LiveTipDialog
import com.soltetec.newstar.provider.dialog.LoadingDialog
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.util.SensorsTrackUtil
import com.soltetec.newstar.support.util.SpanUtils
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.newstar.support.util.ToastUtil
import com.soltetec.newstar.support.warning.NumberFormatUtil
import com.soltetec.newstar.support.warning.getDeclineAboveRule
import com.soltetec.newstar.support.warning.getDeclineBelowRule
import com.soltetec.newstar.support.warning.getPriceAboveRule
import com.soltetec.newstar.support.warning.getPriceBelowRule
import com.soltetec.newstar.support.warning.getRuleIds
import com.soltetec.newstar.support.warning.getValue
import com.soltetec.newstar.support.widget.SwitchButton
import com.sina.ggt.httpprovider.data.Warning
import com.sina.ggt.skin.SkinManager
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import kotlinx.android.synthetic.main.fragment_warning.*
import q.rorbin.badgeview.DisplayUtil

/**
 * 预警添加界面
 */
class WarningFragment : NBLazyFragment<LazyPresenter<*, *>>(), StockDetailView {

    /**价格上涨开关开启*/
    private var priceUpEnabled = false
    /**
     * 价格下跌
     */
    private var priceDownEnabled = false
    /**
     * 涨幅
     */
    private var perUpEnabled = false
    /**
     * 跌幅
     */
    private var perDownEnabled = false

    /**
     * popwindow弹窗
     */
    private var popupWindow: PopupWindow? = null
    /**
     * popwindow弹窗TextView
     */
    private var popupTextView: TextView? = null
    /**
     * popwindow弹窗布局
     */
    private var popupLayout: LinearLayout? = null
    /**
     * Set only in initStock from the fragment arguments. Because it is lateinit, reading it before
     * that (as getStock, initPriceLimits and the submit click do) throws.
     */
    private lateinit var stock: Stock
    /**
     * Rule ids taken from the stock. buildWarnings indexes entries 0 to 3 in the order price up,
     * price down, per up, per down, so at least four are needed.
     */
    private lateinit var ruleIds: List<String>
    /**
     * 最新报价文本
     */
    private var latestPriceText: String = ""
    /**
     * 预警规则
     */
    private var warnings: List<Warning> = emptyList()

    /**
     * Created on the first showLoadingDialog and reused for later saves.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Created and configured on the first showPushGuideDialog and reused after that; only its
     * listener is set again on each show.
     */
    private var pushGuideDialog: LiveTipDialog? = null

    /**
     * Returns a QuoteWarningPresenter, which the submit click relies on when it casts presenter to
     * that type.
     */
    override fun createPresenter(): LazyPresenter<*, *> = createWarningPresenter()

    override fun getStock(): Stock? {
        return stock
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_warning, container, false)
    }

    override fun onDestroyView() {
        // Dismisses the price hint popup so it does not stay on screen after the view that anchors
        // it is torn down.
        popupWindow?.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. initStock must set stock and latestPriceText before initPriceLimits
        // reads stock. The content stays in the progress state until hideLoading calls
        // showContent.
        warning_pc.showProgress()
        initTitleBar()
        initStock()
        initPopupWindow()
        bindAddButton()
        initPriceLimits()
        addTextWatchers()
        bindSwitches()
        // Runs once at setup, so the button starts disabled: all four flags begin false and
        // warnings begins empty.
        updateSubmitState()
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so the tip hides or shows again after the user returns from
        // the app settings page.
        refreshNotificationTip()
    }

    private fun initTitleBar() {
        title_bar.setStyle(2)
        title_bar.setTitle("设置预警")
        title_bar.setRightText("全部预警")
        title_bar.setRightTextAction(View.OnClickListener {
            SensorsTrackUtil.trackEvent("设置预警页", "全部预警")
            activity!!.startActivity(AllWarningActivity.createIntent(activity!!))
        })
    }

    private fun initStock() {
        // Nothing is set when arguments are null, which leaves stock and ruleIds uninitialized.
        // newInstance always supplies the stock under KEY_STOCK.
        arguments?.let {
            // The parcelled stock goes through mergeStockInfo first. The merged result then drives
            // ruleIds, the header views and latestPriceText.
            stock = NBApplication.getInstance().mergeStockInfo(it.getParcelable<Stock>(KEY_STOCK))
            ruleIds = stock.getRuleIds()
            bindStock(stock)
        }
    }

    private fun bindSwitches() {
        // Each switch gets a ClearTextListener, so turning it off empties the paired field, which
        // in turn fires that field's text watcher.
        bindSwitch(price_up_switch, price_up_et)
        bindSwitch(price_down_switch, price_down_et)
        bindSwitch(per_up_switch, per_up_et)
        bindSwitch(per_down_switch, per_down_et)
    }

    private fun addTextWatchers() {
        addPriceUpWatcher()
        addPriceDownWatcher()
        addPerUpWatcher()
        addPerDownWatcher()
    }

    private fun addPriceUpWatcher() {
        price_up_et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // Only edits made while the field has focus change the switch and flag. Text set
                // while the field lacks focus leaves them as they are but still refreshes the
                // button.
                if (price_up_et.hasFocus()) {
                    // A value counts when it is non-empty, not a lone dot and above zero. For
                    // example, "0" or "0.00" turns the switch off, while "12.5" turns it on and
                    // shows the percentage hint.
                    if (editable.isNotEmpty() && editable.toString() != "." && editable.toString().toDouble() > 0) {
                        price_up_switch.isChecked = true
                        priceUpEnabled = true
                        showPriceHint(editable, price_up_et)
                    } else {
                        price_up_switch.isChecked = false
                        priceUpEnabled = false
                    }
                }
                updateSubmitState()
            }
        })
    }

    private fun addPriceDownWatcher() {
        // Same rules as the price up watcher, applied to the price below field, its switch and
        // priceDownEnabled.
        price_down_et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (price_down_et.hasFocus()) {
                    if (editable.isNotEmpty() && editable.toString() != "." && editable.toString().toDouble() > 0) {
                        price_down_switch.isChecked = true
                        priceDownEnabled = true
                        showPriceHint(editable, price_down_et)
                    } else {
                        price_down_switch.isChecked = false
                        priceDownEnabled = false
                    }
                }
                updateSubmitState()
            }
        })
    }

    private fun addPerUpWatcher() {
        // Same validity test as the price watchers, but the percentage fields show no popup hint.
        per_up_et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                if (per_up_et.hasFocus()) {
                    if (editable.isNotEmpty() && editable.toString() != "." && editable.toString().toDouble() > 0) {
                        per_up_switch.isChecked = true//设置开关
                        perUpEnabled = true
                    } else {
                        perUpEnabled = false
                        per_up_switch.isChecked = false
                    }
                }
                updateSubmitState()
            }

        })

    }

    private fun addPerDownWatcher() {
        // Mirror of the per up watcher, applied to the per down field, its switch and
        // perDownEnabled.
        per_down_et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                if (per_down_et.hasFocus()) {
                    if (editable.isNotEmpty() && editable.toString() != "." && editable.toString().toDouble() > 0) {
                        per_down_switch.isChecked = true
                        perDownEnabled = true
                    } else {
                        per_down_switch.isChecked = false
                        perDownEnabled = false
                    }
                }
                updateSubmitState()
            }

        })
    }

    private fun updateSubmitState() {
        // The four flags change only in the text watchers, while showWarnings sets the switches
        // directly. Once saved warnings are loaded, the button stays enabled even with all four
        // flags false.
        tv_add_warning.isEnabled =
                priceUpEnabled ||
                        priceDownEnabled ||
                        perUpEnabled ||
                        perDownEnabled ||
                        warnings.isNotEmpty()
    }

    private fun initPopupWindow() {
        // Builds one reusable popup; showPopup only swaps its text and position.
        popupWindow = PopupWindow()
        val contentView = LayoutInflater.from(activity).inflate(R.layout.view_warning_edit_pop, null)
        popupTextView = contentView.findViewById(R.id.warning_pop_text)
        popupLayout = contentView.findViewById(R.id.warning_pop_layout)
        popupLayout?.background = SkinManager.getInstance().getMipmap(R.mipmap.bubble_warning)
        popupWindow?.isOutsideTouchable = true
        // Not focusable, so the edit field keeps focus and keyboard input while the hint is
        // showing; outside touches dismiss it.
        popupWindow?.isFocusable = false
        popupWindow?.contentView = contentView
        popupWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow?.height = DisplayUtil.dp2px(activity, 40f)
        // Measured with unspecified size so that contentView.measuredHeight is available when
        // showPopup positions the popup, even before it has ever been shown.
        contentView.measure(0, 0)
        popupWindow?.setBackgroundDrawable(ContextCompat.getDrawable(activity!!, R.drawable.white_normal))
    }

    /**
     * 较当前跌幅()% 计算
     */
    private fun formatDropPercent(editable: Editable): String {
        // Gives the percent below the latest price. For example, latest 10 and input 8 give (10 -
        // 8) / 10 × 100 = 20, which goes to formatTrimmed with 2 places; results are capped at
        // 100. latestPriceText must parse as a number, and a non-positive price yields an empty
        // string.
        if (latestPriceText.toDouble() > 0) {
            val basePrice = latestPriceText.toDouble()
            val percent = (basePrice - editable.toString().toDouble()) / basePrice * 100.0
            val finalPercent = if (percent >= 100) 100.0 else percent
            return NumberFormatUtil.formatTrimmed(finalPercent, 2)
        }
        return ""
    }

    /**
     * 涨幅为 较当前涨幅 计算，跌幅为 较当前跌幅 计算
     */
    private fun showPriceHint(editable: Editable, editText: EditText) {
        // Inputs at or above the latest price take the rise wording, so an equal price shows a 0%
        // rise; lower inputs show the drop percentage.
        val content = if (editable.toString().toDouble() >= latestPriceText.toDouble()) {
            formatPriceUpHint(editable)
        } else {
            "较当前价下跌" + formatDropPercent(editable) + "%"
        }
        showPopup(editText, content)
    }

    private fun setDecimalFilter(editText: EditText, decimalPlaces: Int, maxValue: Int) {
        // Replaces any filters already on the field with a single DecimalInputFilter.
        editText.filters = arrayOf<InputFilter>(DecimalInputFilter(decimalPlaces, maxValue))
    }

    /**
     * 异动价涨幅超过1000%的超过text显示超过1000%
     */
    private fun formatPriceUpHint(editable: Editable): String {
        if (latestPriceText.toDouble() > 0) {
            val basePrice = latestPriceText.toDouble()
            var hintText = "较当前价上涨"
            // Gives the rise relative to the latest price. With latest 10, an input of 12 gives
            // 20. An input of 200 gives 1900, which is capped to 1000 and switches to the
            // "exceeds" wording. Returns an empty string when the price is not positive.
            val percent = (editable.toString().toDouble() - basePrice) / basePrice * 100.0
            val finalPercent = if (percent >= 1000) {
                hintText = "较当前价上涨超过"
                1000.0
            } else {
                percent
            }
            return hintText + NumberFormatUtil.formatTrimmed(finalPercent, 2) + "%"
        }
        return ""
    }

    private fun showPopup(editText: EditText, popWindowContent: String) {
        val location = IntArray(2)
        editText.getLocationOnScreen(location)
        popupTextView?.text = popWindowContent
        val textWidth = popupTextView?.paint?.measureText(popWindowContent)?.toInt() ?: 0
        val contentHeight = popupWindow?.contentView?.measuredHeight ?: 0
        // Places the popup so its text width ends at the field's right edge, above the field. For
        // example, a field at (100, 500) with width 400 and height 80, text width 150 and popup
        // height 80 gives x = 350 and y = 500 - 40 - 80 = 380.
        popupWindow?.showAtLocation(editText, Gravity.NO_GRAVITY, location[0] - textWidth + editText.measuredWidth, location[1] - contentHeight/2 - editText.measuredHeight)
    }

    private fun bindSwitch(switchButton: SwitchButton, editText: EditText) {
        switchButton.setOnCheckedChangeListener(ClearTextListener(editText))
    }

    private fun bindStock(stock: Stock?) {
        if (stock != null) {
            // Picks the market label in the order US, Hong Kong, Shanghai, Shenzhen; a stock
            // matching none keeps whatever icon the layout had.
            if (stock.isUsExchange()) {
                warning_iv.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_us))
            } else if (stock.isHkExchange()) {
                warning_iv.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_hk))
            } else if (StockUtils.isShanghaiStock(stock)) {
                warning_iv.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_sh))
            } else if (StockUtils.isShenzhenStock(stock)) {
                warning_iv.setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_sz))
            }
            warning_tv_stock_name.text = stock.name
            tv_stock_id.text = stock.symbol
            // The displayed price and latestPriceText come from the same last price (0.0 when
            // missing) formatted with a different flag. Only latestPriceText feeds the hint
            // arithmetic.
            tv_lastest_quoted_price.text = StockFormatter.formatNumber(stock.dynaQuotation?.lastPrice
                    ?: 0.0, false, 3)
            latestPriceText = StockFormatter.formatNumber(stock.dynaQuotation?.lastPrice ?: 0.0, true, 3)
            tv_quoted_price_change.setTextColor(getThemeColor(StockFormatter.getStockColorRes(NBApplication.getInstance(), stock)))
            // Change percent is computed from the last price against the previous close, both as
            // floats that default to 0.
            tv_quoted_price_change.text = StockFormatter.formatChangePercent(stock.dynaQuotation?.lastPrice?.toFloat()
                    ?: 0f, stock.statistics?.preClosePrice?.toFloat() ?: 0f, 2)
        }
    }

    override fun showHkIndex(hkIndex: HKIndex) {
        // Each show* callback overwrites latestPriceText and the header price, so hints shown
        // afterwards use the newest quote.
        val color = getThemeColor(QuoteDetailUtils.getHkIndexChangeColor(hkIndex))
        latestPriceText = StockFormatter.formatNumber(hkIndex.price, true, 3)
        tv_lastest_quoted_price.text = StockFormatter.formatNumber(hkIndex.price, false, 3)
        tv_quoted_price_change.setTextColor(color)
        tv_quoted_price_change.text = NumberFormatUtil.formatTrimmed(hkIndex.upDropPercent, 2) + "%"
    }

    override fun showQuotation(quotation: Quotation) {
        // Here the colour comes from the quotation's up/down direction rather than from the stock.
        val color = getThemeColor(StockFormatter.getPriceColorRes(NBApplication.getInstance(), QuotationFormatter.getUpDown(quotation)))
        latestPriceText = StockFormatter.formatNumber(quotation.now.toDouble(), true, 3)
        tv_quoted_price_change.setTextColor(color)
        tv_lastest_quoted_price.text = StockFormatter.formatNumber(quotation.now.toDouble(), false, 3)
        tv_quoted_price_change.text = QuotationFormatter.formatOrDash(quotation.upDownPercent, true, 2) + "%"
    }

    override fun showUsIndex(usIndex: USIndex) {
        val color = getThemeColor(QuoteDetailUtils.getUsIndexChangeColor(usIndex))
        latestPriceText = StockFormatter.formatNumber(usIndex.price, true, 3)
        tv_lastest_quoted_price.text = StockFormatter.formatNumber(usIndex.price, false, 3)
        tv_quoted_price_change.setTextColor(color)
        tv_quoted_price_change.text = NumberFormatUtil.formatTrimmed(usIndex.upDropPercent, 2) + "%"
    }

    override fun showStock(stock: Stock) {
        // Unlike bindStock, this leaves the name, symbol and market label untouched.
        tv_lastest_quoted_price.text = StockFormatter.formatNumber(stock.dynaQuotation?.lastPrice
                ?: 0.0, false, 3)
        latestPriceText = StockFormatter.formatNumber(stock.dynaQuotation?.lastPrice ?: 0.0, true, 3)
        tv_quoted_price_change.setTextColor(getThemeColor(StockFormatter.getStockColorRes(NBApplication.getInstance(), stock)))
        tv_quoted_price_change.text = StockFormatter.formatChangePercent(stock.dynaQuotation?.lastPrice?.toFloat()
                ?: 0f, stock.statistics?.preClosePrice?.toFloat() ?: 0f, 2)
    }

    /**warning界面
     * @param warnings 规则
     */
    override fun showWarnings(warnings: List<Warning>) {
        // An empty list is ignored, which leaves warnings and the button text as they were.
        // Otherwise the list is kept so the submit click sends it as the existing set.
        if (warnings.isNotEmpty()) {
            this.warnings = warnings
            tv_add_warning.text = "保存"
            tv_add_warning.background = SkinManager.getInstance().getDrawable(R.drawable.ggt_bg_button_item)
            for (warning in warnings) {
                val rule = warning.rule
                // Rules are matched by substring, so each field picks up any rule containing its
                // prefix. If several warnings match, the last one's value wins.
                if (rule.indexOf(getPriceAboveRule()) >= 0) {
                    val priceUpThreshold = warning.getValue()
                    price_up_et.setText(NumberFormatUtil.formatTrimmed(priceUpThreshold ?: 0.0, 3))
                    price_up_switch.isChecked = true
                }
                if (rule.indexOf(getPriceBelowRule()) >= 0) {
                    val priceDownThreshold = warning.getValue()
                    price_down_et.setText(NumberFormatUtil.formatTrimmed(priceDownThreshold ?: 0.0, 3))
                    price_down_switch.isChecked = true
                }
                if (rule.indexOf(getDeclineAboveRule()) >= 0) {
                    val perUpThreshold = warning.getValue() ?: 0.0
                    // Percentage rules store fractions, so a stored 0.05 fills the field with 5.
                    per_up_et.setText(NumberFormatUtil.formatTrimmed(perUpThreshold * 100.0, 2))
                    per_up_switch.isChecked = true
                }
                if (rule.indexOf(getDeclineBelowRule()) >= 0) {
                    val perDownThreshold = warning.getValue() ?: 0.0
                    // The decline value is stored negative, as buildPerDownRule writes it; abs
                    // turns -0.03 back into 3.
                    per_down_et.setText(NumberFormatUtil.formatTrimmed(Math.abs(perDownThreshold * 100.0), 2))
                    per_down_switch.isChecked = true
                }
            }
        }
    }

    override fun hideLoading() {
        // Ends the progress state begun in onViewCreated.
        warning_pc.showContent()
    }

    override fun onWarningsSaved() {
        // On success the loading dialog is dismissed and the host activity finishes. onSaveFailed,
        // by contrast, keeps the page and its input open.
        ToastUtil.show("提交成功")
        hideLoadingDialog()
        closePage()
    }

    override fun onSaveFailed() {
        hideLoadingDialog()
        ToastUtil.show("当前网络状态不佳")
    }

    private fun isNotificationEnabled(): Boolean {
        // Below KITKAT, notifications are treated as enabled without asking
        // NotificationManagerCompat.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationManagerCompat.from(activity!!).areNotificationsEnabled()
        } else {
            true
        }
    }

    private fun checkNotificationPermission(): Boolean {
        // Returning false stops the submit click before any request is made and shows the guide
        // dialog instead.
        if (!isNotificationEnabled()) {
            showPushGuideDialog()
            return false
        }
        return true
    }

    private fun refreshNotificationTip() {
        if (!isNotificationEnabled()) {
            warning_notification_tv.visibility = View.VISIBLE
            // The tip text is a clickable span that opens the app settings. LinkMovementMethod is
            // what lets the span receive clicks.
            val spans = SpanUtils.createWarningLinkSpan(activity, object : SpanUtils.SpanClickListener {
                override fun onSpanClick() {
                    openAppSettings()
                }
            })
            warning_notification_tv.text = spans
            warning_notification_tv.movementMethod = LinkMovementMethod.getInstance()
        } else {
            warning_notification_tv.visibility = View.GONE
        }
    }

    private fun initPriceLimits() {
        // Must run after initStock. Index prices allow 2 decimals and others 3. Caps are 100000
        // for price up, 10000 for price down, and 1000 and 100 for the two percentage fields.
        // DecimalInputFilter applies these caps only to integer text.
        if (StockUtils.isIndexStock(stock)) {
            setDecimalFilter(price_up_et, 2, 100_000)
            setDecimalFilter(price_down_et, 2, 10_000)
        } else {
            setDecimalFilter(price_up_et, 3, 100_000)
            setDecimalFilter(price_down_et, 3, 10_000)
        }
        setDecimalFilter(per_up_et, 2, 1000)
        setDecimalFilter(per_down_et, 2, 100)
    }

    private fun showPushGuideDialog() {
        if (pushGuideDialog == null) {
            pushGuideDialog = LiveTipDialog(activity!!)
            pushGuideDialog?.setTitleText("您尚未开启慧投资的推送提醒功能")
            pushGuideDialog?.setContentText("")
            pushGuideDialog?.setLeftText("放弃预警")
            pushGuideDialog?.setRightText("立即设置")
        }
        pushGuideDialog?.setListener(object : LiveTipDialog.LiveTipListener {
            override fun onRightClick() {
                openAppSettings()
            }

            override fun onLeftClick() {
                // Giving up finishes the whole host activity rather than just dismissing the
                // dialog.
                activity!!.finish()
            }
        })
        pushGuideDialog?.show()
    }

    private fun openAppSettings() {
        val intent = Intent()
        // This action string, combined with a package URI for the app's own name, opens the system
        // details page of this app.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", activity!!.packageName, null)
        startActivity(intent)
    }

    private fun buildPriceUpRule(): String {
        val upText = price_up_et.text.toString().trim()
        // The rule text is the prefix followed by the trimmed input as typed. A switched-off or
        // blank field gives an empty rule.
        return if (price_up_switch.isChecked && upText.isNotEmpty()) {
            getPriceAboveRule() + upText
        } else {
            ""
        }
    }

    private fun buildPriceDownRule(): String {
        val downText = price_down_et.text.toString().trim()
        return if (price_down_switch.isChecked && downText.isNotEmpty()) {
            getPriceBelowRule() + downText
        } else {
            ""
        }
    }

    private fun buildPerUpRule(): String {
        val perUpText = per_up_et.text.toString().trim()
        return if (per_up_switch.isChecked && perUpText.isNotEmpty()) {
            // Percent input becomes a fraction formatted to 4 places; an entered 5 gives 0.05
            // before formatting.
            getDeclineAboveRule() + NumberFormatUtil.formatTrimmed(perUpText.toDouble() / 100, 4)
        } else {
            ""
        }
    }

    private fun buildPerDownRule(): String {
        val perDownText = per_down_et.text.toString().trim()
        return if (per_down_switch.isChecked && perDownText.isNotEmpty()) {
            // The value is negated before dividing, so an entered 3 gives -0.03, which
            // showWarnings reverses with abs.
            getDeclineBelowRule() + NumberFormatUtil.formatTrimmed(-perDownText.toDouble() / 100, 4)
        } else {
            ""
        }
    }

    private fun buildWarnings(): List<Warning> {
        // Always returns four warnings in the ruleIds order, each with its id and a rule that is
        // empty when that alert is off.
        val priceUpWarning = Warning()
        priceUpWarning.ruleId = ruleIds[0]
        priceUpWarning.rule = buildPriceUpRule()
        val priceDownWarning = Warning()
        priceDownWarning.ruleId = ruleIds[1]
        priceDownWarning.rule = buildPriceDownRule()
        val perUpWarning = Warning()
        perUpWarning.ruleId = ruleIds[2]
        perUpWarning.rule = buildPerUpRule()
        val perDownWarning = Warning()
        perDownWarning.ruleId = ruleIds[3]
        perDownWarning.rule = buildPerDownRule()
        return listOf(
                priceUpWarning,
                priceDownWarning,
                perUpWarning,
                perDownWarning
        )
    }

    private fun bindAddButton() {
        tv_add_warning.setOnClickListener {
            if (checkNotificationPermission()) {
                // Sends both the warnings loaded by showWarnings and the four newly built ones.
                // The cast holds because createPresenter returns a QuoteWarningPresenter.
                showLoadingDialog()
                SensorsTrackUtil.trackEventWithSymbol("设置预警页", "股票预警", stock.name, stock.symbol)
                (presenter as QuoteWarningPresenter).saveNewsWarnings(stock, warnings, buildWarnings())
            }
        }
    }

    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity!!)
        }
        // Not cancelable, so the page can't be left mid-save. It is dismissed from onWarningsSaved and
        // onSaveFailed.
        loadingDialog?.setCancelable(false)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()
    }

    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun closePage() {
        // Does nothing when the fragment no longer has an activity.
        activity?.finish()
    }

    internal fun createWarningPresenter(): QuoteWarningPresenter {
        return QuoteWarningPresenter(BaseModel(), this)
    }

    companion object {
        @JvmField
        var KEY_STOCK = "stock"
        /**
         * Stores the stock under KEY_STOCK, the same key initStock reads it back with.
         */
        fun newInstance(stock: Stock): WarningFragment {
            val fragment = WarningFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }

    }

}
