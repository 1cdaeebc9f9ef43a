/*
 * Saves the contacts passed in the intent as a new named queue. The user types a name, and
 * validateData rejects blank input before CreateCategory adds a category row through
 * DatabaseHandler. On a positive row id, insertContactInQueue stores every passed contact under
 * that id and name, then clears the temporary queue table. Every result is reported with a dialog
 * that finishes the activity, and an interstitial ad is requested on create.
 */
package com.selbevio.maa;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selbevio.maa.Modals.ContactList;
import com.selbevio.maa.Utils.AppUtils;
import com.selbevio.maa.Utils.DatabaseHandler;

import java.util.ArrayList;

public class SaveForFutureQueueActivity extends AppCompatActivity {
    String queuename = "";
    Integer cateid = 0;
    Button button_create_queue;
    private TextInputEditText txt_queue;
    ArrayList<ContactList> contactLists;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_for_future_queue);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        db = new DatabaseHandler(SaveForFutureQueueActivity.this);

        try {
            AppUtils.setActionbarTitle(getSupportActionBar(), this);

            adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
            showInterstitial();

            button_create_queue = findViewById(R.id.button_create_queue);
            txt_queue = findViewById(R.id.txt_queue);

            // The contacts come as a serialized ArrayList under the "TempcontactLists" extra, and
            // insertContactInQueue iterates over them later.
            contactLists = (ArrayList<ContactList>) getIntent().getSerializableExtra("TempcontactLists");

            button_create_queue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateData();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void validateData() {
        // Trimming means a name made only of spaces counts as empty and gets the field error.
        queuename = txt_queue.getText().toString().trim();
        if (TextUtils.isEmpty(queuename)) {
            txt_queue.setError("Please Enter a Queue Name");
            txt_queue.requestFocus();
        } else {
            CreateCategory(queuename);
        }
    }

    public void CreateCategory(String categoryname) {
        long id = db.addCategory(categoryname);
        Log.e("CategoryiD", "" + id);
        // The long row id goes through Math.round to become the int stored in cateid. For example,
        // id 7 gives cateid 7.
        cateid = Math.round(id);

        // -88 signals that the category name already exists
        if (id > 0) {
            insertContactInQueue();
        } else if (id == -88) {
            AppUtils.alertDialogWithFinish(this, "Queue Name Already Exists");
        } else {
            AppUtils.alertDialogWithFinish(this, "Some Error, Please try after sometime");
        }
    }

    public void insertContactInQueue() {
        // Each contact is copied with its own id, name and number, and gets the new category id
        // and the queue name.
        for (int i = 0; i < contactLists.size(); i++) {
            ContactList contactList = new ContactList();
            contactList.setID("" + contactLists.get(i).getID());
            contactList.setName("" + contactLists.get(i).getName());
            contactList.setNumber("" + contactLists.get(i).getNumber());
            contactList.setCategoryId("" + cateid);
            contactList.setCategoryName("" + queuename);
            db.addCategoryContacts(contactList);
        }
        // The temporary queue is cleared only after every contact has been inserted.
        db.deleteTempQueueAllContacts();
        AppUtils.alertDialogWithFinish(this, "Queue Saved Successfully");
    }

/**
 * AdMob
 */

    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;

    /**
     * The ad is shown from the listener once loading completes. adRequest must already be built
     * when this runs.
     */
    private void showInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

    }
    /**
     * AdMob End
     */
}
