/*
 * Shows a modal window listing the names of the given local domains and returns the name chosen.
 * open builds the shell and then runs its own event loop until the shell is disposed, so it blocks
 * the caller. Select copies the latest list selection into _result and closes only once a name has
 * been chosen. Back closes and leaves the result empty. Any exception while building the window is
 * printed, and the current result is returned.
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class LocalDomainSelectDialog extends Dialog {

	LocalDomain[] _localDoms;
	/**
	 * _result is what open returns. _tempResult holds the latest list click until Select copies
	 * it.
	 */
	String _result = "";
	String _tempResult = "";
	String _label;

	public LocalDomainSelectDialog (Shell parent, int style) {
		super (parent, style);
		
	}
	
	/**
	 * _localDoms must be non-null before open, which iterates over it. _label is appended to the
	 * prompt text.
	 */
	public LocalDomainSelectDialog(Shell parent, LocalDomain[] localDoms, String label) {
		this (parent, 0); // your default style bits go here (not the Shell's style bits)
		_localDoms = localDoms;
		_label = label;
	}

	public String open() {
		// Reset on each opening, so closing with Back after an earlier selection returns an empty
		// string, and Select waits for a choice made in this opening.
		_result = "";		
		_tempResult = "";
		try{  
			Shell parent = getParent();
			final Shell shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
			shell.setLayout(new GridLayout ());
			shell.setText(TuxedoControlMessages.getString("LocalDomainSelectDialog.local.domain.selection.title"));
			// dialog placed relative to the parent dialog
			Rectangle r = parent.getBounds();
			// The shell starts 50 pixels right of and below the parent's top left corner at 400 by
			// 500 pixels. The later pack() resizes it to its preferred size.
			shell.setBounds(r.x +50, r.y+50, 400, 500);
			Composite group = new Composite(shell, SWT.NONE);
			group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			GridLayout layout1= new GridLayout();
			layout1.numColumns = 1;
			group.setLayout(layout1);
			GridData data = null;

			// Need a label

			Label lbl1 = new Label(group, SWT.LEFT | SWT.WRAP );
			data = new GridData(SWT.LEFT);
			data.widthHint = 280;
			lbl1.setLayoutData(data);
			lbl1.setText(TuxedoControlMessages.getString("LocalDomainSelectDialog.select.label")+ _label);

			final List list = new List(group, SWT.V_SCROLL | SWT.BORDER);

			// The list order follows the array, so list index i shows _localDoms[i].
			for(int i=0; i < _localDoms.length; i++){
				list.add(_localDoms[i].getName());
			}


			data = new GridData(GridData.FILL_HORIZONTAL);
			data.widthHint = 250;
			data.heightHint = 200;
			list.setLayoutData(data);
			// add listener to list
			list.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event e) {
					// Only the first selected name is kept; each new click replaces the previous
					// one.
					String[] selectionStrings = list.getSelection();
					_tempResult = selectionStrings[0];
				}
			});
			// end of list

			Composite composite = new Composite(shell, SWT.NONE);
			composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
			GridLayout layout2 = new GridLayout();
			layout2.numColumns = 2;
			composite.setLayout(layout2);

			Button back = new Button (composite, SWT.PUSH);
			back.setText(TuxedoControlMessages.getString("LocalDomainSelectDialog.back.button.text"));
			data = new GridData(SWT.RIGHT);
			data.widthHint = 60;
			back.setLayoutData(data);

			back.addSelectionListener(new SelectionAdapter () {
				public void widgetSelected(SelectionEvent e) {
					// Closing disposes the shell, which ends the event loop in open.
					shell.close();
				}

			});
			// Select Button
			Button select = new Button (composite, SWT.PUSH);
			select.setText(TuxedoControlMessages.getString("LocalDomainSelectDialog.select.button.text"));
			data = new GridData(SWT.RIGHT);
			data.widthHint = 60;
			select.setLayoutData(data);

			select.addSelectionListener(new SelectionAdapter () {
				public void widgetSelected(SelectionEvent e) {
					// _result is assigned before the empty check, so pressing Select with nothing
					// chosen leaves it empty and keeps the window open.
					_result = _tempResult;
					if (_tempResult=="")
						return;
					shell.close();
				}
			});

			// As the default button, Select is what pressing Enter triggers.
			shell.setDefaultButton(select);
			shell.pack();
			shell.open();			

			// Set up the event loop.
			Display display = parent.getDisplay();

			// This nested loop keeps open from returning until Back, Select or the window's close
			// control disposes the shell.
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch()) {
					// If no more entries in event queue
					display.sleep();
				}
			}	
		}catch(Exception exc){
			// After a failure, open still returns whatever _result holds at that point.
			exc.printStackTrace();
		}
		return _result;
	}
}
