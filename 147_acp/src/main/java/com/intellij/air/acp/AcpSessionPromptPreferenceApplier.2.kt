/*
 * Applies prompt preferences to a live ACP protocol session, and decides whether a turn can carry
 * Plan. apply handles a single preference: it admits the current protocol session through the
 * owner registry, checks the session's state, then hands the preference to the session.
 * applyForPrompt applies a batch using a snapshot, context and writer that the caller supplies. In
 * both paths, any exception other than cancellation becomes RetryableFailure and is written as a
 * System message by recordFailure. reconcile, and the config-option branch of ensurePlanControl,
 * go through the SessionPromptPreferenceCoordinator singleton.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyOutcome
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionPromptPreferenceCoordinator
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.CancellationException

internal class AcpSessionPromptPreferenceApplier(
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
  private val operationIds: AcpOperationIdSource,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
) {
  suspend fun apply(
    ref: SessionRef,
    preference: com.intellij.air.shared.session.SessionPromptPreference,
  ): SessionPromptPreferenceApplyResult {
    // Each admission takes a fresh operation id. A null admission means there is no current
    // protocol session, and it is reported as a retryable failure rather than thrown.
    val admission = owners.admitCurrentProtocolSession(ref, operationIds.next())
      ?: return SessionPromptPreferenceApplyResult.RetryableFailure
    val session = admission.session
    // The handle uses the generation of the admitted snapshot, which is the same snapshot later
    // passed to applyPromptPreference.
    val handle = AcpReadyConnectionHandle(ref, admission.snapshot.generation, owners)
    val sessionId = ref.sessionId.toString()
    // foregroundTurn reads the owner's snapshot again at logging time, separately from the
    // admission, and reports whether a turn token is present.
    LOG.info(
      "[$sessionId] applyPromptPreference requested: target=${preference.target}, " +
      "value=${preference.requestedValue}, foregroundTurn=${owners.get(ref)?.snapshot()?.turnToken != null}"
    )
    // A disconnected session, or a ref whose surface is marked closed, returns RetryableFailure
    // before the session is asked to do anything.
    if (!session.isConnected() || closedSurfaces.isClosed(ref)) {
      return SessionPromptPreferenceApplyResult.RetryableFailure
    }
    return try {
      val result = session.applyPromptPreference(preference, handle, admission.snapshot)
      LOG.info(
        "[${ref.sessionId}] applyPromptPreference completed: target=${preference.target}, result=$result"
      )
      result
    }
    catch (exception: CancellationException) {
      throw exception
    }
    catch (exception: Throwable) {
      LOG.warn(
        "[${ref.sessionId}] applyPromptPreference failed: target=${preference.target}, " +
        "value=${preference.requestedValue}",
        exception
      )
      // The failure message goes through the writer and context that came from the same admission.
      recordFailure(admission.writer, admission.context, ref, preference, exception)
      SessionPromptPreferenceApplyResult.RetryableFailure
    }
  }

  suspend fun applyForPrompt(
    runtime: AcpSessionRuntime,
    session: AcpProtocolSession,
    snapshot: AcpConnectionSnapshot,
    preferences: List<com.intellij.air.shared.session.SessionPromptPreference>,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ): List<SessionPromptPreferenceApplyOutcome> {
    val handle = AcpReadyConnectionHandle(runtime.ref, snapshot.generation, owners)
    // associateBy keeps the last preference for each target, so duplicates collapse: mode=a
    // followed by mode=b leaves only mode=b.
    val unique = preferences.associateBy { it.target }
    val outcomes = ArrayList<SessionPromptPreferenceApplyOutcome>(unique.size)
    // Preferences are applied in promptPreferenceOrder, not in the order the caller gave them.
    for (preference in unique.values.sortedBy { it.promptPreferenceOrder() }) {
      val result = try {
        session.applyPromptPreference(preference, handle, snapshot)
      }
      catch (exception: CancellationException) {
        throw exception
      }
      catch (exception: Throwable) {
        LOG.warn(
          "[${runtime.threadId}] prompt preference application failed for " +
          "${preference.target}=${preference.requestedValue}",
          exception
        )
        recordFailure(writer, context, runtime.ref, preference, exception)
        SessionPromptPreferenceApplyResult.RetryableFailure
      }
      outcomes.add(SessionPromptPreferenceApplyOutcome(preference.target, result))
      // Stop at the first retryable failure; the outcomes so far include the failed one.
      if (result == SessionPromptPreferenceApplyResult.RetryableFailure) return outcomes
    }
    return outcomes
  }

  /**
   * The coordinator's result is returned unchanged; false is only logged and raises no error.
   */
  suspend fun reconcile(runtime: AcpSessionRuntime): Boolean =
    SessionPromptPreferenceCoordinator.getInstance().reconcile(runtime.ref).also { reconciled ->
      if (!reconciled) LOG.info(
        "[${runtime.threadId}] durable prompt preferences remain pending after ACP connection"
      )
    }

  /**
   * Resolves how the live session delivers Plan and whether this turn can carry it. A mode-delivered Plan is ready only
   * when the parked session mode preference (or else the current mode) is one of the plan modes; a config-delivered
   * Plan is recorded as a runtime action prompt preference.
   */
  suspend fun ensurePlanControl(
    ref: SessionRef,
    session: AcpProtocolSession,
    snapshot: AcpConnectionSnapshot,
  ): AcpPlanControlVerdict {
    val handle = AcpReadyConnectionHandle(ref, snapshot.generation, owners)
    return when (val control = session.resolveLivePlanControl(handle, snapshot)) {
      null -> {
        LOG.warn("[${ref.sessionId}] the live ACP session offers no Plan control")
        AcpPlanControlVerdict.Unavailable(AcpBundle.message("acp.prompt.plan.unavailable"))
      }
      is AcpLivePlanControl.SessionMode -> {
        // The first SessionMode preference in the log projection wins. When there is none, the
        // live current mode is used; for example, no requested mode and a current mode "plan" that
        // appears in planModes gives Ready.
        val projection = ref.sessionLog.projection(ref.sessionId)
        val requestedModeId = projection.promptPreferences
          .firstOrNull { it.target.kind == SessionPromptPreferenceKind.SessionMode }
          ?.requestedValue
        val targetModeId = requestedModeId ?: control.currentModeId
        val target = control.planModes.firstOrNull { it.id == targetModeId }
        when {
          target != null -> {
            LOG.info(
              "[${ref.sessionId}] the live ACP session delivers Plan as session mode '${target.id}'"
            )
            AcpPlanControlVerdict.Ready
          }
          else -> {
            // The refusal names the first plan mode as the one required, and falls back to "the
            // agent default" when no mode id is known.
            LOG.warn(
              "[${ref.sessionId}] Plan refused: the live ACP session delivers Plan only as session mode " +
              "'${control.planModes.first().id}', and this turn runs as '${targetModeId ?: "the agent default"}'"
            )
            AcpPlanControlVerdict.Unavailable(
              AcpBundle.message("acp.prompt.plan.mode.required", control.planModes.first().displayName)
            )
          }
        }
      }
      is AcpLivePlanControl.ConfigOption -> {
        // The config option's enabled value is recorded as a runtime action preference, and the
        // result is Ready without a further check on the session.
        SessionPromptPreferenceCoordinator.getInstance()
          .recordRuntimeActionPreference(
            ref,
            com.intellij.air.shared.session.SessionPromptPreferenceUpdate(
              com.intellij.air.shared.session.SessionPromptPreferenceTarget.configOption(control.config.optionId),
              control.config.enabledValue,
            ),
          )
        AcpPlanControlVerdict.Ready
      }
    }
  }

  private fun recordFailure(
    writer: AcpSessionEventWriter,
    context: AcpOperationContext,
    ref: SessionRef,
    preference: com.intellij.air.shared.session.SessionPromptPreference,
    error: Throwable,
  ) {
    // The failure becomes a Runtime-sourced message from "System" that carries the diagnostic
    // texts of both the preference and the error.
    promptEventRecorder.recordMessage(
      writer,
      context,
      ref.sessionId,
      com.intellij.air.backend.session.log.models.EventSource.Runtime,
      "System",
      "ACP session failed to apply ${preference.toDiagnosticText()}: ${error.toDiagnosticText()}"
    )
  }

  private companion object {
    val LOG = Logger.getInstance(AcpSessionPromptPreferenceApplier::class.java)
  }
}
