/*
 * Keeps two-way lookup maps between nodes (Model) and sides (Item) for a connection from a source
 * GraphEditor to a target GraphEditor. linkNodes and linkSides record each pair in both
 * directions, so either end can be looked up later. connectAll runs a Linker whose listener is a
 * ConnectionListener bound to this store.
 */
package app.diagram.link;

import java.util.Collection;

final class ConnectionStore {
    final GraphEditor source;

    final u.algo.Listener connectionSet;

    final GraphEditor target;

    /**
     * Each pair of maps holds one relation in both directions. linkNodes and linkSides write to
     * both maps of their pair, and clearAll empties all four together.
     */
    private final NodeSet sidesIn;

    private final NodeSet linksIn;

    private final NodeSet sidesOut;

    private final NodeSet linksOut;

    ConnectionStore(final GraphEditor source, u.algo.Listener connectionSet, GraphEditor target) {
        this.source = source;
        this.connectionSet = connectionSet;
        this.target = target;

        sidesIn = new NodeSet();
        linksIn = new NodeSet();
        sidesOut = new NodeSet();
        linksOut = new NodeSet();
    }

    app.reflect.Model getLinkOut(app.reflect.Model node) { return (app.reflect.Model) linksOut.get(node); }

    app.reflect.Model getLinkIn(app.reflect.Model node) { return (app.reflect.Model) linksIn.get(node); }

    app.reflect.Item getSideOut(app.reflect.Item side) { return (app.reflect.Item) sidesOut.get(side); }

    app.reflect.Item getSideIn(app.reflect.Item side) { return (app.reflect.Item) sidesIn.get(side); }

    void connectAll(Collection links, Collection sides) {
        // A new Linker is built on each call. Links and sides are converted with Lists.asModels
        // and Lists.asItems before source is connected to target.
        u.algo.Linker linker = new u.algo.Linker(createListener());
        linker.connect(source, u.algo.Lists.asModels(links), u.algo.Lists.asItems(sides), target);
    }

    void clearAll() {
        sidesIn.clear();
        linksIn.clear();
        sidesOut.clear();
        linksOut.clear();
    }

    void linkNodes(app.reflect.Model outNode, app.reflect.Model inNode) {
        // outNode maps to inNode in linksIn and the reverse in linksOut, so getLinkIn(outNode)
        // returns inNode and getLinkOut(inNode) returns outNode.
        linksIn.put(outNode, inNode);
        linksOut.put(inNode, outNode);
    }

    void linkSides(app.reflect.Item outSide, app.reflect.Item inSide) {
        sidesIn.put(outSide, inSide);
        sidesOut.put(inSide, outSide);
    }

    /**
     * Each call builds a new listener bound to this store.
     */
    u.algo.Listener createListener() { return new ConnectionListener(this); }
}
