/*
 * Feeds one page of an emoji grid. Each emotion name becomes a square ImageView whose drawable is
 * looked up by page and name, and one extra trailing cell shows a delete icon. getItem returns
 * null for that last cell, so callers can tell it apart from an emotion.
 */
package com.nortevio.ytxemotionkeyboard.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortevio.ytxemotionkeyboard.R;
import com.nortevio.ytxemotionkeyboard.util.EmojiCounter;

import java.util.List;

public class EmotionAdapter extends BaseAdapter {
    private int itemSize;
    private int emotionPage;

    private List<String> emotions;

    public EmotionAdapter(List<String> emotions, int itemSize
            , int emotionPage) {
        this.emotions = emotions;
        this.itemSize = itemSize;
        this.emotionPage = emotionPage;
    }

    public String getEmotion(int position) {
        return emotions.get(position);
    }

    @Override
    public int getCount() {
        // One more than the list; for example, 20 names give 21 cells, with the delete key at
        // position 20.
        return emotions.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == getCount() - 1 ? null : getEmotion(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        // Each side is padded by an eighth of the cell, so a 96 px cell leaves a 72 px image area.
        imageView.setPadding(itemSize / 8, itemSize / 8, itemSize / 8, itemSize / 8);
        imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

        int imgResId;
        //如果position是最后一个则设置表情图标为删除图标
        if (position == getCount() - 1) {
            imgResId = R.drawable.compose_emotion_delete;
        } else {
            String emotionName = emotions.get(position);
            imgResId = EmojiCounter.getEmotionResId(emotionPage, emotionName);
        }
        imageView.setImageResource(imgResId);
        return imageView;
    }
}
