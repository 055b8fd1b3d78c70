/*
 * Lists the services already imported into WTC, lets the user pick one, and offers ways to add
 * imports or build a WTC configuration. open bridges the server runtime to an IWTCMBeanHelper,
 * initializes it and fills the list through refreshServicesList, then runs its own event loop
 * until the shell closes. Import and Configure first run WSHAddressDialog to open a Tuxedo
 * session. They then use getServicesList, which queries the TMIB through a separately bridged
 * helper, and removeDups to build Import entries for the helper. A list selection is held in
 * _tempResult and becomes the return value only when Select copies it into _result.
 */
package com.bea.tuxedo.control.actions;

import com.bea.tuxedo.control.TuxedoControlMessages;
import com.bea.tuxedo.control.Tuxedo_ControlPlugin;
import com.bea.tuxedo.control.util.IWTCMBeanHelper;
import com.bea.tuxedo.control.util.WlsUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.common.wtp.core.RuntimeBridgeUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;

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
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.server.core.IRuntime;

/*******************************************************
 * This class implements a dialog box for the list of services available to
 * import.
 * 
 */
public class WTCImportedServicesDialog extends Dialog {
	
	/**
	 * Value returned by open; it stays "" unless Select is pressed.
	 */
	String _result = "";
	/**
	 * Last item selected in the list, kept apart from _result so that Back or closing the window
	 * does not return a selection.
	 */
	String _tempResult = "";
	String _serverName = "";
	
	/*******************************************
	 * Constructs a new instance of this class given only the parent.
	 * 
	 * @param parent a shell which will be the parent of the new instance
	 * 
	 * @exception IllegalArgumentException <ul>
	 *    <li>ERROR_NULL_ARGUMENT - if the parent is null</li>
	 * </ul>
	 * 
	 */
	public WTCImportedServicesDialog (Shell parent) {
		this (parent, SWT.NONE);
	}

	/******************************************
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
	 */
	public WTCImportedServicesDialog (Shell parent, int style) {

		super (parent, style);
	}

	/********************************************
	 * Opens the dialog and waits until it is closed.
	 * 
	 * @return the selected service
	 * 
	 */
	public Object open () {

		// Both are reset on each call so a reused dialog does not return a selection from an
		// earlier open.
		_result = "";
		_tempResult = "";
		Shell parent = getParent();
		final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setLayout(new GridLayout());
		shell.setText(TuxedoControlMessages.getString("WTCImportedServicesDialog.imported.services.title"));  //$NON-NLS-1$

		Rectangle r = parent.getBounds();
		// Places the dialog 50 pixels right of and below the parent; the size set here is replaced
		// by shell.pack() before the shell opens.
		shell.setBounds(r.x+50, r.y+50, 400,500);

		// An IOException from setup shows the wls.started message, and other exceptions show their
		// own text. Both return "" without opening the shell, which they dispose.
		try {
			boolean alreadyConfigured = false;
			IRuntime runtime = null;
			try{
				runtime = WlsUtil.getServer().getServer().getRuntime();
			} catch (ConfigurationException ce){
		        MessageBox messageBox = new MessageBox(parent, SWT.ICON_ERROR | SWT.OK);
		        messageBox.setMessage(ce.getMessage());
		        messageBox.open();
		        shell.dispose();
		        return "";
			}
			// Final so the button listeners below can share the same helper for the dialog's
			// lifetime.
			final IWTCMBeanHelper wtcHelper;
        	try {
        		wtcHelper = RuntimeBridgeUtil.bridge(runtime).getAdapter(IWTCMBeanHelper.class);
        	} catch (Throwable t) {
        		t.printStackTrace();
        		MessageBox messageBox = new MessageBox(parent, SWT.ICON_ERROR | SWT.OK);
        		messageBox.setMessage(t.toString());
        		messageBox.open();
        		shell.dispose();
        		return "";
        	}     	
	        wtcHelper.initialize();
        	
			Composite group = new Composite(shell, SWT.NONE);
			group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;		
			group.setLayout(layout);
	
			GridData data = null;
			Label lbl1 = new Label(group, SWT.LEFT);
			lbl1.setText(TuxedoControlMessages.getString("WTCImportedServicesDialog.available.services.label")); //$NON-NLS-1$
			lbl1.setLocation(20,20);
			lbl1.pack();
			
			final List list = new List(group, SWT.BORDER|SWT.V_SCROLL);
			// True only when getImports returned a non-null array; it later disables Configure.
			alreadyConfigured=refreshServicesList(wtcHelper, list);

			data = new GridData(GridData.FILL_HORIZONTAL);
			data.widthHint = 250;
			data.heightHint = 200;
			list.setLayoutData(data);
			// A List created without SWT.MULTI is single-select, so only the first selected string
			// is kept.
			list.addListener(SWT.Selection, new Listener() {
				public void handleEvent (Event e) {
					String[] selectionStrings = list.getSelection();
					if (selectionStrings.length > 0)
						_tempResult = selectionStrings[0];
				}
			});
			
			Composite composite = new Composite(shell,SWT.NONE);
			composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));		
			layout = new GridLayout();
			layout.numColumns = 4;	
			composite.setLayout(layout);

			Button select = new Button(composite,SWT.NONE);
			select.setText(TuxedoControlMessages.getString("WTCImportedServicesDialog.select.button.text")); //$NON-NLS-1$
			data = new GridData(SWT.RIGHT);
			data.widthHint = 60;
			select.setLayoutData(data);	
			select.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
						// With nothing selected, _tempResult is still "" and open returns "".
						_result = _tempResult;
						shell.close();
				}
			});										

			Button imp = new Button(composite,SWT.NONE);
			imp.setText(TuxedoControlMessages.getString("WTCImportedServicesDialog.import.button.text")); //$NON-NLS-1$
			data = new GridData(SWT.RIGHT);
			data.widthHint = 60;
			imp.setLayoutData(data);	
			imp.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					// The services query and the import run only when a Tuxedo session was
					// established; in every case that does not return early, the list is reloaded
					// at the end.
					WSHAddressDialog dialog = new WSHAddressDialog(shell);
					boolean ret = dialog.open();
					if(ret) {
						String [] tmpImportNames = getServicesList();
        		
						ServicesSelectDialog svcSelectDialog = new ServicesSelectDialog(shell, tmpImportNames);
						String [] importNames = svcSelectDialog.open();
						// nothing selected
						if (importNames == null || importNames.length == 0) return;
						importNames = removeDups(importNames);
						wtcHelper.getLocalDomains();
						String[] remoteDomainNames = wtcHelper.getRemoteDomains();
						String [] remoteLocalAccessPoints = wtcHelper.getRemoteLocalAccessPoints();
						// Builds one Import for every pair of service and remote domain, stored
						// row by row. For example, with 2 services and 3 remote domains, 6 entries
						// are made, and service 1 with domain 2 goes to index 3*1+2 = 5. Access
						// points are paired with remote domains by index.
						Import [] imports = new Import [importNames.length * remoteDomainNames.length];
						for (int i = 0; i < importNames.length; i++){
							for (int j = 0; j < remoteDomainNames.length; j++){
								int index = remoteDomainNames.length * i + j;
								imports[index] = new Import();
								DomainPair p = new DomainPair(remoteDomainNames[j], remoteLocalAccessPoints[j]);
								imports[index].setServiceName(importNames[i]);
								imports[index].setDomainPair(p);
							}
						}
						try{
							wtcHelper.addImportsToWTC(imports);
						} catch (Exception ex){
							MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
							// The exception text is appended to the message, and the dialog stays
							// open.
							messageBox.setMessage("An error occurred when attempting to add Imports to the WTC configuration." + ex); //$NON-NLS-1$
							messageBox.open();
						}
					}
					refreshServicesList(wtcHelper, list);
				}
			});										

			Button configure = new Button(composite,SWT.NONE);
			// Once imports exist, configuring WTC from this dialog is no longer offered.
			if (alreadyConfigured) configure.setEnabled(false);
			configure.setText(TuxedoControlMessages.getString("WTCImportedServicesDialog.configure.button.text")); //$NON-NLS-1$
			data = new GridData(SWT.RIGHT);
			data.widthHint = 60;
			configure.setLayoutData(data);	
			configure.addSelectionListener(new SelectionAdapter() {

				// With a session, the domains from the first TuxDomainsDialog become the local
				// domains, and those from the second are copied into RemoteDomain objects by name
				// and network address. Without a session, a default configuration is created
				// instead.
				public void widgetSelected(SelectionEvent e) {
					WSHAddressDialog dialog = new WSHAddressDialog(shell);
					boolean ret = dialog.open();
					if (ret) {
						TuxDomainsDialog remoteTuxDomsDialog =
							new TuxDomainsDialog(shell,
							TuxedoControlMessages.getString("WTCImportedServicesDialog.remote.dialog.title")); //$NON-NLS-1$
						LocalDomain [] localDomains = remoteTuxDomsDialog.open();
						// Cancelling either domains dialog returns without configuring or
						// refreshing.
						if (localDomains == null) return;

						TuxDomainsDialog localTuxDomsDialog =
							new TuxDomainsDialog(shell,
							TuxedoControlMessages.getString("WTCImportedServicesDialog.local.dialog.title")); //$NON-NLS-1$
						LocalDomain [] tmp = localTuxDomsDialog.open();
						if (tmp == null) return;
						RemoteDomain [] remoteDomains = new RemoteDomain[tmp.length];
						for (int i = 0; i < tmp.length; i++){
							remoteDomains[i] = new RemoteDomain();
							remoteDomains[i].setName(tmp[i].getName());
							remoteDomains[i].setNWADDR(tmp[i].getNWADDR());
						}
						// Each remote domain needs a local domain name. With several local domains
						// the user chooses one for each remote domain. With exactly one local
						// domain, its name is used without asking.
						for (int i = 0; i < remoteDomains.length; i++){
							String localDom = "";
							if (localDomains.length > 1){
								LocalDomainSelectDialog selectDialog =
									new LocalDomainSelectDialog(shell, localDomains, TuxedoControlMessages.getString("WTCImportedServicesDialog.remote.domain.name2")+remoteDomains[i].getName()); //$NON-NLS-1$
								localDom = selectDialog.open();
								if (localDom == "") return;
							}else{
								localDom = localDomains[0].getName();
							}
							remoteDomains[i].setLocalDomainName(localDom);
						}


						///////////////////////////////////////////////////////
						String[] tmpImportNames = getServicesList();
		        		
						ServicesSelectDialog svcSelectDialog = new ServicesSelectDialog(shell, tmpImportNames);
						String [] importNames = svcSelectDialog.open();
						if (importNames == null || importNames.length == 0) return;
						importNames = removeDups(importNames);
						// Same row-by-row pairing as in Import, using each remote domain's name
						// and its chosen local domain name.
						Import [] imports = new Import [importNames.length * remoteDomains.length];
						for (int i = 0; i < importNames.length; i++){
							for (int j = 0; j < remoteDomains.length; j++){
								int index = remoteDomains.length * i + j;
								imports[index] = new Import();
								DomainPair p = new DomainPair(remoteDomains[j].getName(), remoteDomains[j].getLocalDomainName());
								imports[index].setServiceName(importNames[i]);
								imports[index].setDomainPair(p);
							}
						}
						///////////////////////////////////////////////////////
						
						
						try{
							// Local domains, remote domains and imports are passed together in a
							// single configureWTC call.
							wtcHelper.configureWTC(localDomains, remoteDomains, imports);
						} catch (Exception exc){
							MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
							messageBox.setMessage("An error occurred when attempting to configure WTC." + exc); //$NON-NLS-1$
							messageBox.open();
						}
					}
					else{
						
						TuxDomainNwAddrDialog nwAddrDialog = new TuxDomainNwAddrDialog(shell);
						String remoteNwAddr = nwAddrDialog.open();
						// Returns before anything is created when the address dialog gives back
						// the empty literal.
						if (remoteNwAddr == "") return;
						
						LocalDomain [] localDomains = new LocalDomain [1]; 
						RemoteDomain [] remoteDomains = new RemoteDomain [1];
						// The default configuration starts with no imports; only the two domains
						// are created.
						Import [] imports = new Import [0];
						localDomains[0] = new LocalDomain();
						// The random suffix from 0 to 999999 makes a name clash with an existing
						// domain unlikely.
						int random = (int)(Math.random()*1000000);
						String localDomain = "WTCLocalTuxDom"+random; //$NON-NLS-1$
						localDomains[0].setName(localDomain);
						// Used as the host when the local host name cannot be resolved.
						String localhost = "127.0.0.1"; //$NON-NLS-1$
						try{
							localhost = InetAddress.getLocalHost().getHostName();
						}catch (UnknownHostException uhe){uhe.printStackTrace();}
						// The random value lies in 0..99999. Values above 65535 have 65535
						// subtracted (80000 gives 14465), and values below 1035 are raised to
						// 1035, so the port always ends in 1035..65535.
						int portNo = (int)(Math.random()*100000);
						if (portNo > 65535){portNo -= 65535;}
						if (portNo < 1035){portNo = 1035;} 
						// The network address takes the form //host:port.
						localDomains[0].setNWADDR("//"+localhost+":"+portNo); //$NON-NLS-1$ //$NON-NLS-2$
						
						remoteDomains[0] = new RemoteDomain();
						random = (int)(Math.random()*1000000);
						// The remote domain is tied to the new local domain by name, giving one
						// link between the two.
						remoteDomains[0].setLocalDomainName(localDomain);
						remoteDomains[0].setName("WTCRemoteTuxDom"+random); //$NON-NLS-1$
						remoteDomains[0].setNWADDR(remoteNwAddr);
						
						try{
							// configureWTC returns summary lines, which RecapDialog shows to the
							// user.
							String[] recap = wtcHelper.configureWTC(localDomains, remoteDomains, imports);
							RecapDialog recapDialog = new RecapDialog(shell);
							recapDialog.open(recap);
						} catch (Exception exc){
							MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
							messageBox.setMessage("Error when attempting to create default WTC configuration." + exc); //$NON-NLS-1$
							messageBox.open();
						}						
					}
					// The WTC servers are refreshed before the list is reloaded, after either
					// branch unless it returned early.
					wtcHelper.refreshWTCServers();
					refreshServicesList(wtcHelper, list);
				}
			});										

			Button back = new Button(composite,SWT.NONE);
			back.setText(TuxedoControlMessages.getString("WTCImportedServicesDialog.back.button.text")); //$NON-NLS-1$
			data = new GridData(SWT.RIGHT);
			data.widthHint = 60;
			back.setLayoutData(data);	
			back.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					// Closes without touching _result; Select itself closes the shell, so open
					// returns "" here.
					shell.close();
				}
			});										
		} catch (IOException e){
	        MessageBox messageBox = new MessageBox(parent, SWT.ICON_ERROR | SWT.OK);
	        messageBox.setMessage(TuxedoControlMessages.getString("WTCImportedServicesDialog.wls.started.message")); //$NON-NLS-1$
	        messageBox.open();
	        shell.dispose();
			return "";
		} catch (Exception e) {
			e.printStackTrace();
	        MessageBox messageBox = new MessageBox(parent, SWT.ICON_ERROR | SWT.OK);
	        messageBox.setMessage(e.toString());
	        messageBox.open();
	        shell.dispose();
			return "";
		}
		// Packing happens only after every widget exists, so the shell is sized to fit them.
		shell.pack();
		shell.open();

		// Blocks the caller until the shell is disposed, dispatching events in the meantime so the
		// listeners can set _result.
		Display display = parent.getDisplay();
		while (!shell.isDisposed ()) {
			if (!display.readAndDispatch ()) display.sleep ();
		}

		return _result;
	}
	
	/**
	 * Returns false and shows a "not configured" note when getImports returns null, leaving the
	 * list untouched; otherwise it replaces every list item with the imports and returns true. The
	 * note is parented to the shell that owns the dialog.
	 */
	protected boolean refreshServicesList(IWTCMBeanHelper wtcHelper, List list){
		boolean configured = false;
		Shell parent = (Shell)list.getShell().getParent();
		String[] imports = wtcHelper.getImports();
		if(imports == null){
	        MessageBox messageBox = new MessageBox(parent, SWT.ICON_INFORMATION | SWT.OK);
	        messageBox.setMessage(TuxedoControlMessages.getString("WTCImportedServicesDialog.wtc.not.configured.message")); //$NON-NLS-1$
	        messageBox.open();
		}else{
			configured = true;
		}
		if (imports != null){
			list.removeAll();
			for (int i = 0; i < imports.length; i ++){
				list.add(imports[i]);
			}
		}
		return configured;
	}
	
	/**
	 * Returns null when the runtime or the helper bridge fails, or when the helper is not
	 * initialized. Otherwise it returns the services the remote domain exports. When none are
	 * found, it returns all group services minus local domain ids and system services, sorted.
	 */
	protected String[] getServicesList(){
		String[] list = null;
		IWTCMBeanHelper helper = null;
		IRuntime runtime = null;
		try {
			runtime = WlsUtil.getServer().getServer().getRuntime();
		} catch (ConfigurationException ce){
        	return null;
		}
    	try {
    		helper = RuntimeBridgeUtil.bridge(runtime).getAdapter(IWTCMBeanHelper.class);
    	} catch (Throwable t) {
    		return null;
    	}
		if(helper.isInitialized()){
	        // The value of getSrvProtocol decides which TMIB class names are used; 0x2e selects
	        // the T_DMLSERVICE and T_DMLOCAL style, other values select T_DM_EXPORT and
	        // T_DM_LOCAL.
	        if (helper.getSrvProtocol() == 0x2e){
	        	list = helper.makeTMIBCall("T_DMLSERVICE", "TA_DMREMOTENAME");   //$NON-NLS-1$ //$NON-NLS-2$
	        }else {
	        	list = helper.makeTMIBCall("T_DM_EXPORT", "TA_DMREMOTENAME");  //$NON-NLS-1$  //$NON-NLS-2$
	        }
	        LoggingService.logInfo(Tuxedo_ControlPlugin.getDefault(), "Services exported by remote domain in dmconfig: " + list); //$NON-NLS-1$
	        // No exported services found: fall back to the services of T_SVCGRP, minus the domain ids and system services
	        if (list == null){
	        	list = helper.makeTMIBCall("T_SVCGRP", "TA_SERVICENAME");  
	        	if (list != null){
	        		String [] domidList;
			        if (helper.getSrvProtocol() == 0x2e){
			        	domidList = helper.makeTMIBCall("T_DMLOCAL", "TA_DOMAINAME");  
			        }else {
			        	domidList = helper.makeTMIBCall("T_DM_LOCAL", "TA_DMACCESSPOINT");  
			        }
			        // Drops every service whose name equals a local domain id. For example, {A,
			        // LDOM, B} with ids {LDOM} becomes {A, B}.
			        if (domidList != null && domidList.length > 0){
				        int j = 0;
				        boolean isDomID = false;
			        	String[] tmpList = new String[list.length];
			        	for (int i = 0; i < list.length; i++){
			        		for (int k = 0; k < domidList.length; k++){
				        		if (list[i].equals(domidList[k])){
				        			isDomID = true;
				        			break;
				        		}
			        		}
			        		if (!isDomID) tmpList[j++] = list[i];
			        		// Reset for each service so one match does not exclude the entries
			        		// after it.
			        		isDomID = false;
			        	}
			        	list = Arrays.copyOf(tmpList, j);
			        }
	        	}	 
		        // Filtering and sorting happen only on the fallback path; exported services found
		        // by the first query are returned as the TMIB gave them.
		        if (list != null && list.length > 0){
		        	String [] newList = null;
		        	int j = 0;
		        	newList = new String[list.length];
		        	for (int i = 0; i < list.length; i++){
		        		// Removes the DMADMIN, GWA, TMS and AUTHSVC names so they are not offered
		        		// for import.
		        		if(!list[i].equals("DMADMIN") && !list[i].equals("GWA") && !list[i].equals("TMS") && !list[i].equals("AUTHSVC")){ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$
		        			newList[j] = list[i];
		        			j++;
		        		}
		        	}
		        	list = new String [j];
		        	System.arraycopy(newList, 0, list, 0, j);
		        	// Sorts without regard to case, so "abc" and "ABD" come out in that order.
		        	Arrays.sort(list, new Comparator(){
		        		public int compare(Object o1, Object o2){
		        			if (o1 == null || o2 == null) return -1;
		        			return o1.toString().compareToIgnoreCase(o2.toString());
		        		}
		        	});
		        	LoggingService.logInfo(Tuxedo_ControlPlugin.getDefault(), "Services exported by remote domain because T_DM_EXPORT is empty(" + list.length + "):"); //$NON-NLS-1$ //$NON-NLS-2$
		        	for (int li = 0; li < list.length; li++){
		        		LoggingService.logInfo(Tuxedo_ControlPlugin.getDefault(), list[li]);		        	
		        	}
		        }
	        }
		}
		return list;
	}
	/**
	 * Keeps one copy of each name and logs every repeat. Order is not preserved: {A, B, A} yields
	 * A and B in set order and logs "A" once. An empty array gives an empty array.
	 */
	String[] removeDups(String[] initial) {
        HashSet<String> set = new HashSet<String>();
        for( int i=0; i<initial.length; i++ ) {
            if(!set.add(initial[i])){
            	LoggingService.logInfo(Tuxedo_ControlPlugin.getDefault(), "Array already contained: "+initial[i]); //$NON-NLS-1$
            }
        }
        return set.toArray(new String[set.size()]);
    }

}
