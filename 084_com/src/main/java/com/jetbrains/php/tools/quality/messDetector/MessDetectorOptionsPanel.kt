/*
 * Builds the settings page for the PHP mess detector, with five rule-category check boxes, a table
 * of custom ruleset files with an add/remove toolbar, and a rate-limit panel. reset() loads the
 * project's MessDetectorOptionsConfiguration into the controls, isModified() compares the controls
 * against it, and apply() writes them back. The table is backed by CustomRulesetTableModel, which
 * edits the panel's working copy of the ruleset list in place, so additions and removals reach the
 * configuration only through apply(). The validate callback runs whenever a property of the table
 * changes, and validatePath() checks that every listed ruleset file can be found.
 */
package com.jetbrains.php.tools.quality.messDetector

import com.intellij.icons.AllIcons
import com.intellij.ide.IdeCoreBundle
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.table.JBTable
import com.intellij.util.ui.JBUI
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.PhpBundle.message
import com.jetbrains.php.tools.quality.QualityToolConfigurationComboBox
import com.jetbrains.php.tools.quality.QualityToolRateLimitSettings
import com.jetbrains.php.tools.quality.QualityToolsOptionsPanel
import com.jetbrains.php.tools.quality.ui.QualityToolRateLimitPanel
import com.jetbrains.php.tools.quality.ui.QualityToolRateLimitUI
import com.jetbrains.php.util.PhpPathUtils

import java.awt.BorderLayout
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.net.URL
import java.nio.file.Files

import javax.swing.JPanel
import javax.swing.table.AbstractTableModel

/**
 * myComboBox supplies the selected interpreter, which decides whether ruleset paths are checked on
 * the local file system or shown without checking.
 */
class MessDetectorOptionsPanel(
  project: Project,
  private val myComboBox: QualityToolConfigurationComboBox<*>,
  validate: Runnable,
) : QualityToolsOptionsPanel(project, validate, MessDetectorQualityToolType) {
  private val myCodeSizeCheckBox = JBCheckBox(PhpBundle.message("code.size.rules"))

  private val myControversialCheckBox = JBCheckBox(PhpBundle.message("controversial.rules"))

  private val myDessignCheckBox = JBCheckBox(PhpBundle.message("design.rules"))

  private val myNamingCheckBox = JBCheckBox(PhpBundle.message("naming.rules"))

  private val myUnusedCodeRulesJBCheckBox = JBCheckBox(PhpBundle.message("unused.code.rules"))

  private val myToolBarPanel = JPanel(BorderLayout())

  /**
   * Assigned in init because the panel DSL and the toolbar both need the table before the model is
   * installed.
   */
  private val myCustomRulesetTable: JBTable

  private val myRateLimitPanel = QualityToolRateLimitPanel()

  private val myContentPane: JPanel

  /**
   * Working copy of the configured rulesets. The ArrayList copy keeps table edits out of the
   * configuration until apply(), and the table model mutates this same list.
   */
  private var rulesets: MutableList<RulesetDescriptor> = ArrayList<RulesetDescriptor>(
    MessDetectorOptionsConfiguration.getInstance(project).getCustomRulesets()
  )

  /**
   * Replaced together with rulesets on every reset(), so the table never shows a list that apply()
   * has already handed to the configuration.
   */
  private var myRulesetTableModelModel = CustomRulesetTableModel(rulesets)

  init {
    myCustomRulesetTable = JBTable()
    // With no row sorter, view row indexes equal model indexes, which getSelectedRows(),
    // getDescriptorAt() and removeDescriptors() all rely on.
    myCustomRulesetTable.setAutoCreateRowSorter(false)
    myCustomRulesetTable.setFillsViewportHeight(true)
    myContentPane = panel {
      row {
        cell(myCodeSizeCheckBox)
      }

      row {
        cell(myControversialCheckBox)
      }

      row {
        cell(myDessignCheckBox)
      }

      row {
        cell(myNamingCheckBox)
      }

      row {
        cell(myUnusedCodeRulesJBCheckBox)
      }

      row {
        label(message("quality.tool.label.custom.rulesets"))
      }

      row {
        cell(myToolBarPanel).align(AlignX.FILL)
      }

      // resizableRow() lets this table row take the extra vertical space, and the 70-pixel minimum
      // keeps a few rows visible when the page is small.
      row {
        val pane: JBScrollPane = JBScrollPane(myCustomRulesetTable)
        pane.setMinimumSize(JBUI.size(0, 70))
        cell(pane).align(Align.FILL)
      }.resizableRow()


      row {
        cell(myRateLimitPanel).align(AlignX.FILL)
      }
    }

    val group: DefaultActionGroup = DefaultActionGroup()
    val toolbar: com.intellij.openapi.actionSystem.ActionToolbar =
      ActionManager.getInstance().createActionToolbar("PhpMessDetector", group, true)
    // Targeting the table gives the toolbar actions the table's data context and lets their
    // update() react to its selection.
    toolbar.setTargetComponent(myCustomRulesetTable)
    val toolBar: javax.swing.JComponent = toolbar.getComponent()

    val instance: MessDetectorOptionsConfiguration = MessDetectorOptionsConfiguration.getInstance(project)
    // The panel is configured with the default UI before reset() fills it with the stored
    // rate-limit values.
    myRateLimitPanel.configure(QualityToolRateLimitUI.DEFAULT_UI)
    val rateLimitSettings: QualityToolRateLimitSettings = instance.getRateLimitSettings()
    myRateLimitPanel.reset(rateLimitSettings)
    myCustomRulesetTable.setModel(myRulesetTableModelModel)
    // Any table property change triggers validation, including the "model" change that setModel()
    // fires, so replacing the model in reset() revalidates the paths.
    myCustomRulesetTable.addPropertyChangeListener(object : PropertyChangeListener {
      override fun propertyChange(evt: PropertyChangeEvent?) {
        validate.run()
      }
    })
    group.add(object : AnAction(message("add.rule"), null, AllIcons.General.Add) {
      override fun actionPerformed(e: AnActionEvent) {
        addCustomRule()
      }
    })
    group.add(object : DumbAwareAction(message("remove.rule"), null, AllIcons.General.Remove) {
      override fun actionPerformed(e: AnActionEvent) {
        removeCustomRule()
      }

      override fun update(e: AnActionEvent) {
        val presentation: Presentation = e.getPresentation()
        // Removal is offered only while at least one row is selected, matching the early return in
        // removeCustomRule().
        presentation.setEnabled(myCustomRulesetTable.getSelectedRows().size > 0)
      }

      override fun getActionUpdateThread(): ActionUpdateThread {
        // update reads the Swing table selection, so it runs on the event dispatch thread.
        return ActionUpdateThread.EDT
      }
    })
    myToolBarPanel.add(toolBar, BorderLayout.CENTER)
  }

  override fun getOptionsPanel(): JPanel {
    return myContentPane
  }

  /**
   * Reloads every control from the stored configuration and discards unsaved table edits by
   * building a new model over a fresh copy of the stored rulesets.
   */
  override fun reset() {
    val instance: MessDetectorOptionsConfiguration = MessDetectorOptionsConfiguration.getInstance(
      myProject
    )
    val rateLimitSettings: QualityToolRateLimitSettings = instance.getRateLimitSettings()
    myRateLimitPanel.reset(rateLimitSettings)
    myControversialCheckBox.setSelected(instance.isControversial())
    myCodeSizeCheckBox.setSelected(instance.isCodeSize())
    myDessignCheckBox.setSelected(instance.isDesign())
    myNamingCheckBox.setSelected(instance.isNaming())
    myUnusedCodeRulesJBCheckBox.setSelected(instance.isUnusedCode())
    rulesets = ArrayList(instance.getCustomRulesets())
    myRulesetTableModelModel = CustomRulesetTableModel(rulesets)
    myCustomRulesetTable.setModel(myRulesetTableModelModel)
  }

  /**
   * Checks the rate limit first and then each check box against its stored flag, returning true at
   * the first difference, and compares the ruleset lists last.
   */
  override fun isModified(): Boolean {
    val instance: MessDetectorOptionsConfiguration = MessDetectorOptionsConfiguration.getInstance(
      myProject
    )
    val rateLimitSettings: QualityToolRateLimitSettings = instance.getRateLimitSettings()
    if (myRateLimitPanel.isModified(rateLimitSettings)) {
      return true
    }
    if (myUnusedCodeRulesJBCheckBox.isSelected() != instance.isUnusedCode()) {
      return true
    }
    if (myControversialCheckBox.isSelected() != instance.isControversial()) {
      return true
    }
    if (myNamingCheckBox.isSelected() != instance.isNaming()) {
      return true
    }
    if (myDessignCheckBox.isSelected() != instance.isDesign()) {
      return true
    }
    if (myCodeSizeCheckBox.isSelected() != instance.isCodeSize()) {
      return true
    }
    val rulesets: MutableList<RulesetDescriptor> = instance.getCustomRulesets()
    val rulesetDescriptors: MutableList<RulesetDescriptor> =
      ArrayList<RulesetDescriptor>()
    run {
      var i: Int = 0
      // Every index below getRowCount() is in range, so getDescriptorAt() cannot return null here
      // and the !! holds.
      val j: Int = myRulesetTableModelModel.getRowCount()
      while (i < j) {
        rulesetDescriptors.add(myRulesetTableModelModel.getDescriptorAt(i)!!)
        i++
      }
    }
    // The lists match when their sizes and element sets are equal, so order is ignored: stored [A,
    // B] against table [B, A] gives size 2 on both sides and equal sets, so the result is false.
    return if ((rulesets.size != rulesetDescriptors.size ||
                !listEqualsIgnoreOrder<RulesetDescriptor>(rulesets, rulesetDescriptors))
    ) true else false
  }

  /**
   * Writes the rate limit into the settings object the configuration returns, then the five flags,
   * then a new list built from the table rows, so the configuration never holds the list the table
   * keeps editing.
   */
  override fun apply() {
    val instance: MessDetectorOptionsConfiguration = MessDetectorOptionsConfiguration.getInstance(
      myProject
    )
    val rateLimitSettings: QualityToolRateLimitSettings = instance.getRateLimitSettings()
    myRateLimitPanel.applyTo(rateLimitSettings)
    instance.setCodeSize(myCodeSizeCheckBox.isSelected())
    instance.setControversial(myControversialCheckBox.isSelected())
    instance.setDesign(myDessignCheckBox.isSelected())
    instance.setNaming(myNamingCheckBox.isSelected())
    instance.setUnusedCode(myUnusedCodeRulesJBCheckBox.isSelected())

    val rulesetDescriptors: MutableList<RulesetDescriptor> =
      ArrayList<RulesetDescriptor>()
    var i: Int = 0
    val j: Int = myRulesetTableModelModel.getRowCount()
    while (i < j) {
      rulesetDescriptors.add(myRulesetTableModelModel.getDescriptorAt(i)!!)
      i++
    }

    instance.setCustomRulesets(rulesetDescriptors)
  }

  /**
   * True only for a non-null file that MessDetectorRulesetAnalyzer can read as a ruleset.
   */
  override fun containsRulesetXml(file: VirtualFile?): Boolean {
    return file != null && MessDetectorRulesetAnalyzer.readRulesetFile(file) != null
  }

  /**
   * Returns null when validation passes or when the interpreter is remote; otherwise it returns
   * the error message for the first row whose file cannot be found.
   */
  override fun validatePath(): String? {
    val interpreter =
      getSelectedInterpreter(myProject, myComboBox)
    // Paths of a remote interpreter can't be checked on the local file system
    if (interpreter != null && interpreter.isRemote) {
      return null
    }
    var i: Int = 0
    val j: Int = myRulesetTableModelModel.getRowCount()
    while (i < j) {
      val descriptorAt = myRulesetTableModelModel.getDescriptorAt(i)
      if (descriptorAt != null) {
        val descriptor = descriptorAt
        // The path is turned into a VFS URL and then resolved; a path that yields no URL counts as
        // a missing file, just like one the VFS cannot find.
        val url: URL? = VfsUtilCore.convertToURL(VfsUtilCore.pathToUrl(descriptor.path))
        val findFileByURL = if (url != null) VfsUtil.findFileByURL(url) else null
        if (findFileByURL == null) {
          return message("config.file.doesnt.exist")
        }
      }
      i++
    }
    return null
  }

  /**
   * Opens a single-file chooser limited to .xml and .dist files, starting from the first selected
   * row's file when that file exists locally; nothing happens if the user cancels.
   */
  private fun addCustomRule() {
    val descriptor: FileChooserDescriptor =
      FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor()
    val descriptor2: FileChooserDescriptor =
      descriptor.withExtensionFilter(
        IdeCoreBundle.message("file.chooser.files.label", "XML|DIST"),
        "xml", "dist"
      )
    val file: VirtualFile? = FileChooser.chooseFile(
      descriptor2, myContentPane, null,
      this.preselectedFile
    )
    if (file != null) {
      val path: String = file.getPath()
      addRuleDescriptor(path, file)
    }
  }

  private fun addRuleDescriptor(originalPath: String, file: VirtualFile) {
    // A file that cannot be read as a ruleset yields null and is silently skipped; otherwise the
    // new last row is selected.
    val ruleset: RulesetDescriptor? = MessDetectorRulesetAnalyzer.readRulesetFile(originalPath, file)
    if (ruleset != null) {
      val i: Int = myRulesetTableModelModel.addDescriptor(ruleset)
      myCustomRulesetTable.getSelectionModel().setSelectionInterval(i, i)
    }
  }

  /**
   * Uses only the first selected row, and only when its descriptor is valid locally and its parsed
   * path exists on disk; the lookup passes true so the VFS may refresh to find a file created
   * outside the IDE.
   */
  private val preselectedFile: VirtualFile?
    get() {
      val rows: IntArray = myCustomRulesetTable.getSelectedRows()
      if (rows.size > 0) {
        val rulesetDescriptor: RulesetDescriptor? = myRulesetTableModelModel.getDescriptorAt(rows[0])
        if (rulesetDescriptor != null && rulesetDescriptor.isValid(false)) {
          val path = PhpPathUtils.tryParsePath(rulesetDescriptor.path)
          if (path != null && Files.exists(path)) {
            return VfsUtil.findFile(path, true)
          }
        }
      }
      return null
    }

  private fun removeCustomRule() {
    val rows: IntArray = myCustomRulesetTable.getSelectedRows()
    if (rows.size <= 0) {
      return
    }
    // Only reached with a non-empty selection, which the model resolves to descriptors before
    // removing any.
    myRulesetTableModelModel.removeDescriptors(rows)
  }

  /**
   * Compares the lists as hash sets, so both order and repeated elements are ignored, and element
   * equals()/hashCode() decide equality.
   */
  private fun <T> listEqualsIgnoreOrder(list1: List<T>, list2: List<T>): Boolean {
    return HashSet<T>(list1) == HashSet<T>(list2)
  }

  /**
   * Two read-only String columns, name and file path, over a list that the model shares with the
   * outer panel and mutates directly.
   */
  private inner class CustomRulesetTableModel(private val myRulesetDescriptors: MutableList<RulesetDescriptor>) :
    AbstractTableModel() {
    override fun getRowCount(): Int {
      return myRulesetDescriptors.size
    }

    override fun getColumnCount(): Int {
      return 2
    }

    override fun getColumnName(columnIndex: Int): String? {
      when (columnIndex) {
        0 -> return message("name")
        1 -> return message("file")
        else -> return null
      }
    }

    override fun getColumnClass(columnIndex: Int): Class<*> {
      return String::class.java
    }

    override fun getValueAt(rowIndex: Int, columnIndex: Int): Any? {
      when (columnIndex) {
        0 -> return myRulesetDescriptors.get(rowIndex).getName()
        1 -> {
          val descriptor: RulesetDescriptor = myRulesetDescriptors.get(rowIndex)
          // The interpreter is looked up again for every cell, so the File column follows changes
          // to the interpreter combo box whenever the table repaints.
          val interpreter =
            this@MessDetectorOptionsPanel.getSelectedInterpreter(
              myProject,
              myComboBox
            )
          // For a remote interpreter the descriptor is validated as remote; any descriptor that
          // fails the check shows a placeholder instead of its path.
          return if (descriptor.isValid(interpreter != null && interpreter.isRemote)) descriptor.path else "<does not exist>"
        }

        else -> return null
      }
    }

    fun addDescriptor(rulesetDescriptor: RulesetDescriptor): Int {
      myRulesetDescriptors.add(rulesetDescriptor)
      fireTableDataChanged()
      // The new descriptor is appended, so its row index is the last one, which addRuleDescriptor
      // selects.
      return myRulesetDescriptors.size - 1
    }

    fun removeDescriptors(rowIndices: IntArray) {
      // Descriptors are collected before any removal so that earlier removals cannot shift the
      // indexes of later ones; removal then goes by descriptor equality.
      val toRemove: ArrayList<RulesetDescriptor> = ArrayList<RulesetDescriptor>()
      for (rowIndex in rowIndices) {
        toRemove.add(myRulesetDescriptors.get(rowIndex))
      }
      myRulesetDescriptors.removeAll(toRemove)
      fireTableDataChanged()
    }

    /**
     * Returns null instead of throwing for any index outside 0 until the row count, such as -1 for
     * an empty selection.
     */
    fun getDescriptorAt(rowIndex: Int): RulesetDescriptor? {
      return if (rowIndex >= 0 && rowIndex < myRulesetDescriptors.size) myRulesetDescriptors.get(
        rowIndex
      ) else null
    }
  }
}
