/*
 * Keeps named node port configurations, each bundling seven component objects taken by class key
 * from a caller-filled map. register replaces any entry with the same name, applyConfiguration
 * assigns a registered entry to a port and rejects unknown names, and getConfiguration returns one
 * component of an entry by its class.
 */
package app.diagram;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NodePortConfigRegistry 
{

    final Map configurations;
    final Set configurationNames;
    final PortConfiguration defaultConfiguration;

    private NodePortConfigRegistry()
    {
        configurations = new HashMap();
        // A read-only view of the map's key set, so it reflects later register and unregister
        // calls without being rebuilt.
        configurationNames = Collections.unmodifiableSet(configurations.keySet());
        // The default entry is not stored in the map, so it is absent from the names and
        // applyConfiguration cannot select it by name unless one is registered as DEFAULT.
        defaultConfiguration = new PortConfiguration("DEFAULT");
    }

    public Map createConfigurationMap()
    {
        // Returns a fresh empty map for callers to fill and pass to register.
        return new HashMap();
    }

    public void register(String name, Map contextMap)
    {
        PortConfiguration entry = new PortConfiguration(name);
        // A class key missing from the map leaves that component null; keys of other classes are
        // ignored.
        entry.iuComponent = (IU)contextMap.get(IU.class);
        entry.vfComponent = (vF)contextMap.get(vF.class);
        entry.hsComponent = (Hs)contextMap.get(Hs.class);
        entry.baComponent = (ba)contextMap.get(ba.class);
        entry.c5Component = (c5)contextMap.get(c5.class);
        entry.zlComponent = (zl)contextMap.get(zl.class);
        entry.f6Component = (f6)contextMap.get(f6.class);
        // A ports already holding an earlier entry of this name keeps that old object, since ports
        // store the entry reference itself.
        configurations.put(name, entry);
    }

    public void unregister(String name)
    {
        configurations.remove(name);
    }

    public Set getConfigurationNames()
    {
        return configurationNames;
    }

    public void applyConfiguration(NodePort nodePort, String name)
    {
        PortConfiguration configuration = (PortConfiguration)configurations.get(name);
        if(configuration == null)
            throw new IllegalArgumentException((new StringBuffer()).append("NodePort configuration does not exist: \"").append(name).append("\"").toString());
        // Compares references, so the port only switches when it holds a different entry object.
        if(nodePort.configuration != configuration)
            nodePort.configuration = configuration;
    }

    public Object getConfiguration(String name, Class type)
    {
        PortConfiguration configuration = (PortConfiguration)configurations.get(name);
        if(configuration == null)
            return null;
        if(type == IU.class)
            return configuration.iuComponent;
        if(type == vF.class)
            return configuration.vfComponent;
        if(type == Hs.class)
            return configuration.hsComponent;
        if(type == ba.class)
            return configuration.baComponent;
        if(type == c5.class)
            return configuration.c5Component;
        if(type == zl.class)
            return configuration.zlComponent;
        if(type == f6.class)
            return configuration.f6Component;
        // Null comes back for an unknown name, for an unlisted class, or for a component that was
        // null when registered.
        return null;
    }

    PortConfiguration getDefaultConfiguration()
    {
        return defaultConfiguration;
    }

    /**
     * The RegistryAccess argument is not read.
     */
    NodePortConfigRegistry(RegistryAccess markParam1)
    {
        this();
    }
}
