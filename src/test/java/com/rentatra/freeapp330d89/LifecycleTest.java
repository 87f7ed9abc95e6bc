/*
 * Drives ActivityMain under Robolectric through three lifecycle paths: the back key, the repeating
 * alarm that starts BgService, and the forwarding of permission results as a broadcast. Each test
 * starts a fresh activity through Launcher with the same site and an empty second config argument.
 * Each test then checks the outcome through Robolectric shadows instead of real system services.
 */
package com.rentatra.freeapp330d89;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.rentatra.models.BgService;
import com.rentatra.myclass.G;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The back key, the background service alarm, the permission results. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    private static ActivityMain start() throws Exception {
        return Launcher.start(Launcher.config("http://appbuilder.example", ""));
    }

    @Test
    public void backGoesBackInTheWebViewElseCloses() throws Exception {
        ActivityMain activity = start();
        WebView web = activity.findViewById(R.id.webView_main);
        // While the WebView has history, the back key must step it back exactly once and leave the
        // activity open; once history is gone, the same key finishes the activity.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startSetsTheRepeatingServiceAlarm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        start();
        // The alarm is read back from the shadow AlarmManager right after start(), so the activity
        // must schedule it during start-up.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(G.bgservicetime, alarm.interval);
        // The PendingIntent must be a service PendingIntent, and its saved intent must name
        // BgService.
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BgService.class.getName(), service.getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isService());
        // getServiceInfo throws NameNotFoundException when a service is not declared in the
        // manifest, so this line checks that BgService is declared.
        app.getPackageManager().getServiceInfo(new ComponentName(app, BgService.class), 0);
        // The service is built from the alarm's own intent and given one start command; it must
        // then have called stopSelf, so each firing is one bounded run.
        BgService started = Robolectric.buildService(BgService.class, service).create().startCommand(0, 1).get();
        assertTrue(shadowOf(started).isStoppedBySelf());
    }

    @Test
    public void permissionResultsAreBroadcast() throws Exception {
        ActivityMain activity = start();
        String[] permissions = {"android.permission.READ_PHONE_STATE"};
        int[] results = {0};
        // Request code 7 and a granted result (0 is PackageManager.PERMISSION_GRANTED) must come
        // back unchanged in the broadcast's extras; only the first broadcast sent since start is
        // read, so no earlier broadcast may precede it.
        activity.onRequestPermissionsResult(7, permissions, results);
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("PERMISSION_RECEIVER", broadcast.getAction());
        assertEquals(7, broadcast.getIntExtra("requestCode", 0));
        assertArrayEquals(permissions, broadcast.getStringArrayExtra("permissions"));
        assertArrayEquals(results, broadcast.getIntArrayExtra("grantResults"));
    }
}
