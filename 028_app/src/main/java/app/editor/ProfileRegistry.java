/*
 * Keeps named profiles, each holding a set of services stored under class keys. register copies
 * the entries of a class-keyed service map into a new Profile and stores it under its name, and
 * lookup reads one service back by name and class. apply puts a stored profile on a ProfileOwner,
 * runs its configurator and notifies the owner. A separate DEFAULT profile holds only a default
 * bend handler and a default path calculator.
 */
package app.editor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProfileRegistry {
    private final Profile defaultSettings;
    /**
     * Profiles keyed by name; settingNames is a live read-only view of these keys, so it shows
     * later register and unregister calls.
     */
    Map settings;
    Set settingNames;

    /**
     * Returns a new mutable map that already holds the two services register requires, so callers
     * can add more entries and pass it on to register.
     */
    public Map createDefaultServices() {
        Map services = new HashMap();

        services.put(Y5.class, new DefaultBendHandler());
        services.put(Mw.class, new DefaultPathCalculator());

        return services;
    }

    /**
     * Keys the profile has no slot for are ignored, and absent keys leave their field null. The
     * two checks run after every field is filled, so a map without either required service throws
     * before the registry changes.
     */
    public void register(String name, Map services) {
        Profile settings = new Profile(name);
        settings.pathPainter = (Tl) services.get(Tl.class);
        settings.hitTest = (eQ) services.get(eQ.class);

        settings.boundsCalculator = (ZY) services.get(ZY.class);
        settings.hotSpotPainter = (Yu) services.get(Yu.class);

        settings.hotSpotHitTest = (Ye) services.get(Ye.class);
        settings.pathCalculator = (Mw) services.get(Mw.class);

        settings.bendPainter = (YT) services.get(YT.class);

        settings.arrowPainter = (ft) services.get(ft.class);

        settings.intersectionTest = (iQ) services.get(iQ.class);
        settings.containsTest = (GK) services.get(GK.class);
        settings.bendHandler = (Y5) services.get(Y5.class);
        settings.labelHandler = (Gq) services.get(Gq.class);
        settings.userDataHandler = (Hv) services.get(Hv.class);
        settings.configurator = (CD) services.get(CD.class);
        settings.sizeConstraint = (HQ) services.get(HQ.class);
        settings.bridgeHandler = (GY) services.get(GY.class);

        if (settings.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if (settings.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }
        // Replaces any profile already registered under this name.
        this.settings.put(name, settings);
    }

    /**
     * Returns null both for an unknown name and for a class key that matches no slot, the same
     * result as an unset service.
     */
    public Object lookup(String name, Class clazz) {
        Profile settings = (Profile) this.settings.get(name);
        if (settings == null) {
            return null;
        }

        if (clazz == Tl.class) {
            return settings.pathPainter;
        }
        if (clazz == eQ.class) {
            return settings.hitTest;
        }

        if (clazz == ZY.class) {
            return settings.boundsCalculator;
        }
        if (clazz == Yu.class) {
            return settings.hotSpotPainter;
        }

        if (clazz == Ye.class) {
            return settings.hotSpotHitTest;
        }
        if (clazz == Mw.class) {
            return settings.pathCalculator;
        }

        if (clazz == YT.class) {
            return settings.bendPainter;
        }

        if (clazz == ft.class) {
            return settings.arrowPainter;
        }

        if (clazz == iQ.class) {
            return settings.intersectionTest;
        }
        if (clazz == GK.class) {
            return settings.containsTest;
        }
        if (clazz == Y5.class) {
            return settings.bendHandler;
        }
        if (clazz == Gq.class) {
            return settings.labelHandler;
        }
        if (clazz == Hv.class) {
            return settings.userDataHandler;
        }
        if (clazz == CD.class) {
            return settings.configurator;
        }
        if (clazz == HQ.class) {
            return settings.sizeConstraint;
        }
        if (clazz == GY.class) {
            return settings.bridgeHandler;
        }
        return null;
    }

    Profile getDefaultSettings() {
        return defaultSettings;
    }

    private ProfileRegistry() {
        // The default profile is not put in the map, so lookup and apply by name never reach it.
        defaultSettings = new Profile("DEFAULT");
        defaultSettings.bendHandler = new DefaultBendHandler();
        defaultSettings.pathCalculator = new DefaultPathCalculator();
        settings = new HashMap();
        settingNames = Collections.unmodifiableSet(settings.keySet());
    }

    /**
     * An unknown name throws IllegalArgumentException instead of returning quietly as lookup does.
     */
    public void apply(ProfileOwner context, String name) {
        Profile settings = (Profile) this.settings.get(name);
        if(settings != null) {
            // Applying the profile the owner already has does nothing, so the configurator and
            // profileChanged run only on a real change.
            if(ProfileOwner.getProfile(context) != settings) {
                ProfileOwner.setProfile(context, settings);
                if(ProfileOwner.getProfile(context).configurator != null)
                    ProfileOwner.getProfile(context).configurator.configure(context);
                context.profileChanged();
            } //Else nothing to do
        } else
            throw new IllegalArgumentException();
    }

    public Set getSettingNames() {
        return settingNames;
    }

    /**
     * Removing an unknown name does nothing, and owners that already received the profile keep it.
     */
    public void unregister(String name) {
        settings.remove(name);
    }

    ProfileRegistry(RegistryAccess access) {
        this();
    }
}
