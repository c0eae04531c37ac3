/*
 * Stand-in for an AirPlay video receiver (an Apple TV or similar) on the LAN. It announces
 * itself through mDNS as "_airplay._tcp.local." on the given address and answers the HTTP
 * request "POST /play" (body "Content-Location: <url>"), recording and printing each URL it is
 * asked to play. It plays nothing.
 * Run: java stubs.lan.AirPlayReceiver [host] [port]   (default 127.0.0.1 7000)
 */
package stubs.lan;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import fi.iki.elonen.NanoHTTPD;

public class AirPlayReceiver extends NanoHTTPD {
	/** URLs the receiver was asked to play, in order. */
	public final List<String> played = Collections.synchronizedList(new ArrayList<String>());
	private JmDNS jmdns;

	public AirPlayReceiver(String host, int port) throws IOException {
		super(host, port);
		start(SOCKET_READ_TIMEOUT, true);
	}

	/** Registers the receiver under the given name on mDNS at the server's address. */
	public void announce(String name) throws IOException {
		jmdns = JmDNS.create(InetAddress.getByName(getHostname()));
		jmdns.registerService(ServiceInfo.create("_airplay._tcp.local.", name, getListeningPort(), "model=Stub"));
	}

	@Override
	public Response serve(IHTTPSession session) {
		if (session.getMethod() != Method.POST || !"/play".equals(session.getUri())) {
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
		}
		try {
			Map<String, String> files = new HashMap<String, String>();
			session.parseBody(files);
			String body = files.get("postData");
			for (String line : (body == null ? "" : body).split("\n")) {
				if (line.startsWith("Content-Location:")) {
					String url = line.substring(17).trim();
					System.out.println("airplay receiver asked to play: " + url);
					played.add(url);
				}
			}
			return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "");
		} catch (Exception e) {
			return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void stop() {
		if (jmdns != null) {
			try {
				jmdns.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		super.stop();
	}

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		AirPlayReceiver receiver = new AirPlayReceiver(host, args.length > 1 ? Integer.parseInt(args[1]) : 7000);
		receiver.announce("Stub AirPlay");
		System.out.println("airplay receiver on " + host + ":" + receiver.getListeningPort());
		Thread.currentThread().join();
	}
}
