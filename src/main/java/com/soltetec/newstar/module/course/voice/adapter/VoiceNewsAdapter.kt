/*
 * Backs a RecyclerView list of voice news items, plus one footer row after them whenever the list
 * holds at least one item. Callers fill it with setNews, which replaces the data, or appendNews,
 * which adds to it. They mark the playing item with setCurrentPlayKey. Each of these calls redraws
 * every row. A bound row shows the title, the publish time, a duration bar whose width grows with
 * audio length, and a play icon that is animated only for the current item. Tapping the bar
 * reports the item to voiceNewsListener.
 */
package com.soltetec.newstar.module.course.voice.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.nortevio.support.core.utils.ScreenUtil
import com.nortevio.ytxemotionkeyboard.util.DisplayUtils
import com.nortevio.ytxemotionkeyboard.util.StringUtils
import com.bumptech.glide.Glide
import com.lorneza.trade.d.DateUtils2
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.NuggetGlide
import com.sina.ggt.httpprovider.data.course.VoiceNewsBean

/**
 * Function: 音频快讯适配器
 */
class VoiceNewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing data. The footer is not stored here, so adapter positions 0 until newsList.size map
     * straight onto this list.
     */
    private val newsList = ArrayList<VoiceNewsBean>()
    private var normalViewType = 0
    private val footerViewType = -1

    /**
     * Floor for the duration bar width, in pixels.
     */
    private val minItemWidth = ScreenUtil.dp2px(NBApplication.getInstance(), 90f)
    /**
     * Widest the duration bar may grow: screen width minus 24dp, in pixels. It is read once, when
     * the adapter is built.
     */
    private val contentWidth =
        DisplayUtils.getScreenWidth(NBApplication.getInstance()) - ScreenUtil.dp2px(
            NBApplication.getInstance(),
            24f
        )


    /**
     * 支持的播放最长时长
     */
    private val maxDuration = 60 * 5

    /**
     * Returns null for any position outside the data, which includes the footer position.
     */
    private fun getItem(position: Int): VoiceNewsBean? {
        return if (position in 0 until newsList.size) {
            newsList[position]
        } else {
            null
        }
    }


    /**
     * Identifier of the playing item. While it is empty, every row shows the static icon. It is
     * compared with newsId or with articleAudio, depending on the item's audio source.
     */
    private var currentPlayKey: String = ""

    /**
     * Sizes the duration bar in proportion to duration against the 300-second cap, clamped between
     * minItemWidth and contentWidth. Example with contentWidth 1000 and minItemWidth 270: 150 s
     * gives 1000*150/300 = 500, 30 s gives 100 and is raised to 270, and 400 s is past the cap and
     * gives 1000.
     */
    private fun bindCoverWidth(holder: VoiceNewsViewHolder, duration: Int) {
        val params = holder.durationLayout.layoutParams as LinearLayout.LayoutParams

        // If the screen is too narrow for contentWidth to exceed the floor, the bar simply takes
        // the floor width.
        val resultWidth = if (contentWidth - minItemWidth > 0) {
            if (duration > maxDuration) {
                contentWidth
            } else {
                // Multiplying before dividing keeps integer division from cutting short clips down
                // to zero.
                val realWidth = contentWidth * duration / maxDuration
                if (realWidth < minItemWidth) {
                    minItemWidth
                } else {
                    realWidth
                }
            }
        } else {
            minItemWidth
        }

        params.width = resultWidth

        holder.durationLayout.layoutParams = params
    }


    var voiceNewsListener: VoiceNewsListener? = null

    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Replaces the contents. It delegates to appendNews, so the single redraw happens there.
     */
    fun setNews(news: List<VoiceNewsBean>) {
        newsList.clear()
        appendNews(news)
    }

    fun appendNews(news: List<VoiceNewsBean>) {
        newsList.addAll(news)
        notifyDataSetChanged()
    }

    fun setCurrentPlayKey(currentPlayKey: String) {
        this.currentPlayKey = currentPlayKey
        notifyDataSetChanged()
    }

    /**
     * Adds one row for the footer, but only when there is data, so an empty list yields zero rows.
     * Example: 10 items give 11 rows, and row 10 is the footer.
     */
    override fun getItemCount(): Int {
        return if (newsList.size > 0) {
            newsList.size + 1
        } else {
            newsList.size
        }
    }

    /**
     * The position just past the last item is the footer. Every other position uses the normal
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (newsList.size > 0 && position == newsList.size) {
            footerViewType
        } else normalViewType
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VoiceNewsViewHolder) {
            getItem(position)?.let { bean ->
                if (bean.title.isNullOrEmpty()) {
                    holder.titleView.visibility = View.GONE
                } else {
                    holder.titleView.visibility = View.VISIBLE
                    holder.titleView.text = bean.title
                }
                // Shows the animated GIF icon only when three things hold: a play key is set, the
                // audio source is present, and the key matches this item. The match is against
                // newsId for sources other than 1, and against articleAudio for source 1.
                if (!StringUtils.isEmpty(currentPlayKey) && !StringUtils.isEmpty(bean.attribute.audioSource) && (bean.attribute.audioSource.toInt() != 1 && currentPlayKey == bean.newsId || bean.attribute.audioSource.toInt() == 1 && currentPlayKey == bean.attribute.articleAudio)) {
                    Glide.with(NBApplication.getInstance()).asGif()
                    .load(R.mipmap.voice_play_logo)
                    .into(holder.playLogo)
                    } else {
                    NuggetGlide.with(NBApplication.getInstance())
                    .load(R.mipmap.voice_play_logo_static)
                    .into(holder.playLogo)
                    }
                // A missing attribute or duration counts as 0, and a fractional value is cut to
                // whole seconds.
                val duration = (bean.attribute?.audioDuration?.toDouble() ?: 0.0).toInt()
                //时长布局设置
                bindCoverWidth(holder, duration)
                holder.timeView.text = DateUtils2.formatTimeSmart(bean.showTime)
                // Audio of zero length shows no duration text.
                if (duration == 0) {
                    holder.durationView.text = ""
                } else {
                    // Joins minutes and seconds with the '' marker, with no padding on the
                    // seconds. For example, 125 seconds becomes 2''5.
                    val nonseconds = duration % 60
                    holder.durationView.text = (duration / 60).toString() + "''" + nonseconds.toString()
                }
    
                // The click listener is set again on every bind and captures this bean, so a
                // recycled view reports the item it now shows. A click does nothing without a
                // listener or an audio source.
                holder.durationLayout.setOnClickListener {
                    if (voiceNewsListener != null && !StringUtils.isEmpty(bean.attribute.audioSource)) {
                        if (bean.attribute.audioSource.toInt() != 1) {
                            voiceNewsListener?.onPlayNews(bean.newsId, bean.title)
                        } else {
                            voiceNewsListener?.onPlayArticleAudio(bean.attribute.articleAudio, bean.title)
                        }
                    }
                }
            }
        }
    }

    /**
     * Any view type other than normalViewType gets the footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == normalViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_voice_fragment_normal, parent, false)
            holder = VoiceNewsViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_common_footer, parent, false)
            holder = FooterViewHolder(view)
        }

        return holder
    }

    class VoiceNewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(com.soltetec.plutostars.R.id.tv_title)
        val timeView: TextView = itemView.findViewById(R.id.tv_publish_time)
        val durationView: TextView = itemView.findViewById(R.id.tv_voice_duration)
        val durationLayout: RelativeLayout = itemView.findViewById(R.id.rl_duration_length)
        val playLogo: ImageView = itemView.findViewById(R.id.voice_play_logo)
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val seeMoreView: TextView = itemView.findViewById<View>(R.id.tv_see_more) as TextView

    }

    /**
     * Called when the duration bar is tapped. Which method fires depends on the item's audio
     * source.
     */
    interface VoiceNewsListener {
        fun onPlayNews(id: String, title: String)
        fun onPlayArticleAudio(audioUrl: String, title: String)
    }


}
