/*
 * Shows the user's stock alerts grouped by stock, and lets the user open a stock's alerts for
 * editing or delete a whole group. When the view is created, the progress state is shown and a
 * WarningAdapter is attached to the RecyclerView. The adapter's click callbacks either launch
 * WarningActivity for a stock or open a confirm dialog. Confirming calls deleteWarnings on the
 * presenter, and the WarningView callbacks return results: showWarnings fills the list, and
 * onWarningsDeleted closes the loading dialog and asks the presenter to load again.
 */
package com.soltetec.newstar.module.quote.detail.warning

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortevio.appframework.LazyPresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.R
import com.soltetec.newstar.provider.dialog.LiveTipDialog
import com.soltetec.newstar.provider.dialog.LoadingDialog
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.util.ToastUtil
import com.sina.ggt.httpprovider.data.Warning
import kotlinx.android.synthetic.main.fragment_all_warning.*

class AllWarningFragment : NBLazyFragment<LazyPresenter<*, *>>(), WarningView {


    companion object {
        fun newInstance(): AllWarningFragment {
            return AllWarningFragment()
        }
    }

    // Both dialogs are created on first use and kept, so later calls reuse the same instance.
    private var confirmDialog: LiveTipDialog? = null
    private var loadingDialog: LoadingDialog? = null
    private var adapter: WarningAdapter? = null

    // The presenter comes from buildPresenter(); deleting and reloading later cast it back to
    // WarningPresenter, so both must stay the same type.
    override fun createPresenter(): LazyPresenter<*, *> {
        return buildPresenter()
    }

    private fun showDeleteConfirm(warnings: List<Warning>) {
        if (confirmDialog == null) {
            // Title and button texts are set only when the dialog is first built; later calls keep
            // them.
            confirmDialog = LiveTipDialog(activity as Context)
            confirmDialog?.setTitleText("确认删除吗")
            confirmDialog?.setContentText("")
            confirmDialog?.setLeftText(getString(R.string.cancel))
            confirmDialog?.setRightText(getString(R.string.confirm))
        }
        // The listener is replaced on every call so that confirming deletes the group just tapped,
        // not a group captured by an earlier call.
        confirmDialog?.setListener(object : LiveTipDialog.LiveTipListener {
            override fun onRightClick() {
                (presenter as WarningPresenter).deleteWarnings(warnings)
            }

            // Cancel takes no action here, so nothing is deleted.
            override fun onLeftClick() {
            }
        })
        confirmDialog?.show()
    }

    private fun initRecyclerView() {
        adapter = WarningAdapter()
        // The adapter passes the Stock it built for the row, which becomes the launch argument for
        // WarningActivity.
        adapter?.stockClickListener = {
            activity!!.startActivity(WarningActivity.launcher.createIntent(activity!!, it))
        }
        // The adapter passes the full list of warnings for one stock, so one confirmation deletes
        // all of them.
        adapter?.deleteClickListener = {
            showDeleteConfirm(it)
        }
        all_warning_rv.layoutManager = LinearLayoutManager(activity)
        all_warning_rv.adapter = adapter
    }

    fun buildPresenter(): WarningPresenter {
        return WarningPresenter(BaseModel(), this)
    }

    /**
     * 提醒获取成功
     */
    override fun showWarnings(warnings: List<Warning>) {
        // 按股票分组
        val groupWarnings = LinkedHashMap<String, MutableList<Warning>>()
        // Grouping by market plus instrument keeps first-seen order because the map is a
        // LinkedHashMap; for example, sh600000, sz000001, sh600000 gives two rows: sh600000 with
        // two warnings, then sz000001 with one.
        warnings.forEach {
            val key = it.market + it.instrument
            groupWarnings.getOrPut(key) {
                ArrayList()
            }.add(it)
        }
        // Each row gets one group; no group is ever empty, because a list is created only when a
        // warning is added to it.
        adapter?.setWarningList(ArrayList(groupWarnings.values))
    }

    /**
     * 删除成功：关闭加载框、提示并重新加载提醒
     */
    override fun onWarningsDeleted() {
        // The loading dialog is closed before the reload starts, so the list refreshes without the
        // modal dialog on top.
        hideLoadingDialog()
        ToastUtil.show("删除成功")
        (presenter as WarningPresenter).loadWarnings()
    }

    /**
     * 显示加载框
     */
    override fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity!!)
        }
        // Back press and outside touches can't close the dialog; only hideLoadingDialog dismisses it.
        loadingDialog?.setCancelable(false)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()
    }

    override fun hideLoadingDialog() {
        // Does nothing if the loading dialog was never created.
        loadingDialog?.dismiss()
    }

    override fun showEmpty() {
        all_warning_pc.showEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_warning, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress view stays until showContent or showEmpty replaces it.
        all_warning_pc.showProgress()
        initRecyclerView()
    }

    override fun showContent() {
        all_warning_pc.showContent()
    }
}
