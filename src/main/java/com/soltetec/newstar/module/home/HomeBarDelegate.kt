/*
 * Builds the home screen's top bar from delegate_home_bar: a status-bar spacer, an avatar, a
 * search entry and a message button. When the framework calls onViewCreated, initViews binds the
 * views, sizes the spacer and wires click handlers that log a Sensors event tagged with source
 * before navigating. It then applies the constructor's color and alpha, and loadAvatar fetches the
 * user's head image. The host may later call updateBackground to fade the bar and dispatchResume
 * to reload the avatar. Both touch lateinit views, so they must come after onViewCreated.
 */
package com.soltetec.newstar.module.home

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.StatefulPresenter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NuggetGlide
import com.soltetec.newstar.module.me.home.MeActivity
import com.soltetec.newstar.module.quotation.optional.news.PushMessageCenterActivity
import com.soltetec.newstar.module.search.SearchActivity
import com.soltetec.newstar.support.util.StatusBarUtil
import com.soltetec.plutostars.module.me.UserHelper
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.startActivity

/**
 * backgroundColor and alpha set only the starting look, applied once at the end of initViews.
 * hideMessage removes the message button from layout with GONE rather than leaving a blank gap.
 * Each click this bar tracks sends source with it.
 */
class HomeBarDelegate(val activity: FragmentActivity, private val backgroundColor: Int,
                      private val alpha: Int, private val hideMessage: Boolean, val source: String) : ViewDelegate<StatefulPresenter<*,*>>() {
    private lateinit var statusBarView: View
    private lateinit var containerView: View
    private lateinit var avatarView: ImageView
    private lateinit var searchView: TextView
    private lateinit var messageView: ImageView
    private lateinit var messageDotView: ImageView

    /**
     * The color is set first and the alpha is then applied to the resulting background drawable.
     * Any alpha above 125, for example 126 to 255, puts search and message into the selected state
     * so state-list drawables can switch; 125 or less clears it.
     */
    fun updateBackground(color: Int, alpha: Int) {
        containerView.backgroundColor = color
        containerView.background.alpha = alpha
        searchView.isSelected = alpha > 125
        messageView.isSelected = alpha > 125
    }

    private fun initViews() {
        statusBarView = view.findViewById(R.id.view_status_bar)!!
        containerView = view.findViewById(R.id.ll_container)!!
        avatarView = view.findViewById(R.id.iv_avatar)!!
        searchView = view.findViewById(R.id.tv_search)!!
        messageView = view.findViewById(R.id.iv_message)!!
        messageDotView = view.findViewById(R.id.iv_message_dot)!!

        // The spacer's height is set in code to the device's status bar height so the bar's
        // content sits below it. The cast requires the spacer's parent to be a LinearLayout.
        val params: LinearLayout.LayoutParams = statusBarView.layoutParams as LinearLayout.LayoutParams
        params.height = StatusBarUtil.getStatusBarHeight(context)
        statusBarView.layoutParams = params

        searchView.setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("enter_home_search")
                    .withParam("enter_home_search_source", source)
                    .track()

            context.startActivity(SearchActivity.createIntent(context))
        }

        messageView.setOnClickListener {
            // Logged-out users are sent to one-key login with no event tracked. Only logged-in
            // users log mine_message and reach the message center.
            if (!UserHelper.getInstance().isLogin) {
                OneKeyLoginHelper.getInstance().loginBySource(activity, "other")
            } else {
                SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("mine_message")
                        .withParam("mine_message_source", source)
                        .track()
                // The Java class's static Companion field (a plain A.Companion names its nested class).
                val messageCenter = PushMessageCenterActivity.Companion
                messageCenter.launch(activity)
            }
        }
        messageView.visibility = if (hideMessage) View.GONE else View.VISIBLE

        avatarView.setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("mine_entry")
                    .withParam("mine_entry_source", source)
                    .track()

            context.startActivity<MeActivity>()
        }

        updateBackground(backgroundColor, alpha)
    }

    private fun loadAvatar() {
        NuggetGlide.with(context)
                .loadAny(UserHelper.getInstance().user.headImage)
                .setPlaceholder(R.drawable.ic_home_avatar)
                .setError(R.drawable.ic_home_avatar)
                .applyOptions(RequestOptions.bitmapTransform(CircleCrop()))
                .into(avatarView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_home_bar, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        initViews()

        loadAvatar()
    }

    /**
     * Reloads the avatar on each resume so a changed head image shows. The same drawable serves as
     * placeholder and error image.
     */
    fun dispatchResume() {
        loadAvatar()
    }
}
