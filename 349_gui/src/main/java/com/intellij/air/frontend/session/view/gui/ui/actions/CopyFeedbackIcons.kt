package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ui.util.AirThreadGUIFrontendDimmedIcons
import com.intellij.icons.AllIcons
import javax.swing.Icon

/**
 * The pair of icons to swap between while a copy action reflects that the content was copied recently.
 */
internal class CopyFeedbackIcons(
  val copy: Icon,
  val copied: Icon,
) {
  companion object {
    /**
     * Default icons for CopyMessageAction and the presentation helpers.
     */
    val DIMMED: CopyFeedbackIcons = CopyFeedbackIcons(
      copy = AirThreadGUIFrontendDimmedIcons.Copy,
      copied = AirThreadGUIFrontendDimmedIcons.Checked,
    )
    /**
     * Regular IDE icons, used by CopyPlanAction.
     */
    val REGULAR: CopyFeedbackIcons = CopyFeedbackIcons(
      copy = AllIcons.General.Copy,
      copied = AllIcons.Actions.Checked,
    )
  }
}
