/*
 * Shows the paid opinion items of one column. The intent carries an OpinionIntentBean, which is
 * given to a PaymentOpinionListFragment added to the activity and also supplies the title bar
 * text. Callers get the launch intent from the static factory, which records an analytics entry
 * event before building it, so every intent built is counted whether or not it is started.
 */
package com.soltetec.newstar.module.course.opinion.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ytxemotionkeyboard.util.StringUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.opinion.payment.fragment.PaymentOpinionListFragment;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.sina.ggt.httpprovider.data.course.opinion.OpinionIntentBean;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Desc: 付费观点列表界面
 */
public final class PaymentOpinionListActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {
    /**
     * Single shared factory instance; the private constructor leaves this field as the only way to
     * reach createIntent.
     */
    public static final IntentFactory factory = new IntentFactory();
    private HashMap viewCache;

    /**
     * Looks each id up once with findViewById and keeps the result in a lazily created map. A null
     * result is looked up again on each call, because a stored null reads the same as no entry.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View foundView = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), foundView);
            return foundView;
        }
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        String columnName;
        super.onCreate(bundle);
        setContentView(R.layout.activity_opinion_list);
        // The intent must carry the bean under this key, as createIntent puts it there; the title
        // lookup below dereferences it without a null check.
        PaymentOpinionListFragment fragment = PaymentOpinionListFragment.Companion.newInstance((OpinionIntentBean) getIntent().getParcelableExtra("COLUMN_CODE_TYPE"));
        addFragment(fragment, fragment.getClass().getSimpleName());
        // An empty or missing column name falls back to a fixed default title.
        if (StringUtils.isEmpty(((OpinionIntentBean) getIntent().getParcelableExtra("COLUMN_CODE_TYPE")).getColumnName())) {
            columnName = "观点包详情";
        } else {
            columnName = ((OpinionIntentBean) getIntent().getParcelableExtra("COLUMN_CODE_TYPE")).getColumnName();
        }
        ((TitleBar) findCachedViewById(R.id.title_bar)).setTitle(columnName);
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        @NotNull
        public final Intent createIntent(@NotNull Context context, @NotNull OpinionIntentBean opinionIntentBean) {
            new SensorsDataHelper.SensorsDataBuilder().withEventName("enter_gd_bag").withParam("gd_bag_id", opinionIntentBean.getColumnCodes()).withParam("gd_bag_name", opinionIntentBean.getColumnName()).withParam("enter_gd_bag_source", opinionIntentBean.getSource()).track();
            Intent putExtra = new Intent(context, PaymentOpinionListActivity.class).putExtra("COLUMN_CODE_TYPE", (Parcelable) opinionIntentBean);
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                putExtra.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return putExtra;
        }
    }
}
