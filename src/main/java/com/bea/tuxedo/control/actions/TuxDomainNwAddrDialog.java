/*
 * Asks for a machine name and port and returns them joined as an address string of the form
 * //machine:port. open() builds the form and runs its own event loop until the shell is disposed,
 * so the caller waits for the user. Next checks both fields, writes the shared result field and
 * closes; Back sets result to "" and closes.
 */
package com.bea.tuxedo.control.actions;

import com.bea.tuxedo.control.TuxedoControlMessages;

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
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TuxDomainNwAddrDialog extends Dialog {
	/**
	 * Written by the button listeners and read when open() returns. It is not reset when open()
	 * starts, so after an earlier Next on the same instance, closing from the title bar returns
	 * that earlier address.
	 */
	String result = "";
	
	public TuxDomainNwAddrDialog(Shell parent, int style) {
		
		super(parent, style);
		
	}
	
	public TuxDomainNwAddrDialog(Shell parent) {
		
		this(parent, SWT.NONE);
		
	}
	
	public String open() {
		
		Shell shell, parent;
		parent = getParent();
		
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		GridLayout layout = new GridLayout();
		shell.setLayout(layout);
		shell.setText(TuxedoControlMessages.getString("TuxDomainNwAddrDialog.remote.address.title")); //$NON-NLS-1$
		Rectangle r = parent.getBounds();
		// pack() later resizes the shell, so only the 50-pixel offset from the parent's corner is
		// kept.
		shell.setBounds(r.x + 50, r.y + 50, 400, 500);
		
		
		Composite group1 = new Composite(shell, SWT.NONE);
		group1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout();
		layout.numColumns = 1;
		group1.setLayout(layout);

		
		GridData gridData = null;
		
		Label label2 = new Label(group1, SWT.LEFT | SWT.WRAP);
		gridData = new GridData(SWT.LEFT);
		  gridData.widthHint = 280; 
		label2.setLayoutData(gridData);
		label2.setText(TuxedoControlMessages.getString("TuxDomainNwAddrDialog.remote.address.label")); //$NON-NLS-1$
		
		Composite group = new Composite(shell, SWT.NONE);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		
		
		Label lbl1 = new Label(group, SWT.LEFT);
		lbl1.setText(TuxedoControlMessages.getString("TuxDomainNwAddrDialog.machine.name.label")); //$NON-NLS-1$
		lbl1.pack();
		
		final Text machineName = new Text(group, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 150;
		machineName.setLayoutData(gridData);
		
		Label lbl2 = new Label(group, SWT.LEFT);
		lbl2.setText(TuxedoControlMessages.getString("TuxDomainNwAddrDialog.port.number.label")); //$NON-NLS-1$
		lbl2.pack();
		
		final Text portNumber = new Text(group, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 150;
		portNumber.setLayoutData(gridData);
		
		Composite composite = new Composite(shell, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		GridData data = null;
		Button back = new Button(composite, SWT.PUSH);
		back.setText(TuxedoControlMessages.getString("TuxDomainNwAddrDialog.back.button.text")); //$NON-NLS-1$
		data = new GridData(SWT.RIGHT);
		data.widthHint = 60;
		back.setLayoutData(data);
		back.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				result = "";
				shell.close();
			}
		});

		Button next = new Button(composite, SWT.PUSH);
		next.setText(TuxedoControlMessages.getString("TuxDomainNwAddrDialog.next.button.label")); //$NON-NLS-1$
		data = new GridData(SWT.RIGHT);
		data.widthHint = 60;
		next.setLayoutData(data);
		next.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// Only an exactly empty field is refused; a machine name of " " passes this check,
				// while a port of " " is then refused by the number check below.
				if(portNumber.getText().equals("") || machineName.getText().equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
					MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
					messageBox.setMessage(TuxedoControlMessages.getString("TuxDomainNwAddrDialog.both.fields.message")); //$NON-NLS-1$
					messageBox.open();
					return;
				}
				
				try{
					// The parsed value is thrown away, so any int text passes: "-1" or "70000" are
					// accepted, "80a" is refused. The text as typed goes into the address, so
					// "0080" stays "0080".
					Integer.parseInt(portNumber.getText(), 10);
				}catch(NumberFormatException nfe){
					MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
					messageBox.setMessage(TuxedoControlMessages.getString("TuxDomainNwAddrDialog.invalid.port.message")); //$NON-NLS-1$
					messageBox.open();
					return;
				}
				
				// Machine "host1" and port "7001" give "//host1:7001".
				result = "//" + machineName.getText() +  ":" + portNumber.getText();  //$NON-NLS-1$//$NON-NLS-2$
				shell.close();
			}
		});
		
		// Pressing Enter acts as Next, so the same checks run before the dialog closes.
		shell.setDefaultButton(next);
		shell.pack();
		shell.open();
		
		Display display = parent.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		
		// Returns "" after Back, the built address after a valid Next.
		return result;
		
	}	
}
