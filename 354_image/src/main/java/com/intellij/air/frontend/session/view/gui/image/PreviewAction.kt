/*
 * Ties each image preview action to a registered action id and gets its icon from the action
 * manager each time the icon is read.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.openapi.actionSystem.ActionManager
import javax.swing.Icon
import org.intellij.lang.annotations.Language
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class PreviewAction(@Language("devkit-action-id") val actionId: String) {
  COPY_IMAGE("Air.ThreadGui.Image.CopyImage"),
  DOWNLOAD_IMAGE("Air.ThreadGui.Image.Download"),
  OPEN_IN_EDITOR("Air.ThreadGui.Image.OpenInEditor"),
  COPY_CODE("Air.ThreadGui.Image.CopyCode"),
  SHOW_SOURCE("Air.ThreadGui.Image.ShowSource"),
  SHOW_DIAGRAM("Air.ThreadGui.Image.ShowDiagram"),
  EXPAND("Air.ThreadGui.Image.Expand");

  /**
   * A missing action, or one whose template presentation has no icon, makes checkNotNull throw
   * IllegalStateException naming the id.
   */
  val icon: Icon get() = checkNotNull(ActionManager.getInstance().getAction(actionId)?.templatePresentation?.icon) { "The action $actionId has no icon" }
}
