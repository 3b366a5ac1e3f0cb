/*
 * Shows a stock's paged abnormal-plate list filtered by a day the user picks. The fragment is
 * built with a stock in its arguments and hands that stock to an AbnormalPlatePresenter.
 * BaseLoadMoreFragment supplies paging and the progress states. Tapping the date label opens a
 * date picker; the chosen day is stored in selectedTimeMillis, shown in the label and passed to
 * the presenter's setTimeRange. The label starts at today's date once the view is created.
 */
package com.soltetec.newstar.module.quote.detail.hkus;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.logutil.LogUtil2;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.detail.hkus.adapter.AbnormalPlateAdapter;
import com.soltetec.newstar.module.quote.detail.hkus.adapter.BaseQuoteAdapter;
import com.soltetec.newstar.module.quote.detail.hkus.presenter.AbnormalPlatePresenter;
import com.soltetec.newstar.module.quote.detail.hkus.presenter.BaseLoadMorePresenter;
import com.soltetec.plutostars.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AbnormalPlateFragment extends BaseLoadMoreFragment {

    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Formats millisecond timestamps as a four-digit year, two-digit month and two-digit day
     * joined by hyphens, both for the initial label and for picked dates.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The stock is stored under "stock_data", and buildPresenter reads it back under the same key, so
     * both keys must match.
     */
    public static AbnormalPlateFragment newInstance(Stock stock) {
        AbnormalPlateFragment fragment = new AbnormalPlateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_data", stock);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Zero until a date is picked; clickTime treats zero as no selection and opens the picker on
     * today.
     */
    private long selectedTimeMillis;

    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only year, month and day are overwritten, so the hour, minute and second of the current
        // moment remain in the stored millis.
        Calendar selectDate = Calendar.getInstance();
        selectDate.set(year, month, dayOfMonth);
        this.selectedTimeMillis = selectDate.getTimeInMillis();
        getActivity().runOnUiThread(() -> {
            updateTimeText(selectDate);
        });
        ((AbnormalPlatePresenter) presenter).setTimeRange(selectDate.getTimeInMillis(), true);
    }

    private void updateTimeText(Calendar selectDate) {
        tvTime.setText(dateFormat.format(selectDate.getTimeInMillis()));
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain tv_time, recycler_view and progress_content, because the
        // generated bindings require all three.
        return com.soltetec.newstar.R.layout.fragment_abnormal_plate;
    }

    @Override
    public FragmentPresenter createPresenter() {
        return buildPresenter();
    }

    @OnClick(R.id.tv_time)
    public void clickTime(View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedTimeMillis == 0 ? new Date(System.currentTimeMillis()) : new Date(selectedTimeMillis));
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the value passes straight
        // through, and the log line shows it zero-based as well.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        LogUtil2.log("AbnormalPlateFragment", year + "-" + month + "-" + day);
        DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, (datePicker, year1, month1, dayOfMonth) -> onDateSet(datePicker, year1, month1, dayOfMonth)
                , year, month, day);
        dateDialog.show();
    }

    @Override
    public BaseLoadMorePresenter buildPresenter() {
        Stock stock = getArguments().getParcelable("stock_data");
        AbnormalPlatePresenter abnormalPlatePresenter = new AbnormalPlatePresenter(this, stock);


        return abnormalPlatePresenter;
    }

    public AbnormalPlateAdapter createAdapter() {
        return new AbnormalPlateAdapter();
    }

    @Override
    public BaseQuoteAdapter createListAdapter() {
        return createAdapter();
    }

    @Override
    public void onItemClick(Object data) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call binds the views, so tvTime can only be used after it returns.
        super.onViewCreated(view, savedInstanceState);
        tvTime.setText(dateFormat.format(System.currentTimeMillis()));
    }
}
