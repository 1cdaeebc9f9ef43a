package com.selbevio.maa;

import static com.selbevio.maa.TestSupport.*;
import static org.junit.Assert.assertEquals;

import com.selbevio.maa.Modals.ContactList;
import com.selbevio.maa.Utils.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The duplicate checks that every list of the app rests on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void eachTableStoresANameAndNumberOnce() {
        DatabaseHandler db = db();
        ContactList anne = contact("Anne O'Neil", "111");
        anne.setCategoryName("Friends");
        anne.setCategoryId("1");
        for (int i = 0; i < 2; i++) {
            db.addContacts(anne);
            db.addCategoryContacts(anne);
            db.addCurrentQueueContacts(anne);
            db.addTempQueueContacts(anne);
        }
        db.addContacts(contact("Anne O'Neil", "222"));

        assertEquals(2, db.getContactsCount());
        assertEquals(1, db.getCategoryContactsCount("Friends", 1));
        assertEquals(1, db.getAllCurrentQueueContacts().size());
        assertEquals(1, db.getAllTempQueueContacts().size());
        assertEquals("Anne O'Neil", db.getAllTempQueueContacts().get(0).getName());
    }
}
