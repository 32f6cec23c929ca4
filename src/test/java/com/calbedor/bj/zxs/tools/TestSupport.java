package com.calbedor.bj.zxs.tools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calbedor.bj.zxs.dao.ImgNewsManage;
import com.calbedor.bj.zxs.dao.ImgTopNewsManage;
import com.calbedor.bj.zxs.dao.NewsManage;
import com.calbedor.bj.zxs.dao.TopNewsManage;
import com.calbedor.bj.zxs.bean.ChannelManage;
import com.calbedor.bj.zxs.bean.ChannelReadingManage;
import com.calbedor.bj.zxs.view.video.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.cyan.android.sdk.api.CyanSdk;

import java.util.function.BooleanSupplier;

/** What the app tests share: the app's singletons and stand-ins reset after a test, and the main looper run a while. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Each Robolectric test has a new application: the managers holding the old one's database, the comment service, the image loader and the shared resume point start again. */
	public static void resetApp() {
		NewsManage.newsManage = null;
		TopNewsManage.newsManage = null;
		ImgNewsManage.newsManage = null;
		ImgTopNewsManage.newsManage = null;
		ChannelManage.channelManage = null;
		ChannelReadingManage.channelReadingManage = null;
		CyanSdk.reset();
		ImageLoader.getInstance().destroy();
		Constants.playPosition = -1;
	}

	/** Lets the background answers arrive and runs what they post to the main thread. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the server's answer has done what is asked (30 s at most). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer from the stand-in server", done.getAsBoolean());
	}
}
