/*
 * Hosts presenters in a bare FragmentActivity and fragment, and drives them through Robolectric's
 * ActivityController and commitNow transactions. Each callback a presenter receives is recorded by
 * name in a list, so the whole order can be compared at once. The hosts never call their
 * presenters' lifecycle methods, so every recorded call comes from the lifecycle machinery the
 * presenters hook into. The last test registers a listener directly with LifecycleManager on an
 * already resumed activity, to check catch-up and unregistration.
 */
package com.nortevio.library.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.presenter.ActivityPresenter;
import com.nortevio.mvp.framework.presenter.FragmentPresenter;
import com.nortevio.mvp.framework.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * The presenters follow their activity's or fragment's lifecycle without the host calling them
 * (LifecycleManager), and end their subscriptions when the host goes.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class LifecycleTest {

    /**
     * The presenter is built inside onCreate, yet the test expects it to record "create". So its
     * onCreate must reach it after construction, from the lifecycle machinery rather than from
     * this method.
     */
    public static class HostActivity extends FragmentActivity implements BaseView {
        RecordingPresenter presenter;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The id gives the fragment test a known container to add its fragment into.
            root.setId(android.R.id.custom);
            setContentView(root);
            presenter = new RecordingPresenter(this);
        }
    }

    /**
     * Overrides each activity callback to append its name. Only onDestroy calls super, so the base
     * presenter's teardown still runs there.
     */
    static class RecordingPresenter extends ActivityPresenter<BaseModel, BaseView> {
        final List<String> calls = new ArrayList<>();

        RecordingPresenter(BaseView view) {
            super(new BaseModel(), view);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            calls.add("create");
        }

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public void onStop() {
            calls.add("stop");
        }

        @Override
        public void onDestroy() {
            calls.add("destroy");
            // The subscription check after destroy depends on the base presenter's own destroy
            // handling, so super is kept here.
            super.onDestroy();
        }
    }

    public static class HostFragment extends Fragment implements BaseView {
        FragmentPresenter<BaseModel, BaseView> presenter;
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Records just three callbacks, so the fragment test's expected list holds only
            // activityCreated, resume and destroyView.
            presenter = new FragmentPresenter<BaseModel, BaseView>(new BaseModel(), this) {
                @Override
                public void onActivityCreated(Bundle outState) {
                    calls.add("activityCreated");
                }

                @Override
                public void onResume() {
                    calls.add("resume");
                }

                @Override
                public void onDestroyView() {
                    calls.add("destroyView");
                    // Calling super keeps the base view teardown, which the fragment test relies
                    // on to end the subscription when the fragment is removed.
                    super.onDestroyView();
                }
            };
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    @Test
    public void activityPresenterFollowsItsActivityAndEndsSubscriptions() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        RecordingPresenter presenter = controller.get().presenter;
        // A PublishSubject never completes on its own, so the subscription stays open until
        // something unsubscribes it; isUnsubscribed afterwards shows the presenter did.
        Subscription subscription = PublishSubject.create().subscribe();
        presenter.addSubscription(subscription);

        // setup() already ran create, start and resume, so these three calls complete the recorded
        // sequence of six.
        controller.pause().stop().destroy();

        assertEquals(java.util.Arrays.asList("create", "start", "resume", "pause", "stop", "destroy"), presenter.calls);
        assertTrue(subscription.isUnsubscribed());
    }

    @Test
    public void fragmentPresenterFollowsItsFragmentAndEndsSubscriptionsWithTheView() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostFragment fragment = new HostFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.custom, fragment, "host").commitNow();
        Subscription subscription = PublishSubject.create().subscribe();
        fragment.presenter.addSubscription(subscription);
        assertFalse(fragment.presenter.isFragmentRemoving());

        // The activity stays alive here, so ending the subscription must come from the fragment's
        // removal alone.
        controller.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        assertEquals(java.util.Arrays.asList("activityCreated", "resume", "destroyView"), fragment.calls);
        assertTrue(subscription.isUnsubscribed());
    }

    @Test
    public void aListenerThatComesLateCatchesUpAndCanLeave() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        final List<String> calls = new ArrayList<>();
        ActivityLifecycleListener late = new ActivityLifecycleListener() {
            public void onCreate(Bundle b) { calls.add("create"); }
            public void onRestoreInstanceState(Bundle b) { }
            public void onStart() { calls.add("start"); }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
        };
        // Registering on an activity that setup() has already resumed; the returned
        // ActivityLifecycle reports that state at once.
        ActivityLifecycle lifecycle = LifecycleManager.getInstance().register(controller.get(), new ActivityLifecycleListener[]{late});
        assertTrue(lifecycle.isResumed());
        // Catch-up callbacks are not delivered during register itself; none arrive until the main
        // looper runs.
        assertEquals(0, calls.size());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // After idling, the late listener has been replayed create, start and resume, in that
        // order.
        assertEquals(java.util.Arrays.asList("create", "start", "resume"), calls);
        LifecycleManager.getInstance().unregister(controller.get(), new ActivityLifecycleListener[]{late});

        // The listener is unregistered, so this pause, stop and destroy must leave its list
        // unchanged.
        controller.pause().stop().destroy();

        assertEquals(java.util.Arrays.asList("create", "start", "resume"), calls);
        // The lifecycle object still follows the activity after the listener leaves, and reports
        // it no longer started.
        assertFalse(lifecycle.isStarted());
    }
}
