package route.orthogonal;

import app.reflect.DataAcceptor;
import app.reflect.DataMap;
import app.reflect.DataProvider;
import app.reflect.IndexedDataMap;
import app.reflect.KeyedDataMap;

/**
 * Hands out one shared cursor for every key; the typed getters ignore the key and always return
 * false or zero.
 */
public class ValueAccessor implements DataProvider {

    /** The value acceptor. */
    private DataAcceptor primary;

    /** The value provider. */
    private DataProvider fallback;

    /** The cursor handed out by {@link #get(Object)}. */
    private ValueCursor cursor = new ValueCursor(this);

    /**
     * The same map acts as both the acceptor and the provider; the other single-map constructors
     * do the same.
     */
    public ValueAccessor(DataMap primary) {
        this(primary, primary);
    }

    public ValueAccessor(IndexedDataMap primary) {
        this(primary, primary);
    }

    public ValueAccessor(KeyedDataMap primary) {
        this(primary, primary);
    }

    /**
     * Constructs an accessor from an acceptor and a provider.
     * 
     * @param primary
     *            the acceptor
     * @param fallback
     *            the provider
     */
    public ValueAccessor(DataAcceptor primary, DataProvider fallback) {
        this.fallback = fallback;
        this.primary = primary;
    }

    /**
     * Every call returns the same cursor object, so a later call moves a cursor obtained earlier;
     * read it before asking for another key.
     */
    public Object get(Object o) {
        /* the shared cursor is pointed at the requested key */
        cursor.key = o;
        return cursor;
    }

    public boolean getBool(Object o) {
        return false;
    }

    public double getDouble(Object o) {
        return 0;
    }

    public int getInt(Object o) {
        return 0;
    }

    static DataProvider fallbackOf(ValueAccessor va) {
        return va.fallback;
    }

    static DataAcceptor primaryOf(ValueAccessor va) {
        return va.primary;
    }

}
