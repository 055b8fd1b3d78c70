package com.bea.tuxedo.control.actions;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Plays a user on the dialogs that the code under test opens: steps wait, in order, for a shell
 * of a title (or a message box) to show and then act on it. Also starts the stand-in processes.
 */
final class Ui {

	private static final Deque<Object[]> STEPS = new ArrayDeque<Object[]>();
	private static final List<String> MESSAGES = new ArrayList<String>();
	private static Throwable failure;

	/** When a shell with this title shows, act on it. */
	static void on(String title, Consumer<Shell> action) {
		step(title, action);
	}

	/** When a message box shows, record its message and answer it with the button (SWT.OK, SWT.CANCEL). */
	static void onMessage(int button) {
		step(null, button);
	}

	/** Queues a step, starting the polling when the queue was empty. */
	private static void step(String title, Object action) {
		STEPS.add(new Object[] { title, action });
		if (STEPS.size() == 1) {
			Display.getCurrent().timerExec(100, Ui::poll);
		}
	}

	@SuppressWarnings("unchecked")
	private static void poll() {
		Object[] step = STEPS.peek();
		if (step == null) {
			return;
		}
		Display display = Display.getCurrent();
		display.timerExec(100, Ui::poll);
		try {
			if (step[0] == null) {
				Method modal = Display.class.getDeclaredMethod("getModalDialog");
				modal.setAccessible(true);
				Dialog dialog = (Dialog) modal.invoke(display);
				if (dialog instanceof MessageBox) {
					STEPS.poll();
					MESSAGES.add(((MessageBox) dialog).getMessage());
					Field handle = MessageBox.class.getDeclaredField("handle");
					handle.setAccessible(true);
					Class.forName("org.eclipse.swt.internal.gtk.OS", true, Display.class.getClassLoader())
							.getMethod("g_signal_emit_by_name", long.class, byte[].class, long.class)
							.invoke(null, handle.get(dialog), "response\0".getBytes(), (long) (int) step[1]);
				}
			} else {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && shell.getText().equals(step[0])) {
						STEPS.poll();
						try {
							((Consumer<Shell>) step[1]).accept(shell);
						} catch (Throwable t) {
							failure = t;
							STEPS.clear();
							shell.close();
						}
						break;
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			failure = e;
			STEPS.clear();
		}
	}

	/**
	 * Rethrows what failed in a step, or fails when steps were left unplayed, then forgets them;
	 * answers the messages of the message boxes shown since the last call.
	 */
	static List<String> done() throws Throwable {
		Throwable t = failure;
		int left = STEPS.size();
		List<String> messages = new ArrayList<String>(MESSAGES);
		failure = null;
		STEPS.clear();
		MESSAGES.clear();
		if (t != null) {
			throw t;
		}
		org.junit.Assert.assertEquals("unplayed dialog steps", 0, left);
		return messages;
	}

	/** The index-th widget of the type under the composite, in creation order. */
	@SuppressWarnings("unchecked")
	static <T extends Widget> T find(Composite composite, Class<T> type, int index) {
		List<T> found = new ArrayList<T>();
		collect(composite, type, found);
		return found.get(index);
	}

	private static <T extends Widget> void collect(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, type, found);
			}
		}
	}

	/** The text field whose data "name" is the name. */
	static Text text(Composite composite, String name) {
		List<Text> found = new ArrayList<Text>();
		collect(composite, Text.class, found);
		for (Text text : found) {
			if (name.equals(text.getData("name"))) {
				return text;
			}
		}
		throw new AssertionError("no field " + name);
	}

	static Button button(Composite composite, String label) {
		List<Button> found = new ArrayList<Button>();
		collect(composite, Button.class, found);
		for (Button button : found) {
			if (button.getText().replace("&", "").equals(label)) {
				return button;
			}
		}
		throw new AssertionError("no button " + label);
	}

	static void click(Button button) {
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** Selects the items of a list or combo and tells its listeners. */
	static void select(Control control, int... indices) {
		if (control instanceof org.eclipse.swt.widgets.List) {
			((org.eclipse.swt.widgets.List) control).select(indices);
		} else {
			((org.eclipse.swt.widgets.Combo) control).select(indices[0]);
		}
		control.notifyListeners(SWT.Selection, new Event());
	}

	static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Starts a stand-in process of stubs.jar (appserver.AppServer or tuxdomain.Listener) and waits until it listens. */
	static Process start(String mainClass, String... args) throws IOException {
		List<String> command = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				new File(System.getProperty("stubs.dir"), "stubs.jar").getPath(), mainClass));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		if (line == null || !line.contains("listening")) {
			throw new IOException(mainClass + " did not start: " + line);
		}
		return process;
	}
}
