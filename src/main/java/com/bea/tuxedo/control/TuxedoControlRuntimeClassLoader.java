package com.bea.tuxedo.control;

import com.bea.workshop.common.util.logging.LoggingService;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;

/**
 * Traverse manifest classpaths in order to setup class loading.
 * <p>A {@link java.net.URLClassLoader} whose URLs also include the
 * entries of the manifest classpaths of its jars.</p>
 */
public class TuxedoControlRuntimeClassLoader extends URLClassLoader
{
	/** Tuxedo Control runtime component. */ 
    private final IRuntimeComponent _component;
    
    /**
     * Create a new class loader for a runtime component.
     *
     * @param urls URLs to add to loader
     * @param parent Parent class loader.
     * @param component Runtime component the loader belongs to.
     */
    public TuxedoControlRuntimeClassLoader(
            final URL[] urls, final ClassLoader parent,
            final IRuntimeComponent component)
    {
        super(urls, parent);

        _component = component;
		System.out.println("TuxedoControlRuntimeClassloader ctor");
    }

    /**
     * Get the Tuxedo Control runtime component for which the class loader was initially
     * created.
     *
     * @return Tuxedo Control runtime component for which the class loader was initially created.
     */
    public IRuntimeComponent getRuntimeComponent()
    {
		System.out.println("TuxedoControlRuntimeClassloader getRuntimeComponent"); 
        return _component;
    }

    /**
     * Add the registered URLs and the URLs added via the manifest classpath
     * of these urls
     *
     * @return Array of URLs.
     */
    @Override
    public URL[] getURLs()
    {
        System.out.println("TuxedoControlRuntimeClassloader getURLs"); 
        // Entries are keyed by URL string, so a jar reached twice is kept once. The linked map
        // keeps first-seen order, with each registered URL ahead of the jars its manifest pulls
        // in.
        final Map<String, URL> expandedURLs = new LinkedHashMap<String, URL>();
        for (URL url : super.getURLs())
        {
            expandedURLs.put(url.toString(), url);
            // Expansion is depth-first. If a.jar lists "b.jar c.jar", the result is a.jar, b.jar,
            // b.jar's own entries, then c.jar.
            recursiveAddManifestClasspath(urlToFile(url), expandedURLs);
        }

        return expandedURLs.values()
            .toArray(new URL[ expandedURLs.size() ]);
    }

    /**
     * Get the jar file from a <code>url</code>.
     *
     * @param url Jar URL.
     * @return File object.
     */
    private File urlToFile(final URL url)
    {
        File f;

        try
        {
            f = new File(url.toURI());
        }
        catch (URISyntaxException e)
        {
            // Falls back to the raw path when the URL is not a valid URI, for example one with
            // unescaped spaces.
            f = new File(url.getPath());
        }

        return f;
    }
    
    /**
     * Convert a file to a URL
     *
     * @param f File.
     * @return URL to corresponding to file.
     * @throws MalformedURLException If the file corresponds to a bad URL.
     */
    private URL fileToURL(final File f)
        throws MalformedURLException
    {
        return f.toURL();
    }
    
    /**
     * Check if a <code>jar</code> that has a manifest classpath.
     * <p>
     * If so,
     * add its entries to the list, and recursively process the entries.
     * </p>
     *
     * @param f The current JAR to process (if appropriate).
     * @param manifestJars The list all the collected jars found.
     */
    private void recursiveAddManifestClasspath(final File f, Map<String, URL> manifestJars)
    {
        // Directories and missing files have no manifest and add nothing.
        if (!f.isFile())
        {
            return;
        }

        JarFile jar = null;

        try
        {
            jar = new JarFile(f);

            final Manifest mf = jar.getManifest();
            if (mf == null)
            {
                return;
            }

            final String classpath = mf.getMainAttributes().getValue(
                Attributes.Name.CLASS_PATH );

            if (classpath == null)
            {
                return;
            }

            final File parent = f.getParentFile();

            // Class-Path entries are separated by spaces. Repeated spaces leave empty strings,
            // which the length check drops.
            for ( String path : classpath.split( " " ) )
            {
                if ( path.length() != 0 )
                {
                    // Entries are relative to the directory of the jar that lists them. Entries
                    // that do not exist are skipped.
                    final File file = new File( parent, path );
                    if ( file.exists() )
                    {
                        final URL url = fileToURL( file );
                        String urlStr = url.toString();

                        // Checking before recursing stops endless recursion when two jars name
                        // each other.
                        if ( !manifestJars.containsKey( urlStr ) )
                        {
                            manifestJars.put( urlStr, url );
                            recursiveAddManifestClasspath( file, manifestJars );
                        }
                    }
                }
            }
        }
        catch (IOException ioe)
        {
            // A read failure is logged, and this jar adds no further entries. URLs already
            // collected stay.
            LoggingService.logException(Tuxedo_ControlPlugin.getDefault(), ioe);
        }
        finally
        {
            // Runs on the early returns as well, so the jar is closed whenever it was opened.
            if (jar != null)
            {
                try
                {
                    jar.close();
                }
                catch (IOException ioe)
                {
                    LoggingService.logException(Tuxedo_ControlPlugin.getDefault(), ioe);
                }
            }
        }
    }
}
