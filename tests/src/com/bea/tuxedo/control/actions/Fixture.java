package com.bea.tuxedo.control.actions;

import java.io.File;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.server.core.IRuntime;

import stubs.host.HostSetup;

/**
 * The workspace the tests share, set up by the host application's own code: project "demo" with
 * class demo.Hello and the facet, targeting runtime "Server 10.0" (the stand-in server home),
 * whose server the tests point at the stand-in server they start.
 */
final class Fixture {

	static final String HOME = new File(System.getProperty("stubs.dir"), "home").getPath();
	static IJavaProject project;
	static IRuntime runtime;

	static synchronized void setUp() throws Exception {
		if (project == null) {
			project = HostSetup.javaProject("demo", "demo.Hello", true);
			runtime = HostSetup.runtime("Server 10.0", "10.0", HOME);
			HostSetup.target(project.getProject(), runtime);
			server(1);
		}
	}

	/** Points the workspace's server at a port of this machine. */
	static void server(int port) throws Exception {
		HostSetup.server(runtime, "localhost", port, "weblogic", "welcome1");
	}

	static Shell shell() {
		return Display.getCurrent().getActiveShell() != null ? Display.getCurrent().getActiveShell()
				: Display.getCurrent().getShells()[0];
	}
}
