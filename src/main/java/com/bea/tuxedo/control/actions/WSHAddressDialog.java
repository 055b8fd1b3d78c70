package com.bea.tuxedo.control.actions;

import com.bea.tuxedo.control.TuxedoControlMessages;
import com.bea.tuxedo.control.util.IWTCMBeanHelper;
import com.bea.tuxedo.control.util.TpinitResult;
import com.bea.tuxedo.control.util.WlsUtil;
import com.bea.workshop.common.wtp.core.RuntimeBridgeUtil;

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
import org.eclipse.wst.server.core.IRuntime;

/**
 * This class implements a dialog box to prompt for the Workstation listener address
 */
public class WSHAddressDialog extends Dialog {

	/**
	 * Set by the button handlers and read by open() after the event loop ends.
	 */
	private boolean retVal;

	// From tpinit constants, for authentication
	private static final int TPNOAUTH = 0;
	private static final int TPSYSAUTH = 1;
	private static final int TPAPPAUTH = 2;

	/*********************************************
	 * Constructs a new instance of this class given only the parent.
	 *
	 * @param parent a shell which will be the parent of the new instance
	 *
	 * @exception IllegalArgumentException <ul>
	 *    <li>ERROR_NULL_ARGUMENT - if the parent is null</li>
	 * </ul>
	 * 
	 */
	public WSHAddressDialog(Shell parent) {
		this(parent, SWT.NONE);
	}

	/*********************************************
	 * Constructs a new instance of the class given its parent
	 * and a style value describing its behavior and appearacne
	 *
	 * @param parent a shell which will be the parent of the new instance
	 * @param style the style of dialog to construct
	 *
	 * @exception IllegalArgumentException <ul>
	 *    <li>ERROR_NULL_ARGUMENT - if the parent is null</li>
	 * </ul>
	 * 
	 * 
	 */
	public WSHAddressDialog(Shell parent, int style) {
		super(parent, style);		
	}


	/********************************************
	 * Opens the dialog and waits until it is closed.
	 * 
	 * @return true or false indicating whether a Tuxedo session was established
	 * 
	 */
	public boolean open() {
		
		// Reset on every call so that reopening the dialog cannot return an earlier true.
		retVal = false;
		Shell parent = getParent();
		final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setLayout (new GridLayout());
		shell.setText(TuxedoControlMessages.getString("WSHAddressDialog.workstation.address.title")); //$NON-NLS-1$

		Rectangle r = parent.getBounds();
		// Only the offset of 50 pixels from the parent's corner lasts, because shell.pack() below
		// resizes the shell to its preferred size.
		shell.setBounds(r.x + 50, r.y + 50, 400, 200);
		
		Composite group = new Composite(shell, SWT.NONE);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;		
		group.setLayout(layout);

		Label lbl = new Label(group, SWT.LEFT);
		lbl.setText(TuxedoControlMessages.getString("WSHAddressDialog.listener.address.label")); //$NON-NLS-1$
		lbl.pack();

		final Text text = new Text(group, SWT.BORDER);
		GridData gridData = new GridData();
		gridData.widthHint=250;
		text.setLayoutData(gridData);
		
		Composite composite = new Composite(shell,SWT.NONE);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));		
		layout = new GridLayout();
		layout.numColumns = 2;	
		composite.setLayout(layout);
		GridData data = null;

		Button back = new Button(composite,SWT.PUSH);
		back.setText(TuxedoControlMessages.getString("WSHAddressDialog.back.button.text")); //$NON-NLS-1$
		data = new GridData(SWT.RIGHT);
		data.widthHint = 60;
		back.setLayoutData(data);
		back.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				retVal = false;
				shell.close();
			}
		});

		Button next = new Button(composite,SWT.PUSH);
		next.setText(TuxedoControlMessages.getString("WSHAddressDialog.next.button.text")); //$NON-NLS-1$
		data = new GridData(SWT.RIGHT);
		data.widthHint = 60;
		next.setLayoutData(data);	
		next.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				IWTCMBeanHelper wtcHelper = null;
				
				IRuntime runtime = null;
				try {
					runtime = WlsUtil.getServer().getServer().getRuntime();
				} catch (ConfigurationException ce){
			        MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
			        messageBox.setMessage(ce.getMessage());
			        messageBox.open();
			        retVal = false;
			        shell.close();
			        return;
				}
	        	try {
	        		wtcHelper = RuntimeBridgeUtil.bridge(runtime).getAdapter(IWTCMBeanHelper.class);
	        	} catch (Throwable t) {
	        		MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
	        		messageBox.setMessage(t.getMessage());
	        		messageBox.open();
	        		retVal = false;
	        		shell.close();
	        		return;
	        	}     	
	        	
	        	boolean cont = true;
	        	// The loop ends when getTuxedoSession leaves no init exception, when the init
	        	// exception is not a TPEPERM one, or when the user presses Cancel on the TPEPERM
	        	// message box. Every other way out closes the shell and returns from the handler.
	        	while(cont) {
		        	// An existing session is ended before each attempt, including the retry after
		        	// a TPEPERM OK, so getNeedAuth and getTuxedoSession start from a terminated
		        	// helper.
		        	if(wtcHelper.isInitialized())
		        		wtcHelper.dotpterm();	        		
		        	// Checks the authentication level of the Tuxedo domain
		        	int authCode = 0;
		        	try{
		        		authCode = wtcHelper.getNeedAuth(text.getText());
		        		if (wtcHelper.isInvalidWSaddr() || wtcHelper.isInvalidPortno()){
		        			MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		        			messageBox.setMessage(TuxedoControlMessages.getString("WSHAddressDialog.address.invalid.message")); //$NON-NLS-1$
		        			messageBox.open();
		        			retVal = false;
		        			shell.close();
		        			return;
		        		}
	        		} catch (Throwable t){
		        		MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		        		messageBox.setMessage(t.getMessage());
		        		messageBox.open();
		        		retVal = false;
		        		shell.close();
		        		return;
	        		}
		        	TpinitResult tpinitResult = null;
		        	// Prompt for the tpinit data when the domain requires authentication
		        	if (authCode == TPAPPAUTH || authCode == TPSYSAUTH){
		        		TpinitBufDialog dialog = new TpinitBufDialog(shell);
		        		tpinitResult = (TpinitResult)dialog.open(authCode);
		        		// password dialog was cancelled
		        		if (tpinitResult.getStatus() == SWT.CANCEL){
		        			retVal = false;
		        			shell.close();
		        			return;
		        		}
		        	}
		        	
		        	
		        	wtcHelper.getTuxedoSession(authCode, tpinitResult);
		        	if (wtcHelper.getInitException() == null){
		        		cont = false;
		        	}else if (wtcHelper.getInitException().indexOf("TPEPERM") != -1){ //$NON-NLS-1$
		        		MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK | SWT.CANCEL);
		        		messageBox.setMessage(TuxedoControlMessages.getString("TuxHelper.cannot.connect") +wtcHelper.getInitException()); //$NON-NLS-1$
		        		if (messageBox.open() == SWT.CANCEL){ 
		        			cont = false;
		        		}
		        	}else{
		        		cont = false;
		        	}
	        	}
	        	
	        	// Success needs all three exception fields to be null. A Cancel on the TPEPERM box or
	        	// another init error leaves the init exception set, so the dialog then reports false.
	        	if (wtcHelper.getTSessionException() == null && wtcHelper.getChkauthException() == null && wtcHelper.getInitException() == null){
        			retVal = true;
        		}else {
        			retVal = false;
        		}
	        	shell.close();
			}
		});

		// Pressing Enter in the address field triggers Next.
		shell.setDefaultButton( next );
		shell.pack();
		shell.open();

		// Blocks until the shell is disposed. Every handler path ends in shell.close(), which is
		// what ends this loop.
		Display display = parent.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())  display.sleep();
		}

		return retVal;
	}

	
}
