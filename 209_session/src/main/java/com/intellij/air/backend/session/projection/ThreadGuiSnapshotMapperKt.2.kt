/*
 * Caches the outcome of running a bootstrap method handle, either a value or a LinkageError, in a
 * two-slot atomic array. site and constant run the handle and check its result, and failure turns
 * reflective exceptions into linkage errors; keep stores the first outcome per slot, and get
 * replays it.
 */
package com.intellij.air.backend.session.projection

import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

// Private linkage helper that caches call-site results and converts bootstrap failures into linkage errors.
private class Linkage(val value: Any?, val error: LinkageError?) {

  fun get(): Any? {
    // A stored error is rethrown on every call, so a failed link is never retried.
    error?.let { throw it }
    return value
  }

  companion object {
    val cells = AtomicReferenceArray<Linkage?>(2)

    // The first value stored in a cell wins; later calls return the cached one.
    fun keep(cell: Int, value: Any?, error: LinkageError?): Linkage? {
      cells.compareAndSet(cell, null, Linkage(value, error))
      return cells.get(cell)
    }

    fun site(bootstrap: MethodHandle, vararg arguments: Any?): Any? {
      return try {
        val made = bootstrap.invokeWithArguments(*arguments)
        if (made !is CallSite) throw ClassCastException()
        // arguments[2] must equal the call site target's type, or the result is rejected.
        if (made.target.type() != arguments[2]) throw WrongMethodTypeException()
        made
      }
      catch (error: Error) {
        throw error
      }
      catch (thrown: Throwable) {
        throw BootstrapMethodError(thrown)
      }
    }

    fun constant(bootstrap: MethodHandle, vararg arguments: Any?): Any? {
      return try {
        // The handle must take at least two parameters, the first a Lookup.
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup::class.java) {
          throw BootstrapMethodError()
        }

        val made = bootstrap.invokeWithArguments(*arguments)
        // Converts made to the class in arguments[2]; a failed conversion is wrapped below.
        MethodHandles.identity(arguments[2] as Class<*>).invoke(made)
      }
      catch (error: Error) {
        throw error
      }
      catch (thrown: Throwable) {
        throw BootstrapMethodError(thrown)
      }
    }

    fun failure(thrown: ReflectiveOperationException): LinkageError {
      if (thrown.cause is LinkageError) return thrown.cause as LinkageError

      // Later checks override earlier ones; an unmatched type such as ClassNotFoundException
      // yields IncompatibleClassChangeError.
      var error: LinkageError = IncompatibleClassChangeError(thrown.message)
      if (thrown is IllegalAccessException) error = IllegalAccessError(thrown.message)
      if (thrown is NoSuchMethodException) error = NoSuchMethodError(thrown.message)
      if (thrown is NoSuchFieldException) error = NoSuchFieldError(thrown.message)

      error.initCause(thrown.cause ?: thrown)
      return error
    }

    /**
     * The cast to T is erased, so thrown escapes unchanged, even when checked.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Throwable> pass(thrown: Throwable): RuntimeException = throw thrown as T
  }
}
