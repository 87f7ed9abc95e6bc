/*
 * Recursively applies one typeface and one text size to every TextView under a view group. This
 * includes subclasses such as Button and EditText. Any exception is printed and the walk stops.
 */
package com.lorlerel.popular;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontHelper
{
    public static void persianizer(ViewGroup viewGroup,Typeface TYPEFACE,float FONTSIZE)
    {
        try
        {
            int childcount = viewGroup.getChildCount();
            for(int i=0;i<childcount;i++)
            {
                View child = viewGroup.getChildAt(i);
                // The ViewGroup check comes first, so nested layouts are walked rather than
                // skipped.
                if(child instanceof ViewGroup)
                {
                    persianizer((ViewGroup)child,TYPEFACE,FONTSIZE);
                }
                else if(child instanceof TextView)
                {
                    ((TextView) child).setTypeface(TYPEFACE);
                    ((TextView) child).setTextSize(FONTSIZE);
                }

            }
        }
        catch (Exception ex){ex.printStackTrace();}

    }

}
