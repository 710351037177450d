/*
 * Checks that resuming the main screen registers an IM account on the backend for the local user
 * ID. setup runs the activity through create, start and resume.
 */
package com.talvovo.dy.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvovo.dy.Backend;
import com.talvovo.dy.model.TeamManager;
import com.talvovo.dy.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The old main screen registers a throw-away IM account with the IM server API on resume. */
@RunWith(RobolectricTestRunner.class)
public class ThrowAwayAccountTest {

    @Test
    public void resumeRegistersAThrowAwayImAccount() throws Exception {
        Store store = Backend.get().store;
        Robolectric.buildActivity(MainActivity.class).setup();
        String uid = TeamManager.Local_User_UID;
        assertFalse(uid.isEmpty());
        // Registration lands asynchronously, so the store is polled under its lock until the ID
        // appears; the stored value must then be the fixed 123456.
        assertTrue(Backend.idleUntil(() -> {
            synchronized (store) {
                return store.nimAccounts.containsKey(uid);
            }
        }));
        assertEquals("123456", store.nimAccounts.get(uid));
    }
}
