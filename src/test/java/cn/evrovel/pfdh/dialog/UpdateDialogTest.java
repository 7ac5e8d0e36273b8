/*
 * Writes a forced update into the server's business versionInfo, re-initializes the app so the
 * config with that entry is fetched, then opens the update dialog from TestActivity's button. The
 * test checks the dialog's texts, the hidden close button and the DownloadManager request that the
 * update button queues, and that the dialog stays open afterwards.
 */
package cn.evrovel.pfdh.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.feature.update.dialog.UpdateDialog;
import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.ui.activity.TestActivity;
import cn.evrovel.pfdh.util.AppHelper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update dialog shows the newer version that the global config carries and downloads it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    @Test
    public void aForcedNewerVersionCannotBeClosedAndIsDownloaded() throws Exception {
        JsonObject version = GameServer.state().getAsJsonObject("business").getAsJsonObject("versionInfo");
        // The values set here reappear below in the dialog's title, its content and the download
        // request's URI.
        version.addProperty("versionCode", 99);
        version.addProperty("versionName", "2.0.0");
        version.addProperty("content", "修复了若干问题");
        version.addProperty("downloadUrl", "https://cdn.example/app-2.0.0.apk");
        version.addProperty("forceUpdate", 1);
        // initApp runs after the edit so the fetched config carries the new version, and settle
        // lets that finish before the activity starts.
        AppHelper.initApp(RuntimeEnvironment.getApplication());
        AppDriver.settle();
        Activity panel = AppDriver.start(TestActivity.class);

        panel.findViewById(R.id.btn_update_new).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog);
        assertEquals("发现新版本 2.0.0", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复了若干问题", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
        // forceUpdate 1 hides the close button, so the dialog offers no way out.
        assertEquals(View.GONE, update.findViewById(R.id.iv_close).getVisibility());

        update.findViewById(R.id.tv_update).performClick();
        DownloadManager downloads = (DownloadManager) panel.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued, and its URI is the downloadUrl from the config.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://cdn.example/app-2.0.0.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // Starting the download does not dismiss a forced update.
        assertTrue("a forced update stays", update.isShowing());
    }
}
