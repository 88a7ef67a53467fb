/*
 * Keeps named bundles of label components, each built from a map of implementations keyed by
 * interface class, plus a default bundle. `addSettings` rejects a map lacking an `EdgeHitResolver`
 * or `BendHandler` entry; `createHandlerMap` returns a map that already has both, which callers
 * can extend before adding it. `getSettingValue` fetches one component of a bundle by its
 * interface class. `activate` installs a registered bundle on a `ClassRefs` parent, applies its
 * label position and refreshes the view. `getNames` exposes a read-only live view of the
 * registered keys.
 */
package app.graph.labelmodel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SettingsRegistry {
    private final LabelSettings defaultSettings;
    Map settingsByName;
    /**
     * This is an unmodifiable view of the map's key set, so it reflects later additions and
     * removals without being rebuilt.
     */
    Set names;

    /**
     * The constructor is private; code outside the class gets an instance only through the
     * package-private overload that takes a `ConstructorAccessor`.
     */
    private SettingsRegistry() {
        // Only the bend handler and path calculator of the default bundle are filled in here.
        this.defaultSettings = new LabelSettings("DEFAULT");
        this.defaultSettings.bendHandler = new DefaultBendHandler();
        this.defaultSettings.pathCalculator = new DefaultPathCalculator();
        this.settingsByName = new HashMap();
        this.names = Collections.unmodifiableSet(settingsByName.keySet());
    }

    // Default implementations, keyed by the interface type they implement.
    public Map createHandlerMap() {
        // A new map is created on each call, so callers can add entries without affecting other
        // maps.
        Map handlerMap = new HashMap();
        try {
            handlerMap.put(BendHandler.class, new DefaultBendHandler());
            handlerMap.put(EdgeHitResolver.class, new DefaultPathCalculator());
            return handlerMap;
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
    }

    public void addSettings(String key, Map handlerMap) {
        // A component absent from the map leaves its field null, and a value of the wrong type
        // fails the cast. The `EdgeHitResolver` entry is stored as the path calculator.
        LabelSettings settings = new LabelSettings(key);
        try {
            settings.labelModel = (LabelModel)handlerMap.get(LabelModel.class);
            settings.labelModelParameter = (LabelModelParameter)handlerMap.get(LabelModelParameter.class);
            settings.labelLayout = (LabelLayout)handlerMap.get(LabelLayout.class);
            settings.labelPlacement = (LabelPlacement)handlerMap.get(LabelPlacement.class);
            settings.labelSize = (LabelSize)handlerMap.get(LabelSize.class);
            settings.pathCalculator = (EdgeHitResolver)handlerMap.get(EdgeHitResolver.class);
            settings.labelAnchor = (LabelAnchor)handlerMap.get(LabelAnchor.class);
            settings.labelStyle = (LabelStyle)handlerMap.get(LabelStyle.class);
            settings.labelSpacing = (LabelSpacing)handlerMap.get(LabelSpacing.class);
            settings.labelAngle = (LabelAngle)handlerMap.get(LabelAngle.class);
            settings.bendHandler = (BendHandler)handlerMap.get(BendHandler.class);
            settings.labelRotation = (LabelRotation)handlerMap.get(LabelRotation.class);
            settings.labelOffset = (LabelOffset)handlerMap.get(LabelOffset.class);
            settings.labelPosition = (LabelPosition)handlerMap.get(LabelPosition.class);
            settings.labelContent = (LabelContent)handlerMap.get(LabelContent.class);
            settings.labelGeometry = (LabelGeometry)handlerMap.get(LabelGeometry.class);
            // Validation runs only after all fields are read. The path calculator is checked
            // first, and on failure nothing is stored. A key that is already present is replaced
            // by the new bundle.
            if (settings.pathCalculator != null) {
                if (settings.bendHandler != null) {
                    this.settingsByName.put(key, settings);
                } else {
                    throw new IllegalArgumentException("Need BendHandler instance!");
                }
            } else {
                throw new IllegalArgumentException("Need PathCalculator instance!");
            }
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
    }

    public Object getSettingValue(String key, Class type) {
        // The result is null for an unknown key, for a component that was never set, or for a type
        // outside the sixteen listed. Matching is by exact `Class` identity, so a subtype's class
        // also yields null.
        LabelSettings settings = (LabelSettings)this.settingsByName.get(key);
        try {
            if (settings == null) {
                return null;
            }
            if (type == LabelModel.class) {
                return settings.labelModel;
            }
            if (type == LabelModelParameter.class) {
                return settings.labelModelParameter;
            }
            if (type == LabelLayout.class) {
                return settings.labelLayout;
            }
            if (type == LabelPlacement.class) {
                return settings.labelPlacement;
            }
            if (type == LabelSize.class) {
                return settings.labelSize;
            }
            if (type == EdgeHitResolver.class) {
                return settings.pathCalculator;
            }
            if (type == LabelAnchor.class) {
                return settings.labelAnchor;
            }
            if (type == LabelStyle.class) {
                return settings.labelStyle;
            }
            if (type == LabelSpacing.class) {
                return settings.labelSpacing;
            }
            if (type == LabelAngle.class) {
                return settings.labelAngle;
            }
            if (type == BendHandler.class) {
                return settings.bendHandler;
            }
            if (type == LabelRotation.class) {
                return settings.labelRotation;
            }
            if (type == LabelOffset.class) {
                return settings.labelOffset;
            }
            if (type == LabelPosition.class) {
                return settings.labelPosition;
            }
            if (type == LabelContent.class) {
                return settings.labelContent;
            }
            if (type == LabelGeometry.class) {
                return settings.labelGeometry;
            }
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
        return null;
    }

    LabelSettings getDefaultSettings() {
        return this.defaultSettings;
    }

    public void activate(ClassRefs parent, String key) {
        // An unknown key throws `IllegalArgumentException`. Activating the bundle a parent already
        // holds does nothing: there is no re-apply and no refresh.
        LabelSettings settings = (LabelSettings)this.settingsByName.get(key);
        try {
            if (settings == null) {
                throw new IllegalArgumentException();
            }
            if (ClassRefs.getSettings(parent) != settings) {
                ClassRefs.setSettings(parent, settings);
                // The label position is applied against the newly installed bundle, before the
                // view refresh.
                if (ClassRefs.getSettings(parent).labelPosition != null) {
                    ClassRefs.getSettings(parent).labelPosition.apply(parent);
                }
                parent.refreshView();
                // When `ViewTransform.active` is set, the exception comes after the switch and
                // refresh have already happened, so the parent keeps the new settings.
                if (!ViewTransform.active) {
                    return;
                }
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
    }

    public Set getNames() { return this.names; }

    public void remove(String key) {
        // Only the map entry is dropped, and the names view shows the removal at once. An unknown
        // key does nothing.
        this.settingsByName.remove(key);
    }

    SettingsRegistry(ConstructorAccessor x0) {
        // The argument is ignored; this just runs the private constructor.
        this();
    }
}
