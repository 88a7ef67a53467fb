/*
 * Static helpers that build collection visitors over one or two collections, or run a
 * CollectionOperation. The private constructor prevents instances. applyOperation creates a new
 * operation for each call and applies it with the given visitor.
 */
package app.realizer;

import Y.h.Y.Registry;

import java.util.Collection;

class CollectionOpsFactory
{
    private CollectionOpsFactory()
    {
    }

    static void applyOperation(Registry registry, Collection collection, byte operation, int maxTries, boolean separatorFlag, CollectionVisitor visitor)
    {
        new CollectionOperation(registry, operation, maxTries, separatorFlag).apply(collection, visitor);
    }

    static CollectionVisitor wrapList(Collection values)
    {
        return new ListVisitor(values);
    }

    static CollectionVisitor wrapPairIndexed(Collection indices, Collection values, int maxTries)
    {
        return new IndexedPairVisitor(indices, values, maxTries);
    }

    static CollectionVisitor wrapPair(Collection indices, Collection values)
    {
        return new PairVisitor(indices, values);
    }

}
