/*
 * Runs ActivityMain's pay check against stubs/ApiServer.java, started as a separate Java process
 * on a free port. The stub reads a temp data file on every request, so the tests rewrite that file
 * between taps. pay() taps the pay icon, waits until ActivityPaylist is started, checks that the
 * progress dialog has closed, builds that activity from the intent and returns its state text.
 */
package com.rentatra.freeapp330d89;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.rentatra.myclass.G;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pay check against the API stub (stubs/ApiServer.java), and the pay list screen. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The stub's token T and the tblpay table with eight columns, iscomplete last; each test
     * appends its rows after this header.
     */
    private static final String HEAD = "token=T\ntable=tblpay\ncolumns=id,device_code,main_package,a,b,c,d,iscomplete\n";

    private Process api;
    private Path data;
    private int port;

    @Before
    public void startApiStub() throws Exception {
        // Binding port 0 picks a free port, and the socket is closed again so that the stub can
        // bind the same port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        data = Files.createTempFile("api", ".txt");
        // The only row belongs to another device, so until the file is rewritten the app finds no
        // record of its own.
        Files.writeString(data, HEAD + "row=9,other-device,com.rentatra.freeapp330d89,1,2,3,4,1\n");
        api = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java", "" + port, data.toString()).start();
        // Reading one line waits for the stub's start-up message, so no request is sent before the
        // stub is listening.
        new BufferedReader(new InputStreamReader(api.getInputStream())).readLine();
    }

    @After
    public void stopApiStub() {
        api.destroy();
    }

    private ActivityMain start(String token) throws Exception {
        JSONObject config = Launcher.config("http://appbuilder.example", "");
        // Only the API address and the token are added to the shared config; the stub compares
        // this token with its own.
        config.put("apiaddress", "http://127.0.0.1:" + port + "/api").put("token", token);
        return Launcher.start(config);
    }

    /** Taps the pay icon; returns the pay list screen's text. */
    private static String pay(ActivityMain activity) throws Exception {
        activity.findViewById(R.id.imgpayment_main).performClick();
        Intent[] next = new Intent[1];
        // The started intent is kept in a one-element array because the lambda cannot assign to a
        // local variable.
        assertTrue(Launcher.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(ActivityPaylist.class.getName(), next[0].getComponent().getClassName());
        Launcher.idle();
        assertFalse(activity.progresspay.isShowing());
        ActivityPaylist paylist = Robolectric.buildActivity(ActivityPaylist.class, next[0]).setup().get();
        return ((TextView) paylist.findViewById(R.id.txtstate_paylist)).getText().toString();
    }

    @Test
    public void payListShowsThisDevicesRecord() throws Exception {
        // The permission, the device id and the Bluetooth address are set before start, because
        // the device code checked below must begin with the id followed by the address.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:AA:BB:CC");
        ActivityMain activity = start("T");

        // Only the other device's row exists yet, so the list says not paid.
        assertTrue(pay(activity).endsWith("not paid"));
        assertTrue(G.dvcode, G.dvcode.startsWith("356938035643809" + "00:11:22:AA:BB:CC"));

        // Rows keyed by this device's code reach the screen with their id and state: iscomplete 0
        // gives "Payment 5: not paid", and 1 gives "Payment 6: paid".
        Files.writeString(data, HEAD + "row=5," + G.dvcode + ",com.rentatra.freeapp330d89,1,2,3,4,0\n");
        assertEquals("Payment 5: not paid", pay(activity));
        Files.writeString(data, HEAD + "row=6," + G.dvcode + ",com.rentatra.freeapp330d89,1,2,3,4,1\n");
        assertEquals("Payment 6: paid", pay(activity));
    }

    @Test
    public void tokenErrorClosesTheAppAndNoServerOpensThePayList() throws Exception {
        // With a wrong token the stub answers Status Error; the app must then finish itself and
        // toast G.secure followed by " 1".
        ActivityMain activity = start("wrong");
        activity.findViewById(R.id.imgpayment_main).performClick();
        assertTrue(Launcher.await(activity::isFinishing));
        Launcher.idle();
        assertEquals(G.secure + " 1", ShadowToast.getTextOfLatestToast());

        // With the stub stopped and waited for, the request fails, yet the pay list still opens
        // and says not paid.
        api.destroy();
        api.waitFor();
        assertTrue(pay(start("T")).endsWith("not paid"));
    }
}
