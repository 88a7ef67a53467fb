/*
 * Keeps named RouterSettings bundles, each built from a map keyed by classes, and applies them to
 * ConfigurableEdge instances. register copies the recognized entries into a new bundle and rejects
 * it unless both a path calculator and a bend handler are present. getSetting reads one entry back
 * by name and class, and applyTo installs a bundle on an edge and runs its initializer. A default
 * bundle holding only the two required default implementations is built at construction and is not
 * stored under any name.
 */
package app.editor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RouterRegistry {
	Set settingNames;
	private final RouterSettings defaultSettings;
	Map settingsByName;

	/**
	 * Returns a new mutable map holding fresh default bend handler and path calculator instances
	 * under their class keys, which meets register's two requirements.
	 */
	public Map getPrototypes() {
		Map hashMap = new HashMap();
		hashMap.put(gU.class, new DefaultBendHandler());
		hashMap.put(P5.class, new DefaultPathCalculator());
		return hashMap;
	}

	/**
	 * Returns null for an unknown name, for a class that is not one of the recognized keys, and
	 * for a key the bundle holds no entry for.
	 */
	public Object getSetting(String name, Class type) {
		RouterSettings settings = (RouterSettings) this.settingsByName.get(name);
		if (settings == null) {
			return null;
		} else if (type == gd.class) {
			return settings.painter;
		} else if (type == oP.class) {
			return settings.oPImpl;
		} else if (type == om.class) {
			return settings.omImpl;
		} else if (type == cw.class) {
			return settings.cwImpl;
		} else if (type == cc.class) {
			return settings.ccImpl;
		} else if (type == P5.class) {
			return settings.pathCalculator;
		} else if (type == r5.class) {
			return settings.r5Impl;
		} else if (type == rh.class) {
			return settings.rhImpl;
		} else if (type == uO.class) {
			return settings.uOImpl;
		} else if (type == W2.class) {
			return settings.w2Impl;
		} else if (type == gU.class) {
			return settings.bendHandler;
		} else if (type == PN.class) {
			return settings.pnImpl;
		} else if (type == oj.class) {
			return settings.ojImpl;
		} else if (type == gL.class) {
			return settings.initializer;
		} else if (type == kL.class) {
			return settings.kLImpl;
		} else if (type == uQ.class) {
			return settings.uQImpl;
		} else {
			return null;
		}
	}

	RouterSettings getDefaultSettings() {
		return this.defaultSettings;
	}

	/**
	 * Throws IllegalArgumentException for an unregistered name. When the edge already holds this
	 * same bundle object nothing runs, so the initializer and settingsChanged fire only on an
	 * actual change.
	 */
	public void applyTo(ConfigurableEdge edge, String name) {
		RouterSettings settings = (RouterSettings) this.settingsByName.get(name);
		if (settings == null) {
			throw new IllegalArgumentException();
		} else {
			if (ConfigurableEdge.getSettings(edge) != settings) {
				ConfigurableEdge.setSettings(edge, settings);
				if (ConfigurableEdge.getSettings(edge).initializer != null) {
					ConfigurableEdge.getSettings(edge).initializer.initialize(edge);
				}
				edge.settingsChanged();
			}
		}
	}

	public Set getNames() {
		return this.settingNames;
	}

	/**
	 * Only the name mapping is dropped; edges that already hold the bundle keep it.
	 */
	public void remove(String string) {
		this.settingsByName.remove(string);
	}

	private RouterRegistry() {
		this.defaultSettings = new RouterSettings("DEFAULT");
		this.defaultSettings.bendHandler = new DefaultBendHandler();
		this.defaultSettings.pathCalculator = new DefaultPathCalculator();
		this.settingsByName = new HashMap();
		// This is an unmodifiable live view of the map's keys, so names added by register or
		// dropped by remove show up in getNames without rebuilding it.
		this.settingNames = Collections.unmodifiableSet(this.settingsByName.keySet());
	}

	/**
	 * Keys missing from the map leave their entry null, and a value of the wrong type fails its
	 * cast with ClassCastException. Checks run after all copies, so a rejected map never reaches
	 * the registry. Registering an existing name replaces its bundle.
	 */
	public void register(String string, Map map) {
		RouterSettings settings = new RouterSettings(string);
		settings.painter = (gd) map.get(gd.class);
		settings.oPImpl = (oP) map.get(oP.class);
		settings.omImpl = (om) map.get(om.class);
		settings.cwImpl = (cw) map.get(cw.class);
		settings.ccImpl = (cc) map.get(cc.class);
		settings.pathCalculator = (P5) map.get(P5.class);
		settings.r5Impl = (r5) map.get(r5.class);
		settings.rhImpl = (rh) map.get(rh.class);
		settings.uOImpl = (uO) map.get(uO.class);
		settings.w2Impl = (W2) map.get(W2.class);
		settings.bendHandler = (gU) map.get(gU.class);
		settings.pnImpl = (PN) map.get(PN.class);
		settings.ojImpl = (oj) map.get(oj.class);
		settings.initializer = (gL) map.get(gL.class);
		settings.kLImpl = (kL) map.get(kL.class);
		settings.uQImpl = (uQ) map.get(uQ.class);
		if (settings.pathCalculator == null) {
			throw new IllegalArgumentException("Need PathCalculator instance!");
		} else if (settings.bendHandler == null) {
			throw new IllegalArgumentException("Need BendHandler instance!");
		} else {
			this.settingsByName.put(string, settings);
		}
	}

	/**
	 * Package constructor that requires an AccessToken; it takes no other settings and just
	 * delegates to the private one.
	 */
	RouterRegistry(AccessToken token) {
		this();
	}
}
