/*
 * Keeps named router profiles, each a bundle of routing components keyed by their interface type.
 * addProfile copies the components out of a Class-keyed map into a new RouterProfile and requires
 * a PathCalculator and a BendHandler; buildHandlerMap supplies a starting map that holds just
 * those two. getHandler reads one component back by profile name and type. applyProfile switches a
 * RoutingEngine to a registered profile, notifies that profile's listener and refreshes the
 * engine. A separate default profile is built in the constructor and kept outside the named map.
 */
package app.history;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProfileRegistry
{
    /**
     * Maps profile name to RouterProfile; calling addProfile with an existing name replaces the
     * earlier entry.
     */
    Map profiles;
    /**
     * Read-only view over the map's key set, so it follows later adds and removes without being
     * rebuilt, and callers cannot change it.
     */
    Set profileNames;
    private final RouterProfile defaultProfile = new RouterProfile("DEFAULT");

    private ProfileRegistry()
    {
        // Only the two components the registry requires are set on the default profile.
        defaultProfile.bendHandler = new DefaultBendHandler();
        defaultProfile.pathCalculator = new DefaultPathCalculator();
        profiles = new HashMap();
        profileNames = Collections.unmodifiableSet(profiles.keySet());
    }

    /**
     * Returns a new mutable map with fresh default instances of the two components addProfile
     * requires, so a caller can add or replace entries and pass it on.
     */
    public Map buildHandlerMap()
    {
        Map map = new HashMap();
        map.put(BendHandler.class, new DefaultBendHandler());
        map.put(PathCalculator.class, new DefaultPathCalculator());
        return map;
    }

    /**
     * A type absent from the map leaves its field null, and a value of the wrong type under a key
     * fails with ClassCastException. The required-component checks run before the put, so a
     * rejected call leaves the registry unchanged.
     */
    public void addProfile(String s, Map map)
    {
        // Each component is looked up in the map by its type.
        RouterProfile routerprofile = new RouterProfile(s);
        routerprofile.hitTester = (HitTester)map.get(HitTester.class);
        routerprofile.selectionPolicy = (SelectionPolicy)map.get(SelectionPolicy.class);
        routerprofile.snapPolicy = (SnapPolicy)map.get(SnapPolicy.class);
        routerprofile.labelHandler = (LabelHandler)map.get(LabelHandler.class);
        routerprofile.portHandler = (PortHandler)map.get(PortHandler.class);
        routerprofile.pathCalculator = (PathCalculator)map.get(PathCalculator.class);
        routerprofile.nodeHandler = (NodeHandler)map.get(NodeHandler.class);
        routerprofile.edgeStyler = (EdgeStyler)map.get(EdgeStyler.class);
        routerprofile.cursorPolicy = (CursorPolicy)map.get(CursorPolicy.class);
        routerprofile.moveHandler = (MoveHandler)map.get(MoveHandler.class);
        routerprofile.bendHandler = (BendHandler)map.get(BendHandler.class);
        routerprofile.gridPolicy = (GridPolicy)map.get(GridPolicy.class);
        routerprofile.groupHandler = (GroupHandler)map.get(GroupHandler.class);
        routerprofile.profileListener = (ProfileListener)map.get(ProfileListener.class);
        routerprofile.clipboardHandler = (ClipboardHandler)map.get(ClipboardHandler.class);
        routerprofile.undoHandler = (UndoHandler)map.get(UndoHandler.class);
        if(routerprofile.pathCalculator == null)
            throw new IllegalArgumentException("Need PathCalculator instance!");
        if(routerprofile.bendHandler == null)
            throw new IllegalArgumentException("Need BendHandler instance!");
        else
        {
            profiles.put(s, routerprofile);
            return;
        }
    }

    // Returns the component of the named profile that was registered for the given type.
    public Object getHandler(String s, Class class1)
    {
        // Unknown names give null. The type is matched by identity against a fixed list of
        // interfaces, so a subclass such as DefaultBendHandler.class, or any other class, also
        // gives null.
        RouterProfile routerprofile = (RouterProfile)profiles.get(s);
        if(routerprofile == null)
            return null;
        if(class1 == HitTester.class)
            return routerprofile.hitTester;
        if(class1 == SelectionPolicy.class)
            return routerprofile.selectionPolicy;
        if(class1 == SnapPolicy.class)
            return routerprofile.snapPolicy;
        if(class1 == LabelHandler.class)
            return routerprofile.labelHandler;
        if(class1 == PortHandler.class)
            return routerprofile.portHandler;
        if(class1 == PathCalculator.class)
            return routerprofile.pathCalculator;
        if(class1 == NodeHandler.class)
            return routerprofile.nodeHandler;
        if(class1 == EdgeStyler.class)
            return routerprofile.edgeStyler;
        if(class1 == CursorPolicy.class)
            return routerprofile.cursorPolicy;
        if(class1 == MoveHandler.class)
            return routerprofile.moveHandler;
        if(class1 == BendHandler.class)
            return routerprofile.bendHandler;
        if(class1 == GridPolicy.class)
            return routerprofile.gridPolicy;
        if(class1 == GroupHandler.class)
            return routerprofile.groupHandler;
        if(class1 == ProfileListener.class)
            return routerprofile.profileListener;
        if(class1 == ClipboardHandler.class)
            return routerprofile.clipboardHandler;
        return class1 == UndoHandler.class ? ((Object) (routerprofile.undoHandler)) : null;
    }

    RouterProfile getDefaultProfile()
    {
        return defaultProfile;
    }

    /**
     * Unknown names throw IllegalArgumentException. If the engine already holds this exact profile
     * instance, nothing happens: there is no listener call and no refresh.
     */
    public void applyProfile(RoutingEngine routingengine, String s)
    {
        RouterProfile routerprofile = (RouterProfile)profiles.get(s);
        if(routerprofile == null)
            throw new IllegalArgumentException();
        if(RoutingEngine.profileOf(routingengine) != routerprofile)
        {
            RoutingEngine.assignProfile(routingengine, routerprofile);
            // The profile is read back after the assignment, so it is the new profile's listener
            // that hears of the switch, and it does so before the refresh.
            if(RoutingEngine.profileOf(routingengine).profileListener != null)
                RoutingEngine.profileOf(routingengine).profileListener.profileActivated(routingengine);
            routingengine.refresh();
        }
    }

    public Set getProfileNames()
    {
        return profileNames;
    }

    /**
     * Removing an unknown name does nothing; the name set drops a removed name at once.
     */
    public void removeProfile(String s)
    {
        profiles.remove(s);
    }

    /**
     * Package-level entry to the private constructor; the argument is not used.
     */
    ProfileRegistry(EmptyHolder emptyholder)
    {
        this();
    }
}
