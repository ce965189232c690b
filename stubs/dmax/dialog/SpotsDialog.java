// Stand-in for the SpotsDialog library: builds an AlertDialog with a spinning ProgressBar and "Loading".
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SpotsDialog {
    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AlertDialog build() {
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText("Loading");
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
            AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).create();
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
