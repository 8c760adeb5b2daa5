/*
 * Binds each list_cell of a list to a recycled row view with three text fields. getView inflates
 * R.layout.row only when no view is offered for reuse, keeps its three TextViews in a MyViewholder
 * stored as the view's tag, and on reuse reads them back from that tag.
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

public class AdapterMine extends ArrayAdapter<list_cell> {
	LayoutInflater layinf;
	private ArrayList<list_cell> item;

	public AdapterMine(Context context, int textViewResourceId,
			ArrayList<list_cell> objects) {
		super(context, textViewResourceId, objects);
		layinf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same list object the caller passed is kept, so getView reads whatever that list
		// holds when the row is drawn.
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

			convertView.setTag(holder);
		} else {
			holder = (MyViewholder) convertView.getTag();
		}

		blogData = item.get(position);

		// Both branches write all three fields, because a recycled view still shows the text of
		// the row it last displayed; a row whose GET_TYPE is true is shown blank and logged under
		// the tag "ads".
		if (!blogData.GET_TYPE()) {
			holder.text1.setText("[" + blogData.GET_STR1() + "] "
					+ blogData.GET_STR4());
			holder.text2.setText(blogData.GET_STR3());

			holder.text3.setText(blogData.GET_STR2());
		} else {
			Log.e("ads", "ad");
			holder.text1.setText("");
			holder.text2.setText("");
			holder.text3.setText("");
		}

		return convertView;
	}

}
