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
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlerel.downloadmanager.DownloadRequest;
import com.lorlerel.downloadmanager.OnDownloadCompleteListener;
import com.rentatra.myclass.G;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** J7: the update icon, its dialog, the download with progress, and the install check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static ActivityMain start(String updateurl) throws Exception {
        JSONObject config = AppRule.config("http://appbuilder.example", "");
        config.getJSONObject("appdata").put("update", 2.0).put("updateurl", updateurl);
        ActivityMain activity = AppRule.start(config);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgupdateapp_main).getVisibility());
        activity.findViewById(R.id.imgupdateapp_main).performClick();
        AppRule.idle();
        return activity;
    }

    private static Dialog updateDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) dialog.findViewById(R.id.new_version)).getText().toString());
        return dialog;
    }

    /** Taps the update icon and the dialog's Update; returns the download dialog's texts until it closes. */
    private static Set<String> download(ActivityMain activity) throws Exception {
        activity.findViewById(R.id.imgupdateapp_main).performClick();
        AppRule.idle();
        updateDialog("Version 2.0 is here").findViewById(R.id.btnupdate_dialogupdate).performClick();
        assertTrue(activity.dialog.isShowing());
        TextView size = activity.dialog.findViewById(R.id.txtsize_dialogdownload);
        Set<String> progress = new LinkedHashSet<>();
        assertTrue(AppRule.await(() -> {
            progress.add(size.getText().toString());
            return !activity.dialog.isShowing();
        }));
        progress.remove("");
        return progress;
    }

    @Test
    public void updateDownloadsWithProgressAndInstallsOnlyAnApkSignedAlike() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, 400 * 1024);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 4; i++) {
                    out.write(new byte[100 * 1024]);
                    out.flush();
                    Thread.sleep(300);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
        try {
            String url = AppRule.address(server) + "/app.apk";
            ActivityMain activity = start(url + "##Version 2.0 is here");
            Dialog dialog = updateDialog("Version 2.0 is here");
            dialog.findViewById(R.id.btncancle_dialogupdate).performClick();
            assertFalse(dialog.isShowing());

            File old = new File(G.DIR_UPDATE, "old.apk");
            old.getParentFile().mkdirs();
            assertTrue(old.createNewFile());
            Set<String> progress = download(activity);
            assertFalse(old.exists());
            assertTrue(progress.toString(), progress.size() >= 2);
            assertTrue(progress.contains("25% 0.10MB/0.39MB"));
            assertTrue(((ProgressBar) activity.dialog.findViewById(R.id.progress_dialogdownload)).getProgress() > 0);
            File apk = new File(G.DIR_UPDATE, "app.apk");
            assertEquals(400 * 1024, apk.length());
            assertEquals(G.servererror, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // signed like the installed app: handed to the installer
            Signature signature = new Signature(new byte[]{1, 2, 3});
            ShadowPackageManager packages = shadowOf(activity.getPackageManager());
            packages.getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{signature};
            PackageInfo archive = new PackageInfo();
            archive.packageName = activity.getPackageName();
            archive.signatures = new Signature[]{signature};
            packages.setPackageArchiveInfo(apk.getPath(), archive);
            download(activity);
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Uri.fromFile(apk), install.getData());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedDownloadsReportTheirCode() throws Exception {
        ActivityMain activity = start("http://127.0.0.1:9/app.apk##Version 2.0");
        updateDialog("Version 2.0").findViewById(R.id.btnupdate_dialogupdate).performClick();
        assertTrue(AppRule.await(() -> !activity.dialog.isShowing()));
        assertEquals(G.servererror, ShadowToast.getTextOfLatestToast());

        int[] code = {0};
        new DownloadRequest().downloadPath("no url").filepath(G.DIR_UPDATE + "/x").handler(new Handler(Looper.getMainLooper()))
                .listener(new OnDownloadCompleteListener() {
                    @Override
                    public void onDownloadComplete(int downloadedSize, int totalSize, int percent, String downloadPath, String filepath) {
                    }

                    @Override
                    public void onDownloadFail(int failCode) {
                        code[0] = failCode;
                    }
                }).download();
        assertTrue(AppRule.await(() -> code[0] == -2));
    }
}
