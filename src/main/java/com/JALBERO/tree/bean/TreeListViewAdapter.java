package com.JALBERO.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ZENVONOR.encrypt.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a tree of annotated beans. A tap on a row with children expands or collapses
 * it; every tap is then handed to the OnTreeNodeClickListener, and a long tap to the
 * OnTreeNodeLongClickListener. Subclasses make the row view.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);
	}

	public interface OnTreeNodeLongClickListener {
		void onLongClick(Node node, int position);
	}

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Every node in display order; mNodes holds the ones shown now.
	 */
	protected List<Node> mAllNodes;
	protected List<Node> mNodes;
	private OnTreeNodeClickListener onTreeNodeClickListener;
	private OnTreeNodeLongClickListener onTreeNodeLongClickListener;

	/**
	 * Nodes above defaultExpandLevel start expanded: with 2, roots and their children are open, so
	 * three levels show.
	 */
	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The order matters: mNodes is filtered from mAllNodes, so the full list must be built
		// first.
		mAllNodes = getSortedNodes(datas, defaultExpandLevel);
		mNodes = filterVisibleNode(mAllNodes);

		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The flip runs before the listener, so the listener sees the updated mNodes. The
				// tapped row keeps its position, because only rows after it (its descendants)
				// appear or disappear.
				expandOrCollapse(position);
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(mNodes.get(position), position);
				}
			}
		});
		mTree.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false lets the list treat the long tap as unhandled.
				if (onTreeNodeLongClickListener == null) {
					return false;
				}
				onTreeNodeLongClickListener.onLongClick(mNodes.get(position), position);
				return true;
			}
		});
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
		onTreeNodeClickListener = listener;
	}

	public void setOnTreeNodeLongClickListener(OnTreeNodeLongClickListener listener) {
		onTreeNodeLongClickListener = listener;
	}

	/**
	 * Leaves do nothing; a node with children flips open or shut.
	 */
	public void expandOrCollapse(int position) {
		Node node = mNodes.get(position);
		if (node != null && !node.isLeaf()) {
			node.setExpand(!node.isExpand());
			setNodeIcon(node);
			// Rebuilt from mAllNodes, which keeps the depth-first order.
			mNodes = filterVisibleNode(mAllNodes);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position, not the node's id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// Each level is indented by 30 px.
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

	/**
	 * Reads the annotated fields of each bean, links children to parents by id, and lists the
	 * nodes depth first from the roots.
	 */
	private List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		for (T t : datas) {
			// A bean without an id or parent field keeps -1 for it.
			int id = -1;
			int pId = -1;
			String label = null;
			int objKind = 0;
			// getDeclaredFields sees only the bean's own class, so annotated fields in a
			// superclass are ignored.
			for (Field f : t.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				if (f.getAnnotation(TreeNodeId.class) != null) {
					// The id, parent and kind fields must be int-compatible for getInt, and the
					// label field must hold a String.
					id = f.getInt(t);
				} else if (f.getAnnotation(TreeNodePid.class) != null) {
					pId = f.getInt(t);
				} else if (f.getAnnotation(TreeNodeLabel.class) != null) {
					label = (String) f.get(t);
				} else if (f.getAnnotation(TreeNodeObjKind.class) != null) {
					objKind = f.getInt(t);
				}
			}
			nodes.add(new Node(id, pId, label, objKind));
		}

		for (Node n : nodes) {
			for (Node m : nodes) {
				// m != n keeps a node whose parent id equals its own id from becoming its own
				// child. With duplicate ids, a child joins each match's children, and its parent
				// is the last match found.
				if (m != n && m.getpId() == n.getId()) {
					n.getChildren().add(m);
					m.setParent(n);
				}
			}
		}

		List<Node> sorted = new ArrayList<Node>();
		for (Node n : nodes) {
			// Roots are listed in input order. A parent id that matches no node makes that node a
			// root. Nodes whose parent chain never reaches a root are not listed.
			if (n.isRoot()) {
				addNode(sorted, n, defaultExpandLevel);
			}
		}
		return sorted;
	}

	private void addNode(List<Node> sorted, Node node, int defaultExpandLevel) {
		sorted.add(node);
		// Example: with 2, levels 0 and 1 start expanded.
		if (node.getLevel() < defaultExpandLevel) {
			node.setExpand(true);
		}
		// Set after the expand state, so the arrow matches it.
		setNodeIcon(node);
		for (Node child : node.getChildren()) {
			addNode(sorted, child, defaultExpandLevel);
		}
	}

	private void setNodeIcon(Node node) {
		if (node.isLeaf()) {
			node.setIcon(-1);
		} else {
			// arrow_down marks an expanded node, arrow_up a collapsed one.
			node.setIcon(node.isExpand() ? R.drawable.arrow_down : R.drawable.arrow_up);
		}
	}

	private List<Node> filterVisibleNode(List<Node> nodes) {
		List<Node> visible = new ArrayList<Node>();
		for (Node node : nodes) {
			if (node.isParentExpand()) {
				visible.add(node);
			}
		}
		return visible;
	}
}
