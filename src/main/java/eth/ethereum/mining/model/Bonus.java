/*
 * Describes the schema of the bonus table and holds one row of it as a plain mutable object.
 * DatabaseHelper runs CREATE_TABLE when the database is first created and seeds row id 1 with
 * zeros. It writes epoch-second values into claim, booster1 and booster2. It rebuilds a Bonus from
 * a query through the five-argument constructor.
 */
package eth.ethereum.mining.model;

public class Bonus {
    public static final String TABLE_NAME = "btcfaucet";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_CLAIM = "claim";
    public static final String COLUMN_BOOSTER1 = "booster1";
    public static final String COLUMN_BOOSTER2 = "booster2";

    /**
     * id is an auto-increment key, yet DatabaseHelper inserts and addresses the row with an
     * explicit id of 1.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_COUNT + " INTEGER,"
            + COLUMN_CLAIM + " INTEGER,"
            + COLUMN_BOOSTER1 + " INTEGER,"
            + COLUMN_BOOSTER2 + " INTEGER"

            + ")";

    private int id;
    private int count;
    private int claim;
    private int booster1;
    private int booster2;

    /**
     * The no-argument constructor leaves every field at 0.
     */
    public Bonus() {
    }

    public Bonus( int id, int count,int claim,  int booster1, int booster2) {
        this.id = id;
        this.count = count;
        this.claim = claim;
        this.booster1 = booster1;
        this.booster2 = booster2;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getClaim() {
        return claim;
    }

    public void setClaim(int claim) {
        this.claim = claim;
    }

    public int getBooster1() {
        return booster1;
    }

    public void setBooster1(int booster1) {
        this.booster1 = booster1;
    }

    public int getBooster2() {
        return booster2;
    }

    public void setBooster2(int booster2) {
        this.booster2 = booster2;
    }
}
