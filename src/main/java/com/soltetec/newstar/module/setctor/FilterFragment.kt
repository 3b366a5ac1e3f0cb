/*
 * Shows a dialog that lists tags as checkboxes and reports the chosen set when it closes.
 * showFilter passes the tag list and the current selection in the arguments, and opens a new
 * dialog only if none is already attached under the class name. onViewCreated reads those
 * arguments into tags and selectedTags and binds the list. Checking or unchecking a row edits
 * selectedTags directly. Every dismissal, including the close button, posts a FilterChangedEvent
 * carrying selectedTags on the default EventBus.
 */
package com.soltetec.newstar.module.setctor

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.module.setctor.event.FilterChangedEvent
import kotlinx.android.synthetic.main.fragment_sector_filter.*
import org.greenrobot.eventbus.EventBus

class FilterFragment : DialogFragment() {

    companion object {
        @JvmField
        var TAGS_KEY = "key_tags"

        private var FILTER_TAGS_KEY = "key_filter_tags"
        val filterTagsKey: String
            get() = FILTER_TAGS_KEY

        fun showFilter(fm: FragmentManager, tags : Array<String>, selectedTags : HashSet<String>?){
            if (fm.findFragmentByTag(FilterFragment::class.java.simpleName) as FilterFragment? == null) {
                val fragment = FilterFragment()
                val bundle = Bundle()
                bundle.putStringArray(TAGS_KEY, tags)
                // A null selection is stored as null here and replaced by an empty set in
                // onViewCreated.
                bundle.putSerializable(filterTagsKey, selectedTags)
                fragment.arguments = bundle
                fragment.show(fm, FilterFragment::class.java.simpleName)
            }
        }
    }

    private var tags : Array<String>? = null

    private var adapter : BaseQuickAdapter<String, BaseViewHolder>? = null
    private var selectedTags : HashSet<String>? = HashSet()

    fun getSelectedTags() : HashSet<String>? {
        return selectedTags
    }

    override fun getTheme(): Int {
        return R.style.LoginDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sector_filter, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // This runs on every dismissal, so listeners receive the selection even when nothing was
        // changed.
        EventBus.getDefault().post(FilterChangedEvent(selectedTags))
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // Pins the dialog to the bottom of the screen at full width, with its height fitted to
            // the content.
            dialog.window!!.setGravity(Gravity.BOTTOM)
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.tags = arguments!!.getStringArray(TAGS_KEY)
        // When no selection was passed, the field's initial empty set is kept.
        this.selectedTags = (arguments!!.getSerializable(FILTER_TAGS_KEY) ?: selectedTags) as HashSet<String>
        this.selectedTags = this.selectedTags ?: HashSet()
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sector_filter) {
            override fun convert(helper: BaseViewHolder?, item: String?) {
                helper!!.apply {
                    setText(R.id.tv_tag_name, item)
                    (getView<CheckBox>(R.id.check_box)).tag = item

                    // The tag is set before isChecked because a recycled row still carries the
                    // previous row's listener. That listener reads the new tag, so it can only add
                    // an item that is already in the set or remove one that is already absent, and
                    // the selection stays unchanged.
                    getView<CheckBox>(R.id.check_box).isChecked = selectedTags?.contains(item) ?: false

                    getView<CheckBox>(R.id.check_box).setOnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) {
                            selectedTags!!.add(buttonView.tag as String)
                        } else {
                            selectedTags!!.remove(buttonView.tag)
                        }
                    }
                }
            }
        }
        recyclerView.adapter = adapter
        adapter!!.setNewData(tags!!.toList())

        iv_close.setOnClickListener {
            // Allows dismissal even after the host's state has been saved, and onDismiss still
            // posts the event.
            dismissAllowingStateLoss()
        }
    }
}
