/*
 * Drives the WTC dialogs against two child processes from stubs.jar. appserver.AppServer is given
 * a domain folder whose wtc.cfg the tests write and read back, and tuxdomain.Listener answers from
 * a data file. Each test first queues Ui steps in the order its dialogs will appear, then opens
 * the blocking dialog; Ui's timer plays the steps while that modal loop runs. Ui.done then
 * rethrows a failed step, fails on unplayed steps and returns the message-box texts in order,
 * which tests compare with the message bundle. The processes and the domain folder are made anew
 * for every test.
 */
package com.bea.tuxedo.control.actions;

import static com.bea.tuxedo.control.TuxedoControlMessages.getString;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bea.tuxedo.control.util.IWTCMBeanHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 4 to 7: the imported services dialog on the stand-in server and the stand-in domain. */
public class WtcTest {

	/**
	 * Ui.on matches these against shell titles exactly, so each must equal the dialog's text.
	 */
	static final String SERVICES = "Imported Services";
	static final String ADDRESS = "Workstation Listener Address";
	static final String SECURITY = "Tuxedo Security";
	static final String SELECT = "Select Services";

	/**
	 * Destroyed in stop after every test, failing or not, so no listener outlives its test.
	 */
	private final List<Process> processes = new ArrayList<Process>();
	private Path domain;

	@BeforeClass
	public static void setUp() throws Exception {
		Fixture.setUp();
	}

	@Before
	public void newDomain() throws Exception {
		// A new folder per test keeps one test's wtc.cfg from showing up in the next.
		domain = Files.createTempDirectory("domain");
	}

	@After
	public void stop() {
		processes.forEach(Process::destroy);
	}

	/** Starts the stand-in server on the domain folder with the WTC configuration (null: none), and points the workspace's server at it. */
	private void server(String wtcConfig) throws Exception {
		if (wtcConfig != null) {
			Files.writeString(domain.resolve("wtc.cfg"), wtcConfig);
		}
		int port = Ui.freePort();
		// Ui.start returns only after the process prints a line containing "listening", so
		// Fixture.server sees an open port.
		processes.add(Ui.start("appserver.AppServer", domain.toString(), String.valueOf(port), "weblogic", "welcome1"));
		Fixture.server(port);
	}

	/** Starts the stand-in domain on a data file of stubs/domain and answers its address. */
	private String tuxedo(String data) throws Exception {
		int port = Ui.freePort();
		processes.add(Ui.start("tuxdomain.Listener", new File(System.getProperty("stubs.data"), "domain/" + data).getPath(), String.valueOf(port)));
		// Addresses need the leading "//"; badAddressesAreFlaggedAndAnAbsentListenerFails shows
		// "localhost:7000" is rejected.
		return "//localhost:" + port;
	}

	private String wtcConfig() throws Exception {
		return Files.readString(domain.resolve("wtc.cfg"));
	}

	static IWTCMBeanHelper helper() {
		return RuntimeManager.getRuntime("Server 10.0").getAdapter(IWTCMBeanHelper.class);
	}

	/** Types the address in the workstation listener dialog and goes on. */
	static void address(String address) {
		Ui.on(ADDRESS, shell -> {
			Ui.find(shell, Text.class, 0).setText(address);
			Ui.click(Ui.button(shell, "Next"));
		});
	}

	/**
	 * Picks the given indices in the first list of the dialog with that title and presses Select.
	 */
	static void select(String title, int... items) {
		Ui.on(title, shell -> {
			Ui.select(Ui.find(shell, org.eclipse.swt.widgets.List.class, 0), items);
			Ui.click(Ui.button(shell, "Select"));
		});
	}

	/** Checks the services listed at last and closes the dialog. */
	static void listed(String... services) {
		Ui.on(SERVICES, shell -> {
			// Order counts, and an empty argument list asserts that the dialog lists nothing.
			assertArrayEquals(services, Ui.find(shell, org.eclipse.swt.widgets.List.class, 0).getItems());
			Ui.click(Ui.button(shell, "Back"));
		});
	}

	/**
	 * Returns the dialog's result; with no usable server it is "" (see
	 * aMissingOrUnreachableServerIsReported).
	 */
	static Object open() {
		return new WTCImportedServicesDialog(Fixture.shell()).open();
	}

	@Test
	public void browseListsTheImportsAndSelectFillsTheField() throws Throwable {
		server("LOCAL WDOM1 //localhost:7401\nREMOTE TDOM1 //localhost:7411 WDOM1\nIMPORT TOUPPER TDOM1 WDOM1\nIMPORT ECHO TDOM1 WDOM1\n");
		// The wizard step is queued first but the SERVICES step plays inside it: poll re-arms its
		// timer before acting, so it fires again in the nested loop that Browse opens, and ECHO is
		// in the field once the click returns.
		Ui.on(ControlWizardTest.TITLE, shell -> {
			Ui.click(Ui.button(shell, "Next >"));
			Ui.click(Ui.button(shell, "Browse..."));
			assertEquals("ECHO", Ui.text(shell, NewTuxedoControlParamWizardPage.WIDGET_SERVICE_NAME).getText());
			Ui.click(Ui.button(shell, "Cancel"));
		});
		Ui.on(SERVICES, shell -> {
			org.eclipse.swt.widgets.List list = Ui.find(shell, org.eclipse.swt.widgets.List.class, 0);
			// Items follow the IMPORT lines' order, and Configure is disabled because a
			// configuration exists.
			assertArrayEquals(new String[] { "TOUPPER", "ECHO" }, list.getItems());
			assertFalse(Ui.button(shell, "Configure").isEnabled());
			Ui.select(list, 1);
			Ui.click(Ui.button(shell, "Select"));
		});
		ControlWizardTest.openWizard();
		Ui.done();
	}

	@Test
	public void configureWithoutSessionWritesADefaultConfigurationAndItsRecap() throws Throwable {
		server(null);
		// A one-element array, because the lambda cannot assign a local variable.
		String[] recap = new String[1];
		// Answers the not-configured message that appears before Configure is offered.
		Ui.onMessage(SWT.OK);
		Ui.on(SERVICES, shell -> Ui.click(Ui.button(shell, "Configure")));
		Ui.on(ADDRESS, shell -> Ui.click(Ui.button(shell, "Back")));
		Ui.on("Remote Domain Address", shell -> {
			Ui.click(Ui.button(shell, "Next"));
			Ui.find(shell, Text.class, 0).setText("localhost");
			// The first Next with empty fields gives the both-fields message, and the port "75x"
			// gives the invalid-port one; each is answered by an onMessage below.
			Ui.find(shell, Text.class, 1).setText("75x");
			Ui.click(Ui.button(shell, "Next"));
			Ui.find(shell, Text.class, 1).setText("7500");
			Ui.click(Ui.button(shell, "Next"));
		});
		Ui.onMessage(SWT.OK);
		Ui.onMessage(SWT.OK);
		Ui.on("WTC Configuration", shell -> {
			recap[0] = Ui.find(shell, Text.class, 0).getText();
			Ui.click(Ui.button(shell, "Done"));
		});
		listed();
		open();
		assertEquals(List.of(getString("WTCImportedServicesDialog.wtc.not.configured.message"), getString("TuxDomainNwAddrDialog.both.fields.message"),
				getString("TuxDomainNwAddrDialog.invalid.port.message")), Ui.done());
		// Group 1 is the generated local name, group 2 its address, group 3 the remote name; the
		// backreference requires the REMOTE line to name that same local domain.
		Matcher m = Pattern.compile("LOCAL (WTCLocalTuxDom\\d+) (//\\S+:\\d+)\nREMOTE (WTCRemoteTuxDom\\d+) //localhost:7500 \\1\n").matcher(wtcConfig());
		assertTrue(wtcConfig(), m.matches());
		// The recap puts the remote domain under *DM_LOCAL_DOMAINS and the local one under
		// *DM_REMOTE_DOMAINS, each NWADDR following its domain.
		assertEquals("#BDMCONFIG entries\n\n*DM_LOCAL_DOMAINS\n" + m.group(3) + " TYPE=TDOMAIN DOMAINID=\"" + m.group(3) + "\"\n*DM_REMOTE_DOMAINS\n"
				+ m.group(1) + " TYPE=TDOMAIN DOMAINID=\"" + m.group(1) + "\"\n*DM_TDOMAIN\n" + m.group(3) + " NWADDR=\"//localhost:7500\"\n"
				+ m.group(1) + " NWADDR=\"" + m.group(2) + "\"\n", recap[0]);
	}

	@Test
	public void aMissingOrUnreachableServerIsReported() throws Throwable {
		// With no server, open answers "" after the not-configured message.
		ServerCore.findServer("Server 10.0 server").delete();
		Ui.onMessage(SWT.OK);
		assertEquals("", open());
		// freePort closes its socket before returning, so nothing listens on that port and the
		// second open reports that the server must be started.
		Fixture.server(Ui.freePort());
		Ui.onMessage(SWT.OK);
		assertEquals("", open());
		assertEquals(List.of(getString("WTCImportedServicesDialog.wls.not.configured.exception"),
				getString("WTCImportedServicesDialog.wls.started.message")), Ui.done());
	}

	@Test
	public void importAddsTheChosenServicesForEachRemoteAccessPoint() throws Throwable {
		server("LOCAL WDOM1 //localhost:7401\nLOCAL WDOM2 //localhost:7402\nREMOTE TDOM1 //localhost:7411 WDOM1\nREMOTE TDOM2 //localhost:7412 WDOM2\n");
		String address = tuxedo("nopassword.properties");
		Ui.on(SERVICES, shell -> Ui.click(Ui.button(shell, "Import")));
		address(address);
		// Index 1 of the services from nopassword.properties is TOLOWER.
		select(SELECT, 1);
		listed("TOLOWER");
		open();
		Ui.done();
		// One IMPORT per REMOTE line, each paired with that remote's own local domain.
		assertTrue(wtcConfig(), wtcConfig().endsWith("IMPORT TOLOWER TDOM1 WDOM1\nIMPORT TOLOWER TDOM2 WDOM2\n"));
	}

	@Test
	public void configureFromTheDomainAsksTheLocalDomainOfEachRemoteOne() throws Throwable {
		server(null);
		String address = tuxedo("nopassword.properties");
		Ui.onMessage(SWT.OK);
		Ui.on(SERVICES, shell -> Ui.click(Ui.button(shell, "Configure")));
		address(address);
		select("Remote Tuxedo Domains", 0, 1);
		select("Local Tuxedo Domains", 0);
		select("Local Domain Selection", 1);
		select(SELECT, 0);
		listed("TOUPPER");
		open();
		Ui.done();
		// The file keeps both local domains but only TDOM1, bound to WDOM2, the second item picked
		// in Local Domain Selection.
		assertEquals("LOCAL WDOM1 //localhost:7401\nLOCAL WDOM2 //localhost:7402\nREMOTE TDOM1 //localhost:7411 WDOM2\nIMPORT TOUPPER TDOM1 WDOM2\n", wtcConfig());
	}

	@Test
	public void aReopenedServicesDialogWaitsForANewChoice() throws Throwable {
		ServicesSelectDialog dialog = new ServicesSelectDialog(Fixture.shell(), new String[] { "TOUPPER", "TOLOWER" });
		select(SELECT, 1);
		assertArrayEquals(new String[] { "TOLOWER" }, dialog.open());
		// Pressing Select without a new pick must not close the dialog with the old choice; Back
		// closes it, so open answers null.
		Ui.on(SELECT, shell -> {
			Ui.click(Ui.button(shell, "Select"));
			if (!shell.isDisposed()) {
				Ui.click(Ui.button(shell, "Back"));
			}
		});
		assertNull(dialog.open());
		Ui.done();
	}

	@Test
	public void aWrongApplicationPasswordIsRetriedAndServiceGroupsAreFiltered() throws Throwable {
		address(tuxedo("apppassword.properties"));
		Ui.on(SECURITY, shell -> {
			// Field 0 stays disabled, while field 3 takes the application password.
			assertFalse(Ui.find(shell, Text.class, 0).isEnabled());
			Ui.find(shell, Text.class, 3).setText("wrong");
			Ui.click(Ui.button(shell, "OK"));
		});
		// Answers the error shown for the wrong password; it must contain TPEPERM, and the
		// security dialog then comes back for a retry.
		Ui.onMessage(SWT.OK);
		Ui.on(SECURITY, shell -> {
			Ui.find(shell, Text.class, 3).setText("secret");
			Ui.click(Ui.button(shell, "OK"));
		});
		assertTrue(new WSHAddressDialog(Fixture.shell()).open());
		List<String> messages = Ui.done();
		assertTrue(messages.toString(), messages.size() == 1 && messages.get(0).contains("TPEPERM"));
		// Only these three of the domain's services are listed.
		assertArrayEquals(new String[] { "account", "Balance", "zipcode" }, new WTCImportedServicesDialog(Fixture.shell()).getServicesList());
	}

	@Test
	public void userLevelSecurityAtProtocol46() throws Throwable {
		address(tuxedo("userlevel.properties"));
		Ui.on(SECURITY, shell -> {
			Ui.find(shell, Text.class, 0).setText("alice");
			Ui.find(shell, Text.class, 3).setText("secret");
			// Field 0 is the user name, and fields 3 and 4 take the two passwords.
			Ui.find(shell, Text.class, 4).setText("wonder");
			Ui.click(Ui.button(shell, "OK"));
		});
		assertTrue(new WSHAddressDialog(Fixture.shell()).open());
		Ui.done();
		// The protocol level negotiated with the userlevel domain.
		assertEquals(46, helper().getSrvProtocol());
		assertArrayEquals(new String[] { "INQUIRY", "DEPOSIT" }, new WTCImportedServicesDialog(Fixture.shell()).getServicesList());
		assertEquals("//localhost:7404", helper().getNaddress("WDOM4", "T_DMREMOTE"));
	}

	@Test
	public void badAddressesAreFlaggedAndAnAbsentListenerFails() throws Throwable {
		address("localhost:7000");
		Ui.onMessage(SWT.OK);
		assertFalse(new WSHAddressDialog(Fixture.shell()).open());
		assertEquals(List.of(getString("WSHAddressDialog.address.invalid.message")), Ui.done());
		IWTCMBeanHelper helper = helper();
		// 99999 is above 65535, so the port is flagged while the address form stays valid.
		helper.getNeedAuth("//localhost:99999");
		assertTrue(helper.isInvalidPortno() && !helper.isInvalidWSaddr());
		try {
			// A closed free port makes getNeedAuth throw IOException instead of returning.
			helper.getNeedAuth("//localhost:" + Ui.freePort());
			fail();
		} catch (java.io.IOException expected) {
		}
	}
}
