/*
 * Keeps named RealizerConfig bundles, each built from a map whose keys are config classes and
 * whose values are the matching config objects. register builds a bundle and stores it under its
 * name, and getByType reads one part back by class. setRealizer attaches a registered bundle to a
 * NodeData and refreshes the node. Refreshing runs the bundle's ConfigHandler, clears the node's
 * cache and then fires its change event.
 */
package diagram.style;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A factory which can be used to create configurations for the
 * GenericNodeRealizer class. A configuration is registered
 * via register(String, Map) as follows:
 * Map config = factory.newMap();
 * config.put( forClass, styleInstance );
 * ...
 */
public final class GenericNodeRealizerFactory {

	public Map newMap() {
		return new HashMap();
	}

	/**
	 * Register a new realizer instance. This instance may be set as realizer
	 * with setRealizer().
	 */
	public void register( String name, Map realizerConfig ) {
		// Registering an existing name replaces the old bundle.
		RealizerConfig r = createRealizer( name, realizerConfig );
		realizers.put( name, r );
	}

	public Object getByType( String name, Class clazz ) {
		// Unknown names and unsupported classes both yield null; classes are compared by identity,
		// so a subclass key matches nothing.
		RealizerConfig config = (RealizerConfig)realizers.get( name );
		if( config == null ) {
			return null;
		}
		if( clazz == ShapeConfig.class ) {
			return config.shape;
		}
		if( clazz == LabelConfig.class ) {
			return config.label;
		}
		if( clazz == TextConfig.class ) {
			return config.text;
		}
		if( clazz == BorderConfig.class ) {
			return config.border;
		}
		if( clazz == FillConfig.class ) {
			return config.fill;
		}
		if( clazz == ColorConfig.class ) {
			return config.color;
		}
		if( clazz == ContainerConfig.class ) {
			return config.container;
		}
		if( clazz == ProxyConfig.class ) {
			return config.proxy;
		}
		if( clazz == GroupConfig.class ) {
			return config.group;
		}
		if( clazz == PortConfig.class ) {
			return config.port;
		}
		if( clazz == ArrowConfig.class ) {
			return config.arrow;
		}
		if( clazz == diagram.style.config.StyleConfig.class ) {
			return config.style;
		}
		if( clazz == LayoutConfig.class ) {
			return config.layout;
		}
		if( clazz == ConfigHandler.class ) {
			return config.handler;
		}
		if( clazz == SizeConfig.class ) {
			return config.size;
		}
		if( clazz == ViewConfig.class ) {
			return config.view;
		}
		if( clazz == ExtraConfig.class ) {
			return config.extra;
		}
		return null;
	}

	/**
	 * The default bundle is not stored in realizers, so get and getByType do not find it under its
	 * name unless it is registered.
	 */
	RealizerConfig getDefault() {
		return defaultRealizer;
	}

	/**
	* Returns a Realizer instance installed with register().
	* @throws IllegalArgumentException If given name is unknown
	*/
	RealizerConfig get( String name ) {
		RealizerConfig ret = (RealizerConfig)realizers.get( name );
		if( ret == null ) {
			throw new IllegalArgumentException(
				"Given configuration for GenericNodeRealizer does " +
				"not exist: \"" + name + "\"" );
		}
		return ret;
	}

	/**
	 * Uninstalls a realizer previously registered with register().
	 */
	public void unregister( String name ) {
		// Unknown names are ignored.
		realizers.remove( name );
	}

	public Set getNames() {
		return realizerNames;
	}

	public void setRealizer( NodeData node, String name ) {
		RealizerConfig realizer = get( name );
		// The bundles are compared by reference: re-registering a name creates a new bundle, so
		// the next setRealizer with that name refreshes the node again.
		if( node.realizerConfig != realizer ) {
			node.realizerConfig = realizer;
			refreshNode( node );
		}
	}
	static void refreshNode( NodeData node ) {
		// A node whose bundle has no handler is still cleared and notified.
		ConfigHandler handler = node.realizerConfig.handler;
		if( handler != null ) {
			handler.refresh( node );
		}
		node.clearCache();
		node.fireChanged();
	}
	static void assignRealizer( NodeData node, String name, Map config ) {
		// The bundle built here is attached to this node only and is not added to realizers.
		node.realizerConfig = createRealizer( name, config );
		refreshNode( node );
	}
	private static RealizerConfig createRealizer( String name, Map config ) {
		RealizerConfig r = new RealizerConfig( name );

		// A missing key leaves its field null; a value of another type under a key throws
		// ClassCastException.
		r.shape = (ShapeConfig)config.get( ShapeConfig.class );
		r.label = (LabelConfig)config.get( LabelConfig.class );
		r.text = (TextConfig)config.get( TextConfig.class );
		r.border = (BorderConfig)config.get( BorderConfig.class );
		r.fill = (FillConfig)config.get( FillConfig.class );
		r.color = (ColorConfig)config.get( ColorConfig.class );
		r.container = (ContainerConfig)config.get( ContainerConfig.class );
		r.proxy = (ProxyConfig)config.get( ProxyConfig.class );
		r.group = (GroupConfig)config.get( GroupConfig.class );
		r.port = (PortConfig)config.get( PortConfig.class );
		r.arrow = (ArrowConfig)config.get( ArrowConfig.class );
		r.style = (diagram.style.config.StyleConfig)config.get( diagram.style.config.StyleConfig.class );
		r.layout = (LayoutConfig)config.get( LayoutConfig.class );
		r.handler = (ConfigHandler)config.get( ConfigHandler.class );
		r.size = (SizeConfig)config.get( SizeConfig.class );
		r.view = (ViewConfig)config.get( ViewConfig.class );
		r.extra = (ExtraConfig)config.get( ExtraConfig.class );

		return r;
	}

	private GenericNodeRealizerFactory() {
		defaultRealizer = new RealizerConfig( "DEFAULT" );
		realizers = new HashMap();
		// The set is a live read-only view of the keys, so it follows later register and
		// unregister calls.
		realizerNames = Collections.unmodifiableSet( realizers.keySet() );
	}

	Map realizers;
	private final RealizerConfig defaultRealizer;
	Set realizerNames;
}
