/*
 * Connects the shared agent-extensions API to the IDE's skill, hook, experiment and
 * command-monitor services, mostly by converting request and result types between the two sides.
 * Skill-root requests first pass through the bundled-skill delivery resolver, then wait for
 * managed-skill sync before a skill view is written and its root returned. Command monitoring is
 * split across two calls that share the monitorAccess map: commandMonitor registers a per-monitor
 * access flow, and updateCommandMonitorAccess later feeds full-access decisions into it.
 */
package com.intellij.air.acp.aiagentextensions

import com.intellij.aiagentextensions.hooks.AgentHookDefinitionProvider
import com.intellij.aiagentextensions.skills.SkillWorkspaceContext
import com.intellij.aiagentextensions.skills.codex.CodexMonitorSkill
import com.intellij.aiagentextensions.skills.codex.CodexMonitorSupport
import com.intellij.aiagentextensions.skills.experiments.AgentExtensionsExperimentFetcher
import com.intellij.aiagentextensions.skills.extension.AgentSkillTarget
import com.intellij.aiagentextensions.skills.extension.AirDeliveredBundledSkills
import com.intellij.aiagentextensions.skills.extension.AirSkillSurface
import com.intellij.aiagentextensions.skills.extension.BundledSkillsDeliveryResolver
import com.intellij.aiagentextensions.skills.extension.BundledSkillsSelection
import com.intellij.aiagentextensions.skills.extension.IdeMcpToolInventory
import com.intellij.aiagentextensions.skills.loader.bundled.BundledSkillsManager
import com.intellij.aiagentextensions.skills.loader.bundled.ManagedSkillsSync
import com.intellij.aiagentextensions.skills.presentation.SkillPresentationIndex
import com.intellij.aiagentextensions.skills.settings.EnabledAgentSkillsCounter
import com.intellij.aiagentextensions.skills.settings.IdeManagedSkillsLayout
import com.intellij.air.acp.shared.AirAgentExtensionsApi
import com.intellij.air.acp.shared.AirCommandMonitorRequest
import com.intellij.air.acp.shared.AirCommandMonitorServer
import com.intellij.air.acp.shared.AirEnabledSkillIds
import com.intellij.air.acp.shared.AirHookDefinition
import com.intellij.air.acp.shared.AirSkillPresentations
import com.intellij.air.acp.shared.AirSkillRoots
import com.intellij.air.acp.shared.AirSkillRootsRequest
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

internal class AirAgentExtensionsApiImpl : AirAgentExtensionsApi {
  /**
   * Keyed by monitor id; the value is null until the first access decision arrives, then true or
   * false.
   */
  private val monitorAccess = ConcurrentHashMap<String, MutableStateFlow<Boolean?>>()

  override suspend fun skillRoots(request: AirSkillRootsRequest): AirSkillRoots? {
    val sessionPath = Path.of(request.sessionPath)
    val target = AgentSkillTarget.ofDirectoryName(request.skillViewDirectoryName)
    val workspace = SkillWorkspaceContext.create(sessionPath, request.projectId?.findProjectOrNull())
    val toolInventory = request.toolInventory?.let {
      IdeMcpToolInventory(
        directToolNames = it.directToolNames,
        routedToolNames = it.routedToolNames,
        routerAvailable = it.routerAvailable,
      )
    }

    // The resolver is consulted even when rollout is off, with the off reason and setting passed
    // along, before the null return below.
    val instanceOrNull = BundledSkillsDeliveryResolver.getInstanceOrNull()
    val selection = if (instanceOrNull != null) {
      val deliveryRequest = AirDeliveredBundledSkills.deliveryRequest(
        workspace,
        target,
        AirSkillSurface.ACP,
        request.connectionId,
        toolInventory,
        if (request.rolloutEnabled) null else "ROLLOUT_OFF",
        mapOf("key" to "llm.agents.skills.air.acp.enabled", "value" to "false"),
      )
      // A resolver that returns null is treated the same as having no resolver: an empty
      // selection.
      instanceOrNull.resolve(deliveryRequest) ?: BundledSkillsSelection(emptySet())
    }
    else {
      BundledSkillsSelection(emptySet())
    }
    if (!request.rolloutEnabled) return null

    // When no project matches the request, this wait is skipped.
    workspace.project?.serviceAsync<ManagedSkillsSync>()?.awaitSynced()

    val selectedSkillIds = selection.selectedSkillIds
    // A session-specific views root from acpSkillViewsRoot wins; the system-wide views root is
    // used only when that returns null.
    val viewRootOverride = acpSkillViewsRoot(sessionPath) ?: IdeManagedSkillsLayout.system().getAirViewsRoot()
    val view = BundledSkillsManager.syncSkillView(
      workspace,
      target,
      selectedSkillIds,
      viewRootOverride = viewRootOverride,
    )
    // The result always has exactly one root path, the synced view's root.
    return AirSkillRoots(paths = listOf(view.root.toString()), skillNames = view.skillNames)
  }

  override suspend fun connectionClosed(connectionId: String) {
    BundledSkillsDeliveryResolver.getInstanceOrNull()?.connectionClosed(connectionId)
  }

  override suspend fun skillPresentations(withManagedViewRoots: Boolean): AirSkillPresentations {
    ManagedSkillsSync.awaitSyncedInOpenProjects()
    // When withManagedViewRoots is false, an empty root list is passed, which is also what every
    // emission of the change flow below gets.
    return SkillPresentationIndex.getInstance().awaitLoaded()
      .toAir(if (withManagedViewRoots) managedViewRoots() else emptyList())
  }

  override suspend fun skillPresentationChanges(): Flow<AirSkillPresentations> =
    SkillPresentationIndex.getInstance().state.map { it.toAir(emptyList()) }

  /**
   * Returns null when the project id no longer resolves to an open project.
   */
  override suspend fun enabledSkills(projectId: ProjectId): AirEnabledSkillIds? =
    projectId.findProjectOrNull()?.let { project ->
      EnabledAgentSkillsCounter.readEnabledSkills(project).let { AirEnabledSkillIds(it.ids, it.hasFailures) }
    }

  override suspend fun experimentArm(): Int? = AgentExtensionsExperimentFetcher.currentAssignment().experimentArm

  override suspend fun hookDefinitions(agentRawId: String): List<AirHookDefinition> =
    AgentHookDefinitionProvider.collect(agentRawId).map(::toAirHookDefinition)

  override suspend fun commandMonitor(request: AirCommandMonitorRequest): Flow<AirCommandMonitorServer> =
    channelFlow {
      // For a non-matching target or missing support, the flow completes without emitting
      // anything.
      if (!CodexMonitorSkill.appliesTo(AgentSkillTarget.ofDirectoryName(request.skillViewDirectoryName))) return@channelFlow
      val support = CodexMonitorSupport.getInstanceOrNull() ?: return@channelFlow
      val accessFlow = MutableStateFlow<Boolean?>(null)
      // Registered before the session opens, so an access update that arrives while the session is
      // opening is kept.
      monitorAccess[request.monitorId] = accessFlow
      try {
        val serverSession = support.openSession(
          scope = this,
          workingDirectory = Path.of(request.workingDirectory),
          agentEnvironment = request.agentEnvironment,
          agentWorkingDirectory = Path.of(request.agentWorkingDirectory),
        ) ?: return@channelFlow
        // Binding waits for the first non-null decision; after that, the predicate reads the
        // latest value and the flow delivers later changes.
        launch {
          // wait for the first access decision before binding
          accessFlow.filterNotNull().first()
          serverSession.bindFullAccess({ accessFlow.value == true }, accessFlow.filterNotNull())
        }
        send(AirCommandMonitorServer("cmd_monitor", serverSession.command, serverSession.environment))
        // The descriptor is emitted once, and the flow then stays open until the collector
        // cancels, which runs the cleanup below.
        awaitCancellation()
      }
      finally {
        // The two-argument remove deletes the entry only if it still holds this flow, so a newer
        // registration under the same monitor id survives.
        monitorAccess.remove(request.monitorId, accessFlow)
      }
    }

  override suspend fun updateCommandMonitorAccess(monitorId: String, fullAccess: Boolean) {
    // Ids with no live monitor are ignored; setting the same value again does not re-emit, since
    // this is a StateFlow.
    monitorAccess[monitorId]?.value = fullAccess
  }
}
