package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionAutonomousTurnStart
import com.intellij.air.shared.session.core.models.SessionFailureState
import com.microsoft.agenthostprotocol.generated.ErrorResponsePart
import com.microsoft.agenthostprotocol.generated.TurnState
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

internal object AirAhpTranscriptMapping {

  /**
   * How an in-flight turn ended, with how long it ran when that is known.
   */
  data class TurnEnd(val outcome: Outcome, val durationMs: Long?) {

    /** How the turn ended; [wire] is the value sent for it. */
    enum class Outcome(val wire: String) {
      /** Stopped by the user. */
      USER_STOPPED("userStopped"),
      /** Stopped. */
      STOPPED("stopped"),
      /** Dropped by a lost connection. */
      DISCONNECTED("disconnected"),
      /** Failed. */
      FAILED("failed");

      /** Whether this outcome is a loss (disconnected or failed) rather than a stop. */
      val isLoss: Boolean get() = this == DISCONNECTED || this == FAILED
    }
  }

  /**
   * The failure row of an in-flight turn, plus whether anything has been published after it.
   */
  private class TurnFailure(val row: SessionFailureState, var followed: Boolean = false)

  /**
   * What opened an in-flight turn: a user prompt or an autonomous wake.
   */
  private sealed interface TurnStart {
    /** A user prompt. */
    data object Prompt : TurnStart
    /** An autonomous wake carrying its presentation. */
    data class Autonomous(val presentation: SessionAutonomousTurnStart) : TurnStart
  }

  /** The terminal state a turn maps to, with how it ended and, for a failure, the error part. */
  private class Verdict(val state: TurnState, val stop: TurnEnd? = null, val errorPart: ErrorResponsePart? = null)

  /**
   * The cached result of a bootstrap: either the value it produced or the linkage error it raised.
   */
  private class Linkage(val value: Any?, val error: LinkageError?) {
    /** The value the bootstrap produced, or throws the linkage error it raised. */
    fun get(): Any? {
      // A stored error wins over the value and is rethrown on every call, so each caller sees the
      // same failure.
      error?.let { throw it }
      return value
    }

    companion object {
      /** Shared cache, one slot per call site. */
      private val cells = AtomicReferenceArray<Linkage>(6)

      /** Installs a bootstrap's result in its [cell], keeping the first one stored. */
      @JvmStatic
      fun keep(cell: Int, value: Any?, error: LinkageError?): Linkage? {
        // compareAndSet only fills an empty slot, so when threads race the later result is dropped
        // and the read-back returns the first one stored; every caller of a cell then sees the
        // same value or error. cell must be 0 to 5.
        cells.compareAndSet(cell, null, Linkage(value, error))
        return cells.get(cell)
      }

      /**
       * Invokes a call-site bootstrap and checks that the site's type equals the one in `arguments[2]`.
       */
      @JvmStatic
      fun site(bootstrap: MethodHandle, vararg arguments: Any?): Any {
        // Errors pass through as they are; anything else, including the two exceptions thrown
        // below, becomes a BootstrapMethodError.
        try {
          val made = bootstrap.invokeWithArguments(*arguments)
          if (made !is CallSite) throw ClassCastException()
          if (made.target.type() != arguments[2]) throw WrongMethodTypeException()
          return made
        }
        catch (error: Error) { throw error }
        catch (cause: Throwable) { throw BootstrapMethodError(cause) }
      }

      /**
       * Resolves a constant: the bootstrap's result passed through an identity handle typed to `arguments[2]`.
       */
      @JvmStatic
      fun constant(bootstrap: MethodHandle, vararg arguments: Any?): Any? {
        try {
          // The bootstrap must take at least two parameters, the first being a lookup.
          if (bootstrap.type().parameterCount() < 2
            || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup::class.java) {
            throw BootstrapMethodError()
          }
          // The identity handle casts the result to that class, unboxing for a primitive, so a
          // value of the wrong type fails here and is wrapped below.
          return java.lang.invoke.MethodHandles.identity(arguments[2] as Class<*>).invoke(
            bootstrap.invokeWithArguments(*arguments))
        }
        catch (error: Error) { throw error }
        catch (cause: Throwable) { throw BootstrapMethodError(cause) }
      }

      /** The linkage error matching a reflective failure: its cause, the matching error, or a generic one. */
      @JvmStatic
      fun failure(thrown: ReflectiveOperationException): LinkageError {
        (thrown.cause as? LinkageError)?.let { return it }
        // At most one of the checks below matches; any other reflective failure stays
        // IncompatibleClassChangeError.
        var error: LinkageError = IncompatibleClassChangeError(thrown.message)
        if (thrown is IllegalAccessException) error = IllegalAccessError(thrown.message)
        if (thrown is NoSuchMethodException) error = NoSuchMethodError(thrown.message)
        if (thrown is NoSuchFieldException) error = NoSuchFieldError(thrown.message)
        // Keeps the underlying cause reachable, falling back to the reflective exception itself.
        error.initCause(thrown.cause ?: thrown)
        return error
      }

      /**
       * Rethrows [thrown] without declaring it.
       */
      @JvmStatic
      @Suppress("UNCHECKED_CAST")
      fun <T : Throwable> pass(thrown: Throwable): RuntimeException {
        // The cast to T is erased and never checked, so any throwable, checked or not, leaves
        // unchanged; the return type only lets a caller write throw pass(e).
        throw thrown as T
      }
    }
  }

}
