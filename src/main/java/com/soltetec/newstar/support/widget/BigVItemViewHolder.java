/*
 * Holds the views of a live-room item: one holder with seven views for a room that is live, and
 * one with five for a room that is not. Fields are package-private, so a binding class in the same
 * package can assign them. The avatar id comes from the imported plutostars R, while every other
 * id uses the fully qualified newstar R.
 */
package com.soltetec.newstar.support.widget;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.soltetec.plutostars.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The outer class only groups the two holders and keeps no state of its own.
 */
public class BigVItemViewHolder {
    /**
     * Each annotated id must exist in the layout the holder is bound to, because binding looks
     * each one up as a required view.
     */
    public static class BigVItemLiveViewHolder {
        //直播间标题 动态
        @BindView(com.soltetec.newstar.R.id.tv_live_name)
        TextView liveName;
        //直播间头像 动态
        @BindView(com.soltetec.newstar.R.id.civ_live_head_portraits)
        CircleImageView liveHeadImageView;
        //直播间头衔 动态
        @BindView(com.soltetec.newstar.R.id.tv_live_professor_title)
        TextView liveProfessorTitle;
        //粉丝数量 动态
        @BindView(com.soltetec.newstar.R.id.tv_live_fans)
        TextView liveFans;
        //观看数量
        @BindView(com.soltetec.newstar.R.id.tv_live_see_number)
        TextView liveSeeNumber;
        //直播间描叙
        @BindView(com.soltetec.newstar.R.id.tv_live_description)
        TextView liveDescription;
        //直播间动画 动态
        @BindView(com.soltetec.newstar.R.id.iv_live_animation)
        ImageView liveAnimationContainer;

    }

    /**
     * 单个大V没有直播的holder实体类
     */
    public static class BigVItemNoLiveViewHolder {
        //直播间标题 静态
        @BindView(com.soltetec.newstar.R.id.tv_no_live_title)
        TextView noLiveTitle;
        //直播间描叙 静态
        @BindView(com.soltetec.newstar.R.id.tv_no_live_description)
        TextView noLiveDescription;
        //预约直播按钮文字
        @BindView(com.soltetec.newstar.R.id.tv_no_live_bt)
        TextView noLiveBtText;
        //查看更多按钮
        @BindView(com.soltetec.newstar.R.id.tv_no_live_more)
        TextView noLiveMore;
        // 人物头像
        @BindView(R.id.civ_avatar)
        CircleImageView avatar;


    }
}
