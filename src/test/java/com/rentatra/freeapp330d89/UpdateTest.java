/*
 * Checks ActivityMain's update flow. An appdata update value with an updateurl of the form
 * file##label makes the update icon visible. Tapping the icon opens a dialog showing the label,
 * and its update button downloads the file with a progress dialog. The app starts the installer
 * only when the archive's signatures match the installed app's. tap() records every distinct text
 * of the download dialog's size field until that dialog closes.
 */
package com.rentatra.freeapp330d89;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentatra.myclass.G;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The update icon, its dialog, the download with progress, and the install check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static ActivityMain start(String file) throws Exception {
        JSONObject config = Launcher.config("http://appbuilder.example", "");
        // The updateurl holds the file address and, after ##, the text the dialog shows as the new
        // version.
        config.getJSONObject("appdata").put("update", 2.0).put("updateurl", file + "##Version 2.0");
        ActivityMain activity = Launcher.start(config);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgupdateapp_main).getVisibility());
        return activity;
    }

    /** Taps the update icon, then a button of its dialog; returns the download dialog's texts until it closes. */
    private static Set<String> tap(ActivityMain activity, int button) throws Exception {
        activity.findViewById(R.id.imgupdateapp_main).performClick();
        Launcher.idle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Version 2.0", ((TextView) update.findViewById(R.id.new_version)).getText().toString());
        update.findViewById(button).performClick();
        // Either button must close the update dialog at once.
        assertFalse(update.isShowing());
        // activity.dialog is read right after the tap, so the download dialog must exist by then
        // even after a cancel.
        TextView size = activity.dialog.findViewById(R.id.txtsize_dialogdownload);
        // A LinkedHashSet keeps each distinct text once, in the order first seen; the empty text
        // shown before any progress is removed afterwards.
        Set<String> progress = new LinkedHashSet<>();
        assertTrue(Launcher.await(() -> {
            progress.add(size.getText().toString());
            return !activity.dialog.isShowing();
        }));
        progress.remove("");
        return progress;
    }

    @Test
    public void updateDownloadsWithProgressAndInstallsOnlyAnApkSignedAlike() throws Exception {
        HttpServer server = Launcher.serve(Map.of("/app.apk", new byte[400 * 1024]));
        ActivityMain activity = start(Launcher.address(server) + "/app.apk");
        // Cancel starts no download, so no size text ever appears.
        assertTrue(tap(activity, R.id.btncancle_dialogupdate).isEmpty());

        // A stale file in the update directory must be deleted before the new download.
        File old = new File(G.DIR_UPDATE, "old.apk");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        Set<String> progress = tap(activity, R.id.btnupdate_dialogupdate);
        assertFalse(old.exists());
        // The file is 400 KiB, 409600 bytes, which is 0.39 MB of 1048576 bytes; at 25% the 102400
        // bytes read are 0.0977 MB, shown rounded as 0.10MB.
        assertTrue(progress.toString(), progress.size() >= 2 && progress.contains("25% 0.10MB/0.39MB"));
        assertTrue(((ProgressBar) activity.dialog.findViewById(R.id.progress_dialogdownload)).getProgress() > 0);
        File apk = new File(G.DIR_UPDATE, "app.apk");
        assertEquals(400 * 1024, apk.length());
        // Without matching signatures the download ends with the server-error toast and no
        // installer is started.
        assertEquals(G.servererror, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // signed like the installed app: handed to the installer
        Signature[] signatures = {new Signature(new byte[]{1, 2, 3})};
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // The installed package and the downloaded archive now report the same signature array,
        // which the app compares before it starts the install.
        packages.getInternalMutablePackageInfo(activity.getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.signatures = signatures;
        packages.setPackageArchiveInfo(apk.getPath(), archive);
        tap(activity, R.id.btnupdate_dialogupdate);
        server.stop(0);
        // The install intent must point at the downloaded file with the package-archive MIME type.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedDownloadsReportTheirCode() throws Exception {
        // An address where nothing answers and a string that is not a URL must each fail, and the
        // log line must name the exception's simple class name.
        String[][] cases = {{"http://127.0.0.1:9/app.apk", "IOException"}, {"no url", "MalformedURLException"}};
        for (String[] c : cases) {
            tap(start(c[0]), R.id.btnupdate_dialogupdate);
            assertEquals(G.servererror, ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowLog.getLogsForTag(G.APP_LOG).stream().anyMatch(log -> log.msg.equals("onDownloadFail " + c[1])));
        }
    }
}
