/*
 * A click listener with no state and no action, shared as the one INSTANCE, which NoticeFragment
 * sets on its notice adapter.
 */
package com.soltetec.newstar.module.live.text;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

final class EmptyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public static final EmptyItemClickListener INSTANCE = new EmptyItemClickListener();

    EmptyItemClickListener() {
    }

    // Clicks on notice items are ignored
    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }
}
