/*
 * Holds one comment as CommentBlf parses it from the list reply. Every field is a string filled by
 * optString, so a missing key becomes "" rather than null.
 */
package com.eldero.android.product.components.interaction.comment.model;

/**
 * 一条评论。
 */
public class CommentListEntity {
	private String commentId;// 评论id，加载更多时作为分页位置
	private String name;// 评论人
	private String nameImage;// 评论人头像url
	/**
	 * The list adapter passes a non-empty value to Long.valueOf, so it must be all digits.
	 */
	private String infoTime;// 评论时间(毫秒)
	/**
	 * Despite its name, this holds the comment body text from the JSON "content" key. It is not an
	 * Android Context.
	 */
	private String context;// 评论内容

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameImage() {
		return nameImage;
	}

	public void setNameImage(String nameImage) {
		this.nameImage = nameImage;
	}

	public String getInfoTime() {
		return infoTime;
	}

	public void setInfoTime(String infoTime) {
		this.infoTime = infoTime;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
