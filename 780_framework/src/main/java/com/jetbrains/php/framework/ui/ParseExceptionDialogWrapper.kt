/*
 * Tells the user that command output could not be parsed and offers a details link that opens a
 * FailedToParseDialog for the same exception. Both constructors store the project and share
 * initialize, which builds the panel and calls init() last, since init() asks createCenterPanel
 * for that panel.
 */
package com.jetbrains.php.framework.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.HyperlinkLabel
import com.jetbrains.php.FrameworkBundle
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

internal class ParseExceptionDialogWrapper : DialogWrapper {
  private val project: Project?
  private lateinit var myMainPanel: JPanel

  /**
   * The dialog's parent comes from componentForConstruction, while the nullable project is kept
   * only for the details dialog.
   */
  constructor(
    project: Project?,
    exception: FrameworkDescriptionProvider.FrameworkParseException,
    componentForConstruction: Project,
  ) : super(componentForConstruction, true) {
    this.project = project
    initialize(exception)
  }

  /**
   * Because no project is passed to super, the dialog is created without a parent project.
   */
  constructor(project: Project?, exception: FrameworkDescriptionProvider.FrameworkParseException) : super(true) {
    this.project = project
    initialize(exception)
  }


  private fun initialize(exception: FrameworkDescriptionProvider.FrameworkParseException) {
    title = FrameworkBundle.message("framework.commands.form.error.message.title.add.framework")
    myMainPanel = JPanel()
    myMainPanel.add(JLabel(FrameworkBundle.message("framework.commands.form.failed.to.parse.command.output")))
    val hyperlinkLabel: HyperlinkLabel = HyperlinkLabel(FrameworkBundle.message("framework.commands.form.details"))
    myMainPanel.add(hyperlinkLabel)
    hyperlinkLabel.addHyperlinkListener {
      val failedToParseDialog = FailedToParseDialog.createFromException(project, exception)
      failedToParseDialog.show()
    }

    init()
  }

  override fun createCenterPanel(): JComponent {
    return myMainPanel
  }

  /**
   * Offers only the OK button, with no Cancel.
   */
  override fun createActions(): Array<Action> {
    return arrayOf<Action>(okAction)
  }
}
