package com.intellij.air.acp.pool

import com.intellij.air.shared.llm.AirLlmProxyConfigurationId

/**
 * Terminal application state for one capability-specific llm_proxy provider reconciliation task.
 *
 * @property configurationId capability-specific llm_proxy configuration that completed application.
 */
internal sealed interface AcpLlmProviderApplicationResult {
  /**
   * Every outcome carries its configuration, so callers can match results to configurations
   * without checking the subtype.
   */
  val configurationId: AirLlmProxyConfigurationId

  /** Application completed and reports whether it stopped at one complete pass, only partially applied providers, or no compatible provider. */
  sealed interface Reached : AcpLlmProviderApplicationResult {
    /** Result of the disable pass that ran before providers were applied. */
    val disablePass: AcpLlmProviderDisableResult

    /** Workspace-local provider IDs that were updated to llm_proxy. */
    val appliedProviderIds: Set<String>

    /** Workspace-local provider IDs whose update/set acknowledgement failed. */
    val failedProviderIds: Set<String>

    /** Whether a later trigger must rerun the complete disable-and-apply state machine. */
    val retryRequired: Boolean

    /** Whether some provider may still be routed through llm_proxy: one was applied, or the disable pass did not reset every listed provider. */
    val keepsAirProxyInUse: Boolean
      get() = appliedProviderIds.isNotEmpty() || !disablePass.resetEveryListedProvider
  }

  /** The ACP connection or this capability-specific pathway was unavailable. */
  data class Unavailable(
    override val configurationId: AirLlmProxyConfigurationId,
    val message: String,
  ) : AcpLlmProviderApplicationResult

  /** Agent does not support `llm_proxy`. */
  data class NotSupported(
    override val configurationId: AirLlmProxyConfigurationId,
  ) : AcpLlmProviderApplicationResult

  /** Disable pass finished successfully and at least one workspace-local provider was updated to llm_proxy. */
  data class Applied(
    override val configurationId: AirLlmProxyConfigurationId,
    override val appliedProviderIds: Set<String>,
    override val disablePass: AcpLlmProviderDisableResult,
  ) : Reached {
    /**
     * No acknowledgement failures are possible in this outcome.
     */
    override val failedProviderIds: Set<String>
      get() = emptySet()

    /**
     * Applied is terminal, so no retry is needed; keepsAirProxyInUse stays true whenever
     * appliedProviderIds is non-empty.
     */
    override val retryRequired: Boolean
      get() = false
  }

  /** Disable pass finished successfully but no listed provider supports this capability's required protocols. */
  data class NoCompatibleProvider(
    override val configurationId: AirLlmProxyConfigurationId,
    val providerIds: Set<String>,
    override val disablePass: AcpLlmProviderDisableResult,
  ) : Reached {
    /**
     * An empty applied set means keepsAirProxyInUse depends only on whether the disable pass reset
     * every listed provider.
     */
    override val appliedProviderIds: Set<String>
      get() = emptySet()

    /**
     * Nothing was attempted, so no provider can report a failed acknowledgement.
     */
    override val failedProviderIds: Set<String>
      get() = emptySet()

    /**
     * A later trigger reruns the full disable-and-apply pass because no provider was switched,
     * even though the disable pass itself succeeded.
     */
    override val retryRequired: Boolean
      get() = true
  }

  /** This capability-specific pass timed out. */
  data class TimedOut(
    override val configurationId: AirLlmProxyConfigurationId,
  ) : AcpLlmProviderApplicationResult

  /** Application failed with [cause]. */
  data class Failed(
    override val configurationId: AirLlmProxyConfigurationId,
    val cause: Throwable,
  ) : AcpLlmProviderApplicationResult

  /** At least one provider reached llm_proxy, but another required provider or completion boundary failed. */
  data class Partial(
    override val configurationId: AirLlmProxyConfigurationId,
    override val appliedProviderIds: Set<String>,
    override val failedProviderIds: Set<String>,
    override val disablePass: AcpLlmProviderDisableResult,
  ) : Reached {
    /**
     * Retry is always required here; rerunning the whole state machine also reapplies providers
     * that already succeeded.
     */
    override val retryRequired: Boolean
      get() = true
  }
}
