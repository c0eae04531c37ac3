/*
 * Stand-in for the TV box: the receiving app on an Android TV box, which the phone finds on the
 * LAN and remote-controls over TCP port 12345. It answers the "req_connect" handshake with its
 * model line (e.g. "TVBOX:c2"; an empty one sends nothing), prints each other line it receives
 * (the phone's JSON commands), answers "ok" and closes the connection, as the phone reads each
 * answer to the end of the stream.
 * Run: java stubs.lan.TvBoxServer [host] [port] [model]   (default 127.0.0.1 12345 c2)
 */
package stubs.lan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TvBoxServer {
	/** Command lines received so far, in order. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final ServerSocket server;
	private final String handshakeReply;

	public TvBoxServer(String host, int port, String handshakeReply) throws IOException {
		this.handshakeReply = handshakeReply;
		server = new ServerSocket(port, 50, InetAddress.getByName(host));
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						answer(server.accept());
					} catch (IOException e) {
						// closed
					}
				}
			}
		}, "tv-box");
		t.setDaemon(true);
		t.start();
	}

	private void answer(Socket s) throws IOException {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			String line = in.readLine();
			if ("req_connect".equals(line)) {
				if (handshakeReply.length() > 0) {
					out.println(handshakeReply);
				}
			} else if (line != null) {
				System.out.println("tv box received: " + line);
				received.add(line);
				out.println("ok");
			}
		} finally {
			s.close();
		}
	}

	public void close() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 12345;
		new TvBoxServer(host, port, "TVBOX:" + (args.length > 2 ? args[2] : "c2"));
		System.out.println("tv box on " + host + ":" + port);
		Thread.currentThread().join();
	}
}
