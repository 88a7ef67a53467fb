package com.intellij.figma.frontend.ui

import com.intellij.ide.actions.ActivateToolWindowAction
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.ui.components.Badge

object FigmaNewBadgeUtil {

  /**
   * Stored in PropertiesComponent. Once this is true, shouldShowNewBadge returns false from then
   * on, because nothing here resets it.
   */
  private const val STOP_SHOWING_NEW_BADGE_KEY = "figma.tool.window.stop.showing.new.badge"

  /** Whether the "new" badge should be shown at all. */
  fun shouldShowNewBadge(): Boolean =
    !PropertiesComponent.getInstance().getBoolean(STOP_SHOWING_NEW_BADGE_KEY, false)

  /**
   * Records that the "new" badge has already been seen, so it will not be
   * shown again.
   */
  fun markBadgeSeen() {
    PropertiesComponent.getInstance().setValue(STOP_SHOWING_NEW_BADGE_KEY, true)
  }

  /**
   * Sets or clears the "new" badge as the secondary icon of the action that
   * activates the Figma tool window.
   */
  fun applyNewBadgeToActivateAction() {
    // "Figma" must match the tool window id, or the lookup finds no action.
    val actionId = ActivateToolWindowAction.Manager.getActionIdForToolWindow("Figma")
    // If no activate action is registered for the tool window, the call does nothing.
    val action = ActionManager.getInstance().getAction(actionId) ?: return
    // A null icon clears a badge set earlier, so calling this after markBadgeSeen removes it.
    val icon = if (shouldShowNewBadge()) Badge.new else null
    action.templatePresentation.putClientProperty(ActionUtil.SECONDARY_ICON, icon)
  }
}
