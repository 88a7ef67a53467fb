/*
 * Keeps the project's tool window layout in step with the chat layout mode setting. When a mode
 * change flips whether the chat opens in a dedicated tool window, it saves the current layout for
 * the side being left. It then restores the layout saved for the side being entered, or applies
 * the default layout for the new mode if none was saved. Callers change the mode through the
 * settings-backed `layoutMode` property, and anchor queries and moves go to the environment.
 */
package com.intellij.air.frontend.session.actions.layout

import com.intellij.air.frontend.core.settings.AgentThreadLayoutMode
import com.intellij.air.frontend.core.settings.AirThreadChatSettings
import com.intellij.air.frontend.core.settings.chatLayoutModeValue
import com.intellij.air.frontend.core.settings.opensChatInDedicatedToolWindow
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowAnchor
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.fold
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Service(Service.Level.PROJECT)
internal class AgentThreadsLayoutService(
  cs: CoroutineScope,
  private val chatSettings: () -> AirThreadChatSettings,
  private val environment: AgentThreadsLayoutSnapshotEnvironment,
) {
  /**
   * Platform constructor: it looks up settings from the application service and uses the
   * IntelliJ-backed environment, while the primary constructor accepts any settings source and
   * environment.
   */
  constructor(project: Project, cs: CoroutineScope) : this(
    cs = cs,
    chatSettings = { service<AirThreadChatSettings>() },
    environment = IntelliJAgentThreadsLayoutSnapshotEnvironment(project),
  )

  init {
    val settings = chatSettings()
    // Read before launching so the fold starts from the mode at construction; the state flow's
    // first emission equals it, so nothing is applied at startup.
    val initialMode = settings.stateFlow.value.chatLayoutModeValue()
    // UNDISPATCHED starts the collector right away on the calling thread until its first
    // suspension, so the fold's initial mode matches what the flow reports.
    cs.launch(Dispatchers.EDT + CoroutineName("Apply the Agent Threads layout mode"), start = CoroutineStart.UNDISPATCHED) {
      // Layout snapshots keyed by whether the chat opens in a dedicated tool window
      val snapshots = mutableMapOf<Boolean, AgentThreadsLayoutSnapshot>()
      settings.stateFlow.map { it.chatLayoutModeValue() }.distinctUntilChanged().fold(initialMode) { previousMode, newMode ->
        val wasChatToolWindow = previousMode.opensChatInDedicatedToolWindow
        val isChatToolWindow = newMode.opensChatInDedicatedToolWindow
        // Mode changes that keep the same flag value change no layout and only advance the
        // remembered mode.
        if (wasChatToolWindow != isChatToolWindow) {
          // Captures the layout being left and stamps it with the old mode, so returning to this
          // side later restores it.
          snapshots[wasChatToolWindow] = environment.captureSnapshot().withChatLayoutMode(previousMode)
          val snapshot = snapshots[isChatToolWindow]
          // The stored snapshot carries the mode it was saved under, so it is re-stamped with the
          // mode now selected.
          if (snapshot != null) environment.applySnapshot(snapshot.withChatLayoutMode(newMode))
          else environment.applyDefaultLayout(newMode)
        }
        // Becomes previousMode for the next emission.
        newMode
      }
    }
  }

  companion object {
    /**
     * Returns null when no project is given.
     */
    fun getInstance(project: Project?): AgentThreadsLayoutService? = project?.service()
  }

  var layoutMode: AgentThreadLayoutMode
    get() = chatSettings().stateFlow.value.chatLayoutModeValue()
    set(value) {
      // Writing the setting makes the collector in init perform any layout switch.
      chatSettings().chatLayoutMode = value
    }

  val sessionsToolWindowAnchor: ToolWindowAnchor?
    get() = environment.sessionsToolWindowAnchor()

  fun moveToolWindows(anchor: ToolWindowAnchor) {
    environment.moveToolWindows(anchor)
  }
}

private fun AgentThreadsLayoutSnapshot.withChatLayoutMode(layoutMode: AgentThreadLayoutMode): AgentThreadsLayoutSnapshot {
  return copy(chatLayoutMode = layoutMode)
}

private fun AgentThreadLayoutMode.getConfiguration(): AgentThreadsLayoutConfiguration? {
  return when (this) {
    AgentThreadLayoutMode.IDE -> {
      AgentThreadsLayoutConfiguration(
        isEditorAreaMaximized = false,
        isChatEditorMaximized = false,
        leftToolWindows = AgentThreadsToolWindowConfiguration(AgentThreadsToolWindowPlacement(ToolWindowAnchor.LEFT, isSplit = false)),
        rightToolWindows = AgentThreadsToolWindowConfiguration(AgentThreadsToolWindowPlacement(ToolWindowAnchor.LEFT, isSplit = true)),
        sessionsToolWindow = AgentThreadsToolWindowConfiguration(AgentThreadsToolWindowPlacement(ToolWindowAnchor.RIGHT, isSplit = false), visibility = AgentThreadsToolWindowVisibility.HIDE),
      )
    }
    AgentThreadLayoutMode.SESSIONS_TOOLWINDOW -> {
      null
    }
    AgentThreadLayoutMode.CHAT_TOOLWINDOW -> {
      AgentThreadsLayoutConfiguration(
        isEditorAreaMaximized = true,
        isChatEditorMaximized = true,
        leftToolWindows = AgentThreadsToolWindowConfiguration(visibility = AgentThreadsToolWindowVisibility.HIDE),
        rightToolWindows = AgentThreadsToolWindowConfiguration(AgentThreadsToolWindowPlacement(ToolWindowAnchor.LEFT, isSplit = false), visibility = AgentThreadsToolWindowVisibility.SHOW),
        sessionsToolWindow = AgentThreadsToolWindowConfiguration(AgentThreadsToolWindowPlacement(ToolWindowAnchor.LEFT, isSplit = true), visibility = AgentThreadsToolWindowVisibility.SHOW),
      )
    }
  }
}
