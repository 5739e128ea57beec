package com.JALBERO.tree.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the tree: built from a bean's @TreeNodeId, @TreeNodePid, @TreeNodeLabel and
 * @TreeNodeObjKind fields and linked to its parent and children by TreeListViewAdapter.
 */
public class Node {

	private int id;
	private int pId;
	private String name;
	private int objKind;
	/**
	 * New nodes start collapsed. The adapter opens the ones above its default level.
	 */
	private boolean isExpand = false;
	/**
	 * -1 means no icon (a leaf).
	 */
	private int icon = -1;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();

	public Node(int id, int pId, String name, int objKind) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.objKind = objKind;
	}

	public int getId() {
		return id;
	}

	public int getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public int getObjKind() {
		return objKind;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isLeaf() {
		// A node with no linked children is a leaf, whatever the bean holds.
		return children.size() == 0;
	}

	/**
	 * Roots are level 0.
	 */
	public int getLevel() {
		// Worked out each time by walking up the parents, so each call costs the node's depth.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isExpand() {
		return isExpand;
	}

	/**
	 * Collapsing a node collapses its whole subtree, so it opens again one level at a time.
	 */
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		if (!isExpand) {
			for (Node child : children) {
				// Recursive, so the cost grows with the size of the subtree.
				child.setExpand(false);
			}
		}
	}

	/**
	 * A node shows when every ancestor is expanded.
	 */
	public boolean isParentExpand() {
		// Walks up to the root each time.
		return parent == null || (parent.isExpand() && parent.isParentExpand());
	}
}
