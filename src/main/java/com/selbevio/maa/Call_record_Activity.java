/*
 * Lists the outgoing calls logged since MainActivity.Call_Start_Time, each with its duration and
 * the name the database holds for its number. It also offers to save the temporary queue as a
 * category. The call log is read only when READ_CALL_LOG is granted; without it the list is shown
 * empty. The save button hands the database's temporary queue contacts, as the TempcontactLists
 * extra, to SaveForFutureQueueActivity.
 */
package com.selbevio.maa;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.selbevio.maa.Adapters.Record_List_Adapter;
import com.selbevio.maa.Modals.RecordList;
import com.selbevio.maa.Utils.AppUtils;
import com.selbevio.maa.Utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls made since MainActivity.Call_Start_Time, opened by IncommingCallReceiver when the
 * queue is empty; its button saves the queue just called as a new category.
 */
public class Call_record_Activity extends AppCompatActivity {

    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_record);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppUtils.setActionbarTitle(getSupportActionBar(), this);

        db = new DatabaseHandler(this);
        List<RecordList> recordLists = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            // Selects the number and duration of outgoing calls dated at or after the start time,
            // oldest first. Example: with a start of 1,000,000 ms, a call at 500,000 is left out
            // and a call at 2,000,000 is kept.
            Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DURATION},
                    CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.DATE + " >= ?",
                    new String[]{"" + CallLog.Calls.OUTGOING_TYPE, "" + MainActivity.Call_Start_Time.getTime()},
                    CallLog.Calls.DATE + " ASC");
            while (cursor.moveToNext()) {
                RecordList recordList = new RecordList();
                recordList.setNumber(cursor.getString(0));
                // The duration is shown in whole seconds with a suffix; for example, 42 becomes
                // "42 sec".
                recordList.setDuration(cursor.getString(1) + " sec");
                recordList.setName(db.getNameFromNumber(cursor.getString(0)));
                recordLists.add(recordList);
            }
            cursor.close();
        }

        ListView listview_call_record = findViewById(R.id.listview_call_record);
        listview_call_record.setAdapter(new Record_List_Adapter(this, recordLists));

        findViewById(R.id.button_save_queue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The temporary queue is read from the database when the button is pressed, not
                // when the screen opens.
                startActivity(new Intent(Call_record_Activity.this, SaveForFutureQueueActivity.class)
                        .putExtra("TempcontactLists", db.getAllTempQueueContacts()));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow turned on by AppUtils.setActionbarTitle closes this screen.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
