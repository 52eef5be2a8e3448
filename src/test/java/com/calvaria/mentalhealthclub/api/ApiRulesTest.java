/*
 * Pins how raw replies become Result error codes, that HttpHandler runs its callbacks away from
 * the calling thread, and the form of the MD5 that signs requests.
 */
package com.calvaria.mentalhealthclub.api;

import static org.junit.Assert.assertEquals;

import com.calvaria.mentalhealthclub.AppTest;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.util.EncryptUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The reply and signing rules every request rests on. */
public class ApiRulesTest extends AppTest {

	@Test
	public void repliesThatAreNotTheServersShapeBecomeFailures() throws Exception {
		// A body that is not JSON becomes error 102 instead of an exception. JSON without the
		// expected fields becomes 500 with the server-error message.
		Result garbled = call(h -> new BaseApi.RSCallBack(h).onParse("<html>busy</html>"));
		assertEquals(102, garbled.getErrorcode());
		Result shapeless = BaseApi.parseResult("{}");
		assertEquals(500, shapeless.getErrorcode());
		assertEquals("服务端异常", shapeless.getMsg());
	}

	@Test
	public void manyRequestsAtOnceAllWaitOffTheCallingThread() throws Exception {
		Thread caller = Thread.currentThread();
		CountDownLatch sent = new CountDownLatch(1);
		AtomicInteger done = new AtomicInteger();
		AtomicInteger onCaller = new AtomicInteger();
		// Each callback waits up to a second on a latch that is released only after all 20 are
		// queued. Callbacks run on the caller would hold up this loop and be counted in onCaller.
		for (int i = 0; i < 20; i++) {
			HttpHandler.postAsync(Urls.USER_LOGIN, BaseApi.wrapParam(new JSONObject()), new HttpCallBack(null) {
				protected void onParse(String reply) {
					onCaller.addAndGet(Thread.currentThread() == caller ? 1 : 0);
					try {
						sent.await(1, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						throw new RuntimeException(e);
					}
					done.incrementAndGet();
				}
			});
		}
		sent.countDown();
		waitFor(() -> done.get() == 20);
		assertEquals(0, onCaller.get());
	}

	@Test
	public void theTokenIsTheLowerCaseHexMd5() {
		// The server compares tokens with a lowercase, zero-padded hex MD5, so the app's digest
		// must have exactly that form.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtils.MD5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", EncryptUtils.MD5(""));
	}
}
