/*
 * Shows the contacts in the current queue in a ListView, with the first row highlighted green and
 * a delete button on each row. The constructor keeps the list it is given, which is the same list
 * ArrayAdapter counts from, and changes it in place. The delete button removes the contact from
 * the queue table through DatabaseHandler, removes it from the list and calls notifyDataSetChanged
 * so the ListView redraws. getView reuses rows through a Holder stored in the view tag and reports
 * any exception in a dialog.
 */
package com.selbevio.maa.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbevio.maa.Modals.ContactList;
import com.selbevio.maa.R;
import com.selbevio.maa.Utils.AppUtils;
import com.selbevio.maa.Utils.ColorGenerator;
import com.selbevio.maa.Utils.DatabaseHandler;
import com.selbevio.maa.Utils.TextDrawable;

import java.util.List;

public class CurrentQueueList_Adapter extends ArrayAdapter<ContactList> {

    List<ContactList> datalist;
    LayoutInflater inflater = null;
    Context context;
    DatabaseHandler db;
    String TAG = "CurrentQueueList_Adapter";
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder().round();

    public CurrentQueueList_Adapter(Context context, List<ContactList> items) {
        super(context,R.layout.contactqueuelistdelete_adapter, items);
        this.context = context;
        datalist = items;
        db = new DatabaseHandler(context);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            final Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.contactqueuelistdelete_adapter, parent, false);
                holder = new Holder();
                holder.txt_number = convertView.findViewById(R.id.txt_number);
                holder.txt_name = convertView.findViewById(R.id.txt_name);
                holder.imageView_delete = convertView.findViewById(R.id.imageView_delete);
                holder.imgView_category = convertView.findViewById(R.id.imgView_category);
                holder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
                convertView.setTag(holder);
                // Each of three views is also stored under its own id key, so holders of a row can
                // reach them with getTag(id); the default tag still holds the Holder.
                convertView.setTag(R.id.txt_number, holder.txt_number);
                convertView.setTag(R.id.txt_name, holder.txt_name);
                convertView.setTag(R.id.imageView_delete, holder.imageView_delete);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Only position 0 is green. After a delete, the redraw paints whichever contact is now
            // first.
            if(position==0)
            holder.linearLayout1.setBackground(context.getResources().getDrawable(R.drawable.category_shape_green));
            else
                holder.linearLayout1.setBackgroundColor(Color.WHITE);

            int color = mColorGenerator.getRandomColor();
            holder.drawable = mDrawableBuilder.build(String.valueOf(datalist.get(position).getName().trim().charAt(0)).toUpperCase(), color);
            holder.imgView_category.setImageDrawable(holder.drawable);
            // The Spanned from fromHtml is passed directly, so any styling in the name is kept
            // here.
            holder.txt_name.setText(Html.fromHtml(datalist.get(position).getName()));
            holder.txt_number.setText(datalist.get(position).getNumber());

            // Set on each getView call so the listener uses the position this view is currently
            // bound to.
            holder.imageView_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The table entry is deleted first, matched by name and number, and the
                    // in-memory list is changed after.
                    db.deleteCurrentQueuesingleContacts(datalist.get(position).getName(),datalist.get(position).getNumber());
                    // Removing by index shifts later items up. notifyDataSetChanged then rebinds
                    // the rows so each listener captures its new position; deleting index 1 of A,
                    // B, C leaves A, C, with C rebound at 1.
                    datalist.remove(position);
                    notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(context);
         }
        return convertView;
    }

    private static class Holder{
        TextView txt_name, txt_number;
        ImageView imageView_delete,imgView_category;
        TextDrawable drawable;
        LinearLayout linearLayout1;
    }
}
