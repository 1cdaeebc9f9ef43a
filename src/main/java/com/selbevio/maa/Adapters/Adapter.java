/*
 * Binds a list of CategoryContactList items into RecyclerView rows, each showing a round letter
 * badge, the name, the number and a checkbox. onCreateViewHolder inflates the row layout for each
 * new holder, and MyViewHolder looks up its views once. onBindViewHolder fills those views from
 * the entry at a position and wires the checkbox so that tapping it writes the checked state back
 * into that entry. The constructor keeps the given list itself, and getDatalist returns that same
 * list, so a caller reads the selections made in the rows from it.
 */
package com.selbevio.maa.Adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbevio.maa.Modals.CategoryContactList;
import com.selbevio.maa.R;
import com.selbevio.maa.Utils.ColorGenerator;
import com.selbevio.maa.Utils.TextDrawable;

import java.util.List;

/**
 * Adapter for selecting contacts with a checkbox
 */
public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

    /**
     * The caller's own list: selection flags live on these items, not in the views.
     */
    List<CategoryContactList> datalist;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private TextDrawable.IBuilder mDrawableBuilder;

    public Adapter(List<CategoryContactList> items) {
        datalist = items;
        mDrawableBuilder = TextDrawable.builder().round();
    }

    @Override
    public Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contactcategorylistinsert_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The badge color comes from mColorGenerator on every bind rather than being stored with
        // the item.
        int color = mColorGenerator.getRandomColor();
        final CategoryContactList model = datalist.get(position);
        // The badge letter is the first character of the trimmed name, upper-cased, so "  bob"
        // gives "B". A name that is empty after trimming makes charAt throw.
        holder.drawable = mDrawableBuilder.build(String.valueOf(datalist.get(position).getName().trim().charAt(0)).toUpperCase(), color);
        holder.imgView_category.setImageDrawable(holder.drawable);
        holder.txt_name.setText(""+Html.fromHtml(model.getName()));
        holder.txt_number.setText(""+model.getNumber());
        // Set from the model on every bind, because a recycled holder still shows the checked
        // state of the row it last held.
        holder.checkBox.setChecked(model.getSelected());
        // The tag lets the click listener reach the bound item from the clicked view alone.
        holder.checkBox.setTag(datalist.get(position));
        // A new listener replaces the old one on each bind, so a recycled checkbox only updates
        // the item it now shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                CategoryContactList contact = (CategoryContactList) cb.getTag();
                contact.setSelected(cb.isChecked());
                datalist.get(position).setSelected(cb.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    public List<CategoryContactList> getDatalist(){
        return datalist;
    }

    /**
     * MyViewHolder is used to initialize holder class used by Adapter
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_name, txt_number;
        CheckBox checkBox;
        ImageView imgView_category;
        TextDrawable drawable;


        public MyViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name) ;
            txt_number = view.findViewById(R.id.txt_number) ;
            checkBox = view.findViewById(R.id.checkBox);
            imgView_category  = view.findViewById(R.id.imgView_category);

        }
    }
}
