package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.agentSessionsNumberShortcutEnabledValue
import com.intellij.ide.SelectInTarget
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.AreaInstance
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Claims the Bookmarks select-in slot for Agent Sessions while
 * [AgentSettings.agentSessionsNumberShortcutEnabled] is on.
 *
 * The settings subscription is registered in [init] with the project-scoped [coroutineScope], and the
 * current setting is applied right away.
 */
@Service(Service.Level.PROJECT)
class AgentSessionsSelectInSlot(
  private val project: Project,
  coroutineScope: CoroutineScope,
) {
  /** The Bookmarks select-in target taken from the extension point; set at most once. */
  @Volatile
  var bookmarksTarget: SelectInTarget? = null
    private set

  init {
    // The current value is handled by the direct call below, so only later changes are collected.
    coroutineScope.launch {
      (ApplicationManager.getApplication() as ComponentManagerEx)
        .getServiceAsync(AgentSettings::class.java)
        .stateFlow
        .map { it.agentSessionsNumberShortcutEnabledValue() }
        .distinctUntilChanged()
        .drop(1)
        .collect { claimBookmarksSlotIfEnabled() }
    }
    // Applies the current setting at once, without waiting for the asynchronous settings lookup.
    claimBookmarksSlotIfEnabled()
  }

  internal fun claimBookmarksSlotIfEnabled() {
    if (!service<AgentSettings>().agentSessionsNumberShortcutEnabled) return
    // A non-null target means the slot is already claimed, so repeated enable events do nothing.
    if (bookmarksTarget != null) return

    val point = SelectInTarget.EP_NAME.getPoint(project as AreaInstance)
    val bookmarks = point.extensionList.firstOrNull {
      // Skips the Agent Sessions target so it is never taken for the Bookmarks one.
      it !is AgentSessionsSelectInTarget && it.toolWindowId == "Bookmarks"
    } ?: return
    // Stored before unregistering so the Bookmarks target stays reachable after it leaves the
    // extension point.
    bookmarksTarget = bookmarks
    val bookmarksClassName = bookmarks.javaClass.name
    // The filter matches by class name alone, so only the Bookmarks target is singled out; passing
    // true stops after the first match.
    point.unregisterExtensions({ className, _ -> className != bookmarksClassName }, true)
  }

  companion object {
    fun getInstance(project: Project): AgentSessionsSelectInSlot = project.service()
  }
}
