/*
 * Shows a fixed grid of eight checkbox cells, each labelled from an Item in the supplied list, and
 * keeps that list in step with the user's ticks. getView builds a cell and tags its checkbox with
 * the cell's position. onCheckedChanged reads that tag back and writes the new state into the same
 * Item. getSelectItems later collects the texts of the checked Items.
 */
package com.galdaria.icheck.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galdaria.icheck.Utils.Utils;
import com.galdaria.icheck.activity.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBack_GridAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private LayoutInflater layoutInflater;
    private Context context;
    private int itemwidth;

    public int getItemwidth() {
        return itemwidth;
    }

    /**
     * Shared by getView, onCheckedChanged and getSelectItems, so ticks made in the grid are stored
     * here and nowhere else.
     */
    List<Item> list;

    public static class Item {
        String text;
        boolean ischeck;

        public Item(String text, boolean ischeck) {
            super();
            this.text = text;
            this.ischeck = ischeck;
        }

    }

    public FeedBack_GridAdapter(Context context, List list) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;// 屏幕宽度
        // Half the screen width minus two 10-dip margins. For example, on a 1080-pixel screen
        // where dip2px returns 30, this gives 540 - 60 = 480.
        itemwidth = width / 2 - Utils.dip2px(context, 10) * 2;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Always eight cells, whatever the list size. The list must hold at least eight Items,
        // because getView indexes it by position.
        return 8;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = layoutInflater.inflate(R.layout.feedback_item, null);
        CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
        checkbox.setText(list.get(position).text);
        // Label and state are applied before the listener is attached, so filling a freshly
        // inflated checkbox does not write back into the list.
        checkbox.setChecked(list.get(position).ischeck);
        checkbox.setOnCheckedChangeListener(this);
        // onCheckedChanged uses this position tag to find the Item to update.
        checkbox.setTag(position);

        AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemwidth, Utils.dip2px(context, 40));
        convertView.setLayoutParams(param);

        return convertView;
    }

    public List<String> getSelectItems(int index) {

        return null;
    }

    /**
     * Scans the whole list, not only the eight cells shown, and returns the checked texts in list
     * order. It is empty when nothing is checked.
     */
    public List<String> getSelectItems() {
        List<String> list_checks = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).ischeck)
                list_checks.add(list.get(i).text);
        }
        return list_checks;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged (android.widget.CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = (Integer) buttonView.getTag();
        list.get(position).ischeck = isChecked;
    }

}
