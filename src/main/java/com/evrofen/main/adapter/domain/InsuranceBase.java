/*
 * Holds one insurance type entry with flag, id, parent id and description, all strings with plain
 * getters and setters.
 */
package com.evrofen.main.adapter.domain;

public class InsuranceBase {
	private String flag;
	private String id;
	private String parentId;
	private String typeDesc;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}
}
