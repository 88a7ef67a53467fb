/*
 * Keeps named edge configurations, each a bundle of handler objects, and hands them to edges.
 * register builds an EdgeConfiguration from a map keyed by Class objects and stores it under a
 * name. lookup returns one handler by name and class. apply installs a stored configuration on a
 * ConfigurableEdge, runs its initializer and refreshes the edge. The Class keys are resolved
 * lazily by name and cached in static fields of ConfigurableEdge, so every method compares against
 * the same Class instances, and a DEFAULT configuration is held apart from the named entries.
 */
package app.ports;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigRegistry2 {
    /**
     * Maps each name to its EdgeConfiguration; registering the same name again replaces the
     * earlier entry.
     */
    Map entries;
    /**
     * A read-only live view of the entries' key set, created once in the constructor, so it
     * reflects later register and remove calls without being fetched again.
     */
    Set entryKeys;
    /**
     * Holds only a bend handler and a path calculator, the two parts register insists on; this
     * instance is never put in entries, so lookup and apply do not return or install it.
     */
    private final EdgeConfiguration defaultEntry;
    
    
    private ConfigRegistry2()  {
        this.defaultEntry = new EdgeConfiguration("DEFAULT");
        this.defaultEntry.bendHandler = new DefaultBendHandler();
        this.defaultEntry.pathCalculator = new DefaultPathCalculator();
        this.entries = new HashMap();
        this.entryKeys = Collections.unmodifiableSet(this.entries.keySet());
    }
    
    
    /**
     * Returns a new mutable map on each call, holding just a default bend handler and path
     * calculator keyed by their classes: the smallest map register accepts, which a caller can add
     * to before registering.
     */
    public Map defaultRegistrations()  {
        Map registrations = new HashMap();
        // The conditional resolves the class by name once and caches it in ConfigurableEdge; later
        // calls reuse the cached Class, which keeps the identity comparisons in lookup matching.
        registrations.put(ConfigurableEdge.bendHandlerClass == null ? (ConfigurableEdge.bendHandlerClass = ConfigurableEdge.classForName("T.t.TU")) : ConfigurableEdge.bendHandlerClass, new DefaultBendHandler());
        registrations.put(ConfigurableEdge.pathCalculatorClass == null ? (ConfigurableEdge.pathCalculatorClass = ConfigurableEdge.classForName("T.t.nX")) : ConfigurableEdge.pathCalculatorClass, new DefaultPathCalculator());
        return registrations;
    }
    
    
    /**
     * Each slot is read from handlers by its Class key; an absent key leaves the slot null, and a
     * value of the wrong type fails its cast with ClassCastException before anything is stored.
     */
    public void register(String name, Map handlers)  {
        EdgeConfiguration config = new EdgeConfiguration(name);
        config.qoHandler = (Qo)handlers.get(ConfigurableEdge.qoClass == null ? (ConfigurableEdge.qoClass = ConfigurableEdge.classForName("T.t.Qo")) : ConfigurableEdge.qoClass);
        config.rjHandler = (RJ)handlers.get(ConfigurableEdge.rjClass == null ? (ConfigurableEdge.rjClass = ConfigurableEdge.classForName("T.t.RJ")) : ConfigurableEdge.rjClass);
        config.fHandler = (f)handlers.get(ConfigurableEdge.fClass == null ? (ConfigurableEdge.fClass = ConfigurableEdge.classForName("T.t.f")) : ConfigurableEdge.fClass);
        config.qmHandler = (Qm)handlers.get(ConfigurableEdge.qmClass == null ? (ConfigurableEdge.qmClass = ConfigurableEdge.classForName("T.t.Qm")) : ConfigurableEdge.qmClass);
        config.q4Handler = (Q4)handlers.get(ConfigurableEdge.q4Class == null ? (ConfigurableEdge.q4Class = ConfigurableEdge.classForName("T.t.Q4")) : ConfigurableEdge.q4Class);
        config.pathCalculator = (nX)handlers.get(ConfigurableEdge.pathCalculatorClass == null ? (ConfigurableEdge.pathCalculatorClass = ConfigurableEdge.classForName("T.t.nX")) : ConfigurableEdge.pathCalculatorClass);
        config.rsHandler = (RS)handlers.get(ConfigurableEdge.rsClass == null ? (ConfigurableEdge.rsClass = ConfigurableEdge.classForName("T.t.RS")) : ConfigurableEdge.rsClass);
        config.qrHandler = (Qr)handlers.get(ConfigurableEdge.qrClass == null ? (ConfigurableEdge.qrClass = ConfigurableEdge.classForName("T.t.Qr")) : ConfigurableEdge.qrClass);
        config.g7Handler = (G7)handlers.get(ConfigurableEdge.g7Class == null ? (ConfigurableEdge.g7Class = ConfigurableEdge.classForName("T.t.G7")) : ConfigurableEdge.g7Class);
        config.qeHandler = (QE)handlers.get(ConfigurableEdge.qeClass == null ? (ConfigurableEdge.qeClass = ConfigurableEdge.classForName("T.t.QE")) : ConfigurableEdge.qeClass);
        config.bendHandler = (TU)handlers.get(ConfigurableEdge.bendHandlerClass == null ? (ConfigurableEdge.bendHandlerClass = ConfigurableEdge.classForName("T.t.TU")) : ConfigurableEdge.bendHandlerClass);
        config.tsHandler = (ts)handlers.get(ConfigurableEdge.tsClass == null ? (ConfigurableEdge.tsClass = ConfigurableEdge.classForName("T.t.ts")) : ConfigurableEdge.tsClass);
        config.ghHandler = (GH)handlers.get(ConfigurableEdge.ghClass == null ? (ConfigurableEdge.ghClass = ConfigurableEdge.classForName("T.t.GH")) : ConfigurableEdge.ghClass);
        config.initializer = (P)handlers.get(ConfigurableEdge.initializerClass == null ? (ConfigurableEdge.initializerClass = ConfigurableEdge.classForName("T.t.P")) : ConfigurableEdge.initializerClass);
        config.tnHandler = (TN)handlers.get(ConfigurableEdge.tnClass == null ? (ConfigurableEdge.tnClass = ConfigurableEdge.classForName("T.t.TN")) : ConfigurableEdge.tnClass);
        config.gzHandler = (GZ)handlers.get(ConfigurableEdge.gzClass == null ? (ConfigurableEdge.gzClass = ConfigurableEdge.classForName("T.t.GZ")) : ConfigurableEdge.gzClass);
        // Both checks run before the put, so a rejected call leaves any existing entry under the
        // same name untouched; for example, a map holding only a bend handler throws "Need
        // PathCalculator instance!".
        if(config.pathCalculator == null)  {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        } else if(config.bendHandler == null)  {
            throw new IllegalArgumentException("Need BendHandler instance!");
        } else  {
            this.entries.put(name, config);
        }
    }
    
    
    /**
     * Compares type by identity against each cached handler class in turn and returns the matching
     * slot of the named configuration. An unknown name, or a class that matches no slot, yields
     * null. A registered slot that was left empty also returns null, so a null result does not
     * tell these cases apart.
     */
    public Object lookup(String name, Class type)  {
        EdgeConfiguration config = (EdgeConfiguration)this.entries.get(name);
        if(config == null)  {
            return null;
        } else if(type == (ConfigurableEdge.qoClass == null ? (ConfigurableEdge.qoClass = ConfigurableEdge.classForName("T.t.Qo")) : ConfigurableEdge.qoClass))  {
            return config.qoHandler;
        } else if(type == (ConfigurableEdge.rjClass == null ? (ConfigurableEdge.rjClass = ConfigurableEdge.classForName("T.t.RJ")) : ConfigurableEdge.rjClass))  {
            return config.rjHandler;
        } else if(type == (ConfigurableEdge.fClass == null ? (ConfigurableEdge.fClass = ConfigurableEdge.classForName("T.t.f")) : ConfigurableEdge.fClass))  {
            return config.fHandler;
        } else if(type == (ConfigurableEdge.qmClass == null ? (ConfigurableEdge.qmClass = ConfigurableEdge.classForName("T.t.Qm")) : ConfigurableEdge.qmClass))  {
            return config.qmHandler;
        } else if(type == (ConfigurableEdge.q4Class == null ? (ConfigurableEdge.q4Class = ConfigurableEdge.classForName("T.t.Q4")) : ConfigurableEdge.q4Class))  {
            return config.q4Handler;
        } else if(type == (ConfigurableEdge.pathCalculatorClass == null ? (ConfigurableEdge.pathCalculatorClass = ConfigurableEdge.classForName("T.t.nX")) : ConfigurableEdge.pathCalculatorClass))  {
            return config.pathCalculator;
        } else if(type == (ConfigurableEdge.rsClass == null ? (ConfigurableEdge.rsClass = ConfigurableEdge.classForName("T.t.RS")) : ConfigurableEdge.rsClass))  {
            return config.rsHandler;
        } else if(type == (ConfigurableEdge.qrClass == null ? (ConfigurableEdge.qrClass = ConfigurableEdge.classForName("T.t.Qr")) : ConfigurableEdge.qrClass))  {
            return config.qrHandler;
        } else if(type == (ConfigurableEdge.g7Class == null ? (ConfigurableEdge.g7Class = ConfigurableEdge.classForName("T.t.G7")) : ConfigurableEdge.g7Class))  {
            return config.g7Handler;
        } else if(type == (ConfigurableEdge.qeClass == null ? (ConfigurableEdge.qeClass = ConfigurableEdge.classForName("T.t.QE")) : ConfigurableEdge.qeClass))  {
            return config.qeHandler;
        } else if(type == (ConfigurableEdge.bendHandlerClass == null ? (ConfigurableEdge.bendHandlerClass = ConfigurableEdge.classForName("T.t.TU")) : ConfigurableEdge.bendHandlerClass))  {
            return config.bendHandler;
        } else if(type == (ConfigurableEdge.tsClass == null ? (ConfigurableEdge.tsClass = ConfigurableEdge.classForName("T.t.ts")) : ConfigurableEdge.tsClass))  {
            return config.tsHandler;
        } else if(type == (ConfigurableEdge.ghClass == null ? (ConfigurableEdge.ghClass = ConfigurableEdge.classForName("T.t.GH")) : ConfigurableEdge.ghClass))  {
            return config.ghHandler;
        } else if(type == (ConfigurableEdge.initializerClass == null ? (ConfigurableEdge.initializerClass = ConfigurableEdge.classForName("T.t.P")) : ConfigurableEdge.initializerClass))  {
            return config.initializer;
        } else if(type == (ConfigurableEdge.tnClass == null ? (ConfigurableEdge.tnClass = ConfigurableEdge.classForName("T.t.TN")) : ConfigurableEdge.tnClass))  {
            return config.tnHandler;
        } else  {
            return type == (ConfigurableEdge.gzClass == null ? (ConfigurableEdge.gzClass = ConfigurableEdge.classForName("T.t.GZ")) : ConfigurableEdge.gzClass) ? config.gzHandler : null;
        }
    }
    
    
    EdgeConfiguration getDefaultEntry()  {
        return this.defaultEntry;
    }
    
    
    /**
     * An unknown name throws IllegalArgumentException. If the edge already holds this exact
     * configuration, nothing happens: the initializer does not run again and the edge is not
     * refreshed.
     */
    public void apply(ConfigurableEdge edge, String name)  {
        EdgeConfiguration config = (EdgeConfiguration)this.entries.get(name);
        if(config == null)  {
            throw new IllegalArgumentException();
        } else  {
            if(ConfigurableEdge.getConfiguration(edge) != config)  {
                ConfigurableEdge.setConfiguration(edge, config);
                // Reads the configuration back from the edge and runs its initializer only if one
                // was registered, ahead of the refresh.
                if(ConfigurableEdge.getConfiguration(edge).initializer != null)  {
                    ConfigurableEdge.getConfiguration(edge).initializer.initialize(edge);
                }
                
                edge.refresh();
                if(Diagnostics.fallThrough)  {
                    throw new IllegalArgumentException();
                }
            }
            
        }
    }
    
    
    /**
     * Returns the same set instance on every call; any attempt to modify it throws
     * UnsupportedOperationException.
     */
    public Set getEntryKeys()  {
        return this.entryKeys;
    }
    
    
    /**
     * Removing an unknown name does nothing; the name leaves getEntryKeys at once, since that set
     * is a view.
     */
    public void remove(String name)  {
        this.entries.remove(name);
    }
    
    
    /**
     * Delegates to the private constructor, so code in this package can build a registry.
     */
    ConfigRegistry2(ConstructorMarker marker)  {
        this();
    }
    
}
