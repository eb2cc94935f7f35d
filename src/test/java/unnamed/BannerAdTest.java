package unnamed;

import static com.evdavel.essentials.Phone.*;
import static org.junit.Assert.*;

import java.util.Timer;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import lib.AdService;

public class BannerAdTest {
	@BeforeClass
	public static void startPhone() throws Exception {
		start(true);
		await("the first ad", () -> AdService.adImage != null);
		// only the tests ask for ads, so that the stand-in's ads come in inventory order
		((Timer) get(midlet.bannerAd, "timer")).cancel();
	}

	private static RemoteLoader next() {
		midlet.bannerAd.onAdRequested();
		RemoteLoader loader = (RemoteLoader) get(midlet.bannerAd, "adResponse");
		await("the ad", () -> !(Boolean) get(loader, "running"));
		return loader;
	}

	@Test
	public void imageAdsEndInAdImageTextAdsLeaveItAndClicksTakeTheAdsAction() throws Exception {
		Image web = AdService.adImage;
		assertEquals(176, web.getWidth());
		assertTrue(adServer.pings.contains("/ping/impression?ad=0"));

		assertEquals("text", next().getContentType());
		assertSame(web, AdService.adImage);

		assertEquals("image", next().getContentType());
		assertNotSame(web, AdService.adImage);
		midlet.ClickAd();
		await("the call", () -> requests.contains("tel:5550100"));

		next(); // the SMS ad
		assertEquals("image", next().getContentType());
		midlet.ClickAd();
		await("the web link", () -> requests.contains("http://shop.example/offer"));
	}

	@Test
	public void aFailedRequestReachesOnFailedAndClickOpensTheRatingLink() throws Exception {
		String url = AdInit.adUrl;
		AdInit.adUrl = "http://localhost:" + closedPort() + "/ad?appId=test";
		try {
			final int[] failed = { 0 };
			new RemoteLoader(new AdListener() {
				public void onLoaded(Object response) {
				}

				public void onFailed() {
					failed[0]++;
				}
			}).start();
			await("onFailed", () -> failed[0] > 0);

			assertFalse(next().hasAction);
			midlet.ClickAd();
			await("the rating link", () -> requests.contains("http://rate.example/app"));
		} finally {
			AdInit.adUrl = url;
		}
	}
}
