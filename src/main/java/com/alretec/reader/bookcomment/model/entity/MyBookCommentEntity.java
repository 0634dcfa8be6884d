/*
 * Read-only holder for a total count, a page count and one list of comment entries; with no
 * setters, fields stay 0 or null unless set from outside.
 */
package com.alretec.reader.bookcomment.model.entity;

import com.alretec.reader.entities.UserGeneralInfoEntity;

import java.util.List;

/**
 * 我的书评
 */
public class MyBookCommentEntity {
	private int total;
	private int pageCount;
	private List<UserGeneralInfoEntity.CommentEntity> comments;

	public List<UserGeneralInfoEntity.CommentEntity> getComments() {
		return comments;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getTotal() {
		return total;
	}
}
