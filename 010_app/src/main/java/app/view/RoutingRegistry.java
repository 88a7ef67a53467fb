/*
 * Keeps named routing profiles, each a bundle of collaborator objects looked up by their interface
 * class, and installs them on routing contexts. A caller fills a Class-keyed map
 * (createDefaultHandlers gives a starting one), passes it to register under a name, then either
 * fetches single collaborators with getHandler or installs the whole profile with attachProfile.
 * The profiles map is the shared state: register and unregister change it, and getProfileNames
 * exposes a read-only live view of its keys, so the returned set reflects later changes.
 */
package app.view;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RoutingRegistry {

    /**
     * Built by the constructor but never put into profiles, so it is absent from getProfileNames
     * and unreachable by name unless a profile is later registered as "DEFAULT".
     */
    private final RoutingProfile defaultProfile;
    Map profiles;
    /**
     * A view over the current profiles map's keys; if profiles were reassigned, this set would
     * keep showing the old map's keys.
     */
    Set profileNames;

    /**
     * Returns a fresh mutable map on each call holding just the two collaborators register insists
     * on, so callers can add more entries before registering.
     */
    public Map createDefaultHandlers() {
        Map map = new HashMap();
        Class class1 = BendHandler.class;

        map.put(class1, new DefaultBendHandler());
        Class class2;

        class2 = PathCalculator.class;

        map.put(class2, new DefaultPathCalculator());
        return map;
    }

    /**
     * Looks up sixteen entries by exact class key; an absent key leaves that field null, and a
     * value of the wrong type under a key throws ClassCastException. Registering an existing name
     * replaces the old profile, but contexts already holding the old instance keep it.
     */
    public void register(String s, Map map) {
        RoutingProfile routingprofile = new RoutingProfile(s);
        Class class1 = NodeShape.class;

        routingprofile.nodeShape = (NodeShape) map.get(class1);
        Class class2;
        class2 = EdgeRouter.class;

        routingprofile.edgeRouter = (EdgeRouter) map.get(class2);
        Class class3;
        class3 = ObstacleMap.class;

        routingprofile.obstacleMap = (ObstacleMap) map.get(class3);
        Class class4;
        class4 = RouteCost.class;

        routingprofile.routeCost = (RouteCost) map.get(class4);
        Class class5;
        class5 = RouteOptions.class;

        routingprofile.routeOptions = (RouteOptions) map.get(class5);
        Class class6;
        class6 = PathCalculator.class;

        routingprofile.pathCalculator = (PathCalculator) map.get(class6);
        Class class7;
        class7 = PortSide.class;

        routingprofile.portSide = (PortSide) map.get(class7);
        Class class8;
        class8 = Rectangle2.class;

        routingprofile.rectangle = (Rectangle2) map.get(class8);
        Class class9;
        class9 = CostModel.class;

        routingprofile.costModel = (CostModel) map.get(class9);
        Class class10;
        class10 = Grid.class;

        routingprofile.grid = (Grid) map.get(class10);
        Class class11;
        class11 = BendHandler.class;

        routingprofile.bendHandler = (BendHandler) map.get(class11);
        Class class12;
        class12 = Spacing.class;

        routingprofile.spacing = (Spacing) map.get(class12);
        Class class13;
        class13 = SegmentList.class;

        routingprofile.segmentList = (SegmentList) map.get(class13);
        Class class14;
        class14 = ChangeListener.class;

        routingprofile.changeListener = (ChangeListener) map.get(class14);
        Class class15;
        class15 = DrawingTarget.class;

        routingprofile.drawingTarget = (DrawingTarget) map.get(class15);
        Class class16;
        class16 = RouteResult.class;

        routingprofile.routeResult = (RouteResult) map.get(class16);
        // Only these two collaborators are required; both checks run after all lookups, so a
        // failing call stores nothing.
        if (routingprofile.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if (routingprofile.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        } else {
            profiles.put(s, routingprofile);
            return;
        }
    }

    /**
     * Returns null for an unknown profile name, for an unset field, and for any class not among
     * the sixteen. Matching uses ==, so passing a subtype or supertype of a key class returns null
     * rather than the stored object.
     */
    public Object getHandler(String s, Class class1) {
        RoutingProfile routingprofile = (RoutingProfile) profiles.get(s);
        if (routingprofile == null) {
            return null;
        }
        Class class2;
        class2 = NodeShape.class;

        if (class1 == class2) {
            return routingprofile.nodeShape;
        }
        Class class3;
        class3 = EdgeRouter.class;

        if (class1 == class3) {
            return routingprofile.edgeRouter;
        }
        Class class4;
        class4 = ObstacleMap.class;

        if (class1 == class4) {
            return routingprofile.obstacleMap;
        }
        Class class5;
        class5 = RouteCost.class;

        if (class1 == class5) {
            return routingprofile.routeCost;
        }
        Class class6;
        class6 = RouteOptions.class;

        if (class1 == class6) {
            return routingprofile.routeOptions;
        }
        Class class7;
        class7 = PathCalculator.class;

        if (class1 == class7) {
            return routingprofile.pathCalculator;
        }
        Class class8;
        class8 = PortSide.class;

        if (class1 == class8) {
            return routingprofile.portSide;
        }
        Class class9;
        class9 = Rectangle2.class;

        if (class1 == class9) {
            return routingprofile.rectangle;
        }
        Class class10;
        class10 = CostModel.class;

        if (class1 == class10) {
            return routingprofile.costModel;
        }
        Class class11;
        class11 = Grid.class;

        if (class1 == class11) {
            return routingprofile.grid;
        }
        Class class12;
        class12 = BendHandler.class;

        if (class1 == class12) {
            return routingprofile.bendHandler;
        }
        Class class13;
        class13 = Spacing.class;

        if (class1 == class13) {
            return routingprofile.spacing;
        }
        Class class14;
        class14 = SegmentList.class;

        if (class1 == class14) {
            return routingprofile.segmentList;
        }
        Class class15;
        class15 = ChangeListener.class;

        if (class1 == class15) {
            return routingprofile.changeListener;
        }
        Class class16;
        class16 = DrawingTarget.class;

        if (class1 == class16) {
            return routingprofile.drawingTarget;
        }
        Class class17;
        class17 = RouteResult.class;
        if (class1 == class17) {
            return routingprofile.routeResult;
        } else {
            return null;
        }
    }

    RoutingProfile getDefaultProfile() {
        return defaultProfile;
    }

    /**
     * Starts with an empty profiles map; the default profile carries only a bend handler and a
     * path calculator.
     */
    RoutingRegistry() {
        defaultProfile = new RoutingProfile("DEFAULT");
        defaultProfile.bendHandler = new DefaultBendHandler();
        defaultProfile.pathCalculator = new DefaultPathCalculator();
        profiles = new HashMap();
        profileNames = Collections.unmodifiableSet(profiles.keySet());
    }

    /**
     * An unknown name throws IllegalArgumentException without a message.
     */
    public void attachProfile(RoutingContext routingcontext, String s) {
        RoutingProfile routingprofile = (RoutingProfile) profiles.get(s);
        if (routingprofile == null) {
            throw new IllegalArgumentException();
        }
        // Attaching the same instance again is a no-op, so neither the listener nor profileChanged
        // fires twice. Otherwise the profile is set first, so its listener and profileChanged both
        // see the new profile.
        if (RoutingContext.getProfile(routingcontext) != routingprofile) {
            RoutingContext.setProfile(routingcontext, routingprofile);
            if (RoutingContext.getProfile(routingcontext).changeListener != null) {
                RoutingContext.getProfile(routingcontext).changeListener.profileAttached(routingcontext);
            }
            routingcontext.profileChanged();
        }
    }

    public Set getProfileNames() {
        return profileNames;
    }

    /**
     * Removing an unknown name does nothing; contexts already attached to the removed profile keep
     * using it.
     */
    public void unregister(String s) {
        profiles.remove(s);
    }
}
