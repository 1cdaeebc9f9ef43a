/*
 * Lets the user name a new category and then add contacts from the local database to it by ticking
 * names in a multiple-choice ListView. onCreate copies every contact into parallel name, id and
 * number arrays and shows the names. The search watcher builds filtered name, number and id lists
 * in the same parallel form and swaps in a new adapter. The insert handler reads the checked
 * positions and maps them back through either the full arrays or the filtered lists, depending on
 * whether the shown list is full length. It writes each chosen contact with the cateid and
 * categoryname set by CreateCategory. A successful creation also posts the name to a web service
 * on a background thread.
 */
package com.selbevio.maa;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selbevio.maa.Modals.ContactList;
import com.selbevio.maa.Utils.AppUtils;
import com.selbevio.maa.Utils.DatabaseHandler;
import com.selbevio.maa.Utils.QueryUtils;
import com.selbevio.maa.Utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CategoryActivity_old extends AppCompatActivity {

    TextView textView_count;
    Button button_create_category, button_insert_contacts;
    private TextInputEditText txt_category;
    CheckBox checkBox_selectall;
    DatabaseHandler db;
    /**
     * Filled in the same order as contactLists, so index i of each array is the same contact and
     * also row i of the unfiltered list.
     */
    String[] namearray, idarray, numberarray;
    List<ContactList> contactLists;
    String categoryname = "";

    /**
     * Ids of the checked rows, cleared and rebuilt on every insert click.
     */
    ArrayList<String> selectedContacts = new ArrayList<>();
    public ListView listview_selected_contacts;
    Integer cateid = 0;

    EditText et_search;

    /**
     * Parallel lists of the contacts matching the current search; row i of the filtered ListView
     * is entry i in all three.
     */
    ArrayList<String> filteredList = new ArrayList<>();
    ArrayList<String> filterednumberList = new ArrayList<>();
    ArrayList<String> filteredidList = new ArrayList<>();
    LinearLayout LL_top_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_old);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        db = new DatabaseHandler(this);

        try {
            AppUtils.setActionbarTitle(getSupportActionBar(), this);
            button_create_category = findViewById(R.id.button_create_category);
            button_insert_contacts = findViewById(R.id.button_insert_contacts);
            txt_category = findViewById(R.id.txt_category);
            checkBox_selectall = findViewById(R.id.checkBox_selectall);
            textView_count = findViewById(R.id.textView_count);
            textView_count.setText("Total Contacts : " + db.getContactsCount());

            listview_selected_contacts = findViewById(R.id.listview_selected_contacts);
            et_search = findViewById(R.id.et_search);
            LL_top_search = findViewById(R.id.LL_top_search);

            contactLists = db.getAllContacts();

            namearray = new String[contactLists.size()];
            idarray = new String[contactLists.size()];
            numberarray = new String[contactLists.size()];

            for (int i = 0; i < contactLists.size(); i++) {
                namearray[i] = contactLists.get(i).getName();
                idarray[i] = contactLists.get(i).getID();
                numberarray[i] = contactLists.get(i).getNumber();

            }

            // simple_list_item_multiple_choice draws one checkable row per name. The ListView
            // itself keeps track of checked rows, and the insert handler reads them back through
            // getCheckedItemPositions.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, namearray);
            listview_selected_contacts.setAdapter(adapter);

            listview_selected_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }


            });

            button_create_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateData();
                }
            });


            // Checks or unchecks every position of the adapter currently shown, so with a search
            // active only the matching rows change.
            checkBox_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        for (int i = 0; i < listview_selected_contacts.getAdapter().getCount(); i++) {
                            listview_selected_contacts.setItemChecked(i, true);
                        }
                    } else {
                        for (int i = 0; i < listview_selected_contacts.getAdapter().getCount(); i++) {
                            listview_selected_contacts.setItemChecked(i, false);
                        }
                    }
                }
            });


            button_insert_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row count of the adapter now shown; it is compared with the full contact
                    // count to tell which arrays the positions refer to.
                    final int len = listview_selected_contacts.getCount();

                    // SparseBooleanArray.get returns false for positions that were never checked,
                    // so unchecked rows are skipped.
                    SparseBooleanArray result = listview_selected_contacts.getCheckedItemPositions();
                    selectedContacts.clear();

                    // a full list means no search filter is active
                    if (len == contactLists.size()) {
                        // A search matching every contact also yields a full-length list, and
                        // since filtering keeps the original order, position i still maps to
                        // idarray[i] in that case.
                        for (int i = 0; i < len; i++) {
                            if (result.get(i) == true) {
                                // Example: with three contacts and positions 0 and 2 checked,
                                // selectedContacts ends up holding idarray[0] and idarray[2].
                                selectedContacts.add(idarray[i]);
                            }
                        }
                        if (selectedContacts.size() > 0) {
                            // Each selected id is compared case-insensitively with every contact
                            // id, and a contact is written once per matching selected id. In this
                            // branch the row keeps the contact's own id.
                            for (int k = 0; k < contactLists.size(); k++) {
                                for (int j = 0; j < selectedContacts.size(); j++) {
                                    if (selectedContacts.get(j).equalsIgnoreCase(contactLists.get(k).getID())) {
                                        ContactList contactList = new ContactList();
                                        contactList.setID("" + contactLists.get(k).getID());
                                        contactList.setName("" + contactLists.get(k).getName());
                                        contactList.setNumber("" + contactLists.get(k).getNumber());
                                        contactList.setCategoryId("" + cateid);
                                        contactList.setCategoryName("" + categoryname);
                                        db.addCategoryContacts(contactList);
                                    }
                                }
                            }
                            Snackbar snackbar = Snackbar.make(v, "Contact Inserted Successfully", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(v, "No Contact Selected", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    } else {
                        // Positions here index filteredList, filterednumberList and filteredidList.
                        // All were filled in the same order as the shown names. The flag records
                        // whether anything was inserted.
                        boolean inserted = false;
                        // Example: searching "jo" over Anna, John and Joy fills the lists with
                        // John and Joy, so checking row 1 writes Joy with Joy's id and number.
                        for (int i = 0; i < filteredList.size(); i++) {
                            if (result.get(i) == true) {
                                ContactList contactList = new ContactList();
                                contactList.setID("" + filteredidList.get(i));
                                contactList.setName("" + filteredList.get(i));
                                contactList.setNumber("" + filterednumberList.get(i));
                                contactList.setCategoryId("" + cateid);
                                contactList.setCategoryName("" + categoryname);
                                db.addCategoryContacts(contactList);
                                inserted = true;
                            }
                        }
                        if (inserted) {
                            Snackbar snackbar = Snackbar.make(v, "Contact Inserted Successfully", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(v, "No Contact Selected", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    }
                }
            });

            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Substring match on lowercased names. Name, number and id lists are filled in
                    // lockstep so that a position gives all three.
                    CharSequence chseq = s.toString().toLowerCase();
                    filteredList.clear();
                    filterednumberList.clear();
                    filteredidList.clear();
                    if (chseq.length() > 0) {
                        // A name matches when its lowercased form contains the lowercased query
                        // anywhere, so "ann" matches "Joanne".
                        for (int i = 0; i < namearray.length; i++) {
                            String name = namearray[i].toLowerCase();
                            if (name.contains(chseq)) {
                                filteredList.add(namearray[i]);
                                filterednumberList.add(numberarray[i]);
                                filteredidList.add(idarray[i]);
                            }
                        }
                        // Copies the matches into an array for a fresh ArrayAdapter. With no
                        // matches the list shows nothing, and an insert click then reports that no
                        // contact was selected.
                        String[] filterednamearray = new String[filteredList.size()];
                        for (int i = 0; i < filteredList.size(); i++) {
                            filterednamearray[i] = filteredList.get(i);
                        }
                        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(CategoryActivity_old.this, android.R.layout.simple_list_item_multiple_choice, filterednamearray);
                        listview_selected_contacts.setAdapter(adapter);
                    } else {
                        // An empty query puts back the full namearray, so row positions line up
                        // with the contact arrays again.
                        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(CategoryActivity_old.this, android.R.layout.simple_list_item_multiple_choice, namearray);
                        listview_selected_contacts.setAdapter(adapter);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        } catch (Exception e) {
            // Any failure while binding views or listeners is only printed, so the screen can open
            // with the controls after the failing step left unwired.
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
        // cateid; an id of 7 gives 7.
        cateid = Math.round(CategoryiD);

        if (CategoryiD > 0) {
            // Only a name stored here is sent to the server
            executemethodtoCreateServerCategory(categoryname);
            button_insert_contacts.setVisibility(View.VISIBLE);
            listview_selected_contacts.setVisibility(View.VISIBLE);
            checkBox_selectall.setVisibility(View.VISIBLE);
            LL_top_search.setVisibility(View.VISIBLE);
            // Along with the list controls, this layout also reveals the count_checkbox view.
            findViewById(R.id.count_checkbox).setVisibility(View.VISIBLE);
            button_create_category.setVisibility(View.GONE);
            // Hiding the create button and disabling the field keeps categoryname and cateid fixed
            // for every later insert on this screen.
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
            // With no network the server request is skipped silently, and the local category stays
            // stored either way.
            if (AppUtils.isNetworkAvailable(CategoryActivity_old.this)) {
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
                            // with CID "0" and the category name.
                            nameValuePairs.add(new BasicNameValuePair("LoginMobileNo", "" + AppController.getSpIsInstall().getString(SPUtils.IS_INSTALL_MobileNo, "")));

                            nameValuePairs.add(new BasicNameValuePair("CID", "0"));
                            nameValuePairs.add(new BasicNameValuePair("CategoryName", "" + categoryname));

                            callWebService = AppUtils.callWebServiceWithMultiParam(CategoryActivity_old.this, nameValuePairs, QueryUtils.methodGet_Add_Category, "CategoryActivity_old");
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
            AppUtils.showExceptionDialog(CategoryActivity_old.this);
        }
    }

}
