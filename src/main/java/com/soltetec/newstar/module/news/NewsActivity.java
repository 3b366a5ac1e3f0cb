package com.soltetec.newstar.module.news;

import android.os.Bundle;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

/**
 * 证券要闻列表页: the securities news list on a screen of its own (the news fragments track their
 * clicks under this page's title when they sit in it).
 */
public class NewsActivity extends NBBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time);
        addFragment(SecuritiesNewsFragment.newInstance());
    }
}
