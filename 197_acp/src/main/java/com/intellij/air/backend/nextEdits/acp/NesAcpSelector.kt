package com.intellij.air.backend.nextEdits.acp

import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditProviderReporter
import com.intellij.ml.llm.nextEdits.backend.provider.agent.NesAgentSelector
import com.intellij.ml.llm.nextEdits.backend.provider.agent.NextEditAgentClient
import com.intellij.ml.llm.nextEdits.backend.settings.NextEditProviderSettings
import com.intellij.ml.llm.nextEdits.common.settings.NextEditAvailableProvider
import com.intellij.ml.llm.nextEdits.common.settings.NextEditConfiguredProvider
import com.intellij.ml.llm.nextEdits.common.settings.NextEditProviderConnectionState
import com.intellij.ml.llm.nextEdits.common.settings.NextEditProviderConnectionStatus
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The ACP [NesAgentSelector]: lists the ACP providers supplied by [NesAcpHost], reports their connection
 * status and exposes the authentication and provisioning actions, all gated by the feature toggle.
 */
internal class NesAcpSelector : NesAgentSelector {
  override val provider: NextEditConfiguredProvider = NextEditConfiguredProvider.ACP
  /**
   * One host per selector instance; every provider listing in this class goes through it.
   */
  private val host: NesAcpHost = NesAcpAirHost()

  override fun getAvailableProviders(project: Project): List<NextEditAvailableProvider> {
    if (!NesAcpFeatureToggles.isEnabled) return emptyList()
    // A disposed project cannot supply providers, so none are listed.
    if (project.isDisposed) return emptyList()
    return host.providers(project).map { provider ->
      NextEditAvailableProvider(
        id = provider.providerId,
        configuredProvider = NextEditConfiguredProvider.ACP,
        displayName = provider.displayName
      )
    }
  }

  override suspend fun isAvailable(
    project: Project,
    reporter: NextEditProviderReporter,
    selectedProviderId: String,
  ): NextEditAgentClient? {
    // A client is created only when the toggle is on and the id is a selectable ACP provider;
    // otherwise null.
    if (!NesAcpFeatureToggles.isEnabled) return null
    val service: NesAcpService = project.service<NesAcpService>()
    if (!service.isSelectableProvider(selectedProviderId)) return null
    return NesAcpClient(service = service, providerId = selectedProviderId)
  }

  /**
   * Returns the ACP connection status for the given [selectedProviderId], or `null` when the feature
   * toggle is off. A provider that is not selectable is reported as
   * [NextEditProviderConnectionState.NOT_CONFIGURED].
   */
  override fun getConnectionStatus(
    project: Project,
    selectedProviderId: String,
  ): NextEditProviderConnectionStatus? {
    if (!NesAcpFeatureToggles.isEnabled) return null
    val service: NesAcpService = project.service<NesAcpService>()
    if (!service.isSelectableProvider(selectedProviderId)) {
      return connectionStatus(project, selectedProviderId, NextEditProviderConnectionState.NOT_CONFIGURED)
    }
    val status = service.getStatus(selectedProviderId)
    // NotStarted is reported as READY, like Ready, and ProvisioningRequired shows as
    // AUTH_REQUIRED.
    val state = when (status) {
      is NesAcpStatus.NotStarted -> NextEditProviderConnectionState.READY
      is NesAcpStatus.Unavailable -> NextEditProviderConnectionState.NOT_CONFIGURED
      is NesAcpStatus.AuthRequired, is NesAcpStatus.ProvisioningRequired ->
        NextEditProviderConnectionState.AUTH_REQUIRED
      is NesAcpStatus.Error -> NextEditProviderConnectionState.ERROR
      is NesAcpStatus.Ready -> NextEditProviderConnectionState.READY
    }
    // Only Error and ProvisioningRequired carry text: the error message, or the pending
    // provisioning step as a status message.
    val errorMessage = when (status) {
      is NesAcpStatus.Error -> status.message
      is NesAcpStatus.ProvisioningRequired -> status.pending.toStatusMessage()
      else -> null
    }
    return connectionStatus(project, selectedProviderId, state, errorMessage)
  }

  /** Whether authentication can be opened for [selectedProviderId]. */
  fun canOpenAuthentication(project: Project, selectedProviderId: String): Boolean {
    if (!NesAcpFeatureToggles.isEnabled) return false
    return project.service<NesAcpService>().canOpenAuthentication(selectedProviderId)
  }

  /**
   * Label for the provisioning action, or `null` when the toggle is off, provisioning cannot be opened
   * for this provider, or its status is not Provisioning-Required.
   */
  fun getSetupActionText(project: Project, selectedProviderId: String): String? {
    if (!NesAcpFeatureToggles.isEnabled) return null
    val service: NesAcpService = project.service<NesAcpService>()
    if (!service.canOpenProvisioning(selectedProviderId)) return null
    val status = service.getStatus(selectedProviderId)
    // Only a ProvisioningRequired status has a pending step to label.
    if (status !is NesAcpStatus.ProvisioningRequired) return null
    return status.pending.toSetupActionText()
  }

  /**
   * Opens authentication for [selectedProviderId]. Returns `false` when the toggle is off or the
   * service could not open it.
   */
  fun openAuthentication(project: Project, selectedProviderId: String): Boolean {
    if (!NesAcpFeatureToggles.isEnabled) return false
    return project.service<NesAcpService>().openAuthentication(selectedProviderId)
  }

  /**
   * Verifies [selectedProviderId] when it is a selectable ACP provider, then returns its current
   * connection status.
   */
  override suspend fun verifyConnection(
    project: Project,
    selectedProviderId: String,
  ): NextEditProviderConnectionStatus? {
    if (!NesAcpFeatureToggles.isEnabled) return null
    val service: NesAcpService = project.service<NesAcpService>()
    // Verification runs only for selectable providers, and the status is read afterwards so it
    // reflects the result. Other ids are reported as NOT_CONFIGURED.
    if (service.isSelectableProvider(selectedProviderId)) service.verify(selectedProviderId)
    return getConnectionStatus(project, selectedProviderId)
  }

  private fun connectionStatus(
    project: Project,
    selectedProviderId: String,
    state: NextEditProviderConnectionState,
    errorMessage: String? = null,
  ): NextEditProviderConnectionStatus {
    return NextEditProviderConnectionStatus(
      configuredProvider = provider,
      providerId = selectedProviderId,
      providerName = resolveProviderName(project, selectedProviderId),
      state = state,
      errorMessage = errorMessage,
    )
  }

  private fun resolveProviderName(project: Project, selectedProviderId: String): String {
    // Returns nothing when the toggle is off or the project is disposed, so the name then comes
    // from the fallbacks below.
    val launchable = getAvailableProviders(project).firstOrNull { it.id == selectedProviderId }
    if (launchable != null) return launchable.displayName
    // Fall back to the selected provider's name from the settings, then to the raw id.
    val card = NextEditProviderSettings.getInstance().selectedProvider
    // Only the provider selected in settings is checked; any other id falls through to the raw id.
    if (card.id == selectedProviderId) return card.displayName
    return selectedProviderId
  }
}
