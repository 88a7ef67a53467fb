/*
 * Links the preview actions to a PreviewMenuViewModel placed in the data context. Update mirrors
 * the current menu item for an action, and perform hands that action back to the view model.
 */
package com.intellij.air.frontend.session.view.gui.image.actions

import com.intellij.air.frontend.session.view.gui.image.PreviewAction
import com.intellij.air.frontend.session.view.gui.image.PreviewMenuViewModel
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataKey

internal val PREVIEW_MENU = DataKey.create<PreviewMenuViewModel>("Air.ThreadGui.Image.PreviewMenu")

internal fun updatePreviewAction(anAction: AnAction, e: AnActionEvent, action: PreviewAction) {
  // menuItem is null when the key is absent, the menu value is null, or no item carries this
  // action.
  val menuItem = (e.getData(PREVIEW_MENU)?.menu?.value)?.firstOrNull { it.action == action }
  e.presentation.setEnabledAndVisible(menuItem != null)
  // Visibility is set before this return, so an unmatched action ends up hidden.
  menuItem ?: return
  // Uses the action's template text when the item gives none.
  e.presentation.text = menuItem.text ?: anAction.templatePresentation.text
  e.presentation.isEnabled = menuItem.enabled
}

internal fun performPreviewAction(e: AnActionEvent, action: PreviewAction) {
  // Does nothing when no preview menu is present.
  e.getData(PREVIEW_MENU)?.perform(action)
}
