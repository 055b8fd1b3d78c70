/*
 * Stand-in for the host IDE's control template bean. render() fills the template registered
 * under templateId() and contextId() (extension point com.bea.workshop.controls) with the bean's
 * properties: each ${name} is replaced by the value of getName(), and a line naming a property
 * that is null or empty is left out.
 */
package com.bea.workshop.controls.core.template;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public abstract class GenericControlTemplateBean {

    private static final Pattern PROPERTY = Pattern.compile("\\$\\{(\\w+)\\}");

    private String packageName;
    private String typeName;

    public abstract String contextId();

    public abstract String templateId();

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String render() throws IOException, ReflectiveOperationException {
        StringBuilder out = new StringBuilder();
        for (String line : template().split("\n", -1)) {
            Matcher m = PROPERTY.matcher(line);
            StringBuffer filled = new StringBuffer();
            boolean keep = true;
            while (m.find()) {
                String name = m.group(1);
                Object value = getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(this);
                keep &= value != null && value.toString().length() > 0;
                m.appendReplacement(filled, Matcher.quoteReplacement(String.valueOf(value)));
            }
            if (keep) {
                out.append(m.appendTail(filled)).append('\n');
            }
        }
        return out.toString().replaceAll("\n+$", "\n");
    }

    private String template() throws IOException {
        for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.bea.workshop.controls")) {
            if (e.getName().equals("template") && templateId().equals(e.getAttribute("id")) && contextId().equals(e.getAttribute("contextId"))) {
                try (InputStream in = Platform.getBundle(e.getContributor().getName()).getEntry(e.getAttribute("file")).openStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        throw new IOException("No template " + templateId());
    }
}
