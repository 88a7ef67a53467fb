/*
 * Limits how many agent-client operations run at once with one application-wide semaphore, and
 * gives each operation a slot that holds at most one permit. A slot either returns its permit
 * itself or hands it to a job, which returns it when the job completes. The rest builds JDK
 * type-switch call sites on first use to classify a value by class. Each call site, or the linkage
 * error from building it, is kept in a shared three-cell array so that every later call reuses
 * that first outcome.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.NegotiatedClient
import com.intellij.air.backend.llm.api.AirLlmBackendProxyLease
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.llm.AirLlmProxyState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.invoke.WrongMethodTypeException
import java.lang.runtime.SwitchBootstraps
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Semaphore
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service(Service.Level.APP)
class AcpAgentClientPool(
  private val options: AcpAgentClientPoolOptions = AcpAgentClientPoolOptions(),
) : AcpProcessTracker {
  companion object {
    val OPERATION_BACKOFF_INITIAL: Duration = 200.milliseconds
    internal val OPERATION_BACKOFF_MAX: Duration = 10.seconds

    @JvmStatic
    fun getInstance(): AcpAgentClientPool = service()
  }

  /**
   * The permit count is the smaller of maxClients and the processor count, but never below one;
   * for example, maxClients 4 on 8 processors gives 4, and maxClients 0 gives 1.
   */
  private val operationBudget = Semaphore(max(1, min(options.maxClients, Runtime.getRuntime().availableProcessors())))
  private val operationStats = AcpOperationStats()

  /**
   * A per-operation holder of one semaphore permit; held tracks whether this slot currently owns
   * it.
   */
  internal inner class OperationBudgetSlot {
    private val held = AtomicBoolean(false)
    // Ensures the deferred counter rises at most once per slot, even if the slot later waits again
    // after a release.
    private var deferred = false
    val isHeld: Boolean get() = held.get()

    suspend fun acquire() {
      // A slot that already holds its permit returns at once instead of taking a second one.
      if (held.get()) {
        return
      }
      // The non-blocking attempt comes first, so only acquisitions that would have to wait are
      // counted as deferred.
      if (!operationBudget.tryAcquire()) {
        if (!deferred) {
          deferred = true
          operationStats.deferred.incrementAndGet()
        }
        operationBudget.acquire()
      }
      // held is set only after the permit is obtained, so a cancelled wait leaves the slot empty
      // and release does nothing.
      held.set(true)
    }

    fun release() {
      // compareAndSet makes repeated or concurrent release calls give back at most one permit.
      if (held.compareAndSet(true, false)) {
        operationBudget.release()
      }
    }

    // Transfers the permit to the job: the slot stops holding it, and the job's completion handler
    // returns it whether the job ends normally, fails or is cancelled. Does nothing if the slot
    // holds no permit.
    fun moveTo(build: Job) {
      if (held.compareAndSet(true, false)) {
        build.invokeOnCompletion {
          operationBudget.release()
        }
      }
    }
  }

  private class TestProxyLease(
    state: StateFlow<AirLlmProxyState>,
    accessState: StateFlow<AirLlmProxyAccessState>,
  ) : AirLlmBackendProxyLease {
    override val accessState: StateFlow<AirLlmProxyAccessState> = accessState
    private val state: StateFlow<AirLlmProxyState> = state

    /**
     * Returns the state's current value without waiting for a change.
     */
    override suspend fun awaitResponse(): AirLlmProxyState = state.value

    override fun responseUpdates(): Flow<AirLlmProxyState> = state

    override suspend fun close() {}

  }

  // Lazily linked call sites for the type switches; the first linked value or error per cell is kept.
  private class CallSiteCache private constructor(private val value: Any?, private val error: LinkageError?) {
    fun get(): Any? {
      if (error != null) {
        throw error
      }
      return value
    }

    companion object {
      /**
       * Cell 0 holds the failure-kind switch, cell 1 the typeSwitch bootstrap handle, and cell 2
       * the protocol-version switch.
       */
      val cells = AtomicReferenceArray<CallSiteCache?>(3)

      internal fun keep(cell: Int, value: Any?, error: LinkageError?): CallSiteCache {
        // Only the first stored entry survives; a thread that loses the race gets the winner's
        // entry, so every caller sees one outcome per cell.
        cells.compareAndSet(cell, null, CallSiteCache(value, error))
        return cells.get(cell)!!
      }

      internal fun site(bootstrap: MethodHandle, vararg args: Any?): CallSite =
        try {
          // The arguments are the lookup, the name, the invocation type and the labels. The
          // returned site's target must have exactly the invocation type in args[2]; Errors pass
          // through and any other throwable is wrapped in BootstrapMethodError.
          val result = bootstrap.invokeWithArguments(*args)
          (result as? CallSite)?.also { site ->
            if (site.target.type() != args[2]) throw WrongMethodTypeException()
          } ?: throw ClassCastException()
        }
        catch (error: Error) { throw error }
        catch (error: Throwable) { throw BootstrapMethodError(error) }

      /**
       * Requires a bootstrap whose first of at least two parameters is a Lookup, then casts its
       * result to the class given in args[2].
       */
      internal fun constant(bootstrap: MethodHandle, vararg args: Any?): Any? =
        try {
          if (bootstrap.type().parameterCount() < 2 ||
              bootstrap.type().parameterType(0) != MethodHandles.Lookup::class.java) {
            throw BootstrapMethodError()
          }
          MethodHandles.identity(args[2] as Class<*>).invoke(bootstrap.invokeWithArguments(*args))
        }
        catch (error: Error) { throw error }
        catch (error: Throwable) { throw BootstrapMethodError(error) }

      /**
       * Prefers a LinkageError already present as the cause. Otherwise it maps the reflective
       * exception to the matching linkage error, for example NoSuchMethodException to
       * NoSuchMethodError, and keeps the original as the cause.
       */
      internal fun failure(error: ReflectiveOperationException): LinkageError =
        (error.cause as? LinkageError) ?: when (error) {
          is IllegalAccessException -> IllegalAccessError(error.message)
          is NoSuchMethodException -> NoSuchMethodError(error.message)
          is NoSuchFieldException -> NoSuchFieldError(error.message)
          else -> IncompatibleClassChangeError(error.message)
        }.also { it.initCause(error.cause ?: error) }

      /**
       * Rethrows any throwable, checked ones included, through an unchecked cast so callers need
       * not declare it.
       */
      internal fun <T : Throwable> pass(error: Throwable): Nothing = throw error as T
    }
  }

  private fun typeSwitchHandle(): MethodHandle {
    // Resolves SwitchBootstraps.typeSwitch once; a lookup failure is cached too, so later calls
    // throw the same error instead of retrying.
    val linked = CallSiteCache.cells.get(1) ?: try {
      val bootstrapType = MethodType.methodType(
        CallSite::class.java,
        MethodHandles.Lookup::class.java,
        String::class.java,
        MethodType::class.java,
        Array<Any>::class.java,
      )
      CallSiteCache.keep(1, MethodHandles.lookup().findStatic(SwitchBootstraps::class.java, "typeSwitch", bootstrapType), null)
    }
    catch (error: ReflectiveOperationException) {
      CallSiteCache.keep(1, null, CallSiteCache.failure(error))
    }
    catch (error: LinkageError) {
      CallSiteCache.keep(1, null, error)
    }
    return linked.get() as MethodHandle
  }

  /**
   * Returns the index of the first label, from restart onward, that value is an instance of: 0 for
   * AcpClientFailureException, 1 for AcpInitializeTimeoutException, 2 for
   * AcpProtocolVersionMismatchException, 3 if none match, and -1 for null.
   */
  private fun failureKindIndex(value: Any?, restart: Int): Int {
    val linked = CallSiteCache.cells.get(0) ?: try {
      CallSiteCache.keep(
        0,
        CallSiteCache.site(
          typeSwitchHandle(),
          MethodHandles.lookup(),
          "typeSwitch",
          MethodType.methodType(Int::class.javaPrimitiveType, Any::class.java, Int::class.javaPrimitiveType),
          AcpClientFailureException::class.java,
          AcpInitializeTimeoutException::class.java,
          AcpProtocolVersionMismatchException::class.java,
        ),
        null,
      )
    }
    catch (error: LinkageError) {
      CallSiteCache.keep(0, null, error)
    }
    try {
      // invokeExact needs the argument and result types to match the site type (Object, int)int
      // exactly; anything thrown is rethrown unchanged through pass.
      return (linked.get() as CallSite).target.invokeExact(value, restart) as Int
    }
    catch (thrown: Throwable) {
      CallSiteCache.pass<Throwable>(thrown)
    }
  }

  /**
   * Uses the same scheme for negotiated clients: V1 gives 0, V2 gives 1, any other class 2, and
   * null -1, while restart 1 skips the V1 label.
   */
  private fun protocolVersionIndex(value: Any?, restart: Int): Int {
    val linked = CallSiteCache.cells.get(2) ?: try {
      CallSiteCache.keep(
        2,
        CallSiteCache.site(
          typeSwitchHandle(),
          MethodHandles.lookup(),
          "typeSwitch",
          MethodType.methodType(Int::class.javaPrimitiveType, Any::class.java, Int::class.javaPrimitiveType),
          NegotiatedClient.V1::class.java,
          NegotiatedClient.V2::class.java,
        ),
        null,
      )
    }
    catch (error: LinkageError) {
      // The linkage failure is cached in cell 2, so each later call rethrows it instead of linking
      // again.
      CallSiteCache.keep(2, null, error)
    }
    try {
      return (linked.get() as CallSite).target.invokeExact(value, restart) as Int
    }
    catch (thrown: Throwable) {
      CallSiteCache.pass<Throwable>(thrown)
    }
  }

}
