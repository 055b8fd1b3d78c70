/*
 * Stand-in host application, set-up part: the Java project with the control facet, the server
 * runtime (its home folder) and the server (host, port, user, password) that the plug-in works with.
 */
package stubs.host;

import com.bea.workshop.wls.core.server.internal.WeblogicServer;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;

public final class HostSetup {

    public static final String FACET = "com.bea.tuxedo.control";

    /** The Java project (source folder src) holding the class, made when missing, with the facet installed when asked. */
    public static IJavaProject javaProject(String name, String className, boolean facet) throws CoreException {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        if (!project.exists()) {
            project.create(null);
            project.open(null);
            IProjectDescription description = project.getDescription();
            description.setNatureIds(new String[] { JavaCore.NATURE_ID });
            project.setDescription(description, null);
            project.getFolder("src").create(true, true, null);
            IJavaProject javaProject = JavaCore.create(project);
            javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFullPath().append("src")) },
                    project.getFullPath().append("bin"), null);
        }
        project.open(null);
        int dot = className.lastIndexOf('.');
        IFolder folder = project.getFolder(new Path("src").append(className.substring(0, dot + 1).replace('.', '/')));
        for (int i = 2; i <= folder.getProjectRelativePath().segmentCount(); i++) {
            IFolder parent = project.getFolder(folder.getProjectRelativePath().uptoSegment(i));
            if (!parent.exists()) {
                parent.create(true, true, null);
            }
        }
        String simpleName = className.substring(dot + 1);
        if (!folder.getFile(simpleName + ".java").exists()) {
            String source = (dot < 0 ? "" : "package " + className.substring(0, dot) + ";\n\n") + "public class " + simpleName + " {\n}\n";
            folder.getFile(simpleName + ".java").create(new ByteArrayInputStream(source.getBytes()), true, null);
        }
        IFacetedProject faceted = ProjectFacetsManager.create(project, true, null);
        if (facet && !faceted.hasProjectFacet(ProjectFacetsManager.getProjectFacet(FACET))) {
            faceted.installProjectFacet(ProjectFacetsManager.getProjectFacet(FACET).getDefaultVersion(), null, null);
        }
        return JavaCore.create(project);
    }

    /** The server runtime of the given version (9.2 or 10.0) and home folder. */
    public static IRuntime runtime(String name, String version, String home) throws CoreException {
        IRuntime runtime = ServerCore.findRuntime(name);
        IRuntimeWorkingCopy copy = runtime != null ? runtime.createWorkingCopy()
                : ServerCore.findRuntimeType("com.bea.wlw.runtime." + version.replace(".", "")).createRuntime(name, null);
        copy.setName(name);
        copy.setLocation(new Path(new java.io.File(home).getAbsolutePath()));
        return copy.save(true, null);
    }

    /** The server of the runtime, connecting to host and port with user and password. */
    public static IServer server(IRuntime runtime, String host, int port, String user, String password) throws CoreException {
        String name = runtime.getName() + " server";
        IServer server = ServerCore.findServer(name);
        IServerWorkingCopy copy = server != null ? server.createWorkingCopy()
                : ServerCore.findServerType(runtime.getRuntimeType().getId().replace("runtime", "server")).createServer(name, null, runtime, null);
        copy.setName(name);
        copy.setHost(host);
        ((WeblogicServer) copy.loadAdapter(WeblogicServer.class, null)).setConnection(port, user, password);
        return copy.save(true, null);
    }

    /** Makes the runtime the project's primary runtime. */
    public static void target(IProject project, IRuntime runtime) throws CoreException {
        IFacetedProject faceted = ProjectFacetsManager.create(project);
        org.eclipse.wst.common.project.facet.core.runtime.IRuntime facetRuntime = RuntimeManager.getRuntime(runtime.getName());
        faceted.addTargetedRuntime(facetRuntime, null);
        faceted.setPrimaryRuntime(facetRuntime, null);
    }
}
