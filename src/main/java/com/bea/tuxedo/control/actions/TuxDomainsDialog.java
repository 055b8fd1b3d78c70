/*
 * Lists the local or remote domains reported through the runtime's IWTCMBeanHelper and returns the
 * chosen ones as LocalDomain objects with network addresses filled in. getDomains() picks a MIB
 * class and attribute from the helper's server protocol and the "Local"/"Remote" mode string, and
 * open() shows the names in a multi-select list. Select looks up each chosen name's address
 * through the same helper, drops empty names, and stores the compacted array in _result before
 * closing. The mode string set by the constructor steers both lookups and prefixes the window
 * title.
 */
package com.bea.tuxedo.control.actions;

import com.bea.tuxedo.control.TuxedoControlMessages;
import com.bea.tuxedo.control.Tuxedo_ControlPlugin;
import com.bea.tuxedo.control.util.IWTCMBeanHelper;
import com.bea.tuxedo.control.util.WlsUtil;
import com.bea.workshop.common.util.logging.LoggingService;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.server.core.IRuntime;

public class TuxDomainsDialog extends Dialog {
	
	/**
	 * Stays null unless Select finishes with at least one non-empty name.
	 */
	private LocalDomain[] _result = null;
	private String[] _tempResult = null;
	/**
	 * Expected to be "Local" or "Remote"; any other value, including the "" left by the (parent,
	 * style) constructor, leaves the MIB class empty in getDomains() and every address "".
	 */
	private String _localOrRemote="";
	
public TuxDomainsDialog(Shell parent, int style){
    super(parent, style);
    
    
}

public TuxDomainsDialog(Shell parent, String localOrRemote) {
    
    this(parent, SWT.NONE);
    _localOrRemote = localOrRemote;
    
}
public LocalDomain[] open() {
    // Reset so that Back, the title bar close, a lookup failure or an exception all return null,
    // and Select waits for a choice made in this call.
    _result = null;
    _tempResult = null;
    
    try{
    Shell shell, parent;
    parent = getParent();
    shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
    
    GridLayout layout = new GridLayout();
    shell.setLayout(layout);
    // The mode string is prefixed as is, e.g. "Remote" followed by the message text.
    shell.setText(_localOrRemote+TuxedoControlMessages.getString("TuxDomainsDialog.domains.tuxedo.title")); //$NON-NLS-1$
    Rectangle r = parent.getBounds();
    shell.setBounds(r.x + 50, r.y + 50, 400, 500);
 
    GridData data=null;
    // The domain names are fetched again on every open() call, before any list widget exists.
    final String[] domains = getDomains();
    // getDomains() returns null both when the lookup fails and when the helper is not initialized.
    // Only the message box is shown; the dialog shell is never opened, and is disposed.
    if(domains==null){
        MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
        messageBox.setMessage(TuxedoControlMessages.getString("TuxDomainsDialog.no.domain.found")); //$NON-NLS-1$
        messageBox.open();
        shell.dispose();
        return _result;
    }else{
    // SWT.MULTI lets several domains be chosen in one pass.
    final List list = new List(shell,SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
    for(int i=0;i<domains.length;i++){
        list.add(domains[i]);
    }
    data = new GridData(SWT.LEFT);
    data.widthHint = 260; 
    data.heightHint = 250;
    list.setLayoutData(data);
    list.addListener(SWT.Selection, new Listener (){
        public void handleEvent(Event e){
            String[] selectionStrings = list.getSelection();
            _tempResult = selectionStrings;
        }
    });
    
    Composite composite = new Composite(shell, SWT.NONE);
    composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
    GridLayout layout2 = new GridLayout();
    layout2.numColumns = 2;
    composite.setLayout(layout2);
    Button back = new Button(composite, SWT.PUSH);
    back.setText(TuxedoControlMessages.getString("TuxDomainsDialog.back.button.text")); //$NON-NLS-1$
    data = new GridData(SWT.RIGHT);
    data.widthHint = 60;
    back.setLayoutData(data);
    back.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
            shell.close();
        }
    });

    Button select = new Button(composite, SWT.PUSH);
    select.setText(TuxedoControlMessages.getString("TuxDomainsDialog.select.button.text")); //$NON-NLS-1$
    data = new GridData(SWT.RIGHT);
    data.widthHint = 60;
    select.setLayoutData(data);
    select.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
            // With no selection yet the dialog simply stays open.
            if(_tempResult == null)return;
            // Sized to the whole selection; slots for empty names stay null and are squeezed out
            // below, with j counting the filled slots.
            LocalDomain[] result = new LocalDomain[_tempResult.length];
            int j=0;
            for(int i=0;i<_tempResult.length;i++){
                if(!_tempResult[i].equals("")){ //$NON-NLS-1$
                    ++j;
                    result[i]=new LocalDomain();
                    result[i].setName(_tempResult[i]);
                    // Get network address for _tempResult[i]
                    IWTCMBeanHelper helper=null;
                    IRuntime runtime = null;
                    
                    try{
                        // The runtime is looked up again for each selected name. On failure the
                        // message is shown and the shell closed before _result is assigned, so
                        // open() returns null even if earlier names were already resolved.
                        runtime = WlsUtil.getServer().getServer().getRuntime();
                    } catch (ConfigurationException ce){
                        MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
                        messageBox.setMessage(ce.getMessage());
                        messageBox.open();
                        shell.close();
                        return;
                    }
                    try{
                        // Any Throwable from bridging is reported the same way and also ends with
                        // a null result.
                        helper = RuntimeBridgeUtil.bridge(runtime).getAdapter(IWTCMBeanHelper.class);
                    }catch(Throwable t){
                        MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
                        messageBox.setMessage(t.getMessage());
                        messageBox.open();
                        shell.close();
                        return;
                    }
                    
                    String nwaddr = ""; //$NON-NLS-1$

                        // If the helper is not initialized, or the mode is neither "Remote" nor
                        // "Local", nwaddr stays "".
                        if(helper.isInitialized()){
                            if(_localOrRemote.equals("Remote")) //$NON-NLS-1$
                            {
                                // The same protocol split as in getDomains(): protocol 46 uses the
                                // class names without the second underscore.
                                if(helper.getSrvProtocol() == 46)
                                {
                                    nwaddr = helper.getNaddress(_tempResult[i], "T_DMREMOTE"); //$NON-NLS-1$
                                }
                                else
                                {
                                    nwaddr = helper.getNaddress(_tempResult[i], "T_DM_REMOTE"); //$NON-NLS-1$
                                }
                            } else if (_localOrRemote.equals("Local")){ //$NON-NLS-1$
                                if(helper.getSrvProtocol() == 46)
                                {
                                    nwaddr = helper.getNaddress(_tempResult[i], "T_DMLOCAL" ); //$NON-NLS-1$
                                }
                                else
                                {
                                    nwaddr = helper.getNaddress(_tempResult[i], "T_DM_LOCAL" ); //$NON-NLS-1$
                                }
                            }
                        }
                        // A null from getNaddress is replaced by "", so no null address is ever
                        // stored.
                        if(nwaddr != null){
                            result[i].setNWADDR(nwaddr);
                        } else {
                            result[i].setNWADDR(""); //$NON-NLS-1$
                        }
                    }
                }
            // Example: selection ["A", "", "B"] fills result as [A, null, B] with j = 2, and
            // _result becomes [A, B]. If every chosen name is empty, j is 0 and the dialog stays
            // open.
            if(j>0){
                _result = new LocalDomain[j];
                for(int i=0,k=0;i<result.length;i++)
                    if(result[i]!=null) _result[k++]=result[i];
                shell.close();
            }
        }
    });
    // Pressing Enter acts as Select.
    shell.setDefaultButton(select);
    shell.pack();
    shell.open();
    Display display = parent.getDisplay();
    while (!shell.isDisposed()) {
        if (!display.readAndDispatch())
            display.sleep();
    }
   }
    
    }catch(Exception exc){
        exc.printStackTrace();
    }
        return _result;
    }

/**
 * Finds the runtime, adapts it to IWTCMBeanHelper and, if the helper is initialized, returns the
 * attribute values of every entry in the chosen MIB class.
 */
private String[] getDomains(){
    String[] list = null;
    String mibClass = "";
    String attribute = "";
    IWTCMBeanHelper helper=null;
    IRuntime runtime = null;

    
    try{
        runtime = WlsUtil.getServer().getServer().getRuntime();
    } catch (ConfigurationException e){
        return null;
    }       
    try {
        helper = RuntimeBridgeUtil.bridge(runtime).getAdapter(IWTCMBeanHelper.class);
    }catch(Throwable t){
        return null;
    }
    
    // A mode other than "Local" or "Remote" still sets the attribute but leaves mibClass as "",
    // and that empty class is passed to makeTMIBCall.
    if (helper.isInitialized()){            
        // server protocol 46 uses the T_DMREMOTE/T_DMLOCAL MIB classes
        if(helper.getSrvProtocol() == 46)
        {
            // TA_DOMAINAME
            if(_localOrRemote.equals("Remote")){ //$NON-NLS-1$
                mibClass = "T_DMREMOTE";        //$NON-NLS-1$
            } else if (_localOrRemote.equals("Local")){ //$NON-NLS-1$
                mibClass = "T_DMLOCAL";         //$NON-NLS-1$
            }
            attribute = "TA_DOMAINAME"; //$NON-NLS-1$
        }
        else
        {
            // TA_DMACCESSPOINT
            if(_localOrRemote.equals("Remote")){ //$NON-NLS-1$
                mibClass = "T_DM_REMOTE"; //$NON-NLS-1$
            } else if (_localOrRemote.equals("Local")){ //$NON-NLS-1$
                mibClass = "T_DM_LOCAL";  //$NON-NLS-1$
            }
            attribute = "TA_DMACCESSPOINT"; //$NON-NLS-1$
        }
        
        list = helper.makeTMIBCall(mibClass, attribute);
    }
    // Logs a heading, e.g. "List of remote domains: " for "Remote", then one entry per name, only
    // when a list came back.
    if(list != null){
        LoggingService.logInfo(Tuxedo_ControlPlugin.getDefault(), "List of "+_localOrRemote.toLowerCase()+" domains: "); //$NON-NLS-1$ //$NON-NLS-2$
        for(int i=0;i<list.length;i++){
            LoggingService.logInfo(Tuxedo_ControlPlugin.getDefault(), list[i]);
        }
    }
    return list;
}

}
