/*
 * Lays out up to nine square picture cells, three per row, from a list of PictureMode entries. The
 * last counted cell turns into an add button unless it is the ninth. getCount caps the list at
 * max, and getView compares each position against that count to pick the add cell. Recycled cells
 * carry a ViewHolder, so every bind sets each view it depends on, and a previous row's state never
 * leaks through.
 */
package com.galdaria.icheck.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaria.icheck.Utils.Utils;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.PictureMode;
import com.makeramen.RoundedImageView;

import java.util.List;

public class GridAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private int itemwidth;
    private int max = 9;

    public int getItemwidth() {
        return itemwidth;
    }

    List<PictureMode> list;

    public GridAdapter(Context context, List list) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;// 屏幕宽度
        // The screen width less six 10-dip margins, split into three. For example, a 1080-pixel
        // screen with dip2px giving 30 yields (1080 - 180) / 3 = 300.
        itemwidth = (width - Utils.dip2px(context, 10) * 4 - Utils.dip2px(context, 10) * 2) / 3;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list size, capped at max.
        return list.size() < max ? list.size() : max;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.grid_card, null);
            holder = new ViewHolder();
            holder.image = (RoundedImageView) convertView.findViewById(R.id.image);
            holder.add_icon = (ImageView) convertView.findViewById(R.id.add_icon);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The last counted cell shows the add icon instead of its entry. For example, four entries
        // give a count of 4, so position 3 becomes the add cell. With nine or more entries the
        // count is 9, and position 8 equals max - 1, so it is drawn as a normal picture.
        if (position >= getCount() - 1 && position != getMax() - 1) {
            holder.text.setVisibility(View.INVISIBLE);
            holder.add_icon.setVisibility(View.VISIBLE);
            // Clearing the bitmap stops a recycled cell from showing an earlier picture behind the
            // add icon.
            holder.image.setImageBitmap(null);
        } else {
            holder.add_icon.setVisibility(View.INVISIBLE);
            // Entries with a bitmap show the image. Entries without one show their text over an
            // emptied image.
            if (list.get(position).bitmap != null) {
                holder.text.setVisibility(View.INVISIBLE);
                holder.image.setImageBitmap(list.get(position).bitmap);
            } else {
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(list.get(position).text);
                holder.image.setImageBitmap(null);
            }

        }
        // Square cells: the computed width is used for both sides.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemwidth, itemwidth);
        convertView.setLayoutParams(param);
        return convertView;
    }

    private class ViewHolder {
        public RoundedImageView image;
        public ImageView add_icon;
        public TextView text;
    }

    public int getMax() {
        return max;
    }
}
