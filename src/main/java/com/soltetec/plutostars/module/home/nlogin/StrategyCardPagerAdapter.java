/*
 * Supplies a pager with one card per strategy. Each card shows a head image, a name, a profit rate
 * and up to three masked stock codes. Cards are created once, cached by page index, and reused on
 * later instantiateItem calls. Each new card gets one of three color themes in rotation.
 * getItemPosition forces every page to be rebuilt on a data change, so cached cards are rebound
 * with fresh data. Taps on a card or its content area reach a CardClickListener with the page
 * position, which is taken from the card's view id.
 */
package com.soltetec.plutostars.module.home.nlogin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.plutostars.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.strategy.StrategyBean;

import java.util.ArrayList;
import java.util.List;

public class StrategyCardPagerAdapter extends PagerAdapter implements View.OnClickListener {
    Context context;
    /**
     * Cards are appended in creation order and looked up by page position. Entry i is therefore
     * page i's card only if pages are first created in ascending order.
     */
    List<CardView> cardViews;
    private CardClickListener cardClickListener;
    /**
     * Index 0 to 2 into the theme lists for the next inflated card. It advances once per
     * inflation, not per page position.
     */
    int nextCardIndex = 0;
    /**
     * Set directly by code in this package. While it is null, getCount reports zero pages.
     */
    List<StrategyBean> strategies;
    /**
     * These seven lists run in parallel, each with three entries, and index i across all of them
     * makes up theme i.
     */
    private static List<Integer> cardGradientRes = new ArrayList<>(3);
    private static List<Integer> cardBackgroundRes = new ArrayList<>(3);
    private static List<Integer> cardBgImageRes = new ArrayList<>(3);
    private static List<Integer> cardTextColorRes = new ArrayList<>(3);
    private static List<Integer> cardIconRes = new ArrayList<>(3);
    private static List<Integer> shadowColors = new ArrayList<>(3);
    private static List<int[]> gradientColors = new ArrayList<>(3);

    public interface CardClickListener {
        /**
         * position is the card's view id, which instantiateItem sets to the page index.
         */
        void onCardClick(View view, int position);
    }

    static {
        cardGradientRes.add(R.drawable.card_rsc_ff664e_fe5e4d);
        cardGradientRes.add(R.drawable.card_rsc_7e9dcc_355292);
        cardGradientRes.add(R.drawable.card_rsc_fff2697d_ffe4495d);
        cardBackgroundRes.add(R.drawable.card_rsc_huang);
        cardBackgroundRes.add(R.drawable.card_rsc_lang);
        cardBackgroundRes.add(R.drawable.card_rsc_hong);
        cardTextColorRes.add(R.color.color_FFFE4C4C);
        cardTextColorRes.add(R.color.color_FF375494);
        cardTextColorRes.add(R.color.color_FFE54A5E);
        cardIconRes.add(R.mipmap.card_rsc_icon_huang);
        cardIconRes.add(R.mipmap.card_rsc_icon_lang);
        cardIconRes.add(R.mipmap.card_rsc_icon_hong);
        cardBgImageRes.add(R.mipmap.card_bg_rsc_huang);
        cardBgImageRes.add(R.mipmap.card_bg_rsc_lang);
        cardBgImageRes.add(R.mipmap.card_bg_rsc_hong);
        shadowColors.add(Color.parseColor("#3D360000"));
        shadowColors.add(Color.parseColor("#FF375493"));
        shadowColors.add(Color.parseColor("#FFDB3A4E"));
        gradientColors.add(new int[]{Color.parseColor("#FFB5B4"), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
        gradientColors.add(new int[]{Color.parseColor("#A5BEE5"), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
        gradientColors.add(new int[]{Color.parseColor("#FE96A4"), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
    }

    /**
     * Shades the text with a vertical gradient from y=0 to y=text size, with the colors spaced
     * evenly because positions is null. For three colors, the first is at the top, the second at
     * half the text size and the third at the bottom. CLAMP keeps the last color below that.
     */
    public void applyGradient(TextView textView, int[] colors) {
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, textView.getPaint().getTextSize(), colors, null, Shader.TileMode.CLAMP);
        TextPaint paint = textView.getPaint();
        paint.setShader(linearGradient);
        textView.invalidate();
    }

    /**
     * strategies starts null, so the pager shows nothing until it is assigned.
     */
    public StrategyCardPagerAdapter(Context context) {
        this.context = context;
        this.cardViews = new ArrayList<>();
    }

    public void setCardClickListener(CardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills 90% of the pager's width, which leaves part of the next card visible.
        return 0.9f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the card but keeps it in cardViews, so a later instantiateItem for the same
        // position reuses it.
        container.removeView(this.cardViews.get(position));
    }

    @Override
    public int getCount() {
        List<StrategyBean> list = this.strategies;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and
        // re-instantiates all of them.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final CardViewHolder cardViewHolder;
        // strategies must be non-null and contain position here.
        StrategyBean strategyBean = this.strategies.get(position);
        if (this.cardViews == null) {
            this.cardViews = new ArrayList<>();
        }
        // A card already cached at index position is reused together with the holder stored in its tag.
        // Otherwise a new card is inflated and appended.
        CardView cardView = this.cardViews.size() > position ? this.cardViews.get(position) : null;
        if (cardView != null) {
            cardViewHolder = (CardViewHolder) cardView.getTag();
        } else {
            // Inflated without a parent, so the root's layout params come from container.addView.
            CardView inflatedCard = (CardView) LayoutInflater.from(this.context).inflate(R.layout.item_not_login_card, null);
            cardViewHolder = new CardViewHolder();
            cardViewHolder.cardLayout = (RelativeLayout) inflatedCard.findViewById(R.id.card_rl);
            cardViewHolder.headImage = (ImageView) inflatedCard.findViewById(R.id.card_head_iamge);
            cardViewHolder.headName = (TextView) inflatedCard.findViewById(R.id.card_head_name);
            cardViewHolder.sumProfitRateView = (TextView) inflatedCard.findViewById(R.id.card_head_sumProfitRate);
            cardViewHolder.sumProfitRatePercentView = (TextView) inflatedCard.findViewById(R.id.card_head_sumProfitRate_percentage);
            cardViewHolder.strategyCode1View = (TextView) inflatedCard.findViewById(R.id.card_strategy_code_1);
            cardViewHolder.strategyCode2View = (TextView) inflatedCard.findViewById(R.id.card_strategy_code_2);
            cardViewHolder.strategyCode3View = (TextView) inflatedCard.findViewById(R.id.card_strategy_code_3);
            cardViewHolder.contentLayout = (LinearLayout) inflatedCard.findViewById(R.id.ll_card_7);
            cardViewHolder.fingerImage = (ImageView) inflatedCard.findViewById(R.id.card_strategy_finger);
            cardViewHolder.fingerNameView = (TextView) inflatedCard.findViewById(R.id.card_strategy_finger_name);
            cardViewHolder.cardBgImage = (ImageView) inflatedCard.findViewById(R.id.iv_card_bg_rsc);
            // Theme styling is applied only when a card is inflated, so a reused card keeps its
            // original theme. For example, the first three cards get themes 0, 1 and 2, and the
            // fourth gets theme 0 again.
            applyGradient(cardViewHolder.sumProfitRateView, gradientColors.get(this.nextCardIndex));
            LoginAdHelper.applyDigitalTypeface(cardViewHolder.sumProfitRateView, this.context);
            cardViewHolder.sumProfitRateView.setShadowLayer(4.0f, 0.0f, 2.0f, shadowColors.get(this.nextCardIndex));
            cardViewHolder.sumProfitRatePercentView.setShadowLayer(4.0f, 0.0f, 2.0f, shadowColors.get(this.nextCardIndex));
            cardViewHolder.cardLayout.setBackgroundResource(cardGradientRes.get(this.nextCardIndex));
            cardViewHolder.contentLayout.setBackgroundResource(cardBackgroundRes.get(this.nextCardIndex));
            cardViewHolder.fingerImage.setImageResource(cardIconRes.get(this.nextCardIndex));
            cardViewHolder.fingerNameView.setTextColor(this.context.getColor(cardTextColorRes.get(this.nextCardIndex)));
            cardViewHolder.cardBgImage.setImageResource(cardBgImageRes.get(this.nextCardIndex));
            // Cycle through the three card color themes
            this.nextCardIndex++;
            // Wrapping after 2 keeps the index inside the three-entry theme lists.
            if (this.nextCardIndex > 2) {
                this.nextCardIndex = 0;
            }
            inflatedCard.setTag(cardViewHolder);
            // Both the card and its inner content area send taps to this adapter's onClick.
            cardViewHolder.contentLayout.setOnClickListener(this);
            inflatedCard.setOnClickListener(this);
            this.cardViews.add(inflatedCard);
            cardView = inflatedCard;
        }
        // onClick reads this id as the page position, so it is reset on every bind.
        cardView.setId(position);
        // Loads the teacher image at 60dp square, with a fixed placeholder while loading and on
        // error. The target's setResource puts the result into headImage.
        Glide.with(this.context).asDrawable().load(strategyBean.getTeacherImage()).apply(new RequestOptions().override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, NBApplication.getInstance().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, NBApplication.getInstance().getResources().getDisplayMetrics())).placeholder(R.mipmap.me_no_login_logo).error(R.mipmap.me_no_login_logo)).into(new ImageViewTarget(cardViewHolder.headImage) {
            @Override
            protected void setResource(Object resource) {
                showHeadImage((Drawable) resource);
            }

            protected void showHeadImage(Drawable drawable) {
                cardViewHolder.headImage.setImageDrawable(drawable);
            }
        });
        cardViewHolder.sumProfitRateView.setText(String.valueOf(strategyBean.getSumProfitRate()));
        cardViewHolder.headName.setText(strategyBean.getStrategyName());
        // All three code views are cleared first so that a reused card does not keep codes from
        // earlier data.
        cardViewHolder.strategyCode1View.setText("");
        cardViewHolder.strategyCode2View.setText("");
        cardViewHolder.strategyCode3View.setText("");
        // Each code shows its first three characters followed by "****", so "ABC123" becomes
        // "ABC****". Null content leaves all three blank, and only the first three entries are
        // shown. A code shorter than three characters makes substring throw.
        if (strategyBean.getContent() != null && strategyBean.getContent().size() == 1) {
            cardViewHolder.strategyCode1View.setText(strategyBean.getContent().get(0).getStockCode().substring(0, 3) + "****");
        } else if (strategyBean.getContent() != null && strategyBean.getContent().size() == 2) {
            cardViewHolder.strategyCode1View.setText(strategyBean.getContent().get(0).getStockCode().substring(0, 3) + "****");
            cardViewHolder.strategyCode2View.setText(strategyBean.getContent().get(1).getStockCode().substring(0, 3) + "****");
        } else if (strategyBean.getContent() != null && strategyBean.getContent().size() > 2) {
            cardViewHolder.strategyCode1View.setText(strategyBean.getContent().get(0).getStockCode().substring(0, 3) + "****");
            cardViewHolder.strategyCode2View.setText(strategyBean.getContent().get(1).getStockCode().substring(0, 3) + "****");
            cardViewHolder.strategyCode3View.setText(strategyBean.getContent().get(2).getStockCode().substring(0, 3) + "****");
        }
        // The card is added again each time, after destroyItem removed it.
        container.addView(this.cardViews.get(position));
        return this.cardViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // With no listener set, a tap is only tracked.
        if (this.cardClickListener != null) {
            // Any view other than the card is taken to be the content area, whose third ancestor
            // is the card.
            if (view instanceof CardView) {
                this.cardClickListener.onCardClick(view, view.getId());
            } else {
                // Clicks on the inner content report the id of the enclosing card
                this.cardClickListener.onCardClick(view, ((ViewGroup) view.getParent().getParent().getParent()).getId());
            }
        }
        // The analytics call runs whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Caches a card's subviews; it is stored in the card's tag so a reused card skips the
     * findViewById lookups.
     */
    static class CardViewHolder {
        RelativeLayout cardLayout;
        ImageView cardBgImage;
        LinearLayout contentLayout;
        ImageView fingerImage;
        TextView fingerNameView;
        ImageView headImage;
        TextView headName;
        TextView strategyCode1View;
        TextView strategyCode2View;
        TextView strategyCode3View;
        TextView sumProfitRateView;
        TextView sumProfitRatePercentView;

        CardViewHolder() {
        }
    }
}
