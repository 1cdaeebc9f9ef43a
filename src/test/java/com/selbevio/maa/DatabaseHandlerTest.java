/*
 * Tests of DatabaseHandler's duplicate rules and name lookups, run against a fresh handler on the
 * Robolectric application. Names containing an apostrophe are used throughout, so every lookup by
 * name has to handle the quote. The rows helper counts table rows directly, which checks storage
 * without going through the handler's own counting queries.
 */
package com.selbevio.maa;

import static com.selbevio.maa.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.DatabaseUtils;

import com.selbevio.maa.Modals.ContactList;
import com.selbevio.maa.Utils.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The duplicate checks and look-ups by name that every list of the app rests on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * Counts rows straight from SQLite, so a duplicate hidden by a de-duplicating query would
     * still be counted here.
     */
    static long rows(DatabaseHandler db, String table) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }

    /** A contact and a category whose names both hold an apostrophe. */
    static ContactList anneInMums() {
        ContactList anne = contact("Anne O'Neil", "111");
        anne.setCategoryName("Mum's");
        anne.setCategoryId("1");
        return anne;
    }

    @Test
    public void eachTableStoresANameAndNumberOnce() {
        DatabaseHandler db = db();
        ContactList anne = anneInMums();
        // Each add is called twice with the same contact, and each table must still keep one row.
        for (int i = 0; i < 2; i++) {
            db.addContacts(anne);
            db.addCategoryContacts(anne);
            db.addCurrentQueueContacts(anne);
            db.addTempQueueContacts(anne);
        }
        // The same name with a different number, "222", counts as a new contact, which makes 2 in
        // the master table.
        db.addContacts(contact("Anne O'Neil", "222"));

        assertEquals(2, db.getContactsCount());
        assertEquals(1, db.getCategoryContactsCount("Mum's", 1));
        assertEquals(1, db.getAllCurrentQueueContacts().size());
        assertEquals(1, db.getAllTempQueueContacts().size());
        assertEquals("Anne O'Neil", db.getAllTempQueueContacts().get(0).getName());
        // The raw counts match the handler's counts, so the duplicates were never stored.
        assertEquals(2, rows(db, "contactList_master"));
        assertEquals(1, rows(db, "contactList_category"));
        assertEquals(1, rows(db, "Curernt_Queue_master"));
        assertEquals(1, rows(db, "Temp_Queue_master"));

        db.addCategory("Mum's");
        // Adding a category name that already exists returns -88 instead of a row id.
        assertEquals(-88, db.addCategory("Mum's"));
    }

    @Test
    public void namesWithAnApostropheAreFound() {
        DatabaseHandler db = db();
        ContactList anne = anneInMums();
        db.addContacts(anne);
        db.addCategoryContacts(anne);
        // Maps the local category name to the server id "7".
        db.addServerCategory("Mum's", "7");

        assertEquals("7", db.getCID("Mum's"));
        assertEquals("111", db.getCategoryPhonenumbers("Mum's", 1).get(0));
        // The query "o'n" finds "Anne O'Neil", so the search both handles the quote and ignores
        // case.
        assertEquals("Anne O'Neil", db.getSearchCategoryContacts("o'n").get(0).getName());
        db.deleteServerCategory("Mum's");
        // Once the server mapping is deleted, getCID gives "0".
        assertEquals("0", db.getCID("Mum's"));
    }

    @Test
    public void anUpgradeMakesEveryTableAfreshAndOneHelperServesAll() {
        DatabaseHandler db = db();
        db.addCategory("Friends");
        // After onUpgrade the category added before is gone, so the tables are created empty
        // again.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getCategoryList().size());
        // getInstance returns the same handler object on each call.
        assertSame(DatabaseHandler.getInstance(app()), DatabaseHandler.getInstance(app()));
    }
}
