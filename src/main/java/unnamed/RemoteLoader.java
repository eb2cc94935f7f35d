/*
 * Loads an ad on a worker thread and reports to a listener cast to AdListener. start() sets the
 * flags and runs run(), which loops while running: it first posts the ad request, splits the
 * newline-separated reply into fields and lets parseFields classify it. A text ad is reported at
 * once; an image ad sets imagePending so the next loop pass fetches the image. Before onLoaded the
 * tracking URLs in fields 7 and 8 are pinged, and any failure calls onFailed; both outcomes clear
 * running. performAction later acts on the URI in fields[2].
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class RemoteLoader implements Runnable {
	private Thread worker;
	private Object listener;
	private boolean fetchPending;
	private boolean imagePending;
	private boolean running;
	private String[] fields;
	private Image image;
	private String contentType;
	private String actionType;
	/**
	 * Static, so it carries across instances; sent with each ad request and replaced by the same
	 * header in a successful reply.
	 */
	private static String sessionContext;
	/**
	 * Set when fields[2] is non-blank, even if its prefix matches none of the action types below.
	 */
	public boolean hasAction;

	{
		fetchPending = false;
		imagePending = false;
		running = false;
		hasAction = false;
	}

	public RemoteLoader(Object listener) {
		this.listener = listener;
	}

	/** Returns the content type of the loaded ad. */
	public final String getContentType() {
		return contentType;
	}

	/** Method to parse the 'fields' received. */
	private void parseFields() {
		// An unrecognised prefix leaves actionType as it was.
		if (fields[2] != null && fields[2].trim().length() != 0) {
			hasAction = true;
			if (fields[2].startsWith("http://")) {
				actionType = "wap";
			} else if ((fields[2].startsWith("tel:"))
					|| fields[2].startsWith("wtai://wp/mc;")) {
				actionType = "voice call";
			} else if (fields[2].startsWith("sms:")
					|| fields[2].startsWith("smsto:")) {
				actionType = "sms";
			}
		}
		// Returning here leaves running true and imagePending false, which fetch then reports as a
		// failure.
		if (fields[0] == null || fields[0].trim().length() == 0) {
			return;
		}
		if (fields[0].equals("image")) {
			if (fields[1] != null && fields[1].trim().length() != 0) {
				contentType = "image";
				imagePending = true;
			}
		} else if (fields[0].equals("text")) {
			if (fields[1] == null || fields[1].trim().length() == 0) {
				return;
			}
			contentType = "text";
			pingUrls();
			((AdListener) listener).onLoaded(this);
			running = false;
		}
	}

	/** Starts a worker thread with flag states changed. */
	public final void start() {
		running = true;
		hasAction = false;
		imagePending = false;
		fetchPending = true;
		worker = null;
		worker = new Thread(this);
		worker.start();
	}

	/** Stops the event loop and signals failure. */
	private void onError() {
		((AdListener) listener).onFailed();
		running = false;
	}

	/** Handles HTTP communications back and forth.
	 * Mode 0 posts the ad request, mode 1 loads the ad image, mode 2 only
	 * pings a tracking URL. */
	private void fetch(String url, int mode) {
		OutputStream out = null;
		InputStream in = null;
		HttpConnection con = null;
		byte buffer[];
		String finalUrl = "";
		String finalData = "";
		if (mode == 0) {
			finalUrl = url.substring(0, url.indexOf("?")) + "?" + AdInit.queryString;
			finalData = url.substring(url.indexOf("?") + 1);
		}
		try {
			// The loop repeats only for redirects, following each Location header; in mode 0 the
			// same body is posted again to the new address.
			do {
				if (mode == 0) {
					con = ((HttpConnection) Connector.open(finalUrl, Connector.READ_WRITE));
				} else {
					con = ((HttpConnection) Connector.open(url, Connector.READ_WRITE));
				}
				if (mode == 0) {
					if (sessionContext != null && sessionContext.trim().length() != 0) {
						con.setRequestProperty("X-VSERV-CONTEXT", sessionContext);
					}
					con.setRequestMethod(HttpConnection.POST);
					con.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					con.setRequestProperty("Content-length", String.valueOf(finalData.getBytes().length));

					out = con.openOutputStream();
					out.write(finalData.getBytes());
				}
				int status = con.getResponseCode();
				if (status == HttpConnection.HTTP_TEMP_REDIRECT
						|| status == HttpConnection.HTTP_MOVED_PERM
						|| status == HttpConnection.HTTP_MOVED_TEMP) {
					// finalUrl is updated too because mode 0 opens finalUrl while the other modes
					// open url.
					url = con.getHeaderField("location");
					finalUrl = url;
					if (out != null) {
						out.close();
					}
					con.close();
					continue;
				}

				if (status == HttpConnection.HTTP_OK && mode != 2) {
					if (mode == 0 && con.getHeaderField("X-VSERV-CONTEXT") != null) {
						sessionContext = con.getHeaderField("X-VSERV-CONTEXT");
					}

					in = con.openInputStream();
					// The buffer is sized by Content-Length and the loop reads until it is full;
					// an unknown length (-1) makes the allocation throw, which ends in onError.
					buffer = new byte[(int) con.getLength()];
					for (int read = 0; read != buffer.length; read += in.read(
							buffer, read, buffer.length - read))
						;
					if (mode == 0) {
						String str = new String(buffer);
						if (str.trim().length() == 0) {
							onError();
						} else {
							fields = null;
							fields = split(str, "\n");
							parseFields();
							// neither an image ad nor a text ad
							if (running && !imagePending) {
								onError();
							}
						}
					} else if (mode == 1) {
						image = null;
						image = Image.createImage(buffer, 0, buffer.length);
						pingUrls();
						((AdListener) listener).onLoaded(this);
						running = false;
					}
				} else if (mode != 2) {
					onError();
				}
				break;
			} while (true);
		} catch (Exception e) {
			// a failed tracking ping does not fail the ad
			if (mode != 2) {
				onError();
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (con != null) {
					con.close();
				}
				System.gc();
			} catch (Exception e) {
				onError();
			}
		}
	}

	/** Performs the ad's action: a phone call, an SMS or opening a URL. */
	public final void performAction() {
		try {
			if (actionType.equals("voice call")) {
				if (fields[2] == null || fields[2].trim().length() == 0) {
					return;
				}
				if (fields[2].startsWith("tel:")) {
					dial(fields[2].substring(fields[2].lastIndexOf(':') + 1));
				} else if (fields[2].startsWith("wtai://wp/mc;")) {
					dial(fields[2].substring(fields[2].lastIndexOf(';') + 1));
				}
			} else if (actionType.equals("sms")) {
				if (fields[2] == null || fields[2].trim().length() == 0) {
					return;
				}
				sendSms(fields[2]);
			} else if (actionType.equals("wap")) {
				if (fields[2] == null || fields[2].trim().length() == 0) {
					return;
				}
				String url = fields[2].trim();
				try {
					// platformRequest returns true when the MIDlet must exit before the request
					// can be served, so the app is closed.
					if (AdInit.midlet.platformRequest(url)) {

						AdInit.midlet.notifyDestroyed();
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns trimmed pieces and always at least one, e.g. "a\nb\n" gives "a", "b" and "".
	 */
	private static String[] split(String source, String delim) {
		Vector resultVector = new Vector();
		String tempSource = source;

		int separatorIndex = 0;
		do {
			separatorIndex = tempSource.indexOf(delim);
			if (separatorIndex >= 0) {
				resultVector.addElement(tempSource
						.substring(0, separatorIndex));
				tempSource = tempSource.substring(separatorIndex
						+ delim.length());
				continue;
			}
			break;
		} while (true);
		resultVector.addElement(tempSource);
		String result[] = new String[resultVector.size()];
		if (resultVector.size() > 0) {
			for (int i = 0; i < resultVector.size(); i++) {
				result[i] = ((String) resultVector.elementAt(i)).trim();
			}
		}
		return result;
	}

	/** Pings URLs as needed by enabled tracking procedures at the end of an ad
	 * fetch. */
	private void pingUrls() {
		String ping2[] = null;
		try {
			// Pings run synchronously on the worker thread, so onLoaded is called only after they
			// finish.
			if (fields[7] != null && fields[7].trim().length() != 0) {
				fetch(fields[7].trim(), 2);
			}
			if (fields[8] != null && fields[8].trim().length() != 0) {
				ping2 = split(fields[8].trim(), ",");
				if (ping2 != null) {
					for (int i = 0; i < ping2.length; i++) {
						fetch(ping2[i].trim(), 2);
					}
				}
			}

		} catch (Exception exception) {

		}
	}

	/** Platform-specific method to initiate a phone call action. */
	private static void dial(String number) {
		try {
			if (AdInit.midlet.platformRequest("tel:" + number)) {
				Display.getDisplay(AdInit.midlet).setCurrent(null);
				AdInit.midlet.notifyDestroyed();
			}
		} catch (Exception e) {

		}
	}

	/** Sends the text after the last '=' to the number between the last ':'
	 * and the last '?'. */
	private void sendSms(String uri) {
		String text;
		String target;
		// For "sms:+123?body=hi" the text is "hi" and the number "+123"; a URI without a '?' after
		// the ':' throws and no message is sent.
		text = uri.substring(uri.lastIndexOf('=') + 1);
		target = uri.substring(uri.lastIndexOf(':') + 1, uri
				.lastIndexOf('?'));
		MessageConnection messageConnection = null;
		TextMessage textMessage = null;
		try {
			messageConnection = (MessageConnection) Connector.open("sms://" + target);
			textMessage = (TextMessage) messageConnection.newMessage("text");
			textMessage.setPayloadText(text);
			messageConnection.send(textMessage);

			if (messageConnection != null) {
				messageConnection.close();
			}
			return;
		} catch (Exception exception) {

		}
	}

	/** Returns the relevant content based on contentType.
	 *
	 * Content is either a text string or an image object. */
	public final Object getContent() {
		// Valid only after onLoaded: an image ad gives the Image, a text ad the trimmed fields[4].
		if (contentType.equals("image"))
			return image;

		return fields[4].trim();
	}

	/** The watchdog that goes through the action based on flag states
	 * (fetchPending, imagePending) */
	public final void run() {
		try {
			// Spins until a fetch clears running; each pending flag is cleared after its fetch, so
			// each request is made once per start().
			while (running == true) {

				if (fetchPending) {
					fetch(AdInit.adUrl, 0);
					fetchPending = false;
				}

				/* If imagePending is on then fetch the ad image */

				if (imagePending == true) {

					// fields[1] is the image URL from the ad reply.
					fetch(fields[1].trim(), 1);

					imagePending = false;
				}
			}
		} catch (Exception e) {
			onError();
		}

	}
}
