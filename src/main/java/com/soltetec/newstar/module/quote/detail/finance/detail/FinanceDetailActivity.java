/*
 * Hosts a single financial-statement detail screen, picked by a type code. Callers build the
 * launch Intent with newIntent, passing a Quotation and one of the type constants. On first
 * creation, onCreate reads both extras back and adds the matching detail fragment. On recreation
 * it adds nothing, and the two fields stay at their defaults.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.finance.detail.cash.CashFlowDetailFragment;
import com.soltetec.newstar.module.quote.detail.finance.detail.debt.DebtDetailFragment;
import com.soltetec.newstar.module.quote.detail.finance.detail.profit.ProfitDetailFragment;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

public class FinanceDetailActivity extends NBBaseActivity {

    private static final String KEY_DETAIL_TYPE = "detail_type";
    private static final String KEY_QUOTATION = "key_quotation";

    /**
     * Type codes accepted by newIntent; each one selects the fragment built in loadFragment.
     */
    public static final int PROFIT = 0;//利润表
    public static final int DEBT = 1;//资产负债表
    public static final int CASH_FLOW = 2;//现金流量表

    private Quotation quotation;
    //0:利润表 1:资产负债表 2:现金流量表
    private int detailType;

    /**
     * The Quotation is read back with getParcelableExtra under the same key.
     */
    public static Intent newIntent(Activity activity, Quotation quotation, int detailType) {
        Intent intent = new Intent(activity, FinanceDetailActivity.class);
        intent.putExtra(KEY_DETAIL_TYPE, detailType);
        intent.putExtra(KEY_QUOTATION, quotation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_detail);
        loadFragment(savedInstanceState);
    }

    private void loadFragment(@Nullable Bundle savedInstanceState) {
        // Runs only when savedInstanceState is null, so a recreated activity does not add a second
        // fragment.
        if (savedInstanceState == null) {
            // A missing type extra falls back to PROFIT.
            detailType = getIntent().getIntExtra(KEY_DETAIL_TYPE, PROFIT);
            quotation = getIntent().getParcelableExtra(KEY_QUOTATION);
            BaseDetailFragment detailFragment = null;
            // The codes are distinct, so at most one branch matches. Any value outside 0–2 leaves
            // detailFragment null, and nothing is added.
            if (detailType == PROFIT) {
                detailFragment = ProfitDetailFragment.newInstance(quotation);
            }
            if (detailType == DEBT) {
                detailFragment = DebtDetailFragment.newInstance(quotation);
            }
            if (detailType == CASH_FLOW) {
                detailFragment = CashFlowDetailFragment.newInstance(quotation);
            }
            if (detailFragment != null) {
                addFragment(detailFragment);
            }
        }
    }
}
