/*
 * Keeps named view settings, each built from a map of service instances keyed by their interface
 * class. register fills a ViewSettings from that map, and lookup gives back one service by aspect
 * name and interface class. attach binds the named settings to a view, installs its cache if it
 * has one, and refreshes the view. createTypeMap gives a starter map with the two services that
 * register requires.
 */
package app.magnifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ViewRegistry{
	private final ViewSettings defaultSettings = new ViewSettings("DEFAULT");
	Map registry;
	/**
	 * Read-only live view of the registered names; it follows later register and unregister calls.
	 */
	Set keys;
	
	/**
	 * Each known interface class is read from the map; any service the map lacks leaves its field
	 * null.
	 */
	public void register(String name, Map serviceMap){
		ViewSettings vs = new ViewSettings(name);
		vs.viewLayer = ((ViewLayer) serviceMap.get(ViewLayer.class));
		vs.zoomLevel = ((ZoomLevel) serviceMap.get(ZoomLevel.class));
		vs.viewAnchor = ((ViewAnchor) serviceMap.get(ViewAnchor.class));
		vs.viewBorder = ((ViewBorder) serviceMap.get(ViewBorder.class));
		vs.viewShape = ((ViewShape) serviceMap.get(ViewShape.class));
		vs.pathCalculator = ((PathCalculator) serviceMap.get(PathCalculator.class));
		vs.viewRenderer = ((ViewRenderer) serviceMap.get(ViewRenderer.class));
		vs.viewCanvas = ((ViewCanvas) serviceMap.get(ViewCanvas.class));
		vs.viewOverlay = ((ViewOverlay) serviceMap.get(ViewOverlay.class));
		
		vs.viewHandle = ((ViewHandle) serviceMap.get(ViewHandle.class));
		vs.bendHandler = ((BendHandler) serviceMap.get(BendHandler.class));
		vs.viewAnimator = ((ViewAnimator) serviceMap.get(ViewAnimator.class));
		vs.viewRoute = ((ViewRoute) serviceMap.get(ViewRoute.class));
		vs.viewCache = ((ViewCache) serviceMap.get(ViewCache.class));
		vs.viewPalette = ((ViewPalette) serviceMap.get(ViewPalette.class));
		vs.viewClipper = ((ViewClipper) serviceMap.get(ViewClipper.class));
		// PathCalculator and BendHandler are required; their absence throws before the registry is
		// changed.
		if(vs.pathCalculator == null){
			throw new IllegalArgumentException("Need PathCalculator instance!");
		}
		if(vs.bendHandler == null){
			throw new IllegalArgumentException("Need BendHandler instance!");
		}
		// Registering an existing name replaces its settings.
		registry.put(name, vs);
	}
	
	/**
	 * Returns null for an unknown aspect, an unsupported interface, or a service left unset in
	 * register.
	 */
	public Object lookup(String aspect, Class serviceInterface){
		ViewSettings vs = (ViewSettings) registry.get(aspect);
	    if (vs == null) return null;
	    if (serviceInterface == ViewLayer.class) return vs.viewLayer;
	    if (serviceInterface == ZoomLevel.class) return vs.zoomLevel;
	    if (serviceInterface == ViewAnchor.class) return vs.viewAnchor;
	    if (serviceInterface == ViewBorder.class) return vs.viewBorder;
	    if (serviceInterface == ViewShape.class) return vs.viewShape;
	    if (serviceInterface == PathCalculator.class) return vs.pathCalculator;
	    if (serviceInterface == ViewRenderer.class) return vs.viewRenderer;
	    if (serviceInterface == ViewCanvas.class) return vs.viewCanvas;
	    if (serviceInterface == ViewOverlay.class) return vs.viewOverlay;
	    
	    if (serviceInterface == ViewHandle.class) return vs.viewHandle;
	    if (serviceInterface == BendHandler.class) return vs.bendHandler;
	    if (serviceInterface == ViewAnimator.class) return vs.viewAnimator;
	    if (serviceInterface == ViewRoute.class) return vs.viewRoute;
	    if (serviceInterface == ViewCache.class) return vs.viewCache;
	    if (serviceInterface == ViewPalette.class) return vs.viewPalette;
	    if (serviceInterface == ViewClipper.class) return vs.viewClipper;
	    return null;
	}
	
	/**
	 * Throws IllegalArgumentException for an unregistered name.
	 */
	public void attach(ClassRefs view, String viewSettings){
		ViewSettings vs = (ViewSettings) registry.get(viewSettings);
	    if (vs == null){
	      throw new IllegalArgumentException();
	    }
	    // Attaching the same settings again skips the cache install and the view update.
	    if (ClassRefs.settingsOf(view) == vs) return;
	    ClassRefs.setSettings(view, vs);
	    // The cache is installed only after the new settings are set on the view, so install sees
	    // them.
	    if (ClassRefs.settingsOf(view).viewCache != null){
	      ClassRefs.settingsOf(view).viewCache.install(view);
	    }
	    view.updateView();
	}
	
	public Set keySet(){
		return this.keys;
	}
	
	public void unregister(String name){
		registry.remove(name);
	}
	
	ViewRegistry(){
	    this.defaultSettings.bendHandler = new DefaultBendHandler();
	    this.defaultSettings.pathCalculator = new DefaultPathCalculator();
	    this.registry = new HashMap();
	    // Built over the map's key set, so keys needs no update when the registry changes.
	    this.keys = Collections.unmodifiableSet(registry.keySet());
	}
	
	ViewSettings getDefaultSettings(){
		return defaultSettings;
	}
	
	/**
	 * Fresh instances on each call; callers can add more services before passing the map to
	 * register.
	 */
	public Map createTypeMap(){
		Map m = new HashMap();
		    m.put(BendHandler.class, new DefaultBendHandler());
		    m.put(PathCalculator.class, new DefaultPathCalculator());
		    return m;
	}
}
