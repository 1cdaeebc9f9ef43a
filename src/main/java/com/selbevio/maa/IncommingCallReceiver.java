/*
 * Reacts to phone-state broadcasts to drive the call queue. When the phone goes off-hook with the
 * number at the head of the current queue, that row is removed. When the phone returns to idle,
 * the new head is dialed, or the call record screen opens if the queue is empty. Both branches act
 * only while MainActivity.conntected is true.
 */
package com.selbevio.maa;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.selbevio.maa.Adapters.CurrentQueueList_Adapter;
import com.selbevio.maa.Modals.ContactList;
import com.selbevio.maa.Utils.DatabaseHandler;

import java.util.List;

public class IncommingCallReceiver extends BroadcastReceiver {

    DatabaseHandler db;

    public void onReceive(Context context, Intent intent) {
        try{
            String phone_number = null;
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            final String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

            // Each broadcast opens its own handler on the receiving context.
            db=new DatabaseHandler(context);

            // Broadcasts without the incoming-number extra are ignored entirely, including their
            // idle state.
            if(incomingNumber!=null){
                if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                    // The queued number is in a call: drop it from the current queue
                    List<ContactList> contactLists = db.getAllCurrentQueueContacts();

                    // Spaces are removed from the queued number before a case-insensitive compare,
                    // so a queued "98 765 43210" matches "9876543210"; no other formatting is
                    // removed.
                    if(contactLists.size()>0&&MainActivity.conntected
                            &&incomingNumber.equalsIgnoreCase(contactLists.get(0).getNumber().replace(" ", ""))){
                        db.deleteCurrentQueuesingleContacts(contactLists.get(0).getName(), contactLists.get(0).getNumber());

                        MainActivity.list_current_queue.setAdapter(new CurrentQueueList_Adapter(context, db.getAllCurrentQueueContacts()));
                    }
                }
                else if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                    // Call ended: dial the next queued number, or open the call record when the queue is empty
                    List<ContactList> contactLists = db.getAllCurrentQueueContacts();

                    try{
                        if(contactLists.size()>0&&MainActivity.conntected){
                            phone_number = contactLists.get(0).getNumber();

                            if (phone_number != null) {
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:" + phone_number));
                                // A receiver's context has no activity task, so the call screen
                                // needs NEW_TASK.
                                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // Without the CALL_PHONE permission nothing is dialed and the
                                // queue is left unchanged.
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                                    context.startActivity(callIntent);
                                }
                            }
                        }

                        else if(MainActivity.conntected) {
                            context.startActivity(new Intent(context, Call_record_Activity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            }
        }catch(Exception e){e.printStackTrace();}
    }
}
