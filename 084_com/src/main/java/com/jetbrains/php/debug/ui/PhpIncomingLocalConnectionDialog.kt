/*
 * Dialog that asks which open project should accept an incoming local debug connection for a given
 * file. The constructor builds the panel first, fills the read-only path field and the project
 * list, and only then calls init(), which builds the dialog and shows the panel through
 * createCenterPanel(). OK stays enabled only while a project is selected, and the caller reads the
 * choice from selectedProject.
 */
package com.jetbrains.php.debug.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.ui.PhpProjectsList
import com.jetbrains.php.ui.PhpUiUtil
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTextField

class PhpIncomingLocalConnectionDialog(
  private val myClientName: String,
  projects: List<Project>,
  filePath: String,
) : DialogWrapper(null) {

  private val myFilePathTextField = JTextField().apply { isEditable = false }
  private val myProjectsList = PhpProjectsList()
  private val myMainPanel: JPanel

  init {
    myMainPanel = panel {
        row(PhpBundle.message("PhpIncomingLocalConnectionDialog.file.path")) {
          cell(myFilePathTextField).align(AlignX.FILL)
        }
        row {
          scrollCell(myProjectsList).align(Align.FILL)
        }.resizableRow()
    }

    // Runs only with JVM assertions enabled; otherwise an empty list still produces a dialog.
    assert(!projects.isEmpty())

    myFilePathTextField.text = filePath
    myProjectsList.setProjects(projects)
    // Called last, so the overridden init() and createCenterPanel() see the field text, project
    // list and panel already set.
    init()
  }

  override fun init() {
    super.init()
    title = PhpBundle.message("debug.incoming.connection.title.0", myClientName)
    setOKButtonText(PhpBundle.message("debug.accept.connection"))
    setCancelButtonText(PhpBundle.message("debug.ignore.connection"))
    PhpUiUtil.requestFocusIfAppInactive(this)
  }

  val selectedProject: Project? get() = myProjectsList.getSelectedProject()

  /**
   * Recomputed from the list's current selection each time it is queried.
   */
  public override fun isOKActionEnabled(): Boolean = selectedProject != null

  override fun getPreferredFocusedComponent(): JComponent = myProjectsList

  override fun createCenterPanel(): JComponent = myMainPanel
}
