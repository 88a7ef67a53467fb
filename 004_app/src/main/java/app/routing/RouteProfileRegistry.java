/*
 * Keeps named routing profiles, each a bundle of component objects keyed by component class.
 * registerProfile builds a profile from a class-to-instance map, and getComponent reads a single
 * component back by class. applyProfile installs a profile into a ClassRegistry, configures it
 * through the profile's decorator and refreshes the registry. A separate default profile, outside
 * the named map, holds only a bend handler and a path calculator.
 */
package app.routing;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RouteProfileRegistry {
    /**
     * Built with its two required components in the constructor, and never added to the profiles
     * map, so removeProfile and getProfileNames do not affect it.
     */
    private final RouteProfile defaultProfile = new RouteProfile("DEFAULT");
    /**
     * Maps profile name to RouteProfile; registering an existing name replaces the old profile.
     */
    Map profiles;
    Set profileNames;

    RouteProfileRegistry() {
        defaultProfile.bendHandler = new DefaultBendHandler();
        defaultProfile.pathCalculator = new DefaultPathCalculator();
        profiles = new HashMap();
        // A read-only view over the map's live key set, so it follows later registrations and
        // removals while rejecting changes made through it.
        profileNames = Collections.unmodifiableSet(profiles.keySet());
    }

    // Component class objects are resolved once by name and cached in ClassRegistry.
    public Map defaultComponents() {
        // Each call returns a new mutable map holding fresh instances for the two components
        // registerProfile requires. Callers can add further entries and pass the map to
        // registerProfile.
        Map map = new HashMap();
        map.put(ClassRegistry.bendHandlerClass == null ? (ClassRegistry.bendHandlerClass = ClassRegistry.loadClass("H.f.Lh")) : ClassRegistry.bendHandlerClass, new DefaultBendHandler());
        map.put(ClassRegistry.pathCalculatorClass == null ? (ClassRegistry.pathCalculatorClass = ClassRegistry.loadClass("H.f.P6")) : ClassRegistry.pathCalculatorClass, new DefaultPathCalculator());
        return map;
    }

    public void registerProfile(String key, Map map) {
        // Each component is looked up by its class object, resolved lazily from the string name on
        // first use. A class missing from the map leaves that field null.
        RouteProfile profile = new RouteProfile(key);

        profile.sourceSpec = (yv) map.get(ClassRegistry.sourceSpecClass == null ? (ClassRegistry.sourceSpecClass = ClassRegistry.loadClass("H.f.yv")) : ClassRegistry.sourceSpecClass);
        profile.targetSpec = (HT) map.get(ClassRegistry.targetSpecClass == null ? (ClassRegistry.targetSpecClass = ClassRegistry.loadClass("H.f.HT")) : ClassRegistry.targetSpecClass);
        profile.lineSpec = (yu) map.get(ClassRegistry.lineSpecClass == null ? (ClassRegistry.lineSpecClass = ClassRegistry.loadClass("H.f.yu")) : ClassRegistry.lineSpecClass);
        profile.curveSpec = (Hf) map.get(ClassRegistry.curveSpecClass == null ? (ClassRegistry.curveSpecClass = ClassRegistry.loadClass("H.f.Hf")) : ClassRegistry.curveSpecClass);
        profile.splineSpec = (eQ) map.get(ClassRegistry.splineSpecClass == null ? (ClassRegistry.splineSpecClass = ClassRegistry.loadClass("H.f.eQ")) : ClassRegistry.splineSpecClass);
        profile.pathCalculator = (P6) map.get(ClassRegistry.pathCalculatorClass == null ? (ClassRegistry.pathCalculatorClass = ClassRegistry.loadClass("H.f.P6")) : ClassRegistry.pathCalculatorClass);
        profile.portSpec = (L1) map.get(ClassRegistry.portSpecClass == null ? (ClassRegistry.portSpecClass = ClassRegistry.loadClass("H.f.L1")) : ClassRegistry.portSpecClass);
        profile.ruleSpec = (LQ) map.get(ClassRegistry.ruleSpecClass == null ? (ClassRegistry.ruleSpecClass = ClassRegistry.loadClass("H.f.LQ")) : ClassRegistry.ruleSpecClass);
        profile.nodeSpec = (lv) map.get(ClassRegistry.nodeSpecClass == null ? (ClassRegistry.nodeSpecClass = ClassRegistry.loadClass("H.f.lv")) : ClassRegistry.nodeSpecClass);
        profile.edgeSpec = (O_) map.get(ClassRegistry.edgeSpecClass == null ? (ClassRegistry.edgeSpecClass = ClassRegistry.loadClass("H.f.O_")) : ClassRegistry.edgeSpecClass);
        profile.bendHandler = (Lh) map.get(ClassRegistry.bendHandlerClass == null ? (ClassRegistry.bendHandlerClass = ClassRegistry.loadClass("H.f.Lh")) : ClassRegistry.bendHandlerClass);
        profile.edgeLabelSpec = (O4) map.get(ClassRegistry.edgeLabelSpecClass == null ? (ClassRegistry.edgeLabelSpecClass = ClassRegistry.loadClass("H.f.O4")) : ClassRegistry.edgeLabelSpecClass);
        profile.arrowSpec = (fr) map.get(ClassRegistry.arrowSpecClass == null ? (ClassRegistry.arrowSpecClass = ClassRegistry.loadClass("H.f.fr")) : ClassRegistry.arrowSpecClass);
        profile.decorator = (P4) map.get(ClassRegistry.decoratorClass == null ? (ClassRegistry.decoratorClass = ClassRegistry.loadClass("H.f.P4")) : ClassRegistry.decoratorClass);
        profile.decoration = (HN) map.get(ClassRegistry.decorationClass == null ? (ClassRegistry.decorationClass = ClassRegistry.loadClass("H.f.HN")) : ClassRegistry.decorationClass);
        profile.routeRenderer = (ec) map.get(ClassRegistry.routeRendererClass == null ? (ClassRegistry.routeRendererClass = ClassRegistry.loadClass("H.f.ec")) : ClassRegistry.routeRendererClass);

        // Only the path calculator and the bend handler are required. The path calculator is
        // checked first, so when both are missing the message names it.
        if (profile.pathCalculator == null) throw new IllegalArgumentException("Need PathCalculator instance!");

        if (profile.bendHandler == null) throw new IllegalArgumentException("Need BendHandler instance!");
        // Reached only after both checks pass, so a rejected map never replaces an existing
        // profile under the same key.
        profiles.put(key, profile);
    }

    public Object getComponent(String key, Class type) {
        RouteProfile profile = (RouteProfile) profiles.get(key);
        // An unknown profile name gives null, the same result as a known profile without that
        // component.
        if (profile == null) return null;
        // Compares class identity with ==, so a subclass or interface of a component class matches
        // no branch and falls through to null.
        if (type == (ClassRegistry.sourceSpecClass == null ? (ClassRegistry.sourceSpecClass = ClassRegistry.loadClass("H.f.yv")) : ClassRegistry.sourceSpecClass))
            return profile.sourceSpec;
        if (type == (ClassRegistry.targetSpecClass == null ? (ClassRegistry.targetSpecClass = ClassRegistry.loadClass("H.f.HT")) : ClassRegistry.targetSpecClass))
            return profile.targetSpec;
        if (type == (ClassRegistry.lineSpecClass == null ? (ClassRegistry.lineSpecClass = ClassRegistry.loadClass("H.f.yu")) : ClassRegistry.lineSpecClass))
            return profile.lineSpec;
        if (type == (ClassRegistry.curveSpecClass == null ? (ClassRegistry.curveSpecClass = ClassRegistry.loadClass("H.f.Hf")) : ClassRegistry.curveSpecClass))
            return profile.curveSpec;
        if (type == (ClassRegistry.splineSpecClass == null ? (ClassRegistry.splineSpecClass = ClassRegistry.loadClass("H.f.eQ")) : ClassRegistry.splineSpecClass))
            return profile.splineSpec;
        if (type == (ClassRegistry.pathCalculatorClass == null ? (ClassRegistry.pathCalculatorClass = ClassRegistry.loadClass("H.f.P6")) : ClassRegistry.pathCalculatorClass))
            return profile.pathCalculator;
        if (type == (ClassRegistry.portSpecClass == null ? (ClassRegistry.portSpecClass = ClassRegistry.loadClass("H.f.L1")) : ClassRegistry.portSpecClass))
            return profile.portSpec;
        if (type == (ClassRegistry.ruleSpecClass == null ? (ClassRegistry.ruleSpecClass = ClassRegistry.loadClass("H.f.LQ")) : ClassRegistry.ruleSpecClass))
            return profile.ruleSpec;
        if (type == (ClassRegistry.nodeSpecClass == null ? (ClassRegistry.nodeSpecClass = ClassRegistry.loadClass("H.f.lv")) : ClassRegistry.nodeSpecClass))
            return profile.nodeSpec;
        if (type == (ClassRegistry.edgeSpecClass == null ? (ClassRegistry.edgeSpecClass = ClassRegistry.loadClass("H.f.O_")) : ClassRegistry.edgeSpecClass))
            return profile.edgeSpec;
        if (type == (ClassRegistry.bendHandlerClass == null ? (ClassRegistry.bendHandlerClass = ClassRegistry.loadClass("H.f.Lh")) : ClassRegistry.bendHandlerClass))
            return profile.bendHandler;
        if (type == (ClassRegistry.edgeLabelSpecClass == null ? (ClassRegistry.edgeLabelSpecClass = ClassRegistry.loadClass("H.f.O4")) : ClassRegistry.edgeLabelSpecClass))
            return profile.edgeLabelSpec;
        if (type == (ClassRegistry.arrowSpecClass == null ? (ClassRegistry.arrowSpecClass = ClassRegistry.loadClass("H.f.fr")) : ClassRegistry.arrowSpecClass))
            return profile.arrowSpec;
        if (type == (ClassRegistry.decoratorClass == null ? (ClassRegistry.decoratorClass = ClassRegistry.loadClass("H.f.P4")) : ClassRegistry.decoratorClass))
            return profile.decorator;
        if (type == (ClassRegistry.decorationClass == null ? (ClassRegistry.decorationClass = ClassRegistry.loadClass("H.f.HN")) : ClassRegistry.decorationClass))
            return profile.decoration;
        if (type == (ClassRegistry.routeRendererClass == null ? (ClassRegistry.routeRendererClass = ClassRegistry.loadClass("H.f.ec")) : ClassRegistry.routeRendererClass))
            return profile.routeRenderer;
        // Reached when the type is none of the sixteen component classes.
        return null;
    }

    RouteProfile getDefaultProfile() {
        return defaultProfile;
    }

    public void applyProfile(ClassRegistry registry, String key) {
        RouteProfile profile = (RouteProfile) profiles.get(key);
        // Unlike getComponent, an unknown name here throws instead of returning null.
        if (profile == null) throw new IllegalArgumentException();

        // Applying the profile the registry already holds does nothing, so the decorator is not
        // configured again and no refresh happens.
        if (ClassRegistry.getProfile(registry) == profile) return;
        ClassRegistry.setProfile(registry, profile);

        // The profile is installed before configure runs, so the decorator already sees the new
        // profile when it reads the registry.
        if (ClassRegistry.getProfile(registry).decorator != null) {
            ClassRegistry.getProfile(registry).decorator.configure(registry);
        }

        // Refresh runs last, after the profile and any decorator setup are in place.
        registry.refresh();
    }

    public Set getProfileNames() {
        return profileNames;
    }

    public void removeProfile(String key) {
        // Removing an unknown key does nothing; a registry already using the removed profile keeps
        // it.
        profiles.remove(key);
    }
}
