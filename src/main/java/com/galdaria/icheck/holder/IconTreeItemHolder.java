/*
 * A tree-node view holder that draws one row from group_item and picks its markers by the item's
 * level. Level 0 shows icon1, level 1 shows icon2, and level 2 hides both and puts a contact
 * drawable left of the text. toggle swaps the image of whichever icon is visible to reflect the
 * expanded state. createNodeView must run before toggle, because it assigns the icon fields that
 * toggle reads.
 */
package com.galdaria.icheck.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;
import com.unnamed.b.atv.model.TreeNode;

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
	private TextView text;
	private ImageView icon1, icon2;

	public IconTreeItemHolder(Context context) {
		super(context);
	}

	@Override
	public View createNodeView(TreeNode node, IconTreeItemHolder.IconTreeItem value) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.group_item, null, false);
		text = (TextView) view.findViewById(R.id.text);
		icon1 = (ImageView) view.findViewById(R.id.icon1);
		icon2 = (ImageView) view.findViewById(R.id.icon2);
		view.findViewById(R.id.line);
		
		text.setText(value.text);
		// Levels outside 0 to 2 leave the icons and the text drawable as the layout defines them.
		switch (value.level) {
		case 0:
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.INVISIBLE);
			text.setCompoundDrawables(null, null, null, null);
			break;
		case 1:
			icon1.setVisibility(View.INVISIBLE);
			icon2.setVisibility(View.VISIBLE);
			text.setCompoundDrawables(null, null, null, null);
			break;
		case 2:
			icon1.setVisibility(View.INVISIBLE);
			icon2.setVisibility(View.INVISIBLE);
			Drawable img = context.getResources().getDrawable(R.drawable.contact_10);
			// setCompoundDrawables uses the bounds exactly as given, so they must be set first;
			// here the image is drawn at 60 by 60 pixels.
			img.setBounds(0, 0, 60, 60);
			text.setCompoundDrawables(img, null, null, null);
			break;
		}
		return view;
	}

	@Override
	public void toggle(boolean active) {
		// isShown is false for an INVISIBLE icon, so only the icon chosen by level changes. active
		// selects the first drawable of each pair.
		if (icon1.isShown()) {
			icon1.setImageDrawable(context.getResources().getDrawable(active ? R.drawable.group_02 : R.drawable.group_01));
		}
		if (icon2.isShown()) {
			icon2.setImageDrawable(context.getResources().getDrawable(active ? R.drawable.group_11 : R.drawable.group_12));
		}
	}

	@Override
	public void toggleSelectionMode(boolean editModeEnabled) {

	}

	/**
	 * Value passed to both holders: display text, plus either a tree level or a content line.
	 */
	public static class IconTreeItem {
		public int level;
		public String text;
		public String content;

		public IconTreeItem(String text,String content) {
			this.text = text;
			this.content = content;
		}
		/**
		 * Leaves content null, while the other constructor leaves level at 0.
		 */
		public IconTreeItem(String text, int level) {
			this.text = text;
			this.level = level;
		}
	}
}
