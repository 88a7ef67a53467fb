/*
 * Keeps a table of named style entries, each a bundle of per-kind instances keyed by their Class
 * objects. register builds an entry from a Class-to-instance map and requires a path calculator
 * and a bend handler. lookup fetches one instance back by name and Class, and apply installs an
 * entry on a ClassCache and triggers a refresh. Class keys come from static fields on ClassCache
 * that are loaded on first use and then reused, so every method compares against the same Class
 * objects. The name set handed out is a read-only live view of the table.
 */
package diagram.style;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigRegistry {
    /**
     * Kept outside the table, so lookup and apply never reach it by name; getDefaultEntry is its
     * accessor.
     */
    private final StyleEntry defaultEntry = new StyleEntry("DEFAULT");
    /**
     * Maps style name to StyleEntry. Registering an existing name replaces the earlier entry.
     */
    Map entries;
    /**
     * Read-only view over the table's key set, so it changes as names are registered or removed,
     * and callers cannot add or remove names through it.
     */
    Set names;

    /**
     * Private; other classes in this package create an instance through the constructor that takes
     * an AccessToken.
     */
    private ConfigRegistry() {
        // The default entry gets the same two kinds of handler that register treats as required.
        defaultEntry.bendHandler = new DefaultBendHandler();
        defaultEntry.pathCalculator = new DefaultPathCalculator();
        this.entries = new HashMap();
        this.names = Collections.unmodifiableSet(this.entries.keySet());
    }

    /**
     * Returns a fresh map holding a default bend handler and a default path calculator, keyed by
     * their cached Class objects. Passing it straight to register satisfies both required checks
     * and leaves every other slot null.
     */
    public Map createDefaults() {
        Map result = new HashMap();
        // Each key uses the same lazy pattern: read the cached Class from ClassCache, or load it
        // and store it on first use.
        result.put(diagram.style.ClassCache.bendHandlerClass != null ? diagram.style.ClassCache.bendHandlerClass : (diagram.style.ClassCache.bendHandlerClass = diagram.style.ClassCache.loadClass("h.y.Ve")), new DefaultBendHandler());
        result.put(diagram.style.ClassCache.pathCalculatorClass != null ? diagram.style.ClassCache.pathCalculatorClass : (diagram.style.ClassCache.pathCalculatorClass = diagram.style.ClassCache.loadClass("h.y.b")), new DefaultPathCalculator());
        return result;
    }

    /**
     * Reads one instance for each known Class key from the map. Absent keys yield null fields, and
     * a value of the wrong type fails the cast with ClassCastException. Example: register("x",
     * createDefaults()) stores an entry with only the path calculator and bend handler set.
     */
    public void register(String name, Map instances) {
        StyleEntry entry = new StyleEntry(name);
        entry.node = (G7) instances.get(diagram.style.ClassCache.nodeStyleClass != null ? diagram.style.ClassCache.nodeStyleClass : (diagram.style.ClassCache.nodeStyleClass = diagram.style.ClassCache.loadClass("h.y.G7")));
        entry.edge = (KB) instances.get(diagram.style.ClassCache.edgeStyleClass != null ? diagram.style.ClassCache.edgeStyleClass : (diagram.style.ClassCache.edgeStyleClass = diagram.style.ClassCache.loadClass("h.y.KB")));
        entry.label = (OJ) instances.get(diagram.style.ClassCache.labelStyleClass != null ? diagram.style.ClassCache.labelStyleClass : (diagram.style.ClassCache.labelStyleClass = diagram.style.ClassCache.loadClass("h.y.OJ")));
        entry.arrow = (Xm) instances.get(diagram.style.ClassCache.arrowStyleClass != null ? diagram.style.ClassCache.arrowStyleClass : (diagram.style.ClassCache.arrowStyleClass = diagram.style.ClassCache.loadClass("h.y.Xm")));
        entry.group = (yH) instances.get(diagram.style.ClassCache.groupStyleClass != null ? diagram.style.ClassCache.groupStyleClass : (diagram.style.ClassCache.groupStyleClass = diagram.style.ClassCache.loadClass("h.y.yH")));
        entry.pathCalculator = (b) instances.get(diagram.style.ClassCache.pathCalculatorClass != null ? diagram.style.ClassCache.pathCalculatorClass : (diagram.style.ClassCache.pathCalculatorClass = diagram.style.ClassCache.loadClass("h.y.b")));
        entry.selection = (Xr) instances.get(diagram.style.ClassCache.selectionStyleClass != null ? diagram.style.ClassCache.selectionStyleClass : (diagram.style.ClassCache.selectionStyleClass = diagram.style.ClassCache.loadClass("h.y.Xr")));
        entry.line = (hc) instances.get(diagram.style.ClassCache.lineStyleClass != null ? diagram.style.ClassCache.lineStyleClass : (diagram.style.ClassCache.lineStyleClass = diagram.style.ClassCache.loadClass("h.y.hc")));
        entry.shadow = (AI) instances.get(diagram.style.ClassCache.shadowStyleClass != null ? diagram.style.ClassCache.shadowStyleClass : (diagram.style.ClassCache.shadowStyleClass = diagram.style.ClassCache.loadClass("h.y.AI")));
        entry.fill = (K2) instances.get(diagram.style.ClassCache.fillStyleClass != null ? diagram.style.ClassCache.fillStyleClass : (diagram.style.ClassCache.fillStyleClass = diagram.style.ClassCache.loadClass("h.y.K2")));
        entry.bendHandler = (Ve) instances.get(diagram.style.ClassCache.bendHandlerClass != null ? diagram.style.ClassCache.bendHandlerClass : (diagram.style.ClassCache.bendHandlerClass = diagram.style.ClassCache.loadClass("h.y.Ve")));
        entry.highlight = (hr) instances.get(diagram.style.ClassCache.highlightStyleClass != null ? diagram.style.ClassCache.highlightStyleClass : (diagram.style.ClassCache.highlightStyleClass = diagram.style.ClassCache.loadClass("h.y.hr")));
        entry.text = (b0) instances.get(diagram.style.ClassCache.textStyleClass != null ? diagram.style.ClassCache.textStyleClass : (diagram.style.ClassCache.textStyleClass = diagram.style.ClassCache.loadClass("h.y.b0")));
        entry.port = (yo) instances.get(diagram.style.ClassCache.portStyleClass != null ? diagram.style.ClassCache.portStyleClass : (diagram.style.ClassCache.portStyleClass = diagram.style.ClassCache.loadClass("h.y.yo")));
        entry.route = (VP) instances.get(diagram.style.ClassCache.routeStyleClass != null ? diagram.style.ClassCache.routeStyleClass : (diagram.style.ClassCache.routeStyleClass = diagram.style.ClassCache.loadClass("h.y.VP")));
        entry.router = (yQ) instances.get(diagram.style.ClassCache.routerClass != null ? diagram.style.ClassCache.routerClass : (diagram.style.ClassCache.routerClass = diagram.style.ClassCache.loadClass("h.y.yQ")));
        // Both required slots are checked only after every read, so an entry that is missing
        // either one is never stored.
        if (entry.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if (entry.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }
        // Put last, so if an exception is thrown above, any entry already registered under this
        // name stays in place.
        this.entries.put(name, entry);
    }

    /**
     * Returns null for an unknown name, for a Class that matches none of the keys, or when the
     * matching slot was left empty at registration. Matching uses ==, so a subclass or interface
     * of a key type does not match.
     */
    public Object lookup(String name, Class clazz) {
        StyleEntry entry = (StyleEntry) this.entries.get(name);
        if (entry == null) {
            return null;
        }
        if (clazz == (diagram.style.ClassCache.nodeStyleClass != null ? diagram.style.ClassCache.nodeStyleClass : (diagram.style.ClassCache.nodeStyleClass = diagram.style.ClassCache.loadClass("h.y.G7")))) {
            return entry.node;
        }
        if (clazz == (diagram.style.ClassCache.edgeStyleClass != null ? diagram.style.ClassCache.edgeStyleClass : (diagram.style.ClassCache.edgeStyleClass = diagram.style.ClassCache.loadClass("h.y.KB")))) {
            return entry.edge;
        }
        if (clazz == (diagram.style.ClassCache.labelStyleClass != null ? diagram.style.ClassCache.labelStyleClass : (diagram.style.ClassCache.labelStyleClass = diagram.style.ClassCache.loadClass("h.y.OJ")))) {
            return entry.label;
        }
        if (clazz == (diagram.style.ClassCache.arrowStyleClass != null ? diagram.style.ClassCache.arrowStyleClass : (diagram.style.ClassCache.arrowStyleClass = diagram.style.ClassCache.loadClass("h.y.Xm")))) {
            return entry.arrow;
        }
        if (clazz == (diagram.style.ClassCache.groupStyleClass != null ? diagram.style.ClassCache.groupStyleClass : (diagram.style.ClassCache.groupStyleClass = diagram.style.ClassCache.loadClass("h.y.yH")))) {
            return entry.group;
        }
        if (clazz == (diagram.style.ClassCache.pathCalculatorClass != null ? diagram.style.ClassCache.pathCalculatorClass : (diagram.style.ClassCache.pathCalculatorClass = diagram.style.ClassCache.loadClass("h.y.b")))) {
            return entry.pathCalculator;
        }
        if (clazz == (diagram.style.ClassCache.selectionStyleClass != null ? diagram.style.ClassCache.selectionStyleClass : (diagram.style.ClassCache.selectionStyleClass = diagram.style.ClassCache.loadClass("h.y.Xr")))) {
            return entry.selection;
        }
        if (clazz == (diagram.style.ClassCache.lineStyleClass != null ? diagram.style.ClassCache.lineStyleClass : (diagram.style.ClassCache.lineStyleClass = diagram.style.ClassCache.loadClass("h.y.hc")))) {
            return entry.line;
        }
        if (clazz == (diagram.style.ClassCache.shadowStyleClass != null ? diagram.style.ClassCache.shadowStyleClass : (diagram.style.ClassCache.shadowStyleClass = diagram.style.ClassCache.loadClass("h.y.AI")))) {
            return entry.shadow;
        }
        if (clazz == (diagram.style.ClassCache.fillStyleClass != null ? diagram.style.ClassCache.fillStyleClass : (diagram.style.ClassCache.fillStyleClass = diagram.style.ClassCache.loadClass("h.y.K2")))) {
            return entry.fill;
        }
        if (clazz == (diagram.style.ClassCache.bendHandlerClass != null ? diagram.style.ClassCache.bendHandlerClass : (diagram.style.ClassCache.bendHandlerClass = diagram.style.ClassCache.loadClass("h.y.Ve")))) {
            return entry.bendHandler;
        }
        if (clazz == (diagram.style.ClassCache.highlightStyleClass != null ? diagram.style.ClassCache.highlightStyleClass : (diagram.style.ClassCache.highlightStyleClass = diagram.style.ClassCache.loadClass("h.y.hr")))) {
            return entry.highlight;
        }
        if (clazz == (diagram.style.ClassCache.textStyleClass != null ? diagram.style.ClassCache.textStyleClass : (diagram.style.ClassCache.textStyleClass = diagram.style.ClassCache.loadClass("h.y.b0")))) {
            return entry.text;
        }
        if (clazz == (diagram.style.ClassCache.portStyleClass != null ? diagram.style.ClassCache.portStyleClass : (diagram.style.ClassCache.portStyleClass = diagram.style.ClassCache.loadClass("h.y.yo")))) {
            return entry.port;
        }
        if (clazz == (diagram.style.ClassCache.routeStyleClass != null ? diagram.style.ClassCache.routeStyleClass : (diagram.style.ClassCache.routeStyleClass = diagram.style.ClassCache.loadClass("h.y.VP")))) {
            return entry.route;
        }
        if (clazz == (diagram.style.ClassCache.routerClass != null ? diagram.style.ClassCache.routerClass : (diagram.style.ClassCache.routerClass = diagram.style.ClassCache.loadClass("h.y.yQ")))) {
            return entry.router;
        }
        return null;
    }

    StyleEntry getDefaultEntry() {
        return this.defaultEntry;
    }

    /**
     * Throws IllegalArgumentException for an unknown name. When the ClassCache already holds this
     * exact entry (identity check), nothing happens, so repeating the call does not refresh again.
     * Otherwise the entry is installed first, then its port instance, if there is one, is applied
     * to the cache, and refresh runs last.
     */
    public void apply(ClassCache classCache, String styleName) {
        StyleEntry entry = (StyleEntry) this.entries.get(styleName);
        if (entry == null) {
            throw new IllegalArgumentException();
        }
        if (diagram.style.ClassCache.getEntry(classCache) != entry) {
            diagram.style.ClassCache.setEntry(classCache, entry);
            if (diagram.style.ClassCache.getEntry(classCache).port != null) {
                diagram.style.ClassCache.getEntry(classCache).port.apply(classCache);
            }
            classCache.refresh();
        }
    }

    /**
     * Returns the same view object on every call, not a snapshot.
     */
    public Set getNames() {
        return this.names;
    }

    /**
     * Removing an unknown name does nothing. A ClassCache that already received the entry through
     * apply is not touched here.
     */
    public void unregister(String name) {
        this.entries.remove(name);
    }

    /**
     * The token is not used; it only selects this constructor, which delegates to the private one.
     */
    ConfigRegistry(AccessToken accessToken) {
        this();
    }
}
