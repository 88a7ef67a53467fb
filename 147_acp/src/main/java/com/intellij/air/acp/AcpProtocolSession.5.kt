/*
 * Applies a requested reasoning preference to an ACP client session and looks up a live plan
 * control for a connection. The reasoning path first tries the session's current reasoning option.
 * If that option does not accept the value, or rejects it while a catalog refresh is pending, it
 * waits for the refresh and retries once against the refreshed option. Plan-control lookup uses
 * the snapshot's cached commands first, then waits a bounded grace period for a current command
 * list.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.SessionConfigOption
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.withTimeoutOrNull

internal class AcpProtocolSession(private val threadId: SessionId) {
  companion object {
    private val LOG = logger<AcpProtocolSession>()
  }

  private suspend fun applyReasoningPreference(
    session: ClientSession,
    requestedValue: String,
    forceSet: Boolean,
    ownerService: AcpReadyConnectionHandle,
    snapshot: AcpConnectionSnapshot,
  ): SessionPromptPreferenceApplyResult {
    val currentOption = reasoningOption(session)
    // A non-null resolveValue means the current option already lists the requested value.
    if (currentOption != null && resolveValue(currentOption, requestedValue) != null) {
      // On success the inner return exits the whole method, so onFailure runs only when
      // applyConfigOption or the catalog call throws.
      runCatching {
        return applyConfigOption(
          session = session,
          configId = currentOption.id,
          requestedValue = requestedValue,
          ownerService = ownerService,
          snapshot = snapshot,
          forceSet = forceSet,
        ).also {
          // Even after a successful apply, any catalog result other than Applied is reported as
          // RetryableFailure.
          if (
            ownerService.setReasoningCatalogRefresh(null) !=
              AcpReasoningCatalogUpdateResult.Applied
          ) {
            return SessionPromptPreferenceApplyResult.RetryableFailure
          }
        }
      }
        .onFailure { error ->
          if (
            !isInvalidPromptPreferenceParams(error) ||
              snapshot.pendingReasoningCatalogRefresh == null
          ) {
            // Only an invalid-params rejection while a refresh is pending falls through to the
            // refresh path; every other error propagates.
            throw error
          }
          LOG.info(
            "[$threadId] ACP reasoning value was rejected while its model-dependent catalog may be " +
              "stale; awaiting refresh"
          )
        }
    }

    // Either the current option does not yet accept the requested value, or its attempt was rejected
    // while a catalog refresh is pending: wait for the refresh and try once more.
    if (!awaitReasoningCatalogRefresh(session, ownerService)) {
      return SessionPromptPreferenceApplyResult.RetryableFailure
    }

    val refreshedOption = reasoningOption(session)
    // If the reasoning option disappears after the refresh, the preference is Unsupported rather
    // than retryable.
    return if (refreshedOption == null) {
      SessionPromptPreferenceApplyResult.Unsupported
    } else {
      applyConfigOption(
        session = session,
        configId = refreshedOption.id,
        requestedValue = requestedValue,
        ownerService = ownerService,
        snapshot = snapshot,
        forceSet = forceSet,
      )
    }
  }

  internal suspend fun resolveLivePlanControl(
    ownerService: AcpReadyConnectionHandle,
    snapshot: AcpConnectionSnapshot,
  ): AcpLivePlanControl? {
    val controls = snapshot.generationSettingsControls
    val knownCommands = snapshot.availableCommands
    discoverLivePlanControl(
        controls = controls,
        agentId = snapshot.acpAgentId,
        availableCommands = knownCommands,
      )
      ?.let {
        return it
      }

    // A timeout yields null, meaning no plan control is found.
    val commandResult =
      withTimeoutOrNull(ACP_AVAILABLE_COMMANDS_GRACE) { commandResult(ownerService) } ?: return null
    return when (commandResult) {
      is AcpAvailableCommandsResult.Current ->
        discoverLivePlanControl(
          controls = controls,
          agentId = snapshot.acpAgentId,
          availableCommands = commandResult.commands,
        )

      // Stale-generation or closed command results give no control.
      AcpAvailableCommandsResult.StaleGeneration, AcpAvailableCommandsResult.Closed -> null
    }
  }

}
