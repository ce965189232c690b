/*
 * Holds a mining on/off flag and two time values kept as strings, all set through the only
 * constructor and changeable through setters; nothing here parses or checks the strings, so any
 * format or null passes through.
 */
package eth.ethereum.mining.model;

public class Mining {
    private boolean isMining;
    private String lastStart;
    private String currentTime;

    public Mining(boolean isMining, String lastStart, String currentTime) {
        this.isMining = isMining;
        this.lastStart = lastStart;
        this.currentTime = currentTime;
    }


    public boolean isMining() {
        return isMining;
    }

    public void setMining(boolean mining) {
        isMining = mining;
    }

    public String getLastStart() {
        return lastStart;
    }

    public void setLastStart(String lastStart) {
        this.lastStart = lastStart;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
