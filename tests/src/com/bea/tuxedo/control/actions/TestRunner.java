/*
 * Starts the workbench through HostApplication, and once it is up, runs the TESTS classes with
 * JUnit on the UI thread. It then prints each failure's header and trace and a passed/failed
 * count, and closes the workbench.
 */
package com.bea.tuxedo.control.actions;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubs.host.HostApplication;

/** Runs the tests on the UI thread of a started workbench and prints "N passed, N failed". */
public class TestRunner implements IApplication {

	static final Class<?>[] TESTS = { ControlWizardTest.class, RuntimeTest.class, WtcTest.class };

	public Object start(IApplicationContext context) throws Exception {
		return HostApplication.run(new HostApplication.Advisor(null) {
			public void postStartup() {
				// asyncExec lets postStartup return first, so the tests run from the display's
				// event loop, where Ui's timerExec polling can answer the dialogs they open.
				Display.getCurrent().asyncExec(() -> {
					Result result = new JUnitCore().run(TESTS);
					for (Failure failure : result.getFailures()) {
						System.out.println("FAILED " + failure.getTestHeader() + ": " + failure.getTrace());
					}
					// Passed is run count minus failures: 20 runs with 2 failures prints "18
					// passed, 2 failed".
					System.out.println((result.getRunCount() - result.getFailureCount()) + " passed, " + result.getFailureCount() + " failed");
					PlatformUI.getWorkbench().close();
				});
			}
		});
	}

	public void stop() {
	}
}
