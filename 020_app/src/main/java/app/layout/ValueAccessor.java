/*
 * Data provider built from a delegate provider and a key acceptor, given either separately or as
 * one map. get does not read the delegate. Instead it stores the key in one shared ValueHolder and
 * returns that holder, so each call overwrites the previous key. The primitive getters always
 * return false or 0, and the static helpers expose the delegate and the key acceptor.
 */
package app.layout;

import app.graph.DataAcceptor;
import app.graph.DataMap;
import app.graph.DataProvider;
import app.graph.EdgeMap;
import app.graph.NodeMap;

public class ValueAccessor implements DataProvider {
    private DataProvider delegate;
    private DataAcceptor keyAccessor;
    private ValueHolder holder;

    public ValueAccessor(NodeMap delegateAccessor) {
        this(delegateAccessor, delegateAccessor);
    }

    public ValueAccessor(EdgeMap delegateAccessor) {
        this(delegateAccessor, delegateAccessor);
    }

    public ValueAccessor(DataMap delegateAccessor) {
        this(delegateAccessor, delegateAccessor);
    }

    public ValueAccessor(DataAcceptor keyAccessor, DataProvider delegate) {
        this.holder = new ValueHolder(this);
        this.delegate = delegate;
        this.keyAccessor = keyAccessor;
    }

    public Object get(Object node) {
        // The same holder object comes back for every key, so its value must be used before the
        // next get call.
        holder.value = node;
        return holder;
    }

    public boolean getBool(Object node) {
        return false;
    }

    public double getDouble(Object node) {
        return 0d;
    }

    public int getInt(Object node) {
        return 0;
    }

    static DataProvider getDelegate(ValueAccessor va) {
        return va.delegate;
    }

    static DataAcceptor getKeyAccessor(ValueAccessor va) {
        return va.keyAccessor;
    }
}
