/*
 * A toggle for choosing an arbitrary markup color. It shows as selected whenever the snapshot
 * holds a custom color. Picking it closes the color row and opens the platform color chooser
 * popup, seeded with the current color. The chosen color reaches the view model through
 * ImageMarkupPickedColorListener.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.ui.ColorChooserService
import com.intellij.ui.awt.RelativePoint
import javax.swing.JComponent

internal class ImageMarkupCustomColorAction(
  private val viewModel: ImageMarkupViewModel,
  private val row: ImageMarkupRowView,
) : DumbAwareToggleAction(AirPromptComposerBundle.message("image.markup.color.custom"),
                          null,
                          ImageMarkupCustomColorIcon()) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
  override fun isSelected(event: AnActionEvent): Boolean =
    viewModel.snapshot.value.color is ImageMarkupColor.Custom

  override fun setSelected(event: AnActionEvent, state: Boolean) {
    // Anchor the chooser below the row button, or else below the clicked swatch.
    val anchor = row.button?.let { RelativePoint.getSouthOf(it) } ?: swatchLocation(event)

    // Close the row popup before the chooser opens.
    row.close()

    ColorChooserService.getInstance().showPopup(
      null,
      viewModel.snapshot.value.color.color,
      ImageMarkupPickedColorListener(viewModel),
      anchor,
    )
  }

  /**
   * Returns null when the event has no input event, when its source isn't a JComponent, or when
   * that component isn't showing. The chooser then gets a null anchor.
   */
  private fun swatchLocation(event: AnActionEvent): RelativePoint? {
    val owner = event.inputEvent?.component as? JComponent ?: return null
    // The position is frozen as a plain screen point before row.close() runs, so the anchor no
    // longer depends on the swatch component afterwards.
    return if (owner.isShowing) RelativePoint(RelativePoint.getSouthOf(owner).screenPoint) else null
  }
}
