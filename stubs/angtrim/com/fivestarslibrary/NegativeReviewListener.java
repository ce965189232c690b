// Stand-in for the FiveStarsDialog library's NegativeReviewListener: told about a low rating.
package angtrim.com.fivestarslibrary;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
