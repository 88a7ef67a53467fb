/*
 * Changes the user-chosen color of an agent thread shown in the tree and keeps the cached views of
 * it in step. setThreadColorFromTree filters out new threads and unchanged colors, then runs the
 * change in the service scope. With a provider color source it writes through that source and then
 * refreshes the source path. Without one it stores a local override keyed by session address. Both
 * paths finish in updateStateAfterColorChange, which rewrites the matching thread in the state
 * store, syncs the content repository when the store reports a change, and updates the
 * presentation model. A failure to apply calls notifyColorFailure instead.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadPresentationModel
import com.intellij.air.backend.session.AgentThreadUserColorOverridesService
import com.intellij.air.backend.session.api.AgentSessionColorSource
import com.intellij.air.backend.session.model.ThreadActionTarget
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.util.SingleFlightActionGate
import com.intellij.air.backend.session.runtime.util.SingleFlightPolicy
import com.intellij.air.backend.session.runtime.util.isAgentThreadNewThreadId
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

@Service(Service.Level.APP)
internal class AgentThreadUserColorService internal constructor(
  private val serviceScope: CoroutineScope,
  private val refreshSourceForPath: (String, AgentId, AgentLaunchTargetId) -> Unit,
  private val findColorSource: (AgentId, AgentLaunchTargetId) -> AgentSessionColorSource?,
  private val notifyColorFailure: () -> Unit,
  private val contentRepository: AgentThreadContentRepository,
  private val stateStore: AgentThreadsStateStore = service<AgentThreadsStateStore>(),
  private val presentationModel: AgentThreadPresentationModel = service<AgentThreadPresentationModel>(),
  private val overrides: AgentThreadUserColorOverridesService = service<AgentThreadUserColorOverridesService>(),
) {
  /**
   * Shared by all color changes; each launch is keyed per agent, launch target and thread, so
   * overlapping requests for one thread meet in this gate.
   */
  private val actionGate = SingleFlightActionGate()

  /**
   * Platform constructor that binds each callback to the live application service. The refresh,
   * provider lookup and notification lambdas resolve their service on every call, while
   * contentRepository is read once here.
   */
  constructor(serviceScope: CoroutineScope) : this(
    serviceScope = serviceScope,
    refreshSourceForPath = { path, agentId, launchTargetId ->
      service<AgentThreadRefreshService>()
        .refreshSourceForPath(path, agentId, launchTargetId)
    },
    findColorSource = { agentId, launchTargetId ->
      ApplicationManager.getApplication()
        .getService(AgentSessionProviderRegistry::class.java)
        .findProvider(agentId, launchTargetId)
        ?.colorSource
    },
    notifyColorFailure = {
      service<AgentThreadsNotificationService>()
        .notifyColorFailure()
    },
    contentRepository = service<AgentThreadRefreshService>()
      .contentRepository,
    stateStore = service<AgentThreadsStateStore>(),
    presentationModel = service<AgentThreadPresentationModel>(),
    overrides = service<AgentThreadUserColorOverridesService>(),
  )

  /**
   * New-thread placeholders are excluded, so they cannot take a color.
   */
  fun canSetThreadColorInTree(target: ThreadActionTarget.Thread): Boolean {
    return !isAgentThreadNewThreadId(target.threadId)
  }

  fun setThreadColorFromTree(
    target: ThreadActionTarget.Thread,
    color: AgentThreadUserColor?,
  ): Job? {
    if (!canSetThreadColorInTree(target)) {
      return null
    }

    // Returns null rather than a job when nothing would change, which is the same result callers
    // get for a rejected target.
    if (target.userColor == color) {
      return null
    }

    // The source is resolved on the calling thread before the coroutine starts; a null source
    // selects the local-override path.
    val colorSource = findColorSource(target.agentId, target.launchTargetId)
    return actionGate.launch(
      scope = serviceScope,
      actionKey = buildSetThreadColorActionKey(target.agentId, target.launchTargetId, target.threadId),
      policy = SingleFlightPolicy.DROP,
      onDrop = {
        LOG.debug("Dropped duplicate set thread color action for ${target.agentId}:${target.threadId}")
      },
    ) {
      if (colorSource == null) {
        applyLocalOverride(target, color)
        return@launch
      }

      val applied = try {
        colorSource.setThreadUserColor(
          projectDirectory = contentRepository.findProviderProjectDirectory(target.workspaceId),
          threadId = target.threadId,
          color = color,
        )
      }
      catch (t: Throwable) {
        // Cancellation is rethrown so the coroutine stops normally instead of being reported as a
        // color failure.
        if (t is CancellationException) {
          throw t
        }
        LOG.warn("Failed to set thread color for ${target.agentId}:${target.threadId}", t)
        false
      }

      // Both a false return from the source and a caught exception reach this branch, so the user
      // is notified and no state changes.
      if (!applied) {
        notifyColorFailure()
        return@launch
      }

      // Local state already holds the new color by the time the source path is refreshed.
      updateStateAfterColorChange(target, color)
      refreshSourceForPath(
        toLegacySourceProjectPath(target.workspaceId),
        target.agentId,
        target.launchTargetId,
      )
    }
  }

  private fun applyLocalOverride(
    target: ThreadActionTarget.Thread,
    color: AgentThreadUserColor?,
  ) {
    val sessionAddress = AgentSessionAddress.create(
      projectPath = toLegacySourceProjectPath(target.workspaceId),
      agentId = target.agentId,
      launchTargetId = target.launchTargetId,
      threadId = target.threadId,
    )
    // A null address means no override can be keyed; the user is notified and nothing is stored.
    if (sessionAddress == null) {
      notifyColorFailure()
      return
    }
    overrides.setOverride(sessionAddress, color)
    updateStateAfterColorChange(target, color)
  }

  private fun updateStateAfterColorChange(target: ThreadActionTarget.Thread, color: AgentThreadUserColor?) {
    val legacyPath = toLegacySourceProjectPath(target.workspaceId)
    // Maps every project through withThreadUserColor and records whether any of them came back
    // different.
    val changed = stateStore.updateAndPublishSessionChanges { state ->
      var anyChanged = false
      val nextProjects = state.projects.map { project ->
        val updated = project.withThreadUserColor(
          workspaceId = target.workspaceId,
          agentId = target.agentId,
          launchTargetId = target.launchTargetId,
          threadId = target.threadId,
          newColor = color,
        )
        if (updated != project) {
          anyChanged = true
        }
        updated
      }
      // Returning the same state leaves lastUpdatedAt untouched when no project held the thread.
      if (!anyChanged) return@updateAndPublishSessionChanges state
      state.copy(projects = nextProjects, lastUpdatedAt = System.currentTimeMillis())
    }
    // Warm identity sync runs only when the store reports a change.
    if (changed) {
      contentRepository.syncWarmThreadIdentityFromRuntime(
        projectPath = legacyPath,
        agentId = target.agentId,
        launchTargetId = target.launchTargetId,
        threadId = target.threadId,
      )
    }

    // The presentation model is updated on every call, even when the store had no matching thread.
    presentationModel.updateThreadUserColor(
      projectPath = toLegacySourceProjectPath(target.workspaceId),
      agentId = target.agentId,
      launchTargetId = target.launchTargetId,
      threadId = target.threadId,
      userColor = color,
    )
  }
}
