/*
 * A base activity that records itself in G.currentActivity each time it resumes, and offers width
 * and height fields.
 */
package com.rentatra.freeapp330d89;

import android.app.Activity;

import com.rentatra.myclass.G;

/** The app's base activity: the screen size, and the activity in front in G.currentActivity. */
public class ActivityEnhanced extends Activity {

    public int width, height;

    @Override
    protected void onResume() {
        super.onResume();
        // The most recently resumed screen wins, and nothing here clears the field.
        G.currentActivity = this;
    }
}
