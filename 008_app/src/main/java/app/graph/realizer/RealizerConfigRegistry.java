/*
 * Keeps named RealizerConfig bundles and applies them to node realizers. Callers fill a map keyed
 * by config classes, register it with addConfig, and read one part back with getConfigFor.
 * assignConfig and configureRealizer set a realizer's config and then refresh it: the config's
 * listener is notified, the layout invalidated and the realizer repainted.
 */
package app.graph.realizer;

import app.graph.realizer.hierarchy.HierarchyViewConfig;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigRegistry
{
	/**
	 * Named DEFAULT but never stored in configs, so findConfig("DEFAULT") fails unless a config
	 * with that name is added.
	 */
	private final RealizerConfig defaultConfig = new RealizerConfig( "DEFAULT" );
	Map					  configs	   = new HashMap();
	/**
	 * Live read-only view of the keys of configs, so later additions and removals show through
	 * without rebuilding it.
	 */
	Set					  configNames  = Collections.unmodifiableSet( this.configs.keySet() );

	private RealizerConfigRegistry( )
	{
	}

	/**
	 * Fresh empty map for callers to fill with config parts keyed by their Class objects before
	 * passing it to addConfig.
	 */
	public Map newConfigMap( )
	{
		return new HashMap();
	}

	public void addConfig( String name , Map props )
	{
		RealizerConfig rc = buildConfig( name , props );
		// An existing name is replaced; realizers already holding the old config object keep it
		// until reassigned.
		configs.put( name , rc );
	}

	/**
	 * Picks the part by comparing cfgclass by identity with each known class; an unknown name, an
	 * unlisted class, or a part absent at build time all give null.
	 */
	public Object getConfigFor( String configName , Class cfgclass )
	{
		RealizerConfig rc = ( RealizerConfig )configs.get( configName );
		if ( rc == null )
			return null;

		if ( cfgclass == NodeModelConfig.class )
			return rc.nodeModel;
		if ( cfgclass == ShapeConfig.class )
			return rc.shape;
		if ( cfgclass == FillConfig.class )
			return rc.fill;
		if ( cfgclass == BorderStyleConfig.class )
			return rc.borderStyle;
		if ( cfgclass == FontConfig.class )
			return rc.font;
		if ( cfgclass == LabelPlacementConfig.class )
			return rc.labelPlacement;
		if ( cfgclass == NodeLabelConfig.class )
			return rc.nodeLabel;
		if ( cfgclass == DecorationConfig.class )
			return rc.decoration;
		if ( cfgclass == TextConfig.class )
			return rc.text;
		if ( cfgclass == SizeConfig.class )
			return rc.size;
		if ( cfgclass == PositionConfig.class )
			return rc.position;
		if ( cfgclass == HierarchyViewConfig.class )
			return rc.hierarchy;
		if ( cfgclass == ProxyConfig.class )
			return rc.proxy;
		if ( cfgclass == RealizerListener.class )
			return rc.listener;
		if ( cfgclass == ViewConfig.class )
			return rc.view;
		if ( cfgclass == ImageConfig.class )
			return rc.image;
		if ( cfgclass == ExtraConfig.class )
			return rc.extra;
		return null;
	}

	RealizerConfig getDefaultConfig( )
	{
		return defaultConfig;
	}

	/**
	 * Unlike getConfigFor, an unknown name throws IllegalArgumentException instead of returning
	 * null.
	 */
	RealizerConfig findConfig( String configName )
	{
		RealizerConfig config = ( RealizerConfig )configs.get( configName );
		if ( config == null )
			throw new IllegalArgumentException(
					"Given configuration for GenericNodeRealizer does not exist: \""
							+ configName + "\"" );
		return config;
	}

	public void assignConfig( NodeRealizer realizer , String configName )
	{
		RealizerConfig config = findConfig( configName );
		// Reassigning the same config object skips the listener call, layout invalidation and
		// repaint.
		if ( realizer.config != config )
		{
			realizer.config = config;
			refreshRealizer( realizer );
		}
	}

	public Set getConfigNames( )
	{
		return configNames;
	}

	public void removeConfig( String configName )
	{
		configs.remove( configName );
	}

	/**
	 * realizer.config must already be set; the listener runs before layout is invalidated and the
	 * realizer repainted.
	 */
	static void refreshRealizer( NodeRealizer realizer )
	{
		RealizerListener listener = realizer.config.listener;
		if ( listener != null )
			listener.realizerConfigured( realizer );

		realizer.invalidateLayout();
		realizer.repaint();
	}

	/**
	 * The built config is not put into configs, so getConfigNames does not list it and findConfig
	 * cannot find it.
	 */
	static void configureRealizer( NodeRealizer realizer , String configName ,
			Map attrs )
	{
		realizer.config = buildConfig( configName , attrs );
		refreshRealizer( realizer );
	}

	/**
	 * Each part is looked up with its Class as key; a missing key leaves that part null, and a
	 * value of the wrong type fails with ClassCastException.
	 */
	private static RealizerConfig buildConfig( String configName , Map attrs )
	{
		RealizerConfig rc = new RealizerConfig( configName );
		rc.nodeModel = ( NodeModelConfig )attrs.get( NodeModelConfig.class );
		rc.shape = ( ShapeConfig )attrs.get( ShapeConfig.class );
		rc.fill = ( FillConfig )attrs.get( FillConfig.class );
		rc.borderStyle = ( BorderStyleConfig )attrs.get( BorderStyleConfig.class );
		rc.font = ( FontConfig )attrs.get( FontConfig.class );
		rc.labelPlacement = ( LabelPlacementConfig )attrs.get( LabelPlacementConfig.class );
		rc.nodeLabel = ( NodeLabelConfig )attrs.get( NodeLabelConfig.class );
		rc.decoration = ( DecorationConfig )attrs.get( DecorationConfig.class );
		rc.text = ( TextConfig )attrs.get( TextConfig.class );
		rc.size = ( SizeConfig )attrs.get( SizeConfig.class );
		rc.position = ( PositionConfig )attrs.get( PositionConfig.class );
		rc.hierarchy = ( HierarchyViewConfig )attrs.get( HierarchyViewConfig.class );
		rc.proxy = ( ProxyConfig )attrs.get( ProxyConfig.class );
		rc.listener = ( RealizerListener )attrs.get( RealizerListener.class );
		rc.view = ( ViewConfig )attrs.get( ViewConfig.class );
		rc.image = ( ImageConfig )attrs.get( ImageConfig.class );
		rc.extra = ( ExtraConfig )attrs.get( ExtraConfig.class );
		return rc;
	}
}
