package com.intellij.air.backend.session.runtime.frame

import com.intellij.air.backend.session.runtime.service.raiseProjectWindow
import com.intellij.air.backend.settings.api.AgentSessionPlacementState
import com.intellij.air.settings.awaitLegacySettingsMigration
import com.intellij.air.shared.core.airUserIsAtThisMachine
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.getPostOpenEditorsDeferred

private val LOG = logger<AgentSessionsWindowReopenOnStartActivity>()

/**
 * The reopen decision. The window reopens on its own only when every gate passes:
 * the setting is on, the window is available, the window was open at the previous exit,
 * a window is not already open, and the user is at this machine.
 */
internal fun shouldReopenAgentSessionsWindowOnStart(
  choiceOn: Boolean,
  windowAvailable: Boolean,
  windowWasOpenAtExit: Boolean,
  windowIsOpen: Boolean,
  userIsAtThisMachine: Boolean,
): Boolean =
  choiceOn && windowAvailable && windowWasOpenAtExit && !windowIsOpen && userIsAtThisMachine

/**
 * Reopens the standalone Agent Sessions window beside [project], then raises the window of
 * [project] once the reopened window has restored its editors.
 */
internal suspend fun reopenAgentSessionsWindowBeside(project: Project) {
  val application = ApplicationManager.getApplication()
  val windowWasOpenAtExit = application.serviceAsync<AgentSessionsWindowOpenAtExitStore>().getOpenAtExit()
  val placement = application.serviceAsync<AgentSessionPlacementState>()
  // Settings are read only after the legacy migration finishes, so the choice reflects migrated
  // values rather than pre-migration ones.
  awaitLegacySettingsMigration("The reopen of the Agent Sessions window") { placement.awaitMigrated() }
  val openSessionsInAgentSessionsWindow = placement.settings.value.openSessionsInAgentSessionsWindow
  if (
    !shouldReopenAgentSessionsWindowOnStart(
      choiceOn = openSessionsInAgentSessionsWindow,
      windowAvailable = AgentSessionsWindowHost.isAvailable(),
      windowWasOpenAtExit = windowWasOpenAtExit,
      windowIsOpen = AgentSessionsWindowHost.findOpen() != null,
      userIsAtThisMachine = airUserIsAtThisMachine(),
    )
  ) {
    // This log records only the open-at-exit flag, not which gate failed.
    LOG.info("The Agent Sessions window stays closed on start (open at exit: $windowWasOpenAtExit)")
    return
  }
  // Even with every gate passed, opening can yield no window; that case is logged as a warning and
  // the project window is left alone.
  val window = AgentSessionsWindowHost.openOrFocus()
  if (window == null) {
    LOG.warn("The Agent Sessions window did not reopen on start")
    return
  }
  LOG.info("Reopened the Agent Sessions window on start beside '${project.name}'")
  window.getPostOpenEditorsDeferred()?.await() // AWAIT: editor restore before re-asserting the foreground
  // The project can be disposed while editors restore, so the raise runs only if it is still
  // alive. With no deferred, the raise follows at once.
  if (!project.isDisposed) {
    raiseProjectWindow(project)
  }
}
