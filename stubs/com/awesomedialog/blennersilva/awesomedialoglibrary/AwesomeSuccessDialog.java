// Stand-in for the AwesomeDialog library's AwesomeSuccessDialog: a chainable wrapper around an AlertDialog.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.Button;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeSuccessDialog {
    private final Context context;
    private CharSequence title, message, buttonText;
    private int circleColor, icon, iconColor, buttonColor, buttonTextColor;
    private Closure closure;
    private boolean cancelable = true;
    private AlertDialog dialog;

    public AwesomeSuccessDialog(Context context) {
        this.context = context;
        buttonText = context.getString(android.R.string.ok);
    }

    public AwesomeSuccessDialog setTitle(int title) {
        this.title = context.getString(title);
        return this;
    }

    public AwesomeSuccessDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AwesomeSuccessDialog setMessage(int message) {
        return setMessage(context.getString(message));
    }

    public AwesomeSuccessDialog setColoredCircle(int color) {
        circleColor = color;
        return this;
    }

    public AwesomeSuccessDialog setDialogIconAndColor(int icon, int color) {
        this.icon = icon;
        iconColor = color;
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonText(String text) {
        buttonText = text;
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonbackgroundColor(int color) {
        buttonColor = color;
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonTextColor(int color) {
        buttonTextColor = color;
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonClick(Closure closure) {
        this.closure = closure;
        return this;
    }

    public AwesomeSuccessDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Shows a plain AlertDialog with the icon in its title bar, while the library draws its
        // own layout with a coloured circle header.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(buttonText, (d, which) -> {
                    if (closure != null) {
                        closure.exec();
                    }
                });
        if (icon != 0) {
            Drawable image = context.getDrawable(icon).mutate();
            if (iconColor != 0) {
                image.setTint(color(iconColor));
            }
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(circleColor != 0 ? color(circleColor) : 0);
            builder.setIcon(new LayerDrawable(new Drawable[] {circle, image}));
        }
        dialog = builder.show();
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (buttonColor != 0) {
            button.setBackgroundColor(color(buttonColor));
        }
        if (buttonTextColor != 0) {
            button.setTextColor(color(buttonTextColor));
        }
    }

    @SuppressWarnings("deprecation")
    private int color(int id) {
        return context.getResources().getColor(id);
    }
}
