package com.soltetec.newstar.module.live;

import com.nortevio.appframework.LazyFragment;
import com.nortevio.appframework.LazyPresenter;
import com.soltetec.plutostars.module.me.login.LoginActivity;

/**
 * Base of the live room's pages: a lazy fragment whose content starts (room subscriptions,
 * reloads) each time it becomes visible, and stops in onInvisible.
 */
public abstract class BaseLiveFragment<T extends LazyPresenter> extends LazyFragment<T> {

    @Override
    protected void onVisible() {
        super.onVisible();
        showContent();
    }

    /**
     * The page became visible: start what it shows live.
     */
    protected void showContent() {
    }

    /**
     * Commenting and asking need a login: open the login screen.
     */
    protected void navigateToLogin() {
        if (getActivity() != null) {
            LoginActivity.start(getActivity());
        }
    }
}
