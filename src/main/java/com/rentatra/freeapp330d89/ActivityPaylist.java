/*
 * Shows a one-line payment status built from G.payid and G.payiscomplate.
 */
package com.rentatra.freeapp330d89;

import android.os.Bundle;
import android.widget.TextView;

import com.rentatra.myclass.G;

/** Shows this device's payment state as the pay check left it in G. */
public class ActivityPaylist extends ActivityEnhanced {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paylist);
        TextView txtstate_paylist = findViewById(R.id.txtstate_paylist);
        // Only the value 1 counts as paid; 0, which is the default before any check, and every
        // other value read as not paid.
        String state = G.payiscomplate == 1 ? "paid" : "not paid";
        txtstate_paylist.setText("Payment " + G.payid + ": " + state);
    }
}
