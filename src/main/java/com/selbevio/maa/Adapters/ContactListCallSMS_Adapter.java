/*
 * Lists contacts in a ListView with call, SMS and add-to-queue buttons, plus a letter index for
 * fast scrolling. The constructor builds mapIndex, from first letter to the first row with that
 * letter, and a sorted sections array of its keys. getSections and getPositionForSection answer
 * the fast-scroll bar from those two. getView fills each row and wires three buttons: call places
 * a phone call, sms opens Send_SMS_Activity with the number and name as extras, and add stores the
 * contact in the current queue table, rebuilds MainActivity's queue list and marks the row green.
 * The index is built once, so it matches the list as it was when the adapter was created.
 */
package com.selbevio.maa.Adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selbevio.maa.MainActivity;
import com.selbevio.maa.Modals.ContactList;
import com.selbevio.maa.R;
import com.selbevio.maa.Send_SMS_Activity;
import com.selbevio.maa.Utils.ColorGenerator;
import com.selbevio.maa.Utils.DatabaseHandler;
import com.selbevio.maa.Utils.TextDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ContactListCallSMS_Adapter extends ArrayAdapter<ContactList> implements SectionIndexer {

    List<ContactList> datalist;
    LayoutInflater inflater = null;
    Context context;
    DatabaseHandler db;
    String TAG = "ContactListCallSMS_Adapter";
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder().round();
    /**
     * Maps a first letter to the first index with that letter. A LinkedHashMap keeps the letters
     * in the order they first appear until they are sorted into sections.
     */
    HashMap<String, Integer> mapIndex;
    String[] sections;


    public ContactListCallSMS_Adapter(Context context, List<ContactList> items) {
        super(context,R.layout.contactlistcallsms_adapter, items);
        this.context = context;
        datalist = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        db = new DatabaseHandler(context);
        mapIndex = new LinkedHashMap<String, Integer>();

        // The untrimmed first character is used here, so a leading space becomes its own section
        // and an empty name throws. Only the first put for a letter counts, so a letter maps to
        // the first index starting with it. For Adam, Alan, Bob this gives A=0 and B=2.
        for (int x = 0; x < datalist.size(); x++) {
            String ch = datalist.get(x).getName().substring(0, 1);
            ch = ch.toUpperCase(Locale.US);

            // HashMap will prevent duplicates
            if (!mapIndex.containsKey(ch))
                mapIndex.put(ch, x);
        }



        Set<String> sectionLetters = mapIndex.keySet();
        // create a list from the set to sort
        ArrayList<String> sectionList = new ArrayList<String>(
                sectionLetters);
        Log.d("sectionList", sectionList.toString());
        // Uses natural String order, so letters come out A to Z and other characters sort by char
        // code; keys B, A, 9 become 9, A, B.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];

        // sections holds exactly the keys of mapIndex, so each section maps back to a start index.
        sectionList.toArray(sections);
    }


    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        Log.d("section",""+section);
        // section indexes the sorted sections array. With Adam, Alan and Bob, section 1 is "B",
        // which gives index 2. An index outside the array throws.
        return mapIndex.get(sections[section]);
    }

    @Override
    public int getSectionForPosition(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            final Holder holder;
            // A holder is built only for a newly inflated row and is stored as its tag for reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.contactlistcallsms_adapter, parent, false);
                holder = new Holder();
                holder.txt_number = convertView.findViewById(R.id.txt_number);
                holder.txt_name = convertView.findViewById(R.id.txt_name);
                holder.imageView_sms = convertView.findViewById(R.id.imageView_sms);
                holder.imageView_add = convertView.findViewById(R.id.imageView_add);
                holder.imageView_call = convertView.findViewById(R.id.imageView_call);
                holder.imgView_category = convertView.findViewById(R.id.imgView_category);
                holder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }

            // Even rows get the category_shape drawable and odd rows white; this also resets a
            // green background left on a reused view.
            if(position%2==0)
                holder.linearLayout1.setBackground(context.getResources().getDrawable(R.drawable.category_shape));
            else
                holder.linearLayout1.setBackgroundColor(Color.WHITE);

            int color = mColorGenerator.getRandomColor();
            // The badge letter is the trimmed name's first character, upper-cased, with a color
            // from mColorGenerator.
            holder.drawable = mDrawableBuilder.build(String.valueOf(datalist.get(position).getName().trim().charAt(0)).toUpperCase(), color);
            holder.imgView_category.setImageDrawable(holder.drawable);
            holder.txt_name.setText("" + Html.fromHtml(datalist.get(position).getName()));
            holder.txt_number.setText("" + datalist.get(position).getNumber());

            // Listeners are set again on every getView call so each one captures this call's final
            // position.
            holder.imageView_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(datalist.get(position).getNumber());
                }
            });

            holder.imageView_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Send_SMS_Activity reads the MOBILENUMBER and NAME extras; prefixing with ""
                    // turns a null value into the text "null".
                    context.startActivity(new Intent(context, Send_SMS_Activity.class)
                            .putExtra("MOBILENUMBER", "" + datalist.get(position).getNumber())
                            .putExtra("NAME", "" + datalist.get(position).getName()));

                }
            });

            final Holder viewHolder = holder;
            holder.imageView_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the contact, then replaces the queue list's adapter with one built
                    // from a fresh read of the table so the new entry shows.
                    // MainActivity.list_current_queue is a static field that must already be set.
                    db.addCurrentQueueContacts(datalist.get(position));
                    MainActivity.list_current_queue.setAdapter(new CurrentQueueList_Adapter(context,db.getAllCurrentQueueContacts()));
                    // Changes only this row's views: the add button is hidden, the row turns
                    // green, and the green drawable id is kept as the layout's tag.
                    viewHolder.imageView_add.setVisibility(View.INVISIBLE);
                    viewHolder.linearLayout1.setBackground(context.getResources().getDrawable(R.drawable.category_shape_green));
                    viewHolder.linearLayout1.setTag(R.drawable.category_shape_green);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }



    /**
     * One view type per row, paired with getItemViewType, so a converted view is only reused for
     * the same position. For example, 50 contacts give 50 types; no contacts still give the one
     * type that a ListView needs.
     */
    @Override
    public int getViewTypeCount() {

        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {

        // Each position is its own type, from 0 to getCount() - 1, which stays inside the count
        // that getViewTypeCount reports.
        return position;
    }

    private static class Holder{
        TextView txt_name, txt_number;
        ImageView imageView_sms,imageView_call,imageView_add,imgView_category;
        TextDrawable drawable;
        LinearLayout linearLayout1;
    }

    /**
     * Builds an ACTION_CALL intent with a tel: URI for the number.
     */
    public void call(String number){
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));

        // Set before the permission check, so it changes even when no call is started.
        MainActivity.Call_Start_Time = new Date();
        // Without CALL_PHONE granted, the tap does nothing; no permission request is made here.
        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED){
            context.startActivity(callIntent);
        }
    }
}
