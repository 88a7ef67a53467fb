/*
 * Derives a live icon for a session's prompt model from several state flows. Session metadata, the
 * agent catalog, the coding agent picked in preferences and the monochrome flag are merged into a
 * ModelIconIdentity, which is then combined with the presentation snapshot to resolve the icon.
 * Each service supplier is invoked once, at construction, so the same catalog, registry and
 * presentation instances serve for the object's lifetime.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.launch.AgentLaunchTargetPresentationService
import com.intellij.air.frontend.launch.knownAgentIdIcon
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesHostViewModel
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesSource
import com.intellij.air.frontend.session.preferences.getChildViewModel
import com.intellij.air.frontend.session.preferences.selectors.model.SessionPromptModelIconModel
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.flatMapState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.threads.AgentCatalogStateService
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.registry.RegistryManager
import javax.swing.Icon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Combines live session metadata, catalog info, target identity, and the IDE's monochrome-icon registry flag
 * into the [SessionPromptModelIconModel] icon.
 */
internal class SessionPromptModelIconModelImpl(
  source: AirSessionPreferencesSource,
  preferences: AirSessionPreferencesHostViewModel,
  scope: CoroutineScope,
  initialAgentId: AgentId?,
  initialLaunchTargetId: AgentLaunchTargetId?,
  catalog: () -> AgentCatalogStateService,
  targetPresentations: () -> AgentLaunchTargetPresentationService,
  registry: () -> RegistryManager,
) : SessionPromptModelIconModel {
  private val presentations = targetPresentations()

  /**
   * Yields a constant null state whenever preferences have no child view model, so the combine
   * below always receives a value.
   */
  private val codingAgent = preferences.preferencesState.flatMapState { prefs ->
    prefs.getChildViewModel()?.launchScopeState?.mapState { it.agent?.selected?.id }
    ?: preferences.preferencesState.mapState { null }
  }

  // The IDE's monochrome-icon flag, seeded from the registry and kept current.
  private val monochromeKey = registry().get("air.use.monochrome.icons")
  /**
   * Started eagerly and seeded with the current registry value, so a monochrome value is present
   * before the first change arrives.
   */
  private val monochrome = monochromeKey.asBooleanFlow().stateIn(scope, SharingStarted.Eagerly, monochromeKey.asBoolean())

  private val identity = combineState(
    source.metadataState, catalog().state, codingAgent, monochrome,
  ) { metadata, catalog, agent, isMonochrome ->
    val agentId = metadata.agentId?.let { AgentId.fromOrNull(it) } ?: initialAgentId
    // The initial target is reused only while the agent is still the initial one; if metadata
    // names another agent without a target, targetId becomes null.
    val targetId = AgentLaunchTargetId.fromOrNull(metadata.launchTargetId)
      ?: if (agentId == initialAgentId) initialLaunchTargetId else null
    // The preference selection wins over metadata's agentOptionId, and descriptor stays null when
    // agentId is null or absent from the catalog.
    ModelIconIdentity(
      agentId = agentId,
      targetId = targetId,
      descriptor = catalog.agents.firstOrNull { entry -> agentId?.let { it == entry.agentId } == true },
      codingAgentId = agent ?: metadata.agentOptionId,
      monochrome = isMonochrome,
    )
  }

  // The presentation snapshot is observed only to re-resolve the icon when it changes.
  override val icon: StateFlow<Icon> = combineState(identity, presentations.snapshot) { current, _ ->
    val fallback = AllIcons.Toolwindows.ToolWindowMessages
    if (current.agentId == null) return@combineState fallback

    val resolved = try {
      presentations.resolveIcon(current.targetId, current.descriptor, current.monochrome, fallback) ?: fallback
    }
    catch (error: Throwable) {
      // Cancellation and other control-flow throwables propagate; any other failure yields the
      // fallback icon.
      rethrowControlFlowException(error); fallback
    }
    // Cloud targets prefer the icon of the selected coding agent, when one is known.
    if (current.targetId?.isCloudLaunchTarget() == true) current.codingAgentId?.let {
      // If knownAgentIdIcon returns null, the elvis falls back to the resolved icon.
      knownAgentIdIcon(it, current.monochrome)
    } ?: resolved else resolved
  }
}
