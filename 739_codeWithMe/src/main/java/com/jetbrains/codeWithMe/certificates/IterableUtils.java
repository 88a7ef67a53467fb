/*
 * Lazy combinators over Iterable and Iterator: concatenation, flattening, mapping, filtering and
 * single-element sequences, plus copying into a collection. The Iterable-returning methods check
 * for emptiness up front. Otherwise they return lambdas or anonymous classes that build a fresh
 * iterator from the source on each iterator() call, so elements are read only while iterating and
 * a result can be walked again if its sources allow it. Per-element work is handed to
 * ConcatenatingIterator, FlatteningIterator, MappingIterator, FilteringIterator and
 * SingletonIterator.
 */
package com.jetbrains.codeWithMe.certificates;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.function.Function;
import java.util.function.Predicate;

public class IterableUtils {
  /**
   * Null counts as empty. A non-Collection Iterable always counts as non-empty, even if it yields
   * nothing, because checking it would mean consuming an iterator.
   */
  public static <T> boolean isEmpty2(Iterable<T> iterable) {
    return iterable == null || iterable instanceof Collection && ((Collection<T>) iterable).isEmpty();
  }

  public static <T> Iterable<T> concat(Iterable<? extends T> iterable1, Iterable<? extends T> iterable2) {
    if (isEmpty2(iterable1)) {
      // When one side is empty, the other is returned as the same object, not wrapped; for
      // example, concat(emptyList, list) returns that very list.
      return isEmpty2(iterable2) ? Collections.emptyList() : (Iterable<T>)iterable2;
    }
    else if (isEmpty2(iterable2)) {
      return (Iterable<T>)iterable1;
    }
    else return () -> concatIterators(iterable1.iterator(), iterable2.iterator());
  }

  public static <T> Iterator<T> concatIterators(Iterator<? extends T> iterator1, Iterator<? extends T> iterator2) {
    return new ConcatenatingIterator<>(iterator1, iterator2);
  }

  public static <T> Iterable<T> concatAll(Collection<? extends Iterable<T>> collections) {
    if (collections.isEmpty()) {
      return Collections.emptyList();
    }
    else if (collections.size() == 1) {
      // A single inner Iterable is returned directly, without any flattening wrapper.
      return collections.iterator().next();
    }
    return flatten(collections);
  }

  public static <T> Iterable<T> flatten(Iterable<? extends Iterable<? extends T>> collectionOfCollections) {
    if (isEmpty2(collectionOfCollections)) {
      return Collections.emptyList();
    }
    return () -> {
      // Each inner Iterable is mapped to its iterator through a MappingIterator, and that stream
      // of iterators is then flattened into one stream of elements.
      Iterator<? extends Iterator<? extends T>> iterators = transform((Iterator<? extends Iterable<? extends T>>)collectionOfCollections.iterator(), IterableUtils::iterator);
      Iterator<T> iterator = flattenIterators((Iterator<Iterator<T>>)iterators);
      return iterator;
    };
  }

  public static <T> Iterator<T> flattenIterators(Iterator<? extends Iterator<T>> iteratorsOfIterators) {
    return new FlatteningIterator<>(iteratorsOfIterators);
  }

  public static <I> Iterator<I> iterator(final Iterable<? extends I> iterable) {
    // Mapping with the identity function widens Iterator<? extends I> to Iterator<I> without an
    // unchecked cast.
    return transform(iterable.iterator(), Function.identity());
  }

  public static <T> Iterable<T> singleton(final T t) {
    return () -> singletonIterator(t);
  }

  public static <T> Iterator<T> singletonIterator(T t) {
    return new SingletonIterator<>(t);
  }

  public static <I, O> Iterable<O> transform(Iterable<? extends I> iterable, Function<? super I, ? extends O> transform) {
    // Null or empty input yields an empty list, and the function is never invoked.
    if (isEmpty2(iterable)) {
      return Collections.emptyList();
    }
    return new Iterable<O>() {
      @Override
      public Iterator<O> iterator() {
        return transform(iterable.iterator(), transform);
      }
    };
  }

  public static <I, O> Iterator<O> transform(Iterator<? extends I> iterator, Function<? super I, ? extends O> transform) {
    return new MappingIterator<>(iterator, transform);
  }

  public static <T> Iterable<T> filter(Iterable<? extends T> iterable, Predicate<? super T> predicate) {
    if (isEmpty2(iterable)) {
      return Collections.emptyList();
    }
    return new Iterable<T>() {
      @Override
      public Iterator<T> iterator() {
        return filter(iterable.iterator(), predicate);
      }
    };
  }

  public static <T> Iterator<T> filter(Iterator<? extends T> iterator, Predicate<? super T> predicate) {
    return new FilteringIterator<>(iterator, predicate);
  }

  public static <T, C extends Collection<T>> C addAllTo(Iterable<T> iterable, C collection) {
    return addAllTo(iterable.iterator(), collection);
  }

  /**
   * Drains the iterator fully, so it is exhausted afterwards. The given collection is returned for
   * chaining.
   */
  public static <T, C extends Collection<T>> C addAllTo(Iterator<T> iterator, C collection) {
    while (iterator.hasNext()) collection.add(iterator.next());
    return collection;
  }
}
