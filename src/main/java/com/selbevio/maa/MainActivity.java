/*
 * Main screen: it loads the phone's contacts into the local database and shows contacts, the
 * current call queue and the saved categories in three pages of one ViewFlipper. onCreate wires
 * the tab labels to showTab, reads contacts if that is already allowed, asks for the permissions
 * and starts the server category fetch. onResume then rebuilds every list from the database
 * through refreshLists, so changes made by other screens show on return. The public static views
 * and flags are state that other classes read and change; conntected is set in onCreate and
 * cleared in onDestroy.
 */
package com.selbevio.maa;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selbevio.maa.Adapters.CategorytList_Adapter;
import com.selbevio.maa.Adapters.ContactListCallSMS_Adapter;
import com.selbevio.maa.Adapters.CurrentQueueList_Adapter;
import com.selbevio.maa.Modals.ContactList;
import com.selbevio.maa.Utils.AppUtils;
import com.selbevio.maa.Utils.DatabaseHandler;
import com.selbevio.maa.Utils.QueryUtils;
import com.selbevio.maa.Utils.SPUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: three tabs over viewFlipper (0 contacts, 1 current queue, 2 categories). The
 * static views let the adapters, IncommingCallReceiver and Category_detail_Activity update it.
 */
public class MainActivity extends AppCompatActivity {

    // True while this activity lives; the call receiver works the queue only then
    public static boolean conntected = false;
    /**
     * These static views are assigned in onCreate and are null until then.
     */
    public static ListView list_current_queue;
    /**
     * Start of the calling session: Call_record_Activity lists only the outgoing calls dated at or
     * after it. Its initial value is the time this class was loaded.
     */
    public static Date Call_Start_Time = new Date();
    public static ViewFlipper viewFlipper;
    public static View view_current_queue;
    public static TextView txt_current_queue;

    /**
     * All five are requested together in onCreate with request code 1; readContacts checks
     * READ_CONTACTS itself, whatever the user granted.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
            Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG};

    ListView list_contacts, list_categories;
    TextView[] tabTexts;
    View[] tabBars;
    /**
     * Category ids in the same order as the rows of list_categories, so a clicked position maps to
     * its id.
     */
    List<Integer> categoryIds = new ArrayList<>();
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        conntected = true;
        db = new DatabaseHandler(this);

        list_contacts = findViewById(R.id.list_contacts);
        list_contacts.setFastScrollEnabled(true);
        list_current_queue = findViewById(R.id.list_current_queue);
        list_categories = findViewById(R.id.list_categories);
        viewFlipper = findViewById(R.id.viewFlipper);
        view_current_queue = findViewById(R.id.view_current_queue);
        txt_current_queue = findViewById(R.id.txt_current_queue);
        // Index i of tabTexts, of tabBars and of the flipper's children all refer to the same tab,
        // which showTab relies on.
        tabTexts = new TextView[]{findViewById(R.id.txt_contacts), txt_current_queue, findViewById(R.id.txt_categories)};
        tabBars = new View[]{findViewById(R.id.view_contacts), view_current_queue, findViewById(R.id.view_categories)};

        for (int i = 0; i < tabTexts.length; i++) {
            final int tab = i;
            tabTexts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        // This call must come after the arrays are built, since showTab colours every entry of
        // both.
        showTab(0);

        list_categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's item is the category name, and categoryIds supplies the id at
                // the same position.
                startActivity(new Intent(MainActivity.this, Category_detail_Activity.class)
                        .putExtra("CATEGORYNAME", (String) parent.getItemAtPosition(position))
                        .putExtra("CATEGORYID", (int) categoryIds.get(position)));
            }
        });

        findViewById(R.id.button_add_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CategoryActivity.class));
            }
        });

        // readContacts runs before the permission request, so on a first start it returns at once
        // and the contacts come in through onRequestPermissionsResult.
        readContacts();
        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        executemethodtoGetServerCategoryList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // onResume, which follows the permission dialog, shows them
        readContacts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshLists runs after onCreate and on every return to this screen, replacing each
        // adapter with fresh database contents.
        refreshLists();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        conntected = false;
    }

    private void showTab(int tab) {
        viewFlipper.setDisplayedChild(tab);
        // The active tab gets the Tab_Active colour on both its label and its bar; the others get
        // grey text and a transparent bar.
        int active = getResources().getColor(R.color.Tab_Active);
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setTextColor(i == tab ? active : Color.GRAY);
            tabBars[i].setBackgroundColor(i == tab ? active : Color.TRANSPARENT);
        }
    }

    // Copies the phone's contacts (id, name, number) into the database, once they may be read
    private void readContacts() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            return;
        // Each row of the phone-number table is one number, so a contact with two numbers is
        // passed to addContacts once per number. No selection or sort order is given.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        while (cursor.moveToNext()) {
            ContactList contact = new ContactList();
            contact.setID(cursor.getString(0));
            contact.setName(cursor.getString(1));
            contact.setNumber(cursor.getString(2));
            db.addContacts(contact);
        }
        cursor.close();
    }

    private void refreshLists() {
        list_contacts.setAdapter(new ContactListCallSMS_Adapter(this, db.getAllContacts()));
        list_current_queue.setAdapter(new CurrentQueueList_Adapter(this, db.getAllCurrentQueueContacts()));

        LinkedHashMap<Integer, String> categories = db.getCategoryList();
        // A LinkedHashMap returns its keys and values in the same insertion order, so
        // categoryIds.get(i) belongs to the name shown at row i.
        categoryIds = new ArrayList<>(categories.keySet());
        list_categories.setAdapter(new CategorytList_Adapter(this, new ArrayList<>(categories.values())));
    }

    /**
     * Mirrors the server's categories into category_master_server, so getCID finds each one's
     * server id. A failed call leaves the table as it was.
     */
    private void executemethodtoGetServerCategoryList() {
        if (AppUtils.isNetworkAvailable(MainActivity.this)) {
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... arg0) {
                    List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                    // The login number stored at install; an empty string is sent when none is
                    // saved.
                    postParameters.add(new BasicNameValuePair("LoginMobileNo", "" + AppController.getSpIsInstall().getString(SPUtils.IS_INSTALL_MobileNo, "")));
                    return AppUtils.callWebServiceWithMultiParam(MainActivity.this, postParameters, QueryUtils.methodGet_UserCategoryList, "MainActivity");
                }

                @Override
                protected void onPostExecute(String response) {
                    try {
                        // The JSON is parsed before the delete, which is what keeps the old rows
                        // when the reply is "" or has no Data array. If a later row lacks
                        // CategoryName or CID, the rows added before it stay and the rest are
                        // dropped.
                        JSONArray jsonArrayData = new JSONObject(response).getJSONArray("Data");
                        db.deleteServerCategoryTable();
                        for (int i = 0; i < jsonArrayData.length(); i++) {
                            JSONObject jsonObject = jsonArrayData.getJSONObject(i);
                            db.addServerCategory(jsonObject.getString("CategoryName"), jsonObject.getString("CID"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
