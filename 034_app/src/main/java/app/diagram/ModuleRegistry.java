/*
 * Keeps named module configurations, each built from a map of service class to implementation, and
 * switches a loader between them. register copies every known service out of the map and requires
 * a path calculator and a bend handler; lookup returns one service by class identity; attach
 * installs a config on a loader, lets its zh service configure the loader, then refreshes it.
 */
package app.diagram;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ModuleRegistry
{
	/**
	 * The default module gets a default bend handler and path calculator but is not put in the
	 * map, so lookup and attach do not find it by name.
	 */
	private final ModuleConfig defaultModule = new ModuleConfig("DEFAULT");
	Map modules;
	Set moduleNames;

	ModuleRegistry() {
		defaultModule.bendHandler = new DefaultBendHandler();
		defaultModule.pathCalculator = new DefaultPathCalculator();
		modules = new HashMap();
		// A live read-only view, so names registered or removed later show up in it.
		moduleNames = Collections.unmodifiableSet(modules.keySet());
	}

	public Map createBindings()
	{
		// A fresh map holding only the two required services, usable as a starting point for
		// register.
		Map bindings = new HashMap();
		bindings.put(KV.class, new DefaultBendHandler());
		bindings.put(wM.class, new DefaultPathCalculator());
		return bindings;
	}

	public void register(String moduleName, Map bindings)
	{
		// Classes missing from the map leave their field null, and entries under other keys are
		// ignored.
		ModuleConfig config = new ModuleConfig(moduleName);
		config.pathPainter = ((zv)bindings.get(zv.class));
		config.wsService = ((Ws)bindings.get(Ws.class));
		config.nyService = ((nY)bindings.get(nY.class));
		config.ddService = ((dD)bindings.get(dD.class));
		config.rsService = ((rs)bindings.get(rs.class));
		config.pathCalculator = ((wM)bindings.get(wM.class));
		config.kService = ((K_)bindings.get(K_.class));
		config.gyService = ((gY)bindings.get(gY.class));
		config.ivService = ((iV)bindings.get(iV.class));
		config.rcService = ((rc)bindings.get(rc.class));
		config.bendHandler = ((KV)bindings.get(KV.class));
		config.nqService = ((nQ)bindings.get(nQ.class));
		config.pService = ((p)bindings.get(p.class));
		config.zhService = ((Zh)bindings.get(Zh.class));
		config.nnService = ((nN)bindings.get(nN.class));
		config.g4Service = ((g4)bindings.get(g4.class));

		if (config.pathCalculator == null) {
			throw new IllegalArgumentException("Need PathCalculator instance!");
		}
		if (config.bendHandler == null) {
			throw new IllegalArgumentException("Need BendHandler instance!");
		}
		// Registering an existing name replaces its config; a loader attached to the old config
		// keeps it until attached again.
		modules.put(moduleName, config);
	}

	public Object lookup(String moduleName, Class service)
	{
		ModuleConfig config = (ModuleConfig)modules.get(moduleName);
		if (config == null) {
			return null;
		}
		// Matching is by exact class identity, so a subclass or interface key gets null.
		if (service == zv.class) {
			return config.pathPainter;
		}
		if (service == Ws.class) {
			return config.wsService;
		}
		if (service == nY.class) {
			return config.nyService;
		}
		if (service == dD.class) {
			return config.ddService;
		}
		if (service == rs.class) {
			return config.rsService;
		}
		if (service == wM.class) {
			return config.pathCalculator;
		}
		if (service == K_.class) {
			return config.kService;
		}
		if (service == gY.class) {
			return config.gyService;
		}
		if (service == iV.class) {
			return config.ivService;
		}
		if (service == rc.class) {
			return config.rcService;
		}
		if (service == KV.class) {
			return config.bendHandler;
		}
		if (service == nQ.class) {
			return config.nqService;
		}
		if (service == p.class) {
			return config.pService;
		}
		if (service == Zh.class) {
			return config.zhService;
		}
		if (service == nN.class) {
			return config.nnService;
		}
		if (service == g4.class) {
			return config.g4Service;
		}
		return null;
	}

	ModuleConfig getDefaultModule() {
		return defaultModule;
	}

	// Unknown module names are rejected; switching to the current module does nothing.
	public void attach(ModuleLoader loader, String moduleName) {
		ModuleConfig config = (ModuleConfig)modules.get(moduleName);
		if (config == null) {
			throw new IllegalArgumentException();
		}
		if (ModuleLoader.getConfig(loader) != config)
		{
			ModuleLoader.setConfig(loader, config);
			if (ModuleLoader.getConfig(loader).zhService != null) {
				ModuleLoader.getConfig(loader).zhService.configure(loader);
			}
			loader.refresh();
		}
	}

	public Set getModuleNames() {
		return moduleNames;
	}

	public void unregister(String moduleName) {
		// Removing a name does not detach loaders that already use that config.
		modules.remove(moduleName);
	}
}
