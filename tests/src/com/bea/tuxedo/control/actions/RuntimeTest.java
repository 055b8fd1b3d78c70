/*
 * Checks the plug-in's runtime side on the shared workspace. It covers whether the plug-in is
 * active with its id and finds the fixture's server, and whether the control facet adds and
 * removes its classpath library. It also checks that projects adapt to one class loader of their
 * primary runtime, how that loader expands manifest Class-Path entries, and that each server
 * version loads its own helper. Adapters come from the platform adapter manager or from the facet
 * runtime, and names compares URLs by file name only.
 */
package com.bea.tuxedo.control.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bea.tuxedo.control.TuxedoControlClassloaderProjectAdapterFactory;
import com.bea.tuxedo.control.TuxedoControlRuntimeClassLoader;
import com.bea.tuxedo.control.Tuxedo_ControlPlugin;
import com.bea.tuxedo.control.util.IWTCMBeanHelper;
import com.bea.tuxedo.control.util.WlsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.host.HostSetup;

/** Jobs 8 to 11: the facet, the class loaders and helpers of runtimes, the plug-in itself. */
public class RuntimeTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// Shares the demo project and the Server 10.0 runtime with ControlWizardTest.
		Fixture.setUp();
	}

	/**
	 * Keeps the last path segment of each URL, so a URL ending in /server/lib/weblogic.jar becomes
	 * weblogic.jar; the order is kept for the order checks.
	 */
	static List<String> names(URL[] urls) {
		List<String> names = new ArrayList<String>();
		for (URL url : urls) {
			names.add(url.getPath().substring(url.getPath().lastIndexOf('/') + 1));
		}
		return names;
	}

	@Test
	public void pluginStartsWithItsIdAndServer() throws Exception {
		assertEquals(org.osgi.framework.Bundle.ACTIVE, Tuxedo_ControlPlugin.getDefault().getBundle().getState());
		assertEquals("com.bea.tuxedo.control", Tuxedo_ControlPlugin.getPluginID());
		// Server 10.0 is the runtime Fixture created and targeted, so the lookup has to find the
		// server that Fixture.server built for it.
		assertEquals("Server 10.0", WlsUtil.getServer().getServer().getRuntime().getName());
	}

	@Test
	public void facetInstallAddsTheLibraryAndUninstallRemovesIt() throws Exception {
		// Uses a separate project, so removing the facet leaves the demo project's setup alone.
		IJavaProject project = HostSetup.javaProject("facets", "p.A", true);
		IFacetedProject faceted = ProjectFacetsManager.create(project.getProject());
		String entry = "com.bea.workshop.libraries/" + HostSetup.FACET;
		// Reads the .classpath file as it is stored on disk.
		java.nio.file.Path classpath = project.getProject().getFile(".classpath").getLocation().toFile().toPath();
		assertTrue(Files.readString(classpath).contains(entry));
		// Uninstalls whatever version is installed, which HostSetup chose as the facet's default.
		faceted.uninstallProjectFacet(faceted.getInstalledVersion(ProjectFacetsManager.getProjectFacet(HostSetup.FACET)), null, null);
		assertFalse(Files.readString(classpath).contains(entry));
	}

	@Test
	public void projectsAdaptToTheClassLoaderOfTheirPrimaryRuntime() throws Exception {
		IJavaProject project = Fixture.project;
		ClassLoader loader = Platform.getAdapterManager().getAdapter(project.getProject(), ClassLoader.class);
		assertTrue(loader instanceof TuxedoControlRuntimeClassLoader);
		// Expected order: the 10.0 version jar, the server's weblogic.jar, then tuxclient.jar as a
		// third entry after the two URLs the runtime adapter factory passes to the loader.
		assertEquals(List.of("tuxedo_control_wls10.jar", "weblogic.jar", "tuxclient.jar"), names(((TuxedoControlRuntimeClassLoader) loader).getURLs()));
		// assertSame on the Java project, a compilation unit and the faceted project requires one
		// loader instance for the whole project, not a new loader for each request.
		assertSame(loader, Platform.getAdapterManager().getAdapter(project, ClassLoader.class));
		assertSame(loader, Platform.getAdapterManager().getAdapter(project.findType("demo.Hello").getCompilationUnit(), ClassLoader.class));
		assertSame(loader, Platform.getAdapterManager().getAdapter(ProjectFacetsManager.create(project.getProject()), ClassLoader.class));
		// A project made without the facet, and with no targeted runtime, gets no loader.
		assertNull(Platform.getAdapterManager().getAdapter(HostSetup.javaProject("plain", "p.B", false).getProject(), ClassLoader.class));
		// An adaptable that is not a project, here a plain string, yields null.
		assertNull(new TuxedoControlClassloaderProjectAdapterFactory().getAdapter("demo", ClassLoader.class));
	}

	@Test
	public void manifestClassPathsAreExpandedDepthFirstOnce() throws Exception {
		File dir = Files.createTempDirectory("jars").toFile();
		jar(dir, "a.jar", "b.jar  c.jar missing.jar");
		jar(dir, "b.jar", "d.jar a.jar");
		jar(dir, "c.jar", null);
		jar(dir, "d.jar", "b.jar");
		// Expansion starts at a.jar, with no parent loader and no runtime component.
		URL[] urls = new TuxedoControlRuntimeClassLoader(new URL[] { new File(dir, "a.jar").toURI().toURL() }, null, null).getURLs();
		// Trace: a lists b, c and missing, and b is visited first. b lists d, which lists b again,
		// already seen; b's a is also seen. Then comes c, which lists nothing. missing.jar is not
		// on disk and is dropped. The double space between b.jar and c.jar still splits as a
		// single gap.
		assertEquals(List.of("a.jar", "b.jar", "d.jar", "c.jar"), names(urls));
	}

	/**
	 * Writes a jar that holds only a manifest; a null classPath leaves out the Class-Path
	 * attribute, as for c.jar.
	 */
	private static void jar(File dir, String name, String classPath) throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		if (classPath != null) {
			manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, classPath);
		}
		new JarOutputStream(new FileOutputStream(new File(dir, name)), manifest).close();
	}

	@Test
	public void eachVersionLoadsTheHelperFromItsOwnJar() throws Exception {
		// A second runtime with the same home but version 9.2, which maps to its own version jar.
		HostSetup.runtime("Server 9.2", "9.2", Fixture.HOME);
		// Adapting the facet runtimes goes through WlsRuntimeAdapterFactory, which makes one
		// loader for each runtime name.
		Object helper10 = RuntimeManager.getRuntime("Server 10.0").getAdapter(IWTCMBeanHelper.class);
		Object helper92 = RuntimeManager.getRuntime("Server 9.2").getAdapter(IWTCMBeanHelper.class);
		assertEquals("com.bea.tuxedo.control.util.WTCMBeanHelper", helper10.getClass().getName());
		// Both helpers have the same class name but are different Class objects, since each
		// runtime's loader defines its own copy from its own version jar.
		assertNotSame(helper10.getClass(), helper92.getClass());
		assertEquals("tuxedo_control_wls92.jar", names(((TuxedoControlRuntimeClassLoader) helper92.getClass().getClassLoader()).getURLs()).get(0));
		// The second request returns the cached instance, so state set on a helper carries over to
		// the next caller.
		assertSame(helper10, RuntimeManager.getRuntime("Server 10.0").getAdapter(IWTCMBeanHelper.class));
		// The helper is defined by the runtime loader yet must implement the interface this test
		// sees, so the interface has to resolve through the loader's parent rather than the
		// version jar.
		assertTrue(helper10 instanceof IWTCMBeanHelper);
	}
}
