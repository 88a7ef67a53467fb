/*
 * Keeps named routing profiles in a hash map; register builds each one from a map of class keys to
 * component instances. get reads a single component back by profile name and class key. apply puts
 * a named profile on a router, runs that profile's initializer if one is set, and then updates the
 * router. The default profile is built in the constructor and kept outside the map, so its name is
 * not among the profile names, and get and apply cannot find it by name.
 */
package app.routing.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProfileRegistry {

  Map profiles;

  Set profileNames;

  private final RoutingProfile defaultProfile = new RoutingProfile("DEFAULT");

  ProfileRegistry() {
    // Setup the default profile
    defaultProfile.bendHandler = new DefaultBendHandler();
    defaultProfile.pathCalculator = new DefaultPathCalculator();
    // Profile group, may hold multiple profiles
    profiles = new HashMap();
    // This is an unmodifiable view of the map's keys, so it follows later register and remove
    // calls; it must be made after the map is assigned.
    profileNames = Collections.unmodifiableSet(profiles.keySet());
  }

  /**
   * Returns a new map on each call holding the two bindings register requires, so callers can add
   * more entries and pass it straight to register.
   */
  public Map createDefaultBindings() {
    Map map = new HashMap();
    map.put(lC.class, new DefaultBendHandler());
    map.put(VW.class, new DefaultPathCalculator());
    return map;
  }

  public void register(final String name, final Map bindings) {
    // A key missing from bindings leaves its field null, and a value whose type does not match its
    // key throws ClassCastException at the cast.
    RoutingProfile profile = new RoutingProfile(name);
    profile.blComponent = (bl)bindings.get(bl.class);
    profile.azComponent = (AZ)bindings.get(AZ.class);
    profile.vhComponent = (Vh)bindings.get(Vh.class);
    profile.bComponent = (b)bindings.get(b.class);
    profile.nIComponent = (nI)bindings.get(nI.class);
    profile.pathCalculator = (VW)bindings.get(VW.class);
    profile.hyComponent = (HY)bindings.get(HY.class);
    profile.vtComponent = (Vt)bindings.get(Vt.class);
    profile.vnComponent = (Vn)bindings.get(Vn.class);
    profile.lPComponent = (lP)bindings.get(lP.class);
    profile.bendHandler = (lC)bindings.get(lC.class);
    profile.vsComponent = (Vs)bindings.get(Vs.class);
    profile.buComponent = (bu)bindings.get(bu.class);
    profile.initializer = (nL)bindings.get(nL.class);
    profile.l9Component = (l9)bindings.get(l9.class);
    profile.pqComponent = (pq)bindings.get(pq.class);
    // Both required checks run before the put, so a rejected profile is never stored; registering
    // an existing name again replaces the earlier profile.
    if (profile.pathCalculator == null) throw new IllegalArgumentException(
        "Need PathCalculator instance!");
    if (profile.bendHandler == null) throw new IllegalArgumentException(
        "Need BendHandler instance!");

    profiles.put(name, profile);
  }

  public Object get(final String name, final Class type) {
    RoutingProfile profile = (RoutingProfile)profiles.get(name);
    if (profile == null) return null;
    // Compares the key by identity against the sixteen class keys that register reads, so a
    // subclass or interface key falls through to null, as does an unknown profile name.
    if (type == bl.class) {
      return profile.blComponent;
    } else if (type == AZ.class) {
      return profile.azComponent;
    } else if (type == Vh.class) {
      return profile.vhComponent;
    } else if (type == b.class) {
      return profile.bComponent;
    } else if (type == nI.class) {
      return profile.nIComponent;
    } else if (type == VW.class) {
      return profile.pathCalculator;
    } else if (type == HY.class) {
      return profile.hyComponent;
    } else if (type == Vt.class) {
      return profile.vtComponent;
    } else if (type == Vn.class) {
      return profile.vnComponent;
    } else if (type == lP.class) {
      return profile.lPComponent;
    } else if (type == lC.class) {
      return profile.bendHandler;
    } else if (type == Vs.class) {
      return profile.vsComponent;
    } else if (type == bu.class) {
      return profile.buComponent;
    } else if (type == nL.class) {
      return profile.initializer;
    } else if (type == l9.class) {
      return profile.l9Component;
    } else if (type == pq.class) {
      return profile.pqComponent;
    }
    return null;
  }

  RoutingProfile getDefaultProfile() {
    return defaultProfile;
  }

  public void apply(final Router route, final String name) {
    RoutingProfile profile = (RoutingProfile)profiles.get(name);
    if (profile == null) throw new IllegalArgumentException();
    // If this exact profile instance is already set, nothing is redone, and neither the
    // initializer nor update runs again.
    if (Router.getProfile(route) == profile) return;
    Router.setProfile(route, profile);
    // The profile is set first, so the initializer read back here is the new profile's own, and it
    // runs before update.
    if (Router.getProfile(route).initializer != null) {
      Router.getProfile(route).initializer.initialize(route);
    }
    route.update();
  }

  public Set getProfileNames() {
    return profileNames;
  }

  public void remove(String name) {
    // Removing an unknown name does nothing, and the name view drops a removed key at once.
    profiles.remove(name);
  }

}
