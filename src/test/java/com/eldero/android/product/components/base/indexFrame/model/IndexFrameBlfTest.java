/*
 * Requests the home channels with IndexFrameBlf and reads the seven saved channels back with
 * getChannelsList. A second request that carries the same flag answers BaseConfig.REQUEST_FAIL
 * instead of BASE_CHANNElS, since there is nothing new to save.
 */
package com.eldero.android.product.components.base.indexFrame.model;

import static org.junit.Assert.assertEquals;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.Replies;
import com.eldero.android.product.config.BaseConfig;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexFrameBlfTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void channelsAreSavedAndReadBackUntilTheFlagChanges() throws Exception {
		Replies replies = new Replies();
		// The application serves as context; no activity is built.
		IndexFrameBlf blf = new IndexFrameBlf(RuntimeEnvironment.getApplication(), replies);
		blf.requestChannels();
		// requestChannels answers only with a status; the channels are read by the separate
		// getChannelsList call.
		assertEquals(IndexFrameBlf.BASE_CHANNElS, replies.next().what);
		blf.getChannelsList();
		@SuppressWarnings("unchecked")
		List<IndexFrameEntity> channels = (List<IndexFrameEntity>) replies.next().obj;
		assertEquals(7, channels.size());
		assertEquals("网络问政", channels.get(3).getName());
		// The fourth channel carries hudong type "2" as a string.
		assertEquals("2", channels.get(3).getHudongType());
		// the same flag again: nothing to save
		blf.requestChannels();
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
	}
}
