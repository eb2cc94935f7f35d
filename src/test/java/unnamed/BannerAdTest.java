package unnamed;

import static com.evdavel.essentials.Phone.*;
import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Timer;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import lib.AdService;

public class BannerAdTest {
	/**
	 * A server with answers that the stand-in never gives: a redirect to /text at /moved, a text ad
	 * whose tracking ping fails at /text, an error at /error and an ad with no type anywhere else.
	 */
	private static String odd;
	private static String adUrl;

	@BeforeClass
	public static void startPhone() throws Exception {
		start(true);
		await("the first ad", () -> AdService.adImage != null);
		// only the tests ask for ads, so that the stand-in's ads come in inventory order
		((Timer) get(midlet.bannerAd, "timer")).cancel();
		adUrl = AdInit.adUrl;

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		odd = "http://localhost:" + server.getAddress().getPort();
		String closedPing = "http://localhost:" + closedPort() + "/ping";
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = (path.equals("/text") ? "text\nx\n\n\nPlay more\n\n\n" + closedPing + "\n" : "\nx\n").getBytes();
			exchange.getResponseHeaders().add("Location", odd + "/text?appId=test");
			exchange.sendResponseHeaders(path.equals("/moved") ? 302 : path.equals("/error") ? 500 : 200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
	}

	@After
	public void backToTheStandIn() {
		AdInit.adUrl = adUrl;
	}

	/** Points the ad requests at url and requests an ad with a RemoteLoader of its own; returns how often it reported loaded and failed. */
	private static int[] load(String url) throws Exception {
		AdInit.adUrl = url + "?appId=test";
		final int[] answers = { 0, 0 };
		RemoteLoader loader = new RemoteLoader(new AdListener() {
			public void onLoaded(Object response) {
				answers[0]++;
			}

			public void onFailed() {
				answers[1]++;
			}
		});
		loader.start();
		await("the answer", () -> !(Boolean) get(loader, "running"));
		return answers;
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
	public void requestsThatBringNoAdReachOnFailedAndClickOpensTheRatingLink() throws Exception {
		assertArrayEquals(new int[] { 0, 1 }, load(odd + "/error"));
		assertArrayEquals(new int[] { 0, 1 }, load(odd + "/untyped"));
		assertArrayEquals(new int[] { 0, 1 }, load("http://localhost:" + closedPort() + "/ad"));

		assertFalse(next().hasAction);
		midlet.ClickAd();
		await("the rating link", () -> requests.contains("http://rate.example/app"));
	}

	@Test
	public void aRedirectIsFollowedAndAFailedTrackingPingLeavesTheAdLoaded() throws Exception {
		assertArrayEquals(new int[] { 1, 0 }, load(odd + "/text"));
		assertArrayEquals(new int[] { 1, 0 }, load(odd + "/moved"));
	}
}
