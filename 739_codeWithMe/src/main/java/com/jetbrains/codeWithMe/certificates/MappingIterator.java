/*
 * Read-only iterator that passes each element of an underlying iterator through a Function as it
 * is returned. hasNext and next read the iterator and the function back through MemberResolver by
 * id and key.
 */
package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.runtime.access.MemberResolver;

import java.util.Iterator;
import java.util.function.Function;

@SuppressWarnings("ALL")
class MappingIterator extends UnmodifiableIterator {

  final Iterator it;
  final Function mapper;

  MappingIterator(Iterator it, Function mapper) {
    this.it = it;
    this.mapper = mapper;
  }

  @Override
  public boolean hasNext() {
    try {
      return ((Iterator) MemberResolver.field(-2321306977002076319L, 41763636828770L).get(this)).hasNext();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Object next() {
    try {
      // The function runs once per next call and nothing is cached. Exceptions from the iterator
      // or the function reach the caller unchanged through sneakyThrow.
      return ((Function) MemberResolver.field(-3196136639804846132L, 87305980073486L).get(this)).apply(((Iterator) MemberResolver.field(-3196037283191534835L, 87305980073486L).get(this)).next());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable unchanged without declaring it
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }

}
