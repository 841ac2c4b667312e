package com.eldero.android.product.components.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldero.android.product.TestSupport;

import java.util.ArrayList;
import java.util.List;

/** A main-looper Handler that keeps, in order, every message the content Blf classes send it. */
public class Replies extends Handler {

	private final List<Message> messages = new ArrayList<Message>();
	private int taken;

	public Replies() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// Message.obtain copies the message, as the looper recycles the one passed in once
		// handleMessage returns.
		messages.add(Message.obtain(msg));
	}

	/** Waits for the next message not yet taken. */
	public Message next() throws Exception {
		TestSupport.waitFor(() -> messages.size() > taken);
		// Each message is taken once, in arrival order.
		return messages.get(taken++);
	}
}
