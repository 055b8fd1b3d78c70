/*
 * Stand-in host application: a workbench window whose File menu has New and one Insert action per
 * control registered at com.bea.workshop.controls, played on the class named in the settings. The
 * settings (a properties file named by -Dhost.settings) give the project, class, server home,
 * version, host, port, user and password that HostSetup prepares at start.
 */
package stubs.host;

import com.bea.workshop.controls.core.model.IControlInsertionDelegateContext;
import com.bea.workshop.controls.ui.actions.DefaultControlInsertionDelegate;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.wst.server.core.IRuntime;

public class HostApplication implements IApplication, IPerspectiveFactory {

    public static final String PERSPECTIVE = "stubs.host.perspective";

    public Object start(IApplicationContext context) throws Exception {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("host.settings"))) {
            settings.load(in);
        }
        IJavaProject project = HostSetup.javaProject(settings.getProperty("project"), settings.getProperty("class"), true);
        IRuntime runtime = HostSetup.runtime("Server " + settings.getProperty("version"), settings.getProperty("version"), settings.getProperty("home"));
        HostSetup.server(runtime, settings.getProperty("host"), Integer.parseInt(settings.getProperty("port")),
                settings.getProperty("user"), settings.getProperty("password"));
        HostSetup.target(project.getProject(), runtime);
        return run(new Advisor(project.findType(settings.getProperty("class"))));
    }

    /** Runs the workbench with the advisor until it closes. */
    public static Object run(WorkbenchAdvisor advisor) {
        Display display = PlatformUI.createDisplay();
        try {
            return PlatformUI.createAndRunWorkbench(display, advisor) == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
        } finally {
            display.dispose();
        }
    }

    public void stop() {
    }

    public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(false);
    }

    /** The workbench of the host: File > New, the Insert actions on the target class, Exit. */
    public static class Advisor extends WorkbenchAdvisor {
        private final IType target;

        public Advisor(IType target) {
            this.target = target;
        }

        public String getInitialWindowPerspectiveId() {
            return PERSPECTIVE;
        }

        public boolean preShutdown() {
            try {
                ResourcesPlugin.getWorkspace().save(true, null);
            } catch (CoreException e) {
                Platform.getLog(HostApplication.class).log(e.getStatus());
            }
            return true;
        }

        public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
            configurer.setTitle("Host - " + (target == null ? "" : target.getFullyQualifiedName()));
            return new WorkbenchWindowAdvisor(configurer) {
                public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer bars) {
                    return new ActionBarAdvisor(bars) {
                        protected void fillMenuBar(IMenuManager menuBar) {
                            IWorkbenchWindow window = getActionBarConfigurer().getWindowConfigurer().getWindow();
                            MenuManager file = new MenuManager("&File");
                            IWorkbenchAction newWizard = ActionFactory.NEW.create(window);
                            newWizard.setText("&New...");
                            IWorkbenchAction quit = ActionFactory.QUIT.create(window);
                            register(newWizard);
                            register(quit);
                            file.add(newWizard);
                            for (IConfigurationElement control : Platform.getExtensionRegistry().getConfigurationElementsFor("com.bea.workshop.controls")) {
                                if (control.getName().equals("control")) {
                                    file.add(new InsertAction(control, target));
                                }
                            }
                            file.add(quit);
                            menuBar.add(file);
                        }
                    };
                }
            };
        }
    }

    /** Plays the IDE's insert command: the control's insertion delegate on the target class. */
    public static class InsertAction extends Action implements IControlInsertionDelegateContext {
        private final IConfigurationElement control;
        private final IType target;
        private String controlTypeName;

        public InsertAction(IConfigurationElement control, IType target) {
            super("Insert " + control.getAttribute("label"));
            this.control = control;
            this.target = target;
        }

        public void run() {
            try {
                Object inserted = ((DefaultControlInsertionDelegate) control.createExecutableExtension("insertionDelegate")).insertControl(this);
                if (inserted != null) {
                    MessageDialog.openInformation(null, getText(), "Inserted " + controlTypeName + " into " + target.getFullyQualifiedName());
                }
            } catch (CoreException e) {
                Platform.getLog(HostApplication.class).log(e.getStatus());
            }
        }

        public IType getTargetType() {
            return target;
        }

        public String getControlTypeName() {
            return controlTypeName;
        }

        public void setControlTypeName(String name) {
            controlTypeName = name;
        }
    }
}
