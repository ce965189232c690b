/*
 * Runs DatabaseHelper under Robolectric on the test application. Updates change nothing until
 * insertInitMiner or insertInitBonus has made row 1, and inserting the same row twice is refused.
 * getMiner and getBonus read row 1 back and give null for id 2.
 */
package eth.ethereum.mining.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eth.ethereum.mining.model.Bonus;
import eth.ethereum.mining.model.Miner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store: one miner row and one bonus row, made once, updated and read back. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final DatabaseHelper store = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void minerRow() {
        assertNull(store.getMiner(1));
        // With no row yet, the update gives 0; it gives 1 once the row exists.
        assertEquals(0, store.updateMining(1));
        assertEquals(1, store.insertInitMiner());
        // A second insert of the same row is refused with -1.
        assertEquals(-1, store.insertInitMiner());
        long now = System.currentTimeMillis() / 1000;
        assertEquals(1, store.updateMining(1));
        Miner miner = store.getMiner(1);
        assertEquals(1, miner.getMining());
        assertTrue(Math.abs(miner.getTimestart() - now) < 5);
        assertEquals(1, store.updateTotal(42));
        // Stopping sets mining to 0 but leaves timestart non-zero and total at 42, as the reads
        // below check.
        assertEquals(1, store.updateMining(0));
        miner = store.getMiner(1);
        assertEquals(0, miner.getMining());
        assertEquals(42, miner.getTotal());
        assertTrue(miner.getTimestart() > 0);
        assertNull(store.getMiner(2));
    }

    @Test
    public void bonusRow() {
        assertEquals(1, store.insertInitBonus());
        assertEquals(1, store.updateBonus(3, 1));
        Bonus bonus = store.getBonus(1);
        assertEquals(3, bonus.getCount());
        assertTrue(bonus.getBooster1() > 0);
        assertEquals(0, bonus.getClaim());
        assertEquals(1, store.updateBonus(4, 0));
        // The reset variant sets count to 5, clears booster1 to 0 and stamps claim with a positive
        // value.
        assertEquals(1, store.updateResetBonus(5, 1));
        bonus = store.getBonus(1);
        assertEquals(5, bonus.getCount());
        assertEquals(0, bonus.getBooster1());
        assertTrue(bonus.getClaim() > 0);
        // A second argument of 9 is still accepted: one row changes and count becomes 6.
        assertEquals(1, store.updateBonus(6, 9));
        assertEquals(6, store.getBonus(1).getCount());
        assertNull(store.getBonus(2));
    }
}
