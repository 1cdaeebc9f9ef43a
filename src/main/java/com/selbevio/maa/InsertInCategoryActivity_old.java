/*
 * Adds chosen contacts to a category through a multiple-choice ListView of names. onCreate loads
 * all contacts from DatabaseHandler into three parallel arrays of names, ids and numbers, where
 * index i in each array is the same contact. Typing in the search field swaps the adapter between
 * the full name array and a filtered copy, and fills the three filtered lists at the same indexes.
 * The insert button reads the ListView's checked positions and maps them back to contacts. It uses
 * the arrays when the row count equals the full contact count, and the filtered lists otherwise.
 * Each match is written with addCategoryContacts under the intent's category id and name.
 */
package com.selbevio.maa;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.util.ArrayList;
import java.util.List;

public class InsertInCategoryActivity_old extends AppCompatActivity {
    String categoryname = "";
    Integer cateid = 0;
    TextView textView_count;
    Button button_insert_contacts;
    DatabaseHandler db;
    List<ContactList> contactLists;
    public ListView listview_selected_contacts;
    String[] namearray, idarray, numberarray;
    CheckBox checkBox_selectall;
    LinearLayout LL_top_search;
    EditText et_search;
    /**
     * filteredList, filterednumberList and filteredidList run parallel to the rows shown while a
     * search is active. They are cleared together so they keep the same length.
     */
    ArrayList<String> selectedContacts = new ArrayList<>();
    ArrayList<String> filteredList = new ArrayList<>();
    ArrayList<String> filterednumberList = new ArrayList<>();
    ArrayList<String> filteredidList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_in_category_old);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        db = new DatabaseHandler(InsertInCategoryActivity_old.this);
        categoryname = getIntent().getStringExtra("CATEGORYNAME");
        cateid = getIntent().getIntExtra("CATEGORYID", 0);

        try {
            AppUtils.setActionbarTitle(getSupportActionBar(),this);

            button_insert_contacts = findViewById(R.id.button_insert_contacts);
            TextInputEditText txt_category = findViewById(R.id.txt_category);
            listview_selected_contacts = findViewById(R.id.listview_selected_contacts);
            textView_count = findViewById(R.id.textView_count);
            textView_count.setText("Total Contacts : " + db.getContactsCount());
            checkBox_selectall = findViewById(R.id.checkBox_selectall);
            txt_category.setText(categoryname);
            et_search = findViewById(R.id.et_search);
            LL_top_search = findViewById(R.id.LL_top_search);

            // The arrays are sized from this single load, so their lengths always match
            // contactLists.
            contactLists = db.getAllContacts();
            namearray = new String[contactLists.size()];
            idarray = new String[contactLists.size()];
            numberarray = new String[contactLists.size()];
            for (int i = 0; i < contactLists.size(); i++) {
                namearray[i] = contactLists.get(i).getName();
                idarray[i] = contactLists.get(i).getID();
                numberarray[i] = contactLists.get(i).getNumber();
            }

            // The select-all box is made visible only when at least one contact exists.
            if (namearray.length > 0) {
                checkBox_selectall.setVisibility(View.VISIBLE);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(InsertInCategoryActivity_old.this, android.R.layout.simple_list_item_multiple_choice, namearray);
            listview_selected_contacts.setAdapter(adapter);

            listview_selected_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            button_insert_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getCount is the number of rows currently shown. It is the only signal of
                    // whether a search filter is active.
                    int len = listview_selected_contacts.getCount();
                    SparseBooleanArray checked = listview_selected_contacts.getCheckedItemPositions();
                    selectedContacts.clear();
                    // The full list is shown: map checked positions to contact ids
                    if (len == contactLists.size()) {
                        // For example, if positions 0 and 2 are checked, selectedContacts becomes
                        // [idarray[0], idarray[2]].
                        for (int i = 0; i < len; i++)
                            if (checked.get(i)) {
                                selectedContacts.add(idarray[i]);
                            }

                        if (selectedContacts.size() > 0) {
                            // Each contact whose id matches a selected id, ignoring case, is
                            // inserted. Contacts that share an id are inserted once for each
                            // match.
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
                        // A filtered list is shown: use the filtered names, numbers and ids
                        boolean inserted = false;
                        // Checked positions index the filtered lists. For example, if a search
                        // matches original rows 1 and 4, checking position 0 inserts the contact
                        // from row 1.
                        for (int i = 0; i < filteredList.size(); i++)
                            if (checked.get(i)) {
                                ContactList contactList = new ContactList();
                                contactList.setID("" + filteredidList.get(i));
                                contactList.setName("" + filteredList.get(i));
                                contactList.setNumber("" + filterednumberList.get(i));
                                contactList.setCategoryId("" + cateid);
                                contactList.setCategoryName("" + categoryname);
                                db.addCategoryContacts(contactList);
                                // The flag takes the place of a selectedContacts count, so the
                                // Snackbar reports whether this loop inserted anything.
                                inserted = true;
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

            checkBox_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The loop is bounded by the current adapter's count, so select-all checks
                        // or unchecks only the rows visible under the active filter.
                        for (int i = 0; i < listview_selected_contacts.getAdapter().getCount(); i++)
                            listview_selected_contacts.setItemChecked(i, true);
                    } else {
                        for (int i = 0; i < listview_selected_contacts.getAdapter().getCount(); i++)
                            listview_selected_contacts.setItemChecked(i, false);
                    }
                }
            });

            et_search.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Matching is a case-insensitive substring test on the lower-cased name. For
                    // example, "an" matches "Anna" and "Ryan".
                    CharSequence text = s.toString().toLowerCase();
                    // All three filtered lists are cleared and refilled on every keystroke, so
                    // index i in each stays the same contact.
                    filteredList.clear();
                    filterednumberList.clear();
                    filteredidList.clear();
                    if (text.length() > 0) {
                        for (int i = 0; i < namearray.length; i++) {
                            String name = namearray[i].toLowerCase();
                            if (name.contains(text)) {
                                filteredList.add(namearray[i]);
                                filterednumberList.add(numberarray[i]);
                                filteredidList.add(idarray[i]);
                            }
                        }
                        // ArrayAdapter is given a plain array, so the filtered names are copied
                        // out of the list first.
                        String[] filteredarray = new String[filteredList.size()];
                        for (int i = 0; i < filteredList.size(); i++) {
                            filteredarray[i] = filteredList.get(i);
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(InsertInCategoryActivity_old.this, android.R.layout.simple_list_item_multiple_choice, filteredarray);
                        listview_selected_contacts.setAdapter(adapter);
                    } else {
                        // An empty query restores the full name array, which brings back the len
                        // == contactLists.size() branch in the insert handler.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(InsertInCategoryActivity_old.this, android.R.layout.simple_list_item_multiple_choice, namearray);
                        listview_selected_contacts.setAdapter(adapter);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
