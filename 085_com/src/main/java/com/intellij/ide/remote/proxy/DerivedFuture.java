/*
 * Narrows Future so that both get methods declare no checked exceptions. It also gathers static
 * factories that wrap a future plus a supplier, a future of a future plus a supplier, a mapped
 * DerivedFuture or a plain value, each into a DerivedFuture.
 */
package com.intellij.ide.remote.proxy;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public interface DerivedFuture<T> extends Future<T>
{
  /**
   * Both get overloads are declared without throws clauses, so callers need not catch
   * InterruptedException, ExecutionException or TimeoutException.
   */
  @Override
  T get();

  @Override
  T get(long timeout, @NotNull TimeUnit unit);

  static <T> DerivedFuture<T> of(Future<? extends T> _future, Supplier<? extends T> _supplier)
  {
    return new SuppliedFuture<T>(_future, _supplier);
  }

  static <T> DerivedFuture<T> flatten(Future<? extends Future<? extends T>> _future, Supplier<? extends T> _supplier)
  {
    return new FlatFuture<T>(_future, _supplier);
  }

  /**
   * The function goes to the constructor before the future, the reverse of this method's own
   * parameter order.
   */
  static <T, Td> DerivedFuture<T> map(DerivedFuture<? extends Td> _future, Function<Td, T> _function)
  {
    return new FunctionFuture<T, Td>(_function, _future);
  }

  static <T> DerivedFuture<T> just(T _result)
  {
    return new ValueFuture<T>(_result);
  }
}
