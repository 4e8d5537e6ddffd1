/*
 * Builds a toast from the custom_toast layout, puts the message in its text view, and picks a
 * background colour and a platform icon from the type code. The toast is already shown when it is
 * returned, so callers do not call show; the returned toast can still be cancelled.
 */
package com.alredex.custom_toast;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alredex.R;

/**
 * A toast with an icon and a coloured background that tells its kind.
 */
public class Custom_Toast_Activity {

    private static final int SUCCESS = 1;
    private static final int WARNING = 2;
    private static final int ERROR = 3;
    private static final int NOTICE = 4;

    /**
     * Shows message for duration (Toast.LENGTH_SHORT or LENGTH_LONG) and returns the toast. type
     * is 1 success (green), 2 warning (amber), 3 error (red) or 4 notice (blue).
     */
    public static Toast makeText(Context context, String message, int duration, int type) {
        // Inflated with no parent, so the layout's root view gets no layout parameters from the
        // XML.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        ImageView icon = view.findViewById(R.id.toast_icon);
        TextView text = view.findViewById(R.id.toast_text);
        text.setText(message);
        switch (type) {
            case SUCCESS:
                view.setBackgroundColor(Color.parseColor("#2E7D32"));
                icon.setImageResource(android.R.drawable.ic_dialog_info);
                break;
            case WARNING:
                view.setBackgroundColor(Color.parseColor("#E65100"));
                icon.setImageResource(android.R.drawable.ic_dialog_alert);
                break;
            case ERROR:
                view.setBackgroundColor(Color.parseColor("#C62828"));
                icon.setImageResource(android.R.drawable.ic_dialog_alert);
                break;
            case NOTICE:
            // Any other type, including 0 or a negative number, gets the notice look.
            default:
                view.setBackgroundColor(Color.parseColor("#1565C0"));
                icon.setImageResource(android.R.drawable.ic_dialog_info);
                break;
        }
        // Uses the application context, so the toast holds no reference to an activity that may
        // finish while it is on screen.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
        return toast;
    }
}
