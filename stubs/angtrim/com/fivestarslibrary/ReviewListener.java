// Stand-in for the FiveStarsDialog library's ReviewListener: told about a high rating.
package angtrim.com.fivestarslibrary;

public interface ReviewListener {
    void onReview(int stars);
}
