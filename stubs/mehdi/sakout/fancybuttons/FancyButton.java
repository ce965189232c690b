// Stand-in for the FancyButtons library: a plain Button that can also draw a coloured border.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {
    private int color;
    private Integer border;

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() instanceof ColorDrawable) {
            color = ((ColorDrawable) getBackground()).getColor();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        if (border == null) {
            super.setBackgroundColor(color);
        } else {
            setBorderColor(border);
        }
    }

    public void setBorderColor(int color) {
        border = color;
        GradientDrawable d = new GradientDrawable();
        d.setColor(this.color);
        // Always draws a fixed 2dp stroke, while the library draws its border at the width set by
        // setBorderWidth.
        d.setStroke((int) (2 * getResources().getDisplayMetrics().density), color);
        setBackground(d);
    }
}
