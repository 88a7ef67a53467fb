/*
 * Shows the project's composer.json files in a one-column table that a settings form edits through
 * add, edit and remove toolbar actions. Row order matters: the first row is the main config and
 * every later row is a sub-project config. reset fills the table from ComposerConfigManager,
 * putting the main config first and sorting the rest by relative path. apply writes the first
 * row's path to ComposerDataService and the remaining rows to ComposerConfigManager. The file
 * chooser rejects any file already listed.
 */
package com.jetbrains.php.config

import com.intellij.openapi.Disposable
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.ColoredTableCellRenderer
import com.intellij.ui.TableUtil
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.table.TableView
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.composer.ComposerDataService
import com.jetbrains.php.composer.configData.ComposerConfigManager
import com.jetbrains.php.util.ConfigurableForm
import java.awt.Point
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.table.TableCellRenderer
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpComposerFilesView(private val project: Project, private val parentDisposable: Disposable) : ConfigurableForm {
  /**
   * Guessed once at construction and used as the chooser's starting folder and as the base for
   * displayed paths; reset guesses again when it sorts.
   */
  private val projectDir = ProjectUtil.guessProjectDir(project)
  private val tableView = TableView<VirtualFile>()
  private val toolbarDecorator: ToolbarDecorator
  private val component: JPanel

  init {
    tableView.setModelAndUpdateColumns(ListTableModel(ComposerColumnInfo(projectDir)))
    tableView.setShowGrid(false)

    toolbarDecorator = ToolbarDecorator.createDecorator(tableView, null).apply {
      setAddAction {
        PhpComposerFilesViewCollector.logAddEvent();
        val chosenComposerFile = chooseComposerFile(projectDir)
        if (chosenComposerFile != null) {
          tableView.listTableModel.addRow(chosenComposerFile)
        }
      }
      // Rows cannot be moved, so only reset and the edit action decide which file sits first and
      // is treated as the main config.
      disableUpDownActions()
      setEditAction {
        PhpComposerFilesViewCollector.logEditEvent()
        val chosenComposerFile = chooseComposerFile(projectDir)
        if (chosenComposerFile != null) {
          // Edit only replaces row 0, because the updater below enables it only when that row is
          // selected; removing the row and then inserting at index 0 keeps the replacement in the
          // main-config position.
          tableView.listTableModel.removeRow(0)
          tableView.listTableModel.insertRow(0, chosenComposerFile)
        }
      }
      setRemoveAction {
        PhpComposerFilesViewCollector.logRemoveEvent()
        TableUtil.removeSelectedItems(tableView)
      }
      setEditActionUpdater { tableView.selectedRow == 0 }
    }

    component = toolbarDecorator.createPanel()
  }

  private val composerConfigs: List<VirtualFile> get() =  tableView.listTableModel.items

  override fun getComponent(): JComponent = component

  override fun reset() {
    val currentProjectDir = ProjectUtil.guessProjectDir(project)
    val configManager = ComposerConfigManager.getInstance(project)

    val mainConfig = configManager.mainConfig
    val subProjectConfigs = configManager.subProjectConfigs.sortedBy { getRelativePath(it, currentProjectDir) }
    val items = ArrayList<VirtualFile>()
    if (mainConfig != null) {
      items.add(mainConfig)
    }
    items.addAll(subProjectConfigs)

    // Replaces every row, discarding unsaved edits. Example: a main config plus sub-projects at
    // b/composer.json and a/composer.json give the rows main, a, b.
    tableView.listTableModel.items = items
  }

  override fun apply() {
    val allConfigs = composerConfigs
    // An empty table gives a null main path, and drop(1) of an empty or one-row list gives no
    // sub-project configs.
    val mainConfigPath = allConfigs.firstOrNull()?.path

    val composerDataService = ComposerDataService.getInstance(project)
    // Passes the current isUpdateLibrary back unchanged, so only the main config path is altered.
    composerDataService.setConfigPathAndLibraryUpdateStatus(mainConfigPath, composerDataService.isUpdateLibrary)
    val subProjectConfigs = allConfigs.drop(1)

    ComposerConfigManager.getInstance(project).setSubProjectConfigs(subProjectConfigs)
  }

  override fun isModified(): Boolean {
    val configuredConfigs = ComposerConfigManager.getInstance(project).allConfigs
    val currentConfigs = composerConfigs.toSet()
    // The comparison is set-based, so only a difference in count or membership counts as a
    // modification; row order is not compared.
    return configuredConfigs.size != currentConfigs.size || !(currentConfigs.containsAll(configuredConfigs))
  }

  private fun chooseComposerFile(projectDir: VirtualFile?): VirtualFile? {
    val fileChooserDescriptor = FileChooserDescriptorFactory.createSingleFileDescriptor("json")
    val file = FileChooser.chooseFile(fileChooserDescriptor, tableView, project, projectDir)

    val chosenFile = file ?: return null

    // An already-listed file is rejected with an error balloon and null, which makes both add and
    // edit do nothing.
    if (chosenFile in composerConfigs) {
      val message = PhpBundle.message("php.project.configurable.composer.duplicate.configurations")
      showErrorBalloon(message, getComponent())
      return null
    }

    return chosenFile
  }

  private fun showErrorBalloon(message: String, component: JComponent) {
    // The balloon is tied to parentDisposable, fades after 5000 ms, and appears below the top-left
    // corner of the panel.
    JBPopupFactory.getInstance().createHtmlTextBalloonBuilder(message, MessageType.ERROR, /*listener*/null)
      .setDisposable(parentDisposable)
      .setFadeoutTime(5000)
      .createBalloon()
      .show(RelativePoint(component, Point(0, 0)), Balloon.Position.below)
  }

  /**
   * Single column with an empty header; each cell shows the text that getRelativePath gives for
   * the file and projectDir, also when projectDir is null.
   */
  class ComposerColumnInfo(private val projectDir: VirtualFile?): ColumnInfo<VirtualFile, String>("") {
    override fun valueOf(item: VirtualFile?): String = getRelativePath(item, projectDir)

    private val myRenderer: TableCellRenderer = object : ColoredTableCellRenderer() {
      override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
        append(value?.toString() ?: "")
      }
    }
    override fun getRenderer(ref: VirtualFile?): TableCellRenderer = myRenderer
  }
}
