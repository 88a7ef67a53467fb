/*
 * Stores, per slot, the one-time result of linking a call site or bootstrap handle, so later
 * callers reuse it or rethrow the same linkage error. The companion holds the 24 slots, links
 * sites with checks and converts lookup failures.
 */
package com.jetbrains.rdserver.vcs

import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

// Holds a lazily linked call site or bootstrap handle, or the error raised while linking it.
internal class LinkageCell private constructor(private val value: Any?, private val error: LinkageError?) {
  /**
   * A stored error is rethrown on every call, so a failed link stays failed.
   */
  fun get(): Any? {
    if (error != null) throw error
    return value
  }

  companion object {
    val cells = AtomicReferenceArray<LinkageCell>(24)

    /**
     * Only the first cell stored in a slot is kept; a thread that loses the race gets the winner's
     * cell back.
     */
    fun keep(cell: Int, value: Any?, error: LinkageError?): LinkageCell {
      cells.compareAndSet(cell, null, LinkageCell(value, error))
      return cells.get(cell)
    }

    fun site(bootstrap: MethodHandle, vararg arguments: Any): Any {
      try {
        val made = bootstrap.invokeWithArguments(*arguments)
        // A non-CallSite result or a target type differing from arguments[2] is rejected; being no
        // Errors, those leave wrapped in BootstrapMethodError.
        if (made !is CallSite) throw ClassCastException()
        if (made.target.type() != arguments[2]) throw WrongMethodTypeException()
        return made
      } catch (error: Error) {
        throw error
      } catch (thrown: Throwable) {
        throw BootstrapMethodError(thrown)
      }
    }

    fun constant(bootstrap: MethodHandle, vararg arguments: Any): Any? {
      try {
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup::class.java) {
          throw BootstrapMethodError()
        }
        return java.lang.invoke.MethodHandles.identity(arguments[2] as Class<*>).invoke(bootstrap.invokeWithArguments(*arguments))
      } catch (error: Error) {
        throw error
      } catch (thrown: Throwable) {
        throw BootstrapMethodError(thrown)
      }
    }

    /**
     * A LinkageError cause is returned as is; otherwise the exception kind picks the error class,
     * keeping a cause.
     */
    fun failure(thrown: ReflectiveOperationException): LinkageError {
      val cause = thrown.cause
      if (cause is LinkageError) return cause
      var error: LinkageError = IncompatibleClassChangeError(thrown.message)
      if (thrown is IllegalAccessException) error = IllegalAccessError(thrown.message)
      if (thrown is NoSuchMethodException) error = NoSuchMethodError(thrown.message)
      if (thrown is NoSuchFieldException) error = NoSuchFieldError(thrown.message)
      error.initCause(cause ?: thrown)
      return error
    }
  }
}
