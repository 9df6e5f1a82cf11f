/*
 * Backs an expandable list with a list of TreeNode objects, each holding one group item (parent)
 * and its child items (childs), every item being a HashMap read by key. Counts and lookups index
 * straight into treeNodes, so positions must be in range. getGroupView and getChildView build a
 * new CustomImageButton on each call through getImageButton, ignoring convertView. They fill it
 * from the map's "drawable" and "category_name" entries, and groups also show "description".
 * UpdateTreeNode stores the caller's list reference itself, so RemoveAll afterwards clears that
 * same list.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.jalrebex.yirongyi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TreeViewAdapter extends BaseExpandableListAdapter {
    Context parentContext;
    /**
     * Starts empty, so getGroupCount returns 0 until UpdateTreeNode supplies nodes.
     */
    List<TreeNode> treeNodes = new ArrayList<TreeNode>();

    public TreeViewAdapter(Context context) {
        parentContext = context;
    }

    public List<TreeNode> GetTreeNode() {
        return treeNodes;
    }

    public void UpdateTreeNode(List<TreeNode> nodes) {
        treeNodes = nodes;
    }

    public void RemoveAll() {
        treeNodes.clear();
    }

    @Override
    public HashMap getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException for a bad position and ClassCastException if the stored
        // child is not a HashMap.
        return (HashMap) treeNodes.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position inside its group, so two groups share child ids 0, 1, 2 and
        // so on.
        return childPosition;
    }

    /**
     * Row height in pixels for group rows; child rows use itemHeight - 30, which is 110.
     */
    public static final int itemHeight = 140;

    public static CustomImageButton getImageButton(Context context, int height) {
        // Full width, fixed pixel height; AbsListView.LayoutParams is the type a list row needs.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
        CustomImageButton imageButton = new CustomImageButton(context, null);
        imageButton.setLayoutParams(lp);
        imageButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return imageButton;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        CustomImageButton imageButton = getImageButton(parentContext, itemHeight - 30);
        // The map must hold an Integer under "drawable" and a String under "category_name", or
        // these casts throw ClassCastException.
        imageButton.setImageResource((Integer) getChild(groupPosition, childPosition).get("drawable"));
        imageButton.setTextViewText((String) getChild(groupPosition, childPosition).get("category_name"));
        imageButton.setTextViewDescriptionVisibility(true);
        imageButton.setImageViewArrowVisibility(true);
        imageButton.setTextSize(12);
        imageButton.setBackgroundColor(Color.WHITE);
        return imageButton;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return treeNodes.get(groupPosition).childs.size();
    }

    @Override
    public HashMap getGroup(int groupPosition) {
        return (HashMap) treeNodes.get(groupPosition).parent;
    }

    @Override
    public int getGroupCount() {
        return treeNodes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CustomImageButton imageButton = getImageButton(parentContext, itemHeight);
        imageButton.setImageResource((Integer) getGroup(groupPosition).get("drawable"));
        imageButton.setTextViewText((String) getGroup(groupPosition).get("category_name"));
        imageButton.setTextViewDescription((String) getGroup(groupPosition).get("description"));
        // Opaque ARGB grey for the secondary description text under the group title.
        imageButton.setDescriptionColor(0xff5d5d5d);
        imageButton.setDescriptionSize(10);
        imageButton.setBackgroundColor(parentContext.getResources().getColor(R.color.gray));
        return imageButton;
    }

    public static class TreeNode {
        /**
         * Read back as a HashMap by getGroup, so it must be one.
         */
        Object parent;
        List<Object> childs = new ArrayList<Object>();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
