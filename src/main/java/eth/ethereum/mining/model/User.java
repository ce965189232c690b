/*
 * Plain mutable holder for a uid, an emailWallet string, the lastClaimed and lastDaily strings,
 * and three int counters: score, totalClaimed and numberDaily. No constructor is declared, so the
 * implicit one leaves the strings null and the counters at 0 until the setters run. No setter
 * checks its value.
 */
package eth.ethereum.mining.model;

public class User {

    private String uid;
    private String emailWallet;
    private String lastClaimed;
    private String lastDaily;
    private int score;
    private int totalClaimed;
    private int numberDaily;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLastClaimed() {
        return lastClaimed;
    }

    public void setLastClaimed(String lastClaimed) {
        this.lastClaimed = lastClaimed;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) { this.score = score; }

    public int getTotalClaimed() { return totalClaimed; }

    public void setTotalClaimed(int totalClaimed) { this.totalClaimed = totalClaimed; }

    public String getEmailWallet() {
        return emailWallet;
    }

    public void setEmailWallet(String emailWallet) {
        this.emailWallet = emailWallet;
    }

    public String getLastDaily() {
        return lastDaily;
    }

    public void setLastDaily(String lastDaily) {
        this.lastDaily = lastDaily;
    }

    public int getNumberDaily() {
        return numberDaily;
    }

    public void setNumberDaily(int numberDaily) {
        this.numberDaily = numberDaily;
    }
}
