/*
 * Shows a modal list of the service names given to the constructor and returns the names the user
 * picks. open() builds the shell and list, then runs its own event loop until the shell is
 * disposed, so the caller is blocked until the dialog closes. The list's selection listener keeps
 * the current selection in _tempResult, and Select copies it into _result before closing.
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ServicesSelectDialog extends Dialog {

	/**
	 * Set only by the two-argument constructor, and open() reads its length, so it must be set
	 * before open() is called.
	 */
	String[] _services;
	String[] _result = null;
	String[] _tempResult = null;
	
	public ServicesSelectDialog(Shell parent, int style){
		super(parent, style);
	}
	
	public ServicesSelectDialog(Shell parent, String[] services) {
		
		this(parent, SWT.NONE);
		_services = services;
	}
	
	public String[] open() {
		// Reset on each call so that closing with Back or the title bar returns null rather than
		// an earlier result, and Select waits for a choice made in this call.
		_result = null;
		_tempResult = null;
		
		Shell shell, parent;
		parent = getParent();
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		
		GridLayout layout = new GridLayout();
		shell.setLayout(layout);
		shell.setText(TuxedoControlMessages.getString("ServicesSelectDialog.select.services.title")); //$NON-NLS-1$
		Rectangle r = parent.getBounds();
		// Only the position, 50 pixels right of and below the parent's corner, survives: pack()
		// further down resizes the shell to its preferred size.
		shell.setBounds(r.x + 50, r.y + 50, 400, 500);
		
		GridData data=null;
		
		
		// SWT.MULTI lets several names be picked; getSelection() returns all of them.
		final List list = new List(shell,SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		
		for(int i=0;i<_services.length;i++){
			list.add(_services[i]);
		}
		
		data = new GridData(SWT.LEFT);
		data.widthHint = 260; 
		data.heightHint = 250;
		list.setLayoutData(data);
		list.addListener(SWT.Selection, new Listener (){
			public void handleEvent(Event e){
				String[] selectionStrings = list.getSelection();
				// Each event replaces the whole array. If an event reports no selected items this
				// is an empty array rather than null, so Select then closes and open() returns a
				// zero-length array.
				_tempResult = selectionStrings;
			}
		});
		
		Composite composite = new Composite(shell, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		GridLayout layout2 = new GridLayout();
		layout2.numColumns = 2;
		composite.setLayout(layout2);
		Button back = new Button(composite, SWT.NONE);
		back.setText(TuxedoControlMessages.getString("ServicesSelectDialog.back.button.text"));  //$NON-NLS-1$
		data = new GridData(SWT.RIGHT);
		data.widthHint = 60;
		back.setLayoutData(data);
		back.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shell.close();
			}
		});

		Button select = new Button(composite, SWT.NONE);
		select.setText(TuxedoControlMessages.getString("ServicesSelectDialog.select.button.text")); //$NON-NLS-1$
		data = new GridData(SWT.RIGHT);
		data.widthHint = 60;
		select.setLayoutData(data);
		select.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// _result is assigned before the null check; with nothing selected yet both stay
				// null and the dialog stays open.
				_result = _tempResult;
				if(_tempResult == null)return;
				shell.close();
			}
		});

		// Pressing Enter acts as Select, with the same wait for a selection.
		shell.setDefaultButton(select);
		shell.pack();
		shell.open();
		Display display = parent.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return _result;
	}
	
}
