/*
 * Renders the header row of a file-read tool step: a status text followed by a file link whose
 * click asks the view model to open the file. `update` turns a `ReadFileModelState` into the
 * header text and presentation. It shows the link only when a path exists and disables it when the
 * file is missing. It then returns an accessible name built from what is shown. Hover changes are
 * passed only to the text.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.read.file

import com.intellij.air.frontend.session.view.gui.ui.components.FileActionLink
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderPresentation
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.components.installToolHeaderLayout
import com.intellij.air.frontend.session.view.gui.ui.components.toolHeaderPresentation
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ReadFileModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ReadFileViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

internal class ReadFileHeaderView(
  private val viewModel: ReadFileViewModel,
) : OpaquePanel(), ToolHeaderHoverable {
  private val headerText = ToolHeaderText(hoverable = false)
  private val fileLink = FileActionLink { viewModel.openFile() }

  init {
    alignmentX = LEFT_ALIGNMENT
    installToolHeaderLayout(fileLink, headerText, labelLeftInset = 4)
  }

  fun update(state: ReadFileModelState, forceShimmer: Boolean = false): String {
    val presentation = toolHeaderPresentation(state.status, forceShimmer)
    val actionText = actionTextFor(state)
    // A missing file replaces the status-based presentation with a fixed one, so `forceShimmer`
    // has no effect in that case.
    headerText.update(actionText, if (state.missing) ToolHeaderPresentation(null, false) else presentation)

    // The link hides when there is no path, but a missing file with a path stays visible and only
    // becomes unclickable.
    fileLink.isVisible = state.path != null
    fileLink.isEnabled = !state.missing
    fileLink.text = state.name.orEmpty()
    fileLink.setPath(state.path)
    // Text and visibility changes can alter the preferred size, so layout is redone before
    // repainting.
    revalidate()
    repaint()
    // Accessible name: action text plus file name (or details), skipping blank parts
    return listOfNotNull(headerText.getText(), state.name ?: state.details)
      .filter { it.isNotBlank() }
      .joinToString(" ")
  }

  override fun setHovered(value: Boolean) {
    headerText.setHovered(value)
  }

  /**
   * The missing flag wins over status: missing=true with status COMPLETED yields the missing
   * message, not the done one.
   */
  private fun actionTextFor(state: ReadFileModelState): String {
    if (state.missing) {
      return ThreadGuiInterfaceBundle.message("aia.agents.read.file.missing")
    }
    return actionTextFor(state.status)
  }

  /**
   * Only IN_PROGRESS gets its own text, so FAILED, REJECTED and CANCELED also read as done. The
   * `when` has no else branch, so a new status constant must be mapped here.
   */
  private fun actionTextFor(status: ThreadGuiStepStatus): String =
    when (status) {
      ThreadGuiStepStatus.IN_PROGRESS -> ThreadGuiInterfaceBundle.message("aia.agents.read.file.in.progress")
      ThreadGuiStepStatus.COMPLETED,
      ThreadGuiStepStatus.ASYNC,
      ThreadGuiStepStatus.REJECTED,
      ThreadGuiStepStatus.CANCELED,
      ThreadGuiStepStatus.FAILED,
        -> ThreadGuiInterfaceBundle.message("aia.agents.read.file.done")
    }
}
