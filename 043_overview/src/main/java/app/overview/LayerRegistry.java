/*
 * Keeps a name-keyed collection of layers, each a bundle of handler objects stored under their
 * Class keys, plus one built-in default layer. A caller builds a handler map, often starting from
 * defaultHandlers, and passes it to createLayer. After that, getLayerValue reads one handler back
 * by its class, and attachLayer binds a registered layer to a link. The class keys come from
 * static fields in ClassCache, which are loaded on first use and reused afterwards. The default
 * layer is never placed in the map and is reached only through getDefaultLayer.
 */
package app.overview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class LayerRegistry {

    
    /**
     * Read-only live view of the keys of layers, so it follows every createLayer and removeLayer
     * without being rebuilt.
     */
    Set layerNames;
    /**
     * Maps a layer name to its Layer; a second createLayer with the same name replaces the earlier
     * entry.
     */
    Map layers;
    /**
     * Never stored in layers, so getLayerNames, getLayerValue and attachLayer cannot reach it by
     * name.
     */
    private final Layer defaultLayer = new Layer("DEFAULT");

    /**
     * Gives the default layer the two handlers that createLayer insists on.
     */
    private LayerRegistry() {
        defaultLayer.bendHandler = new DefaultBendHandler();
        defaultLayer.pathCalculator = new DefaultPathCalculator();
        layers = new HashMap();
        // The view wraps the key set of this same map, so it must be built after layers is
        // assigned, and layers must not be replaced later.
        layerNames = Collections.unmodifiableSet(layers.keySet());
    }

    
    /**
     * Returns a new map with new handler instances on each call, so a caller can add or replace
     * entries without affecting other layers. It holds exactly the two keys that createLayer
     * checks for, so it passes those checks unchanged.
     */
    public Map defaultHandlers() {
        Map map = new HashMap();
        // Each key is the Class cached in ClassCache; the conditional loads and stores it on first
        // use and reuses it afterwards.
        map.put(
            ClassCache.bendHandlerClass != null ? ClassCache.bendHandlerClass
            : (ClassCache.bendHandlerClass = ClassCache.loadClass("Z.u.ZL")),
            new DefaultBendHandler()
        );
        map.put(
            ClassCache.pathCalculatorClass != null ? ClassCache.pathCalculatorClass
            : (ClassCache.pathCalculatorClass = ClassCache.loadClass("Z.u.u2")),
            new DefaultPathCalculator()
        );
        return map;
    }

    
    /**
     * Reads sixteen slots from handlers by exact Class key. A missing key leaves null in that
     * slot, and a value of the wrong type fails its cast with ClassCastException.
     */
    public void createLayer(String layerName, Map handlers) {
        Layer layer = new Layer(layerName);
        layer.startPoint = (StartPoint)handlers.get(ClassCache.startPointClass != null ? ClassCache.startPointClass : (ClassCache.startPointClass = ClassCache.loadClass("Z.u.J1")));
        layer.endPoint = (EndPoint) handlers.get(ClassCache.endPointClass != null ? ClassCache.endPointClass : (ClassCache.endPointClass = ClassCache.loadClass("Z.u.kO")));
        layer.routeOptions = (RouteOptions)handlers.get(ClassCache.routeOptionsClass != null ? ClassCache.routeOptionsClass : (ClassCache.routeOptionsClass = ClassCache.loadClass("Z.u.Jt")));
        layer.grid = (Grid) handlers.get(ClassCache.gridClass != null ? ClassCache.gridClass : (ClassCache.gridClass = ClassCache.loadClass("Z.u.GF")));
        layer.style = (Style) handlers.get(ClassCache.styleClass != null ? ClassCache.styleClass : (ClassCache.styleClass = ClassCache.loadClass("Z.u.kZ")));
        layer.pathCalculator = (PathCalculator)handlers.get(ClassCache.pathCalculatorClass != null ? ClassCache.pathCalculatorClass : (ClassCache.pathCalculatorClass = ClassCache.loadClass("Z.u.u2")));
        layer.anchor = (Anchor) handlers.get(ClassCache.anchorClass != null ? ClassCache.anchorClass : (ClassCache.anchorClass = ClassCache.loadClass("Z.u.k1")));
        layer.router = (Router) handlers.get(ClassCache.routerClass != null ? ClassCache.routerClass : (ClassCache.routerClass = ClassCache.loadClass("Z.u.J0")));
        layer.geometry = (Geometry) handlers.get(ClassCache.geometryClass != null ? ClassCache.geometryClass : (ClassCache.geometryClass = ClassCache.loadClass("Z.u.uT")));
        layer.spacing = (Spacing) handlers.get(ClassCache.spacingClass != null ? ClassCache.spacingClass : (ClassCache.spacingClass = ClassCache.loadClass("Z.u.GL")));
        layer.bendHandler = (BendHandler)handlers.get(ClassCache.bendHandlerClass != null ? ClassCache.bendHandlerClass : (ClassCache.bendHandlerClass = ClassCache.loadClass("Z.u.ZL")));
        layer.margin = (Margin) handlers.get(ClassCache.marginClass != null ? ClassCache.marginClass : (ClassCache.marginClass = ClassCache.loadClass("Z.u.G1")));
        layer.orientation = (Orientation) handlers.get(ClassCache.orientationClass != null ? ClassCache.orientationClass : (ClassCache.orientationClass = ClassCache.loadClass("Z.u.J9")));
        layer.listener = (Listener) handlers.get(ClassCache.listenerClass != null ? ClassCache.listenerClass : (ClassCache.listenerClass = ClassCache.loadClass("Z.u.k8")));
        layer.bounds = (Bounds) handlers.get(ClassCache.boundsClass != null ? ClassCache.boundsClass : (ClassCache.boundsClass = ClassCache.loadClass("Z.u.Zb")));
        layer.segment = (Segment)handlers.get(ClassCache.segmentClass != null ? ClassCache.segmentClass : (ClassCache.segmentClass = ClassCache.loadClass("Z.u.J")));
        // Both checks run before the put, so a rejected call leaves the registry unchanged. For
        // example, a map from defaultHandlers with its bend handler removed passes the first check
        // and throws at the second.
        if((layer.pathCalculator) == (null)) throw new IllegalArgumentException("Need PathCalculator instance!");
        if((layer.bendHandler) == (null)) throw new IllegalArgumentException("Need BendHandler instance!");
        // An existing layer with the same name is replaced, not merged.
        layers.put(layerName, layer);
    }

    
    /**
     * Returns null in three cases: no layer has that name, the class matches no slot, or the slot
     * was left null at creation. Classes are compared with ==, so a subclass of a slot's class
     * does not match that slot.
     */
    public Object getLayerValue(String layerName, Class handlerClass) {
        Layer layer = (Layer)layers.get(layerName);
        if((layer) == (null)) return null;
        if(handlerClass == (ClassCache.startPointClass != null ? ClassCache.startPointClass : (ClassCache.startPointClass = ClassCache.loadClass("Z.u.J1")))) return layer.startPoint;
        if(handlerClass == (ClassCache.endPointClass != null ? ClassCache.endPointClass : (ClassCache.endPointClass = ClassCache.loadClass("Z.u.kO")))) return layer.endPoint;
        if(handlerClass == (ClassCache.routeOptionsClass != null ? ClassCache.routeOptionsClass : (ClassCache.routeOptionsClass = ClassCache.loadClass("Z.u.Jt")))) return layer.routeOptions;
        if(handlerClass == (ClassCache.gridClass != null ? ClassCache.gridClass : (ClassCache.gridClass = ClassCache.loadClass("Z.u.GF")))) return layer.grid;
        if(handlerClass == (ClassCache.styleClass != null ? ClassCache.styleClass : (ClassCache.styleClass = ClassCache.loadClass("Z.u.kZ")))) return layer.style;
        if(handlerClass == (ClassCache.pathCalculatorClass != null ? ClassCache.pathCalculatorClass : (ClassCache.pathCalculatorClass = ClassCache.loadClass("Z.u.u2")))) return layer.pathCalculator;
        if(handlerClass == (ClassCache.anchorClass != null ? ClassCache.anchorClass : (ClassCache.anchorClass = ClassCache.loadClass("Z.u.k1")))) return layer.anchor;
        if(handlerClass == (ClassCache.routerClass != null ? ClassCache.routerClass : (ClassCache.routerClass = ClassCache.loadClass("Z.u.J0")))) return layer.router;
        if(handlerClass == (ClassCache.geometryClass != null ? ClassCache.geometryClass : (ClassCache.geometryClass = ClassCache.loadClass("Z.u.uT")))) return layer.geometry;
        if(handlerClass == (ClassCache.spacingClass != null ? ClassCache.spacingClass : (ClassCache.spacingClass = ClassCache.loadClass("Z.u.GL")))) return layer.spacing;
        if(handlerClass == (ClassCache.bendHandlerClass != null ? ClassCache.bendHandlerClass : (ClassCache.bendHandlerClass = ClassCache.loadClass("Z.u.ZL")))) return layer.bendHandler;
        if(handlerClass == (ClassCache.marginClass != null ? ClassCache.marginClass : (ClassCache.marginClass = ClassCache.loadClass("Z.u.G1")))) return layer.margin;
        if(handlerClass == (ClassCache.orientationClass != null ? ClassCache.orientationClass : (ClassCache.orientationClass = ClassCache.loadClass("Z.u.J9")))) return layer.orientation;
        if(handlerClass == (ClassCache.listenerClass != null ? ClassCache.listenerClass : (ClassCache.listenerClass = ClassCache.loadClass("Z.u.k8")))) return layer.listener;
        if(handlerClass == (ClassCache.boundsClass != null ? ClassCache.boundsClass : (ClassCache.boundsClass = ClassCache.loadClass("Z.u.Zb")))) return layer.bounds;
        if(handlerClass == (ClassCache.segmentClass != null ? ClassCache.segmentClass : (ClassCache.segmentClass = ClassCache.loadClass("Z.u.J")))) return layer.segment;
        return null;
    }

    
    /**
     * Package-private access to the layer that is kept outside the name map.
     */
    Layer getDefaultLayer() {
        return defaultLayer;
    }

    
    // Assigns the named layer to the link; only a change of layer invalidates the link.
    public void attachLayer(ClassCache link, String layerName) {
        Layer layer = (Layer)layers.get(layerName);
        // An unknown name throws IllegalArgumentException, with no message, before the link is
        // touched.
        if((layer) == (null)) throw new IllegalArgumentException();
        // Compared by identity, so attaching the layer the link already has does nothing: no
        // listener call and no invalidation.
        if(ClassCache.getLayer(link) != (layer)) {
            ClassCache.setLayer(link, layer);
            // The listener runs after setLayer, so it sees the link already bound to the new
            // layer, and it runs before invalidate.
            if(ClassCache.getLayer(link).listener != null) ClassCache.getLayer(link).listener.onAttach(link);
            link.invalidate();
            if(Node.FLAG) throw new IllegalArgumentException();
        }
    }

    
    /**
     * Returns the live read-only view, which changes as layers are created or removed. Its
     * iteration order follows the HashMap and is not stable.
     */
    public Set getLayerNames() {
        return layerNames;
    }

    
    /**
     * Only drops the map entry. An unknown name is ignored, no listener is called and no link is
     * invalidated.
     */
    public void removeLayer(String layerName) {
        layers.remove(layerName);
    }

    /**
     * Package-level constructor that runs the same setup as the private one.
     */
    LayerRegistry(AccessTag nullObject) {
        this();
    }
}
