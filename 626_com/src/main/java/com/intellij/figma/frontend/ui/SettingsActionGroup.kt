/*
 * Builds a gear-icon settings group that opens as a popup. The group holds the auto-include
 * selection toggle, the auto-start server toggle and a context-mode subgroup. A separator then
 * sets apart the action that revokes tokens.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.shared.FigmaBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.project.DumbAware

class SettingsActionGroup : DefaultActionGroup(), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  init {
    templatePresentation.text = FigmaBundle.message("figma.connection.action.settings")
    templatePresentation.icon = AllIcons.General.GearPlain
    isPopup = true
    add(AutoIncludeSelectionAction())
    add(AutoStartServerAction())
    add(ContextModeActionGroup())
    add(Separator.getInstance())
    add(RevokeTokensAction())
  }
}
