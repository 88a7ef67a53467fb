/*
 * Models the results of routing a state action and holds the linkage helpers it relies on. An
 * action ends as an Outcome: Applied with an echo, a Rejected variant that builds its own reason
 * and refusal echo, or Ignored. PendingAttachments and StoredAgain carry the intermediate results
 * of resolving prompt attachments and storing images again, and each either succeeds or refuses
 * with a reason. Linkage caches bootstrap results per cell in a shared atomic array, so concurrent
 * first lookups agree on one value or error.
 */
package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.log.SessionPromptControl
import com.intellij.air.shared.session.events.SessionPromptContextItem
import com.microsoft.agenthostprotocol.generated.StateAction
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

internal class AirAhpActionRouter {
  sealed interface Outcome {
    class Applied(val echo: StateAction) : Outcome

    sealed interface Rejected : Outcome {
      val reason: String

      fun echo(action: StateAction): StateAction
    }

    data class Refused(override val reason: String) : Rejected {
      override fun echo(action: StateAction): StateAction = refusedEcho(action, emptyList())
    }

    data class UploadsMissing(val uris: List<String>) : Rejected {
      /**
       * The reason joins the uris with commas, so [a, b] reads "...complete upload of a, b; upload
       * them again".
       */
      override val reason: String
        get() = "this host holds no complete upload of ${uris.joinToString()}; upload them again"

      override fun echo(action: StateAction): StateAction = refusedEcho(action, uris)
    }

    data object Ignored : Outcome
  }

  private sealed interface PendingAttachments {
    data class Resolved(
      val held: List<AirAhpSessionAttachments.Found.Held>,
      val toStore: List<AirAhpPromptAttachment>,
    ) : PendingAttachments {
      val kept: List<SessionPromptContextItem> get() = held.map { it.item }
    }

    data class Refused(val outcome: Outcome.Rejected) : PendingAttachments {
      /**
       * Wraps a plain reason in Outcome.Refused, whose echo passes an empty uri list.
       */
      constructor(reason: String) : this(Outcome.Refused(reason))
    }
  }

  private class PublishedPlan(val control: SessionPromptControl, val onValue: String, val offValue: String) {
    /**
     * Read from the control on every access; any value other than onValue, not just offValue,
     * counts as off.
     */
    val on: Boolean get() = control.currentValue == onValue
  }

  private sealed interface StoredAgain {
    data class Images(val images: List<AirAhpPromptImage>) : StoredAgain

    data class Refused(val reason: String) : StoredAgain
  }

  // Keeps the first linked value or linkage error per cell, so every later lookup sees the same result.
  private class Linkage<T : Any> private constructor(
    private val value: T?,
    private val error: LinkageError?,
  ) {
    fun get(): T? {
      error?.let { throw it }

      return value
    }

    companion object {
      /**
       * The first call for a cell wins the compareAndSet; a racing caller's value and error are
       * dropped, and it gets the winner's. The cell must lie in 0 to 21.
       */
      fun <T : Any> keep(cell: Int, value: T?, error: LinkageError?): Linkage<T> =
        @Suppress("UNCHECKED_CAST")
        (cells.compareAndSet(cell, null, Linkage(value, error)).let { cells.get(cell) } as Linkage<T>)

      private val cells = AtomicReferenceArray<Linkage<*>>(22)

      fun site(bootstrap: MethodHandle, vararg additional: Any?): Any? {
        try {
          val made = bootstrap.invokeWithArguments(*additional)

          // These exceptions are caught below and rethrown wrapped in BootstrapMethodError; the
          // call site's target type must equal the type passed as the third argument.
          if (made !is CallSite) throw ClassCastException()
          if (made.target.type() != additional[2]) throw WrongMethodTypeException()

          return made
        } catch (error: Error) {
          // Errors, including BootstrapMethodError, propagate unwrapped.
          throw error
        } catch (thrown: Throwable) {
          throw BootstrapMethodError(thrown)
        }
      }

      fun constant(bootstrap: MethodHandle, vararg additional: Any?): Any? {
        try {
          // The bootstrap must take a Lookup first and have at least two parameters; the error
          // thrown here is an Error, so it escapes unwrapped.
          if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup::class.java)
            throw BootstrapMethodError()

          // Invoking the identity handle for the class in the third argument checks the
          // bootstrap's result against that class before returning it.
          return MethodHandles.identity(additional[2] as Class<*>).invoke(bootstrap.invokeWithArguments(*additional)) as Any?
        } catch (error: Error) {
          throw error
        } catch (thrown: Throwable) {
          throw BootstrapMethodError(thrown)
        }
      }

      /**
       * A LinkageError cause is returned as is; otherwise NoSuchMethodException("m") becomes
       * NoSuchMethodError("m"), and anything unmatched becomes IncompatibleClassChangeError. The
       * cause is the exception's own cause, or the exception itself if it has none.
       */
      fun failure(thrown: ReflectiveOperationException): LinkageError {
        (thrown.cause as? LinkageError)?.let { return it }

        var error: LinkageError = IncompatibleClassChangeError(thrown.message)

        if (thrown is IllegalAccessException) error = IllegalAccessError(thrown.message)
        if (thrown is NoSuchMethodException) error = NoSuchMethodError(thrown.message)
        if (thrown is NoSuchFieldException) error = NoSuchFieldError(thrown.message)

        error.initCause(thrown.cause ?: thrown)

        return error
      }

      @Suppress("UNCHECKED_CAST")
      fun <T : Throwable> pass(thrown: Throwable): RuntimeException = throw thrown as T
    }
  }
}
