/*
 * Stand-in for the DMX4ALL LAN device: a device cannot be had here. It is not the
 * device's firmware, only what UserStepEditorActivity needs of it, written from its calls.
 * It takes the ASCII command stream that TCPClientStack writes, with no separators:
 *   Cnnn Lvvv         channel nnn (0-based) gets level vvv
 *   Pnnn              selects program nnn; the U commands work on its steps
 *   U+fffffwwwww      appends a step: fade and wait time (1/10 s) and the six channel levels
 *   Urfffffwwwwwnnn   replaces step nnn (0-based) the same way
 *   Udnnn, Uc         deletes step nnn, deletes all steps
 *   Us<name>\r\n, Ua  stores the steps under that name, stores them with the program
 *   U?                answers \f<name>\r\n and a line fade;wait;ch1;...;ch6;\r\n a step
 * Start: java stubs/DMX4ALLDevice.java   (listens on 127.0.0.1:10001, prints each command)
 */
package brasara.dmx4allremote;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DMX4ALLDevice {

	/* The steps of one program, each {fade, wait, ch1..ch6} */
	static class Program {
		String  name = "";
		boolean withProgram;
		final List<int[]> steps = new ArrayList<>();
	}

	final int[] level = new int[512];
	final Map<Integer, Program> programs = new HashMap<>();
	int currentProgram = 1;
	private int channel;
	private ServerSocket server;
	private final List<Socket> clients = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		new DMX4ALLDevice().start(10001);
	}

	/* Serves each client on its own thread, keeping the state across connections */
	void start(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", port));
		new Thread(() -> {
			try {
				while (true) {
					Socket client = server.accept();
					clients.add(client);
					new Thread(() -> {
						try (Socket c = client) {
							serve(new InputStreamReader(c.getInputStream()), new OutputStreamWriter(c.getOutputStream()));
						} catch (IOException e) {
							System.out.println("client gone: " + e);
						}
					}).start();
				}
			} catch (IOException e) {
				System.out.println("device closed");
			}
		}).start();
	}

	/* Closes the connections too, as a device going off does */
	void close() throws IOException {
		server.close();
		for (Socket client : clients)
			client.close();
	}

	/* Splits the stream into commands by their own shapes, answers each */
	void serve(Reader in, Writer out) throws IOException {
		int c;
		while ((c = in.read()) != -1) {
			String cmd = String.valueOf((char) c);
			if (c == 'C' || c == 'L' || c == 'P') {
				cmd += read(in, 3);
			} else if (c == 'U') {
				cmd += read(in, 1);
				switch (cmd.charAt(1)) {
					case '+': cmd += read(in, 10); break;
					case 'r': cmd += read(in, 13); break;
					case 'd': cmd += read(in, 3); break;
					case 's': while (!cmd.endsWith("\r\n")) cmd += read(in, 1); break;
				}
			} else {
				continue;
			}
			out.write(take(cmd));
			out.flush();
		}
	}

	synchronized String take(String cmd) {
		System.out.println(cmd.trim());
		Program program = program(currentProgram);
		switch (cmd.charAt(0)) {
			case 'C': channel = number(cmd, 1, 3); break;
			case 'L': level[channel] = number(cmd, 1, 3); break;
			case 'P': currentProgram = number(cmd, 1, 3); break;
			case 'U':
				switch (cmd.charAt(1)) {
					case '+': program.steps.add(step(cmd)); break;
					case 'r':
						if (number(cmd, 12, 3) < program.steps.size())
							program.steps.set(number(cmd, 12, 3), step(cmd));
						break;
					case 'd':
						if (number(cmd, 2, 3) < program.steps.size())
							program.steps.remove(number(cmd, 2, 3));
						break;
					case 'c': program.steps.clear(); break;
					case 's': program.name = cmd.substring(2, cmd.length() - 2); break;
					case 'a': program.withProgram = true; break;
					case '?':
						StringBuilder answer = new StringBuilder("\f" + program.name + "\r\n");
						for (int[] step : program.steps) {
							for (int value : step)
								answer.append(value).append(';');
							answer.append("\r\n");
						}
						return answer.toString();
				}
		}
		return "";
	}

	Program program(int number) {
		return programs.computeIfAbsent(number, n -> new Program());
	}

	private int[] step(String cmd) {
		return new int[] { number(cmd, 2, 5), number(cmd, 7, 5), level[0], level[1], level[2], level[3], level[4], level[5] };
	}

	private static int number(String cmd, int from, int digits) {
		return Integer.parseInt(cmd.substring(from, from + digits));
	}

	private static String read(Reader in, int n) throws IOException {
		StringBuilder s = new StringBuilder();
		while (s.length() < n) {
			int c = in.read();
			if (c == -1)
				throw new EOFException();
			s.append((char) c);
		}
		return s.toString();
	}
}
