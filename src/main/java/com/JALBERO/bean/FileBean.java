/*
 * Plain record for one tree entry: its id, parent id, label and kind fields carry runtime tree
 * annotations, so code that looks for those annotations can read them.
 */
package com.JALBERO.bean;

import com.JALBERO.tree.bean.TreeNodeId;
import com.JALBERO.tree.bean.TreeNodeLabel;
import com.JALBERO.tree.bean.TreeNodeObjKind;
import com.JALBERO.tree.bean.TreeNodePid;

public class FileBean {
	@TreeNodeId
	private int _id;
	@TreeNodePid
	private int parentId;
	@TreeNodeLabel
	private String name;
	@TreeNodeObjKind
	private int objKind;
	private long length;
	private String desc;

	
	/**
	 * length and desc are not set here and keep 0 and null.
	 */
	public FileBean( int id,int pId, String name,int objKind) {
		this._id = id;
		this.parentId = pId;
		this.name=name;
		this.objKind=objKind;
	}



}
