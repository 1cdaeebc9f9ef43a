/*
 * Shows the contacts stored locally for one category, whose name and id arrive as intent extras,
 * and lets the user delete one contact or the whole category, add contacts through
 * InsertInCategoryActivity, or dial the category as a call queue. On create, an empty local
 * category is filled from the server, and a non-empty one is uploaded when its server id reads
 * "0". DatabaseHandler is the shared state: the shown list is re-read from it after each change
 * and in onResume. Dialing copies the category into the current-queue table and then drives
 * MainActivity's static views. Interstitial ads load on create and on restart and show once
 * loaded.
 */
package com.selbevio.maa;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selbevio.maa.Adapters.ContactListSelect_Adapter;
import com.selbevio.maa.Adapters.CurrentQueueList_Adapter;
import com.selbevio.maa.Modals.ContactList;
import com.selbevio.maa.Utils.AppUtils;
import com.selbevio.maa.Utils.DatabaseHandler;
import com.selbevio.maa.Utils.QueryUtils;
import com.selbevio.maa.Utils.SPUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Category_detail_Activity extends AppCompatActivity{

    Button button_delete_category, button_call;
    LinearLayout textView_addcontacts;
    public ListView listview_category_contacts;
    /**
     * The list bound to the ListView; it is replaced, not edited, on every re-read, and click
     * handlers index it by row position, so it must stay in step with the adapter.
     */
    List<ContactList> contactLists;
    /**
     * categoryname and categoryid come from the intent extras and identify the category in every
     * DatabaseHandler call; the id falls back to 0 when the extra is missing.
     */
    String categoryname="";
    int categoryid=0;
    DatabaseHandler db;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        db=new DatabaseHandler(this);

        // Built once and reused by every showInterstitial call, so it must exist before the call
        // below.
        adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        showInterstitial();

        try {
            AppUtils.setActionbarTitle(getSupportActionBar(), Category_detail_Activity.this);

            button_delete_category = findViewById(R.id.button_delete_category);
            button_call = findViewById(R.id.button3);
            TextView textView_category_name = findViewById(R.id.textView_category_name);
            textView_addcontacts = findViewById(R.id.textView_addcontacts);
            listview_category_contacts = findViewById(R.id.listview_category_contacts);

            categoryname = getIntent().getStringExtra("CATEGORYNAME");
            categoryid = getIntent().getIntExtra("CATEGORYID", 0);

            textView_category_name.setText(categoryname);

            contactLists = db.getCategoryContacts(categoryname, categoryid);

            listview_category_contacts.setAdapter(new ContactListSelect_Adapter(Category_detail_Activity.this, contactLists));

            // The delete icon's listener is attached only when its row is tapped, so the icon acts
            // on a click after that tap; the captured position indexes contactLists as it stands
            // at click time.
            listview_category_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    ImageView idelete = view.findViewById(R.id.imageView_delete);

                    idelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Number comes before name to match the showWarningDialog parameters,
                            // which pass them on to deletecontactfromcategory.
                            showWarningDialog("This will delete contact from selected Category.", "Contact", contactLists.get(position).getNumber(), contactLists.get(position).getName());
                        }
                    });
                }
            });

            button_delete_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Number and name are left empty because the category branch of the dialog
                    // never reads them.
                    showWarningDialog("This will delete selected Category.", "Category", "", "");
                }
            });

            button_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoCall();
                }
            });

            textView_addcontacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Category_detail_Activity.this,InsertInCategoryActivity.class).putExtra("CATEGORYNAME", categoryname).putExtra("CATEGORYID", categoryid));
                }
            });

            // The fetch uses the server id that getCID looks up by category name alone.
            if(db.getCategoryContactsCount(categoryname, categoryid)==0){
                executemethodtoGetServerContactCategoryList(db.getCID(categoryname));
            }

            // This check runs right after the fetch starts; its onPostExecute runs on the main
            // thread only after onCreate returns, so the count still reflects the local rows from
            // before the fetch.
            if(db.getCategoryContactsCount(categoryname, categoryid)>0)
                methodtocreatepostparameters();

        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * The server request is started first because getCID reads the id from local data that the
     * deletions below remove. Local rows are removed immediately without waiting for the reply.
     * The activity closes from the request's onPostExecute, or at once when there is no network.
     */
    public void DeleteCategory(){
        executemethodtoDeleteServerCategory(db.getCID(categoryname));

        db.deleteCategory(categoryname, categoryid);
        db.deleteServerCategory(categoryname);
        db.deleteCategoryAllContacts(categoryname, categoryid);
    }

    public void deletecontactfromcategory(String number, String name){
        // Removes the rows matching both name and number; the list is re-read and rebound only
        // when at least one row was removed.
        int total_deleted = db.deleteCategorysingleContacts(categoryname, categoryid, name, number);
        Log.e("Deleted Contact ", "" + total_deleted);

        if(total_deleted>0) {
            contactLists = db.getCategoryContacts(categoryname, categoryid);

            listview_category_contacts.setAdapter(new ContactListSelect_Adapter(Category_detail_Activity.this, contactLists));
        }
    }

    /**
     * WhichCLicked is compared case-insensitively to "Category"; any other value deletes the
     * single contact given by number and name. The dialog cannot be cancelled, so only its two
     * buttons close it.
     */
    public void showWarningDialog(String Message, final String WhichCLicked, final String number, final String name){
        try{
            final Dialog dialog = new Dialog(Category_detail_Activity.this, R.style.ThemeDialogCustom);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_duplicate);

            TextView txt_DialogTitle = dialog.findViewById(R.id.txt_DialogTitle);
            TextView textView = dialog.findViewById(R.id.textView);

            txt_DialogTitle.setText(Html.fromHtml("Are you sure ? Do you want to Delete ?"));
            textView.setText(Html.fromHtml(Message));

            Button button_submit = dialog.findViewById(R.id.button);
            button_submit.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    try{
                        // The dialog is dismissed before the deletion, so it is already gone when
                        // DeleteCategory later finishes the activity.
                        dialog.dismiss();
                        if(WhichCLicked.equalsIgnoreCase("Category"))
                            DeleteCategory();

                        else
                            deletecontactfromcategory(number, name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Button button_cancel = dialog.findViewById(R.id.button2);
            button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        dialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here shows contacts added in InsertInCategoryActivity on return; on first
        // start it also runs right after onCreate, so the list is loaded twice.
        contactLists = db.getCategoryContacts(categoryname, categoryid);

        listview_category_contacts.setAdapter(new ContactListSelect_Adapter(Category_detail_Activity.this, contactLists));
    }

    // Replaces the current call queue with this category's contacts and dials the first one
    private void gotoCall() {

        // The queue is rebuilt from the database rather than from the shown list, in the order
        // getCategoryContacts returns.
        contactLists = db.getCategoryContacts(categoryname, categoryid);
        // The queue is cleared first so that it holds only this category's contacts.
        db.deleteCurrentQueueAllContacts();

        for(int i=0;i<contactLists.size();i++){
            db.addCurrentQueueContacts(contactLists.get(i));
        }

        // An empty category leaves the queue empty and nothing is dialed.
        if(db.getAllCurrentQueueContacts().size()>0)
            nextCalling(db.getAllCurrentQueueContacts().get(0).getNumber());
    }

    /**
     * Copies every current-queue row into the temp queue and then calls phone_number. Without the
     * CALL_PHONE permission nothing is dialed and the activity stays open, but the temp queue has
     * already been filled.
     */
    private void nextCalling(String phone_number) {

        db.getAllTempQueueContacts();
        List<ContactList> currents = db.getAllCurrentQueueContacts();

        for(int i=0;i<currents.size();i++)
            db.addTempQueueContacts(currents.get(i));


        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone_number));

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
            // The start time is stored in MainActivity's static field before the dial so that it
            // covers the whole call.
            MainActivity.Call_Start_Time = new Date();
            startActivity(callIntent);
            // Relies on MainActivity having already set its static views; they are updated after
            // the dial and around finish().
            MainActivity.list_current_queue.setAdapter(new CurrentQueueList_Adapter(Category_detail_Activity.this, db.getAllCurrentQueueContacts()));

            finish();

            // Child 1 of MainActivity's flipper is the current-queue page, and its tab is marked
            // active to match.
            MainActivity.viewFlipper.setDisplayedChild(1);
            MainActivity.view_current_queue.setBackgroundColor(getResources().getColor(R.color.Tab_Active));
            MainActivity.txt_current_queue.setTextColor(getResources().getColor(R.color.Tab_Active));
        }
    }

    /**
     * Posts the login mobile number from the install preferences and the CategoryID. The reply
     * must be a JSON object with a "Data" array; an empty array leaves local data unchanged. With
     * no network nothing happens and no message is shown.
     */
    private void executemethodtoGetServerContactCategoryList(final String categoryid){

        try {
            if (AppUtils.isNetworkAvailable(Category_detail_Activity.this)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... arg0) {

                        String response = "";
                        try {
                            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                            postParameters.add(new BasicNameValuePair("LoginMobileNo", "" + AppController.getSpIsInstall().getString(SPUtils.IS_INSTALL_MobileNo, "")));
                            postParameters.add(new BasicNameValuePair("CategoryID", categoryid));

                            response = AppUtils.callWebServiceWithMultiParam(Category_detail_Activity.this, postParameters, QueryUtils.methodGet_CategroyWiseContectNo, "Category_Detail_Activity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        try {
                            // A failed call returns "", which makes new JSONObject throw and leads
                            // to the exception dialog below.
                            JSONArray jsonArrayData = new JSONObject(response).getJSONArray("Data");
                            if(jsonArrayData.length()>0)
                                Insertcategorycontactsfromservertolocal(jsonArrayData);

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Category_detail_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Category_detail_Activity.this);
        }
    }

    /**
     * The progress dialog opens before the request, and onPostExecute closes it and finishes the
     * activity whatever the response holds, including an empty one after an error.
     */
    private void executemethodtoDeleteServerCategory(final String categoryid){
        try {
            if (AppUtils.isNetworkAvailable(Category_detail_Activity.this)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Category_detail_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... arg0) {
                        String response = "";
                        try {

                            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                            postParameters.add(new BasicNameValuePair("LoginMobileNo", "" + AppController.getSpIsInstall().getString(SPUtils.IS_INSTALL_MobileNo, "")));
                            postParameters.add(new BasicNameValuePair("CID", categoryid));

                            response = AppUtils.callWebServiceWithMultiParam(Category_detail_Activity.this, postParameters, QueryUtils.methodGet_Delete_Category, "Category_Detail_Activity");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        try {
                            AppUtils.dismissProgressDialog();
                            finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Category_detail_Activity.this);
        }
    }

    /**
     * Builds a JSON array of {Name, MobileNo} objects from the trimmed local values; a contact
     * that throws while being built, for example one with a null name, is skipped. The local list
     * shadows the field, so the shown list is untouched.
     */
    private void methodtocreatepostparameters(){
        List<ContactList> contactLists = db.getCategoryContacts(categoryname, categoryid);
        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        JSONArray jsonArrayContacts = new JSONArray();

        for(int i=0; i<contactLists.size(); i++) {
            try {
                JSONObject jsonObjectContact = new JSONObject();
                jsonObjectContact.put("Name", contactLists.get(i).getName().trim());
                jsonObjectContact.put("MobileNo", contactLists.get(i).getNumber().trim());

                jsonArrayContacts.put(jsonObjectContact);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        postParameters.add(new BasicNameValuePair("LoginMobileNo", "" + AppController.getSpIsInstall().getString(SPUtils.IS_INSTALL_MobileNo, "")));
        // The key is sent spelled "CategroyID", and the value is the server id that getCID looks
        // up by name.
        postParameters.add(new BasicNameValuePair("CategroyID", "" + db.getCID(categoryname)));
        postParameters.add(new BasicNameValuePair("ContactDataList", jsonArrayContacts.toString()));

        // Uploads only when the stored server id is the string "0", so a category that already has
        // a server id is not sent again.
        if(db.getCID(categoryname).equalsIgnoreCase("0"))
            executemethodtoContactCategoryListSendtoServer(postParameters);
    }

    /**
     * The response is ignored and onPostExecute is empty, so a failed upload passes silently.
     */
    private void executemethodtoContactCategoryListSendtoServer(final List<NameValuePair> postParameters){
        try {
            if (AppUtils.isNetworkAvailable(Category_detail_Activity.this)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... arg0) {

                        String response = "";
                        try {
                            response = AppUtils.callWebServiceWithMultiParam(Category_detail_Activity.this, postParameters, QueryUtils.methodGet_AddContact_In_Category, "Category_Detail_Activity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String response) {
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Category_detail_Activity.this);
        }
    }

    /**
     * Each server item becomes a local row with an empty ID, the item's "Name" and "MobileNo", and
     * this screen's category name and id. An item missing a key is skipped, and the list is then
     * re-read and rebound once.
     */
    private void Insertcategorycontactsfromservertolocal(final JSONArray jsonArray){
        for(int i=0; i<jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ContactList contactList = new ContactList();

                contactList.setID("");
                contactList.setName("" + jsonObject.getString("Name"));
                contactList.setNumber("" + jsonObject.getString("MobileNo"));
                contactList.setCategoryName("" + categoryname);
                contactList.setCategoryId("" + categoryid);

                db.addCategoryContacts(contactList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        contactLists = db.getCategoryContacts(categoryname, categoryid);

        listview_category_contacts.setAdapter(new ContactListSelect_Adapter(Category_detail_Activity.this, contactLists));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, and the event still goes on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showInterstitial() {
        // A new InterstitialAd is made on each call and shown as soon as it loads, so an ad
        // appears on create and again on every restart.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    protected void onRestart() {
        super.onRestart();
        showInterstitial();
    }
}
