/*
 * Shows a flattened task tree as list rows. Each row has an indented name with its icon; rows with
 * children get an expand or collapse marker, and rows without children get a button. The button is
 * tagged with the task's ActionMode, and onClick uses that tag to start the activity named by its
 * class name, passing the task along. Rows are inflated fresh on every getView call, so each bind
 * only changes what differs from the layout's defaults. A big or small divider line is shown
 * depending on the row's place in the tree.
 */
package com.galdaria.icheck.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaria.icheck.Utils.Utils;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.mode.ActionMode;
import com.galdaria.icheck.mode.Task;

import java.util.List;

public class TaskAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<Task> taskList;
    private Bitmap mIconCollapse;
    private Bitmap mIconExpand;
    private Context context;
    private int[] taskicon = {R.drawable.task01, R.drawable.task02, R.drawable.task03, R.drawable.task04};

    public TaskAdapter(Context context, int textViewResourceId, List objects) {
        mInflater = LayoutInflater.from(context);
        this.taskList = objects;
        mIconCollapse = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.collapse);
        mIconExpand = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.expand);
        this.context = context;
    }

    @Override
    public int getCount() {
        return taskList.size();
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
        {
            // convertView is always replaced with a new row, so the holder made here is the one
            // read back in the next block. Branches that leave a view's visibility untouched rely
            // on the layout default.
            convertView = mInflater.inflate(R.layout.task_item, null);

            ViewHolder holder = new ViewHolder();
            /** 得到各个控件的对象 */
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.text_icon = (ImageView) convertView.findViewById(R.id.text_icon);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.button = (Button) convertView.findViewById(R.id.button);
            holder.big_line = convertView.findViewById(R.id.big_line);
            holder.small_line = convertView.findViewById(R.id.small_line);

            convertView.setTag(holder);// 绑定ViewHolder对象
        }
        {
            ViewHolder holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
            int level = taskList.get(position).getLevel();
            // The indent is 15 dip per level plus one step, so a level 0 task starts at 15 dip and
            // a level 2 task at 45 dip.
            holder.text.setPadding(Utils.dip2px(context, 15) * (level + 1), holder.text.getPaddingTop(), 0, holder.text.getPaddingBottom());
            holder.text.setText(taskList.get(position).tem_name);

            // Four exclusive cases: collapsed parent, expanded parent, leaf with a parent, and
            // leaf without one. Only leaves get the button. Collapsed parents and top-level leaves
            // use the big line, while expanded parents and leaves with a parent use the small one.
            if (taskList.get(position).child != null
                    && !taskList.get(position).isExpanded()) {
                /** 如果为组，则使用mIconCollapse作为图标 */
                holder.icon.setImageBitmap(mIconCollapse);
                holder.button.setVisibility(View.INVISIBLE);
                holder.big_line.setVisibility(View.VISIBLE);
                holder.small_line.setVisibility(View.GONE);
            }
            /** 如果已经被展开 **/
            else if (taskList.get(position).child != null
                    && taskList.get(position).isExpanded()) {
                holder.icon.setImageBitmap(mIconExpand);
                holder.button.setVisibility(View.INVISIBLE);
                holder.big_line.setVisibility(View.GONE);
                holder.small_line.setVisibility(View.VISIBLE);
            }
            /*** 如果没有子节点且有父节点 **/
            else if (taskList.get(position).child == null
                    && taskList.get(position).hasParent()) {
                holder.icon.setImageBitmap(mIconCollapse);
                holder.icon.setVisibility(View.INVISIBLE);
                holder.button.setVisibility(View.VISIBLE);
                holder.big_line.setVisibility(View.GONE);
                holder.small_line.setVisibility(View.VISIBLE);
            }
            /** 什么也没有 **/
            else if (taskList.get(position).child == null) {
                holder.icon.setImageBitmap(mIconCollapse);
                holder.icon.setVisibility(View.INVISIBLE);
                holder.button.setVisibility(View.VISIBLE);
                holder.big_line.setVisibility(View.VISIBLE);
                holder.small_line.setVisibility(View.GONE);
            }
            holder.button.setOnClickListener(this);
            // setCompoundDrawables draws using the drawable's own bounds, so a 60 by 60 pixel box
            // is set first and the icon is placed left of the text.
            Drawable mdrawable = context.getResources().getDrawable(taskList.get(position).getIcon());
            mdrawable.setBounds(0, 0, 60, 60);
            holder.text.setCompoundDrawables(mdrawable, null, null, null);
            // The ActionMode travels with the button, so the shared onClick knows which task was
            // pressed.
            holder.button.setTag(taskList.get(position).getActionMode());
            // The extra icon appears only for top-level tasks whose view field is 1.
            if (taskList.get(position).view == 1 && level == 0)
                holder.text_icon.setVisibility(View.VISIBLE);
            else
                holder.text_icon.setVisibility(View.INVISIBLE);
            // Tasks whose task_type is "7" are shown like top-level leaves, with the button and
            // the big line, whatever the child and parent checks chose. task_type must be non-null
            // here.
            if(taskList.get(position).task_type.equals("7")){
                holder.icon.setVisibility(View.INVISIBLE);
                holder.button.setVisibility(View.VISIBLE);
                holder.big_line.setVisibility(View.VISIBLE);
                holder.small_line.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView text;
        ImageView icon, text_icon;
        Button button;
        View big_line, small_line;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the tag or its class name is missing. An unknown class name is caught
        // and only its stack trace is printed, so no activity starts.
        ActionMode actionMode = (ActionMode) v.getTag();
        if (actionMode == null || actionMode.clazzname == null)
            return;
        try {
            Intent intent = new Intent(context, Class.forName(actionMode.clazzname));
            // The task is passed under the key "task" for the started activity to read.
            intent.putExtra("task", actionMode.task);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
