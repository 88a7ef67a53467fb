/*
 * Maps values of several state and result types to the label index of a type switch, linking each
 * switch's call site the first time its index function runs. Each index function reads its site
 * through a lazy property. That property asks CallSiteLink.site to run the handle from
 * bootstrapHandle() with the lookup, the name "typeSwitch", switchMethodType() and the ordered
 * label classes, then records the outcome in a fixed slot of CallSiteLink.cells through keep.
 * Later calls read that stored CallSiteLink, which either yields the call site or throws the
 * stored linkage error again. Any throwable raised while invoking the target is rethrown unchanged
 * through pass.
 */
package com.intellij.air.acp

import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Holds no instance state; every member lives in the companion object or the nested CallSiteLink.
 */
class AcpSessionRuntimeOwner {

  // Each function returns the matching label index of a type switch; its call site is linked on first use
  // and kept, together with any linkage error, in a fixed cell.
  internal companion object {
    /**
     * Reading CONNECTION_RESULT_SWITCH_SITE links the site on first use. If linking failed, get()
     * throws the stored LinkageError and pass rethrows it as it is, so every later call fails the
     * same way without relinking. With the labels in the order below, a Cancelled value is the
     * third label, index 2.
     */
    @JvmStatic
    private fun connectionResultIndex(value: Any?, startIndex: Int): Int =
      try {
        (CONNECTION_RESULT_SWITCH_SITE.get() as CallSite).target.invokeExact(value, startIndex) as Int
      } catch (thrown: Throwable) {
        throw CallSiteLink.pass<Throwable>(thrown)
      }

    /**
     * Cell 16 belongs to this site alone. keep stores only the first CallSiteLink for a cell and
     * returns whatever is already there, so two sites sharing a number would both get the one
     * linked first.
     */
    private val CONNECTION_RESULT_SWITCH_SITE by lazy {
      try {
        // The label classes are passed in switch order, so each class's position sets the index
        // returned for its type. Inserting or reordering a class shifts the indexes that callers
        // compare against.
        CallSiteLink.keep(
          16,
          CallSiteLink.site(bootstrapHandle(), MethodHandles.lookup(), "typeSwitch", switchMethodType(),
            AcpConnectionResult.Ready::class.java, AcpConnectionResult.PendingClient::class.java, AcpConnectionResult.Cancelled::class.java, AcpConnectionResult.Failed::class.java), null)
      } catch (error: LinkageError) {
        CallSiteLink.keep(16, null, error)
      }
    }

    /**
     * Same path as connectionResultIndex, for the three authentication attempt states kept in cell
     * 17.
     */
    @JvmStatic
    private fun authenticationAttemptIndex(value: Any?, startIndex: Int): Int =
      try {
        (AUTHENTICATION_ATTEMPT_SWITCH_SITE.get() as CallSite).target.invokeExact(value, startIndex) as Int
      } catch (thrown: Throwable) {
        throw CallSiteLink.pass<Throwable>(thrown)
      }

    private val AUTHENTICATION_ATTEMPT_SWITCH_SITE by lazy {
      try {
        CallSiteLink.keep(
          17,
          CallSiteLink.site(bootstrapHandle(), MethodHandles.lookup(), "typeSwitch", switchMethodType(),
            AcpAuthenticationAttemptState.Active::class.java, AcpAuthenticationAttemptState.Cancelled::class.java, AcpAuthenticationAttemptState.CompletionAccepted::class.java), null)
      } catch (error: LinkageError) {
        CallSiteLink.keep(17, null, error)
      }
    }

    /**
     * Uses cell 18, whose labels put Waiting before Closing. Waiting is index 4 here but index 5
     * from runtimeStateIndexAlt, so the two functions are not interchangeable.
     */
    @JvmStatic
    private fun runtimeStateIndex(value: Any?, startIndex: Int): Int =
      try {
        (RUNTIME_STATE_SWITCH_SITE.get() as CallSite).target.invokeExact(value, startIndex) as Int
      } catch (thrown: Throwable) {
        throw CallSiteLink.pass<Throwable>(thrown)
      }

    private val RUNTIME_STATE_SWITCH_SITE by lazy {
      try {
        CallSiteLink.keep(
          18,
          CallSiteLink.site(bootstrapHandle(), MethodHandles.lookup(), "typeSwitch", switchMethodType(),
            AcpRuntimeState.WaitingForClient::class.java, AcpRuntimeState.Ready::class.java, AcpRuntimeState.NoRuntime::class.java, AcpRuntimeState.Connecting::class.java, AcpRuntimeState.Waiting::class.java, AcpRuntimeState.Closing::class.java), null)
      } catch (error: LinkageError) {
        CallSiteLink.keep(18, null, error)
      }
    }

    @JvmStatic
    private fun runtimeStateIndexAlt(value: Any?, startIndex: Int): Int =
      try {
        (RUNTIME_STATE_SWITCH_ALT_SITE.get() as CallSite).target.invokeExact(value, startIndex) as Int
      } catch (thrown: Throwable) {
        throw CallSiteLink.pass<Throwable>(thrown)
      }

    /**
     * Lists the same six runtime states as cell 18 with Closing and Waiting swapped. It keeps its
     * own cell 19, so the two orders never share a linked site.
     */
    private val RUNTIME_STATE_SWITCH_ALT_SITE by lazy {
      try {
        CallSiteLink.keep(
          19,
          CallSiteLink.site(bootstrapHandle(), MethodHandles.lookup(), "typeSwitch", switchMethodType(),
            AcpRuntimeState.WaitingForClient::class.java, AcpRuntimeState.Ready::class.java, AcpRuntimeState.NoRuntime::class.java, AcpRuntimeState.Connecting::class.java, AcpRuntimeState.Closing::class.java, AcpRuntimeState.Waiting::class.java), null)
      } catch (error: LinkageError) {
        CallSiteLink.keep(19, null, error)
      }
    }

    @JvmStatic
    private fun workOperationStateIndex(value: Any?, startIndex: Int): Int =
      try {
        (WORK_OPERATION_STATE_SWITCH_SITE.get() as CallSite).target.invokeExact(value, startIndex) as Int
      } catch (thrown: Throwable) {
        throw CallSiteLink.pass<Throwable>(thrown)
      }

    /**
     * Cell 20 covers six work operation kinds; Authentication and PeerAuthentication come first,
     * taking indexes 0 and 1.
     */
    private val WORK_OPERATION_STATE_SWITCH_SITE by lazy {
      try {
        CallSiteLink.keep(
          20,
          CallSiteLink.site(bootstrapHandle(), MethodHandles.lookup(), "typeSwitch", switchMethodType(),
            AcpWorkOperationState.Authentication::class.java, AcpWorkOperationState.PeerAuthentication::class.java, AcpWorkOperationState.InitialPrompt::class.java, AcpWorkOperationState.Rehydrate::class.java, AcpWorkOperationState.UserPrompt::class.java, AcpWorkOperationState.Reconnect::class.java), null)
      } catch (error: LinkageError) {
        CallSiteLink.keep(20, null, error)
      }
    }

    @JvmStatic
    private fun sessionRuntimeFactIndex(value: Any?, startIndex: Int): Int =
      try {
        (SESSION_RUNTIME_FACT_SWITCH_SITE.get() as CallSite).target.invokeExact(value, startIndex) as Int
      } catch (thrown: Throwable) {
        throw CallSiteLink.pass<Throwable>(thrown)
      }

    private val SESSION_RUNTIME_FACT_SWITCH_SITE by lazy {
      try {
        CallSiteLink.keep(
          21,
          CallSiteLink.site(bootstrapHandle(), MethodHandles.lookup(), "typeSwitch", switchMethodType(),
            AcpSessionRuntimeFact.ProtocolClientAcquired::class.java, AcpSessionRuntimeFact.V2SessionUpdateReceived::class.java, AcpSessionRuntimeFact.HistoryReplayBatch::class.java), null)
      } catch (error: LinkageError) {
        CallSiteLink.keep(21, null, error)
      }
    }

    @JvmStatic
    private fun resultKindIndex(value: Any?, startIndex: Int): Int =
      try {
        (RESULT_KIND_SWITCH_SITE.get() as CallSite).target.invokeExact(value, startIndex) as Int
      } catch (thrown: Throwable) {
        throw CallSiteLink.pass<Throwable>(thrown)
      }

    /**
     * The widest switch here, with twelve result classes in cell 22. They are top-level types
     * rather than nested cases, yet they are linked the same way.
     */
    private val RESULT_KIND_SWITCH_SITE by lazy {
      try {
        CallSiteLink.keep(
          22,
          CallSiteLink.site(bootstrapHandle(), MethodHandles.lookup(), "typeSwitch", switchMethodType(),
            AcpRejectedResult::class.java, AcpSessionUpdateResult::class.java, AcpFailureMetadataResult::class.java, AcpPromptTerminalResult::class.java, AcpConnectionFailureResult::class.java, AcpAgentCapabilitiesResult::class.java, AcpCanonicalAppendFactResult::class.java, AcpConfigOptionsResult::class.java, AcpCommandLanguageResult::class.java, AcpPromptPauseResult::class.java, AcpProtocolResetResult::class.java, AcpStaleRecoveryResult::class.java), null)
      } catch (error: LinkageError) {
        CallSiteLink.keep(22, null, error)
      }
    }

    @JvmStatic
    private fun workRequestIndex(value: Any?, startIndex: Int): Int =
      try {
        (WORK_REQUEST_SWITCH_SITE.get() as CallSite).target.invokeExact(value, startIndex) as Int
      } catch (thrown: Throwable) {
        throw CallSiteLink.pass<Throwable>(thrown)
      }

    private val WORK_REQUEST_SWITCH_SITE by lazy {
      try {
        CallSiteLink.keep(
          23,
          CallSiteLink.site(bootstrapHandle(), MethodHandles.lookup(), "typeSwitch", switchMethodType(),
            AcpWorkRequest.InitialPrompt::class.java, AcpWorkRequest.UserPrompt::class.java), null)
      } catch (error: LinkageError) {
        CallSiteLink.keep(23, null, error)
      }
    }

    @JvmStatic
    private fun authenticationAttemptIndexAlt(value: Any?, startIndex: Int): Int =
      try {
        (AUTHENTICATION_ATTEMPT_SWITCH_ALT_SITE.get() as CallSite).target.invokeExact(value, startIndex) as Int
      } catch (thrown: Throwable) {
        throw CallSiteLink.pass<Throwable>(thrown)
      }

    /**
     * Same three labels in the same order as cell 17, yet linked separately in cell 24, so each
     * has its own call site and its own stored failure.
     */
    private val AUTHENTICATION_ATTEMPT_SWITCH_ALT_SITE by lazy {
      try {
        CallSiteLink.keep(
          24,
          CallSiteLink.site(bootstrapHandle(), MethodHandles.lookup(), "typeSwitch", switchMethodType(),
            AcpAuthenticationAttemptState.Active::class.java, AcpAuthenticationAttemptState.Cancelled::class.java, AcpAuthenticationAttemptState.CompletionAccepted::class.java), null)
      } catch (error: LinkageError) {
        CallSiteLink.keep(24, null, error)
      }
    }

    @JvmStatic
    private fun runtimeClosingStageIndex(value: Any?, startIndex: Int): Int =
      try {
        (RUNTIME_CLOSING_STAGE_SWITCH_SITE.get() as CallSite).target.invokeExact(value, startIndex) as Int
      } catch (thrown: Throwable) {
        throw CallSiteLink.pass<Throwable>(thrown)
      }

    /**
     * Cell 25 lists the closing stages as StoppingPrompt, Draining, CommittingIdleRelease and
     * ClosingResources, giving them indexes 0 to 3.
     */
    private val RUNTIME_CLOSING_STAGE_SWITCH_SITE by lazy {
      try {
        CallSiteLink.keep(
          25,
          CallSiteLink.site(bootstrapHandle(), MethodHandles.lookup(), "typeSwitch", switchMethodType(),
            AcpRuntimeClosingStage.StoppingPrompt::class.java, AcpRuntimeClosingStage.Draining::class.java, AcpRuntimeClosingStage.CommittingIdleRelease::class.java, AcpRuntimeClosingStage.ClosingResources::class.java), null)
      } catch (error: LinkageError) {
        CallSiteLink.keep(25, null, error)
      }
    }

    @JvmStatic
    private fun promptActivityStateIndex(value: Any?, startIndex: Int): Int =
      try {
        (PROMPT_ACTIVITY_STATE_SWITCH_SITE.get() as CallSite).target.invokeExact(value, startIndex) as Int
      } catch (thrown: Throwable) {
        throw CallSiteLink.pass<Throwable>(thrown)
      }

    /**
     * Cell 26 has only WaitingForAuthentication and Paused. Cell 27 below puts AwaitingDispatch in
     * front, which moves those two to indexes 1 and 2.
     */
    private val PROMPT_ACTIVITY_STATE_SWITCH_SITE by lazy {
      try {
        CallSiteLink.keep(
          26,
          CallSiteLink.site(bootstrapHandle(), MethodHandles.lookup(), "typeSwitch", switchMethodType(),
            AcpPromptActivityState.WaitingForAuthentication::class.java, AcpPromptActivityState.Paused::class.java), null)
      } catch (error: LinkageError) {
        CallSiteLink.keep(26, null, error)
      }
    }

    @JvmStatic
    private fun promptActivityStateIndexAlt(value: Any?, startIndex: Int): Int =
      try {
        (PROMPT_ACTIVITY_STATE_SWITCH_ALT_SITE.get() as CallSite).target.invokeExact(value, startIndex) as Int
      } catch (thrown: Throwable) {
        throw CallSiteLink.pass<Throwable>(thrown)
      }

    private val PROMPT_ACTIVITY_STATE_SWITCH_ALT_SITE by lazy {
      try {
        CallSiteLink.keep(
          27,
          CallSiteLink.site(bootstrapHandle(), MethodHandles.lookup(), "typeSwitch", switchMethodType(),
            AcpPromptActivityState.AwaitingDispatch::class.java, AcpPromptActivityState.WaitingForAuthentication::class.java, AcpPromptActivityState.Paused::class.java), null)
      } catch (error: LinkageError) {
        // Cell 27 is the highest used here. cells holds 28 slots, so valid cells are 0 to 27, and
        // a larger number would make keep throw IndexOutOfBoundsException.
        CallSiteLink.keep(27, null, error)
      }
    }
  }

  // Holds a linked call site or the linkage error met while linking it; the first stored cell wins.
  private class CallSiteLink private constructor(
    val value: Any?,
    val error: LinkageError?,
  ) {
    /**
     * When linking succeeded, error is null and the call site is returned. Otherwise the stored
     * error is thrown on every call, so a failed link never yields a null value.
     */
    fun get(): Any? {
      error?.let { throw it }
      return value
    }

    companion object {
      /**
       * Slot i holds the outcome for cell i and stays null until its site is first read.
       */
      val cells = AtomicReferenceArray<CallSiteLink>(28)

      /**
       * compareAndSet writes only into an empty slot, so if keep runs twice for one cell, the
       * first result stays and both callers receive it. The second CallSiteLink is dropped.
       */
      fun keep(cell: Int, value: Any?, error: LinkageError?): CallSiteLink {
        cells.compareAndSet(cell, null, CallSiteLink(value, error))
        return cells[cell]!!
      }

      /**
       * arguments[0] is the lookup, arguments[1] the name and arguments[2] the expected method
       * type. A result that is not a CallSite raises ClassCastException, and a target of another
       * type raises WrongMethodTypeException; both are wrapped in BootstrapMethodError, while
       * Errors pass through unwrapped.
       */
      fun site(bootstrap: MethodHandle, vararg arguments: Any): CallSite =
        try {
          (bootstrap.invokeWithArguments(*arguments) as? CallSite
            ?: throw ClassCastException()).also {
              if (it.target.type() != arguments[2]) throw WrongMethodTypeException()
            }
        } catch (e: Error) { throw e } catch (t: Throwable) { throw BootstrapMethodError(t) }

      fun constant(bootstrap: MethodHandle, vararg arguments: Any): Any? =
        try {
          // Rejects a bootstrap that cannot take a Lookup as the first of at least two parameters,
          // before invoking it.
          if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup::class.java) {
            throw BootstrapMethodError()
          }
          // Here arguments[2] is the expected class. Invoking its identity handle converts the
          // bootstrap result to that class, so a result of another type fails with
          // ClassCastException, which the catch turns into BootstrapMethodError.
          MethodHandles.identity(arguments[2] as Class<*>).invoke(bootstrap.invokeWithArguments(*arguments))
        } catch (e: Error) { throw e } catch (t: Throwable) { throw BootstrapMethodError(t) }

      /**
       * Maps a reflective exception to the matching linkage error, preferring an existing
       * LinkageError cause. For example, NoSuchFieldException("x") with no cause becomes
       * NoSuchFieldError("x") with that exception as its cause. Any type not listed becomes
       * IncompatibleClassChangeError.
       */
      fun failure(exception: ReflectiveOperationException): LinkageError =
        if (exception.cause is LinkageError) exception.cause as LinkageError
        else when (exception) {
          is IllegalAccessException -> IllegalAccessError(exception.message)
          is NoSuchMethodException -> NoSuchMethodError(exception.message)
          is NoSuchFieldException -> NoSuchFieldError(exception.message)
          else -> IncompatibleClassChangeError(exception.message)
        }.apply { initCause(exception.cause ?: exception) }

      /**
       * T is erased, so the cast is unchecked and the throwable is rethrown as it is, checked or
       * not. The RuntimeException return type only lets callers write throw pass(...); no value is
       * ever returned.
       */
      fun <T : Throwable> pass(error: Throwable): RuntimeException { throw error as T }
    }
  }
}
