/*
 * Keeps named GenericNodeRealizer configurations in a HashMap, each built from a map of delegates
 * keyed by their Class. register builds a RealizerConfiguration from such a map and stores it
 * under the name. lookup returns one delegate of a named configuration, and setRealizer attaches a
 * configuration to a realizer and refreshes it. The default configuration is held apart and is not
 * entered into the map. Callers first fill a map from createMap, then register it, then assign it
 * by name.
 */
package graph.view;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The Registry of Node Realizers.
 */
public final class NodeRealizerRegistry {
    /**
     * Built once with the name DEFAULT; since it never goes into realizers, getRealizer("DEFAULT")
     * still throws unless a configuration is registered under that name.
     */
    private final RealizerConfiguration defaultRealizer;
    Map realizers;
    Set names;

    private NodeRealizerRegistry() {
        defaultRealizer = new RealizerConfiguration("DEFAULT");
        realizers = new HashMap();
        // names is a read-only view over the map's keys, so it follows every later register and
        // unregister without being rebuilt.
        names = Collections.unmodifiableSet(realizers.keySet());
    }

    /**
     * Creates a new Map to be filled with delegates for a GenericNodeRealizer.
     */
    public Map createMap() {
        return new HashMap();
    }

    /**
     * Registers delegates for a GenericNodeRealizer under the specified name.
     */
    public void register(String name, Map realizerDelegates) {
        // A new configuration object is made on each call, and put replaces any earlier entry with
        // the same name.
        RealizerConfiguration realizer = createRealizer(name, realizerDelegates);
        realizers.put(name, realizer);
    }

    /**
     * Looks up the delegate of the specified type for the
     * GenericNodeRealizer configuration with the specified name.
     */
    public Object lookup(String realizerName, Class prototypeType) {
        // Returns null when the name is unknown, and also when the type matches none of the checks
        // below.
        RealizerConfiguration r = (RealizerConfiguration) realizers.get(realizerName);

        if (r == null) {
            return null;
        }

        // Types are compared by identity, so a subclass or subinterface of a listed type finds no
        // delegate. For example, after register("A", m) with m mapping du.class to d, lookup("A",
        // du.class) returns d.
        if (prototypeType == Bz.class) {
            return r.bzDelegate;
        }

        if (prototypeType == Ba.class) {
            return r.baDelegate;
        }

        if (prototypeType == Yb.class) {
            return r.ybDelegate;
        }

        if (prototypeType == jL.class) {
            return r.jlDelegate;
        }

        if (prototypeType == du.class) {
            return r.duDelegate;
        }

        if (prototypeType == xy.class) {
            return r.xyDelegate;
        }

        if (prototypeType == j7.class) {
            return r.j7Delegate;
        }

        if (prototypeType == Y5.class) {
            return r.y5Delegate;
        }

        if (prototypeType == B5.class) {
            return r.b5Delegate;
        }

        if (prototypeType == JG.class) {
            return r.jgDelegate;
        }

        if (prototypeType == xX.class) {
            return r.xxDelegate;
        }

        if (prototypeType == M.d.w.j.class) {
            return r.jDelegate;
        }

        if (prototypeType == xS.class) {
            return r.xsDelegate;
        }

        if (prototypeType == dI.class) {
            return r.diDelegate;
        }

        if (prototypeType == YZ.class) {
            return r.yzDelegate;
        }

        if (prototypeType == wr.class) {
            return r.wrDelegate;
        }

        if (prototypeType == ot.class) {
            return r.otDelegate;
        }

        return null;
    }

    /**
     * Gets the default <code>GenericNodeRealizer</code>.
     *
     * @return the default <code>GenericNodeRealizer</code>
     * @see #getRealizer(String)
     */
    RealizerConfiguration getDefault() {
        return defaultRealizer;
    }

    /**
     * Gets the <code>GenericNodeRealizer</code> configuration for the
     * given unique name.
     *
     * @param realizerName unique name of the configuration
     * @return the <code>GenericNodeRealizer</code> configuration for the
     *         given unique name
     * @see #register(String,java.util.Map)
     */
    RealizerConfiguration getRealizer(String realizerName) {
        RealizerConfiguration r = (RealizerConfiguration) realizers.get(realizerName);
        // Unlike lookup, an unknown name is an error here rather than a null result.
        if (r == null) {
            throw new IllegalArgumentException("Given configuration " +
                "for GenericNodeRealizer does not exist: \"" + realizerName +
                "\"");
        }
        return r;
    }

    /**
     * Assigns the given {@link GenericNodeRealizer} configuration
     * to the specified realizer.
     *
     * @param node the realizer to configure.
     * @param realizerName unique name of the GenericNodeRealizer configuration
     */
    public void setRealizer(GenericNodeRealizer node, String realizerName) {
        RealizerConfiguration r = this.getRealizer(realizerName);
        // Compared by identity: registering a name again makes a new object, so assigning that
        // name again triggers an update even if the delegates are equal.
        if (node.configuration != r) {
            node.configuration = r;
            updateRealizer(node);
        }
    }

    /**
     * The names of all known configurations.
     */
    public Set getNames() {
        return names;
    }

    /**
     * Removes the configuration with the given name.
     */
    public void unregister(String realizerName) {
        realizers.remove(realizerName);
    }

    /**
     * The dI delegate, when the configuration has one, updates the realizer before
     * configurationChanged and refresh run.
     */
    static void updateRealizer(GenericNodeRealizer v) {
        dI f = v.configuration.diDelegate;
        if (f != null) {
            f.update(v);
        }
        v.configurationChanged();
        v.refresh();
    }

    static void setRealizer(GenericNodeRealizer node, String realizerName, Map realizerDelegates) {
        // Builds a private configuration that is never put into the map, and always updates, with
        // no identity check.
        node.configuration = createRealizer(realizerName, realizerDelegates);
        updateRealizer(node);
    }

    private static RealizerConfiguration createRealizer(
        String realizerName,
        Map realizerDelegates) {
        // Each field is read once from the map here, so later changes to the caller's map do not
        // reach the configuration; absent keys leave a field null, and a value of the wrong type
        // fails with ClassCastException.
        RealizerConfiguration realizer = new RealizerConfiguration(realizerName);

        realizer.bzDelegate = (Bz)
            realizerDelegates.get(Bz.class);
        realizer.baDelegate = (Ba)
            realizerDelegates.get(Ba.class);
        realizer.ybDelegate = (Yb)
            realizerDelegates.get(Yb.class);
        realizer.jlDelegate = (jL)
            realizerDelegates.get(jL.class);
        realizer.duDelegate = (du)
            realizerDelegates.get(du.class);
        realizer.xyDelegate = (xy)
            realizerDelegates.get(xy.class);
        realizer.j7Delegate = (j7)
            realizerDelegates.get(j7.class);
        realizer.y5Delegate = (Y5)
            realizerDelegates.get(Y5.class);
        realizer.b5Delegate = (B5)
            realizerDelegates.get(B5.class);
        realizer.jgDelegate = (JG)
            realizerDelegates.get(JG.class);
        realizer.xxDelegate = (xX)
            realizerDelegates.get(xX.class);
        realizer.jDelegate = (M.d.w.j)
            realizerDelegates.get(M.d.w.j.class);
        realizer.xsDelegate = (xS)
            realizerDelegates.get(xS.class);
        realizer.diDelegate = (dI)
            realizerDelegates.get(dI.class);
        realizer.yzDelegate = (YZ)
            realizerDelegates.get(YZ.class);
        realizer.wrDelegate = (wr)
            realizerDelegates.get(wr.class);
        realizer.otDelegate = (ot)
            realizerDelegates.get(ot.class);
        return realizer;
    }

    NodeRealizerRegistry(RegistryAccessTag tag) {
        // Delegates to the private constructor, which sets up the default configuration and the
        // empty map.
        this();
    }
}

// end of class NodeRealizerRegistry
