/*
 * Describes the schema of the miner table and holds one row of it as a plain mutable object.
 * DatabaseHelper creates the table from CREATE_TABLE, seeds row id 1 with zeros and switches
 * mining between 1 and 0. It stamps timestart in epoch seconds when mining starts or the total
 * changes. It rebuilds a Miner from a query through the six-argument constructor.
 */
package eth.ethereum.mining.model;

public class Miner {
    public static final String TABLE_NAME = "btcminer";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_MINING = "mining";
    public static final String COLUMN_CLAIM = "claim";
    public static final String COLUMN_TOTAL = "total";
    public static final String COLUMN_REVIEW = "review";
    public static final String COLUMN_TIMESTART = "timestart";

    /**
     * claim is declared REAL while every other column is INTEGER; getMiner reads it back with
     * getInt into the int field.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_MINING + " INTEGER,"
            + COLUMN_CLAIM + " REAL,"
            + COLUMN_TOTAL + " INTEGER,"
            + COLUMN_REVIEW + " INTEGER,"
            + COLUMN_TIMESTART + " INTEGER"
            + ")";

    private int id;
    private int  mining;
    private int claim;
    private int total;
    private int review;
    private int timestart;

    public Miner() {
    }

    /**
     * The argument order matches the column order of CREATE_TABLE, and getMiner passes values
     * positionally in that same order.
     */
    public Miner( int id, int mining,int claim,  int total, int review, int timestart) {
        this.id = id;
        this.mining = mining;
        this.claim = claim;
        this.total = total;
        this.review = review;
        this.timestart = timestart;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMining() {
        return mining;
    }

    public void setMining(int mining) {
        this.mining = mining;
    }

    public int getClaim() {
        return claim;
    }

    public void setClaim(int claim) {
        this.claim = claim;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getReview() {
        return review;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public int getTimestart() {
        return timestart;
    }

    public void setTimestart(int timestart) {
        this.timestart = timestart;
    }
}
