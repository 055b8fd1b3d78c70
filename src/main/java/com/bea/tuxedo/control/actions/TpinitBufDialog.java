/*
 * Collects user and application security details in a modal dialog and returns them in a
 * TpinitResult. open(authCode) first fills the result with CANCEL status and empty strings, then
 * builds the form and runs an event loop until the shell is disposed. OK copies all five text
 * fields into that result with status OK; Back or closing from the title bar leave the CANCEL
 * defaults. When authCode is not TPAPPAUTH, only the application password field stays editable.
 */
package com.bea.tuxedo.control.actions;

import com.bea.tuxedo.control.TuxedoControlMessages;
import com.bea.tuxedo.control.util.TpinitResult;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TpinitBufDialog extends Dialog {
	
	/**
	 * The one authCode value for which the user-level fields are enabled and the user security
	 * label is shown; every other value gets the application-only form.
	 */
	private static final int TPAPPAUTH = 2;
	
	public TpinitBufDialog(Shell parent, int style){
		super(parent, style);
	}
	
	public TpinitBufDialog(Shell parent) {
		
		this(parent, SWT.NONE);
		
	}
	
	/**
	 * Declared to return Object, but the only return hands back the TpinitResult built below, so
	 * callers cast it.
	 */
	public Object open(int authCode) {
		
		// Final so the button listeners can write into it; the defaults mean any close other than
		// OK yields status CANCEL and five empty strings.
		final TpinitResult result = new TpinitResult();
		result.setStatus(SWT.CANCEL);
		result.setUserName(""); //$NON-NLS-1$
		result.setClientName(""); //$NON-NLS-1$
		result.setPassword(""); //$NON-NLS-1$
		result.setGroupName(""); //$NON-NLS-1$
		result.setUserPassword("");  //$NON-NLS-1$
		
		Shell shell, parent;
		parent = getParent();
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		GridLayout layout = new GridLayout();
		shell.setLayout(layout);
		shell.setText(TuxedoControlMessages.getString("TpinitBufDialog.title")); //$NON-NLS-1$
		Rectangle r = parent.getBounds();
		// Only the offset of 50 pixels from the parent's corner lasts, since pack() later sets the
		// size from the contents.
		shell.setBounds(r.x + 50, r.y + 50, 400, 200);

		
		Composite group1 = new Composite(shell, SWT.NONE);
		group1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout();
		layout.numColumns = 1;
		group1.setLayout(layout);

		
		
		GridData gridData = null;
		
		Label label1 = new Label(group1, SWT.LEFT | SWT.WRAP);
		gridData = new GridData(SWT.LEFT);
		  gridData.widthHint = 280; 
		label1.setLayoutData(gridData);
		// authCode 2 shows the user security text; any other value, for example 1, shows the
		// application security text.
		if(authCode == TPAPPAUTH){
			label1.setText(TuxedoControlMessages.getString("TpinitBufDialog.user.security.label")); //$NON-NLS-1$
		} else { 
		label1.setText(TuxedoControlMessages.getString("TpinitBufDialog.application.security.label")); //$NON-NLS-1$
		}
		
		Label label2 = new Label(group1, SWT.LEFT | SWT.WRAP);
		gridData = new GridData(SWT.LEFT);
		  gridData.widthHint = 280; 
		label2.setLayoutData(gridData);
		label2.setText(TuxedoControlMessages.getString("TpinitBufDialog.secure.info.required")); //$NON-NLS-1$
		
		// Second Group Box
		Composite group = new Composite(shell, SWT.NONE);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);


		
		Label lbl1 = new Label(group, SWT.LEFT);
		lbl1.setText(TuxedoControlMessages.getString("TpinitBufDialog.user.name.label")); //$NON-NLS-1$
		lbl1.pack();
		final Text userName = new Text(group, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 150;
		userName.setLayoutData(gridData);
		
		Label lbl2 = new Label(group, SWT.LEFT);
		lbl2.setText(TuxedoControlMessages.getString("TpinitBufDialog.client.name.label")); //$NON-NLS-1$
		lbl2.pack();
		final Text clientName = new Text(group, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 150;
		clientName.setLayoutData(gridData);
		
		Label lbl3 = new Label(group, SWT.LEFT);
		lbl3.setText(TuxedoControlMessages.getString("TpinitBufDialog.group.name.label")); //$NON-NLS-1$
		lbl3.pack();
		final Text groupName = new Text(group, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 150;
		groupName.setLayoutData(gridData);
		
		Label lbl4 = new Label(group, SWT.LEFT);
		lbl4.setText(TuxedoControlMessages.getString("TpinitBufDialog.application.password.label")); //$NON-NLS-1$
		lbl4.pack();
		// SWT.PASSWORD masks the typed characters; getText() still returns the plain text.
		final Text applicationPassword = new Text(group, SWT.BORDER | SWT.PASSWORD);
		gridData = new GridData();
		gridData.widthHint = 150;
		applicationPassword.setLayoutData(gridData);
		
		Label lbl5 = new Label(group, SWT.LEFT);
		lbl5.setText(TuxedoControlMessages.getString("TpinitBufDialog.user.password.label")); //$NON-NLS-1$
		lbl5.pack();
		final Text userPassword = new Text(group, SWT.BORDER | SWT.PASSWORD);
		gridData = new GridData();
		gridData.widthHint = 150;
		userPassword.setLayoutData(gridData);
		
		// For any authCode other than 2, four fields and their labels are disabled while lbl4 and
		// applicationPassword stay enabled. OK still reads the disabled fields, which return ""
		// because they start empty and cannot be edited.
		if(authCode != TPAPPAUTH){
			lbl1.setEnabled(false);
			userName.setEnabled(false);
			lbl2.setEnabled(false);
			clientName.setEnabled(false);
			lbl3.setEnabled(false);
			groupName.setEnabled(false);
			lbl5.setEnabled(false);
			userPassword.setEnabled(false);
		}
		
		Composite composite = new Composite(shell, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		GridData data = null;
		Button back = new Button(composite, SWT.PUSH);
		back.setText(TuxedoControlMessages.getString("TpinitBufDialog.back.button.text")); //$NON-NLS-1$
		data = new GridData(SWT.RIGHT);
		data.widthHint = 60;
		back.setLayoutData(data);
		back.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// if back is press just return
				result.setStatus(SWT.CANCEL);
				shell.close();
			}
		});

		Button next = new Button(composite, SWT.PUSH);
		next.setText(TuxedoControlMessages.getString("TpinitBufDialog.ok.button.text")); //$NON-NLS-1$
		data = new GridData(SWT.RIGHT);
		data.widthHint = 60;
		next.setLayoutData(data);
		next.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// No field is checked here, so empty entries are returned with status OK.
				result.setStatus(SWT.OK);
				result.setUserName(userName.getText());
				result.setClientName(clientName.getText());
				result.setPassword(applicationPassword.getText());
				result.setGroupName(groupName.getText());
				result.setUserPassword(userPassword.getText());
											
				shell.close();
				
			}
		});

		// Pressing Enter acts as OK and copies the fields at once.
		shell.setDefaultButton(next);
		shell.pack();
		shell.open();
		
		Display display = parent.getDisplay();
		// Blocks until shell.close() from either button, or the title bar close, disposes the
		// shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}
}
