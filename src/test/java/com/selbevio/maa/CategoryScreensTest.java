/*
 * Robolectric tests that drive the category screens through their views and then read the results
 * back from the app's database. The @Before method seeds two stored contacts, Adam with id "1" and
 * Bob with id "2". Each test starts a screen with TestSupport.start, enters text with type and
 * taps with click, which also runs queued main-thread work. It then checks the outcome through a
 * fresh DatabaseHandler from db(), or through the intent the screen started next. The tests cover
 * creating a category, listing and deleting its contacts, calling its contacts in a queue, and
 * adding contacts from a search, on both the current screens and the _old ones.
 */
package com.selbevio.maa;

import static com.selbevio.maa.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selbevio.maa.Modals.ContactList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Making categories, filling them and working one. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    /**
     * Runs before every test, so every screen below starts with Adam and Bob stored in that order.
     */
    @Before
    public void contacts() {
        // contact() sets each id to an empty string, so the ids must be set afterwards; the _old
        // test checks that id "1" survives a search.
        ContactList adam = contact("Adam", "111"), bob = contact("Bob", "222");
        adam.setID("1");
        bob.setID("2");
        db().addContacts(adam);
        db().addContacts(bob);
    }

    @Test
    public void categoryActivityCreatesACategoryAndInsertsTheSelectedContacts() {
        CategoryActivity screen = start(CategoryActivity.class, new Intent());
        // An empty name is refused, and the refusal shows up as an error on the text field.
        click(screen, R.id.button_create_category);
        assertNotNull(((TextView) screen.findViewById(R.id.txt_category)).getError());

        type(screen, R.id.txt_category, "Friends");
        click(screen, R.id.button_create_category);
        // The contact picker is only shown once a valid name has created the category.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recycler_view).getVisibility());
        click(screen, R.id.button_insert_contacts);
        // The snackbar's text view id comes from the design support library, so it is searched for
        // from the window's decor view.
        assertEquals("No Contact Selected", text(screen.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));

        ((CheckBox) screen.findViewById(R.id.checkBox_selectall)).setChecked(true);
        // Select-all ticks both seeded contacts, so both are inserted.
        click(screen, R.id.button_insert_contacts);
        // Only one category exists at this point, so the first key of getCategoryList is the id of
        // Friends.
        int id = db().getCategoryList().keySet().iterator().next();
        assertEquals(2, db().getCategoryContactsCount("Friends", id));

        // A second screen instance with the same name is refused by an alert rather than a field
        // error.
        CategoryActivity again = start(CategoryActivity.class, new Intent());
        type(again, R.id.txt_category, "Friends");
        click(again, R.id.button_create_category);
        assertEquals("Category Already Exists", latestAlert());
    }

    @Test
    public void categoryDetailListsDeletesAContactAfterConfirmAndOpensAddContacts() {
        // The helper creates the category and inserts Adam and Bob, returning the new category id.
        int id = category("Friends", "Adam", "111", "Bob", "222");
        Category_detail_Activity screen = start(Category_detail_Activity.class, categoryIntent("Friends", id));
        ListView list = screen.findViewById(R.id.listview_category_contacts);
        assertEquals(2, list.getCount());

        // The row is built straight from the adapter; the test clicks the row and then its delete
        // icon in that order.
        View row = row(list, 0);
        list.performItemClick(row, 0, 0);
        row.findViewById(R.id.imageView_delete).performClick();
        // Deleting needs the confirm dialog's button; before that, the list still holds 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertEquals(1, list.getCount());
        // Adam was at position 0, so Bob is the one left.
        assertEquals("Bob", db().getCategoryContacts("Friends", id).get(0).getName());

        click(screen, R.id.textView_addcontacts);
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(InsertInCategoryActivity.class.getName(), add.getComponent().getClassName());
        // The -1 default makes the check fail if the extra is missing.
        assertEquals(id, add.getIntExtra("CATEGORYID", -1));

        // With no network the category goes here and the screen closes all the same
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(screen, R.id.button_delete_category);
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        // The category's contacts are gone from the database even though no network is reported.
        assertEquals(0, db().getCategoryContactsCount("Friends", id));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void categoryDetailCallLoadsTheQueueDialsTheFirstAndShowsTheQueueTab() {
        // With no arguments the phone's contact list is empty; startApp is needed so that
        // MainActivity's static flipper and queue list exist for the checks below.
        phoneContacts();
        startApp();
        int id = category("Friends", "Adam", "111", "Bob", "222");
        Category_detail_Activity screen = start(Category_detail_Activity.class, categoryIntent("Friends", id));

        // The call button copies both category contacts into the current and temp queues.
        click(screen, R.id.button3);
        assertEquals(2, db().getAllCurrentQueueContacts().size());
        assertEquals(2, db().getAllTempQueueContacts().size());
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The first contact in the category, Adam, is dialled.
        assertEquals("tel:111", call.getDataString());
        assertTrue(screen.isFinishing());
        // The flipper is switched to child 1, which the test expects to be the queue tab.
        assertEquals(1, MainActivity.viewFlipper.getDisplayedChild());
        assertEquals(2, MainActivity.list_current_queue.getCount());
    }

    @Test
    public void insertInCategorySearchesSelectsAllAndInsertsIntoTheGivenCategory() {
        // The category starts empty, so the count below shows only what this screen inserts.
        int id = category("Friends");
        InsertInCategoryActivity screen = start(InsertInCategoryActivity.class, categoryIntent("Friends", id));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals("Friends", toolbar.getMenu().findItem(R.id.menu_category_name).getTitle());

        // "bo" matches Bob but not Adam, even though "Bob" has an upper-case B, so the test
        // expects the search to ignore case.
        type(screen, R.id.et_search, "bo");
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        ((CheckBox) screen.findViewById(R.id.checkBox_selectall)).setChecked(true);
        click(screen, R.id.button_insert_contacts);
        assertEquals(1, db().getCategoryContactsCount("Friends", id));
        assertEquals("Bob", db().getCategoryContacts("Friends", id).get(0).getName());

        type(screen, R.id.et_search, "");
        click(screen, R.id.imageView);
        // Clearing the search and tapping the image view brings back both contacts.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // The toolbar's home item closes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void oldScreensCreateAndInsertThroughMultipleChoiceLists() {
        CategoryActivity_old create = start(CategoryActivity_old.class, new Intent());
        type(create, R.id.txt_category, "Friends");
        click(create, R.id.button_create_category);
        ListView choices = create.findViewById(R.id.listview_selected_contacts);
        assertEquals(View.VISIBLE, choices.getVisibility());
        // Position 1 of the unfiltered choice list is Bob.
        choices.setItemChecked(1, true);
        click(create, R.id.button_insert_contacts);
        int id = db().getCategoryList().keySet().iterator().next();
        assertEquals("Bob", db().getCategoryContacts("Friends", id).get(0).getName());
        // A row found by a search keeps its contact's id
        type(create, R.id.et_search, "ad");
        // After filtering on "ad" only Adam is left, at position 0; the stored id "1" shows that
        // the filtered position is mapped back to its contact.
        choices.setItemChecked(0, true);
        click(create, R.id.button_insert_contacts);
        assertEquals("1", db().getCategoryContacts("Friends", id).get(0).getID());

        int family = category("Family");
        InsertInCategoryActivity_old insert = start(InsertInCategoryActivity_old.class, categoryIntent("Family", family));
        ListView rows = insert.findViewById(R.id.listview_selected_contacts);
        // On this screen "bo" leaves Bob alone at position 0, and his id "2" is stored.
        type(insert, R.id.et_search, "bo");
        rows.setItemChecked(0, true);
        click(insert, R.id.button_insert_contacts);
        assertEquals("2", db().getCategoryContacts("Family", family).get(0).getID());
        type(insert, R.id.et_search, "");
        CheckBox selectAll = insert.findViewById(R.id.checkBox_selectall);
        // Select-all is only checked once the search has been cleared and the box is visible
        // again.
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        selectAll.setChecked(true);
        click(insert, R.id.button_insert_contacts);
        // Bob was inserted already, so a count of 2 means the second insert did not store him
        // twice.
        assertEquals(2, db().getCategoryContactsCount("Family", family));
    }
}
