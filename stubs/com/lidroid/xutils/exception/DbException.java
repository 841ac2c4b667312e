/*
 * Stand-in for xUtils (com.lidroid.xutils.exception.DbException): a failed DbUtils operation.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
