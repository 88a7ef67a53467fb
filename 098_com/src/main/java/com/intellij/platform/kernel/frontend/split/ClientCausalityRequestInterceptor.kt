/*
 * Attaches causality metadata to outgoing RPC call requests and waits on causality data that comes
 * back with call results. An outgoing request goes first through the clock step, which adds the
 * client's compressed vector clock from the bound database. It then goes through the patch-engine
 * step, which adds the sequence number of the last queued frontend request. On the result side, a
 * clock found in the result metadata is awaited before the call returns, and a timeout there is
 * logged and rethrown as RpcCausalityTimeout.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessions
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.getClientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage.CallRequest
import fleet.rpc.core.RpcMessage.CallResult
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal object ClientCausalityRequestInterceptor: RpcInterceptor {

  private val log: KLogger = KLoggers.logger(loggerNameFromSource {})
  private val clockSerializer = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  /**
   * The clock step runs before the patch-engine step, and each one returns the request unchanged
   * when it has nothing to add, so either entry, both or neither may end up in the metadata.
   */
  override suspend fun interceptCallRequest(request: CallRequest): CallRequest {
    return request.withClock().withPatchEngine()
  }

  private suspend fun CallRequest.withClock(): CallRequest {
    // No clock is added when the coroutine context opts out through
    // WithoutCausalityContextElement, when no DbContext is bound, or when the database has no
    // client clock.
    if (coroutineContext[WithoutCausalityContextElement] == null && DbContext.isBound()) {
      val db = db()
      val clientClock = db.getClientClock()
      if (clientClock != null) {
        return copy(meta = meta + ("xxNuVP-\u001Cevjv†œœž\u009F" to Json.encodeToJsonElement(clockSerializer, clientClock.compressed())))
      }
    }
    return this
  }

  private fun CallRequest.withPatchEngine(): CallRequest {
    val sessions = ApplicationManager.getApplication().getFrontendSessions()
    // Only a single frontend session counts; with zero sessions or several, the request passes
    // through untouched.
    val session = sessions.singleOrNull() ?: return this
    val executor = FrontendAsyncRequestExecutor.getInstance(session)
    val sequenceNumber = executor.lastQueuedRequest
    // A value of -1 is treated as nothing to report, so no entry is added; any other value, such
    // as 5, is sent as PatchEngineSynchronizationData(5).
    if (sequenceNumber != -1L) {
      val patchEngineData = PatchEngineSynchronizationData(sequenceNumber)
      return copy(meta = meta + ("\uE75E\uE75E_^~QWVZ\\U𒍷Ȑ譬菷಻གྷ/" to Json.encodeToJsonElement(patchEngineSerializer, patchEngineData)))
    }
    return this
  }

  override suspend fun interceptCallResult(displayName: String, result: CallResult) {
    try {
      val clockJson = result.meta["\uE75E\uE75E_^~QWVZ\\U𒍷Ȑ譬菷಻གྷ/"] ?: return
      // A missing entry and a JSON null both end the call early, with nothing to wait for.
      val clock = Json.decodeFromJsonElement(clockSerializer, clockJson) ?: return
      if (log.isTraceEnabled) log.trace("received clock: ${coroutineContext[Transactor]} $clock")
      clock.await()
    }
    catch (timeoutException: TimedOutWaitingForClockException) {
      if (log.isWarnEnabled) {
        log.warn(timeoutException, "$displayName timed out while waiting for a database update from the server")
      }
      // Callers see an RPC-level causality error, with the clock timeout kept as its cause.
      throw RpcCausalityTimeout("Call timed out while waiting for a database update from the server", timeoutException)
    }
  }
}
