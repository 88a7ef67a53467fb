/*
 * Keeps named profiles, each holding one optional instance per supported type, plus a separate
 * default profile built with a DefaultBendHandler and a DefaultPathCalculator. addProfile reads
 * instances from a caller's map keyed by Class and stores the profile under its name. lookup
 * returns one instance from a named profile, and attachProfile sets a registered profile on an
 * element. Class keys are resolved on first use through ProfiledElement.classForName and cached in
 * ProfiledElement's static fields, so storing and looking up compare the same Class objects.
 * buildDefaultMap returns a starter map holding the two entries addProfile requires.
 */
package app.canvas;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named profiles.
 */
public final class ConfigRegistry {
    /**
     * Unmodifiable view of the profiles key set, so it follows every add and remove without being
     * rebuilt, while callers cannot change it.
     */
    Set profileNames;
    /**
     * Kept outside the profiles map, so lookup, attachProfile and removeProfile cannot reach it by
     * any name; it is reachable only through getDefaultProfile.
     */
    private final Profile defaultProfile;
    /**
     * Maps each profile name to its Profile; a put with an existing name replaces the older
     * profile.
     */
    Map profiles;

    private ConfigRegistry() {
        defaultProfile = new Profile("DEFAULT");
        defaultProfile.bendHandler = new DefaultBendHandler();
        defaultProfile.pathCalculator = new DefaultPathCalculator();
        profiles = new HashMap();
        // Must come after profiles is created, because the view wraps the key set of this exact
        // map instance.
        profileNames = Collections.unmodifiableSet(profiles.keySet());
    }

    /**
     * Builds a new map with new instances on each call, holding only the bend handler and path
     * calculator entries that addProfile checks for; callers can add other types before passing it
     * on.
     */
    public Map buildDefaultMap() {
        Map map = new HashMap();
        // The ternary resolves the Class only when the cached static field is still null, then
        // stores it so later calls reuse the same object.
        map.put(ProfiledElement.bendHandlerType == null ? ProfiledElement.bendHandlerType = ProfiledElement.classForName("H.D.yK") : ProfiledElement.bendHandlerType, new DefaultBendHandler());
        map.put(ProfiledElement.pathCalculatorType == null ? ProfiledElement.pathCalculatorType = ProfiledElement.classForName("H.D.sc") : ProfiledElement.pathCalculatorType, new DefaultPathCalculator());
        return map;
    }

    /**
     * A type missing from the map leaves its field null, and a value of the wrong class throws
     * ClassCastException at its cast. Both required entries are checked only after all the reads,
     * and a failing check throws before the put, so nothing is stored.
     */
    public void addProfile(String name, Map values) {
        Profile profile = new Profile(name);
        profile.bkInstance = (BK) values.get(ProfiledElement.bkType == null ? ProfiledElement.bkType = ProfiledElement.classForName("H.D.BK") : ProfiledElement.bkType);
        profile.bhInstance = (BH) values.get(ProfiledElement.bhType == null ? ProfiledElement.bhType = ProfiledElement.classForName("H.D.BH") : ProfiledElement.bhType);
        profile.syInstance = (sy) values.get(ProfiledElement.syType == null ? ProfiledElement.syType = ProfiledElement.classForName("H.D.sy") : ProfiledElement.syType);
        profile.lInstance = (l) values.get(ProfiledElement.lType == null ? ProfiledElement.lType = ProfiledElement.classForName("H.D.l") : ProfiledElement.lType);
        profile.haInstance = (Ha) values.get(ProfiledElement.haType == null ? ProfiledElement.haType = ProfiledElement.classForName("H.D.Ha") : ProfiledElement.haType);
        profile.pathCalculator = (sc) values.get(ProfiledElement.pathCalculatorType == null ? ProfiledElement.pathCalculatorType = ProfiledElement.classForName("H.D.sc") : ProfiledElement.pathCalculatorType);
        profile.cInstance = (c) values.get(ProfiledElement.cType == null ? ProfiledElement.cType = ProfiledElement.classForName("H.D.c") : ProfiledElement.cType);
        profile.ovInstance = (oV) values.get(ProfiledElement.ovType == null ? ProfiledElement.ovType = ProfiledElement.classForName("H.D.oV") : ProfiledElement.ovType);
        profile.hdInstance = (HD) values.get(ProfiledElement.hdType == null ? ProfiledElement.hdType = ProfiledElement.classForName("H.D.HD") : ProfiledElement.hdType);
        profile.dtInstance = (Dt) values.get(ProfiledElement.dtType == null ? ProfiledElement.dtType = ProfiledElement.classForName("H.D.Dt") : ProfiledElement.dtType);
        profile.bendHandler = (yK) values.get(ProfiledElement.bendHandlerType == null ? ProfiledElement.bendHandlerType = ProfiledElement.classForName("H.D.yK") : ProfiledElement.bendHandlerType);
        profile.oInstance = (o_) values.get(ProfiledElement.oType == null ? ProfiledElement.oType = ProfiledElement.classForName("H.D.o_") : ProfiledElement.oType);
        profile.dcInstance = (Dc) values.get(ProfiledElement.dcType == null ? ProfiledElement.dcType = ProfiledElement.classForName("H.D.Dc") : ProfiledElement.dcType);
        profile.heInstance = (HE) values.get(ProfiledElement.heType == null ? ProfiledElement.heType = ProfiledElement.classForName("H.D.HE") : ProfiledElement.heType);
        profile.oyInstance = (oy) values.get(ProfiledElement.oyType == null ? ProfiledElement.oyType = ProfiledElement.classForName("H.D.oy") : ProfiledElement.oyType);
        profile.daInstance = (DA) values.get(ProfiledElement.daType == null ? ProfiledElement.daType = ProfiledElement.classForName("H.D.DA") : ProfiledElement.daType);
        // The path calculator is checked first, so a map lacking both entries reports the
        // PathCalculator message.
        if (profile.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        } else if (profile.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }
        profiles.put(name, profile);
    }

    /**
     * The type is matched by == against the cached Class objects, so only that exact Class
     * matches, never a subclass or a superclass. It returns null for an unknown name, an unmatched
     * type, or a type the profile was built without. For example, lookup(name,
     * ProfiledElement.pathCalculatorType) returns that profile's pathCalculator.
     */
    public Object lookup(String name, Class type) {
        Profile profile = (Profile) profiles.get(name);
        if (profile == null) {
            return null;
        } else if (type == (ProfiledElement.bkType == null ? ProfiledElement.bkType = ProfiledElement.classForName("H.D.BK") : ProfiledElement.bkType)) {
            return profile.bkInstance;
        } else if (type == (ProfiledElement.bhType == null ? ProfiledElement.bhType = ProfiledElement.classForName("H.D.BH") : ProfiledElement.bhType)) {
            return profile.bhInstance;
        } else if (type == (ProfiledElement.syType == null ? ProfiledElement.syType = ProfiledElement.classForName("H.D.sy") : ProfiledElement.syType)) {
            return profile.syInstance;
        } else if (type == (ProfiledElement.lType == null ? ProfiledElement.lType = ProfiledElement.classForName("H.D.l") : ProfiledElement.lType)) {
            return profile.lInstance;
        } else if (type == (ProfiledElement.haType == null ? ProfiledElement.haType = ProfiledElement.classForName("H.D.Ha") : ProfiledElement.haType)) {
            return profile.haInstance;
        } else if (type == (ProfiledElement.pathCalculatorType == null ? ProfiledElement.pathCalculatorType = ProfiledElement.classForName("H.D.sc") : ProfiledElement.pathCalculatorType)) {
            return profile.pathCalculator;
        } else if (type == (ProfiledElement.cType == null ? ProfiledElement.cType = ProfiledElement.classForName("H.D.c") : ProfiledElement.cType)) {
            return profile.cInstance;
        } else if (type == (ProfiledElement.ovType == null ? ProfiledElement.ovType = ProfiledElement.classForName("H.D.oV") : ProfiledElement.ovType)) {
            return profile.ovInstance;
        } else if (type == (ProfiledElement.hdType == null ? ProfiledElement.hdType = ProfiledElement.classForName("H.D.HD") : ProfiledElement.hdType)) {
            return profile.hdInstance;
        } else if (type == (ProfiledElement.dtType == null ? ProfiledElement.dtType = ProfiledElement.classForName("H.D.Dt") : ProfiledElement.dtType)) {
            return profile.dtInstance;
        } else if (type == (ProfiledElement.bendHandlerType == null ? ProfiledElement.bendHandlerType = ProfiledElement.classForName("H.D.yK") : ProfiledElement.bendHandlerType)) {
            return profile.bendHandler;
        } else if (type == (ProfiledElement.oType == null ? ProfiledElement.oType = ProfiledElement.classForName("H.D.o_") : ProfiledElement.oType)) {
            return profile.oInstance;
        } else if (type == (ProfiledElement.dcType == null ? ProfiledElement.dcType = ProfiledElement.classForName("H.D.Dc") : ProfiledElement.dcType)) {
            return profile.dcInstance;
        } else if (type == (ProfiledElement.heType == null ? ProfiledElement.heType = ProfiledElement.classForName("H.D.HE") : ProfiledElement.heType)) {
            return profile.heInstance;
        } else if (type == (ProfiledElement.oyType == null ? ProfiledElement.oyType = ProfiledElement.classForName("H.D.oy") : ProfiledElement.oyType)) {
            return profile.oyInstance;
        } else if (type == (ProfiledElement.daType == null ? ProfiledElement.daType = ProfiledElement.classForName("H.D.DA") : ProfiledElement.daType)) {
            return profile.daInstance;
        } else {
            return null;
        }
    }

    Profile getDefaultProfile() {
        return defaultProfile;
    }

    /**
     * An unknown name throws IllegalArgumentException with no message. If the element already
     * holds this same Profile instance, by identity, nothing happens: no onAttach call and no
     * invalidate.
     */
    public void attachProfile(ProfiledElement node, String profileName) {
        Profile profile = (Profile) profiles.get(profileName);
        if (profile == null) {
            throw new IllegalArgumentException();
        } else if (ProfiledElement.getProfile(node) != profile) {
            ProfiledElement.setProfile(node, profile);
            // After setProfile, the profile is read back through getProfile; onAttach runs only
            // when the profile has a heInstance, and invalidate always runs after a change.
            if (ProfiledElement.getProfile(node).heInstance != null) {
                ProfiledElement.getProfile(node).heInstance.onAttach(node);
            }
            node.invalidate();
        }

    }

    /**
     * Returns the same live read-only view each time, not a snapshot.
     */
    public Set getProfileNames() {
        return profileNames;
    }

    /**
     * Only removes the name from the map and makes no call on elements that had the profile
     * attached; a name that is absent changes nothing.
     */
    public void removeProfile(String name) {
        profiles.remove(name);
    }

    /**
     * Delegates all setup to the private constructor.
     */
    ConfigRegistry(AccessToken token) {
        this();
    }
}
