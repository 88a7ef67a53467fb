/*
 * Keeps named realizer configurations and resolves their parts by class. Each configuration is a
 * RealizerConfig built from a map that is keyed by realizer class; it is stored under its name and
 * looked up by name, either part by part through getConfigurationForType or whole when
 * setConfiguration gives it to a NodeRealizer. Giving a realizer a configuration configures the
 * optional move handler first, then signals configurationChanged, then repaints.
 */
package graph.ports;

import graph.ports.util.UtilityRealizer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigRegistry
{
	/**
	 * Never placed in configs, so name lookups and getConfigurationNames do not see it.
	 */
	private final RealizerConfig defaultConfig = new RealizerConfig( "DEFAULT" );

	Map configs = new HashMap();
	/**
	 * A read-only view over the keys of configs, so later additions and removals show through it.
	 */
	Set configNames = Collections.unmodifiableSet( configs.keySet() );

	ConfigRegistry( )
	{
	}


	/**
	 * Returns an empty map for callers to fill with realizer class keys and instance values before
	 * passing it to addConfiguration.
	 */
	public Map createMap()
	{
		return new HashMap();
	}

	/**
	 * Adding a name again replaces the stored entry. Realizers that already hold the old object
	 * keep it until setConfiguration is called again.
	 */
	public void addConfiguration( String configName, Map configMap )
	{
		RealizerConfig config = createConfiguration( configName, configMap );
		configs.put( configName, config );
	}

	/**
	 * Returns null for an unknown name, an unlisted type, or a part missing from the source map.
	 * Types are compared with ==, so a subclass of a listed class does not match.
	 */
	public Object getConfigurationForType( String configName, Class type )
	{
		RealizerConfig config = (RealizerConfig) configs.get( configName );

		if( config == null )
			return null;

		if( type == ShapeRealizer.class ) return config.shapeRealizer;
		if( type == ImageRealizer.class ) return config.imageRealizer;
		if( type == LabelRealizer.class ) return config.labelRealizer;
		if( type == ProxyRealizer.class ) return config.proxyRealizer;
		if( type == RoundRectRealizer.class ) return config.roundRectRealizer;
		if( type == TriangleRealizer.class ) return config.triangleRealizer;
		if( type == DiamondRealizer.class ) return config.diamondRealizer;
		if( type == ArcRealizer.class ) return config.arcRealizer;
		if( type == PolyLineRealizer.class ) return config.polyLineRealizer;
		if( type == GroupRealizer.class ) return config.groupRealizer;
		if( type == SvgRealizer.class ) return config.svgRealizer;
		if( type == UtilityRealizer.class ) return config.utilityRealizer;
		if( type == SplineRealizer.class ) return config.splineRealizer;
		if( type == NodeMoveHandler.class ) return config.moveHandler;
		if( type == EdgeLabelRealizer.class ) return config.edgeLabelRealizer;
		if( type == ImageNodeRealizer.class ) return config.imageNodeRealizer;
		if( type == NodeTypeRealizer.class ) return config.nodeTypeRealizer;
		return null;
	}


	RealizerConfig getDefaultConfiguration()
	{
		return defaultConfig;
	}


	/**
	 * Unlike getConfigurationForType, an unknown name throws an exception here instead of
	 * returning null.
	 */
	RealizerConfig findConfiguration( String configName )
	{
		RealizerConfig config = (RealizerConfig) configs.get( configName );
		if( config == null )
		{
			throw new IllegalArgumentException(
				"Given configuration for GenericNodeRealizer does not exist: \"" + configName + "\"" );
		}
		return config;
	}

	public void setConfiguration( NodeRealizer realizer, String configName )
	{
		RealizerConfig config = findConfiguration( configName );

		// Compares identity. Setting the same object again skips the reapply and the repaint, but
		// a name that was re-added yields a new object, which is applied.
		if( realizer.configuration != config )
		{
			realizer.configuration = config;
			applyConfiguration( realizer );
		}
	}

	public Set getConfigurationNames()
	{
		return configNames;
	}

	public void removeConfiguration( String configName )
	{
		configs.remove( configName );
	}

	/**
	 * realizer.configuration must be non-null, or the first dereference fails.
	 */
	static void applyConfiguration( NodeRealizer realizer )
	{
		NodeMoveHandler moveHandler = realizer.configuration.moveHandler;
		if( moveHandler != null )
		{
			moveHandler.configure( realizer );
		}

		realizer.configurationChanged();

		realizer.repaint();
	}


	/**
	 * The configuration made here is not stored in configs. Each call builds a new object, so it
	 * is always applied.
	 */
	static void applyNewConfiguration( NodeRealizer realizer, String configName, Map configMap )
	{
		realizer.configuration = createConfiguration( configName, configMap );
		applyConfiguration( realizer );
	}


	/**
	 * Keys missing from configMap leave their fields null. A value of the wrong class under a key
	 * raises ClassCastException. Only the values are copied out, so later edits to the map do not
	 * change the config.
	 */
	private static RealizerConfig createConfiguration( String configName, Map configMap )
	{
		RealizerConfig config = new RealizerConfig( configName );

		config.shapeRealizer = (ShapeRealizer) configMap.get( ShapeRealizer.class );
		config.imageRealizer = (ImageRealizer) configMap.get( ImageRealizer.class );
		config.labelRealizer = (LabelRealizer) configMap.get( LabelRealizer.class );
		config.proxyRealizer = (ProxyRealizer) configMap.get( ProxyRealizer.class );
		config.roundRectRealizer = (RoundRectRealizer) configMap.get( RoundRectRealizer.class );
		config.triangleRealizer = (TriangleRealizer) configMap.get( TriangleRealizer.class );
		config.diamondRealizer = (DiamondRealizer) configMap.get( DiamondRealizer.class );
		config.arcRealizer = (ArcRealizer) configMap.get( ArcRealizer.class );
		config.polyLineRealizer = (PolyLineRealizer) configMap.get( PolyLineRealizer.class );
		config.groupRealizer = (GroupRealizer) configMap.get( GroupRealizer.class );
		config.svgRealizer = (SvgRealizer) configMap.get( SvgRealizer.class );
		config.utilityRealizer = (UtilityRealizer) configMap.get( UtilityRealizer.class );
		config.splineRealizer = (SplineRealizer) configMap.get( SplineRealizer.class );
		config.moveHandler = (NodeMoveHandler) configMap.get( NodeMoveHandler.class );
		config.edgeLabelRealizer = (EdgeLabelRealizer) configMap.get( EdgeLabelRealizer.class );
		config.imageNodeRealizer = (ImageNodeRealizer) configMap.get( ImageNodeRealizer.class );
		config.nodeTypeRealizer = (NodeTypeRealizer) configMap.get( NodeTypeRealizer.class );

		return config;
	}
}
