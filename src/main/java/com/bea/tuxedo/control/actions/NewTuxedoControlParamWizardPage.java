/*
 * Builds the wizard page where the user enters a Tuxedo control's parameters, and turns those
 * values into a template bean. addControlContent lays out a three-column form of labels, text
 * fields, two read-only combos and two browse buttons. It wires the combos so that the queue
 * fields follow the service type and the send view classes field follows the buffer type. The
 * getters read the widgets directly, so they only work after addControlContent has run.
 * validatePage and makeTemplateBean both branch on the internal constant that
 * getServiceTypeSelection maps back from the combo's localized text.
 */
package com.bea.tuxedo.control.actions;

import com.bea.tuxedo.control.TuxedoControlMessages;
import com.bea.tuxedo.control.template.TuxedoControlTemplateBean;
import com.bea.workshop.controls.core.template.GenericControlTemplateBean;
import com.bea.workshop.controls.ui.wizards.NewGenericControlParamWizardPage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewTuxedoControlParamWizardPage extends NewGenericControlParamWizardPage
{
  /**
   * Width hint, in pixels, given to the text fields so they keep a usable width instead of
   * shrinking to their content.
   */
  static final int SIZING_TEXT_FIELD_WIDTH = 250;

  /**
   * Key under which every text field stores its widget id through setData.
   */
  private static final String _WIDGET_NAME = "name";
  /**
   * Prefix for the widget ids: the class's fully qualified name plus a dot, so WIDGET_SERVICE_NAME
   * is "com.bea.tuxedo.control.actions.NewTuxedoControlParamWizardPage.serviceName".
   */
  private static final String _WIDGET = NewTuxedoControlParamWizardPage.class.getName() + ".";

  /**
   * Public widget ids; each text field below carries one of them under the _WIDGET_NAME key.
   */
  public static final String WIDGET_SERVICE_NAME = _WIDGET + "serviceName";
  public static final String WIDGET_SERVICE_TYPE = _WIDGET + "serviceType";
  public static final String WIDGET_BUFFER_TYPE = _WIDGET + "bufferType";
  public static final String WIDGET_SENDQUEUE_SPACE = _WIDGET + "sendQueueSpace";
  public static final String WIDGET_SENDQUEUE_NAME = _WIDGET + "sendQueueName";
  public static final String WIDGET_RECEIVEQUEUE_SPACE = _WIDGET + "receiveQueueSpace";
  public static final String WIDGET_RECEIVEQUEUE_NAME = _WIDGET + "receiveQueueName";
  public static final String WIDGET_FIELD_TABLES = _WIDGET + "fieldTables";
  public static final String WIDGET_RETURN_VIEW_CLASSES = _WIDGET + "returnViewClasses";
  public static final String WIDGET_SEND_VIEW_CLASSES = _WIDGET + "sendViewClasses";

  /**
   * Label of the first text field; its caption switches between the service name and the send
   * queue space caption as the service type changes.
   */
  private Label servicelabel;
  private Text serviceNameField;
  private Combo serviceTypeList;
  /**
   * Maps each localized service type caption, exactly as added to the combo, to its internal
   * constant; it is filled in addControlContent.
   */
  private Map<String, String> serviceTypeMap;
  private Combo bufferTypeList;
  /**
   * Maps each localized buffer type caption to its internal constant, in the same way as
   * serviceTypeMap.
   */
  private Map<String, String> bufferTypeMap;
  private Label sendQueueNameLabel;
  private Text sendQueueNameField;
  private Label receiveQueueSpaceLabel;
  private Text receiveQueueSpaceField;
  private Button browseQueueSpace;
  private Label receiveQueueNameLabel;
  private Text receiveQueueNameField;
  private Label fieldTablesLabel;
  private Text fieldTablesField;
  private Label returnViewClassesLabel;
  private Text returnViewClassesField;
  private Label sendViewClassesLabel;
  private Text sendViewClassesField;
  /**
   * Internal service type constants in the same order as the combo captions are added;
   * addControlContent pairs them by index, so reordering one list without the other mismatches the
   * mapping.
   */
  private static final String[] InternalServiceTypes = {"ServiceType.SERVICE",
    "ServiceType.ONEWAY", "ServiceType.QUEUE", "ServiceType.CONVERSATIONAL"};
  /**
   * Twelve internal buffer type constants, paired by index with the twelve buffer captions added
   * to the combo.
   */
  private static final String[] InternalBufferTypes = {"BufferType.NONE",
    "BufferType.STRING", "BufferType.FML", "BufferType.FML32",
    "BufferType.CARRAY", "BufferType.XML", "BufferType.VIEW",
    "BufferType.VIEW32", "BufferType.XCOMMON", "BufferType.XCTYPE",
    "BufferType.XOCTET", "BufferType.UNKNOWN"};

  protected NewTuxedoControlParamWizardPage(String pageName)
  {
    super(pageName);
  }

  /**
   * Builds the form row by row, and each row fills the three grid columns in one of two ways: a
   * label, a field and a browse button, or a label plus a control spanning two columns. The queue
   * widgets and the send view classes field start disabled, which matches the first choice of each
   * combo. The selection listeners only apply their rules when the user changes a combo.
   */
  protected void addControlContent(final Composite parent) {
    final Shell parentShell = parent.getShell();
    Font font = parent.getFont();
    int numCol = 3;

    Composite group = new Composite(parent, 32);
    group.setLayout(new GridLayout(numCol, false));
    group.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, numCol, 1));

    Label prompt = new Label(group, SWT.LEFT);

    // Spans all three columns so the prompt sits alone on the first row.
    prompt.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, numCol, 1));
    prompt.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.details.label"));
    prompt.setFont(font);

    this.servicelabel = new Label(group, SWT.LEFT);
    this.servicelabel.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.service.name.label"));
    this.servicelabel.setFont(font);

    this.serviceNameField = new Text(group, SWT.BORDER);
    // Every text field registers the page itself as its Modify listener, so the page's handler
    // sees edits to all of them.
    this.serviceNameField.addListener(SWT.Modify, this);

    GridData data = new GridData(GridData.FILL_HORIZONTAL);
    data.widthHint = SIZING_TEXT_FIELD_WIDTH;
    this.serviceNameField.setLayoutData(data);
    this.serviceNameField.setFont(font);
    // Tags the field with its id under the _WIDGET_NAME key.
    this.serviceNameField.setData(_WIDGET_NAME, WIDGET_SERVICE_NAME);

    Button browse = new Button(group, SWT.NONE);
    // Fills the service name from the imported services dialog; the result of open() is cast to
    // String and written into the field, which fires the page's Modify handler.
    browse.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent e)
      {
        WTCImportedServicesDialog dialog = new WTCImportedServicesDialog(parentShell);
        String serviceName = (String)dialog.open();

        serviceNameField.setText(serviceName);
      }

      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });
    browse.setFont(font);
    browse.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.browse.button.text"));

    Label svcTypeLabel = new Label(group, SWT.LEFT);
    svcTypeLabel.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.service.type.label"));
    svcTypeLabel.setFont(font);
    // Read-only, so the user can only pick an added choice and getText() stays a key of
    // serviceTypeMap.
    this.serviceTypeList = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);

    String serviceTypeChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.service.type.choice");
    this.serviceTypeList.add(serviceTypeChoice);

    String onewayTypeChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.oneway.type.choice");
    this.serviceTypeList.add(onewayTypeChoice);

    String queueTypeChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.queue.type.choice");
    this.serviceTypeList.add(queueTypeChoice);

    String conversationTypeChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.conversation.type.choice");
    this.serviceTypeList.add(conversationTypeChoice);
    // Selecting the first caption means getText() always holds a map key from the start. A
    // programmatic select does not fire the selection listener, so the initial enabled states are
    // set by hand further down.
    this.serviceTypeList.select(0);
    this.serviceTypeList.setFont(font);
    this.serviceTypeList.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false, 2, 1));

    // On the queue caption, enables the send queue name, both receive queue widgets and the queue
    // space browse button. It also relabels the first field as the send queue space, which matches
    // makeTemplateBean, where that field's text becomes the send queue space for queues. Any other
    // caption disables those widgets and restores the service name caption.
    this.serviceTypeList.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        if (serviceTypeList.getText().equals(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.queue.type.choice")))
        {
          sendQueueNameLabel.setEnabled(true);

          sendQueueNameField.setEnabled(true);

          receiveQueueSpaceLabel.setEnabled(true);

          receiveQueueSpaceField.setEnabled(true);

          receiveQueueNameLabel.setEnabled(true);

          receiveQueueNameField.setEnabled(true);

          browseQueueSpace.setEnabled(true);

          servicelabel.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.send.queue.space.label"));
          // pack() resizes the label to fit its new caption, which can be longer or shorter than
          // the old one.
          servicelabel.pack();
        }
        else {
          sendQueueNameLabel.setEnabled(false);

          sendQueueNameField.setEnabled(false);

          receiveQueueSpaceLabel.setEnabled(false);

          receiveQueueSpaceField.setEnabled(false);

          receiveQueueNameLabel.setEnabled(false);

          receiveQueueNameField.setEnabled(false);

          browseQueueSpace.setEnabled(false);

          servicelabel.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.service.name.label"));
          servicelabel.pack();
        }
      }
    });
    // Keys are the same localized strings added to the combo, so the lookup on getText() matches
    // exactly. If two message strings were equal, the later put would replace the earlier one.
    this.serviceTypeMap = new HashMap<String, String>();
    this.serviceTypeMap.put(serviceTypeChoice, InternalServiceTypes[0]);
    this.serviceTypeMap.put(onewayTypeChoice, InternalServiceTypes[1]);
    this.serviceTypeMap.put(queueTypeChoice, InternalServiceTypes[2]);
    this.serviceTypeMap.put(conversationTypeChoice, InternalServiceTypes[3]);

    Label bufTypeLabel = new Label(group, SWT.LEFT);
    bufTypeLabel.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.buffer.type.label"));
    bufTypeLabel.setFont(font);
    this.bufferTypeList = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);

    String noneBufferChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.none.buffer.choice");
    this.bufferTypeList.add(noneBufferChoice);

    String stringBufferChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.string.buffer.choice");
    this.bufferTypeList.add(stringBufferChoice);

    String fmlBufferChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.FML.buffer.choice");
    this.bufferTypeList.add(fmlBufferChoice);

    String fml32BufferChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.FML32.buffer.choice");
    this.bufferTypeList.add(fml32BufferChoice);

    String carrayBufferChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.carray.buffer.choice");
    this.bufferTypeList.add(carrayBufferChoice);

    String xmlBufferChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.xml.buffer.choice");
    this.bufferTypeList.add(xmlBufferChoice);

    String viewBufferChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.view.buffer.choice");
    this.bufferTypeList.add(viewBufferChoice);

    String view32BufferChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.view32.buffer.choice");
    this.bufferTypeList.add(view32BufferChoice);

    String xcommonBufferChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.xcommon.buffer.choice");
    this.bufferTypeList.add(xcommonBufferChoice);

    String xctypeBufferChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.xctype.buffer.choice");
    this.bufferTypeList.add(xctypeBufferChoice);

    String xoctetBufferChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.xoctet.buffer.choice");
    this.bufferTypeList.add(xoctetBufferChoice);

    String unknownBufferChoice = TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.unknown.buffer.choice");
    this.bufferTypeList.add(unknownBufferChoice);
    // Starts on the first buffer caption, which maps to "BufferType.NONE".
    this.bufferTypeList.select(0);
    this.bufferTypeList.setFont(font);
    this.bufferTypeList.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false, 2, 1));

    this.bufferTypeList.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // Only the view, view32 and xctype captions enable the send view classes field; every
        // other buffer type disables it. A disabled field keeps its text, and makeTemplateBean
        // copies it for every buffer type.
        if ((bufferTypeList.getText().equals(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.view.buffer.choice"))) || (bufferTypeList.getText().equals(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.view32.buffer.choice"))) || (bufferTypeList.getText().equals(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.xctype.buffer.choice"))))
        {
          sendViewClassesLabel.setEnabled(true);

          sendViewClassesField.setEnabled(true);
        }
        else {
          sendViewClassesLabel.setEnabled(false);

          sendViewClassesField.setEnabled(false);
        }
      }
    });
    // Filled index by index from InternalBufferTypes; for example, the view caption maps to
    // "BufferType.VIEW".
    this.bufferTypeMap = new HashMap<String, String>();
    this.bufferTypeMap.put(noneBufferChoice, InternalBufferTypes[0]);
    this.bufferTypeMap.put(stringBufferChoice, InternalBufferTypes[1]);
    this.bufferTypeMap.put(fmlBufferChoice, InternalBufferTypes[2]);
    this.bufferTypeMap.put(fml32BufferChoice, InternalBufferTypes[3]);
    this.bufferTypeMap.put(carrayBufferChoice, InternalBufferTypes[4]);
    this.bufferTypeMap.put(xmlBufferChoice, InternalBufferTypes[5]);
    this.bufferTypeMap.put(viewBufferChoice, InternalBufferTypes[6]);
    this.bufferTypeMap.put(view32BufferChoice, InternalBufferTypes[7]);
    this.bufferTypeMap.put(xcommonBufferChoice, InternalBufferTypes[8]);
    this.bufferTypeMap.put(xctypeBufferChoice, InternalBufferTypes[9]);
    this.bufferTypeMap.put(xoctetBufferChoice, InternalBufferTypes[10]);
    this.bufferTypeMap.put(unknownBufferChoice, InternalBufferTypes[11]);

    this.sendQueueNameLabel = new Label(group, SWT.LEFT);
    this.sendQueueNameLabel.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.send.queue.name.label"));
    this.sendQueueNameLabel.setFont(font);
    this.sendQueueNameLabel.setEnabled(false);
    this.sendQueueNameField = new Text(group, SWT.BORDER);
    this.sendQueueNameField.addListener(SWT.Modify, this);

    // Spans the two remaining columns, because this row has no browse button.
    data = new GridData(GridData.BEGINNING, GridData.CENTER, true, false, 2, 1);
    data.widthHint = SIZING_TEXT_FIELD_WIDTH;

    this.sendQueueNameField.setLayoutData(data);
    this.sendQueueNameField.setFont(font);
    this.sendQueueNameField.setData(_WIDGET_NAME, WIDGET_SENDQUEUE_NAME);
    this.sendQueueNameField.setEnabled(false);

    this.receiveQueueSpaceLabel = new Label(group, SWT.LEFT);
    this.receiveQueueSpaceLabel.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.receive.queue.space.label"));
    this.receiveQueueSpaceLabel.setFont(font);
    this.receiveQueueSpaceLabel.setEnabled(false);
    this.receiveQueueSpaceField = new Text(group, SWT.BORDER);
    this.receiveQueueSpaceField.addListener(SWT.Modify, this);
    // Takes only one column, because the third cell of this row holds browseQueueSpace.
    data = new GridData(GridData.FILL_HORIZONTAL);
    data.widthHint = SIZING_TEXT_FIELD_WIDTH;
    this.receiveQueueSpaceField.setLayoutData(data);
    this.receiveQueueSpaceField.setFont(font);
    this.receiveQueueSpaceField.setData(_WIDGET_NAME, WIDGET_RECEIVEQUEUE_SPACE);

    this.receiveQueueSpaceField.setEnabled(false);

    this.browseQueueSpace = new Button(group, SWT.NONE);
    // Fills the receive queue space from the same imported services dialog that the service name
    // browse button uses.
    this.browseQueueSpace.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent e)
      {
        WTCImportedServicesDialog dialog = new WTCImportedServicesDialog(parentShell);
        String receiveQueueSpace = (String)dialog.open();

        receiveQueueSpaceField.setText(receiveQueueSpace);
      }

      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });
    this.browseQueueSpace.setFont(font);
    this.browseQueueSpace.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.browse.button.text"));

    this.browseQueueSpace.setEnabled(false);

    // This single two-column GridData is set on the receive queue name, field tables, return view
    // classes and send view classes fields.
    data = new GridData(GridData.BEGINNING, GridData.CENTER, true, false, 2, 1);
    data.widthHint = SIZING_TEXT_FIELD_WIDTH;
    this.receiveQueueNameLabel = new Label(group, SWT.LEFT);
    this.receiveQueueNameLabel.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.receive.queue.name.label"));
    this.receiveQueueNameLabel.setFont(font);
    this.receiveQueueNameLabel.setEnabled(false);
    this.receiveQueueNameField = new Text(group, SWT.BORDER);
    this.receiveQueueNameField.addListener(SWT.Modify, this);
    this.receiveQueueNameField.setLayoutData(data);
    this.receiveQueueNameField.setFont(font);
    this.receiveQueueNameField.setData(_WIDGET_NAME, WIDGET_RECEIVEQUEUE_NAME);

    this.receiveQueueNameField.setEnabled(false);

    // Field tables and return view classes stay enabled for every service type and buffer type.
    this.fieldTablesLabel = new Label(group, SWT.LEFT);
    this.fieldTablesLabel.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.field.tables.label"));
    this.fieldTablesLabel.setFont(font);
    this.fieldTablesField = new Text(group, SWT.BORDER);
    this.fieldTablesField.addListener(SWT.Modify, this);
    this.fieldTablesField.setLayoutData(data);
    this.fieldTablesField.setFont(font);
    this.fieldTablesField.setData(_WIDGET_NAME, WIDGET_FIELD_TABLES);

    this.returnViewClassesLabel = new Label(group, SWT.LEFT);
    this.returnViewClassesLabel.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.return.view.classes.label"));
    this.returnViewClassesLabel.setFont(font);
    this.returnViewClassesField = new Text(group, SWT.BORDER);
    this.returnViewClassesField.addListener(SWT.Modify, this);
    this.returnViewClassesField.setLayoutData(data);
    this.returnViewClassesField.setFont(font);
    this.returnViewClassesField.setData(_WIDGET_NAME, WIDGET_RETURN_VIEW_CLASSES);

    this.sendViewClassesLabel = new Label(group, SWT.LEFT);
    this.sendViewClassesLabel.setText(TuxedoControlMessages.getString("NewTuxedoControlParamWizardPage.send.view.class.label"));
    this.sendViewClassesLabel.setFont(font);
    this.sendViewClassesLabel.setEnabled(false);
    this.sendViewClassesField = new Text(group, SWT.BORDER);
    this.sendViewClassesField.addListener(SWT.Modify, this);
    this.sendViewClassesField.setLayoutData(data);
    this.sendViewClassesField.setFont(font);
    this.sendViewClassesField.setData(_WIDGET_NAME, WIDGET_SEND_VIEW_CLASSES);

    // Starts disabled because the initial buffer caption is not view, view32 or xctype.
    this.sendViewClassesField.setEnabled(false);
  }

  /**
   * Each text getter returns the widget's current text; an empty field gives an empty string
   * rather than null, and validatePage relies on this when it calls length().
   */
  public String getServiceName() {
    return this.serviceNameField.getText();
  }

  /**
   * Returns the internal constant for the shown caption; for example, the queue caption gives
   * "ServiceType.QUEUE". It would return null only if the combo text were not a key of
   * serviceTypeMap.
   */
  public String getServiceTypeSelection() {
    return this.serviceTypeMap.get(this.serviceTypeList.getText());
  }

  /**
   * Returns the internal buffer constant for the shown caption; for example, the FML32 caption
   * gives "BufferType.FML32".
   */
  public String getBufferTypeSelection() {
    return this.bufferTypeMap.get(this.bufferTypeList.getText());
  }

  public String getSendQueueName() {
    return this.sendQueueNameField.getText();
  }

  public String getReceiveQueueSpace() {
    return this.receiveQueueSpaceField.getText();
  }

  public String getReceiveQueueName() {
    return this.receiveQueueNameField.getText();
  }

  public String getFieldTables() {
    return this.fieldTablesField.getText();
  }

  public String getReturnViewClasses() {
    return this.returnViewClassesField.getText();
  }

  public String getSendViewClasses() {
    return this.sendViewClassesField.getText();
  }

  /**
   * Builds the bean from the current widget values. For a queue, the service name field supplies
   * the send queue space, and only then are the queue names copied. Otherwise only the service
   * name is copied. Send and return view classes and field tables are copied in both cases.
   */
  public GenericControlTemplateBean makeTemplateBean()
  {
    TuxedoControlTemplateBean bean = new TuxedoControlTemplateBean();
    bean.setServiceType(getServiceTypeSelection());
    bean.setBufferType(getBufferTypeSelection());

    // This literal must equal InternalServiceTypes[2], the value mapped from the queue caption, or
    // the queue branch is never taken.
    if (getServiceTypeSelection().equals("ServiceType.QUEUE")) {
      bean.setSendQueueSpace(getServiceName());
      bean.setSendQueueName(getSendQueueName());
      bean.setReceiveQueueSpace(getReceiveQueueSpace());
      bean.setReceiveQueueName(getReceiveQueueName());
    } else {
      bean.setServiceName(getServiceName());
    }
    bean.setSendViewClasses(getSendViewClasses());
    bean.setReturnViewClasses(getReturnViewClasses());
    bean.setFieldTables(getFieldTables());

    return bean;
  }

  /**
   * For a queue, the send pair (service name field as send queue space, plus send queue name) and
   * the receive pair (receive queue space and name) must each be fully filled or fully empty, with
   * at least one pair filled. For example, a filled receive pair with both send fields empty
   * passes. A filled service name with an empty send queue name fails, whatever the receive pair
   * holds. Any other service type needs only a non-empty service name.
   */
  protected boolean validatePage()
  {
    if (getServiceTypeSelection().equals("ServiceType.QUEUE")) {
      if ((getReceiveQueueSpace().length() > 0) && (getReceiveQueueName().length() > 0) && (getServiceName().length() > 0) && (getSendQueueName().length() > 0))
      {
        return true;
      }if ((getReceiveQueueSpace().length() > 0) && (getReceiveQueueName().length() > 0)) {
        if ((getServiceName().length() > 0) && (getSendQueueName().length() > 0)) {
          return true;
        }if ((getServiceName().length() == 0) && (getSendQueueName().length() == 0)) {
          return true;
        }
      }
      // When the send pair is complete, the page is accepted if the receive pair is complete or
      // entirely empty.
      if ((getServiceName().length() > 0) && (getSendQueueName().length() > 0)) {
        if ((getReceiveQueueSpace().length() > 0) && (getReceiveQueueName().length() > 0)) {
          return true;
        }if ((getReceiveQueueSpace().length() == 0) && (getReceiveQueueName().length() == 0)) {
          return true;
        }
      }
      // Reached when both pairs are empty or either pair is half filled.
      return false;
    }

    return getServiceName().length() > 0;
  }
}
