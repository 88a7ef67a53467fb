/*
 * Lambda-based helpers for AirResult: each branches on Success versus Failure, transforms one side
 * and passes the other through, so steps can be chained. airResult runs a block in a fresh
 * AirResultScope and turns a Stop raised by bind or fail into a Failure.
 */
package com.intellij.air.shared.core

import org.jetbrains.annotations.ApiStatus

/**
 * Returns the success value, or the result of [onFailure] applied to the error.
 */
@ApiStatus.Internal
inline fun <T, E> AirResult<T, E>.getOrElse(onFailure: (error: E) -> T): T = when (this) {
  is AirResult.Success -> value
  is AirResult.Failure -> onFailure(error)
}

@ApiStatus.Internal
inline fun <T, E, R> AirResult<T, E>.map(transform: (value: T) -> R): AirResult<R, E> = when (this) {
  is AirResult.Success -> AirResult.Success(transform(value))
  is AirResult.Failure -> this
}

/**
 * Unlike map, the transform may itself fail, and its result is returned without wrapping.
 */
@ApiStatus.Internal
inline fun <T, E, R> AirResult<T, E>.flatMap(transform: (value: T) -> AirResult<R, E>): AirResult<R, E> = when (this) {
  is AirResult.Success -> transform(value)
  is AirResult.Failure -> this
}

@ApiStatus.Internal
inline fun <T, E, F> AirResult<T, E>.mapError(transform: (error: E) -> F): AirResult<T, F> = when (this) {
  is AirResult.Success -> this
  is AirResult.Failure -> AirResult.Failure(transform(error))
}

/**
 * Lets a failure recover into a Success or become a Failure with another error type.
 */
@ApiStatus.Internal
inline fun <T, E, F> AirResult<T, E>.flatMapError(transform: (error: E) -> AirResult<T, F>): AirResult<T, F> = when (this) {
  is AirResult.Success -> this
  is AirResult.Failure -> transform(error)
}

/**
 * Keeps only whether the result succeeded, dropping the value.
 */
@ApiStatus.Internal
fun <T, E> AirResult<T, E>.ignore(): AirResult<Unit, E> = when (this) {
  is AirResult.Success -> AirResult.Success(Unit)
  is AirResult.Failure -> this
}

/**
 * Runs [block] in an [AirResultScope] of this error type, turning the first failing [AirResultScope.bind] into a [AirResult.Failure].
 */
@ApiStatus.Internal
inline fun <T, E> airResult(block: AirResultScope<E>.() -> T): AirResult<T, E> {
  // Each call gets its own scope, so errorOf can tell this block's Stop from an outer scope's,
  // which it rethrows.
  val scope = AirResultScope<E>()
  return try {
    AirResult.Success(scope.block())
  }
  catch (stop: AirResultScope.Stop) {
    AirResult.Failure(scope.errorOf(stop))
  }
}
