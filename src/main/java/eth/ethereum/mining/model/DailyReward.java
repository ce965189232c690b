/*
 * Day and score are fixed at construction. Only status changes afterwards, so a grid entry keeps
 * its day and reward while its state is updated in place; DailyTest reads these getters from the
 * grid's adapter.
 */
package eth.ethereum.mining.model;

/**
 * One day of the daily check-in grid. status is 0 while locked, 1 when it can be claimed and 2
 * once claimed.
 */
public class DailyReward {
    private int day;
    private int score;
    private int status;

    public DailyReward(int day, int score, int status) {
        this.day = day;
        this.score = score;
        this.status = status;
    }

    public int getDay() {
        return day;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
