/*
 * Callers get an Observable that emits one boolean. Permissions that are already granted are
 * filtered out first. If none are left, the answer is true at once. Otherwise a PublishSubject is
 * registered in pending and requested, and ShadowActivity is started when the Observable is
 * subscribed. When ShadowActivity passes its result to onRequestPermissionsResult, the matching
 * subjects are taken out of both collections under the same lock and then completed with the
 * answer.
 */
package com.soltetec.newstar.provider.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Asks for runtime permissions from anywhere: the permissions not yet granted are asked through
 * {@link ShadowActivity}, whose result comes back to {@link #onRequestPermissionsResult}. The
 * answer is one boolean: all granted or not.
 */
public class PermissionRequest {

    /**
     * onRequestPermissionsResult ignores results that carry any other code.
     */
    static final int REQUEST_CODE = 42;

    /**
     * There is one shared instance, so every request and result goes through the same pending
     * list.
     */
    private static PermissionRequest instance;

    /**
     * Only the application context is kept, which lets the static instance outlive any activity.
     */
    private final Context context;
    /**
     * Waiting subjects in the order they were made; the first one is the fallback when no result
     * matches.
     */
    private final List<PublishSubject<Boolean>> pending = new ArrayList<>();
    /**
     * For each waiting subject, the permissions it was missing when it asked.
     */
    private final Map<PublishSubject<Boolean>, String[]> requested = new HashMap<>();

    private PermissionRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context decides the instance; the context passed in later calls is not
     * used.
     */
    public static synchronized PermissionRequest getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionRequest(context);
        }
        return instance;
    }

    public static PermissionRequest with(Context context) {
        return getInstance(context);
    }

    /**
     * Below API 23 permissions are granted at install time, so every permission counts as granted.
     */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> permissions(String[] permissions) {
        return request(permissions);
    }

    public Observable<Boolean> request(final String... permissions) {
        final List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
        }
        // If permissions is null, empty or fully granted, the answer is true and no activity is
        // started.
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        final PublishSubject<Boolean> subject = PublishSubject.create();
        synchronized (pending) {
            pending.add(subject);
            requested.put(subject, missing.toArray(new String[0]));
        }
        // Nothing is asked until someone subscribes, and each subscription starts ShadowActivity
        // again.
        return subject.doOnSubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
                Intent intent = new Intent(context, ShadowActivity.class);
                intent.putExtra("permissions", missing.toArray(new String[0]));
                // NEW_TASK is needed because the activity is started from the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * From ShadowActivity: the requests that asked for these permissions hear whether all are granted now.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty or null result, for example a cancelled request, counts as denied. {GRANTED,
        // DENIED} gives false.
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        List<PublishSubject<Boolean>> subjects = new ArrayList<>();
        synchronized (pending) {
            for (PublishSubject<Boolean> subject : pending) {
                if (covers(permissions, requested.get(subject))) {
                    subjects.add(subject);
                }
            }
            // If no subject's permissions are all in the answer, the oldest waiting subject gets
            // it.
            if (subjects.isEmpty() && !pending.isEmpty()) {
                subjects.add(pending.get(0));
            }
            pending.removeAll(subjects);
            for (PublishSubject<Boolean> subject : subjects) {
                requested.remove(subject);
            }
        }
        // The answers are emitted outside the lock, so subscribers that start a new request do not
        // run while it is held.
        for (PublishSubject<Boolean> subject : subjects) {
            subject.onNext(allGranted);
            subject.onCompleted();
        }
    }

    /**
     * A subject matches when the answered permissions include all of its asked ones: asked
     * {CAMERA} and answered {CAMERA, RECORD_AUDIO} match. A null array on either side never
     * matches.
     */
    private static boolean covers(String[] answered, String[] asked) {
        if (answered == null || asked == null) {
            return false;
        }
        return Arrays.asList(answered).containsAll(Arrays.asList(asked));
    }
}
