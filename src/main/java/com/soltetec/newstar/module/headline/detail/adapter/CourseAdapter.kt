/*
 * Binds publisher course items into rows that show a cover image, the course name and a fixed
 * label. Each click reports the item and its current adapter position to a callback that the owner
 * assigns.
 */
package com.soltetec.newstar.module.headline.detail.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.sina.ggt.httpprovider.data.PublisherCourseData

/**
 * Description:出镜主持人的课程
 */
class CourseAdapter : BaseQuickAdapter<PublisherCourseData, BaseViewHolder>(R.layout.item_publisher_course) {

    /**
     * This must be assigned before the first row is clicked; reading an unassigned lateinit
     * throws, and the safe call does not prevent that.
     */
    lateinit var onItemClickListener: (PublisherCourseData, Int) -> Unit

    override fun convert(helper: BaseViewHolder, item: PublisherCourseData) {
        helper.itemView.setOnClickListener {
            // layoutPosition is read at click time, so it stays current after rows move.
            onItemClickListener?.invoke(item, helper.layoutPosition)
        }
        val coverIv = helper.getView<View>(R.id.iv_course_cover) as ImageView
        Glide.with(helper.itemView.context)
            .asDrawable()
            .load(item.coverImage)
            .apply(RequestOptions()
                .placeholder(R.mipmap.home_default_video_logo)
                .error(R.mipmap.home_default_video_logo))
            .into(coverIv)
        helper.setText(R.id.tv_course_name, item.name)
        // The price view shows a constant label, not a value from the item.
        helper.setText(R.id.tv_course_price, "立即学习>")
    }


}
