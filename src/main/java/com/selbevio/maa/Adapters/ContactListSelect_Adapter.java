/*
 * Displays contacts in a ListView, each row with a round letter badge, the name and the number, on
 * a layout that also has a delete icon. getView inflates a row only when no recycled view is
 * given, keeps its views in a Holder stored as the tag, and refills them for the position. It sets
 * no click listeners. Views tagged under their own ids let other code that holds a row reach the
 * number, name and delete views. Any exception while filling a row is printed and reported in a
 * dialog.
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
import com.selbevio.maa.Utils.TextDrawable;

import java.util.List;

public class ContactListSelect_Adapter extends ArrayAdapter<ContactList> {

    List<ContactList> datalist;
    LayoutInflater inflater = null;
    Context context;
    String TAG = "ContactListSelect_Adapter";
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder().round();

    public ContactListSelect_Adapter(Context context, List<ContactList> items) {
        super(context,R.layout.contactcategorylistdelete_adapter, items);
        this.context = context;
        datalist = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            final Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.contactcategorylistdelete_adapter, parent, false);
                holder = new Holder();
                holder.txt_number = convertView.findViewById(R.id.txt_number);
                holder.txt_name = convertView.findViewById(R.id.txt_name);
                holder.imageView_delete = convertView.findViewById(R.id.imageView_delete);
                holder.imgView_category = convertView.findViewById(R.id.imgView_category);
                holder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
                convertView.setTag(holder);
                // Besides the holder in the default tag, three views are stored under their own id
                // keys, so code holding a row can fetch them with getTag(id) without knowing
                // Holder. These keyed tags leave the default tag, which the else branch reads,
                // untouched.
                convertView.setTag(R.id.txt_number, holder.txt_number);
                convertView.setTag(R.id.txt_name, holder.txt_name);
                convertView.setTag(R.id.imageView_delete, holder.imageView_delete);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Even positions get the category_shape drawable and odd positions white, so a reused
            // view always has its background reset.
            if(position%2==0)
            holder.linearLayout1.setBackground(context.getResources().getDrawable(R.drawable.category_shape));
            else
            holder.linearLayout1.setBackgroundColor(Color.WHITE);

            int color = mColorGenerator.getRandomColor();
            // An empty or all-space name throws at charAt. The catch then shows the dialog, and
            // the row keeps whatever it showed before.
            holder.drawable = mDrawableBuilder.build(String.valueOf(datalist.get(position).getName().trim().charAt(0)).toUpperCase(), color);
            holder.imgView_category.setImageDrawable(holder.drawable);
            // Html.fromHtml interprets markup in the name; prefixing with "" turns the Spanned
            // result into a plain String, which drops its styling.
            holder.txt_name.setText("" + Html.fromHtml(datalist.get(position).getName()));
            holder.txt_number.setText(""+ datalist.get(position).getNumber());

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
