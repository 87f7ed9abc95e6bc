/*
 * Shows long toasts whose view is a padded TextView with white text on a black or red background.
 * Each toast is built and shown inside a runnable posted to the given handler.
 */
package com.rentatra.myclass;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

/** Black and red toasts, posted through a handler so that worker threads can show them. */
public class CustomToast {

    public void Blacktoast(Context context, String message, Handler handler) {
        show(context, message, handler, Color.BLACK);
    }

    public void Redtoast(Context context, String message, Handler handler) {
        show(context, message, handler, 0xFFC62828);
    }

    /**
     * The handler must belong to a looper thread, such as G.handler on the main looper, because
     * the toast is made inside the posted runnable. The padding values are pixels.
     */
    private void show(final Context context, final String message, Handler handler, final int background) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                TextView text = new TextView(context);
                text.setText(message);
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(background);
                text.setPadding(24, 16, 24, 16);
                toast.setView(text);
                toast.show();
            }
        });
    }
}
