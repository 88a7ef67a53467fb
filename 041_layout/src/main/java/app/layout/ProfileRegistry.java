package app.layout;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds named ProfileSettings. Every registered profile carries a PathCalculator and a
 * BendHandler; all other components may be null.
 */
public final class ProfileRegistry {

    Map profiles;
    Set profileNames;
    private final ProfileSettings defaultProfile;

    private ProfileRegistry() {
        // The default profile is kept outside the profiles map, so it never appears in
        // getProfileNames and cannot be applied or removed by name.
        this.defaultProfile = new ProfileSettings("DEFAULT");
        defaultProfile.bendHandler = new DefaultBendHandler();
        defaultProfile.pathCalculator = new DefaultPathCalculator();
        this.profiles = new HashMap();
        // A read-only live view of the map's keys, so it reflects later registrations and removals
        // without being rebuilt.
        this.profileNames = Collections.unmodifiableSet(profiles.keySet());
    }

    /**
     * Creates a map that contains mappings from implemented classes to default
     * instances of those classes for GraphContext.
     * This method will always return a new Map instance.
     *
     * @return A map from implemented class to component instances.
     */
    public Map createHandlerMap() {
        Map map = new HashMap();
        map.put(BendHandler.class, new DefaultBendHandler());
        map.put(PathCalculator.class, new DefaultPathCalculator());
        return map;
    }

    /**
     * Registers a new styling profile.
     * <p>
     * As parameter a map is to be supplied that maps from <code>Class</code> instances
     * of implemented classes and interfaces to corresponding instances of components.
     * <b>Note:</b> {@link BendHandler} and {@link PathCalculator} <b>must</b>
     * be located in the component map. Failure to do so will result in an
     * exception.
     * </p>
     *
     * @param profileName The name of the profile to be registered.
     * @param components  A Map containing components as mentioned above.
     */
    public void registerProfile(String profileName, Map components) {
        ProfileSettings profile = new ProfileSettings(profileName);
        // Lookups use the exact Class as key, so a component stored under a subclass or another
        // interface is not found. Absent entries leave the field null.
        profile.edgeLayout = (EdgeLayout) components.get(EdgeLayout.class);
        profile.labelLayout = (LabelLayout) components.get(LabelLayout.class);
        profile.nodeLayout = (NodeLayout) components.get(NodeLayout.class);
        profile.portLayout = (PortLayout) components.get(PortLayout.class);
        profile.gridLayout = (GridLayout) components.get(GridLayout.class);
        profile.pathCalculator = (PathCalculator) components.get(PathCalculator.class);
        profile.selectionLayout = (SelectionLayout) components.get(SelectionLayout.class);
        profile.curveLayout = (CurveLayout) components.get(CurveLayout.class);
        profile.routeLayout = (RouteLayout) components.get(RouteLayout.class);
        profile.arrowLayout = (ArrowLayout) components.get(ArrowLayout.class);
        profile.bendHandler = (BendHandler) components.get(BendHandler.class);
        profile.edgeStyle = (EdgeStyle) components.get(EdgeStyle.class);
        profile.nodeStyle = (NodeStyle) components.get(NodeStyle.class);
        profile.labelStyle = (LabelStyle) components.get(LabelStyle.class);
        profile.portStyle = (PortStyle) components.get(PortStyle.class);
        profile.anchorLayout = (AnchorLayout) components.get(AnchorLayout.class);
        // Both checks run before the put, so a rejected profile leaves the registry unchanged. A
        // name that is already registered is replaced.
        if (profile.pathCalculator == null) { throw new IllegalArgumentException("Need " + "PathCalculator instance!"); }
        if (profile.bendHandler == null) { throw new IllegalArgumentException("Need " + "BendHandler instance!"); }
        profiles.put(profileName, profile);
    }

    /**
     * Returns null for an unknown profile, an unset component, or a type that is not one of the
     * sixteen listed keys. Types are matched by identity, not by assignability.
     */
    public Object getProfileComponent(String profileName, Class componentType) {
        ProfileSettings ps = (ProfileSettings) profiles.get(profileName);
        if (ps == null) return null;
        if (componentType == EdgeLayout.class) return ps.edgeLayout;
        if (componentType == LabelLayout.class) return ps.labelLayout;
        if (componentType == NodeLayout.class) return ps.nodeLayout;
        if (componentType == PortLayout.class) return ps.portLayout;
        if (componentType == GridLayout.class) return ps.gridLayout;
        if (componentType == PathCalculator.class) return ps.pathCalculator;
        if (componentType == SelectionLayout.class) return ps.selectionLayout;
        if (componentType == CurveLayout.class) return ps.curveLayout;
        if (componentType == RouteLayout.class) return ps.routeLayout;
        if (componentType == ArrowLayout.class) return ps.arrowLayout;
        if (componentType == BendHandler.class) return ps.bendHandler;
        if (componentType == EdgeStyle.class) return ps.edgeStyle;
        if (componentType == NodeStyle.class) return ps.nodeStyle;
        if (componentType == LabelStyle.class) return ps.labelStyle;
        if (componentType == PortStyle.class) return ps.portStyle;
        if (componentType == AnchorLayout.class) return ps.anchorLayout;
        else return null;
    }

    ProfileSettings getDefaultProfile() {
        return this.defaultProfile;
    }

    public void applyProfile(GraphContext context, String profileName) {
        ProfileSettings ps = (ProfileSettings) profiles.get(profileName);
        // Unknown profile names are rejected.
        if (ps == null) {
            throw new IllegalArgumentException();
        }
        // Reapplying the profile the context already uses does nothing: the label style is not
        // reapplied and there is no refresh.
        if (GraphContext.getProfileSettings(context) != ps) {
            GraphContext.setProfileSettings(context, ps);
            // The label style is optional. It is applied before the refresh so the refresh shows
            // it.
            if (GraphContext.getProfileSettings(context).labelStyle != null) GraphContext.getProfileSettings(context).labelStyle.apply(context);
            context.refresh();
        }
    }

    /**
     * Returns a set of all available profile names.
     * The order of the profiles is undetermined.
     *
     * @return A set of Strings describing all available profiles.
     */
    public Set getProfileNames() {
        return profileNames;
    }

    public void removeProfile(String profileName) {
        // An unknown name is ignored. Contexts already using the removed profile keep its settings
        // object.
        profiles.remove(profileName);
    }
}
