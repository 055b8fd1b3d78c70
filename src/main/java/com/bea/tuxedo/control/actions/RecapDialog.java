/*
 * Shows a modal, read-only recap of configuration lines and blocks until the user dismisses it.
 * open builds the shell and prints a "#BDMCONFIG entries" heading followed by one line per entry.
 * It then runs its own event loop, so the call returns only after the shell is disposed.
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RecapDialog extends Dialog
{
  public RecapDialog(Shell parent, int style)
  {
    super(parent, style);
  }

  public RecapDialog(Shell parent)
  {
    this(parent, SWT.NONE);
  }

  public void open(String[] contents)
  {
    Shell parent = getParent();
    final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

    shell.setLayout(new GridLayout());
    shell.setText(TuxedoControlMessages.getString("RecapDialog.wtc.configuration.title"));
    Rectangle r = parent.getBounds();
    // Places the dialog 50 pixels right of and below the parent's corner; pack() later replaces
    // the 400 by 200 size with the size the contents need.
    shell.setBounds(r.x + 50, r.y + 50, 400, 200);

    Composite group = new Composite(shell, SWT.NONE);
    group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    group.setLayout(layout);

    Label lbl = new Label(group, SWT.LEFT | SWT.WRAP);

    lbl.setText(TuxedoControlMessages.getString("RecapDialog.wtc.configuration.label"));

    GridData gridData = new GridData(SWT.LEFT);
    gridData.widthHint = 280;
    lbl.setLayoutData(gridData);

    GridData data = null;

    Text text = new Text(group, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

    data = new GridData(SWT.LEFT);
    data.widthHint = 260;
    data.heightHint = 250;
    text.setLayoutData(data);
    text.setEditable(false);

    // An empty array leaves the text blank with no heading; a null array fails on length.
    if (contents.length > 0) {
      text.append("#BDMCONFIG entries\n\n");
      for (int i = 0; i < contents.length; i++)
      {
        text.append(contents[i] + "\n");
      }

    }

    Composite buttons = new Composite(shell, SWT.NONE);
    buttons.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
    buttons.setLayout(layout);

    Button done = new Button(buttons, SWT.PUSH);

    done.setText(TuxedoControlMessages.getString("RecapDialog.done.button.text"));
    data = new GridData(SWT.RIGHT);
    data.widthHint = 60;
    done.setLayoutData(data);

    done.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        shell.close();
      }
    });
    // Pressing Enter activates Done, which closes and disposes the shell.
    shell.setDefaultButton(done);
    shell.pack();
    shell.open();

    Display display = parent.getDisplay();
    // Pumps events until the shell is disposed, either by Done or by the window's close button,
    // which is what makes open block.
    while (!shell.isDisposed())
    {
      if (!display.readAndDispatch())
      {
        display.sleep();
      }
    }
  }
}
