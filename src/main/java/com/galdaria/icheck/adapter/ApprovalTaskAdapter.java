/*
 * Menu rows for the approval lists. Each row holds a label, an icon and the class name of the
 * screen to open, and its button starts that screen by name.
 */
package com.galdaria.icheck.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaria.icheck.activity.AdjustWork_ApprovalTaskActivity;
import com.galdaria.icheck.activity.OverWork_ApprovalTaskActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.ActionMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The approval lists a leader can open; each row's button starts its list. Given null, it offers
 * the overtime and the shift-change approvals.
 */
public class ApprovalTaskAdapter extends ArrayAdapter<ActionMode> implements View.OnClickListener {

	public ApprovalTaskAdapter(Context context, List<ActionMode> datas) {
		// A null list is replaced with an empty one, which the two add calls below then fill.
		super(context, 0, datas != null ? datas : new ArrayList<ActionMode>());
		if (datas == null) {
			add(new ActionMode(context.getString(R.string.task_01_1),
					OverWork_ApprovalTaskActivity.class.getName(), R.drawable.task_sp01));
			add(new ActionMode(context.getString(R.string.task_01_2),
					AdjustWork_ApprovalTaskActivity.class.getName(), R.drawable.task_sp02));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses the same row layout as the request adapters.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.approval_task_item, null);
		}
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(getItem(position).icon);
		((TextView) convertView.findViewById(R.id.text)).setText(getItem(position).text);
		View button = convertView.findViewById(R.id.button);
		// The row's item becomes the tag and is read back in onClick.
		button.setTag(getItem(position));
		button.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		try {
			// The class is looked up by name at click time; a name that does not resolve prints a
			// stack trace and opens nothing.
			getContext().startActivity(new Intent(getContext(), Class.forName(((ActionMode) v.getTag()).clazzname)));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
