/*
 * Shows a list of teachers, one row per Professor, and sets up each row's avatar, name, fan count,
 * introduction, subscribe button, live badge and column rows. The base adapter calls convert for
 * each row, which casts the item and holder and passes them to bindTeacher. Subscribing goes
 * through a dialog, and only the confirm button of that dialog reaches the listener set by the
 * owner. Rows are recycled, so every bind resets each view it touches.
 */
package com.soltetec.newstar.module.me.myTeacher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.provider.dialog.SimpleDialog
import com.soltetec.newstar.provider.dialog.WeChatContactDialog
import com.soltetec.newstar.support.util.NumUnitFormatUtil
import com.soltetec.newstar.support.widget.adapterHelper.BaseRefreshAdapter
import com.sina.ggt.httpprovider.data.Professor
import com.sina.ggt.skin.SkinManager
import de.hdodenhof.circleimageview.CircleImageView

class MyTeacherAdapter(val context: Context) : BaseRefreshAdapter<Any, BaseViewHolder>(R.layout.item_my_teacher) {

    interface TeacherClickListener {
        fun onSubscribe(professor: Professor)
    }

    var listener: TeacherClickListener? = null

    /**
     * Expects the base adapter to create MyViewHolder rows and to hold only Professor items; any
     * other holder or item type fails the cast.
     */
    override fun convert(holder: BaseViewHolder?, item: Any?) {
        val vh = holder as MyViewHolder?
        val teacher = item as Professor?

        bindTeacher(vh, teacher)
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    /**
     * Does nothing if either argument is null. The avatar view must exist, because it is
     * dereferenced with !! before any other view is set.
     */
    protected fun bindTeacher(holder: MyViewHolder?, professor: Professor?) {
        professor ?: return
        holder ?: return

        // Glide request options: fixed avatar size with the default avatar as placeholder and error image
        val options = RequestOptions()
                .override(context.resources.getDimensionPixelSize(R.dimen.teacher_avatar_width), context.resources.getDimensionPixelSize(R.dimen.teacher_avatar_height))
                .fitCenter()
                .error(R.mipmap.avtar_mine)
                .placeholder(R.mipmap.avtar_mine)
        Glide.with(holder.avatar!!.context)
                .asDrawable()
                .load(professor.avatar)
                .apply(options)

                .into(holder.avatar!!)

        holder.avatar?.setBorderColor(SkinManager.getInstance().getColor(R.color.ggt_my_teacher_head))
        holder.name?.text = professor.name

        val fansNumber = professor.totalFans
        // A count of zero shows "--" instead of a formatted number. Any other value goes through
        // NumUnitFormatUtil.formatNum.
        val fans = if (fansNumber != 0L) NumUnitFormatUtil.formatNum(fansNumber) else "--"
        holder.fans?.text = context.getString(R.string.live_fans, fans)
        holder.sign?.text = professor.introduce
        //是否订阅
        if (professor.bind) {
            holder.subscribeButton?.text = context.getString(R.string.subscribed)
            holder.subscribeButton?.isEnabled = false
        } else {
            holder.subscribeButton?.text = context.getString(R.string.subscribe)
            holder.subscribeButton?.isEnabled = true
        }

        // The listener is replaced on each bind and captures this bind's professor, so a recycled
        // row never acts on the teacher it showed before. If canBind is true, a yes/no dialog
        // appears and only its right button calls onSubscribe. Otherwise a contact dialog appears
        // and the listener is not called.
        holder.subscribeButton?.setOnClickListener {
            if (professor.canBind) {
                val dialog = SimpleDialog(context)
                dialog.setLeftText(context.getString(R.string.fou))
                dialog.setRightText(context.getString(R.string.shi))
                dialog.setContentText(context.getString(R.string.subscribe_teacher, professor.name))
                dialog.setRightClickListener { listener?.onSubscribe(professor) }
                dialog.show()
            } else {
                val weChatContactDialog = WeChatContactDialog(context)
                weChatContactDialog.setContentText(context.getString(R.string.subscribe_teacher_request_permission))
                weChatContactDialog.setLeftText(context.getString(R.string.fou))
                weChatContactDialog.setRightText(context.getString(R.string.shi))
                weChatContactDialog.setPageName("我的老师")
                weChatContactDialog.show()

            }
        }

        if (professor.liveStatus) {
            holder.liveState?.visibility = View.VISIBLE
        } else {
            holder.liveState?.visibility = View.GONE
        }

        // Without a room container, the method returns here after the other views are already
        // bound.
        val inflater = LayoutInflater.from(context)
        val container = holder.roomContainer

        container ?: return

        // Clearing first is required because a recycled row still holds the column rows of its
        // previous teacher; without it, rows would pile up. For example, three columns bound twice
        // would show six rows.
        container.removeAllViews()
        professor.columns.forEach {
            // The inflated layout must be a LinearLayout whose first two children are TextViews:
            // child 0 is the tag and child 1 is the title. Otherwise the casts fail.
            val view = inflater.inflate(R.layout.item_my_teacher_live_name, container, false)
            val vg = view as LinearLayout

            val tag = vg.getChildAt(0) as TextView
            val title = vg.getChildAt(1) as TextView

            tag.text = it.tag
            title.text = it.title

            // Live columns get the live tag colour and background; every other column gets the
            // article style.
            when {
                it.isLiveTag -> {
                    tag.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_tag_live))
                    tag.background = SkinManager.getInstance().getDrawable(R.drawable.ggt_bg_tag_live)
                }
                else -> {
                    tag.setTextColor(SkinManager.getInstance().getColor(R.color.ggt_tag_article))
                    tag.background = SkinManager.getInstance().getDrawable(R.drawable.ggt_bg_tag_article)
                }
            }

            container.addView(vg)
        }

    }


    /**
     * Looks up each child view once when the holder is created. Any id that is missing leaves its
     * field null, and the bind code skips that view through ?. calls.
     */
    class MyViewHolder(rootView: View?) : BaseViewHolder(rootView) {
        val avatar: CircleImageView? = rootView?.findViewById(R.id.civ_teacher_avatar)
        val name: TextView? = rootView?.findViewById(R.id.tv_teacher_name)
        val fans: TextView? = rootView?.findViewById(R.id.tv_fans)
        val sign: TextView? = rootView?.findViewById(R.id.tv_sign)
        val subscribeButton: TextView? = rootView?.findViewById(R.id.subscribe_teacher)

        val liveState: View? = rootView?.findViewById(R.id.live_state)

        val roomContainer: LinearLayout? = rootView?.findViewById(R.id.ll_room_container)
    }


}
