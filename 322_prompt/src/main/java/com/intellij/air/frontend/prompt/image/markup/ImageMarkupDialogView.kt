/*
 * Shows the image markup editor as a modal dialog built around an ImageMarkupView that shares one
 * view model with the south-bar opens-on-attach control. OK commits the view model's text step
 * before the dialog closes.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

internal class ImageMarkupDialogView(
  project: Project?,
  private val viewModel: ImageMarkupViewModel,
) : DialogWrapper(project, true) {
  private val view = ImageMarkupView(viewModel)

  init {
    title = viewModel.title
    setOKButtonText(AirPromptComposerBundle.message("image.markup.done"))
    // DialogWrapper builds its panels inside init(), so the title and OK text are set first and
    // init() must stay last.
    init()
  }

  override fun createCenterPanel(): JComponent = view

  override fun createSouthAdditionalPanel(): JPanel =
    JPanel(BorderLayout()).apply {
      add(ImageMarkupOpensOnAttachView(viewModel), BorderLayout.WEST)
    }

  override fun getPreferredFocusedComponent(): JComponent = view.canvas

  override fun doOKAction() {
    // Runs before super.doOKAction so finishText happens while the dialog is still open, before
    // showAndGet reports acceptance.
    viewModel.finishText()
    super.doOKAction()
  }
}
