/*
 * Binds a list of ActionMode entries to rows from approval_task_item, each showing an icon, text,
 * store name, today's date and a button. getView caches each row's views in a ViewHolder kept as
 * the row's tag, and stores the row position as the button's tag. The adapter is also the click
 * listener, so onClick reads that tag back to find the entry. It then starts the activity named by
 * the entry's clazzname through reflection. The list passed in is kept by reference, so the
 * caller's changes show after notifyDataSetChanged.
 */
package com.galdaria.icheck.adapter.task;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaria.icheck.Utils.DateUtil;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.ActionMode;

import java.util.List;

public class ShopTaskAdapter extends BaseAdapter implements View.OnClickListener{
	
	private Context context;
	private LayoutInflater mInflater;
	private List<ActionMode> datas;
	private int[] icons = new int[] { R.drawable.shop_01,
			R.drawable.shop_02, R.drawable.shop_03, R.drawable.shop_04, R.drawable.shop_01};
	
	private float bound;

	public ShopTaskAdapter(Context context,List objects) {
		mInflater = LayoutInflater.from(context);
		Resources r = context.getResources();
		this.bound = r.getDimension(R.dimen.bound2);
		this.context = context;
		this.datas = objects;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated only when no recycled view is offered. Recycled rows already carry
		// their ViewHolder in the tag, so the findViewById lookups run once per row view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.approval_task_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.text_store = (TextView) convertView.findViewById(R.id.text_store);
			holder.text_data = (TextView) convertView.findViewById(R.id.text_data);
			holder.button = (Button) convertView.findViewById(R.id.button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.button.setOnClickListener(this);
		holder.icon.setImageResource(datas.get(position).icon);
		holder.text.setText(datas.get(position).text);
		holder.text_store.setText(datas.get(position).storename);
		holder.text_data.setText(DateUtil.getCurrentDate());
		// This is written on every bind because a recycled button still holds the position of the
		// row it showed before. onClick casts this tag back to Integer.
		holder.button.setTag(position);
		
		// Both branches are needed because recycled buttons keep their old enabled state. An entry
		// whose job status is "1" gets a disabled button; any other status, including null, gets
		// an enabled one.
		if(TextUtils.equals(datas.get(position).job.status, "1")){ 
			holder.button.setEnabled(false);
		}else{
			holder.button.setEnabled(true);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView text;
		TextView text_store;
		TextView text_data;
		Button button;
	}

	@Override
	public void onClick(View v) {
		// This is the tag set in getView, for example 3 for the fourth row, so datas.get(3) is the
		// entry shown there.
		int position = (Integer) v.getTag();
		ActionMode actionMode = datas.get(position);
		if (actionMode.clazzname != null) {
			try {
				// The class is looked up by name at click time. A name that matches no class only
				// prints the stack trace, and nothing opens.
				Intent intent = new Intent(context, Class.forName(actionMode.clazzname));
				intent.putExtra("Job", actionMode.job);
				intent.putExtra("mti_id", actionMode.mti_id);
				intent.putExtra("storename", actionMode.storename);
				intent.putExtra("gpsData", actionMode.gpsData);
				context.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
