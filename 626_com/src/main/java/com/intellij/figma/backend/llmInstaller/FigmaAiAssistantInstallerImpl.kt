/*
 * Reports and changes the state of the AI assistant plugin identified by
 * `AiPluginCoreConstants.LLM_PLUGIN_ID`. `statusFlow` emits a recomputed status whenever that
 * plugin is loaded, unloaded, installed or uninstalled, using `currentStatus` to merge the install
 * state with pending-restart information. `install` either enables a disabled plugin on the EDT or
 * starts a full installation and maps its awaited outcome to a result. Each flow collection owns
 * its own listeners, which are removed when collection ends.
 */
package com.intellij.figma.backend.llmInstaller

import com.intellij.figma.backend.context.FigmaAiAssistantInstaller
import com.intellij.figma.shared.FigmaAiAssistantInstallResult
import com.intellij.figma.shared.FigmaAiAssistantStatus
import com.intellij.ide.plugins.DynamicPluginListener
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.plugins.InstalledPluginsState
import com.intellij.ide.plugins.PluginEnabler
import com.intellij.ide.plugins.PluginManagerConfigurableService
import com.intellij.ide.plugins.PluginStateListener
import com.intellij.ide.plugins.PluginStateManager
import com.intellij.llmInstaller.InstallationState
import com.intellij.llmInstaller.PluginInstallationOutcomeFailure
import com.intellij.llmInstaller.PluginInstallationState
import com.intellij.llmInstaller.UnifiedAIPluginsInstaller
import com.intellij.llmInstaller.getLLMPluginInstallationState
import com.intellij.llmInstaller.api.AiPluginCoreConstants
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext

class FigmaAiAssistantInstallerImpl : FigmaAiAssistantInstaller {

  /**
   * Listeners are registered before the first `trySend`, so a change made during registration
   * still shows up, either in the initial status or as an extra emission.
   */
  override fun statusFlow(): Flow<FigmaAiAssistantStatus> = callbackFlow {
    // Events for other plugins are ignored, and the status is always recomputed rather than taken
    // from the event.
    fun onEvent(descriptor: IdeaPluginDescriptor) {
      if (descriptor.pluginId == AiPluginCoreConstants.LLM_PLUGIN_ID) {
        // `trySend` does not suspend, so it can be called from listener callbacks; its result is
        // not checked.
        trySend(currentStatus())
      }
    }

    val connection = ApplicationManager.getApplication().messageBus.connect()
    connection.subscribe(DynamicPluginListener.TOPIC, object : DynamicPluginListener {
      override fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) = onEvent(pluginDescriptor)
      override fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) = onEvent(pluginDescriptor)
    })

    val stateListener = object : PluginStateListener {
      override fun install(descriptor: IdeaPluginDescriptor) = onEvent(descriptor)
      override fun uninstall(descriptor: IdeaPluginDescriptor) = onEvent(descriptor)
    }
    PluginStateManager.addStateListener(stateListener)

    trySend(currentStatus())

    // Keeps the producer running until the collector cancels, then removes both listeners.
    awaitClose {
      connection.disconnect()
      PluginStateManager.removeStateListener(stateListener)
    }
  }

  /**
   * `Enabled` always wins; otherwise a pending install or update shows as `PendingRestart`, for
   * example `NOT_INSTALLED` plus `wasInstalled` gives `PendingRestart`.
   */
  private fun currentStatus(): FigmaAiAssistantStatus {
    val base = getLLMPluginInstallationState().toFigmaStatus()
    if (base == FigmaAiAssistantStatus.Enabled) return base
    val installedState = InstalledPluginsState.getInstance()
    val pendingRestart = installedState.wasInstalled(AiPluginCoreConstants.LLM_PLUGIN_ID)
                         || installedState.wasUpdatedWithRestart(AiPluginCoreConstants.LLM_PLUGIN_ID)
    return if (pendingRestart) FigmaAiAssistantStatus.PendingRestart else base
  }

  override suspend fun install(project: Project): FigmaAiAssistantInstallResult {
    // A disabled plugin is enabled in place instead of reinstalled; `true` means it loaded without
    // a restart.
    if (getLLMPluginInstallationState() == InstallationState.DISABLED) {
      val loaded = withContext(Dispatchers.EDT) {
        PluginEnabler.getInstance().enableById(setOf(AiPluginCoreConstants.LLM_PLUGIN_ID))
      }
      return if (loaded) FigmaAiAssistantInstallResult.Enabled else FigmaAiAssistantInstallResult.RestartRequired
    }
    // Only the state read right after starting is checked; anything other than `InProgress` counts
    // as `Failed`.
    val state = UnifiedAIPluginsInstaller.getInstance().startAssistantInstallation(project).value
    val outcome = (state as? PluginInstallationState.InProgress)?.outcome ?: return FigmaAiAssistantInstallResult.Failed
    // Suspends until installation finishes; only a `RestartRequired` failure is told apart from
    // other failures.
    return outcome.await().fold(
      onSuccess = { FigmaAiAssistantInstallResult.Enabled },
      onFailure = {
        if (it is PluginInstallationOutcomeFailure.RestartRequired) FigmaAiAssistantInstallResult.RestartRequired
        else FigmaAiAssistantInstallResult.Failed
      }
    )
  }

  override fun openSettings(project: Project) {
    PluginManagerConfigurableService.getInstance()
      .showPluginConfigurableAndEnable(project, AiPluginCoreConstants.LLM_PLUGIN_ID.idString)
  }
}
