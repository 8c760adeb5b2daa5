/*
 * Binds list_cell items to recycled row views in the same way as AdapterMine, with a fourth
 * TextView. A view is inflated from R.layout.row only when none is offered for reuse, and its four
 * TextViews are kept in a MyViewholder stored as the view's tag.
 */
package products.biglove.lh;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterMinenew extends ArrayAdapter<list_cell> {
	LayoutInflater layinf;
	private ArrayList<list_cell> item;

	public AdapterMinenew(Context context, int textViewResourceId,
			ArrayList<list_cell> objects) {
		super(context, textViewResourceId, objects);
		layinf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		item = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewholder holder;
		list_cell blogData;
		if (convertView == null) {
			convertView = layinf.inflate(R.layout.row, null);
			holder = new MyViewholder();

			holder.text1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.text2 = (TextView) convertView.findViewById(R.id.textView2);
			holder.text3 = (TextView) convertView.findViewById(R.id.textView3);
			holder.text4 = (TextView) convertView.findViewById(R.id.textView4);

			convertView.setTag(holder);
		} else {
			holder = (MyViewholder) convertView.getTag();
		}

		blogData = item.get(position);

		// All four fields are set in both branches, so a recycled view never keeps an earlier
		// row's text; GET_TYPE true gives an empty row.
		if (!blogData.GET_TYPE()) {
			
			holder.text2.setText(blogData.GET_STR1());
			holder.text3.setText("");
			// GET_STR5 has one fixed run of spaces removed, then goes in parentheses with a label,
			// one blank line below GET_STR2.
			holder.text1.setText(blogData.GET_STR2() + "\n\n(청약기간 : " + blogData.GET_STR5().replace("                      ","")+ ")");
			holder.text4.setText("당첨자발표일 : " +blogData.GET_STR6());
		} else {
			Log.e("ads", "ad");
			holder.text1.setText("");
			holder.text2.setText("");
			holder.text3.setText("");
			holder.text4.setText("");
		}
		return convertView;
	}

}
