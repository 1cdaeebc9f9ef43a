/*
 * Robolectric tests of the screens that call the web service, run against a local HttpServer from
 * WebServiceStub that is started on port 8765 before each test and stopped after it. The call
 * helper sends a request the way the app does, through AppUtils.callWebServiceWithMultiParam, so
 * tests can seed the server and read its state back. Screens send their requests off the main
 * thread, so the tests poll with waitFor until the server, the list or the dialog shows the
 * result. The local database is seeded and checked through db() alongside the server.
 */
package com.selbevio.maa;

import static com.selbevio.maa.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.selbevio.maa.Utils.AppUtils;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import webservice.WebServiceStub;

/** The screens that talk to the web service, against its stand-in at the app's setting. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    /**
     * Replaced in each test by startServer; a test may stop it early to simulate no server.
     */
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = new WebServiceStub().serve(8765);
    }

    @After
    public void stopServer() {
        // A delay of 0 frees the port at once for the next test.
        server.stop(0);
    }

    /** Calls the server as the app does, with the given name, value pairs. */
    static String call(String method, String... nameValue) {
        List<NameValuePair> pairs = new ArrayList<>();
        // LoginMobileNo always goes first, with an empty value.
        pairs.add(new BasicNameValuePair("LoginMobileNo", ""));
        for (int i = 0; i < nameValue.length; i += 2)
            pairs.add(new BasicNameValuePair(nameValue[i], nameValue[i + 1]));
        // The method name selects the service operation; "WebServiceTest" is passed as the last
        // argument.
        return AppUtils.callWebServiceWithMultiParam(app(), pairs, method, "WebServiceTest");
    }

    @Test
    public void creatingACategoryTellsTheServer() throws Exception {
        CategoryActivity screen = start(CategoryActivity.class, new Intent());
        type(screen, R.id.txt_category, "Friends");
        click(screen, R.id.button_create_category);
        // The create request is sent in the background, so the server list is polled until Friends
        // appears.
        waitFor(() -> call("UserCategoryList").contains("\"CategoryName\":\"Friends\""));

        // A name that is stored already is not sent again
        CategoryActivity again = start(CategoryActivity.class, new Intent());
        type(again, R.id.txt_category, "Friends");
        click(again, R.id.button_create_category);
        CategoryActivity family = start(CategoryActivity.class, new Intent());
        type(family, R.id.txt_category, "Family");
        click(family, R.id.button_create_category);
        waitFor(() -> call("UserCategoryList").contains("Family"));
        // The exact reply shows Friends sent once and Family second, with CIDs 1 and 2 in the
        // order created.
        assertEquals("{\"Data\":[{\"CID\":1,\"CategoryName\":\"Friends\"},{\"CID\":2,\"CategoryName\":\"Family\"}]}", call("UserCategoryList"));
    }

    @Test
    public void startMirrorsTheServerCategoriesSoGetCIDFindsTheirIds() throws Exception {
        // With CID "0" the server creates each category; Old gets 1 and Friends gets 2.
        call("Add_Edit_Category", "CID", "0", "CategoryName", "Old");
        call("Add_Edit_Category", "CID", "0", "CategoryName", "Friends");
        // Gone is known only locally, with server id "9".
        db().addServerCategory("Gone", "9");
        phoneContacts();
        startApp();
        waitFor(() -> db().getCID("Friends").equals("2"));
        assertEquals("1", db().getCID("Old"));
        // After start, Old has its server id and Gone, which the server lacks, gives "0".
        assertEquals("0", db().getCID("Gone"));
    }

    @Test
    public void categoryWithoutLocalContactsIsFilledFromTheServer() throws Exception {
        call("Add_Edit_Category", "CID", "0", "CategoryName", "Friends");
        // The parameter names are spelled as the server takes them; the contact list is sent as a
        // JSON array.
        call("AddContact_In_Category", "CategroyID", "1", "ContactDataList", "[{\"Name\":\"Adam\",\"MobileNo\":\"111\"}]");
        db().addServerCategory("Friends", "1");
        // The local category is empty but has server id 1, so the screen fetches its contacts.
        Category_detail_Activity screen = start(Category_detail_Activity.class, categoryIntent("Friends", category("Friends")));
        ListView list = screen.findViewById(R.id.listview_category_contacts);
        waitFor(() -> list.getCount() == 1);
        // The fetched contact is read back under id 1 with its number "111".
        assertEquals("111", db().getCategoryContacts("Friends", 1).get(0).getNumber());
    }

    @Test
    public void categoryWithLocalContactsAndNoServerIdUploadsThem() throws Exception {
        start(Category_detail_Activity.class, categoryIntent("Friends", category("Friends", "Adam", "111")));
        // Without a server id the upload is made under CategoryID "0", where Adam's name and
        // number are expected.
        waitFor(() -> call("CategroyWiseContectNo", "CategoryID", "0").contains("{\"Name\":\"Adam\",\"MobileNo\":\"111\"}"));
    }

    @Test
    public void deletingACategoryTellsTheServerAndClosesTheScreen() throws Exception {
        call("Add_Edit_Category", "CID", "0", "CategoryName", "Friends");
        db().addServerCategory("Friends", "1");
        int id = category("Friends", "Adam", "111");
        Category_detail_Activity screen = start(Category_detail_Activity.class, categoryIntent("Friends", id));
        click(screen, R.id.button_delete_category);
        // The confirm button deletes locally at once; the screen closes only after the background
        // call.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertEquals(0, db().getCategoryList().size());
        assertEquals(0, db().getCategoryContactsCount("Friends", id));
        waitFor(screen::isFinishing);
        // The server's category list is empty after the delete.
        assertEquals("{\"Data\":[]}", call("UserCategoryList"));
    }

    @Test
    public void withNoServerTheDetailScreenShowsItsErrorAndCreatingStillWorks() throws Exception {
        // Stopping the server makes the screen's calls fail.
        server.stop(0);
        start(Category_detail_Activity.class, categoryIntent("Friends", category("Friends")));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The failed fetch on the detail screen is reported in this alert.
        assertEquals("Some Error, Please try after sometime", latestAlert());

        CategoryActivity screen = start(CategoryActivity.class, new Intent());
        type(screen, R.id.txt_category, "Family");
        click(screen, R.id.button_create_category);
        // Creating a category still stores it locally with no server.
        assertTrue(db().ifCategoryExists("Family"));
    }
}
