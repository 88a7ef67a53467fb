/*
 * Handles two jobs for a cloud-backed session: getting a prompt connection ready while watching
 * for a cancelled prompt, and recording a results branch reported in response metadata. A
 * cancelled prompt becomes a "not sent" failure draft from cloudPromptFailure, thrown as a
 * retryable interruption. recordResultsBranchFromMeta parses the metadata and compares it with the
 * session projection's runtime binding to skip repeats. It then writes a results-branch event and
 * starts a background prefetch in the injected scope.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpBundle
import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.api.AirCloudResultsBranchOperations
import com.intellij.air.acp.api.AirCloudResultsBranchOutcome
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.CancellationException

internal class AirCloudSessionRuntime(
  private val threadId: SessionId,
  private val sourceProjectPath: String,
  private val scope: CoroutineScope,
  private val writer: AcpSessionEventWriter,
  private val eventLog: SessionEventLog,
  private val client: AirCloudAcpClient,
  private val attachSession: AirCloudSessionAttach,
  private val resourceCleanup: suspend (String) -> Unit,
  private val resolveSourceProject: (String) -> Project?,
) {
  private companion object

  /**
   * Both waits are children of coroutineScope, so this returns only after both finish. select
   * takes whichever completes first; a cancelled prompt wins by throwing
   * RetryableSessionInterruption wrapping a not-submitted failure draft.
   */
  private suspend fun preparePromptConnection(initialSession: AttachedSession): AttachedSession = coroutineScope {
    val cancelledPrompt = async { cloudPromptFailure(awaitCancelledPrompt(), submitted = false) }
    val readyPrompt = async { awaitReadyPrompt(initialSession) }

    // Whichever finishes first wins; the other one is cancelled below.
    try {
      select<AttachedSession> {
        cancelledPrompt.onAwait { failure ->
          RetryableSessionInterruption(failure).throwError()
        }
        readyPrompt.onAwait { session -> session }
      }
    }
    finally {
      // Cancelling both in finally, even when select throws, stops coroutineScope from waiting on
      // the branch that lost.
      cancelledPrompt.cancel()
      readyPrompt.cancel()
    }
  }

  /**
   * submitted chooses between the "interrupted" and "not sent" title and detail messages; retry is
   * the only action offered.
   */
  private fun cloudPromptFailure(
    promptTurn: ActivePromptTurn,
    submitted: Boolean,
  ): SessionEventDraft {
    return SessionEventDraft(
      source = EventSource.Runtime,
      type = SessionEventType.SessionFailureUpdated,
      payload = buildJsonObject {
        // The id comes from the logical turn, so turn t7 gives "cloud-prompt:t7"; revision is
        // fixed at 1.
        put("id", "cloud-prompt:${promptTurn.logicalTurnId}")
        put("revision", 1)
        put("category", "unknown")
        put("severity", "error")
        put("title", AcpBundle.message(if (submitted) "acp.cloud.prompt.interrupted" else "acp.cloud.prompt.not.sent"))
        put("details", AcpBundle.message(if (submitted) "acp.cloud.prompt.interrupted.details" else "acp.cloud.prompt.not.sent.details"))
        put(
          "actions",
          JsonArray(
            listOf(
              JsonPrimitive("retry")
            )
          )
        )
      },
    )
  }

  internal fun recordResultsBranchFromMeta(meta: JsonElement, context: AcpOperationContext) {
    val target = parseCloudPushResultTarget(meta)
    // Metadata that doesn't parse is dropped. It logs at warn level only when the reason starts
    // with push_result=success, otherwise at debug.
    if (target == null) {
      val reason = describeUnrecognizedCloudPushResult(meta)
      if (reason.startsWith("push_result=success")) {
        AirCloudRuntime.LOG.warn("[$threadId] _meta reported a successful push with an incomplete shape: $reason")
      }
      else {
        AirCloudRuntime.LOG.debug { "[$threadId] _meta carried no recognized push result: $reason" }
      }
      return
    }
    // Skips rewriting and prefetching when the binding already holds this exact target.
    if (recordsResultsBranch(target)) {
      AirCloudRuntime.LOG.debug { "[$threadId] results branch ${target.branchName} is already recorded" }
      return
    }
    writer.resultsBranchUpdated(context, target.toResultsBranchPayload())
    prefetchResultsBranch(target)
  }

  private fun recordsResultsBranch(target: CloudPushResultTarget): Boolean {
    val binding = eventLog.projection(threadId).runtimeBinding
    if (binding == null) {
      // Returning false means the event is still written and the prefetch still runs.
      AirCloudRuntime.LOG.warn("[$threadId] recording the results branch of a session with no runtime binding; the event reduces to nothing")
      return false
    }
    // All three of branch, commit and URL must match. A null startRevision skips the base-commit
    // comparison.
    return binding.resultsBranchName == target.branchName &&
           binding.resultsCommitHash == target.revision &&
           binding.resultsRepositoryUrl == target.url &&
           (target.startRevision == null || binding.resultsBaseCommitHash == target.startRevision)
  }

  private fun prefetchResultsBranch(target: CloudPushResultTarget) {
    // Fire-and-forget in the injected scope; the caller never waits for or sees the result.
    scope.launch {
      try {
        val project = resolveSourceProject(sourceProjectPath)
        if (project == null) {
          AirCloudRuntime.LOG.info("[$threadId] no open project for $sourceProjectPath; skipping the results-branch prefetch")
          return@launch
        }
        // If no operations service resolves, outcome is null and nothing is logged.
        val outcome = AirCloudResultsBranchOperations.resolveOrNull()?.prefetch(project, target.url, target.branchName)
        if (outcome is AirCloudResultsBranchOutcome.Failed) {
          AirCloudRuntime.LOG.warn("[$threadId] automatic results-branch prefetch failed: ${outcome.message}")
        }
      }
      catch (error: CancellationException) {
        throw error
      }
      catch (error: Throwable) {
        AirCloudRuntime.LOG.warn("[$threadId] automatic results-branch prefetch failed", error)
      }
    }
  }
}
