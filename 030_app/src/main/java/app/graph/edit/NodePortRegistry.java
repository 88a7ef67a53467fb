/*
 * Keeps named port configurations, each built from a map keyed by port class, and either installs
 * one by name on a Canvas or looks up a single port of one by its class. portNames is a read-only
 * view over the keys of portConfigs, so configurations added or removed later show up in it at
 * once.
 */
package app.graph.edit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final public class NodePortRegistry
{
    final Map   portConfigs;
    final Set   portNames;
    final PortConfig defaultConfig;
    
    NodePortRegistry()
    {
        portConfigs = new HashMap();
        portNames = Collections.unmodifiableSet( portConfigs.keySet() );
        // The default configuration is never put into portConfigs, so it is not listed by
        // getConfigNames and cannot be reached through applyConfig or getPort by name.
        defaultConfig = new PortConfig( "DEFAULT" );
    }

    public Map createMap()
    {
        return new HashMap();
    }
    
    /**
     * Port classes missing from the map leave their field null, and adding a name that already
     * exists replaces the earlier configuration.
     */
    public void addConfig( String name, Map ports )
    {
        PortConfig pc = new PortConfig(name);
		pc.styleStrategy = (StyleStrategy)ports.get(
		(StyleStrategy.class));
		pc.outPort = (NodeOutPort)ports.get(
		(NodeOutPort.class));
		pc.socket = (NodeSocket)ports.get(
		(NodeSocket.class));
		pc.labelPort = (NodeLabelPort)ports.get(
		(NodeLabelPort.class));
		pc.stylePort = (NodeStylePort)ports.get(
		(NodeStylePort.class));
		pc.dataPort = (NodeDataPort)ports.get(
		(NodeDataPort.class));
		pc.tagPort = (NodeTagPort)ports.get(
		(NodeTagPort.class));
		portConfigs.put( name, pc );
    }
    
    public void removeConfig( String name )
    {
        portConfigs.remove( name );
    }
    
    public Set  getConfigNames()
    {
        return this.portNames;
    }

    public void applyConfig( Canvas ctx, String name )
    {
        PortConfig config = (PortConfig) portConfigs.get(name);
        
        // An unknown name fails with an exception instead of leaving the canvas unchanged.
        if( config == null )
           throw new IllegalArgumentException("NodePort configuration does not exist: \"" + name +"\"");

        if(ctx.portConfig != config)
        {
            ctx.portConfig = config;
        }
    }

    public Object getPort(final String configName, final Class portType )
    {
        final PortConfig config = (PortConfig) portConfigs.get(configName);
        
        if(config == null)
        { 
           return null;
        }
        else 
        {
            // The port type is compared by identity with each known class, so a subclass or
            // superclass of one returns null, as does an unknown configuration name.
            Class check =  (StyleStrategy.class);                 
            if(portType == check ) return config.styleStrategy;
            
            check =  (NodeOutPort.class);        
            if(portType == check ) return config.outPort;
            
            check =  (NodeSocket.class);   
            if(portType == check ) return config.socket;
            
            check =  (NodeLabelPort.class);       
            if(portType == check ) return config.labelPort;
            
            check =  (NodeStylePort.class);      
            if(portType == check ) return config.stylePort;
            
            check =  (NodeDataPort.class);       
            if(portType == check ) return config.dataPort;
            
            check =  (NodeTagPort.class);        
            if(portType == check ) return config.tagPort;
        }
        
        return null;
    }

    PortConfig getDefaultConfig() {
        return defaultConfig;
    }
    
}
