/*
 * Keeps named RouteConfiguration objects in a map and hands them to edges. register fills a
 * configuration from a map whose keys are Class objects, lookup returns one of its components by
 * Class, and attach installs a configuration on a RoutedEdge. Each Class key is loaded on first
 * use through RoutedEdge.loadClass and cached in a static field of RoutedEdge, so later calls
 * reuse the same object. The configuration built in the constructor is kept outside the map and is
 * reached only through getDefaults.
 */
package app.routing;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RouterRegistry {

  /**
   * Maps each registered name to its RouteConfiguration; starts empty.
   */
  Map registry;

  /**
   * Read-only live view of the registry keys, so it reflects later register and unregister calls
   * without being rebuilt.
   */
  Set names;

  /**
   * Never put into registry, so attach and lookup do not see it; registering the name DEFAULT
   * creates a separate configuration.
   */
  private final RouteConfiguration defaultSettings = new RouteConfiguration("DEFAULT");

  RouterRegistry() {
    DefaultBendHandler eBowHandler = new DefaultBendHandler();
    DefaultPathCalculator defaultPathCalculator = new DefaultPathCalculator();
    // Only these two slots are assigned here; no other component of the default configuration is
    // set.
    defaultSettings.bendHandler = eBowHandler;
    defaultSettings.pathCalculator = defaultPathCalculator;
    registry = new HashMap();
    names = Collections.unmodifiableSet(registry.keySet());
  }

  /**
   * Returns a new map holding the two entries register requires: a DefaultBendHandler under the
   * class whose value fills bendHandler, and a DefaultPathCalculator under the class whose value
   * fills pathCalculator. So register(name, buildDefaults()) passes both checks.
   */
  public Map buildDefaults() {
    Map defaults = new HashMap();
    defaults.put((RoutedEdge.diClass == null ? (RoutedEdge.diClass = RoutedEdge.loadClass("q.M.di")) : RoutedEdge.diClass), new DefaultBendHandler());
    defaults.put((RoutedEdge.icClass == null ? (RoutedEdge.icClass = RoutedEdge.loadClass("q.M.Ic")) : RoutedEdge.icClass), new DefaultPathCalculator());
    return defaults;
  }

  /**
   * Register the provided defaults under the given name.
   */
  public void register(String name, Map defaults) {
    // Each slot takes the value stored under its Class key, or null when the key is absent; a
    // value of the wrong type throws ClassCastException here, before anything is stored.
    RouteConfiguration settings = new RouteConfiguration(name);
    settings.sVComponent = (sV) defaults.get((RoutedEdge.sVClass == null ? (RoutedEdge.sVClass = RoutedEdge.loadClass("q.M.sV")) : RoutedEdge.sVClass)); 
    settings.uxComponent = (Ux) defaults.get((RoutedEdge.uxClass == null ? (RoutedEdge.uxClass = RoutedEdge.loadClass("q.M.Ux")) : RoutedEdge.uxClass)); 
    settings.e2Component = (E2) defaults.get((RoutedEdge.e2Class == null ? (RoutedEdge.e2Class = RoutedEdge.loadClass("q.M.E2")) : RoutedEdge.e2Class)); 
    settings.yYComponent = (yY) defaults.get((RoutedEdge.yYClass == null ? (RoutedEdge.yYClass = RoutedEdge.loadClass("q.M.yY")) : RoutedEdge.yYClass)); 
    settings.phComponent = (Ph) defaults.get((RoutedEdge.phClass == null ? (RoutedEdge.phClass = RoutedEdge.loadClass("q.M.Ph")) : RoutedEdge.phClass)); 
    settings.pathCalculator = (Ic) defaults.get((RoutedEdge.icClass == null ? (RoutedEdge.icClass = RoutedEdge.loadClass("q.M.Ic")) : RoutedEdge.icClass)); 
    settings.iyComponent = (Iy) defaults.get((RoutedEdge.iyClass == null ? (RoutedEdge.iyClass = RoutedEdge.loadClass("q.M.Iy")) : RoutedEdge.iyClass)); 
    settings.prComponent = (Pr) defaults.get((RoutedEdge.prClass == null ? (RoutedEdge.prClass = RoutedEdge.loadClass("q.M.Pr")) : RoutedEdge.prClass)); 
    settings.xqComponent = (xq) defaults.get((RoutedEdge.xqClass == null ? (RoutedEdge.xqClass = RoutedEdge.loadClass("q.M.xq")) : RoutedEdge.xqClass)); 
    settings.d5Component = (D5) defaults.get((RoutedEdge.d5Class == null ? (RoutedEdge.d5Class = RoutedEdge.loadClass("q.M.D5")) : RoutedEdge.d5Class)); 
    settings.bendHandler = (di) defaults.get((RoutedEdge.diClass == null ? (RoutedEdge.diClass = RoutedEdge.loadClass("q.M.di")) : RoutedEdge.diClass)); 
    settings.doComponent = (DO) defaults.get((RoutedEdge.doClass == null ? (RoutedEdge.doClass = RoutedEdge.loadClass("q.M.DO")) : RoutedEdge.doClass)); 
    settings.yXComponent = (yX) defaults.get((RoutedEdge.yXClass == null ? (RoutedEdge.yXClass = RoutedEdge.loadClass("q.M.yX")) : RoutedEdge.yXClass)); 
    settings.dbComponent = (DB) defaults.get((RoutedEdge.dbClass == null ? (RoutedEdge.dbClass = RoutedEdge.loadClass("q.M.DB")) : RoutedEdge.dbClass)); 
    settings.qrComponent = (QR) defaults.get((RoutedEdge.qrClass == null ? (RoutedEdge.qrClass = RoutedEdge.loadClass("q.M.QR")) : RoutedEdge.qrClass)); 
    settings.pmComponent = (PM) defaults.get((RoutedEdge.pmClass == null ? (RoutedEdge.pmClass = RoutedEdge.loadClass("q.M.PM")) : RoutedEdge.pmClass)); 
    // The checks run after all slots are filled and before the put, so a rejected map leaves the
    // registry unchanged; registering an existing name replaces its configuration.
    if(settings.pathCalculator == null) throw new IllegalArgumentException("Need PathCalculator instance!");
    if(settings.bendHandler == null) throw new IllegalArgumentException("Need BendHandler instance!");
    registry.put(name, settings);
  }

  public Object lookup(String name, Class jeneralnoaznacheniePoiska) {
    // An unknown name yields null before the class is examined.
    RouteConfiguration set = (RouteConfiguration) registry.get(name);
    if(set == null) return null;
    // Keys are matched by identity against the cached Class objects, one slot per class; a Class
    // that matches none of them falls through to null.
    if(jeneralnoaznacheniePoiska == (RoutedEdge.sVClass == null ? (RoutedEdge.sVClass = RoutedEdge.loadClass("q.M.sV")) : RoutedEdge.sVClass)) return set.sVComponent; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.uxClass == null ? (RoutedEdge.uxClass = RoutedEdge.loadClass("q.M.Ux")) : RoutedEdge.uxClass)) return set.uxComponent; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.e2Class == null ? (RoutedEdge.e2Class = RoutedEdge.loadClass("q.M.E2")) : RoutedEdge.e2Class)) return set.e2Component; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.yYClass == null ? (RoutedEdge.yYClass = RoutedEdge.loadClass("q.M.yY")) : RoutedEdge.yYClass)) return set.yYComponent; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.phClass == null ? (RoutedEdge.phClass = RoutedEdge.loadClass("q.M.Ph")) : RoutedEdge.phClass)) return set.phComponent; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.icClass == null ? (RoutedEdge.icClass = RoutedEdge.loadClass("q.M.Ic")) : RoutedEdge.icClass)) return set.pathCalculator; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.iyClass == null ? (RoutedEdge.iyClass = RoutedEdge.loadClass("q.M.Iy")) : RoutedEdge.iyClass)) return set.iyComponent; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.prClass == null ? (RoutedEdge.prClass = RoutedEdge.loadClass("q.M.Pr")) : RoutedEdge.prClass)) return set.prComponent; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.xqClass == null ? (RoutedEdge.xqClass = RoutedEdge.loadClass("q.M.xq")) : RoutedEdge.xqClass)) return set.xqComponent; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.d5Class == null ? (RoutedEdge.d5Class = RoutedEdge.loadClass("q.M.D5")) : RoutedEdge.d5Class)) return set.d5Component; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.diClass == null ? (RoutedEdge.diClass = RoutedEdge.loadClass("q.M.di")) : RoutedEdge.diClass)) return set.bendHandler; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.doClass == null ? (RoutedEdge.doClass = RoutedEdge.loadClass("q.M.DO")) : RoutedEdge.doClass)) return set.doComponent; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.yXClass == null ? (RoutedEdge.yXClass = RoutedEdge.loadClass("q.M.yX")) : RoutedEdge.yXClass)) return set.yXComponent; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.dbClass == null ? (RoutedEdge.dbClass = RoutedEdge.loadClass("q.M.DB")) : RoutedEdge.dbClass)) return set.dbComponent; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.qrClass == null ? (RoutedEdge.qrClass = RoutedEdge.loadClass("q.M.QR")) : RoutedEdge.qrClass)) return set.qrComponent; 
    if(jeneralnoaznacheniePoiska == (RoutedEdge.pmClass == null ? (RoutedEdge.pmClass = RoutedEdge.loadClass("q.M.PM")) : RoutedEdge.pmClass)) return set.pmComponent; 
    return null;
  }

  RouteConfiguration getDefaults() { return defaultSettings; }

  public void attach(RoutedEdge toor, String name) {
    RouteConfiguration set = (RouteConfiguration) registry.get(name);
    // An unregistered name throws IllegalArgumentException with no message.
    if(set == null) throw new IllegalArgumentException();
    // Returning early when the edge already has this configuration skips both the configure call
    // and the refresh.
    if(RoutedEdge.getConfiguration(toor) == set) return;
    RoutedEdge.setConfiguration(toor, set);
    // The component in the dbComponent slot, if present, configures the edge after the new
    // configuration is set and before refresh.
    if(RoutedEdge.getConfiguration(toor).dbComponent != null) { RoutedEdge.getConfiguration(toor).dbComponent.configure(toor); }
    toor.refresh();
  }

  /**
   * Returns the live read-only key view, not a copy.
   */
  public Set getNames() { return names; }

  /**
   * Removes only the map entry, and an unknown name is ignored; nothing here touches edges already
   * attached to that configuration.
   */
  public void unregister(String name) { registry.remove(name); }
}
