/*
 * Robolectric tests of MainActivity, from the launcher start and the permission grant through its
 * three tabs. Each test seeds the phone's contacts with phoneContacts and, where needed, the app's
 * queue or categories before starting the activity. It then builds rows through the list adapters
 * and taps their icons. The activity exposes its tabs through static fields, viewFlipper and
 * list_current_queue, which the assertions read directly. Results are checked through the started
 * intents, the list counts and the stored tables.
 */
package com.selbevio.maa;

import static com.selbevio.maa.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The start and the three tabs of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartAsksPermissionsCopiesContactsAndShowsThreeTabs() {
        // Seeds two phone contacts given as id, name, number triples.
        phoneContacts("1", "Adam", "111", "2", "Bob", "222");
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume without the permissions
        // granted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity main = controller.get();

        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)));
        ListView contacts = main.findViewById(R.id.list_contacts);
        // Nothing is copied from the phone until the permissions are granted.
        assertEquals(0, contacts.getCount());

        // The user grants them in the permission dialog, which pauses the app
        controller.pause();
        shadowOf(app()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Request code 1 is passed together with a granted result for each permission asked for.
        main.onRequestPermissionsResult(1, asked, granted);
        controller.resume();
        // After resuming, both phone contacts are in the app database and in the contacts list.
        assertEquals(2, db().getContactsCount());
        assertEquals(2, contacts.getCount());

        assertEquals(3, MainActivity.viewFlipper.getChildCount());
        click(main, R.id.txt_current_queue);
        // Tapping the current-queue heading makes the queue list the view shown in the flipper.
        assertEquals(MainActivity.list_current_queue, MainActivity.viewFlipper.getCurrentView());
    }

    @Test
    public void contactRowCallsTextsAndQueues() {
        phoneContacts("1", "Adam", "111");
        // startApp grants every permission first, so the contacts are copied on start.
        MainActivity main = startApp();
        View row = row(main.findViewById(R.id.list_contacts), 0);

        row.findViewById(R.id.imageView_call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:111", call.getDataString());

        row.findViewById(R.id.imageView_sms).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Send_SMS_Activity.class.getName(), sms.getComponent().getClassName());
        // The SMS screen receives the number and name as the MOBILENUMBER and NAME extras.
        assertEquals("111", sms.getStringExtra("MOBILENUMBER"));
        assertEquals("Adam", sms.getStringExtra("NAME"));

        // The add icon puts the contact into the current queue, both in the list and in the
        // database.
        row.findViewById(R.id.imageView_add).performClick();
        assertEquals(1, MainActivity.list_current_queue.getCount());
        assertEquals("Adam", db().getAllCurrentQueueContacts().get(0).getName());
    }

    @Test
    public void queueHeadIsGreenAndItsDeleteIconRemovesIt() {
        // The phone's contacts are left empty; the queue is seeded before start so that it loads
        // on create.
        phoneContacts();
        db().addCurrentQueueContacts(contact("Anne O'Neil", "111"));
        db().addCurrentQueueContacts(contact("Bob", "222"));
        startApp();
        ListView queue = MainActivity.list_current_queue;
        View head = row(queue, 0);
        // The green colour is read from the drawable resource and compared with the head row's
        // background colour.
        int green = ((GradientDrawable) app().getDrawable(R.drawable.category_shape_green)).getColor().getDefaultColor();
        assertEquals(green, ((GradientDrawable) head.findViewById(R.id.linearLayout1).getBackground()).getColor().getDefaultColor());

        // Deleting the head leaves Bob as the only entry, both on screen and in the database.
        head.findViewById(R.id.imageView_delete).performClick();
        assertEquals(1, queue.getCount());
        assertEquals(1, db().getAllCurrentQueueContacts().size());
        assertEquals("Bob", db().getAllCurrentQueueContacts().get(0).getName());
    }

    @Test
    public void categoryRowOpensItsDetailAndTheButtonOpensCategoryActivity() {
        phoneContacts();
        int id = category("Friends", "Adam", "111");
        MainActivity main = startApp();
        click(main, R.id.txt_categories);
        ListView categories = main.findViewById(R.id.list_categories);
        View row = row(categories, 0);
        assertEquals("Friends", text(row, R.id.txt_name));
        // textView3 shows the category's contact count, here "1" for Adam.
        assertEquals("1", text(row, R.id.textView3));

        // A row click opens the detail screen with the category's name and id as extras.
        categories.performItemClick(row, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(Category_detail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Friends", detail.getStringExtra("CATEGORYNAME"));
        assertEquals(id, detail.getIntExtra("CATEGORYID", -1));

        click(main, R.id.button_add_category);
        assertEquals(CategoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
