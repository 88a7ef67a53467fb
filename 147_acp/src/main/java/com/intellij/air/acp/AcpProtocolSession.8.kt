/*
 * Answers prompt-preference questions against an ACP client session's config options: which model
 * to fall back to, whether a model is already selected, the current fast-mode flag, and a
 * signature of the reasoning catalog. The signature lets awaitReasoningCatalogRefresh detect
 * whether a pending refresh taken from the connection handle has changed the catalog. Cancelling,
 * LLM proxy access and release are delegated to the shared resources.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionConfigOptionValue
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.session.SessionPromptPreferenceResolution
import com.intellij.air.shared.session.SessionPromptPreferenceTransportKind
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.milliseconds

class AcpProtocolSession(
  private val resources: AcpProtocolSessionResources,
) {
  private companion object {
    /**
     * Measured from when the pending refresh started, not from when waiting begins.
     */
    private const val REASONING_CATALOG_REFRESH_GRACE_TIMEOUT_MS = 1_000L
  }

  private fun SessionConfigOption.Select.fallbackModelResolution(): ResolvedConfigValue? {
    val selectableOptions = selectableOptions(this)
    // Fallback order: the recommended value, then a selectable named "Default" (trimmed,
    // case-insensitive), then the first selectable; with no selectables the result is null.
    val fallbackId =
      recommendedValue(this)
        ?: selectableOptions.firstOrNull { it.name.trim().equals("Default", ignoreCase = true) }?.value?.value
        ?: selectableOptions.firstOrNull()?.value?.value
        ?: return null
    return resolveModelValue(fallbackId)
  }

  private fun SessionConfigOption.hasModelSuffix(requestedValue: String): Boolean {
    if (this !is SessionConfigOption.Select) return false
    // A request without a suffix never matches; otherwise any selectable whose suffix equals it
    // case-insensitively is enough.
    val suffix = modelIdSuffix(requestedValue) ?: return false
    return selectableOptions(this).any { candidate ->
      modelIdSuffix(candidate.value.value)?.equals(suffix, ignoreCase = true) == true
    }
  }

  /**
   * Uses the requested string unchanged as both value and display name; alreadySelected needs an
   * exact, case-sensitive match with the current value.
   */
  private fun SessionConfigOption.rawFallbackValue(
    requestedValue: String,
  ): ResolvedConfigValue? = when (this) {
    is SessionConfigOption.Select ->
      ResolvedConfigValue(
        value = SessionConfigOptionValue.StringValue(requestedValue),
        displayName = requestedValue,
        transportKind = null,
        alreadySelected = currentValue.value == requestedValue,
      )
    else -> null
  }

  private fun applied(
    kind: SessionPromptPreferenceTransportKind,
    optionId: String,
    rawValue: String,
    displayName: String,
  ): SessionPromptPreferenceApplyResult.Applied =
    SessionPromptPreferenceApplyResult.Applied(
      SessionPromptPreferenceResolution(
        kind = kind,
        optionId = optionId,
        value = rawValue,
        displayName = displayName,
      )
    )

  /**
   * A Select value that toFastModeFlag cannot map (null) counts as false.
   */
  private fun SessionConfigOption.currentFastModeFlag(): Boolean =
    when (this) {
      is SessionConfigOption.BooleanOption -> currentValue
      is SessionConfigOption.Select -> toFastModeFlag(currentValue.value) == true
    }

  private fun ClientSession.reasoningOption(): SessionConfigOption? =
    reasoningOption(configOptionsOrEmpty())

  /**
   * BooleanOption always yields the fixed ids "false" and "true", so its signature changes only if
   * the option id changes.
   */
  internal fun ClientSession.reasoningCatalogSignature(): ReasoningCatalogSignature {
    val option = reasoningOption()
    return ReasoningCatalogSignature(
      optionId = option?.id?.value,
      valueIds =
        when (option) {
          is SessionConfigOption.BooleanOption -> listOf("false", "true")
          is SessionConfigOption.Select -> selectableOptions(option).map { it.value.value }
          null -> emptyList()
        },
    )
  }

  // Returns false when the refresh belongs to a stale generation or the connection is closed;
  // otherwise waits up to the grace timeout for the catalog to change.
  private suspend fun awaitReasoningCatalogRefresh(
    session: ClientSession,
    ownerService: AcpReadyConnectionHandle,
  ): Boolean {
    val pending =
      when (val result = ownerService.takeReasoningCatalogRefresh()) {
        is AcpReasoningCatalogTakeResult.Pending -> result.refresh
        AcpReasoningCatalogTakeResult.None -> return true
        AcpReasoningCatalogTakeResult.StaleGeneration,
        AcpReasoningCatalogTakeResult.Closed,
        -> return false
      }

    // A signature that already differs from the pending catalog means the refresh has landed, so
    // no wait is needed.
    if (session.reasoningCatalogSignature() != pending.catalog) return true

    // Example: a refresh started 300 ms ago leaves 700 ms to wait; one started 1500 ms ago gives 0
    // and the wait is skipped.
    val remainingMs =
      (REASONING_CATALOG_REFRESH_GRACE_TIMEOUT_MS - pending.startedAt.elapsedNow().inWholeMilliseconds)
        .coerceAtLeast(0L)
    if (remainingMs > 0) {
      // Hitting the timeout still returns true; the caller proceeds with whatever catalog is
      // present.
      withTimeoutOrNull(remainingMs.milliseconds) {
        pending.awaitCatalogChange { session.reasoningCatalogSignature() }
      }
    }
    return true
  }

  private fun ClientSession.isModelSelected(requestedId: String): Boolean {
    // Checks run in order: config-option resolution, then a suffix match in availableModels, then
    // the raw fallback comparison.
    val configOption = configOptionsOrEmpty().firstOrNull(::isAcpModelOption)
    configOption?.let { option ->
      option.resolveModelValue(requestedId)?.let { resolution -> return resolution.alreadySelected }
    }
    if (modelsSupported) {
      val suffix = modelIdSuffix(requestedId)
      val model =
        suffix?.let { requestedSuffix ->
          availableModels.singleOrNull { modelIdSuffix(it.modelId.value)?.equals(requestedSuffix, ignoreCase = true) == true }
        }
      if (model != null) return currentModel.value == model.modelId
    }
    return configOption?.let { option -> option.rawFallbackValue(requestedId)?.alreadySelected } ?: false
  }

  suspend fun cancel(): Boolean {
    timed("cancel prompt turn") {
      resources.clientSession.cancel()
      Unit
    }
    // Returns true whenever the timed cancel returns.
    return true
  }

  suspend fun cancelPrompt(): Boolean = cancel()

  suspend fun retryLlmProxyAccess() {
    resources.connection.sideChannel.retryLlmProxyAccess()
  }

  fun llmProxyAccessStates(): Flow<AirLlmProxyAccessState> =
    resources.connection.sideChannel.llmProxyAccessStates()

  suspend fun release() {
    // The MCP session scope is cancelled before the connection is closed and awaited.
    resources.mcpSessionScope.cancel()
    resources.connection.closeAndAwait()
  }
}
