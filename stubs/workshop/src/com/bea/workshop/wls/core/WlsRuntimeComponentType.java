/* Stand-in for the host IDE's server runtime component type (declared in this bundle's plugin.xml). */
package com.bea.workshop.wls.core;

public final class WlsRuntimeComponentType {
    public static final String ID = "com.bea.wls";
    public static final String VERSION_9_2 = "9.2";
    public static final String VERSION_10_0 = "10.0";
}
