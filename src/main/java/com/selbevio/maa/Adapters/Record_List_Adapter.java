/*
 * Binds a list of RecordList rows to the record_list_adapter layout. Each row shows the name
 * rendered as HTML, the number and the duration, beside a round badge holding the name's first
 * letter. Inflated rows are reused through a Holder stored in the view's tag. Any failure while
 * binding is caught, printed and reported through AppUtils.showExceptionDialog.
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

import com.selbevio.maa.Modals.RecordList;
import com.selbevio.maa.R;
import com.selbevio.maa.Utils.AppUtils;
import com.selbevio.maa.Utils.ColorGenerator;
import com.selbevio.maa.Utils.TextDrawable;

import java.util.List;

public class Record_List_Adapter extends ArrayAdapter<RecordList> {
	Context context;
	List<RecordList> datalist;
	String TAG = "Record_List_Adapter";
	LayoutInflater inflater = null;

	/**
	 * Shared by every row. A new random colour is drawn on each bind, so a recycled or redrawn row
	 * can show a different badge colour each time.
	 */
	private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
	private TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder()
			.round();
	
	public Record_List_Adapter(Context context,
			List<RecordList> items) {
		super(context, R.layout.record_list_adapter, items);
		this.context = context;
		this.datalist = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		try {

			Holder holder;

			// Child views are looked up only when a row is first inflated; the Holder saved as the
			// tag lets later binds skip findViewById.
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.record_list_adapter, parent, false);

				holder = new Holder();

				holder.txt_number = convertView
						.findViewById(R.id.txt_number);

				holder.txt_call_duration = convertView
						.findViewById(R.id.txt_call_duration);

				holder.txt_name = convertView
						.findViewById(R.id.txt_name);

				holder.imgView_category = convertView
						.findViewById(R.id.imgView_category);

				holder.linearLayout1 = convertView
						.findViewById(R.id.linearLayout1);

				convertView.setTag(holder);
				
			}

			else {

				holder = (Holder) convertView.getTag();
			}
			// Reset row background
				holder.linearLayout1.setBackgroundColor(Color.WHITE);
			
			int color = mColorGenerator.getRandomColor();
			
			if (datalist.size() > 0) {
				 
				// The first character of the trimmed name, upper-cased, becomes the badge text; an
				// empty or null name throws here and lands in the catch below, leaving the row
				// partly bound.
				holder.drawable  = mDrawableBuilder.build(String.valueOf(datalist
						.get(position).getName().trim().charAt(0)).toUpperCase(), color);
				
				holder.imgView_category.setImageDrawable(holder.drawable);

				holder.txt_name.setText(Html.fromHtml(datalist.get(position)
						.getName()));

				holder.txt_number.setText(datalist.get(position).getNumber());

				holder.txt_call_duration.setText(datalist.get(position)
						.getDuration());
				

			}

		} catch (Exception e) {
			e.printStackTrace();

			AppUtils.showExceptionDialog(context);

		}
		return convertView;
	}

	/**
	 * Caches one row's child views together with the badge drawable it last received.
	 */
	private static class Holder {

		private ImageView imgView_category;
		private TextView txt_name, txt_number, txt_call_duration;
		private TextDrawable drawable;
		LinearLayout linearLayout1;
	}

}
