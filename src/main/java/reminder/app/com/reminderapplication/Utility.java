/*
 * Applies the bundled font asset to the given TextView, loading a new Typeface from assets on
 * every call.
 */
package reminder.app.com.reminderapplication;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class Utility {
    public static void setFont(Context context, TextView myTextView){
        Typeface typeFace= Typeface.createFromAsset(context.getAssets(), "font/tt0248m.ttf");
        myTextView.setTypeface(typeFace);
    }
}
