/*
 * A host-side toggle for the application-wide setting that creates change lists for guest changes.
 * The action shows only when there is a project, the current client session is the owner, change
 * lists are enabled and guests are present. Its checked state reads and writes the setting
 * directly.
 */
package com.intellij.platform.vcs.backend.split

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.vcs.changes.ChangeListManager

internal class ToggleCreateChangeListForGuestChanges : ToggleAction(), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }

  override fun update(e: AnActionEvent) {
    super.update(e)

    val project = e.project
    // The null check comes first, so the calls that need a project are skipped when there is none.
    e.presentation.isEnabledAndVisible = project != null &&
                                         ClientSessionsUtil.getCurrentSession(project).isOwner &&
                                         ChangeListManager.getInstance(project).areChangeListsEnabled() &&
                                         UserManager.getInstance(project).hasGuests.value
  }

  override fun isSelected(e: AnActionEvent): Boolean {
    return HostVcsAppSettings.getInstance().createChangeListsForGuestChanges
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    HostVcsAppSettings.getInstance().createChangeListsForGuestChanges = state
  }
}
