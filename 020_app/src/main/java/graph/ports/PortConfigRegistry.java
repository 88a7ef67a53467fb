package graph.ports;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named {@link PortConfig} instances.
 */
public final class PortConfigRegistry {
    
    final Map configs = new HashMap();
    /**
     * Live read-only view of the keys of configs, so it always reflects later puts and removes
     * without copying.
     */
    final Set configNames = Collections.unmodifiableSet(configs.keySet());
    
    /**
     * Never stored in configs, so it does not appear in the config names and cannot be applied or
     * removed by name.
     */
    final PortConfig defaultConfig = new PortConfig("DEFAULT");
    
    /**
     * Instantiates a new <code>Map</code> for use with the
     * {@link #putConfig(String, Map)} method.
     */
    public Map createMap() {
        return new HashMap();
    }

    /**
     * Adds a new {@link PortConfig} for the specified <code>name</code>. The slot
     * instances of the config are looked up in <code>map</code> using the classes
     * {@link InputSlot}, {@link OutputSlot}, {@link ValueSlot}, {@link LinkSlot},
     * {@link SourceSlot}, {@link TargetSlot} and {@link ExtraSlot} as keys.
     * An existing configuration with the same name is replaced.
     * @param name The name of the new configuration.
     * @param map The map to be used as value source.
     */
    @SuppressWarnings("unchecked")
    public void putConfig(final String name, final Map map) {
        // Every call builds a new instance, so ports that already hold a replaced config keep the
        // old one.
        final PortConfig config = new PortConfig(name);
        // A class missing from map leaves its slot null. A value of another type throws
        // ClassCastException.
        config.inputSlot = (InputSlot) map.get(InputSlot.class);
        config.outputSlot = (OutputSlot) map.get(OutputSlot.class);
        config.valueSlot = (ValueSlot) map.get(ValueSlot.class);
        config.linkSlot = (LinkSlot) map.get(LinkSlot.class);
        config.sourceSlot = (SourceSlot) map.get(SourceSlot.class);
        config.targetSlot = (TargetSlot) map.get(TargetSlot.class);
        config.extraSlot = (ExtraSlot) map.get(ExtraSlot.class);
        configs.put(name, config);
    }
    
    /**
     * Removes the configuration registered under the specified <code>name</code>, if any.
     * @see #putConfig(String, Map) 
     */
    public void removeConfig(final String name) {
        // Ports that already applied this config keep referencing it.
        configs.remove(name);
    }
    
    /**
     * Returns an unmodifiable <code>Set</code> containing all currently registered configuration names.
     */
    public Set getConfigNames() {
        return configNames;
    }

    /**
     * Assigns the configuration registered under <code>name</code> to the specified <code>port</code>.
     * @throws IllegalArgumentException if no configuration is registered under <code>name</code>.
     */
    public void applyConfig(final NodePort port, final String name) {
        final PortConfig config = (PortConfig)configs.get(name);
        if(config == null) {
            throw new IllegalArgumentException("NodePort configuration does not exist: \"" + name + "\"");
        }
        // Identity check, so reapplying the same registered name leaves the port untouched.
        if(port.config != config) {
            port.config = config;
        }
    }

    /**
     * Returns the slot instance of a specified configuration <code>name</code> that
     * is assigned to the specified class <code>type</code>.
     * @param type one of {@link InputSlot}.class, {@link OutputSlot}.class,
     * {@link ValueSlot}.class, {@link LinkSlot}.class, {@link SourceSlot}.class,
     * {@link TargetSlot}.class or {@link ExtraSlot}.class.
     * @return the assigned slot instance, or <code>null</code> if <code>name</code> is not a
     * registered configuration name or <code>type</code> is not one of the above classes.
     */
    public Object getConfigPort(final String name, final Class type) {
        final PortConfig config = (PortConfig)configs.get(name);
        if(config == null) {
            return null;
        }
        // Types are matched by identity, so a subclass of a slot class falls through to null.
        if(type == InputSlot.class) {
            return config.inputSlot;
        } else if(type == OutputSlot.class) {
            return config.outputSlot;
        } else if(type == ValueSlot.class) {
            return config.valueSlot;
        } else if(type == LinkSlot.class) {
            return config.linkSlot;
        } else if(type == SourceSlot.class) {
            return  config.sourceSlot;
        } else  if(type == TargetSlot.class) {
            return  config.targetSlot;
        } else if(type == ExtraSlot.class) {
            return config.extraSlot;
        }
        return null;
    }

    PortConfig getDefaultConfig() {
        return defaultConfig;
    }
    
    private PortConfigRegistry(){}
}
