/*
 * Helpers for a two-case Result type that holds either an Ok value or an Err error. Plain values
 * are wrapped with the builders, or captured from a block whose thrown Exception becomes an Err.
 * Each helper branches on Ok versus Err, changing one side and passing the other through, or
 * pulling out a plain value or null.
 */
package com.intellij.junie.rpc.ide.server.rpc.utils

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

fun errorResult(): Result.Err<Unit> = Result.Err(Unit)

fun <E> errorResult(error: E): Result.Err<E> = Result.Err(error)

fun <V> successResult(value: V): Result.Ok<V> = Result.Ok(value)

/**
 * Only Exception subclasses are caught; an Error such as OutOfMemoryError still propagates.
 */
inline fun <V> resultOf(block: () -> V): Result<V, Exception> =
    try {
        successResult(block())
    }
    catch (e: Exception) {
        errorResult(e)
    }

/**
 * Since f returns Nothing, it must throw or make a non-local return from the inlined caller.
 */
inline fun <V, E> Result<V, E>.getOrElse(f: (Result<V, E>) -> Nothing): V = when (this) {
    is Result.Ok -> value
    is Result.Err -> f(this)
}

inline fun <V, E, R> Result<V, E>.map(transform: (value: V) -> R): Result<R, E> {
    return when (this) {
        is Result.Ok -> successResult(transform(this.value))
        is Result.Err -> this
    }
}

/**
 * errorTransform lets a chain switch its error type while flattening.
 */
inline fun <V, E, U, F> Result<V, E>.flatMap(
    transform: (value: V) -> Result<U, F>,
    errorTransform: (error: E) -> F,
): Result<U, F> {
    return when (this) {
        is Result.Ok -> transform(this.value)
        is Result.Err -> Result.Err(errorTransform(this.error))
    }
}

inline fun <V, E, U> Result<V, E>.flatMap(
    transform: (value: V) -> Result<U, E>,
): Result<U, E> {
    return when (this) {
        is Result.Ok -> transform(this.value)
        is Result.Err -> this
    }
}

inline fun <V, E, F> Result<V, E>.mapError(transform: (error: E) -> F): Result<V, F> {
    return when (this) {
        is Result.Ok<V> -> this
        is Result.Err<E> -> Result.Err(transform(this.error))
    }
}

inline fun <V, E, U> Result<V, E>.flatMapError(transform: (error: E) -> Result<V, U>): Result<V, U> {
    return when (this) {
        is Result.Ok -> this
        is Result.Err -> transform(error)
    }
}

fun <V, E> Result<V, E>.getOrNull(): V? {
    return when (this) {
        is Result.Ok -> this.value
        is Result.Err -> null
    }
}

/**
 * Unlike getOrNull, a recovered value is produced for Err, so the result is never missing.
 */
inline fun <V, E> Result<V, E>.getOrRecover(f: (error: E) -> V): V {
    return when (this) {
        is Result.Ok -> this.value
        is Result.Err -> f(this.error)
    }
}

/**
 * With one type on both sides, whichever is held is returned, so Err("x") yields "x".
 */
fun <V> Result<V, V>.getOrRecover(): V {
    return when (this) {
        is Result.Ok -> this.value
        is Result.Err -> this.error
    }
}

/**
 * An Err throws IllegalStateException whose message includes the error text.
 */
fun <V> Result<V, String>.unwrap(): V = when (this) {
    is Result.Ok -> this.value
    is Result.Err -> error("Expected value but got error: $error")
}

fun <V, E> Result<V, E>.errorOrNull(): E? {
    return when (this) {
        is Result.Ok -> null
        is Result.Err -> this.error
    }
}

/**
 * Returns the same result, so the side effect can sit inside a chain.
 */
inline fun <V, E> Result<V, E>.onError(onError: (E) -> Unit): Result<V, E> {
    if (this is Result.Err<E>) {
        onError(this.error)
    }
    return this
}

@ExperimentalContracts
fun <V, E> Result<V, E>.isOk(): Boolean {
    // The contract lets callers smart-cast the receiver after an if check and read value or error
    // directly.
    contract {
        returnsTrue() implies (this@isOk is Result.Ok<V>)
        returnsFalse() implies (this@isOk is Result.Err<E>)
    }
    return this is Result.Ok
}

@ExperimentalContracts
fun <V, E> Result<V, E>.isErr(): Boolean {
    contract {
        returnsTrue() implies (this@isErr is Result.Err<E>)
        returnsFalse() implies (this@isErr is Result.Ok<V>)
    }
    return this is Result.Err
}

fun <E> E.asError(): Result<*, E> {
    return errorResult(this)
}

fun <V> V.asSuccess(): Result<V, *> {
    return successResult(this)
}
