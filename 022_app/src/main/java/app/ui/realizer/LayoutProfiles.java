/*
 * Holds named path profiles, each a bundle of handler objects keyed by their interface class, and
 * installs them on a PathRealizer. addProfile copies handlers out of a Class-to-object map and
 * requires a PathCalculator and a BendHandler. getHandler reads one back by exact class, and
 * applyProfile sets a profile on a realizer, notifies its GraphChangeListener and refreshes the
 * realizer. A built-in default profile with only a bend handler and a path calculator is kept
 * outside the named map.
 */
package app.ui.realizer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class LayoutProfiles
{
  private final PathProfile defaultProfile;

  // profiles maps names to profiles
  Map /*String -> PathProfile*/ profiles;

  // read-only view of the profile names
  Set /*String*/ profileNames;

  /**
   * Returns the handler classes that come with a default implementation.
   * @return a map with handler classes as keys 
   * and a default implementation for this handler 
   * as value.
   */
  public Map getHandlerTypes()
  {
    // A new map with new default instances is built on every call, so callers may change it
    // freely.
    Map types = new HashMap();
    types.put(BendHandler.class, new DefaultBendHandler());
    types.put(PathCalculator.class, new DefaultPathCalculator());
    return types;
  }

  /**
   * Adds the given profile. The profileAttributes map must contain values for
   * the keys PathCalculator.class and BendHandler.class.
   * @param profileName profile name
   * @param profileAttributes the mapping between key and attribute value 
   */
  public void addProfile(String profileName, Map /*Class -> Object*/ profileAttributes)
  {
    // Keys absent from the map leave their handler null; a value of the wrong type throws
    // ClassCastException.
    PathProfile profile = new PathProfile(profileName);
    profile.startHandler = (StartHandler)profileAttributes.get(StartHandler.class);
    profile.endHandler = (EndHandler)profileAttributes.get(EndHandler.class);
    profile.segmentHandler = (SegmentHandler)profileAttributes.get(SegmentHandler.class);
    profile.nodeHandler = (NodeHandler)profileAttributes.get(NodeHandler.class);
    profile.labelHandler = (LabelHandler)profileAttributes.get(LabelHandler.class);
    profile.pathCalculator = (PathCalculator)profileAttributes.get(PathCalculator.class);
    profile.routeHandler = (RouteHandler)profileAttributes.get(RouteHandler.class);
    profile.cornerHandler = (CornerHandler)profileAttributes.get(CornerHandler.class);
    profile.portHandler = (PortHandler)profileAttributes.get(PortHandler.class);
    profile.anchorHandler = (AnchorHandler)profileAttributes.get(AnchorHandler.class);
    profile.bendHandler = (BendHandler)profileAttributes.get(BendHandler.class);
    profile.shapeHandler = (ShapeHandler)profileAttributes.get(ShapeHandler.class);
    profile.connectorHandler = (ConnectorHandler)profileAttributes.get(ConnectorHandler.class);
    profile.graphChangeListener = (GraphChangeListener)profileAttributes.get(GraphChangeListener.class);
    profile.constraintHandler = (ConstraintHandler)profileAttributes.get(ConstraintHandler.class);
    profile.costHandler = (CostHandler)profileAttributes.get(CostHandler.class);

    // Validation runs before the put, so a rejected profile leaves the registry unchanged; a name
    // already present is replaced.
    if (profile.pathCalculator == null)
      throw new IllegalArgumentException("Need PathCalculator instance!");
    if (profile.bendHandler == null)
      throw new IllegalArgumentException("Need BendHandler instance!");

    profiles.put(profileName, profile);
  }
  /**
   * Returns the handler of the given class, or null if there is none.
   */
  public Object getHandler(String profileName, Class key)
  {
    PathProfile profile = (PathProfile)profiles.get(profileName);
    if (profile == null)
      return null;

    // Keys are compared by identity, so only the exact interface class matches; a subclass or
    // unknown class yields null.
    if (key == StartHandler.class)
      return profile.startHandler;
    if (key == EndHandler.class)
      return profile.endHandler;
    if (key == SegmentHandler.class)
      return profile.segmentHandler;
    if (key == NodeHandler.class)
      return profile.nodeHandler;
    if (key == LabelHandler.class)
      return profile.labelHandler;
    if (key == PathCalculator.class)
      return profile.pathCalculator;
    if (key == RouteHandler.class)
      return profile.routeHandler;
    if (key == CornerHandler.class)
      return profile.cornerHandler;
    if (key == PortHandler.class)
      return profile.portHandler;
    if (key == AnchorHandler.class)
      return profile.anchorHandler;
    if (key == BendHandler.class)
      return profile.bendHandler;
    if (key == ShapeHandler.class)
      return profile.shapeHandler;
    if (key == ConnectorHandler.class)
      return profile.connectorHandler;
    if (key == GraphChangeListener.class)
      return profile.graphChangeListener;
    if (key == ConstraintHandler.class)
      return profile.constraintHandler;
    if (key == CostHandler.class)
      return profile.costHandler;

    return null;
  }

  PathProfile getDefaultProfile()
  {
    return defaultProfile;
  }

  // installs a named profile on a realizer; unknown names are rejected
  public void applyProfile(PathRealizer mgr, String profileName)
  {
    PathProfile profile = (PathProfile)profiles.get(profileName);
    // Unknown names throw IllegalArgumentException without a message.
    if (profile == null)
      throw new IllegalArgumentException();
    // Applying the profile a realizer already has does nothing, with no listener call and no
    // refresh.
    if (PathRealizer.getProfile(mgr) != profile)
    {
      PathRealizer.setProfile(mgr, profile);

      // The listener comes from the newly set profile, so the outgoing profile's listener is not
      // told.
      if (PathRealizer.getProfile(mgr).graphChangeListener != null)
        PathRealizer.getProfile(mgr).graphChangeListener.profileApplied(mgr);

      mgr.refresh();
    }
  }

  public Set getProfileNames()
  {
    return profileNames;
  }

  public void removeProfile(String profileName)
  {
    // Removing a name that is absent has no effect.
    profiles.remove(profileName);
  }

  LayoutProfiles()
  {
    // The default profile carries only a bend handler and a path calculator, the same two that
    // addProfile requires; all its other handlers stay null.
    defaultProfile = new PathProfile("DEFAULT");

    defaultProfile.bendHandler = new DefaultBendHandler();
    defaultProfile.pathCalculator = new DefaultPathCalculator();

    this.profiles = new HashMap();
    this.profileNames = Collections.unmodifiableSet(profiles.keySet());
  }
}
