/*
 * Robolectric tests for sending an SMS, for the phone-state broadcasts that move through the call
 * queue, and for the call record screen and saving a queue as a category. phoneState sends a
 * phone-state broadcast and idles the main looper, so the receiver has run before the next
 * assertion. Each test arranges its data through TestSupport's database and content-provider
 * helpers. It then starts the screen, presses its buttons, and checks the alerts, the started
 * intents and the database.
 */
package com.selbevio.maa;

import static com.selbevio.maa.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.selbevio.maa.Modals.ContactList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/** The SMS screen, the phone-state receiver, the call record and saving a queue. */
@RunWith(RobolectricTestRunner.class)
public class CallsAndMessagesTest {

    static void phoneState(String state, String number) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsScreenRefusesAnEmptyMessageThenSendsAndCloses() {
        // The MOBILENUMBER and NAME extras fill the screen; the first send, with the message field
        // empty, must only show the alert.
        Send_SMS_Activity screen = start(Send_SMS_Activity.class, new Intent().putExtra("MOBILENUMBER", "111").putExtra("NAME", "Adam"));
        assertEquals("Adam", text(screen.getWindow().getDecorView(), R.id.textView_name));
        click(screen, R.id.button_send);
        assertEquals("Message can't be empty.", latestAlert());

        // Longer than one SMS, so it goes in two parts. The phone's SMS service, which the host
        // lacks, answers each call with its type's default.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> method.getReturnType() == IBinder.class ? new Binder() : method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null));
        // Thirty copies of "Hello " make 180 characters, above the 160-character limit of one GSM
        // 7-bit SMS, hence the two parts.
        String hello = String.join("", Collections.nCopies(30, "Hello "));
        type(screen, R.id.edtxt_msz, hello);
        click(screen, R.id.button_send);
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("111", sent.getDestinationAddress());
        assertEquals(2, sent.getParts().size());
        assertEquals(hello, String.join("", sent.getParts()));
        assertEquals("Message is added to sending queue", latestAlert());
        // Pressing OK on the success alert must finish the screen; idling the looper first runs
        // the work that the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void receiverWorksTheQueueOnlyWhileMainActivityLives() {
        phoneContacts();
        // The permissions are granted before setup, so onCreate's readContacts reads the test's
        // phone contacts.
        shadowOf(app()).grantPermissions(MainActivity.PERMISSIONS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Clears the intents started during setup, so later getNextStartedActivity calls see only
        // what the receiver starts.
        shadowOf(app()).clearNextStartedActivities();
        db().addCurrentQueueContacts(contact("Adam", "111"));
        db().addCurrentQueueContacts(contact("Bob", "222"));

        // Off-hook with the head's number takes the head off; another number leaves it
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "222");
        // 222 is not at the head of the queue, so nothing is removed.
        assertEquals(2, db().getAllCurrentQueueContacts().size());
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "111");
        assertEquals("Bob", db().getAllCurrentQueueContacts().get(0).getName());
        // The receiver also refreshed the shared queue list view, which now holds the one
        // remaining contact.
        assertEquals(1, MainActivity.list_current_queue.getCount());

        // Idle dials the next one, or with the queue empty opens the call record
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "111");
        // Idle with Bob still queued dials his number.
        assertEquals("tel:222", shadowOf(app()).getNextStartedActivity().getDataString());
        db().deleteCurrentQueueAllContacts();
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "222");
        assertEquals(Call_record_Activity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // destroy runs onDestroy, so the same idle broadcast that opened the call record before
        // now starts no activity.
        main.destroy();
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "222");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void callRecordListsTheCallsMadeSinceTheStartAndSavesTheQueue() {
        db().addContacts(contact("Anne O'Neil", "222"));
        db().addTempQueueContacts(contact("Anne O'Neil", "222"));
        // With a start time of 1,000,000 ms, the outgoing call at 500,000 is too early and the
        // call at 3,000,000 is incoming. That leaves only the 42-second call to 222.
        MainActivity.Call_Start_Time = new Date(1_000_000);
        Robolectric.setupContentProvider(TestSupport.HostProvider.class, CallLog.AUTHORITY);
        callLog("333", CallLog.Calls.OUTGOING_TYPE, 500_000, 10);
        callLog("222", CallLog.Calls.OUTGOING_TYPE, 2_000_000, 42);
        callLog("444", CallLog.Calls.INCOMING_TYPE, 3_000_000, 7);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALL_LOG);

        Call_record_Activity screen = start(Call_record_Activity.class, new Intent());
        ListView records = screen.findViewById(R.id.listview_call_record);
        assertEquals(1, records.getCount());
        // The name is looked up from the database by number, and it contains an apostrophe, so a
        // quote inside the looked-up value is covered too.
        assertEquals("Anne O'Neil", text(row(records, 0), R.id.txt_name));
        assertEquals("42 sec", text(row(records, 0), R.id.txt_call_duration));

        click(screen, R.id.button_save_queue);
        Intent save = shadowOf(screen).getNextStartedActivity();
        assertEquals(SaveForFutureQueueActivity.class.getName(), save.getComponent().getClassName());
        // The extra carries the one temporary queue contact as a serialized list.
        assertEquals(1, ((ArrayList<?>) save.getSerializableExtra("TempcontactLists")).size());
    }

    @Test
    public void saveForFutureQueueMakesACategoryOfTheCalledContacts() {
        db().addTempQueueContacts(contact("Adam", "111"));
        Intent intent = new Intent().putExtra("TempcontactLists", db().getAllTempQueueContacts());
        SaveForFutureQueueActivity screen = start(SaveForFutureQueueActivity.class, intent);
        click(screen, R.id.button_create_queue);
        // Without a queue name the field shows an error instead of saving.
        assertNotNull(((TextView) screen.findViewById(R.id.txt_queue)).getError());

        type(screen, R.id.txt_queue, "Evening");
        click(screen, R.id.button_create_queue);
        assertEquals("Queue Saved Successfully", latestAlert());
        // The new category is the only one, so its id is the map's first key.
        int id = db().getCategoryList().keySet().iterator().next();
        ContactList saved = db().getCategoryContacts("Evening", id).get(0);
        assertEquals("111", saved.getNumber());
        // Saving also empties the temporary queue.
        assertEquals(0, db().getAllTempQueueContacts().size());

        // The same intent is reused, and a second save under an existing name is refused with an
        // alert.
        SaveForFutureQueueActivity again = start(SaveForFutureQueueActivity.class, intent);
        type(again, R.id.txt_queue, "Evening");
        click(again, R.id.button_create_queue);
        assertEquals("Queue Name Already Exists", latestAlert());
    }
}
