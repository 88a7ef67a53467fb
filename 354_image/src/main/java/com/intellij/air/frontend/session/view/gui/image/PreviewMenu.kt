/*
 * Builds the image preview's menu: imageMenuItems lists the actions an image offers, and
 * imagePreviewMenu turns the registered action group into a Swing popup whose data context carries
 * the view model under PREVIEW_MENU, so the group's actions can find which preview to act on.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.air.frontend.session.view.gui.image.actions.PREVIEW_MENU
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.CustomizedDataContext
import org.intellij.lang.annotations.Language
import org.jetbrains.annotations.ApiStatus
import javax.swing.JComponent
import javax.swing.JPopupMenu

@Language("devkit-action-id")
private const val PREVIEW_MENU_GROUP_ID: String = "Air.ThreadGui.Image.Menu"

private const val PREVIEW_MENU_PLACE: String = "AirImagePreview"

internal fun imageMenuItems(): List<PreviewMenuItem> = listOf(
  PreviewMenuItem(PreviewAction.COPY_IMAGE),
  PreviewMenuItem(PreviewAction.DOWNLOAD_IMAGE),
  PreviewMenuItem(PreviewAction.OPEN_IN_EDITOR),
  PreviewMenuItem(PreviewAction.EXPAND),
)

@ApiStatus.Internal
fun imagePreviewMenu(viewModel: PreviewMenuViewModel, owner: JComponent): JPopupMenu {
  val actionManager = ActionManager.getInstance()
  // A missing or non-group registration fails fast with IllegalStateException rather than showing
  // an empty menu.
  val group = actionManager.getAction(PREVIEW_MENU_GROUP_ID) as? ActionGroup
              ?: error("No action group $PREVIEW_MENU_GROUP_ID")
  val menu = actionManager.createActionPopupMenu(PREVIEW_MENU_PLACE, group)
  menu.targetComponent = owner
  // Built from owner's data context with the view model added on top.
  menu.setDataContext {
    CustomizedDataContext.withSnapshot(DataManager.getInstance().getDataContext(owner)) { sink ->
      sink.set(PREVIEW_MENU, viewModel)
    }
  }
  return menu.component
}
