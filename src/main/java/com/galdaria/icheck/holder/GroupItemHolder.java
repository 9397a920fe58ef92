/*
 * A tree-node view holder that inflates group_item2 and shows an IconTreeItem's text and content
 * in two TextViews. toggle and toggleSelectionMode do nothing, so the row looks the same whether
 * it is expanded or collapsed.
 */
package com.galdaria.icheck.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;
import com.unnamed.b.atv.model.TreeNode;

public class GroupItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem>{
	private TextView text;
	private ImageView icon1, icon2;
	private TextView content;

	public GroupItemHolder(Context context) {
		super(context);
	}

	@Override
	public View createNodeView(TreeNode node, IconTreeItemHolder.IconTreeItem value) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null parent, so layout params on the XML root are not applied at this
		// point.
		final View view = inflater.inflate(R.layout.group_item2, null, false);
		text = (TextView) view.findViewById(R.id.title);		
		text.setText(value.text);
		content = (TextView) view.findViewById(R.id.content);
		// content is set only by the two-string IconTreeItem constructor. Items built with a level
		// have a null content, and the TextView shows empty.
		content.setText(value.content);
		return view;
	}

	@Override
	public void toggle(boolean active) {

	}

	@Override
	public void toggleSelectionMode(boolean editModeEnabled) {

	}
}
