/*
 * Drives the Tuxedo control wizard and the Insert action through real dialogs on the shared demo
 * project, then checks the generated file, its annotations and the edited class. Each test hands
 * Ui.on the widget steps for a dialog title before the call that opens that dialog, because a
 * JFace WizardDialog blocks in open until it closes. Ui.done follows that call, and the checks on
 * the result come last. The steps themselves check enablement and page completion while the dialog
 * is still open.
 */
package com.bea.tuxedo.control.actions;

import static com.bea.tuxedo.control.actions.NewTuxedoControlParamWizardPage.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IType;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.host.HostApplication;

/** Jobs 1 to 3: the new control wizard, its parameter page, and Insert. */
public class ControlWizardTest {

	/**
	 * Title of the wizard's dialog shell; the Insert test expects the insertion delegate to open a
	 * dialog with the same title.
	 */
	static final String TITLE = "New Tuxedo Control";

	@BeforeClass
	public static void setUp() throws Exception {
		// Fixture.setUp builds the project, runtime and server only on its first call, so this
		// class and RuntimeTest share one workspace.
		Fixture.setUp();
	}

	/**
	 * Decodes the whole file as UTF-8, so the checks compare exact characters, including the
	 * newline after each annotation.
	 */
	static String read(IFile file) throws Exception {
		return new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Opens the wizard as File > New does, on the folder demo/src/demo. */
	static NewTuxedoControlFileWizard openWizard() {
		NewTuxedoControlFileWizard wizard = new NewTuxedoControlFileWizard();
		// The selected folder is where the file page starts, which is why the first test never
		// types a container and still gets /demo/src/demo.
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(Fixture.project.getProject().getFolder("src/demo")));
		// Returns only after the dialog has closed, since JFace dialogs block on open by default;
		// the caller reads getFile after that.
		new WizardDialog(Fixture.shell(), wizard).open();
		return wizard;
	}

	@Test
	public void finishWritesTheServiceControl() throws Throwable {
		Ui.on(TITLE, shell -> {
			Ui.text(shell, "fileName").setText("Upper");
			Ui.text(shell, WIDGET_SERVICE_NAME).setText("TOUPPER");
			Ui.text(shell, WIDGET_FIELD_TABLES).setText("demo.Fields");
			// Item 6 of the second combo is the choice that shows as BufferType.VIEW in the source
			// and enables the send view classes field.
			Ui.select(Ui.find(shell, Combo.class, 1), 6);
			Ui.text(shell, WIDGET_SEND_VIEW_CLASSES).setText("demo.Views");
			Ui.click(Ui.button(shell, "Finish"));
		});
		NewTuxedoControlFileWizard wizard = openWizard();
		Ui.done();
		assertEquals("/demo/src/demo/Upper.java", wizard.getFile().getFullPath().toString());
		String source = read(wizard.getFile());
		// The package comes from the folder: src is the source root, so demo/src/demo yields
		// package demo.
		assertTrue(source, source.startsWith("package demo;\n"));
		assertTrue(source, source.contains("@TuxedoControl.ServiceName(\"TOUPPER\")\n@TuxedoControl.ServiceType(ServiceType.SERVICE)\n"
				+ "@TuxedoControl.BufferType(BufferType.VIEW)\n@TuxedoControl.FieldTables(\"demo.Fields\")\n"
				+ "@TuxedoControl.SendViewClasses(\"demo.Views\")\npublic interface Upper "));
	}

	@Test
	public void queueAndBufferChoicesDriveThePage() throws Throwable {
		Ui.on(TITLE, shell -> {
			Text sendName = Ui.text(shell, WIDGET_SENDQUEUE_NAME);
			Text receiveSpace = Ui.text(shell, WIDGET_RECEIVEQUEUE_SPACE);
			Text sendViews = Ui.text(shell, WIDGET_SEND_VIEW_CLASSES);
			Button finish = Ui.button(shell, "Finish");
			Ui.text(shell, "fileName").setText("Queued");
			// The queue fields are checked on the parameter page, which Next opens.
			Ui.click(Ui.button(shell, "Next >"));
			assertFalse(sendName.isEnabled());
			// Item 2 of the first combo is the queue service type, which shows as
			// ServiceType.QUEUE in the result; it enables the send and receive queue fields.
			Ui.select(Ui.find(shell, Combo.class, 0), 2);
			assertTrue(sendName.isEnabled() && receiveSpace.isEnabled() && Ui.text(shell, WIDGET_RECEIVEQUEUE_NAME).isEnabled());
			assertEquals("Send queue space:", ((Label) sendName.getParent().getChildren()[1]).getText());
			Ui.select(Ui.find(shell, Combo.class, 1), 6);
			assertTrue(sendViews.isEnabled());
			// Item 3 of the second combo is FML32; choosing it after VIEW disables the send view
			// classes field again, so no SendViewClasses annotation appears.
			Ui.select(Ui.find(shell, Combo.class, 1), 3);
			assertFalse(sendViews.isEnabled());
			// With the queue service type, this field's text QS is written as SendQueueSpace
			// rather than ServiceName, as the final check shows.
			Ui.text(shell, WIDGET_SERVICE_NAME).setText("QS");
			// The space and the name of a queue must both be set or both be empty: QS without a
			// send name keeps Finish disabled, adding Q1 enables it, and a receive space RS
			// without a receive name disables it again.
			assertFalse("half a send pair", finish.isEnabled());
			sendName.setText("Q1");
			assertTrue("send pair only", finish.isEnabled());
			receiveSpace.setText("RS");
			assertFalse("half a receive pair", finish.isEnabled());
			// Clearing the receive space makes the page complete again, so the result has only the
			// send pair.
			receiveSpace.setText("");
			Ui.click(finish);
		});
		NewTuxedoControlFileWizard wizard = openWizard();
		Ui.done();
		String source = read(wizard.getFile());
		assertTrue(source, source.contains("@TuxedoControl.ServiceType(ServiceType.QUEUE)\n@TuxedoControl.BufferType(BufferType.FML32)\n"
				+ "@TuxedoControl.SendQueueSpace(\"QS\")\n@TuxedoControl.SendQueueName(\"Q1\")\npublic interface Queued "));
	}

	@Test
	public void insertAddsTheControlAndCancelLeavesTheClass() throws Throwable {
		IType hello = Fixture.project.findType("demo.Hello");
		// Takes the first control registered at the extension point; the names expected below
		// assume it is the Tuxedo control.
		IConfigurationElement control = Platform.getExtensionRegistry().getConfigurationElementsFor("com.bea.workshop.controls")[0];
		HostApplication.InsertAction insert = new HostApplication.InsertAction(control, hello);
		// These steps are for the wizard the delegate opens from Insert. The container is typed
		// here because this wizard is not opened through openWizard with a folder selection.
		Ui.on(TITLE, shell -> {
			Ui.text(shell, "container").setText("/demo/src/demo");
			Ui.text(shell, "fileName").setText("Lower");
			Ui.text(shell, WIDGET_SERVICE_NAME).setText("TOLOWER");
			Ui.click(Ui.button(shell, "Finish"));
		});
		// InsertAction.run opens an information dialog whenever the delegate returns an element.
		// Its title is the action text, Insert plus the control label, and closing it lets run
		// return.
		Ui.on("Insert Tuxedo Control", shell -> shell.close());
		insert.run();
		Ui.done();
		String source = hello.getCompilationUnit().getSource();
		// The field has the form DefaultControlInsertionDelegate builds: the type demo.Lower gives
		// the name lower, which is the simple name with its first letter lowered.
		assertTrue(source, source.contains("private demo.Lower lower;"));
		// The delegate records the created type through setControlTypeName on the action, which
		// serves as its context.
		assertEquals("demo.Lower", insert.getControlTypeName());

		Ui.on(TITLE, shell -> Ui.click(Ui.button(shell, "Cancel")));
		// With the wizard cancelled, the delegate returns null, so no field is added, which the
		// unchanged source confirms.
		assertNull(new InsertTuxedoControlDelegate().insertControl(insert));
		Ui.done();
		assertEquals(source, hello.getCompilationUnit().getSource());
	}
}
