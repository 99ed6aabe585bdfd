/*
 * Shows a message by inflating a bar layout into the activity's content frame, tinting its
 * container by the type code and wiring its close button to remove that same bar. Each call adds a
 * new bar, so earlier bars stay until their own button is pressed.
 */
package quavoza.com.snackbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A message bar over the bottom of an activity's content, coloured by type, closed by its button.
 */
public final class SnackBar {

    private SnackBar() {
    }

    public static void show(Activity activity, String message, int type) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        // Passing the content frame with attachToRoot false gives the bar that parent's layout
        // params without adding it yet; addView below does that.
        final View bar = LayoutInflater.from(activity).inflate(R.layout.snackbar_bottom_layout, content, false);
        ((TextView) bar.findViewById(R.id.snack_bar_tv_message)).setText(message);

        int color = type == 1 ? R.color.snackBarColorNotificationWaring
                : type == 2 ? R.color.snackBarColorNotificationError
                : R.color.snackBarColorNotificationSuccess;
        bar.findViewById(R.id.snack_bar_message_container).setBackgroundColor(activity.getResources().getColor(color));

        bar.findViewById(R.id.snack_bar_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener removes only the bar it was made for, since both bar and content
                // are captured.
                content.removeView(bar);
            }
        });
        content.addView(bar);
    }
}
