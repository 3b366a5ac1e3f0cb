/*
 * Supplies a three-page pager of index previews for one market, where marketType is a display name
 * resolved through MarketIndexType.Companion.findByName on every call. Position n in both getItem
 * and getPageTitle reads the n-th entry of that type's indexes array. Page order therefore follows
 * the MarketIndex order declared in MarketIndexType. Each page is a PreviewIndexFragment created
 * for its MarketIndex.
 */
package com.soltetec.newstar.module.quotation.optional.marketIndex.main.pager;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndex;
import com.soltetec.newstar.module.quote.optional.marketIndex.base.preview.PreviewIndexFragment;
import com.soltetec.newstar.module.quotation.optional.marketIndex.main.MarketIndexType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class PreviewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Display name that must equal one of the MarketIndexType names for getItem and getPageTitle
     * to resolve a type; it is stored as a string and looked up on demand.
     */
    private final String marketType;
    /**
     * Only the count is read: 3 matches the three indexes every market type holds, and
     * getIndexes()[2] relies on that. Page titles are the index names.
     */
    private static final String[] titles = new String[]{"沪深", "港股", "美股"};
    public static final PreviewPagerAdapter.Companion Companion = new PreviewPagerAdapter.Companion((DefaultConstructorMarker)null);

    public int getCount() {
        return titles.length;
    }

    @NotNull
    public Fragment getItem(int position) {
        PreviewIndexFragment.PreviewIndexCompanion previewCompanion;
        MarketIndex marketIndex;
        switch(position) {
            case 1:
                previewCompanion = com.soltetec.newstar.module.quote.optional.marketIndex.base.preview.PreviewIndexFragment.PreviewIndexCompanion;
                marketIndex = MarketIndexType.Companion.findByName(this.marketType).getIndexes()[1];
                break;
            case 2:
                previewCompanion = com.soltetec.newstar.module.quote.optional.marketIndex.base.preview.PreviewIndexFragment.PreviewIndexCompanion;
                marketIndex = MarketIndexType.Companion.findByName(this.marketType).getIndexes()[2];
                break;
            case 0:
            // Any position other than 1 or 2 uses the first index; for example, position 0 with
            // the HK type's name gives MarketIndex.HSI.
            default:
                previewCompanion = com.soltetec.newstar.module.quote.optional.marketIndex.base.preview.PreviewIndexFragment.PreviewIndexCompanion;
                marketIndex = MarketIndexType.Companion.findByName(this.marketType).getIndexes()[0];
        }

        // The companion builds the fragment for the chosen MarketIndex; the same index decides
        // this page's title in getPageTitle.
        Fragment previewIndexFragment = (Fragment) previewCompanion.newInstance(marketIndex);
        return previewIndexFragment;
    }

    public PreviewPagerAdapter(@NotNull FragmentManager fm, @Nullable String marketType) {
        super(fm);
        this.marketType = marketType;
    }

    @Nullable
    public CharSequence getPageTitle(int position) { return MarketIndexType.Companion.findByName(this.marketType).getIndexes()[position].getTitle(); }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
