/*
 * Runs the version check end to end through UpdateManager, using DomainManager's app management
 * domain after StandIns has started. check sets up both managers for a given version code, starts
 * the check and pumps the main looper until an activity starts or a result toast appears. The
 * tests then inspect the UpdateActivity intent and its dialog, a forced update whose download
 * fails, and the up-to-date case.
 */
package com.nortevio.updateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.nortevio.domain.DomainManager;
import com.sina.ggt.domain.config.PageFactory;
import com.sina.ggt.domain.config.ServerFactory;
import com.sina.ggt.domain.config.ServerType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * The version check against the app management stand-in: an older app is offered the newest
 * version in UpdateActivity, one older than the forced version must update, an up-to-date app is
 * told so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateTest {

    @BeforeClass
    public static void servers() {
        // Runs once, before any test in the class.
        StandIns.start();
    }

    private static Intent check(long versionCode) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Both managers are set up again on every call, so one test can check several version
        // codes in turn.
        DomainManager.init(app, new PageFactory(), new ServerFactory());
        UpdateManager.getInstance().init(app, DomainManager.getDomain(ServerType.APP_MANAGER) + "version/check",
                0, versionCode, String.valueOf(versionCode));
        UpdateManager.getInstance().checkUpdate(true, 0, versionCode, String.valueOf(versionCode));
        // Up to 200 rounds of 25 ms, about five seconds. Each round idles the main looper so that
        // posted results run, then sleeps so that background work can progress.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            String toast = ShadowToast.getTextOfLatestToast();
            // The check_up_tip toast does not end the wait. A started activity or any other toast
            // does, and a toast on its own makes check return null.
            if (started != null || (toast != null && !toast.equals(app.getString(com.soltetec.plutostars.R.string.check_up_tip)))) {
                return started;
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void anOlderAppIsOfferedTheNewestVersion() throws Exception {
        Intent intent = check(120);

        assertNotNull(intent);
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        // The result reaches UpdateActivity as a parcelable extra under "update_result".
        UpdateAppResult result = intent.getParcelableExtra("update_result");
        assertEquals(200, result.versionCode);
        assertEquals("2.0.0", result.versionId);
        assertFalse(result.forceUpdate);
        assertTrue(result.url, result.url.endsWith("/apk/com.soltetec.plutostars/200"));

        // Starting the activity with that intent must show a dialog whose message is the result's
        // description.
        Robolectric.buildActivity(UpdateActivity.class, intent).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(result.description, shadowOf(dialog).getMessage().toString());
    }

    /** The package of a forced update cannot be fetched: the wait ends and the user is told so. */
    @Test
    public void aForcedUpdateWhosePackageFailsToDownloadIsReported() throws Exception {
        Intent intent = check(100);
        UpdateAppResult forced = intent.getParcelableExtra("update_result");
        // a version that the server does not hold
        forced.url = forced.url.replace("/200", "/300");
        // The extra is rewritten before the activity starts, so only the download URL differs from
        // the checked result.
        intent.putExtra("update_result", forced);
        Application app = RuntimeEnvironment.getApplication();
        // Grants both storage permissions and reports external storage as mounted before the
        // activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        // Clicking the positive button starts the download, and the loop then waits up to about
        // five seconds for the activity to finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("still waiting for the download", activity.isFinishing());
        assertEquals(app.getString(com.soltetec.plutostars.R.string.download_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionsBelowTheForcedOneMustUpdateAndCurrentOnesAreToldSo() throws Exception {
        UpdateAppResult forced = check(100).getParcelableExtra("update_result");
        // At 100 the update is forced, while at 120 it is not, so the forced version is above 100
        // and at most 120.
        assertTrue(forced.forceUpdate);

        // 201 is above the offered 200, so no activity starts and the toast must be the up-to-date
        // text.
        assertNull(check(201));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
