/*
 * Hosts the similar-kline search screen. It inflates the layout, makes the status bar transparent,
 * binds views and adds a SimSearchFragment that shows hot and history stocks. Between onStart and
 * onStop it is registered on the default EventBus, so a SimilarKlineTarget posted by
 * SimSearchHelper.openStockDetail opens SimilarKlineActivity for that stock's market code. Tapping
 * the search row opens the shared SearchActivity in similar-kline mode with the similar-kline
 * history key.
 */
package com.soltetec.newstar.module.similarKline.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.module.search.SearchType2;
import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.module.similarKline.SimilarKlineActivity;
import com.soltetec.newstar.module.similarKline.SimilarKlineTarget;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.plutostars.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SimSearchActivity extends NBBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SimSearchActivity.class);
    }

    @BindView(R.id.search_edit_text)
    TextView searchEditor;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_kline_search);
        StatusBarUtil.setStatusBarTransparent(this);
        int color = getResources().getColor(android.R.color.transparent);
        applyStatusBarColor(color);
        // Binding must follow setContentView, because ButterKnife looks up search_edit_text and
        // both click targets in the inflated layout.
        unbinder = ButterKnife.bind(this);
        addFragment(new SimSearchFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is set in onCreate; unbinding detaches the two click listeners and clears
        // searchEditor.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_title_left)
    public void onLeftActionClicked(View view) {
        goBack();
    }

    @Subscribe
    public void onSearchStockClicked(SimilarKlineTarget target) {
        // A target without a stock has no market code to open, so it is ignored.
        if (target.stock == null) {
            return;
        }
        SimilarKlineActivity.start(this, target.stock.getMarketCode());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration covers only the started period; a non-sticky event posted while the
        // activity is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.rl_sim_kline)
    public void simKlineSearch(View view){
        startActivity(SearchActivity.createIntent(this,
                SearchType2.SIM_KLINE, SaveHistorySearchType.SIMILAR_KLINE_SEARCH_SAVE_KEY));
    }

}
