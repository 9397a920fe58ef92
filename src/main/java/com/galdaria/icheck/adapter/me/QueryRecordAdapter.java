/*
 * Shows one list row per DKRecords entry, with its name and either one line per task record or the
 * entry's msg when there are no records. Rows are reused through a ViewHolder kept in the view
 * tag. The constructor keeps the same list reference, so callers change that list and then call
 * updateListView to redraw.
 */
package com.galdaria.icheck.adapter.me;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.DKRecordMode;

import java.util.List;

public class QueryRecordAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Backing list read on every getCount and getView call; it must not be null.
	 */
	private List<DKRecordMode.DKRecords> datas;
	
	public QueryRecordAdapter(Context context, List<DKRecordMode.DKRecords> datas) {
		mContext = context;
		this.datas = datas;
	}

	public void updateListView(){
		notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.query_record_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_norecord = (TextView) convertView.findViewById(R.id.tv_norecord);
            viewHolder.layout_record = (LinearLayout) convertView.findViewById(R.id.layout_record);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(datas.get(position).name);
        // A recycled row still holds the record lines of the entry it showed before, so they are
        // removed before new ones are added, and the no-record text is hidden for the same reason.
        if(viewHolder.layout_record.getChildCount() != 0){
        	viewHolder.layout_record.removeAllViews();
        }
        viewHolder.tv_norecord.setVisibility(View.GONE);
        // Entries with a null or empty record list show their msg instead of record lines.
        if(datas.get(position) != null && datas.get(position).record != null && datas.get(position).record.size() > 0){
        	for (int i = 0; i < datas.get(position).record.size(); i++) {
        		LinearLayout layout_recordchild = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.query_record_itemchild, null);
 		       	layout_recordchild.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            	// Children 0 and 2 of the child layout are used as the task text and the status
            	// text, so that layout must keep TextViews at those positions.
            	TextView textView1 = (TextView) layout_recordchild.getChildAt(0);
            	TextView textView2 = (TextView) layout_recordchild.getChildAt(2);
            	textView1.setText(datas.get(position).record.get(i).task_name+":"+datas.get(position).record.get(i).getUptime());
            	SpannableString msp;
            	// A status of "1" selects the first label; any other value, including null,
            	// selects the second.
            	if(TextUtils.equals("1", datas.get(position).record.get(i).status)){
            		msp = new SpannableString("已完成");
            	}else{
            		msp = new SpannableString("未完成");
            	}
            	// Both labels are three characters long, so the span from 0 to 3 makes the whole
            	// label bold.
            	msp.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView2.setText(msp);
                viewHolder.layout_record.addView(layout_recordchild);
            }
        }else{
        	viewHolder.tv_norecord.setVisibility(View.VISIBLE);
        	viewHolder.tv_norecord.setText(datas.get(position).msg);
           
        }
        return convertView;
    }
	
    /**
     * Holds the row's views in its tag so that recycled rows skip findViewById.
     */
    static final class ViewHolder {
        TextView tv_name, tv_norecord;
        LinearLayout layout_record;
    }
}
