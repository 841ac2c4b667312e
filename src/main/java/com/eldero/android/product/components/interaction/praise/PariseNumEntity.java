/*
 * Holds four values as strings: the visit count, comment count, like count and like flag. Only
 * commentnum can be read back, while the other three have setters only.
 */
package com.eldero.android.product.components.interaction.praise;

/**
 * 一篇文章的查看数、评论数、点赞数，以及本机是否已赞。
 */
public class PariseNumEntity {
	private String visitnum;
	private String commentnum;
	private String goodnum;
	private String isgood;

	public void setVisitnum(String visitnum) {
		this.visitnum = visitnum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public void setGoodnum(String goodnum) {
		this.goodnum = goodnum;
	}

	public void setIsgood(String isgood) {
		this.isgood = isgood;
	}
}
