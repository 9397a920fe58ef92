/*
 * Renders a flattened tree of Group rows and picks each row's layout and content from its level.
 * Levels 0 and 1 are header rows with a text and an expanded or collapsed arrow. Level 2 rows show
 * a member's name and a line built from the parent's and grandparent's texts plus the member's
 * job. Indentation grows with level_01. Each call inflates a new row instead of reusing
 * convertView, so no earlier state carries over.
 */
package com.galdaria.icheck.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdaria.icheck.Utils.Utils;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.Group;

import java.util.List;

public class GroupAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Bitmap mIconCollapse1;
    private Bitmap mIconExpand1;
    private Bitmap mIconCollapse2;
    private Bitmap mIconExpand2;
    private List<Group> groupList;
    private Context context;

    public GroupAdapter(Context context, List list) {
        mInflater = LayoutInflater.from(context);
        mIconCollapse1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.group_01);
        mIconExpand1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.group_02);
        mIconCollapse2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.group_11);
        mIconExpand2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.group_12);
        this.context = context;
        this.groupList = list;
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int level = groupList.get(position).level;
        int level_01=groupList.get(position).level_01;
        // Case 0 has no break, so level 0 continues into case 1, which inflates the row again and
        // fills it. The level test inside case 1 then tells the two levels apart. Any level other
        // than 0, 1 or 2 returns convertView as it was received.
        switch (level)
        {
            case 0:
                convertView = mInflater.inflate(R.layout.group_item,
                        null);
            case 1:
                convertView = mInflater.inflate(R.layout.group_item,
                        null);
                TextView text= (TextView) convertView.findViewById(R.id.text);
                ImageView icon1= (ImageView) convertView.findViewById(R.id.icon1);
                ImageView icon2= (ImageView) convertView.findViewById(R.id.icon2);
                View line=convertView.findViewById(R.id.line);
                text.setText(groupList.get(position).text);
                // Level 0 rows use the first icon slot and deeper header rows use the second, each
                // switching between its expanded and collapsed drawable. The unused slot is set
                // invisible rather than gone, so it still takes up space.
                if (level==0) {
                    if (groupList.get(position).isExpanded)
                        icon1.setImageResource(R.drawable.group_02);
                    else
                        icon1.setImageResource(R.drawable.group_01);
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.INVISIBLE);
                } else {
                    if (groupList.get(position).isExpanded)
                        icon2.setImageResource(R.drawable.group_12);
                    else
                        icon2.setImageResource(R.drawable.group_11);
                    icon1.setVisibility(View.INVISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                }
                // Left padding is 15 dip for each step of level_01, plus one step. So level_01 = 0
                // indents by 15 dip and level_01 = 2 by 45 dip. The layout's top and bottom
                // padding are kept.
                convertView.setPadding(Utils.dip2px(context, 15)*(level_01+1) , convertView.getPaddingTop(), 0, convertView.getPaddingBottom());
                break;
            case 2:
                convertView = mInflater.inflate(R.layout.group_item2,
                        null);
                TextView title= (TextView) convertView.findViewById(R.id.title);
                TextView content= (TextView) convertView.findViewById(R.id.content);
                title.setText(groupList.get(position).member_name);
                LinearLayout.LayoutParams layout2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 1));
                layout2.setMargins(Utils.dip2px(context, 60), 0, 0, 0);
                // Member rows indent by 15 dip times level_01, without the extra step that headers
                // get, so a member at level_01 = 2 sits at 30 dip.
                convertView.setPadding(Utils.dip2px(context, 15)*(level_01) , convertView.getPaddingTop(), 0, convertView.getPaddingBottom());
                // Needs both parent and parent.parent to be set. The line reads grandparent text,
                // parent text and member job, separated by spaces.
                content.setText(groupList.get(position).parent.parent.text+" "+groupList.get(position).parent.text+" "+ groupList.get(position).member_job);
                break;
        }
        return convertView;
    }

}
