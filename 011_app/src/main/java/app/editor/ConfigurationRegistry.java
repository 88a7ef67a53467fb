package app.editor;

import app.editor.support.PortCandidateProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry for managing {@link NodeConfiguration} instances.
 */
public final class ConfigurationRegistry {

  /**
   * Kept outside the map, so name lookups never return it and it is never listed among the names.
   */
  private final NodeConfiguration defaultConfig = new NodeConfiguration( "DEFAULT" );

  // map of string to generic node configuration
  Map configurations = new HashMap();

  /**
   * This is an unmodifiable view over the live key set, so it reflects later adds and removes. It
   * stays tied to the map instance it was built from.
   */
  Set configurationNames = Collections.unmodifiableSet( configurations.keySet() );

  ConfigurationRegistry() {
  }

  /**
   * Creates a new map describing a generic node configuration.
   * 
   * @return a new <code>Map</code>
   */
  public Map createConfigMap() {
    // A plain HashMap keyed by component interface Class objects, such as NodePainter.class, which
    // is how createConfiguration reads it.
    return new HashMap();
  }

  /**
   * Creates and registers a node configuration with the given name from a
   * <code>Map</code> containing the components for a node.
   * 
   * @param name
   *          The name for the generic node configuration
   * @param components
   *          A <code>Map</code> as created via {@link #createConfigMap}
   */
  public void addConfiguration( String name, Map components ) {
    // Components are copied into fields here, so later changes to the map do not affect the
    // registered configuration.
    NodeConfiguration conf = createConfiguration( name, components );
    // An existing name is replaced. Nodes already holding the old instance keep it until
    // setConfiguration assigns the new one.
    configurations.put( name, conf );
  }

  /**
   * Retrieves the configuration object for the specified node component.
   * 
   * @param configurationName
   *          The name of the {@link NodeConfiguration} from which this method
   *          retrieves the requested component.
   * @param componentKey
   *          The key identifying the node component in the configuration
   *          Map.
   * @return The requested node component. May be <code>null</code>.
   */
  public Object getConfigurationFor( String configurationName, Class componentKey ) {
    // An unknown name yields null here, unlike getConfigurationByName, which throws.
    NodeConfiguration conf = ( NodeConfiguration ) configurations.get( configurationName );
    if ( conf == null )
      return null;

    // Keys are compared by identity with the interface Class, so any other Class object falls
    // through to null.
    if ( componentKey == NodePainter.class ) {
      return conf.painter;
    }
    if ( componentKey == ContainsTest.class ) {
      return conf.containsTest;
    }
    if ( componentKey == IntersectionTest.class ) {
      return conf.intersectionTest;
    }
    if ( componentKey == NodeHotSpotPainter.class ) {
      return conf.hotSpotPainter;
    }
    if ( componentKey == HotSpotHitTest.class ) {
      return conf.hotSpotHitTest;
    }
    if ( componentKey == BoundsChangeHandler.class ) {
      return conf.boundsChangeHandler;
    }
    if ( componentKey == LayerHandler.class ) {
      return conf.layerHandler;
    }
    if ( componentKey == UserDataHandler.class ) {
      return conf.userDataHandler;
    }
    if ( componentKey == UnionRectCalculator.class ) {
      return conf.unionRectCalculator;
    }
    if ( componentKey == MouseInputEditorProvider.class ) {
      return conf.mouseInputEditorProvider;
    }
    if ( componentKey == SizeConstraintProvider.class ) {
      return conf.sizeConstraintProvider;
    }
    if ( componentKey == PortCandidateProvider.class ) {
      return conf.portCandidateProvider;
    }
    if ( componentKey == LabelLayoutHandler.class ) {
      return conf.labelLayoutHandler;
    }
    if ( componentKey == NodeInitializer.class ) {
      return conf.initializer;
    }
    if ( componentKey == SelectionChangeHandler.class ) {
      return conf.selectionChangeHandler;
    }
    if ( componentKey == StateChangeHandler.class ) {
      return conf.stateChangeHandler;
    }
    if ( componentKey == GroupStateHandler.class ) {
      return conf.groupStateHandler;
    }
    return null;
  }

  /**
   * gets the default configuration describing a generic node.
   */
  NodeConfiguration getDefaultConfiguration() {
    return defaultConfig;
  }

  /**
   * Retrieves the {@link NodeConfiguration} with the given name.
   * 
   * @param name
   *          The name of the configuration
   * @return the requested configuration.
   * @throws IllegalArgumentException
   *          if the requested configuration does not exist.
   */
  NodeConfiguration getConfigurationByName( String name ) {
    NodeConfiguration conf = ( NodeConfiguration ) configurations.get( name );
    if ( conf == null ) {
      throw new IllegalArgumentException( "Given configuration for GenericNodeRealizer does not exist: " + "\"" + name + "\"" );
    }
    return conf;
  }

  /**
   * Applies a new configuration to an existing {@link ConfigurableNodeView}
   * instance.
   * 
   * @param node
   *          The node.
   * @param name
   *          The name of the configuration.
   * @see #addConfiguration
   */
  public void setConfiguration( ConfigurableNodeView node, String name ) {
    NodeConfiguration conf = getConfigurationByName( name );
    // This is an identity check: setting the instance a node already holds does not rerun the
    // initializer.
    if ( node.configuration != conf ) {
      node.configuration = conf;
      applyConfiguration( node );
    }
  }

  /**
   * Retrieve the set of configuration names registered in this registry.
   * 
   * @return The set of configuration names.
   */
  public Set getConfigurationNames() {
    return configurationNames;
  }

  /**
   * Removes the configuration identified by the given name.
   * 
   * @param name
   *          The configuration's name.
   */
  public void removeConfiguration( String name ) {
    // Nodes already using the removed configuration keep it. Removing an unknown name does
    // nothing.
    configurations.remove( name );
  }

  /**
   * applies the current configuration to the specified node: runs the
   * configuration's initializer, if any, and updates the node.
   */
  static void applyConfiguration( ConfigurableNodeView node ) {
    // The initializer runs before configurationChanged and repaint, so both see the initialized
    // node.
    NodeInitializer mdp = node.configuration.initializer;
    if ( mdp != null ) {
      mdp.initialize( node );
    }
    node.configurationChanged();
    node.repaint();
  }

  /**
   * Initializes <code>node</code> with the configuration parameters
   * contained in <code>components</code>.
   * 
   * @param node
   *          The node impl to initialize
   * @param name
   *          The name of the configuration
   * @param components
   *          A <code>Map</code> containing configuration objects.
   * @see #createConfigMap
   */
  static void initNode( ConfigurableNodeView node, String name, Map components ) {
    // The configuration is built for this node only and is never registered, so it appears in no
    // name lookup.
    NodeConfiguration conf = createConfiguration( name, components );
    node.configuration = conf;
    applyConfiguration( node );
  }

  /**
   * Assembles a <code>NodeConfiguration</code> instance using the objects
   * contained in <code>components</code>.
   */
  private static NodeConfiguration createConfiguration( String name, Map components ) {
    NodeConfiguration conf = new NodeConfiguration( name );

    // Missing keys leave the field null. A value of the wrong type throws ClassCastException here.
    conf.painter = ( NodePainter ) components.get( NodePainter.class );
    conf.containsTest = ( ContainsTest ) components.get( ContainsTest.class );
    conf.intersectionTest = ( IntersectionTest ) components.get( IntersectionTest.class );
    conf.hotSpotPainter = ( NodeHotSpotPainter ) components.get( NodeHotSpotPainter.class );
    conf.hotSpotHitTest = ( HotSpotHitTest ) components.get( HotSpotHitTest.class );
    conf.boundsChangeHandler = ( BoundsChangeHandler ) components.get( BoundsChangeHandler.class );
    conf.layerHandler = ( LayerHandler ) components.get( LayerHandler.class );
    conf.userDataHandler = ( UserDataHandler ) components.get( UserDataHandler.class );
    conf.unionRectCalculator = ( UnionRectCalculator ) components.get( UnionRectCalculator.class );
    conf.mouseInputEditorProvider = ( MouseInputEditorProvider ) components.get( MouseInputEditorProvider.class );
    conf.sizeConstraintProvider = ( SizeConstraintProvider ) components.get( SizeConstraintProvider.class );
    conf.portCandidateProvider = ( PortCandidateProvider ) components.get( PortCandidateProvider.class );
    conf.labelLayoutHandler = ( LabelLayoutHandler ) components.get( LabelLayoutHandler.class );
    conf.initializer = ( NodeInitializer ) components.get( NodeInitializer.class );
    conf.selectionChangeHandler = ( SelectionChangeHandler ) components.get( SelectionChangeHandler.class );
    conf.stateChangeHandler = ( StateChangeHandler ) components.get( StateChangeHandler.class );
    conf.groupStateHandler = ( GroupStateHandler ) components.get( GroupStateHandler.class );

    return conf;
  }

}
