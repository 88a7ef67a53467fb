/*
 * Builds the PHP_CodeSniffer settings form and moves values between its Swing widgets and the
 * project's PhpCSOptionsConfiguration. The constructor fills the widgets from the stored options
 * and wires their listeners. reset copies stored values back in, isModified compares them field by
 * field, and apply writes them out. The coding standard combo starts with only the stored
 * standard. init, which updateStandards queues on the UI thread, asks the tool for its installed
 * standards, appends "Custom" and rebuilds the combo. Choosing "Custom" reveals the ruleset path
 * field, and validatePath checks that this file exists when the interpreter is local.
 */
package com.jetbrains.php.tools.quality.phpcs

import com.intellij.execution.ExecutionException
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ArrayUtil
import com.intellij.util.ArrayUtilRt
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.interpreters.PhpInterpreter
import com.jetbrains.php.config.interpreters.PhpTextFieldWithSdkBasedBrowse
import com.jetbrains.php.run.remote.PhpInvalidSdkTypeException
import com.jetbrains.php.tools.quality.QualityToolConfigurationComboBox
import com.jetbrains.php.tools.quality.QualityToolProcessCreator
import com.jetbrains.php.tools.quality.QualityToolValidationException
import com.jetbrains.php.tools.quality.QualityToolsOptionsPanel
import com.jetbrains.php.tools.quality.ui.QualityToolRateLimitPanel
import com.jetbrains.php.tools.quality.ui.QualityToolRateLimitUI
import com.jetbrains.php.ui.PhpUiUtil
import java.awt.event.ItemEvent
import java.util.TreeSet
import javax.swing.DefaultComboBoxModel
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingConstants
import org.jetbrains.annotations.ApiStatus

/**
 * The interpreter combo lets the browse buttons and path validation follow the chosen interpreter.
 * validate is re-run whenever the standard selection or the custom ruleset text changes.
 */
@ApiStatus.Internal
class PhpCSOptionsPanel(
  project: Project,
  private val myComboBox: QualityToolConfigurationComboBox<*>,
  validate: Runnable,
) : QualityToolsOptionsPanel(project, validate, PhpCSQualityToolType) {

  /**
   * The form shows "show warnings", but the option is stored as isIgnoreWarnings, so every method
   * that loads, compares or saves it negates the value.
   */
  private val myShowWarningsBox: JCheckBox = JCheckBox(PhpBundle.message("quality.tool.checkbox.show.warning.as")).apply { horizontalAlignment = SwingConstants.LEFT }
  private val myStandardCombo = ComboBox<String>().apply { isEnabled = true }
  private val myShowSniffNamesBox = JCheckBox(PhpBundle.message("quality.tool.checkbox.show.sniff.name"))
  private val myUseInstalledPaths = JCheckBox(PhpBundle.message("quality.tool.checkbox.installed.standard.paths"))
  /**
   * Starts disabled; it becomes editable only while the installed-paths checkbox is ticked.
   */
  private val myInstalledPathsTextField = PhpTextFieldWithSdkBasedBrowse().apply {
    isEnabled = false
  }
  private val myExtensionsTextField = JBTextField()
  private val myCustomRulesetTextField = TextFieldWithBrowseButton()
  private val myHighlightSeverityCombobox = ComboBox<HighlightSeverity>()
  private val myRateLimitPanel = QualityToolRateLimitPanel()
  /**
   * PARENT_GRID rows share column widths, so the checkboxes and fields in different rows line up.
   */
  private val myOptionsPanel: JPanel = panel {
    row(PhpBundle.message("quality.tool.label.check.files.with.extensions")) {
      cell(myExtensionsTextField).align(AlignX.FILL).resizableColumn()
    }.layout(RowLayout.PARENT_GRID)
    row {
      cell(myShowWarningsBox)
      cell(myHighlightSeverityCombobox).align(AlignX.FILL)
    }.layout(RowLayout.PARENT_GRID)
    row {
      cell(myShowSniffNamesBox)
    }
    row {
      cell(myUseInstalledPaths)
      cell(myInstalledPathsTextField).align(AlignX.FILL).resizableColumn()
    }.layout(RowLayout.PARENT_GRID)
    row(PhpBundle.message("quality.tool.label.coding.standard")) {
      cell(myStandardCombo)
      cell(myCustomRulesetTextField).align(AlignX.FILL).resizableColumn()
    }.layout(RowLayout.PARENT_GRID)
    row {
      cell(myRateLimitPanel).align(AlignX.FILL)
    }
  }

  init {
    val configuration = PhpCSOptionsConfiguration.getInstance(project)
    myRateLimitPanel.configure(QualityToolRateLimitUI.DEFAULT_UI)
    myRateLimitPanel.reset(configuration.getRateLimitSettings())
    myShowWarningsBox.setSelected(!configuration.isIgnoreWarnings())
    // The stored flag is applied to this field further down, and that call decides its final
    // state.
    myInstalledPathsTextField.setEnabled(myUseInstalledPaths.isEnabled)
    myUseInstalledPaths.addActionListener {
      myInstalledPathsTextField.setEnabled(myUseInstalledPaths.isSelected)
    }
    // Reacting only to SELECTED skips the DESELECTED event for the old item. For example, picking
    // "Custom" shows the ruleset field and picking any other standard hides it.
    myStandardCombo.addItemListener { e ->
        if (e.stateChange == ItemEvent.SELECTED) {
          myCustomRulesetTextField.isVisible = e.item == "Custom"
        }
      }

    for (severity in HighlightSeverity.DEFAULT_SEVERITIES) {
      myHighlightSeverityCombobox.addItem(severity)
    }
    // If the stored level matches no default severity name, firstOrNull yields null and nothing is
    // selected.
    myHighlightSeverityCombobox.selectedItem = HighlightSeverity.DEFAULT_SEVERITIES.firstOrNull { it.myName == configuration.getHighlightLevel() }

    myHighlightSeverityCombobox.setRenderer(PhpCSSeverityCellRenderer())
    // The item listener fires only on later changes, so the starting visibility is set here. The
    // combo is still empty at this point, so the field starts hidden.
    myCustomRulesetTextField.isVisible = myStandardCombo.selectedItem == "Custom"
    bindBrowseButtonVisibility(project, myCustomRulesetTextField, myComboBox)
    // The browse action is rebuilt on each click, starting from the stored custom ruleset. An
    // invalid SDK type is only logged, and no dialog opens.
    myCustomRulesetTextField.addActionListener { e ->
      try {
        val action = createBrowserAction(project, myCustomRulesetTextField.getParent(), myCustomRulesetTextField, myComboBox, configuration.getCustomRuleset())
        action.actionPerformed(e)
      }
      catch (ex: PhpInvalidSdkTypeException) {
        LOG.warn(ex.message)
      }
    }

    myUseInstalledPaths.setSelected(configuration.isUseInstalledPaths)
    myUseInstalledPaths.addActionListener {
      myInstalledPathsTextField.setEnabled(myUseInstalledPaths.isSelected)
    }

    myInstalledPathsTextField.text = configuration.getInstalledPaths()
    myInstalledPathsTextField.setEnabled(configuration.isUseInstalledPaths)
    bindSdkBasedBrowse(project, myInstalledPathsTextField, myComboBox, PhpBundle.message("quality.tool.phpcs.installed.paths"), false, true)
    myShowSniffNamesBox.setSelected(configuration.isShowSniffs)
    myExtensionsTextField.text = configuration.getExtensions()
    // Until init fetches the real list, the model holds just the stored standard, so the saved
    // choice is still shown and selectable.
    myStandardCombo.setModel(DefaultComboBoxModel(arrayOf<String>(PhpCSOptionsConfiguration.getInstance(myProject).getCodingStandard())))
    // A JComboBox item listener receives both DESELECTED and SELECTED, so validate runs twice for
    // each change of standard.
    myStandardCombo.addItemListener { validate.run() }
    // Each edit to the ruleset path re-runs validation, so the error from validatePath follows the
    // typing.
    myCustomRulesetTextField.getTextField().document.addDocumentListener(PhpCSValidateDocumentAdapter(validate))
  }

  /**
   * Runs the tool to list its installed standards and rebuilds the standard combo. It touches
   * Swing widgets and shows balloons, so it belongs on the UI thread, where updateStandards
   * schedules it.
   */
  fun init() {
    val projectConfiguration = PhpCSProjectConfiguration.getInstance(myProject)
    val optionsConfiguration = PhpCSOptionsConfiguration.getInstance(myProject)
    try {
      // Null means no tool configuration is selected; the else branch then offers only the stored
      // standard.
      val configuration: PhpCSConfiguration? = projectConfiguration.findSelectedConfiguration(myProject, false)
      if (configuration != null) {
        val codingStandard = optionsConfiguration.getCodingStandard()
        // If the stored standard is among the standards cached on the configuration, the cached
        // list is shown first, so the selection survives while the tool runs.
        if (standardsMatch(codingStandard, configuration.getStandards())) {
          myStandardCombo.setModel(DefaultComboBoxModel(configuration.getStandards()))
          if (!StringUtil.isEmpty(optionsConfiguration.getCodingStandard())) {
            myStandardCombo.setSelectedItem(optionsConfiguration.getCodingStandard())
          }
        }
        // Whether installed paths are passed depends on the saved option, not on the checkbox's
        // current, possibly unapplied, state.
        var installedStandards = getInstalledStandards(
          myProject,
          configuration,
          optionsPanel,
          if (optionsConfiguration.isUseInstalledPaths) optionsConfiguration.getInstalledPaths()
          else null,
        )
        // An empty result means the tool failed or printed no matching line. The current model is
        // kept, except in unit test mode, where it is reset to the stored standard.
        if (installedStandards.isEmpty()) {
          PhpUiUtil.showBalloon(PhpBundle.message("quality.tool.phpcs.can.not.retrieve.standards"), MessageType.ERROR, myStandardCombo)
          if (ApplicationManager.getApplication().isUnitTestMode) {
            myStandardCombo.setModel(DefaultComboBoxModel(arrayOf<String?>(optionsConfiguration.getCodingStandard())))
          }
          return
        }
        // "Custom" always comes last. The list is cached on the configuration so the next call can
        // show it before the tool answers.
        installedStandards = ArrayUtil.append(installedStandards, "Custom")
        configuration.standards = installedStandards
        // The previous selection is kept if it is still offered; otherwise the first entry is
        // chosen. Index 0 always exists, since "Custom" was just appended. With the list [PEAR,
        // PSR12, Custom], a previous "PSR12" stays selected, while a previous "Foo" becomes
        // "PEAR".
        val currentStandard = myStandardCombo.getSelectedItem() as String?
        myStandardCombo.setModel(DefaultComboBoxModel(installedStandards))
        myStandardCombo.setSelectedItem(if (standardsMatch(currentStandard, installedStandards)) currentStandard else installedStandards[0])
        updated = true
        PhpUiUtil.showBalloon(PhpBundle.message("quality.tool.coding.stardards.has.been.updated"), MessageType.INFO, myStandardCombo)
      }
      else {
        myStandardCombo.setModel(DefaultComboBoxModel(arrayOf<String?>(optionsConfiguration.getCodingStandard())))
      }
    }
    catch (e: QualityToolValidationException) {
      // A null exception message gives an empty balloon, and the combo falls back to the stored
      // standard alone.
      PhpUiUtil.showBalloon(e.message ?: "", MessageType.ERROR, myStandardCombo)
      myStandardCombo.setModel(DefaultComboBoxModel(arrayOf<String?>(optionsConfiguration.getCodingStandard())))
    }
  }

  /**
   * A null current value never matches, so callers treat it as "not offered".
   */
  private fun standardsMatch(current: String?, collected: Array<String>): Boolean {
    return collected.contains(current)
  }

  override fun getOptionsPanel(): JPanel {
    return myOptionsPanel
  }

  /**
   * Reloads every widget from stored options, mirroring the constructor, including the inverted
   * warnings flag.
   */
  override fun reset() {
    val configuration = PhpCSOptionsConfiguration.getInstance(myProject)
    myRateLimitPanel.reset(configuration.getRateLimitSettings())
    myExtensionsTextField.text = configuration.getExtensions()
    myShowSniffNamesBox.isSelected = configuration.isShowSniffs
    myShowWarningsBox.isSelected = !configuration.isIgnoreWarnings
    myUseInstalledPaths.isSelected = configuration.isUseInstalledPaths
    myInstalledPathsTextField.text = configuration.getInstalledPaths()
    myHighlightSeverityCombobox.selectedItem = HighlightSeverity.DEFAULT_SEVERITIES.firstOrNull { it.myName == configuration.getHighlightLevel() }
    // A non-editable Swing combo ignores a value that is not in its list, so the selection changes
    // only if the stored standard is currently offered.
    myStandardCombo.selectedItem = configuration.getCodingStandard()
    myCustomRulesetTextField.text = configuration.getCustomRuleset()
  }

  /**
   * Returns true at the first field that differs from the stored options, checking the cheap flags
   * and text fields before the combos.
   */
  override fun isModified(): Boolean {
    val configuration = PhpCSOptionsConfiguration.getInstance(myProject)
    if (myRateLimitPanel.isModified(configuration.rateLimitSettings)) {
      return true
    }
    if (!StringUtil.equals(configuration.getExtensions(), myExtensionsTextField.text)) {
      return true
    }
    if (myShowSniffNamesBox.isSelected != configuration.isShowSniffs) {
      return true
    }
    // Equal values mean a change here, because the checkbox is the inverse of the ignore flag.
    if (myShowWarningsBox.isSelected == configuration.isIgnoreWarnings) {
      return true
    }
    if (myUseInstalledPaths.isSelected != configuration.isUseInstalledPaths) {
      return true
    }
    if (!StringUtil.equals(myInstalledPathsTextField.text, configuration.getInstalledPaths())) {
      return true
    }
    if (!StringUtil.equals((myStandardCombo.selectedItem as String?), configuration.getCodingStandard())) {
      return true
    }
    // An empty severity selection never counts as a modification.
    val severity = myHighlightSeverityCombobox.selectedItem as HighlightSeverity?
    if (severity != null && severity.myName != configuration.getHighlightLevel()) {
      return true
    }
    if (!StringUtil.equals(myCustomRulesetTextField.text, configuration.getCustomRuleset())) {
      return true
    }
    return false
  }

  /**
   * Writes each widget back to the stored options, negating the warnings checkbox into
   * isIgnoreWarnings.
   */
  override fun apply() {
    val configuration = PhpCSOptionsConfiguration.getInstance(myProject)
    myRateLimitPanel.applyTo(configuration.rateLimitSettings)
    configuration.extensions = myExtensionsTextField.text
    configuration.isShowSniffs = myShowSniffNamesBox.isSelected
    configuration.isIgnoreWarnings = !myShowWarningsBox.isSelected
    configuration.isUseInstalledPaths = myUseInstalledPaths.isSelected
    configuration.installedPaths = myInstalledPathsTextField.text
    // Expects a severity to be selected; the cast to a non-null type throws on an empty selection.
    configuration.highlightLevel = (myHighlightSeverityCombobox.selectedItem as HighlightSeverity).myName
    configuration.codingStandard = myStandardCombo.selectedItem as String?
    configuration.customRuleset = myCustomRulesetTextField.text
  }

  /**
   * Returns an error message, or null when the settings are acceptable. Only the "Custom" standard
   * is checked, and remote interpreters are exempt.
   */
  override fun validatePath(): String? {
    if (myStandardCombo.selectedItem == "Custom") {
      val interpreter: PhpInterpreter? = getSelectedInterpreter(myProject, myComboBox)
      if (interpreter != null && interpreter.isRemote) {
        // we cannot validate remote file existence
        return null
      }
      if (myStandardCombo.selectedItem == "Custom") {
        // The typed path is turned into a file URL and must resolve to a file in the virtual file
        // system. A malformed path gives a null URL and reports the same error.
        val url = VfsUtilCore.convertToURL(VfsUtilCore.pathToUrl(myCustomRulesetTextField.text))
        if (url == null || VfsUtil.findFileByURL(url) == null) {
          return PhpBundle.message("config.file.doesnt.exist")
        }
      }
    }
    return null
  }

  /**
   * Queued rather than called directly, so the tool query and combo rebuild run later on the UI
   * thread.
   */
  override fun updateStandards() {
    ApplicationManager.getApplication().invokeLater(
      Runnable { this.init() }
    )
  }

  companion object {
    private val LOG = Logger.getInstance(PhpCSOptionsPanel::class.java)

    /**
     * Runs the tool with -i, setting installed_paths at runtime when given, and reads the
     * standards it lists. It returns them sorted and without duplicates, or an empty array on
     * failure. For example, the line "The installed coding standards are PEAR, PSR1 and Zend"
     * loses its prefix and splits into "", PEAR, PSR1, and, Zend. The empty chunk and "and" are
     * dropped, leaving PEAR, PSR1, Zend.
     */
    @JvmStatic
    fun getInstalledStandards(project: Project?, config: PhpCSConfiguration, component: JComponent?, installedPaths: String?): Array<String> {
      val standardsPrefix = "The installed coding standards are"
      val title = PhpBundle.message("getting.installed.standards")
      try {
        val params: Array<String> = if (installedPaths == null) arrayOf<String>("-i")
        else arrayOf<String>("--runtime-set", "installed_paths", installedPaths, "-i")
        // A null project falls back to the default project so the tool can still run.
        val output = QualityToolProcessCreator.getToolOutput(project ?: ProjectManager.getInstance().defaultProject, config.getInterpreterId(), config.getToolPath(),
                                                             config.getTimeout(), title, component, *params)
        val standards = TreeSet<String>()
        for (rawLine in output.getStdoutLines()) {
          if (rawLine.contains(standardsPrefix)) {
            val line = rawLine.replace(standardsPrefix, "")
            for (resultChunk in line.split(",?\\s+".toRegex()).dropLastWhile { it.isEmpty() }) {
              val standardStr = resultChunk.trim { it <= ' ' }

              if (!standardStr.isEmpty() && standardStr != "and") {
                standards.add(resultChunk.trim { it <= ' ' })
              }
            }
          }
          // The loop stops after the first stdout line, whether or not that line held the prefix.
          break
        }
        return ArrayUtilRt.toStringArray(standards)
      }
      catch (e: ExecutionException) {
        // A failed run is only logged; the empty array returned makes init report that standards
        // could not be retrieved.
        LOG.warn("Failed getting installed standards for " + config.getToolPath(), e)
      }
      return ArrayUtilRt.EMPTY_STRING_ARRAY
    }
  }
}
