/*
 * Draws a Button as a filled oval with white, centered text and switches to a second fill color
 * while it is pressed, all built in code with no drawable resources.
 */
package com.lorlerel.floatingbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/** A round floating button: a solid circle, darker while pressed, with its text on it. */
public class AddFloatingActionButton extends Button {

    public AddFloatingActionButton(Context context) {
        this(context, null);
    }

    public AddFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        StateListDrawable background = new StateListDrawable();
        // The pressed state goes first: a StateListDrawable uses the first entry that matches, and
        // the empty set added next matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, circle(0xFF1B5E20));
        background.addState(new int[0], circle(0xFF43A047));
        setBackground(background);
        setTextColor(Color.WHITE);
        // Padding is cleared so the text centers in the whole oval; a view that isn't square makes
        // the oval an ellipse.
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }
}
