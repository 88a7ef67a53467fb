package app.editor;

/**
 * Map view that answers lookups for <code>j.core.LookupKey</code> keys
 * through a shared delegate.
 */
public class WrappedLookup extends j.base.BaseMap implements j.core.Lookup {


    /**
     * Create a new map implementation with simple lookups enabled.
     *
     * @param specifier
     * @param settings
     */
    public WrappedLookup(SourceSpec specifier, boolean settings) {
        // Simple lookups are always enabled through this constructor.
        this(specifier, true, settings);
    }


    /**
     * Create a new map implementation which performs lookups
     * on the distinct mapping specified by <code>useSimple</code> and
     * <code>useDirect</code> components.
     *
     * @param specifier
     * @param useSimple
     * @param useDirect
     */
    public WrappedLookup(SourceSpec specifier, boolean useSimple, boolean useDirect) {
        if (specifier == null) {
            throw new NullPointerException();
        }
        this.delegate = new Delegate(specifier, useSimple, useDirect);
    }

    public Object get(Object key) {
        // Null and any non-LookupKey key give null.
        if (!(key instanceof j.core.LookupKey)) {
            return null;
        }
        // The delegate is shared; each lookup rebinds it to the requested key.
        Delegate answer = delegate;
        // Every call returns the same object, so a result from an earlier get now answers for the
        // latest key; read it before the next lookup.
        answer.request = (j.core.LookupKey) key;
        return answer;
    }

    private Delegate delegate;

}
