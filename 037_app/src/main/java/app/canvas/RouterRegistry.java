package app.canvas;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** A collection of named routers, from which routers can be
 * created and referenced.
 */
public final class RouterRegistry {
    /**
     * Kept outside settingsByName, so lookup, apply and getNames never see "DEFAULT" unless it is
     * also bound by name.
     */
    private final RouterSettings defaultSettings;
    Map settingsByName;
    Set names;

    /** Instantiates a RouterRegistry with a default router-settings instance
     * named "DEFAULT".
     */
    RouterRegistry() {
        this.defaultSettings = new RouterSettings("DEFAULT");
        this.defaultSettings.bendHandler = new DefaultBendHandler();
        this.defaultSettings.pathCalculator = new DefaultPathCalculator();
        
        settingsByName = new HashMap();
        // A live read-only view of the keys: it reflects later binds and unregisters, and mutating
        // it through getNames throws UnsupportedOperationException.
        names = Collections.unmodifiableSet(settingsByName.keySet());
    }
    
    /** Returns a new Map binding the BendHandler and PathCalculator interfaces
     * to their default implementations.
     * @return A Map instance containing all vital RouterSettings bindings.
     */
    public Map defaultBindings() {
        // Each call builds fresh instances in a mutable map, which callers may extend before
        // passing it to bindSettings.
        Map ret = new HashMap();
        ret.put(BendHandler.class, new DefaultBendHandler());
        ret.put(PathCalculator.class, new DefaultPathCalculator());
        return ret;
    }
    
    /** Creates a new RouterSettings under the given name.
     * @param name The name for the router settings.
     * @param interfaces A Map from interfaces Class to implementor instance.
     *
     * @throws IllegalArgumentException if the supplied Map doesn't contain
     * a PathCalculator or a BendHandler implementation.
     */
    public void bindSettings(String name, Map interfaces) {
        RouterSettings settings = new RouterSettings(name);

        try {
            // Keys are matched by Class equality. An absent key leaves the field null, and a value
            // of the wrong type throws ClassCastException.
            settings.nodeCostModel = (NodeCostModel)interfaces.get(NodeCostModel.class);
            settings.obstacleMap = (ObstacleMap)interfaces.get(ObstacleMap.class);
            settings.connectorLayer = (ConnectorLayer)interfaces.get(ConnectorLayer.class);
            settings.portSet = (PortSet)interfaces.get(PortSet.class);
            settings.nodeBuilder = (NodeBuilder)interfaces.get(NodeBuilder.class);
            settings.pathCalculator = (PathCalculator)interfaces.get(PathCalculator.class);
            settings.edgeCost = (EdgeCost)interfaces.get(EdgeCost.class);
            settings.gridLayout = (GridLayout)interfaces.get(GridLayout.class);
            settings.routeStore = (RouteStore)interfaces.get(RouteStore.class);
            settings.labelPlacer = (LabelPlacer)interfaces.get(LabelPlacer.class);
            settings.bendHandler = (BendHandler)interfaces.get(BendHandler.class);
            settings.routeCalculator = (RouteCalculator)interfaces.get(RouteCalculator.class);
            settings.textStyle = (TextStyle)interfaces.get(TextStyle.class);
            settings.shapeLayer = (ShapeLayer)interfaces.get(ShapeLayer.class);
            settings.arrowStyle = (ArrowStyle)interfaces.get(ArrowStyle.class);
            settings.handleCreator = (HandleCreator)interfaces.get(HandleCreator.class);
            // Only PathCalculator and BendHandler are required; every other field may stay null.
            if (settings.pathCalculator == null)
                throw new IllegalArgumentException("Need PathCalculator instance!");
            if (settings.bendHandler == null) 
                throw new IllegalArgumentException("Need BendHandler instance!");
        }
        catch(IllegalArgumentException anE) {
            throw anE;
        }
        
        // Reached only after both checks pass, so a rejected bind leaves any earlier entry intact.
        // Binding an existing name replaces its settings.
        settingsByName.put(name, settings);
    }
    
    /** Retrieves the specified interface for the given router name. The interface
     * is specified as the desired Class.
     * @param routerName The router settings name to retrieve.
     * @param intf The type of the desired interface, e.g. BendHandler.class.
     *
     * @return An implementation of the given interface in the specified router-settings,
     *         null if router is not defined.
     */
    public Object lookup(String routerName, Class intf) {
        // Null is returned for an unknown name, an unlisted interface or an unbound optional
        // field, and callers cannot tell these apart. Interfaces match by identity, so an
        // implementing class will not match.
        RouterSettings what = (RouterSettings)settingsByName.get(routerName);
        try {
            if (what == null) return null;
            
            if (intf == NodeCostModel.class) 
                return what.nodeCostModel;
            else 
            if (intf == ObstacleMap.class)
                return what.obstacleMap;
            else
            if (intf == ConnectorLayer.class)
                return what.connectorLayer;
            else
            if (intf == PortSet.class)
                return what.portSet;
            else
            if (intf == NodeBuilder.class)
                return what.nodeBuilder;
            else
            if (intf == PathCalculator.class)
                return what.pathCalculator;
            else
            if (intf == EdgeCost.class)
                return what.edgeCost;
            else
            if (intf == GridLayout.class)
                return what.gridLayout;
            else 
            if (intf == RouteStore.class)
                return what.routeStore;
            else 
            if (intf == LabelPlacer.class)
                return what.labelPlacer;
            else 
            if (intf == BendHandler.class)
                return what.bendHandler;
            else 
            if (intf == RouteCalculator.class)
                return what.routeCalculator;
            else 
            if (intf == TextStyle.class)
                return what.textStyle;
            else 
            if (intf == ShapeLayer.class)
                return what.shapeLayer;
            else 
            if (intf == ArrowStyle.class)
                return what.arrowStyle;
            else 
            if (intf == HandleCreator.class)
                return what.handleCreator;
            else
                return null;
        }
        catch(IllegalArgumentException anE) {
            throw anE;
        }
    }
    
    RouterSettings getDefaultSettings() {
        return defaultSettings;
    }
    
    /** Attaches the specified GraphView to the given router. This method
     * will attach the appropriate ShapeLayer instance.
     * @param graphView The GraphView to attach to the router, must not be null.
     * @param router The name of the router to get attached.
     *
     * @throws IllegalArgumentException if no router of that name is registered.
     */
    public void apply(ClassCache graphView, String router) {
        RouterSettings toSet = (RouterSettings)settingsByName.get(router);
        try {
            if (toSet == null) throw new IllegalArgumentException();
            
            // Applying the settings the view already has is a no-op: no reattach and no reset.
            if (ClassCache.settingsOf(graphView) != toSet) {
                try {
                    // The settings are installed first, so the shape layer attached below comes
                    // from the new settings.
                    ClassCache.setSettings(graphView, toSet);
                    if (ClassCache.settingsOf(graphView).shapeLayer != null) 
                        ClassCache.settingsOf(graphView).shapeLayer.attach(graphView);
                }
                catch(IllegalArgumentException anE) {
                    throw anE;
                }
                // Reset runs only after the new shape layer is attached.
                graphView.reset();
            }
        }
        catch(IllegalArgumentException anE) {
            throw anE;
        }
    }
    
    /** Returns all names as an Set instance.
     * @return The set containing all routersettings names.
     */
    public Set getNames() {
        return names;
    }
    
    /** Removes the named RouterSettings instance.
     * @param name The name of the instance to kill.
     */
    public void unregister(String name) {
        // Removing an unknown name does nothing. The name also disappears from getNames.
        settingsByName.remove(name);
    }
}
