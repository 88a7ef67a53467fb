/*
 * Holds the runtime for one launched cloud session: a child supervisor scope on
 * Dispatchers.Default, an HTTP client built from the stream bridge's ACP URI, and mutexes and
 * flags that guard prompt work. startInitialPrompt sends the launch's initial prompt, feeds each
 * session update event into the file-change report observation under a fresh request id, and
 * reports failure by completing the given deferred.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.resolveAcpContentBlocks
import com.intellij.air.backend.session.log.models.SessionId
import io.ktor.client.HttpClient
import java.net.URI
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

internal class AirCloudSessionRuntime(
  private val launched: AirCloudLaunchedSession,
  private val transportFactory: (URI) -> LocalFileTransport,
  acpHttpClientFactory: (URI) -> HttpClient = { uri -> defaultAcpTransportHttpClient(baseUrl = uri) },
  parentScope: CoroutineScope,
) {
  private val threadId: SessionId = launched.threadId
  // Making this a child of the parent's job means cancelling the parent cancels the runtime, while
  // a failing child coroutine does not cancel its siblings.
  private val runtimeSupervisor: CompletableJob = SupervisorJob(parentScope.coroutineContext.job)
  private val scope: CoroutineScope = CoroutineScope(
    parentScope.coroutineContext + runtimeSupervisor + Dispatchers.Default,
  )
  private val acpHttpClient: HttpClient = acpHttpClientFactory(launched.streamBridge.acpHttpUri)
  private val droppedReason = CompletableDeferred<Throwable>()
  private val initialPromptStarted = AtomicBoolean(false)
  private val promptMutex = Mutex()
  private val fsMutationMutex = Mutex()
  private val fileChangeReportObservation: AgentFileChangeReportObservation = AgentFileChangeReportObservation()

  private fun startInitialPrompt(session: AttachedSession, dropped: CompletableDeferred<Throwable>) {
    // compareAndSet lets only the first caller launch the prompt, even under concurrent calls;
    // every later call returns at once.
    if (!initialPromptStarted.compareAndSet(false, true)) return
    scope.launch {
      try {
        // A missing prompt throws IllegalStateException, which the Throwable branch below turns
        // into a completed dropped deferred.
        val prompt = checkNotNull(launched.initialPrompt) { "Cloud launch has no initial prompt" }
        val requestId = newAgentFileChangeReportRequestId(session)
        session.connection.prompt(
          session.clientSession,
          resolveAcpContentBlocks(
            prompt,
            session.connection.agentInfo.capabilities.promptCapabilities,
            null,
          ),
          prompt.displayText ?: prompt.text,
          requestId,
        ).collect { event ->
          when (event) {
            is SessionUpdateEvent -> fileChangeReportObservation.observe(event, requestId)
            else -> Unit
          }
        }
      }
      catch (exception: CancellationException) {
        // Cancellation propagates only when the runtime scope itself is no longer active
        if (!scope.isActive) throw exception
        // Cancellation while the scope is still active counts as a dropped session, not a
        // shutdown.
        dropped.complete(exception)
      }
      catch (cause: Throwable) {
        AirCloudRuntime.LOG.warn("[$threadId] initial cloud prompt failed", cause)
        // CompletableDeferred keeps only the first completion, so later failures leave the
        // recorded cause unchanged.
        dropped.complete(cause)
      }
    }
  }

}
