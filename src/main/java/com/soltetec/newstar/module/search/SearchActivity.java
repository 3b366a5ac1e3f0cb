/*
 * Reads a SearchType2 and a history key from the intent, then swaps between a home fragment and a
 * result fragment as the search box changes. Every text change calls search: a blank keyword shows
 * the home page, and any other keyword shows the result fragment, creating it on first use, and
 * has it search its current tab. The activity answers SearchTab calls by delegating to its
 * SearchType2's tab. The exception is the history key, which the intent may override. A
 * TabPosition event on the default EventBus runs the search again with the box's current text.
 */
package com.soltetec.newstar.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.module.search.event.TabPosition;
import com.soltetec.newstar.module.search.home.SearchHomeFragment;
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment;
import com.soltetec.newstar.module.search.result.main.SearchResultMainFragment;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * The search screen: the search home (hot stocks and history) while the box is empty, the result
 * pages of its SearchType2 while a keyword is typed. It is the SearchTab that its fragments ask
 * for pages, titles and the history kind.
 */
public class SearchActivity extends NBBaseActivity implements SearchTab {

    private static final String KEY_SEARCH_TYPE = "search_type";
    private static final String KEY_SAVE_TYPE = "save_history_type";

    /**
     * Stays COMMON when the intent carries no search type or a value of another type.
     */
    private SearchType2 searchType = SearchType2.COMMON;
    private SaveHistorySearchType saveType;
    private EditText searchEdit;
    private SearchHomeFragment homeFragment;
    private SearchResultMainFragment resultFragment;

    /**
     * Without arguments this opens the common search with the common history key; buildIntent is
     * the same call under another name.
     */
    public static Intent createIntent(Context context) {
        return createIntent(context, SearchType2.COMMON, SaveHistorySearchType.COMMON_SEARCH_SAVE_KEY);
    }

    public static Intent buildIntent(Context context) {
        return createIntent(context);
    }

    public static Intent createIntent(Context context, SearchType2 type, SaveHistorySearchType saveType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(KEY_SEARCH_TYPE, type);
        intent.putExtra(KEY_SAVE_TYPE, saveType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Object type = getIntent().getSerializableExtra(KEY_SEARCH_TYPE);
        if (type instanceof SearchType2) {
            searchType = (SearchType2) type;
        }
        Object save = getIntent().getSerializableExtra(KEY_SAVE_TYPE);
        // When the intent has no history key, the key of the type's own tab is used.
        saveType = save instanceof SaveHistorySearchType ? (SaveHistorySearchType) save : tab().getSaveHistoryType();

        searchEdit = (EditText) findViewById(R.id.search_edit_text);
        searchEdit.setHint(searchType.getHintRes());
        TextView right = (TextView) findViewById(R.id.tv_search_right);
        right.setText(searchType.getRightRes());
        right.setOnClickListener(v -> finish());
        findViewById(R.id.iv_search_back).setOnClickListener(v -> finish());
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs a search, including each typed character and clearing the box.
                search(s.toString());
            }
        });
        // Fragments are looked up by tag first, so after recreation the restored instances are
        // reused instead of new ones being added on top.
        homeFragment = (SearchHomeFragment) getSupportFragmentManager().findFragmentByTag(SearchHomeFragment.class.getSimpleName());
        resultFragment = (SearchResultMainFragment) getSupportFragmentManager().findFragmentByTag(SearchResultMainFragment.class.getSimpleName());
        // Only the home fragment is created up front; the result fragment waits for the first
        // non-blank keyword.
        if (homeFragment == null) {
            homeFragment = new SearchHomeFragment();
            // commitNow attaches homeFragment at once, so a later search can hide or show it in
            // the same pass.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_fragment_container, homeFragment, SearchHomeFragment.class.getSimpleName())
                    .commitNow();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so events posted until then still reach search.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The result page turned to another type's tab: that tab searches the keyword in the box.
     */
    @Subscribe
    public void onTabPosition(TabPosition event) {
        // The keyword comes from the box, not from the event, so the newly selected tab searches
        // the text currently shown.
        search(searchEdit.getText().toString());
    }

    /**
     * An empty (or blank) keyword goes back to the search home; any other is searched on the
     * result page that is showing.
     */
    public void search(String text) {
        // Null becomes empty, and trimming makes whitespace-only input count as empty; for
        // example, " abc " is searched as "abc".
        String keyword = text == null ? "" : text.trim();
        FragmentManager fm = getSupportFragmentManager();
        if (keyword.length() == 0) {
            // The home page is brought back only when a result page is actually visible. With no
            // result fragment yet, home is already the one shown.
            if (resultFragment != null && !resultFragment.isHidden()) {
                fm.beginTransaction().hide(resultFragment).show(homeFragment).commitNow();
            }
            return;
        }
        if (resultFragment == null) {
            resultFragment = new SearchResultMainFragment();
            // On the first non-blank keyword, home is hidden and the result fragment added in one
            // transaction.
            fm.beginTransaction().hide(homeFragment)
                    .add(R.id.search_fragment_container, resultFragment, SearchResultMainFragment.class.getSimpleName())
                    .commitNow();
        } else if (resultFragment.isHidden()) {
            // This covers the box being cleared and then typed into again.
            fm.beginTransaction().hide(homeFragment).show(resultFragment).commitNow();
        }
        // This runs for every non-blank keyword, including one that repeats the last search.
        resultFragment.searchCurrentTab(keyword);
    }

    public SearchType2 getSearchType() {
        return searchType;
    }

    /**
     * Whether the search home leaves out stocks that came from Sina: the AI diagnosis and the
     * similar K-line search work on the app's own stocks only.
     */
    public boolean excludesSinaStocks() {
        return searchType == SearchType2.AI_EXAMINE || searchType == SearchType2.SIM_KLINE;
    }

    private SearchTab tab() {
        return searchType.getTab();
    }

    @NotNull
    @Override
    public Fragment createFragment(int position) {
        return tab().createFragment(position);
    }

    @NotNull
    @Override
    public SaveHistorySearchType getSaveHistoryType() {
        // saveType is set in onCreate, so the fallback matters only for a call made before that.
        return saveType != null ? saveType : tab().getSaveHistoryType();
    }

    @NotNull
    @Override
    public BaseSearchResultListFragment<?> getResultListFragment() {
        return tab().getResultListFragment();
    }

    @NotNull
    @Override
    public String[] getTabNames() {
        return tab().getTabNames();
    }
}
