/*
 * Computes DMI. For each bar it finds the directional movements and the true range, then derives
 * +DI and -DI over DI1 bars, ADX as the DI2-bar average of DX, and ADXR as the mean of the current
 * ADX and the ADX from DI2 bars earlier. Warm-up thresholds count the offset i from start, not the
 * absolute index, so the first bar of the range is always NaN. The result is {pdi, mdi, adx,
 * adxr}, and calculate pairs these with labels and colors by position.
 */
package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.config.DmiIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * DMI
 */
public class DmiIndicator extends BaseIndicator<QuoteData> {
    @Override
    public String getName() {
        return "DMI";
    }

    public DmiIndicator() {
        super(new DmiIndexConfig());
    }

    public static float[][] calcDmi(List<QuoteData> quoteDataList, int start, int end, int DI1, int DI2) {
        int size = end - start;
        float[] pdi = new float[size];//+DI
        float[] mdi = new float[size];//-DI
        float[] adx = new float[size];//ADX
        float[] adxr = new float[size];//ADXR
        if (quoteDataList == null) {
            return new float[1][];
        }
        float[] dip = new float[size];//+DM
        float[] dim = new float[size];//-DM
        float[] tr = new float[size];//真实波幅
        for (int i = 0; start < end; i++, start++) {
            if (i == 0) {
                dip[i] = Float.NaN;
                dim[i] = Float.NaN;
                tr[i] = Float.NaN;
                pdi[i] = Float.NaN;
                mdi[i] = Float.NaN;
                adx[i] = Float.NaN;
                adxr[i] = Float.NaN;
            } else {
                // hd is the rise in the high and ld the drop in the low against the previous bar.
                // start - 1 is in range because i > 0 here.
                float hd = quoteDataList.get(start).high - quoteDataList.get(start - 1).high;
                float ld = quoteDataList.get(start - 1).low - quoteDataList.get(start).low;
                dip[i] = hd;
                dim[i] = ld;

                // Only the larger positive move counts. For example, a high going from 10 to 11
                // (hd 1) with a low going from 9 to 8.5 (ld 0.5) gives +DM 1 and -DM 0; equal
                // moves give 0 to both.
                if (hd > 0 && hd > ld) {
                    dip[i] = hd;
                } else {
                    dip[i] = 0;
                }

                if (ld > 0 && ld > hd) {
                    dim[i] = ld;
                } else {
                    dim[i] = 0;
                }

                //真实波幅
                QuoteData q1 = quoteDataList.get(start);
                QuoteData q2 = quoteDataList.get(start - 1);

                float v1 = Math.abs(q1.high - q1.low);
                float v2 = Math.abs(q1.high - q2.close);
                float v3 = Math.abs(q1.low - q2.close);
                // For example, high 11, low 9.5 and previous close 10 give 1.5, 1 and 0.5, so the
                // true range is 1.5.
                tr[i] = Math.max(Math.max(v1, v2), v3);

                // The earliest window starts at offset 1, so it never reads the NaN at offset 0.
                // With DI1 = 14, PDI and MDI first appear at offset 14.
                if (i >= DI1) {
                    float dmp = 0.0f, dmm = 0.0f, dt = 0.0f;
                    for (int j = i - DI1 + 1; j <= i; j++) {
                        dmp += dip[j];
                        dmm += dim[j];
                        dt += tr[j];
                    }
                    // If the true range sums to zero, pdi and mdi keep the 0 the new array already
                    // holds.
                    if (dt != 0) {
                        pdi[i] = (dmp * 100) / dt;
                        mdi[i] = (dmm * 100) / dt;
                    }

                    // ADX needs DI2 DX inputs whose DI values already exist; with periods 14 and 6
                    // it starts at offset 19.
                    if (i >= DI1 + DI2 - 1) {
                        float dx = 0.0f;
                        for (int j = i - DI2 + 1; j <= i; j++) {
                            if (mdi[j] + pdi[j] != 0) {
                                // A zero DI sum adds nothing but still counts in the division by
                                // DI2.
                                dx += Math.abs(mdi[j] - pdi[j]) / (mdi[j] + pdi[j]) * 100;
                            }
                        }
                        adx[i] = dx / DI2;
                    } else {
                        adx[i] = Float.NaN;
                        adxr[i] = Float.NaN;
                    }

                    // With periods 14 and 6, ADXR starts at offset 25, the first offset where
                    // adx[i - DI2] (offset 19) is defined.
                    if (i >= DI2 * 2 - 1 + DI1) {
                        adxr[i] = (adx[i] + adx[i - DI2]) / 2;
                    } else {
                        adxr[i] = Float.NaN;
                    }

                } else {
                    pdi[i] = Float.NaN;
                    mdi[i] = Float.NaN;
                    adx[i] = Float.NaN;
                    adxr[i] = Float.NaN;
                }
            }
        }
        return new float[][]{
                pdi, mdi, adx, adxr
        };
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<QuoteData> quoteDataList, int start, int end) {
        float[][] data = calcDmi(
                quoteDataList,
                start,
                end,
                getConfig().getDefaultPeriods()[0], getConfig().getDefaultPeriods()[1]
        );
        float[] pdiLineDatas = data[0];
        float[] mdiLineDatas = data[1];
        float[] adxLineDatas = data[2];
        float[] adxrLineDatas = data[3];

        List<IndexLineData> ret = new ArrayList<>();
        ret.add(new IndexLineData(getConfig().getLabels()[0], pdiLineDatas, getConfig().getColors()[0]));
        ret.add(new IndexLineData(getConfig().getLabels()[1], mdiLineDatas, getConfig().getColors()[1]));
        ret.add(new IndexLineData(getConfig().getLabels()[2], adxLineDatas, getConfig().getColors()[2]));
        ret.add(new IndexLineData(getConfig().getLabels()[3], adxrLineDatas, getConfig().getColors()[3]));
        return ret;
    }
}
