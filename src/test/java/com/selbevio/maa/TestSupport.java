/*
 * Shared helpers for the Robolectric tests, all static so test classes can import them at once.
 * HostProvider is a content provider holding one in-memory table that serves as the phone's
 * contacts or call log. phoneContacts registers it under the contacts authority and fills it
 * before an activity reads it. The other helpers start activities with an intent already pointed
 * at the class, build categories and contacts in the app database, act on views, and flush the
 * main looper so that posted work runs before the checks. waitFor repeats a check while background
 * work finishes.
 */
package com.selbevio.maa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selbevio.maa.Modals.ContactList;
import com.selbevio.maa.Utils.DatabaseHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** What the tests share: the host's contacts and call log, the app's start, rows and waits. */
class TestSupport {

    /** The phone's contacts or call log: one in-memory table that the test fills. */
    public static class HostProvider extends ContentProvider {
        /**
         * Created in onCreate, which Robolectric calls when the provider is set up.
         */
        SQLiteDatabase table;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that is lost along with the provider.
            table = SQLiteDatabase.create(null);
            // The columns combine those of phone data rows and call log rows, so one table fits
            // either use.
            table.execSQL("CREATE TABLE t (contact_id, display_name, data1, number, duration INTEGER, type INTEGER, date INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return table.query("t", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI itself rather than a URI for the new row.
            table.insert("t", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static DatabaseHandler db() {
        // Builds a new handler on the application for each call; the tests rely on it reading the
        // same stored data the screens write.
        return new DatabaseHandler(app());
    }

    /** The phone's contacts, as id, name, number triples. */
    static void phoneContacts(String... idNameNumber) {
        // Each call registers a new, empty provider under the contacts authority, so with no
        // arguments the phone has no contacts.
        HostProvider contacts = Robolectric.setupContentProvider(HostProvider.class, ContactsContract.AUTHORITY);
        // Steps by three; a count that is not a multiple of three throws when the last triple is
        // read.
        for (int i = 0; i < idNameNumber.length; i += 3) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, idNameNumber[i]);
            values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, idNameNumber[i + 1]);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, idNameNumber[i + 2]);
            contacts.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
        }
    }

    static void callLog(String number, int type, long date, int duration) {
        ContentValues values = new ContentValues();
        // These keys fill the number, type, date and duration columns that HostProvider's table
        // declares.
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        app().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** The app as the launcher starts it, every permission granted. */
    static MainActivity startApp() {
        // Grants MainActivity.PERMISSIONS before the activity is created.
        shadowOf(app()).grantPermissions(MainActivity.PERMISSIONS);
        return start(MainActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass points the intent at the screen, so callers can pass a bare Intent; setup()
        // takes the activity to resumed.
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    static ContactList contact(String name, String number) {
        ContactList contact = new ContactList();
        // An empty id is the default; tests that need a real id set it afterwards.
        contact.setID("");
        contact.setName(name);
        contact.setNumber(number);
        return contact;
    }

    /** A new category holding the given name, number pairs; returns its id. */
    static int category(String name, String... nameNumber) {
        // addCategory returns a long row id, cast here to the int the screens expect as
        // CATEGORYID.
        int id = (int) db().addCategory(name);
        for (int i = 0; i < nameNumber.length; i += 2) {
            ContactList contact = contact(nameNumber[i], nameNumber[i + 1]);
            contact.setCategoryName(name);
            // The category id is stored as a string, e.g. id 1 becomes "1".
            contact.setCategoryId("" + id);
            db().addCategoryContacts(contact);
        }
        return id;
    }

    static Intent categoryIntent(String name, int id) {
        return new Intent().putExtra("CATEGORYNAME", name).putExtra("CATEGORYID", id);
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row that is not attached to the list;
        // clicks on its children still reach the listeners the adapter set.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper runs work posted by the click, such as dialogs and snackbars,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String latestAlert() {
        // Reads the message of the most recent AlertDialog; it throws if no alert was shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Waits, a bounded while, for the app's background calls to finish. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds; each round idles the main looper so
        // callbacks posted by background tasks can run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }
}
