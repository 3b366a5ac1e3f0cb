/*
 * Binds each RingBean in a recycled list to one of three cards, chosen by contentType: a text or
 * photo post, a video with a favourite control, or an article with a cover image. renderContent
 * first hides all three cards and then shows and fills the one that matches. The favourite control
 * calls the add or remove endpoint in toggleCollection. On success, updateCollectionState changes
 * the item's flag and count, and updateCollectionViews redraws the heart and counter. The map and
 * liveClick fields must be assigned before rows with photos or video controls are bound or
 * clicked.
 */
package com.soltetec.plutostars.module.watch

import android.graphics.Color
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.nortevio.ngt.player.YtxPlayerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.module.app.PackageNames
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.plutostars.R
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ring.RingBean
import com.sina.ggt.httpprovider.data.ring.RingColumnData
import java.text.SimpleDateFormat
import java.util.Date
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import rx.android.schedulers.AndroidSchedulers

class RingAdapter : BaseQuickAdapter<RingBean, BaseViewHolder>(R.layout.item_ring) {

    /**
     * Keyed by photo count 1 to 4; each value becomes the sizeMap of a RingImageAdapter. A post
     * with more than four photos reuses the entry for 4.
     */
    lateinit var map: Map<Int, Map<String, Int>>
    /**
     * Replaced on every bind of a photo post, so it holds only the adapter created most recently.
     */
    lateinit var adapter: RingImageAdapter
    /**
     * Receives a PlayInfo when the favourite icon or the play button of a video card is tapped.
     */
    lateinit var liveClick: PlayCallback

    /**
     * The non-null assertions make a null holder or item throw instead of leaving a row blank.
     */
    override fun convert(helper: BaseViewHolder?, item: RingBean?) {
        renderContent(helper!!, item!!)
    }


    // Formats a duration in seconds as hh:mm:ss, or mm:ss when under an hour
    fun formatDuration(duration: Long): String {
        // Example: 3725 gives hour 1, min 2, sec 5, so "01:02:05"; 125 gives "02:05"; 0 falls
        // through to "00:00".
        val hour = duration / 3600L
        val min = duration % 3600L / 60L
        val sec = duration % 60L
        return if (hour > 0) String.format("%02d:%02d:%02d", hour.toInt(), min.toInt(), sec.toInt()) else (if (min > 0)
            String.format("%02d:%02d", min.toInt(), sec.toInt()) else if (sec > 0) String.format("%02d:%02d", 0, sec.toInt()) else "00:00")
    }

    fun setViewHidden(v: View, hidden: Boolean) {
        v.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * An isCollection of 0 calls the add endpoint, and any other value calls the remove endpoint.
     * Only a response with code 1 counts as success, and the result is handled on the main thread.
     */
    fun toggleCollection(v: RelativeLayout, item: RingBean) {
        if (item.isCollection == 0) {
            HttpApiFactory.getNewStockApi().collectionAdd("201", UserHelper.getInstance().token, PackageNames.getPlutostarPackage(), "circle", item.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NBSubscriber<RingColumnData>() {
                        override fun onNext(t: RingColumnData?) {
                            if (t != null && t.code == 1) {
                                updateCollectionState(v, item, true)
                            } else {
                                // A false result leaves the item and the views unchanged.
                                updateCollectionState(v, item, false)
                            }
                        }
                    })
        } else {
            HttpApiFactory.getNewStockApi().collectionRemove("201", UserHelper.getInstance().token, PackageNames.getPlutostarPackage(), "circle", item.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NBSubscriber<RingColumnData>() {
                        override fun onNext(t: RingColumnData?) {
                            if (t != null && t.code == 1) {
                                updateCollectionState(v, item, true)
                            } else {
                                updateCollectionState(v, item, false)
                            }
                        }
                    })
        }
    }

    /**
     * Flips the item's state only after a confirmed success. An empty count is first treated as
     * "0". Example: count "5" with isCollection 0 becomes isCollection 1 and "6". A count that is
     * not numeric makes parseInt throw a NumberFormatException.
     */
    fun updateCollectionState(v: RelativeLayout, item: RingBean, success: Boolean) {
        if (success) {
            if (TextUtils.isEmpty(item.collectionCount)) {
                item.collectionCount = "0"
            }
            if (item.isCollection == 0) {
                item.isCollection = 1
                item.collectionCount = (Integer.parseInt(item.collectionCount!!) + 1).toString()
            } else {
                item.isCollection = 0
                item.collectionCount = (Integer.parseInt(item.collectionCount!!) - 1).toString()
            }
            // Passes isCollection == 0 as collected, so 0 draws the grey heart and 1 draws the red
            // heart.
            updateCollectionViews(v, item.isCollection == 0, item.collectionCount)
        }
    }

    /**
     * Checks only the direct children of v and matches them by id; children with other ids are
     * left as they are.
     */
    fun updateCollectionViews(v: RelativeLayout, collected: Boolean, count: String?) {
        for (i in 0 until v.childCount) {
            var childView = v.getChildAt(i)
            when (childView.id) {
                R.id.iv_ring_live_translation -> (childView as ImageView).imageResource = if (collected) R.mipmap.icon_heart_hui else R.mipmap.icon_heart_red

                R.id.tv_collection_count -> {
                    (childView as TextView).textColor = Color.parseColor(if (collected) "#7f2D3B54" else "#FFFE4C4C")
                    (childView as TextView).text = count
                }
            }
        }
    }


    /**
     * Rows are recycled, so every card is hidden first. Otherwise a card shown for an earlier item
     * could stay visible. A contentType other than 0, 1, 3 or 4 leaves the row with no visible
     * card.
     */
    protected fun renderContent(helper: BaseViewHolder, item: RingBean) {
        helper.getView<CardView>(R.id.cv_ring_live).visibility = View.GONE
        helper.getView<CardView>(R.id.cv_ring_article).visibility = View.GONE
        helper.getView<CardView>(R.id.cv_ring_point).visibility = View.GONE

        if (item.contentType == 0) {
            helper.getView<CardView>(R.id.cv_ring_point).visibility = View.VISIBLE
            helper.setText(R.id.tv_ring_point_context, item.newsBean.content)
            // Type 0 is text only, so a photo list left visible by an earlier bind is hidden.
            helper.getView<RecyclerView>(R.id.rl_ring_point_photo).visibility = View.GONE
            helper.setText(R.id.tv_ring_point_time, formatTime(item.createTime))

        } else if (item.contentType == 1) {
            helper.getView<CardView>(R.id.cv_ring_point).visibility = View.VISIBLE
            helper.setText(R.id.tv_ring_point_context, item.newsBean.content)
            helper.setText(R.id.tv_ring_point_time, formatTime(item.createTime))

            if (item.newsBean.medias == null || item.newsBean.medias.size == 0) {
                //图片列表为空隐藏列表
                helper.getView<RecyclerView>(R.id.rl_ring_point_photo).visibility = View.GONE
            } else {
                // The list setup is posted to run after the current layout pass, not during the
                // bind itself.
                helper.getView<RecyclerView>(R.id.rl_ring_point_photo).post {

                    helper.getView<RecyclerView>(R.id.rl_ring_point_photo).visibility = View.VISIBLE

                    val photoLayoutManager = LinearLayoutManager(mContext)
                    photoLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

                    adapter = RingImageAdapter(item.newsBean.medias)

                    // Example: 3 photos look up map[3], and 7 photos fall back to map[4]. The !!
                    // throws if map has no entry for that key.
                    adapter.sizeMap = if (item.newsBean.medias.size in 1..4) {
                        map[item.newsBean.medias.size]!!
                    } else {
                        map[4]!!
                    }
                    helper.getView<RecyclerView>(R.id.rl_ring_point_photo).adapter = adapter
                    helper.getView<RecyclerView>(R.id.rl_ring_point_photo).layoutManager = photoLayoutManager
                    adapter?.notifyDataSetChanged()
                }
            }

        } else if (item.contentType == 3) {
            helper.getView<CardView>(R.id.cv_ring_live).visibility = View.VISIBLE
            // Types 3 and 4 read medias[0], so they need at least one media item; otherwise the
            // call throws an IndexOutOfBoundsException.
            helper.setText(R.id.tv_ring_live_time_long, formatDuration(item.newsBean.medias[0].duration.toLong()))
            helper.setText(R.id.tv_ring_live_time, formatTime(item.createTime))
            helper.setText(R.id.tv_ring_live_context, item.newsBean.medias[0].title)
            // Same empty-as-zero rule as updateCollectionState, so the counter never shows blank.
            if (TextUtils.isEmpty(item.collectionCount)) {
                item.collectionCount = "0"
            }
            updateCollectionViews(helper.getView<RelativeLayout>(R.id.rl_ring_live), item.isCollection == 0, item.collectionCount)
            // The item is stored in the tag so the listener reads the item bound most recently,
            // not one captured from an earlier bind of this holder.
            helper.getView<ImageView>(R.id.iv_ring_live_translation).tag = item
            helper.getView<ImageView>(R.id.iv_ring_live_translation).setOnClickListener { v ->  liveClick.onPlayInfo(PlayInfo(true, v.tag as RingBean, v.parent as View, null))
            }
            var ytxPlayerView = helper.getView<YtxPlayerView>(R.id.pltv_video)
            helper.getView<ImageView>(R.id.iv_video_play).tag = item
            helper.getView<ImageView>(R.id.iv_video_play).setOnClickListener { v ->
                var itemRoot = v.parent.parent as ViewGroup
                var videoPlayer = itemRoot.getChildAt(0) as YtxPlayerView
                // Unlike the favourite click, which sends its parent view and no player, this
                // sends the button itself and its player.
                liveClick.onPlayInfo(PlayInfo(false, v.tag as RingBean, v, videoPlayer))
            }

            //加载视频封面图
            var coverOptions = RequestOptions().
                    transform(RoundedCorners(2)).
                    placeholder(R.mipmap.home_default_video_logo).
                    fallback(R.mipmap.home_default_video_logo).
                    error(R.mipmap.home_default_video_logo)
            // The cover is loaded into the player's own cover view, with corners rounded to 2. The
            // default video logo is shown while loading, for a null URL and on error.
            Glide.with(mContext).
                    load(item.newsBean.medias[0].content.headImage).
                    apply(coverOptions).
                    into(ytxPlayerView.getCoverView() as ImageView)


        } else if (item.contentType == 4) {
            helper.getView<CardView>(R.id.cv_ring_article).visibility = View.VISIBLE
            var myOptions = RequestOptions().
                    transform(RoundedCorners(4)).
                    placeholder(R.mipmap.home_default_banner_logo).
                    fallback(R.mipmap.home_default_banner_logo).
                    error(R.mipmap.home_default_banner_logo)
            // The article image gets corners rounded to 4 and uses the banner logo for
            // placeholder, fallback and error.
            Glide.with(mContext).
                    load(item.newsBean.medias[0].content.headImage).
                    apply(myOptions).
                    into(helper.getView<ImageView>(R.id.iv_ring_article_photo))
            helper.setText(R.id.tv_ring_article_context, item.newsBean.medias[0].title)
            helper.setText(R.id.tv_ring_article_time, formatTime(item.createTime))
        }
    }

    /**
     * Takes epoch milliseconds and formats them with the default locale and time zone. The output
     * has no year, and a new formatter is created on each call.
     */
    fun formatTime(mss: Long): String {
        return SimpleDateFormat("MM-dd HH:mm").format(Date(mss))
    }
}
