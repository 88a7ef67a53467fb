package app.editor;

/**
 * Resolves a value between two contexts.
 */
public interface Resolver {
    /**
     * Resolves a value.
     *
     * @param fg the context to resolve from
     * @param fn the object to resolve
     * @param targetFn the target context
     * @return the resolved value
     */
    Object resolve(ResolverContext fg, Object fn, ResolverContext targetFn);
}
