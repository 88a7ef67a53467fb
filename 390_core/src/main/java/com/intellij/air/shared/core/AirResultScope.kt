package com.intellij.air.shared.core

import com.intellij.openapi.diagnostic.ControlFlowException
import kotlin.PublishedApi
import org.jetbrains.annotations.ApiStatus

/**
 * Scope for [AirResult] computations.
 *
 * Inside the scope, [bind] unwraps a success value or leaves the scope with the failure's error, and [fail] leaves
 * the scope with the given error. The enclosing [airResult] call turns such an exit into an [AirResult.Failure].
 */
@ApiStatus.Internal
class AirResultScope<E> @PublishedApi internal constructor() {

  /**
   * A failure exits through fail, so code after bind runs only with a success value.
   */
  fun <T> AirResult<T, E>.bind(): T = when (this) {
    is AirResult.Success -> value
    is AirResult.Failure -> fail(error)
  }

  /**
   * The exit is an exception, so a catch of RuntimeException or Throwable inside the block
   * intercepts it unless it rethrows.
   */
  fun fail(error: E): Nothing = throw Stop(this, error)

  /**
   * Scope-local control flow: a [ControlFlowException] carrying the owning scope and its error, created without a stack trace.
   */
  @PublishedApi
  internal class Stop(val scope: AirResultScope<*>, val error: Any?) : RuntimeException(null, null, false, false), ControlFlowException

  /**
   * Converts a stop raised by *this* scope into its error, rethrowing any foreign one so an enclosing [airResult] can catch it.
   */
  @PublishedApi
  @Suppress("UNCHECKED_CAST")
  internal fun errorOf(stop: Stop): E = if (stop.scope === this) stop.error as E else throw stop
}
