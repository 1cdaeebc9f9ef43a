/*
 * Lets the user name a new category, save it in the local database, and then add rows to it from a
 * RecyclerView of category-contact rows loaded from DatabaseHandler. onCreate loads contacts and
 * category-contact rows and binds the rows through notifydata. It also wires the create button,
 * the select-all box, the insert button and the two search triggers. validateData and
 * CreateCategory set categoryname and cateid, and the insert handler copies both into every row it
 * writes. A successful creation also shows the list controls and posts the category name to a web
 * service on a background thread. An interstitial ad is loaded and shown on create and again on
 * each restart.
 */
package com.selbevio.maa;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.selbevio.maa.Utils.QueryUtils;
import com.selbevio.maa.Utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CategoryActivity extends AppCompatActivity {

    TextView textView_count;
    Button button_create_category, button_insert_contacts;
    private TextInputEditText txt_category;
    CheckBox checkBox_selectall;
    DatabaseHandler db;
    /**
     * Parallel arrays filled in onCreate from contactLists, so index i of each gives the name, id
     * and number of the same contact.
     */
    String[] namearray, idarray, numberarray;
    List<ContactList> contactLists;
    /**
     * Set by validateData and CreateCategory; the insert handler writes both into every row it
     * adds, so rows written before any category is created would carry 0 and the initial name.
     */
    String categoryname = "";
    Integer cateid = 0;

    EditText et_search;
    ImageView imageView;

    private Adapter mAdapter;
    RecyclerView recyclerView;
    /**
     * The list handed to the Adapter by notifydata; the search handlers point this field at a
     * fresh database result each time.
     */
    List<CategoryContactList> categoryContactLists = new ArrayList<>();

    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd;
    LinearLayout LL_top_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Keeps the keyboard hidden when the screen opens, and pans the window rather than
        // resizing it when the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        db = new DatabaseHandler(this);

        // Built once here and reused by every showInterstitial call, including the ones made from
        // onRestart.
        adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
        showInterstitial();

        try {
            AppUtils.setActionbarTitle(getSupportActionBar(), this);
            button_create_category = findViewById(R.id.button_create_category);
            button_insert_contacts = findViewById(R.id.button_insert_contacts);
            txt_category = findViewById(R.id.txt_category);
            checkBox_selectall = findViewById(R.id.checkBox_selectall);
            textView_count = findViewById(R.id.textView_count);
            textView_count.setText("Total Contacts : " + db.getContactsCount());

            et_search = findViewById(R.id.et_search);
            LL_top_search = findViewById(R.id.LL_top_search);
            imageView = findViewById(R.id.imageView);

            contactLists = db.getAllContacts();


            namearray = new String[contactLists.size()];
            idarray = new String[contactLists.size()];
            numberarray = new String[contactLists.size()];
            for (int i = 0; i < contactLists.size(); i++) {
                namearray[i] = contactLists.get(i).getName();
                idarray[i] = contactLists.get(i).getID();
                numberarray[i] = contactLists.get(i).getNumber();
            }

            // The RecyclerView shows these category-contact rows, not contactLists; selection and
            // insertion below work only on these rows.
            categoryContactLists = db.getAllCategoryContacts();

            recyclerView = findViewById(R.id.recycler_view);

            // notifydata reads recyclerView and categoryContactLists, so it runs only after both
            // have been assigned.
            notifydata();

            button_create_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateData();
                }
            });


            // Sets the flag on every row in the adapter's current list, which after a search holds
            // only the matching rows, then redraws once with notifyDataSetChanged.
            checkBox_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        List<CategoryContactList> list = mAdapter.getDatalist();
                        for (CategoryContactList item : list) {
                            item.setSelected(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        List<CategoryContactList> list = mAdapter.getDatalist();
                        for (CategoryContactList item : list) {
                            item.setSelected(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });


            button_insert_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes two passes over the adapter rows: the first only collects selected
                    // names to choose between inserting and the "No Contact Selected" message, and
                    // the second writes the rows. Example: with three rows where the first and
                    // third are selected, two names are collected and two rows are added under
                    // cateid.
                    List<CategoryContactList> list = mAdapter.getDatalist();
                    ArrayList<String> selectednames = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        CategoryContactList contact = list.get(i);
                        if (contact.getSelected()) {
                            selectednames.add(contact.getName());
                        }
                    }

                    if (selectednames.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            CategoryContactList contact = list.get(i);

                            if (contact.getSelected()) {
                                ContactList contactList = new ContactList();
                                // Each new row gets an empty id and copies name and number from
                                // the selected row, adding the category id and name current at
                                // click time.
                                contactList.setID("");
                                contactList.setName("" + contact.getName());
                                contactList.setNumber("" + contact.getNumber());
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

            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Each keystroke queries the database again: non-empty lowercased text goes to
                    // getSearchCategoryContacts and empty text reloads every row. For example,
                    // deleting the last letter of "a" shows the full list again.
                    CharSequence chseq = s.toString().toLowerCase();
                    // clear empties the list the current adapter still holds before the field is
                    // pointed at the new result.
                    categoryContactLists.clear();
                    if (chseq.length() > 0) {
                        categoryContactLists = db.getSearchCategoryContacts(chseq.toString());
                    } else {
                        categoryContactLists = db.getAllCategoryContacts();
                    }
                    notifydata();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // Runs the same lookup as the text watcher on demand, using whatever text is in the
            // search field at click time.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String s = et_search.getText().toString().toLowerCase();
                    categoryContactLists.clear();
                    if (s.length() > 0) {
                        categoryContactLists = db.getSearchCategoryContacts(s.toString());
                    } else {
                        categoryContactLists = db.getAllCategoryContacts();
                    }
                    notifydata();
                }
            });


        } catch (Exception e) {
            // Any failure while binding views or listeners is only printed, so the screen can open
            // with the controls after the failing step left unwired.
            e.printStackTrace();
        }
    }

    /**
     * Creates a new Adapter and a new LinearLayoutManager on every call instead of updating the
     * old ones; the selection flags live on the row objects, so they go with the list passed in.
     * Errors are logged under the class name.
     */
    public void notifydata() {
        try {
            mAdapter = new Adapter(categoryContactLists);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            // Fixed size tells RecyclerView that changes in the adapter's contents do not change
            // the view's own dimensions.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            Log.e("CategoryActivity", "" + e);
            e.printStackTrace();
        }
    }

    public void validateData() {
        // The text is trimmed first, so a name of only spaces counts as empty, shows the field
        // error and never reaches the database.
        categoryname = txt_category.getText().toString().trim();
        if (TextUtils.isEmpty(categoryname)) {
            txt_category.setError("Please Enter a Category Name");
            txt_category.requestFocus();
        } else {
            CreateCategory(categoryname);
        }
    }

    public void CreateCategory(String categoryname) {
        // A positive return means the category was stored; any value other than a positive id or
        // the duplicate code shows a generic error dialog.
        long CategoryiD = db.addCategory(categoryname);
        Log.e("CategoryiD", "" + CategoryiD);


        // The long id widens to float, and Math.round(float) returns an int that is boxed into
        // cateid; an id of 12 gives 12.
        cateid = Math.round(CategoryiD);

        if (CategoryiD > 0) {
            // Only a name stored here is sent to the server
            executemethodtoCreateServerCategory(categoryname);
            button_insert_contacts.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            checkBox_selectall.setVisibility(View.VISIBLE);
            LL_top_search.setVisibility(View.VISIBLE);
            // After success the create button is hidden and the name field disabled, so
            // categoryname and cateid stay fixed while contacts are inserted.
            button_create_category.setVisibility(View.GONE);
            txt_category.setEnabled(false);
        } else if (CategoryiD == -88) {
            // -88 is returned when the category name is already stored
            AppUtils.alertDialogWithFinish(this, "Category Already Exists");
        } else {
            AppUtils.alertDialogWithFinish(this, "Some Error, Please try after sometime");
        }
    }

    private void executemethodtoCreateServerCategory(final String categoryname) {
        try {
            // With no network the server request is skipped silently, and the category stays
            // stored locally either way.
            if (AppUtils.isNetworkAvailable(CategoryActivity.this)) {
                AsyncTask<Void, Void, String> mMyTask = new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPostExecute(String resultData) {

                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        String callWebService = "";
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                            // Sends the mobile number read through AppController.getSpIsInstall
                            // under IS_INSTALL_MobileNo, or an empty string when none is stored,
                            // together with CID "0" and the category name.
                            nameValuePairs.add(new BasicNameValuePair("LoginMobileNo", "" + AppController.getSpIsInstall().getString(SPUtils.IS_INSTALL_MobileNo, "")));

                            nameValuePairs.add(new BasicNameValuePair("CID", "0"));
                            nameValuePairs.add(new BasicNameValuePair("CategoryName", "" + categoryname));

                            callWebService = AppUtils.callWebServiceWithMultiParam(CategoryActivity.this, nameValuePairs, QueryUtils.methodGet_Add_Category, "CategoryActivity");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Returns an empty string if the call throws, and onPostExecute does
                        // nothing with the result either way.
                        return callWebService;
                    }
                };
                // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
                // queueing behind them on the default serial executor.
                mMyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(CategoryActivity.this);
        }
    }

    private void showInterstitial() {
        // Load an interstitial ad and show it as soon as it has loaded
        mInterstitialAd = new InterstitialAd(this);
        // Each call makes a new InterstitialAd and overwrites the field, so the listener's checks
        // refer to the most recent ad.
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
        // Loads and shows another interstitial each time the activity comes back after being
        // stopped.
        showInterstitial();
    }

}
