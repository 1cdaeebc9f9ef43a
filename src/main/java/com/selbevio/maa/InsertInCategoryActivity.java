/*
 * Lets the user pick stored contacts and add them to the category whose name and id arrive as
 * intent extras. onCreate reads the extras, loads every category contact from DatabaseHandler into
 * categoryContactLists and calls notifydata, which binds that list to the RecyclerView through a
 * new Adapter. The search field and the image button both reload categoryContactLists from the
 * database and call notifydata again. The select-all box and the insert button work on mAdapter's
 * data list, so they need notifydata to have run first. An interstitial ad is requested on create
 * and again on each restart.
 */
package com.selbevio.maa;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selbevio.maa.Adapters.Adapter;
import com.selbevio.maa.Modals.CategoryContactList;
import com.selbevio.maa.Modals.ContactList;
import com.selbevio.maa.Utils.AppUtils;
import com.selbevio.maa.Utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class InsertInCategoryActivity extends AppCompatActivity {
    String categoryname = "";
    Integer cateid = 0;
    TextView textView_count;
    Button button_insert_contacts;
    DatabaseHandler db;
    CheckBox checkBox_selectall;
    LinearLayout LL_top_search;
    EditText et_search;

    ImageView imageView;

    RecyclerView recyclerView;
    private Adapter mAdapter;

    List<CategoryContactList> categoryContactLists = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_in_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // adRequest must be built before showInterstitial runs, because showInterstitial loads it
        // straight away.
        adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        showInterstitial();

        db = new DatabaseHandler(InsertInCategoryActivity.this);
        categoryname = getIntent().getStringExtra("CATEGORYNAME");
        // Missing extras leave categoryname null and cateid at the default 0.
        cateid = getIntent().getIntExtra("CATEGORYID", 0);

        try {
            AppUtils.setActionbarTitle(getSupportActionBar(), this);

            button_insert_contacts = findViewById(R.id.button_insert_contacts);
            TextInputEditText txt_category = findViewById(R.id.txt_category);
            textView_count = findViewById(R.id.textView_count);
            textView_count.setText("Total Contacts : " + db.getContactsCount());
            checkBox_selectall = findViewById(R.id.checkBox_selectall);
            txt_category.setText(categoryname);

            imageView = findViewById(R.id.imageView);
            et_search = findViewById(R.id.et_search);
            LL_top_search = findViewById(R.id.LL_top_search);
            recyclerView = findViewById(R.id.recycler_view);

            // The list is loaded before notifydata, and notifydata runs before the listeners below
            // are attached, so mAdapter is set by the time any handler reads it.
            categoryContactLists = db.getAllCategoryContacts();
            notifydata();

            button_insert_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the adapter's own list, so the selection flags are the ones the rows
                    // currently show, including rows narrowed by a search.
                    List<CategoryContactList> list_tempContacts = mAdapter.getDatalist();
                    ArrayList<String> selectednames = new ArrayList<>();
                    // This first pass only finds out whether anything is selected; the second pass
                    // does the inserts.
                    for (int i = 0; i < list_tempContacts.size(); i++) {
                        CategoryContactList tempSelectedContactList = list_tempContacts.get(i);

                        if (tempSelectedContactList.getSelected()) {
                            selectednames.add(tempSelectedContactList.getName());
                        }
                    }
                    if (selectednames.size() > 0) {
                        // Each selected row becomes one addCategoryContacts call tagged with
                        // cateid and categoryname. For example, 5 rows with 2 selected give two
                        // inserts and one success Snackbar.
                        for (int i = 0; i < list_tempContacts.size(); i++) {
                            CategoryContactList tempSelectedContactList = list_tempContacts.get(i);
                            if (tempSelectedContactList.getSelected()) {
                                ContactList contactList = new ContactList();
                                contactList.setID("");
                                contactList.setName("" + tempSelectedContactList.getName());
                                contactList.setNumber("" + tempSelectedContactList.getNumber());
                                // The category id is stored as text, so cateid 7 is written as
                                // "7".
                                contactList.setCategoryId("" + cateid);
                                contactList.setCategoryName("" + categoryname);
                                db.addCategoryContacts(contactList);
                            }
                        }
                        Snackbar snackbar = Snackbar.make(v, "Contact Inserted Successfully", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } else {
                        Snackbar snackbar = Snackbar.make(v, "No Contact Selected", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                }
            });

            checkBox_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Both branches set the same flag on every row in the adapter's list, then
                    // redraw the whole list so the checkboxes follow.
                    if (isChecked) {
                        List<CategoryContactList> list_tempContacts = mAdapter.getDatalist();
                        for (CategoryContactList tempSelectedContactList : list_tempContacts) {
                            tempSelectedContactList.setSelected(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        List<CategoryContactList> list_tempContacts = mAdapter.getDatalist();
                        for (CategoryContactList tempSelectedContactList : list_tempContacts) {
                            tempSelectedContactList.setSelected(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });

            et_search.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The query is lower-cased before it goes to getSearchCategoryContacts. An
                    // empty query loads the full list again instead of searching.
                    CharSequence text = s.toString().toLowerCase();
                    // This empties the list the current adapter is showing. The field is then
                    // pointed at the list the database returns, and notifydata builds a new
                    // adapter over that list.
                    categoryContactLists.clear();
                    if (text.length() > 0) {
                        categoryContactLists = db.getSearchCategoryContacts(text.toString());
                    } else {
                        categoryContactLists = db.getAllCategoryContacts();
                    }
                    notifydata();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs the same lookup as the text watcher, using the field's current text, so
                    // a tap repeats the search on demand.
                    String text = et_search.getText().toString().toLowerCase();
                    categoryContactLists.clear();
                    if (text.length() > 0) {
                        categoryContactLists = db.getSearchCategoryContacts(text.toString());
                    } else {
                        categoryContactLists = db.getAllCategoryContacts();
                    }
                    notifydata();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void notifydata() {
        try {

            // Every call builds a new adapter and layout manager over the current
            // categoryContactLists. Handlers that call mAdapter.getDatalist afterwards see only
            // this newest list.
            mAdapter = new Adapter(categoryContactLists);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mAdapter);

        } catch (Exception e) {
            Log.e("InsertInCategoryActivity", "" + e);
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The category name from the intent becomes the title of the menu item.
        getMenuInflater().inflate(R.menu.category_name, menu);

        MenuItem catename = menu.findItem(R.id.menu_category_name);
        catename.setTitle(categoryname);
        return true;
    }


    /**
     * AdMob
     */

    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;

    /**
     * A new InterstitialAd is created and loaded on each call. The listener shows the ad only once
     * it reports loaded, so the ad appears as soon as loading finishes.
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity from the background requests and shows another
        // interstitial.
        showInterstitial();
    }
    /**
     * AdMob End
     */
}
