/*
 * Static helpers, with no instances. The wrap overloads pick a wrapper type by how many
 * collections are given and whether an index is given. attach hands the items and a wrapper to a
 * new CollectionBinder built from the hierarchy and settings.
 */
package app.diagram;

import g.i.g.GraphHierarchy;

import java.util.Collection;

class CollectionWrapperFactory
{
  private CollectionWrapperFactory()
  {
  }

  static void attach(GraphHierarchy hierarchy, Collection items, byte kind, int value, boolean enabled, CollectionWrapper wrapper)
  {
    CollectionBinder binder = new CollectionBinder(hierarchy, kind, value, enabled);
    binder.bind(items, wrapper);
  }

  static CollectionWrapper wrap(Collection items)
  {
    return new SingleCollectionWrapper(items);
  }

  static CollectionWrapper wrap(Collection items, Collection others, int index)
  {
    return new IndexedCollectionWrapper(items, others, index);
  }

  static CollectionWrapper wrap(Collection items, Collection others)
  {
    return new PairCollectionWrapper(items, others);
  }
}
