/*
 * Shows category names in a ListView, each row with a round letter badge, the name and how many
 * contacts that category has. The constructor opens a DatabaseHandler and loads the map from
 * category id to name once. On every call, getView looks up the id for the row's name in that map
 * and asks the database for the count. Rows alternate between a drawable background and white. Any
 * exception while filling a row is printed and shown in a dialog.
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

import com.selbevio.maa.R;
import com.selbevio.maa.Utils.AppUtils;
import com.selbevio.maa.Utils.ColorGenerator;
import com.selbevio.maa.Utils.DatabaseHandler;
import com.selbevio.maa.Utils.TextDrawable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategorytList_Adapter extends ArrayAdapter<String> {


    List<String> datalist;
    LayoutInflater inflater = null;
    Context context;
    DatabaseHandler db;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    /**
     * Maps category id to name, in the order getCategoryList returns them. It is loaded once in
     * the constructor, so this adapter does not see categories added later.
     */
    LinkedHashMap<Integer, String> categorylist = new LinkedHashMap<>();
    private TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder().round();

    public  CategorytList_Adapter(Context context, List<String> items) {
         super(context,R.layout.contactlistcallsms_adapter, items);
         this.context = context;
         datalist = items;
         inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         db = new DatabaseHandler(context);
        categorylist = db.getCategoryList();
     }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            final Holder holder;
            // A holder is made only when a new row is inflated and is stored as the view's tag; a
            // recycled view gets its holder back from that tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.categorylist_adapter, parent, false);
                holder = new Holder();

                holder.txt_name = convertView.findViewById(R.id.txt_name);
                holder.textView3 = convertView.findViewById(R.id.textView3);
                holder.imgView_category = convertView.findViewById(R.id.imgView_category);
                holder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }
            // Even positions use the category_shape drawable and odd positions plain white, so
            // rows 0, 2 and 4 are shaded.
            if(position%2==0)
                holder.linearLayout1.setBackground(context.getResources().getDrawable(R.drawable.category_shape));
            else
                holder.linearLayout1.setBackgroundColor(Color.WHITE);

            int color = mColorGenerator.getRandomColor();
            // The badge letter is the first character of the trimmed name, upper-cased; an empty
            // name throws and falls into the catch below.
            holder.drawable = mDrawableBuilder.build(String.valueOf(datalist.get(position).trim().charAt(0)).toUpperCase(), color);
            holder.imgView_category.setImageDrawable(holder.drawable);
            holder.txt_name.setText("" + Html.fromHtml(datalist.get(position)));
            // Stays 0 when no category name matches the row.
            int categoryid = 0;

            // Every entry is compared ignoring case, and the loop does not stop at a match. If two
            // categories share a name that differs only in case, the one that comes last in map
            // order wins.
            for (Map.Entry<Integer,String> entry : categorylist.entrySet())
            {
                if(entry.getValue().equalsIgnoreCase(datalist.get(position))){
                    categoryid = entry.getKey();
                }
            }

            // The count takes one database query each time the row is drawn.
            holder.textView3.setText("" + db.getCategoryContactsCount(datalist.get(position),categoryid));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(context);
        }
        return convertView;
    }


    private static class Holder{
        TextView txt_name, textView3;
        ImageView imgView_category;
        TextDrawable drawable;
        LinearLayout linearLayout1;
    }
}
