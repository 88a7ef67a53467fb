/*
 * Keeps named realizer configurations. Each is built from a map whose keys are classes and whose
 * values fill the matching slot of a NodeRealizerConfig. Callers fill a map from createMap and
 * register it under a name. They can then attach the named configuration to a realizer, which runs
 * that configuration's initializer and then invalidates and updates the realizer. Single slots can
 * also be read back by name and class.
 */
package app.routing;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigs {
	private final NodeRealizerConfig defaultConfig = new NodeRealizerConfig("DEFAULT");
	/**
	 * Registering again under an existing name replaces the entry, but realizers that already hold
	 * the old config object keep it.
	 */
	Map configs = new HashMap();
	Set names;

	private RealizerConfigs() {
		// An unmodifiable view of the live key set, so getNames reflects later register and
		// removeConfig calls without copying.
		this.names = Collections.unmodifiableSet(this.configs.keySet());
	}

	public Map createMap() {
		return new HashMap();
	}

	/**
	 * Overwrites any config under the same name; classes missing from settings leave their slot
	 * null.
	 */
	public void register(String name, Map settings) {
		NodeRealizerConfig config = createConfig(name, settings);
		this.configs.put(name, config);
	}

	/**
	 * Returns null both for an unknown name and for a class with no slot, so a null result cannot
	 * tell the two apart; classes are matched by exact identity, not by subtype.
	 */
	public Object lookup(String name, Class type) {
		NodeRealizerConfig config = (NodeRealizerConfig)this.configs.get(name);

		try {
			if(config == null) {
				return null;
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}

		try {
			if(type == QU.class) {
				return config.labelConfig;
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}

		if(type == yC.class) {
			return config.portConfig;
		} else {
			if(type == Iu.class) {
				return config.shapeConfig;
			} else {
				if(type == Dt.class) {
					return config.hotSpotPainter;
				} else {
					if(type == M.class) {
						return config.mImpl;
					} else {
						if(type == G.class) {
							return config.gImpl;
						} else {
							if(type == sa.class) {
								return config.saImpl;
							} else {
								if(type == yE.class) {
									return config.yEImpl;
								} else {
									if(type == x3.class) {
										return config.x3Impl;
									} else {
										if(type == yN.class) {
											return config.yNImpl;
										} else {
											if(type == DN.class) {
												return config.dnImpl;
											} else {
												if(type == q.M.q.O.class) {
													return config.oImpl;
												} else {
													if(type == Ur.class) {
														return config.urImpl;
													} else {
														if(type == IL.class) {
															return config.ilImpl;
														} else {
															if(type == EF.class) {
																return config.efImpl;
															} else {
																if(type == qs.class) {
																	return config.qsImpl;
																} else {
																	return type == DM.class?config.dmImpl:null;
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	NodeRealizerConfig getDefaultConfig() {
		return this.defaultConfig;
	}

	/**
	 * Unlike lookup, which returns null, this method treats an unknown name as an error.
	 */
	NodeRealizerConfig requireConfig(String name) {
		NodeRealizerConfig config = (NodeRealizerConfig)this.configs.get(name);
		if(config == null) {
			throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");
		} else {
			return config;
		}
	}

	public void setConfig(ConfiguredRealizer realizer, String name) {
		NodeRealizerConfig config = this.requireConfig(name);
		// The identity check means that applying the same config object again skips the refresh.
		if(realizer.config != config) {
			realizer.config = config;
			refresh(realizer);
		}

	}

	public Set getNames() {
		return this.names;
	}

	public void removeConfig(String name) {
		this.configs.remove(name);
	}

	/**
	 * The initializer runs before invalidate and update, so the update sees whatever it changed.
	 */
	static void refresh(ConfiguredRealizer realizer) {
		IL initializer = realizer.config.ilImpl;

		try {
			if(initializer != null) {
				initializer.initialize(realizer);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}

		realizer.invalidate();
		realizer.update();
	}

	/**
	 * The config built here is attached to the realizer only and is never registered, so it
	 * appears in neither getNames nor lookup.
	 */
	static void applyConfig(ConfiguredRealizer realizer, String name, Map settings) {
		realizer.config = createConfig(name, settings);
		refresh(realizer);
	}

	/**
	 * Each slot is read with the class as the map key; a value of the wrong type throws
	 * ClassCastException, and a null settings map throws NullPointerException.
	 */
	private static NodeRealizerConfig createConfig(String name, Map settings) {
		NodeRealizerConfig config = new NodeRealizerConfig(name);

		try {
			config.labelConfig = (QU)settings.get(QU.class);
			config.portConfig = (yC)settings.get(yC.class);
			config.shapeConfig = (Iu)settings.get(Iu.class);
			config.hotSpotPainter = (Dt)settings.get(Dt.class);
			config.mImpl = (M)settings.get(M.class);
			config.gImpl = (G)settings.get(G.class);
			config.saImpl = (sa)settings.get(sa.class);
			config.yEImpl = (yE)settings.get(yE.class);
			config.x3Impl = (x3)settings.get(x3.class);
			config.yNImpl = (yN)settings.get(yN.class);
			config.dnImpl = (DN)settings.get(DN.class);
			config.oImpl = (q.M.q.O)settings.get(q.M.q.O.class);
			config.urImpl = (Ur)settings.get(Ur.class);
			config.ilImpl = (IL)settings.get(IL.class);
			config.efImpl = (EF)settings.get(EF.class);
			config.qsImpl = (qs)settings.get(qs.class);
		} catch (IllegalArgumentException e) {
			throw e;
		}

		config.dmImpl = (DM)settings.get(DM.class);
		return config;
	}

	/**
	 * Package-visible constructor that passes construction on to the private one.
	 */
	RealizerConfigs(RealizerConfigsAccess access) {
		this();
	}
}
