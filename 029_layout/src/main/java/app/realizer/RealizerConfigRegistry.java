package app.realizer;

import app.realizer.support.Bounds;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * The RealizerConfigRegistry holds many RealizerConfigs which can be individually
 * set for nodes.
 *
 *
 */
public final class RealizerConfigRegistry
{
	/**
	 * Kept outside the map, so it is not listed in getConfigNames and is not found by
	 * getConfig("DEFAULT").
	 */
	private final RealizerConfig defaultConfig = new RealizerConfig( "DEFAULT" );
	Map configs = new HashMap();
	/**
	 * A live read-only view of the keys: it reflects later register and unregister calls, and
	 * writing through it throws.
	 */
	Set configNames = Collections.unmodifiableSet( configs.keySet() );

	/**
	 * Empty registry, with no named configuration.
	 */
	private RealizerConfigRegistry()
	{
	}

	/**
	 * Returns a new, empty map that can be filled and passed to {@link #register(String, Map)}.
	 */
	public Map newMap()
	{
		return new HashMap();
	}

	/**
	 * Registers a configuration under given name.
	 *
	 * @param name    The name for the configuration.
	 * @param config  Map from the implemented classes to their implementations.
	 */
	public void register( final String name, final Map config )
	{
		// Reusing a name replaces the entry. Nodes already set to the old configuration keep that
		// object until set again.
		final RealizerConfig c = createConfig( name, config );
		configs.put( name, c );
	}

	/**
	 * Returns the implementation of the requested class in the named configuration,
	 * or <code>null</code> if there is none.
	 */
	public Object lookup( final String name, final Class requestClass )
	{
		final RealizerConfig config = (RealizerConfig) configs.get( name );
		if( config == null )
		{
			return null;
		}

		// Matches by exact class identity, so a subclass or any class not listed here yields null,
		// just as an unknown name does.
		if( requestClass == Layout.class )
		{
			return config.layout;
		}
		else if( requestClass == ViewSettings.class )
		{
			return config.viewSettings;
		}
		else if( requestClass == Listener.class )
		{
			return config.listener;
		}
		else if( requestClass == Decorator.class )
		{
			return config.decorator;
		}
		else if( requestClass == Renderer.class )
		{
			return config.renderer;
		}
		else if( requestClass == Model.class )
		{
			return config.model;
		}
		else if( requestClass == Handler.class )
		{
			return config.handler;
		}
		else if( requestClass == PortRealizer.class )
		{
			return config.portRealizer;
		}
		else if( requestClass == ModelBase.class )
		{
			return config.modelBase;
		}
		else if( requestClass == Tracker.class )
		{
			return config.tracker;
		}
		else if( requestClass == EdgeRealizer.class )
		{
			return config.edgeRealizer;
		}
		else if( requestClass == Bounds.class )
		{
			return config.bounds;
		}
		else if( requestClass == NodeRealizer.class )
		{
			return config.nodeRealizer;
		}
		else if( requestClass == Realizer.class )
		{
			return config.realizer;
		}
		else if( requestClass == Style.class )
		{
			return config.style;
		}
		else if( requestClass == Shape.class )
		{
			return config.shape;
		}
		else if( requestClass == Annotation.class )
		{
			return config.annotation;
		}
		return null;
	}

	RealizerConfig getDefaultConfig()
	{
		return defaultConfig;
	}

	/**
	 * Unlike lookup, an unknown name is an error, not null.
	 */
	RealizerConfig getConfig( final String name )
	{
		final RealizerConfig config = (RealizerConfig) configs.get( name );
		if( config == null )
		{
			throw new IllegalArgumentException( "Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"" );
		}
		return config;
	}

	/**
	 * Sets the configuration that determines the look and behavior of the given GenericNode instance.
	 *
	 * @param realizer the <code>GenericNode</code> to be configured.
	 * @param name     the name of the configuration that will be used to configure the given <code>GenericNode</code>.
	 * @see #getConfigNames()
	 */
	public void setConfiguration( final GenericNode realizer, final String name )
	{
		final RealizerConfig config = getConfig( name );
		// Only a different configuration object triggers apply. Re-registering a name creates a
		// new object, so setting that name again re-applies it.
		if( realizer.configuration != config )
		{
			realizer.configuration = config;
			apply( realizer );
		}
	}

	/**
	 * Returns all valid configuration names.
	 *
	 * @return an unmodifiable set of all valid configuration names.
	 * @see #setConfiguration(app.realizer.GenericNode, String)
	 */
	public Set getConfigNames()
	{
		return configNames;
	}

	/**
	 * Removes a configuration from the list of candidates.
	 *
	 * @param name    The name of the configuration
	 */
	public void unregister( final String name )
	{
		// Nodes already using this configuration keep their reference; only later lookups by this
		// name fail.
		configs.remove( name );
	}

	/**
	 * The realizer is initialized before updateState and notifyChanged, so the recomputed state
	 * and listeners both see the initialized node. A null realizer entry just skips
	 * initialization.
	 */
	static void apply( final GenericNode realizer )
	{
		final Realizer r = realizer.configuration.realizer;
		if( r != null )
		{
			r.initialize( realizer );
		}
		realizer.updateState();
		realizer.notifyChanged();
	}

	static void configure( final GenericNode realizer, final String key, final Map config )
	{
		// Builds a private configuration that is never put in the registry map.
		realizer.configuration = createConfig( key, config );
		apply( realizer );
	}

	/**
	 * A key absent from the map leaves its field null. A value of the wrong type fails here with
	 * ClassCastException rather than at lookup time.
	 */
	private static RealizerConfig createConfig( final String key, final Map config )
	{
		final RealizerConfig c = new RealizerConfig( key );
		c.layout = (Layout) config.get( Layout.class );
		c.viewSettings = (ViewSettings) config.get( ViewSettings.class );
		c.listener = (Listener) config.get( Listener.class );
		c.decorator = (Decorator) config.get( Decorator.class );
		c.renderer = (Renderer) config.get( Renderer.class );
		c.model = (Model) config.get( Model.class );
		c.handler = (Handler) config.get( Handler.class );
		c.portRealizer = (PortRealizer) config.get( PortRealizer.class );
		c.modelBase = (ModelBase) config.get( ModelBase.class );
		c.tracker = (Tracker) config.get( Tracker.class );
		c.edgeRealizer = (EdgeRealizer) config.get( EdgeRealizer.class );
		c.bounds = (Bounds) config.get( Bounds.class );
		c.nodeRealizer = (NodeRealizer) config.get( NodeRealizer.class );
		c.realizer = (Realizer) config.get( Realizer.class );
		c.style = (Style) config.get( Style.class );
		c.shape = (Shape) config.get( Shape.class );
		c.annotation = (Annotation) config.get( Annotation.class );
		return c;
	}

	/**
	 * Produces an empty registry; the access argument is not kept.
	 */
	RealizerConfigRegistry( final RegistryAccess access )
	{
		this();
	}
}
