// Stand-in for the FiveStarsDialog library: an AlertDialog asking for a one-to-five star rating.
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;

public class FiveStarsDialog {
    private final Context context;
    private String rateText, title;
    private boolean forceMode;
    private int upperBound = 3, calls;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;

    /**
     * supportEmail is ignored here, while the library sends a low rating's feedback by email to
     * that address.
     */
    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        negativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        reviewListener = listener;
        return this;
    }

    public void showAfter(int times) {
        // The count lives in this object only, while the library keeps its count in shared
        // preferences across launches.
        if (calls++ < times) {
            return;
        }
        RatingBar bar = new RatingBar(context);
        bar.setNumStars(5);
        bar.setStepSize(1);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(bar, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        new AlertDialog.Builder(context).setTitle(title).setMessage(rateText).setView(frame)
                .setCancelable(!forceMode).setPositiveButton(android.R.string.ok, (d, which) -> {
                    int stars = (int) bar.getRating();
                    if (stars <= upperBound) {
                        if (negativeReviewListener != null) {
                            negativeReviewListener.onNegativeReview(stars);
                        }
                    } else if (reviewListener != null) {
                        reviewListener.onReview(stars);
                    }
                }).show();
    }
}
