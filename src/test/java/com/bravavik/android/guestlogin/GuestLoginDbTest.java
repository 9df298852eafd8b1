/*
 * Saves guest records straight into GuestLoginDb and checks two rules: one row is kept per open
 * id, and load returns the guest saved most recently.
 */
package com.bravavik.android.guestlogin;

import static org.junit.Assert.assertEquals;


import com.bravavik.android.guestdb.GuestLoginDb;
import com.bravavik.android.user.LoginTestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuestLoginDbTest {

    /** D18: guests are kept one row per open id; the latest saved is the current one. */
    @Test
    public void guestsAreUpsertedAndTheLatestIsCurrent() throws Exception {
        LoginTestRun.start();
        GuestLoginRet first = new GuestLoginRet();
        first.open_id = "G000000000000000000000001";
        first.guestToken = "token-1";
        GuestLoginDb.save(first);
        // The 5 ms sleeps keep consecutive saves from sharing the same moment.
        Thread.sleep(5);
        GuestLoginRet second = new GuestLoginRet();
        second.open_id = "G000000000000000000000002";
        second.guestToken = "token-2";
        GuestLoginDb.save(second);
        assertEquals("G000000000000000000000002", GuestLoginDb.load().open_id);

        Thread.sleep(5);
        first.guestToken = "token-3";
        // Saving the first open id again replaces its row, so the count stays 2 and that guest
        // becomes current with its new token.
        GuestLoginDb.save(first);
        assertEquals(2, GuestLoginDb.count());
        GuestLoginRet current = GuestLoginDb.load();
        assertEquals("G000000000000000000000001", current.open_id);
        assertEquals("token-3", current.guestToken);
        // ret comes back 0 even though the test never set it.
        assertEquals(0, current.ret);
    }
}
