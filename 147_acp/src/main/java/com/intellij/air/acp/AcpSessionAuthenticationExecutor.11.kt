/*
 * Resolves bootstrap method handles into call sites or constants, and caches each outcome per slot
 * of a three-slot array as either a value or a linkage error. The first cell stored in a slot
 * stays there, and its get rethrows a cached error on every read. Reflective lookup failures are
 * turned into the matching LinkageError, and pass rethrows any Throwable without declaring it.
 */
package com.intellij.air.acp

import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Executes ACP session-scoped authentication requests.
 */
class AcpSessionAuthenticationExecutor(
    private val logger: Logger
) {
  private class LinkageCell(
    private val value: Any?,
    private val error: LinkageError?
  ) {
    fun get(): Any? {
      if (error != null) throw error
      return value
    }

    companion object {
      val CELLS: AtomicReferenceArray<LinkageCell?> = AtomicReferenceArray(3)

      fun keep(index: Int, value: Any?, error: LinkageError?): LinkageCell? {
        // compareAndSet fills only an empty slot, so when two threads race, the first cell wins
        // and both callers get that same cell back.
        CELLS.compareAndSet(index, null, LinkageCell(value, error))
        return CELLS.get(index)
      }

      fun site(bootstrap: MethodHandle, vararg arguments: Any?): Any? {
        try {
          val result = bootstrap.invokeWithArguments(*arguments)
          if (result !is CallSite) throw ClassCastException()
          // arguments[2] is the requested type, so a call site whose target has any other type is
          // rejected.
          if (result.target.type() != arguments[2]) throw WrongMethodTypeException()
          return result
        } catch (error: Error) {
          throw error
        } catch (error: Throwable) {
          throw BootstrapMethodError(error)
        }
      }

      fun constant(bootstrap: MethodHandle, vararg arguments: Any?): Any? {
        try {
          if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup::class.java) {
            throw BootstrapMethodError()
          }
          // Passing the result through identity of the requested class converts it to that type,
          // and a mismatch fails here and is wrapped.
          return MethodHandles.identity(arguments[2] as Class<*>).invoke(bootstrap.invokeWithArguments(*arguments))
        } catch (error: Error) {
          throw error
        } catch (error: Throwable) {
          throw BootstrapMethodError(error)
        }
      }

      fun failure(error: ReflectiveOperationException): LinkageError {
        // A cause that is already a LinkageError is returned as is. Otherwise the exception type
        // picks the error: NoSuchMethodException becomes NoSuchMethodError, and anything unmatched
        // becomes IncompatibleClassChangeError.
        if (error.cause is LinkageError) return error.cause as LinkageError
        var result: LinkageError = IncompatibleClassChangeError(error.message)
        if (error is IllegalAccessException) result = IllegalAccessError(error.message)
        if (error is NoSuchMethodException) result = NoSuchMethodError(error.message)
        if (error is NoSuchFieldException) result = NoSuchFieldError(error.message)
        result.initCause(error.cause ?: error)
        return result
      }

      @Suppress("UNCHECKED_CAST")
      fun <T : Throwable> pass(error: Throwable): RuntimeException {
        // The unchecked cast to T is erased, which lets a checked exception escape without a
        // throws clause. The method never returns normally.
        throw error as T
      }
    }
  }

  private companion object
}
