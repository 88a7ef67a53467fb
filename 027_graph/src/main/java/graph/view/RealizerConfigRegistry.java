package graph.view;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manages {@link RealizerConfig} instances.
 */
public final class RealizerConfigRegistry {
  
  /**
   * The default configuration.
   */
  private final RealizerConfig defaultConfig
  = new RealizerConfig( "DEFAULT" );
  
  /**
   * A map from configuration name to configuration.
   */
  Map configs = new HashMap();
  
    /**
     * The set of configuration names.
     */
  Set configNames = Collections.unmodifiableSet( configs.keySet() );
  
  /**
   * Instances are created only within this package.
   */
  RealizerConfigRegistry() {
    //empty constructor
  }
  
  /**
   * Creates a new, empty map from configuration part types to configuration parts.
   * @return the new map
   */
  public Map newMap()
  {
    // Returns a fresh, empty map on each call. The caller fills it with part class to part entries
    // for register.
    return new HashMap();
  }
  
    /**
     * Stores the given map of configuration parts under the specified <code>name</code>.
     * @param name the name for the configuration
     * @param leafElementToModel the map from part type to part
     * @see RealizerConfig
     */
  public void register( String name, Map leafElementToModel )
  {
    // Registering an existing name replaces its entry with a new instance. Realizers that already
    // hold the old instance keep it until applyConfig is called again. Parts missing from the map
    // stay null.
    RealizerConfig config = createConfig( name, leafElementToModel );
    configs.put( name, config );
  }
  
  /**
   * Returns the part of the given type in the configuration stored under the
   * specified name, or <code>null</code> if there is none.
   * @param modelName the name
   * @param elementType the type of the part
   * @return the part instance
   * @see #register(String,Map)
   */
  public Object getByType( String modelName, Class elementType )
      {
    // Returns null for an unknown name, for a type not listed below, or for a part that was never
    // supplied.
    RealizerConfig config = (RealizerConfig)configs.get(modelName);
    if( config == null )
    {
      return null;
    }
    if( elementType == y9.class )
    {
      return config.painter;
    }
    else if( elementType == rM.class )
    {
      return config.containsTest;
    }
    else if( elementType == ye.class )
    {
      return config.intersectionTest;
    }
    else if( elementType == O.class )
    {
      return config.hotSpotPainter;
    }
    else if( elementType == bC.class )
    {
      return config.hotSpotHitTest;
    }
    else if( elementType == bh.class )
    {
      return config.boundsChangedHandler;
    }
    else if( elementType == lg.class )
    {
      return config.unionRectCalculator;
    }
    else if( elementType == Ql.class )
    {
      return config.editorProvider;
    }
    else if( elementType == Nu.class )
    {
      return config.portCandidateProvider;
    }
    else if( elementType == aA.class )
    {
      return config.userDataHandler;
    }
    else if( elementType == yi.class )
    {
      return config.layerHandler;
    }
    else if( elementType == graph.view.T.P.class )
    {
      return config.groupBoundsCalculator;
    }
    else if( elementType == rJ.class )
    {
      return config.sizeConstraintProvider;
    }
    else if( elementType == NS.class )
    {
      return config.configChangeHandler;
    }
    else if( elementType == yl.class )
    {
      return config.labelLayoutHandler;
    }
    else if( elementType == rq.class )
    {
      return config.insetsProvider;
    }
    else if( elementType == Q4.class )
    {
      return config.stateHandler;
    }
    else {
      return null;
    }
  }
  
  /**
   * The default configuration is not stored in configs. It is not found by name, not listed in
   * getConfigNames, and not removed by unregister.
   */
  RealizerConfig getDefaultConfig()
  {
    return defaultConfig;
  }
  
  /**
   * Unlike getByType, an unknown name throws IllegalArgumentException instead of returning null.
   */
  RealizerConfig getConfig( String configName )
      {
    RealizerConfig config = (RealizerConfig)configs.get(configName);
    if( config == null )
    {
      throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + configName + "\"" );
    }
    return config;
  }
  
  /**
   * Applies the given configuration to the given realizer.
   * @param realizer the realizer
   * @param configName the name of the configuration
   */
  public void applyConfig( ConfigurableRealizer realizer, String configName )
  {
    RealizerConfig config = getConfig( configName );
    // The comparison is by identity, so applying the same instance again skips the refresh. After
    // a re-register the instance is new, so the refresh runs.
    if( realizer.config != config )
    {
      realizer.config = config;
      refreshNode( realizer );
    }
  }
  
    /**
     * Returns the names of all registered {@link RealizerConfig} instances.
     * @see #applyConfig(ConfigurableRealizer,String)
     * @see #register(String,Map)
     */
  public Set getConfigNames()
  {
    // The set is a read-only live view of the keys, so it reflects later register and unregister
    // calls.
    return configNames;
  }
  
    /**
     * Removes the configuration for the given name.
     * @param modelName the name
     */
  public void unregister( String modelName )
  {
    // Realizers already using this configuration keep their reference.
    configs.remove( modelName );
  }
  
  /**
   * Refresh the given realizer, because the configuration has changed.
   * @param realizer the realizer
   */
  static void refreshNode( ConfigurableRealizer realizer )
  {
    // The change handler runs first, then configurationChanged, then repaint, so the repaint sees
    // both updates.
    NS propMap = realizer.config.configChangeHandler;
    if( propMap != null )
    {
      propMap.apply( realizer );
    }
    realizer.configurationChanged();
    realizer.repaint();
  }
  
  static void setConfigFrom( ConfigurableRealizer realizer, String configName, Map leafElementToModel )
      {
    // The configuration is created for this realizer only, is never stored in the registry, and
    // always triggers a refresh.
    realizer.config = createConfig( configName, leafElementToModel );
    refreshNode( realizer );
  }
  
  /**
   * Each part is looked up by its class key and cast to that type, so a value of the wrong type
   * throws ClassCastException. Absent keys leave fields null and extra keys are ignored.
   */
  private static RealizerConfig createConfig( String confName, Map leafElementToModel )
  {
    RealizerConfig config = new RealizerConfig( confName );
    config.painter = (y9)leafElementToModel.get( y9.class );
    config.containsTest = (rM)leafElementToModel.get( rM.class );
    config.intersectionTest = (ye)leafElementToModel.get( ye.class );
    config.hotSpotPainter = (O)leafElementToModel.get( O.class );
    config.hotSpotHitTest = (bC)leafElementToModel.get( bC.class );
    config.boundsChangedHandler = (bh)leafElementToModel.get( bh.class );
    config.unionRectCalculator = (lg)leafElementToModel.get( lg.class );
    config.editorProvider = (Ql)leafElementToModel.get( Ql.class );
    config.portCandidateProvider = (Nu)leafElementToModel.get( Nu.class );
    config.userDataHandler = (aA)leafElementToModel.get( aA.class );
    config.layerHandler = (yi)leafElementToModel.get( yi.class );
    config.groupBoundsCalculator = (graph.view.T.P)leafElementToModel.get( graph.view.T.P.class );
    config.sizeConstraintProvider = (rJ)leafElementToModel.get( rJ.class );
    config.configChangeHandler = (NS)leafElementToModel.get( NS.class );
    config.labelLayoutHandler = (yl)leafElementToModel.get( yl.class );
    config.insetsProvider = (rq)leafElementToModel.get( rq.class );
    config.stateHandler = (Q4)leafElementToModel.get( Q4.class );
    return config;
  }
}
