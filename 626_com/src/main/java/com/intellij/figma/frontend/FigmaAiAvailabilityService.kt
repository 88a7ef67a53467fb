package com.intellij.figma.frontend

import com.intellij.figma.frontend.ui.viewmodel.FigmaAiAvailability
import com.intellij.figma.frontend.ui.viewmodel.toAvailability
import com.intellij.figma.shared.rpc.FigmaAiAvailabilityApi
import com.intellij.ide.plugins.DynamicPluginListener
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.projectId
import java.util.concurrent.CancellationException
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

/**
 * Frontend-facing project service exposing AI Assistant availability state.
 *
 * Exposes a [StateFlow] of [FigmaAiAvailability] that is evaluated eagerly and re-evaluated
 * whenever the AI Assistant plugin (`com.intellij.ml.llm`) is loaded or unloaded — this bumps
 * the re-evaluation counter so the backend query reruns.
 *
 * Wraps the backend call in try/catch so a missing backend implementation degrades to
 * [FigmaAiAvailability.Unavailable] instead of crashing.
 */
@Service(Service.Level.PROJECT)
class FigmaAiAvailabilityService(private val project: Project, scope: CoroutineScope) {

  /**
   * Only changes to this counter matter, not its value. Each bump restarts the availability query.
   */
  private val pluginReloadSignal = MutableStateFlow(0)

  /**
   * Because sharing starts eagerly with Available as the seed, subscribers see Available until the
   * backend's first state arrives.
   */
  val availability: StateFlow<FigmaAiAvailability> =
    pluginReloadSignal
      .transformLatest {
        // transformLatest cancels the running backend collection whenever the counter changes, so
        // only the newest query can emit.
        emitAll(availabilityFlow())
      }
      .stateIn(scope, SharingStarted.Eagerly, FigmaAiAvailability.Available)

  init {
    // Connecting with the service scope removes the subscription when that scope is cancelled.
    ApplicationManager.getApplication().messageBus.connect(scope)
      .subscribe(DynamicPluginListener.TOPIC, object : DynamicPluginListener {
        override fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) = bumpIfAiAssistant(pluginDescriptor)
        override fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) = bumpIfAiAssistant(pluginDescriptor)
      })
  }

  private fun bumpIfAiAssistant(descriptor: IdeaPluginDescriptor) {
    // Events for every other plugin are ignored.
    if (descriptor.pluginId == AI_ASSISTANT_PLUGIN_ID) pluginReloadSignal.value++
  }

  /**
   * Builds a flow that queries the backend for AI Assistant availability and emits each
   * backend state mapped to [FigmaAiAvailability]. Emits [FigmaAiAvailability.Unavailable]
   * when the RPC interface is not available in the current backend implementation.
   */
  private fun availabilityFlow(): Flow<FigmaAiAvailability> = flow {
    try {
      val api = FigmaAiAvailabilityApi.getInstance()
      val projectId: ProjectId = project.projectId()
      emitAll(api.aiAssistantAvailability(projectId).map { it.toAvailability() })
    } catch (e: CancellationException) {
      // Propagate cooperative cancellation — must not be swallowed.
      throw e
    } catch (e: Exception) {
      LOG.debug("No FigmaAiAvailabilityApi backend available; AI Assistant treated as unavailable", e)
      // Failures thrown while collecting the backend flow land here too. After this emission the
      // flow completes, so the value stays Unavailable until the AI Assistant plugin is loaded or
      // unloaded again.
      emit(FigmaAiAvailability.Unavailable(FigmaAiAvailability.Reason.PLUGIN_UNAVAILABLE))
    }
  }

  companion object {
    private val LOG = Logger.getInstance(FigmaAiAvailabilityService::class.java)
    private val AI_ASSISTANT_PLUGIN_ID = PluginId.getId("com.intellij.ml.llm")

    @JvmStatic
    fun getInstance(project: Project): FigmaAiAvailabilityService = project.service()
  }
}
