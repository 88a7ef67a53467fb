/*
 * Applies a single prompt preference to an ACP client session by dispatching on the preference
 * kind to a kind-specific apply step. When a model change succeeds, it compares the reasoning
 * catalog before and after and registers a pending catalog refresh with the connection handle. An
 * agent error the code classifies as invalid params becomes a rejection; every other throwable is
 * rethrown.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import com.intellij.openapi.diagnostic.Logger
import kotlin.time.TimeSource

internal class AcpProtocolSession(
  client: AcpProtocolClient,
  prepared: AcpPreparedSession,
  replayBufferSize: Int,
  private val threadId: String,
) {
  companion object {
    private val LOG = Logger.getInstance(AcpProtocolSession::class.java)
  }

  /**
   * Applies a single prompt preference to the ACP session; invalid-params errors from the agent
   * are reported as [SessionPromptPreferenceApplyResult.Rejected].
   */
  private suspend fun applyPromptPreference(
    session: ClientSession,
    preference: SessionPromptPreference,
    ownerService: AcpReadyConnectionHandle,
    snapshot: AcpConnectionSnapshot,
    forceConfigSet: Boolean = false,
  ): SessionPromptPreferenceApplyResult {
    // This is checked before applying, because after the apply step the session would already
    // report the requested model.
    val modelWillNotChange = preference.target.kind == SessionPromptPreferenceKind.Model &&
                             isModelSelected(session, preference.requestedValue)
    // The signature is captured only for a real model change; for every other kind it stays null,
    // so the post-apply refresh step is skipped.
    val reasoningCatalogBeforeModelChange = if (preference.target.kind == SessionPromptPreferenceKind.Model && !modelWillNotChange) {
      reasoningCatalogSignature(session)
    }
    else {
      null
    }
    return try {
      val applyResult = when (preference.target.kind) {
        SessionPromptPreferenceKind.Model -> {
          applyModelPreference(session, preference.requestedValue, ownerService, snapshot)
        }
        SessionPromptPreferenceKind.ReasoningEffort -> {
          applyReasoningPreference(session, preference.requestedValue, forceConfigSet, ownerService, snapshot)
        }
        SessionPromptPreferenceKind.SessionMode -> {
          applySessionMode(session, preference.requestedValue, ownerService, snapshot)
        }
        SessionPromptPreferenceKind.EnvironmentConfig -> {
          applyEnvironmentConfigPreference(session, preference.requestedValue, ownerService, snapshot)
        }
        SessionPromptPreferenceKind.ConfigOption -> {
          // ConfigOption is the only kind that needs an option id, and checkNotNull throws if the
          // target lacks one.
          applyConfigOption(session, checkNotNull(preference.target.optionId), preference.requestedValue, ownerService, snapshot)
        }
      }
      if (applyResult is SessionPromptPreferenceApplyResult.Applied && reasoningCatalogBeforeModelChange != null) {
        // The model changed but the reasoning catalog has not been updated yet: wait for a refresh.
        val currentCatalog = reasoningCatalogSignature(session)
        // A refresh is scheduled only when the catalog still matches the pre-change signature; if
        // it already differs, null is passed instead.
        val refresh = currentCatalog
          .takeIf { it == reasoningCatalogBeforeModelChange }
          ?.let { AcpPendingReasoningCatalogRefresh(it, TimeSource.Monotonic.markNow()) }
        val update = ownerService.setReasoningCatalogRefresh(refresh)
        // If the handle does not accept the refresh update, a successful apply is reported as a
        // retryable failure instead.
        if (update != AcpReasoningCatalogUpdateResult.Applied) {
          SessionPromptPreferenceApplyResult.RetryableFailure
        }
        else {
          applyResult
        }
      }
      else {
        applyResult
      }
    }
    catch (throwable: Throwable) {
      // Cancellation and all other failures propagate unchanged; only errors classed as invalid
      // params are turned into a rejection.
      if (!throwable.isInvalidPromptPreferenceParams()) {
        throw throwable
      }
      LOG.info("[${SessionId(threadId)}] ACP rejected prompt preference ${preference.target}='${preference.requestedValue}'")
      SessionPromptPreferenceApplyResult.Rejected
    }
  }
}
