/*
 * Builds the dialog for extracting a PHP code fragment into a new method or function, and serves
 * as the PhpExtractMethodSettings that the code generator and duplicate finder read. A companion
 * factory runs the constructor, then initDialog, then init(). The constructor lays out the widgets
 * and picks the defaults and name suggestions. initDialog fills the one-column parameter table and
 * wires listeners so that each option change regenerates the signature preview. The table model
 * hides return-only parameters while output goes through the return value and puts them back in
 * their original rows when output goes through reference parameters. On OK, doAction validates and
 * commits the parameter text, and show() then logs the chosen options.
 */
package com.jetbrains.php.refactoring.extractMethod

import com.intellij.internal.statistic.eventLog.events.EventPair
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComponentValidator
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.NlsContexts.Label
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.refactoring.RefactoringBundle
import com.intellij.refactoring.ui.MethodSignatureComponent
import com.intellij.refactoring.ui.NameSuggestionsField
import com.intellij.refactoring.ui.RefactoringDialog
import com.intellij.refactoring.util.CommonRefactoringUtil
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.JBColor
import com.intellij.ui.TableUtil
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.table.JBTable
import com.intellij.util.ArrayUtil
import com.intellij.util.ObjectUtils
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.ListTableModel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.codeInsight.PhpScopeHolder
import com.jetbrains.php.config.PhpLanguageFeature
import com.jetbrains.php.config.PhpLanguageLevel
import com.jetbrains.php.lang.PhpFileType
import com.jetbrains.php.lang.inspections.quickfix.PhpAddMethodDeclarationQuickFix
import com.jetbrains.php.lang.psi.elements.Function
import com.jetbrains.php.lang.psi.elements.Parameter
import com.jetbrains.php.lang.psi.elements.PhpModifier.Access
import com.jetbrains.php.lang.psi.elements.PhpPsiElement
import com.jetbrains.php.lang.psi.elements.PhpTypedElement
import com.jetbrains.php.lang.psi.elements.impl.PhpNamedElementImpl
import com.jetbrains.php.lang.psi.resolve.types.PhpType
import com.jetbrains.php.refactoring.PhpFunctionCodeGenerator
import com.jetbrains.php.refactoring.PhpNameUtil
import com.jetbrains.php.refactoring.PhpRefactoringSettings
import com.jetbrains.php.refactoring.ui.PhpCodeComponentsFactory
import com.jetbrains.php.refactoring.validation.PhpNameConflictDetector
import com.jetbrains.php.refactoring.validation.PhpParameterValidator

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.Font
import java.awt.event.ActionListener
import java.util.function.Consumer
import java.util.function.Supplier

import javax.swing.Action
import javax.swing.BoxLayout
import javax.swing.DefaultCellEditor
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JTable
import javax.swing.JTextArea
import javax.swing.JTextField
import javax.swing.ListSelectionModel
import javax.swing.event.DocumentEvent
import javax.swing.table.DefaultTableCellRenderer

import kotlin.math.max

/**
 * The constructor is private, so callers go through createExtractFunctionDialog or
 * createExtractMethodDialog. Both call initDialog before init(); without that step the table stays
 * empty and no listeners or signature preview exist. A null visibility marks the function variant
 * and hides the visibility and static controls.
 */
class PhpExtractMethodDialog private constructor(
  project: Project,
  private val myOutputVariables: Set<PhpPsiElement>,
  private val myInputVariables: Set<PhpPsiElement>,
  private val myFragment: PhpExtractMethodCodeFragment,
  private val myNameConflictDetector: PhpNameConflictDetector,
  isReplaceBreakContinueWithReturnAllowed: Boolean,
  isDeclareStaticEnabled: Boolean,
  isDeclareStatic: Boolean,
  visibility: Access?,
  nameBorderTitle: @Label String,
  dimensionServiceKeyPrefix: String,
  private val myContext: PhpExtractMethodDialogOptionsLogger.Context,
) : RefactoringDialog(project, false), PhpExtractMethodSettings {

  /**
   * Stays null for the function variant; collectStatistics uses that null to tell function from
   * method and compares it with the final choice to report VISIBILITY_CHANGED.
   */
  private var myDefaultVisibility: Access? = null
  private val myDeclareStaticCheckBox = JCheckBox(PhpBundle.message("PhpExtractMethodDialog.declare.static"))
  private val myGeneratePhpDoc = JCheckBox(PhpBundle.message("PhpExtractMethodDialog.generate.php.doc"))
  /**
   * Shown only when the parameter folder reports foldable parameters; toggling it rebuilds the
   * whole parameter list in initDialog.
   */
  private val myFoldParametersCheckBox: JBCheckBox =
    JBCheckBox(RefactoringBundle.message("declare.folded.parameters")).apply {
      this.isSelected = true
    }
  private val myPublicRadioButton = JRadioButton(PhpBundle.message("PhpExtractMethodDialog.public"))
  private val myProtectedRadioButton = JRadioButton(PhpBundle.message("PhpExtractMethodDialog.protected"))
  private val myPrivateRadioButton = JRadioButton(PhpBundle.message("PhpExtractMethodDialog.private"))
  private val myReplaceBreakContinueWithReturnCheckBox =
    JCheckBox(PhpBundle.message("PhpExtractMethodDialog.replace.tail.break.continue.with.return"))
  private val myOutputByParametersRadioButton = JRadioButton(PhpBundle.message("PhpExtractMethodDialog.return.output.through.ref.parameters"))
  private val myOutputByReturnRadioButton = JRadioButton(PhpBundle.message("PhpExtractMethodDialog.return.output.through.return"))
  /**
   * Starts hidden with no text; initDuplicatesCountLabel makes it visible and sets its label only
   * when the background search finds at least one duplicate.
   */
  private val myDuplicatesCheckBox: JBCheckBox = JBCheckBox().apply {
    this.isSelected = true
  }
  /**
   * Read-only list of the output variable names, filled once in the constructor.
   */
  private val myOutputVariablesArea: JTextArea = JTextArea().apply {
    this.columns = 10
    isEditable = false
    rows = 1
    text = ""
    wrapStyleWord = true
  }
  /**
   * The model owns which parameter rows are visible; myParametersTable is always built on this
   * same instance.
   */
  private val myParametersTableModel = ParametersTableModel()
  private val myParametersTable: JBTable = PhpExtractMethodParamsTable(myParametersTableModel).apply {
    this.rowHeight = 20
    this.showVerticalLines = true
    this.toolTipText = PhpBundle.message("refactoring.extract.method.tooltip")
  }
  private val myNameTextFieldPanel = JPanel(BorderLayout())
  private val myDuplicatesPanel = JPanel(BorderLayout()).apply { add(myDuplicatesCheckBox, BorderLayout.CENTER) }
  private val mySignaturePreviewPanel = JPanel(BorderLayout()).apply {
    border = IdeBorderFactory.createTitledBorder(PhpBundle.message("PhpExtractMethodDialog.signature.preview"))
  }

  private val myNamePanel = panel {
    row {
      label(PhpBundle.message("PhpExtractMethodDialog.name"))
    }
    row {
      cell(myNameTextFieldPanel).align(AlignX.FILL)
    }
    row {
      cell(myDeclareStaticCheckBox)
      cell(myGeneratePhpDoc)
      cell(myFoldParametersCheckBox)
    }
  }

  private val myVisibilityPanel = panel {
    row {
      label(PhpBundle.message("PhpExtractMethodDialog.visibility"))
    }
    buttonsGroup {
      row {
        cell(myPublicRadioButton)
      }
      row {
        cell(myProtectedRadioButton)
      }
      row {
        cell(myPrivateRadioButton)
      }
    }
  }

  private val myTopPanel = panel {
    row {
      cell(myNamePanel)
        .align(Align.FILL)
        .resizableColumn()
      cell(myVisibilityPanel)
        .align(AlignY.TOP)
    }
  }

  private val myTransformationOptionsPanel = panel {
    row {
      cell(myReplaceBreakContinueWithReturnCheckBox)
    }
  }.apply {
    border = IdeBorderFactory.createTitledBorder(PhpBundle.message("PhpExtractMethodDialog.transformation.options"))
  }

  private val myOutputVariablesPanel = panel {
    row {
      cell(JBScrollPane(myOutputVariablesArea))
        .align(Align.FILL)
    }
    row {
      label(PhpBundle.message("PhpExtractMethodDialog.return.output.through"))
    }
    buttonsGroup {
      row {
        cell(myOutputByReturnRadioButton)
      }
      row {
        cell(myOutputByParametersRadioButton)
      }
    }
  }.apply {
    border = IdeBorderFactory.createTitledBorder(PhpBundle.message("PhpExtractMethodDialog.output.variables"))
  }

  /**
   * Window size and position are stored under this key, separately for each variant and for with
   * or without output variables.
   */
  private val myDimensionServiceKey: String
  /**
   * Kept so collectStatistics can report RENAMED when the final name is not one of these
   * suggestions.
   */
  private val myNameSuggestions: Array<String>
  private val myNameSuggestionField: NameSuggestionsField
  /**
   * Full parameter list from the last getParameterItems call, before the by-return filtering, so
   * it can be larger than what the table shows. It is replaced whenever folding is toggled.
   */
  private var myParameters: List<PhpExtractMethodParameterInfo> = emptyList()
  /**
   * Null until initSignaturePanel runs; updateSignaturePreview checks for this null.
   */
  private var mySignatureComponent: MethodSignatureComponent? = null

  private val myParameterFolder: PhpParametersFolder

  init {
    myGeneratePhpDoc.isSelected = false
    val isOutputValuesExists = myOutputVariables.size > 0
    // For example, prefix "method" with any output variable gives the base key followed by
    // "method1", and with none "method0".
    myDimensionServiceKey = DIMENSION_SERVICE_KEY_BASE + dimensionServiceKeyPrefix + if (isOutputValuesExists) "1" else "0"

    // Joins the names with a leading '$' each, for example $a and $b become "$a, $b"; an empty set
    // leaves the text empty.
    val outputVariablesBuilder = StringBuilder()
    val iterator: Iterator<PhpPsiElement> = myOutputVariables.iterator()
    while (iterator.hasNext()) {
      outputVariablesBuilder.append('$').append(iterator.next().getName())
      if (iterator.hasNext()) {
        outputVariablesBuilder.append(", ")
      }
    }

    myOutputVariablesArea.text = outputVariablesBuilder.toString()

    // Return-by-value is the starting mode, which matches ParametersTableModel.init filtering with
    // setReturnByRefMode(false).
    myOutputByReturnRadioButton.isSelected = true
    myOutputVariablesPanel.setVisible(isOutputValuesExists)
    myTransformationOptionsPanel.setVisible(isReplaceBreakContinueWithReturnAllowed)
    val isExtractMethod = visibility != null
    myDeclareStaticCheckBox.setVisible(isExtractMethod)
    myDeclareStaticCheckBox.setEnabled(isDeclareStaticEnabled)
    myDeclareStaticCheckBox.setSelected(isDeclareStatic)

    val settings = PhpRefactoringSettings.getInstance()
    myGeneratePhpDoc.setSelected(settings.EXTRACT_METHOD_GENERATE_PHPDOC)

    myDefaultVisibility = null
    // For a PUBLIC scope the saved default visibility from the settings decides the radio button.
    // PROTECTED and PRIVATE scopes force that button and become the remembered default.
    if (isExtractMethod) {
      when (visibility) {
        Access.PUBLIC -> {
          val defaultVisibility = settings.EXTRACT_METHOD_DEFAULT_VISIBILITY
          myDefaultVisibility = defaultVisibility
          when (defaultVisibility) {
            Access.PUBLIC -> {
              myPublicRadioButton.setSelected(true)
            }

            Access.PROTECTED -> {
              myProtectedRadioButton.setSelected(true)
            }

            Access.PRIVATE -> {
              myPrivateRadioButton.setSelected(true)
            }
          }
        }

        Access.PROTECTED -> {
          myDefaultVisibility = Access.PROTECTED
          myProtectedRadioButton.setSelected(true)
        }

        Access.PRIVATE -> {
          myDefaultVisibility = Access.PRIVATE
          myPrivateRadioButton.setSelected(true)
        }

        else -> {}
      }
    }
    else {
      // The function variant has no visibility, so no radio button is selected and getVisibility
      // returns null.
      myVisibilityPanel.setVisible(false)
    }

    myNamePanel.setBorder(IdeBorderFactory.createTitledBorder(nameBorderTitle))
    installValidationOnParametersTable(project)
    // Starts the background duplicate count now, while the dialog is still being built.
    initDuplicatesCountLabel(project, isExtractMethod)

    // Suggestions are made unique against the conflict detector before they reach the field, so
    // the first one offered does not clash with an existing name.
    myNameSuggestions = ArrayUtil.toStringArray(uniqueNameSuggestions(myProject, myFragment, this.myOutputVariables, myNameConflictDetector))
    myNameSuggestionField = NameSuggestionsField(myNameSuggestions, project, PhpFileType.INSTANCE)
    myNameTextFieldPanel.add(myNameSuggestionField)
    myParameterFolder = PhpParametersFolder()
  }

  /**
   * Must run after the constructor and before init(). It builds the parameter list, loads it into
   * the model (which drops return-only rows) and registers every listener that keeps the table and
   * preview in sync.
   */
  private fun initDialog(fragment: PhpExtractMethodCodeFragment, inputVariables: Set<PhpPsiElement>,
                         outputVariables: Set<PhpPsiElement>) {
    myParameters = ArrayList(getParameterItems(fragment, inputVariables, outputVariables, myParameterFolder))
    myParametersTableModel.init(myParameters)
    myParametersTable.setModel(myParametersTableModel)
    configureTableSelectionModel()
    myNameSuggestionField.addDataChangedListener { this.updateSignaturePreview() }
    val updateActionListener: ActionListener = ActionListener { this.updateSignaturePreview() }
    // On a switch between return and reference output, each enabled parameter gets the new mode
    // first and the model then shows or hides rows. Only then is the preview regenerated, so it
    // sees the updated parameter texts.
    val updateTableModelListener: ActionListener = ActionListener {
      val isPassByReference = this.isPassOutputByReference()
      val infos = getParametersByReturnType(isPassByReference)
      updateParameters(infos, isPassByReference)
      myParametersTableModel.setReturnByRefMode(isPassByReference)
      this.updateSignaturePreview()
    }
    // Both radio buttons get both listeners; the second preview update is redundant but harmless.
    myOutputByParametersRadioButton.addActionListener(updateTableModelListener)
    myOutputByParametersRadioButton.addActionListener(updateActionListener)
    myOutputByReturnRadioButton.addActionListener(updateTableModelListener)
    myOutputByReturnRadioButton.addActionListener(updateActionListener)
    myDeclareStaticCheckBox.addActionListener(updateActionListener)
    myPublicRadioButton.addActionListener(updateActionListener)
    myProtectedRadioButton.addActionListener(updateActionListener)
    myPrivateRadioButton.addActionListener(updateActionListener)
    // Edits in the parameter cells reach the preview through this listener, because
    // ParametersTableModel.setValueAt fires a data-changed event.
    myParametersTable.getModel().addTableModelListener { updateSignaturePreview() }
    myFoldParametersCheckBox.setVisible(myParameterFolder.isParametersFoldable())
    // Folding changes which parameters exist, so the list is rebuilt from the original variables,
    // reloaded into the model and put back into the current output mode.
    myFoldParametersCheckBox.addActionListener {
      myParameterFolder.setFoldingSelected(myFoldParametersCheckBox.isSelected)
      myParameters = ArrayList(getParameterItems(myFragment, inputVariables, outputVariables, myParameterFolder))
      myParametersTableModel.init(myParameters)
      val isPassByReference = isPassOutputByReference()
      updateParameters(getParametersByReturnType(isPassByReference), isPassByReference)
      myParametersTableModel.setReturnByRefMode(isPassByReference)
      updateSignaturePreview()
    }
    initSignaturePanel()
    updateSignaturePreview()
  }

  /**
   * Single-row selection with the first row and first column selected, so the table opens with a
   * current cell.
   */
  private fun configureTableSelectionModel() {
    val model = myParametersTable.getSelectionModel()
    model.setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
    model.setSelectionInterval(0, 0)
    myParametersTable.setSelectionModel(model)
    val columnModel = myParametersTable.getColumnModel()
    val columnSelectionModel = columnModel.getSelectionModel()
    columnSelectionModel.setSelectionInterval(0, 0)
    myParametersTable.setColumnModel(columnModel)
  }

  /**
   * The name, options and visibility area sits above the output-variables panel; the latter is
   * hidden when there are no output variables.
   */
  override fun createNorthPanel(): JComponent {
    val northPanel: JPanel = JPanel(BorderLayout(0, 2))
    northPanel.add(myTopPanel, BorderLayout.NORTH)
    northPanel.add(myOutputVariablesPanel, BorderLayout.SOUTH)
    return northPanel
  }

  /**
   * The parameter table fills the middle. Transformation options, the signature preview and the
   * duplicates checkbox stack vertically below it.
   */
  override fun createCenterPanel(): JComponent {
    val panel: JPanel = JPanel(BorderLayout())
    panel.add(createParametersPanel(), BorderLayout.CENTER)
    val bottom = JPanel()
    bottom.layout = BoxLayout(bottom, BoxLayout.Y_AXIS)
    bottom.add(myTransformationOptionsPanel)
    bottom.add(mySignaturePreviewPanel)
    bottom.add(myDuplicatesPanel)
    panel.add(bottom, BorderLayout.SOUTH)
    panel.setBorder(JBUI.Borders.emptyTop(5))

    return panel
  }

  /**
   * The decorator has add and remove turned off, because the parameter set comes only from the
   * fragment's variables.
   */
  private fun createParametersPanel(): JPanel {
    myParametersTable.setFont(DEFAULT_TABLE_FONT)
    myParametersTable.setShowGrid(false)
    val decorator = ToolbarDecorator.createDecorator(myParametersTable)

    decorator.disableAddAction()

    decorator.disableRemoveAction()

    val panel: JPanel = decorator.createPanel()
    return panel
  }

  /**
   * Fixed height of 130 with width left to the layout; the preview component is created here once,
   * and before this point preview updates do nothing.
   */
  private fun initSignaturePanel() {
    val size = Dimension(-1, 130)
    mySignaturePreviewPanel.setPreferredSize(size)
    mySignaturePreviewPanel.setMinimumSize(size)
    val component = PhpCodeComponentsFactory.createPhpMethodSignaturePreview(myProject)
    mySignatureComponent = component
    mySignaturePreviewPanel.add(component)
  }

  override fun getPreferredFocusedComponent(): JComponent {
    val focusableComponent = myNameSuggestionField.getFocusableComponent()
    return focusableComponent
  }

  override fun getHelpId(): String {
    return HELP_ID
  }

  /**
   * Only the list passed in is updated; parameters left out of it keep their previous mode.
   */
  private fun updateParameters(parameters: List<PhpExtractMethodParameterInfo>, isReturnByRef: Boolean) {
    for (parameter in parameters) {
      parameter.setIsReturnByRefMode(myProject, isReturnByRef)
    }
  }

  /**
   * The generator reads name, parameters, visibility, return type and body back from this dialog
   * through the settings interface.
   */
  private fun updateSignaturePreview() {
    if (mySignatureComponent != null) {
      mySignatureComponent!!.setSignature(PhpFunctionCodeGenerator.PREVIEW.generate(this))
    }
  }

  override fun getDimensionServiceKey(): String {
    return this.myDimensionServiceKey
  }

  override fun postponeValidation(): Boolean {
    return false
  }

  /**
   * Order matters: an invalid identifier is reported first. Name conflicts are checked only when
   * the name field is not focused or holds text, so an empty name being typed is not flagged.
   * Parameter problems come last.
   */
  override fun doValidate(): ValidationInfo? {
    val nameValidation: String? = getNameValidation()
    if (nameValidation != null) {
      return ValidationInfo(nameValidation, myNameSuggestionField.getFocusableComponent())
    }
    if (!myNameSuggestionField.getFocusableComponent().hasFocus() || StringUtil.isNotEmpty(getName())) {
      val nameConflicts = myNameConflictDetector.findConflicts(getName())
      if (nameConflicts != null) {
        return ValidationInfo(nameConflicts, myNameSuggestionField.getFocusableComponent())
      }
    }

    return PhpParameterValidator.validate(myProject, myParametersTableModel.getItems())
  }

  override fun getOKAction(): Action {
    val refactorAction = getRefactorAction()
    return refactorAction
  }

  /**
   * Returns the first error message or null. Unlike doValidate it skips name conflicts, and it
   * commits the parameter texts against the namespace of the fragment's first statement.
   */
  private fun validateAndCommitData(): String? {
    val nameValidation: String? = getNameValidation()
    if (nameValidation != null) {
      return nameValidation
    }

    val info = PhpParameterValidator.validateAndCommit(
      myProject,
      myParametersTableModel.getItems(),
      PhpNamedElementImpl.getNamespace(myFragment.getStartStatement())
    )
    return if (info != null) info.message else null
  }

  private fun getNameValidation(): String? {
    val newName = getName()
    if (!PhpNameUtil.isValidFunctionName(newName)) {
      return PhpBundle.message("validation.invalid.identifier", newName)
    }

    return null
  }

  /**
   * Stopping the cell edit first pushes any half-typed parameter into the model before validation.
   * The PhpDoc choice is saved even when validation fails. The visibility default is saved only on
   * success, and only when one is selected, which excludes the function variant.
   */
  override fun doAction() {
    TableUtil.stopEditing(myParametersTable)
    val settings = PhpRefactoringSettings.getInstance()
    settings.EXTRACT_METHOD_GENERATE_PHPDOC = myGeneratePhpDoc.isSelected
    val message = validateAndCommitData()

    if (StringUtil.isNotEmpty(message)) {
      CommonRefactoringUtil.showErrorMessage(getTitle(), message, getHelpId(), myProject)
    }
    else {
      val visibility = getVisibility()
      if (visibility != null) {
        settings.EXTRACT_METHOD_DEFAULT_VISIBILITY = visibility
      }
      close(OK_EXIT_CODE)
    }
  }

  override fun hasPreviewButton(): Boolean {
    return false
  }

  /**
   * Surrounding whitespace is dropped, so " foo " is validated and used as "foo".
   */
  override fun getName(): String {
    return myNameSuggestionField.getEnteredName().trim()
  }

  /**
   * Returns the live item list of the model, which holds only the rows visible in the current
   * output mode.
   */
  override fun getParameters(): MutableList<PhpExtractMethodParameterInfo> {
    return (myParametersTable.getModel() as ListTableModel<PhpExtractMethodParameterInfo>).items
  }

  /**
   * Works on the full list, so it can return parameters that the table is hiding.
   */
  private fun getParametersByReturnType(returnByRef: Boolean): List<PhpExtractMethodParameterInfo> {
    return filterParametersByReturnType(this.myParameters, returnByRef)
  }

  /**
   * Returns null when no button is selected, which is always the case for the function variant.
   */
  override fun getVisibility(): Access? {
    if (myPublicRadioButton.isSelected) {
      return Access.PUBLIC
    }
    else if (myProtectedRadioButton.isSelected) {
      return Access.PROTECTED
    }
    else if (myPrivateRadioButton.isSelected) {
      return Access.PRIVATE
    }
    return null
  }

  override fun isDeclareStatic(): Boolean {
    return myDeclareStaticCheckBox.isSelected
  }

  override fun useTrailingCommaInParametersList(): Boolean = false

  override fun getFunctionBody(): String {
    val s = myFragment.generateCodeText()
    return s
  }

  /**
   * Reference output gives void. An expression fragment gives the type of its expression.
   * Otherwise one typed output variable gives its type, two or more give array, and none gives
   * void. For example, outputs $a and $b with return mode give array.
   */
  private val previewReturnType: PhpType
    get() {
      if (isPassOutputByReference()) {
        return PhpType.VOID
      }
      else if (myFragment is PhpExtractMethodExpressionCodeFragment) {
        return PhpType().add((myFragment as PhpExtractMethodExpressionCodeFragment).getStartStatement())
      }

      val variables: Set<PhpPsiElement> = getOutputVariables()
      if (variables.size == 1) {
        val next = variables.iterator().next()
        if (next is PhpTypedElement) {
          return (next as PhpTypedElement).getType()
        }
      }
      else if (variables.size > 1) {
        return PhpType.ARRAY
      }
      return PhpType.VOID
    }

  /**
   * The scope holder is passed only when it is a Function, otherwise null. A null presentation
   * becomes an empty string.
   */
  override fun getReturnType(): @NlsSafe String {
    val type = this.previewReturnType
    val function = ObjectUtils.tryCast<Function?>(myFragment.getScopeHolder(), Function::class.java)
    val s: String? = PhpExtractMethodHandler.getReturnTypePresentation(myProject, type, function)
    return StringUtil.notNullize(s)
  }

  override fun isPassOutputByReference(): Boolean {
    return myOutputByParametersRadioButton.isSelected
  }

  override fun isReplaceBreakContinueWithReturn(): Boolean {
    return myReplaceBreakContinueWithReturnCheckBox.isSelected
  }

  override fun generatePhpDoc(): Boolean {
    return myGeneratePhpDoc.isSelected
  }

  override fun getOutputVariables(): Set<PhpPsiElement> {
    return myOutputVariables
  }

  override fun getInputVariables(): Set<PhpPsiElement> {
    return myInputVariables
  }

  /**
   * Visible only after the background search found duplicates, so it is false while the search is
   * still running or found none.
   */
  override fun processDuplicates(): Boolean {
    return myDuplicatesCheckBox.isVisible() && myDuplicatesCheckBox.isSelected()
  }

  override fun getParameterFolder(): PhpParametersFolder {
    return this.myParameterFolder
  }

  /**
   * Statistics are gathered after super.show() returns, so they use the final control states and
   * isOK().
   */
  override fun show() {
    super.show()
    collectStatistics()
  }

  /**
   * Options whose controls are hidden or disabled are left out of the event rather than logged as
   * false.
   */
  private fun collectStatistics() {
    val loggerData: MutableList<EventPair<*>?> = ArrayList<EventPair<*>?>()
    val isExtractMethod = myDefaultVisibility != null
    loggerData.add(PhpExtractMethodDialogOptionsLogger.IS_EXTRACT_FUNCTION.with(!isExtractMethod))
    loggerData.add(PhpExtractMethodDialogOptionsLogger.RENAMED.with(!ArrayUtil.contains(getName(), *myNameSuggestions)))
    if (myDeclareStaticCheckBox.isVisible() && myDeclareStaticCheckBox.isEnabled()) {
      loggerData.add(PhpExtractMethodDialogOptionsLogger.MAKE_STATIC.with(myDeclareStaticCheckBox.isSelected))
    }
    loggerData.add(PhpExtractMethodDialogOptionsLogger.GENERATE_DOC.with(myGeneratePhpDoc.isSelected))
    if (myOutputVariablesPanel.isVisible()) {
      loggerData.add(PhpExtractMethodDialogOptionsLogger.OUTPUT_BY_PARAMETER_REF.with(myOutputByParametersRadioButton.isSelected))
    }
    if (myFoldParametersCheckBox.isVisible()) {
      loggerData.add(PhpExtractMethodDialogOptionsLogger.FOLD_PARAMETERS.with(myFoldParametersCheckBox.isSelected))
    }
    if (myDuplicatesCheckBox.isVisible()) {
      loggerData.add(PhpExtractMethodDialogOptionsLogger.REPLACE_DUPLICATES.with(myDuplicatesCheckBox.isSelected))
    }
    if (myTransformationOptionsPanel.isVisible()) {
      loggerData.add(PhpExtractMethodDialogOptionsLogger.REPLACE_BREAK_CONTINUE.with(myReplaceBreakContinueWithReturnCheckBox.isSelected))
    }

    if (isExtractMethod) {
      loggerData.add(PhpExtractMethodDialogOptionsLogger.VISIBILITY_CHANGED.with(myDefaultVisibility != getVisibility()))
    }

    // Change flags are computed over the table's current items, which can be fewer than
    // myParameters while rows are hidden.
    val newParams = getParameters()
    if (!myParameters.isEmpty()) {
      val renamed: Boolean = ContainerUtil.exists<PhpExtractMethodParameterInfo>(
        newParams
      ) { info -> info.nameWasChanged() }
      val initializerChanged: Boolean = ContainerUtil.exists<PhpExtractMethodParameterInfo>(
        newParams
      ) { info -> info.initializerWasChanged() }
      val typeChanged: Boolean = ContainerUtil.exists<PhpExtractMethodParameterInfo>(
        newParams
      ) { info -> info.typeWasChanged() }
      loggerData.add(PhpExtractMethodDialogOptionsLogger.PARAMS_RENAMED.with(renamed))
      loggerData.add(PhpExtractMethodDialogOptionsLogger.PARAMS_INITIALIZER_CHANGED.with(initializerChanged))
      loggerData.add(PhpExtractMethodDialogOptionsLogger.PARAMS_TYPE_CHANGED.with(typeChanged))
    }
    // Reordering is detected by comparing names position by position with the initial list. For
    // example, [$a, $b] against [$b, $a] gives true. zip pairs only as many entries as the shorter
    // list has.
    if (myParameters.size > 1) {
      var reordered = false
      for (newToOld in ContainerUtil.zip(newParams, myParameters)) {
        if (newToOld.first!!.name != newToOld.second!!.name) {
          reordered = true
          break
        }
      }
      loggerData.add(PhpExtractMethodDialogOptionsLogger.PARAMS_REORDERED.with(reordered))
    }
    loggerData.add(PhpExtractMethodDialogOptionsLogger.REFACTORING_APPLIED.with(isOK()))
    loggerData.add(PhpExtractMethodDialogOptionsLogger.CONTEXT.with(myContext))
    PhpExtractMethodDialogOptionsLogger.DIALOG_CLOSED.log(myProject, loggerData)
  }

  /**
   * The search builds a throwaway definition from createDummySettings, finds duplicates in the
   * fragment's scopes under a read action, and reveals the checkbox with the count when it is
   * greater than zero.
   */
  private fun initDuplicatesCountLabel(project: Project, isExtractMethod: Boolean) {
    myDuplicatesCheckBox.setVisible(false)
    val dummySettings = createDummySettings(this)
    val outputVariables = dummySettings.getOutputVariables()
    if (outputVariables.size > 1) {
      // Duplicates search is skipped for multiple output variables.
      return
    }

    // Runs as a background task with a progress title, so the dialog can open before the count is
    // known.
    ProgressManager.getInstance().run(object : Task.Backgroundable(
      myProject,
      PhpBundle.message("PhpExtractMethodDialog.duplicates.pending")
    ) {
      override fun run(indicator: ProgressIndicator) {
        val duplicatesCount = ReadAction.compute<Int, RuntimeException>(ThrowableComputable {
          val definition = PhpExtractMethodHandler.createDefinition(project, dummySettings, isExtractMethod)
          val scopes = PhpExtractMethodHandler.collectDuplicateScopes(
            myFragment.getScopeHolder(), myFragment.getScopeHolder() as PsiElement
          )
          return@ThrowableComputable PhpExtractMethodHandler.createDuplicatesFinder(
            myFragment,
            dummySettings.getInputVariables(),
            outputVariables
          )
            .findDuplicates(scopes, definition).size
        })

        if (duplicatesCount > 0) {
          myDuplicatesCheckBox.setVisible(true)
          myDuplicatesCheckBox.setText(PhpBundle.message("PhpExtractMethodDialog.duplicates.count", duplicatesCount))
        }
      }
    })
  }

  /**
   * Column 0 edits through a validating text field. Its renderer paints text that fails validation
   * in red.
   */
  private fun installValidationOnParametersTable(project: Project) {
    val cellEditor: JTextField = createParameterCellEditor(project)
    val col0 = myParametersTable.getColumnModel().getColumn(0)
    col0.setCellEditor(DefaultCellEditor(cellEditor))
    val defaultForeground = DefaultTableCellRenderer().getForeground()
    col0.setCellRenderer(object : DefaultTableCellRenderer() {
      override fun getPreferredSize(): Dimension {
        val size = super.getPreferredSize()
        // Rows are at least as tall as the editor, so starting an edit does not make the row jump
        // in height.
        size.height = max(size.height, cellEditor.getPreferredSize().height)
        return size
      }

      override fun getTableCellRendererComponent(
        table: JTable,
        value: Any?,
        isSelected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int,
      ): Component {
        val component: Component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
        // Each repaint parses the cell text again, so the red color follows the current value.
        val simpleValidation: ValidationInfo? = validateParameterText(project, value as String?)
        component.setForeground(if (simpleValidation != null) JBColor.RED else defaultForeground)
        return component
      }
    })
  }


  /**
   * Two document listeners run on each keystroke. The first sets the error outline, and the second
   * asks the ComponentValidator to re-run. The validator is tied to the dialog's disposable, so it
   * ends with the dialog.
   */
  private fun createParameterCellEditor(project: Project): JTextField {
    val cellEditor = JTextField()
    cellEditor.putClientProperty("JComponent.compactHeight", true)

    cellEditor.getDocument().addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        val simpleValidation: ValidationInfo? = validateParameterText(project, cellEditor.getText())
        cellEditor.putClientProperty("JComponent.outline", if (simpleValidation != null) "error" else null)
      }
    })
    ComponentValidator(disposable)
      .withValidator(Supplier { withComponent(validateParameterText(project, cellEditor.getText()), cellEditor) })
      .installOn(cellEditor)
    cellEditor.getDocument().addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        val instance = ComponentValidator.getInstance(cellEditor)
        instance.ifPresent(Consumer { obj: ComponentValidator -> obj.revalidate() })
      }
    })
    return cellEditor
  }

  /**
   * One editable column. It shows each parameter's preview text and passes the edited text back
   * through setParameterText.
   */
  private class ParameterColumnInfo : ColumnInfo<PhpExtractMethodParameterInfo, String>(
    PhpBundle.message("extract.method.parameter.name.column.title")
  ) {
    override fun valueOf(parameterInfo: PhpExtractMethodParameterInfo): String {
      val parameterPreviewText = parameterInfo.getParameterPreviewText()
      return parameterPreviewText
    }

    override fun isCellEditable(info: PhpExtractMethodParameterInfo): Boolean {
      return true
    }

    override fun setValue(info: PhpExtractMethodParameterInfo, value: String) {
      info.setParameterText(value)
    }
  }

  /**
   * Hidden items are kept in rowNumToParameter under their row index, and rowCount holds the full
   * size from the last init, so return-by-reference mode can rebuild the original order.
   */
  private class ParametersTableModel : ListTableModel<PhpExtractMethodParameterInfo>(ParameterColumnInfo()) {
    private val rowNumToParameter = HashMap<Int?, PhpExtractMethodParameterInfo?>()
    private var rowCount = 0
    /**
     * Starts as true, and init() sets it to true again, so that the setReturnByRefMode(false) call
     * in init() differs from it and filters each new item list.
     */
    private var myReturnByRefMode = true

    /**
     * Resets the hidden map and loads the full list; forcing the mode to true first makes the
     * following setReturnByRefMode(false) call apply its filter.
     */
    fun init(parameterInfos: List<PhpExtractMethodParameterInfo>) {
      rowCount = parameterInfos.size
      rowNumToParameter.clear()
      myReturnByRefMode = true
      setItems(parameterInfos)
      setReturnByRefMode(false)
    }

    // Hidden parameters are remembered by their row and put back when switching to return-by-reference mode.
    fun setReturnByRefMode(returnByRefMode: Boolean) {
      // Same-mode calls do nothing, so rows are never hidden twice. For example, for [$a, $b, $c]
      // where $b is not enabled by value, false mode shows [$a, $c] and stores $b under row 1.
      // True mode then walks rows 0..2, takes $a, the stored $b, then $c.
      if (returnByRefMode != myReturnByRefMode) {
        val currentItems: MutableList<PhpExtractMethodParameterInfo?> = getItems()
        val resultItems: MutableList<PhpExtractMethodParameterInfo?> = ArrayList<PhpExtractMethodParameterInfo?>(10)
        if (returnByRefMode) {
          var addedFromCurrent = 0
          var i = 0
          while (i < rowCount) {
            // A hidden item goes back into its row, and every other row takes the next visible
            // item in order.
            if (rowNumToParameter.containsKey(i)) {
              val o = rowNumToParameter.remove(i)
              resultItems.add(o)
            }
            else {
              resultItems.add(currentItems[addedFromCurrent++])
            }
            i++
          }
          setItems(resultItems)
        }
        else {
          var i = 0
          val size = currentItems.size
          while (i < size) {
            val item = currentItems[i]
            if (item!!.isEnabled(returnByRefMode)) {
              resultItems.add(item)
            }
            else {
              // The index is the row in the list shown before the switch. That equals the original
              // row because this branch starts from the full true-mode list.
              rowNumToParameter.put(i, item)
            }
            i++
          }
        }
        setItems(resultItems)
        myReturnByRefMode = returnByRefMode
        fireTableDataChanged()
      }
    }

    /**
     * The extra full-table event reaches the listener added in initDialog, which refreshes the
     * signature preview after each cell edit.
     */
    override fun setValueAt(aValue: Any?, rowIndex: Int, columnIndex: Int) {
      super.setValueAt(aValue, rowIndex, columnIndex)
      fireTableDataChanged()
    }
  }

  companion object {
    private const val HELP_ID = "refactoring.extractMethod"

    private const val DIMENSION_SERVICE_KEY_BASE =
      "#com.jetbrains.php.refactoring.extractMethod.PhpExtractMethodDialog#"

    /**
     * Uses the global editor font's name and style at a fixed size of 12.
     */
    private val DEFAULT_TABLE_FONT = EditorFontType.getGlobalPlainFont().let { Font(it.getFontName(), it.getStyle(), 12) }

    @JvmStatic
    fun uniqueNameSuggestions(
      project: Project,
      fragment: PhpExtractMethodCodeFragment,
      outputVariables: Set<PhpPsiElement>,
      detector: PhpNameConflictDetector,
    ): Set<String> {
      // Falls back to "extracted" when the fragment and variables give no suggestion. Each name is
      // then made unique by PhpNameUtil.unique while the detector reports a conflict. Mapping into
      // a set merges names that become equal.
      val suggestedNames: MutableSet<String?> = suggestNames(project, fragment, outputVariables)
      if (suggestedNames.isEmpty()) {
        suggestedNames.add("extracted")
      }
      return suggestedNames
        .map { name -> PhpNameUtil.unique(name, "", "") { s -> StringUtil.isNotEmpty(detector.findConflicts(s)) } }
        .toSet()
    }

    @Deprecated("")
    @JvmStatic
    fun suggestNames(project: Project, fragment: PhpExtractMethodCodeFragment, outputVariables: Set<PhpPsiElement>): MutableSet<String?> {
      // The LinkedHashSet keeps the fragment's suggestions first and in order. Names derived from
      // an output variable are added only when there is exactly one.
      val results: MutableSet<String?> = LinkedHashSet<String?>(fragment.suggestMethodNames())
      if (outputVariables.size == 1) {
        results.addAll(PhpExtractMethodExpressionCodeFragment.getMethodNames(project, ContainerUtil.getOnlyItem(outputVariables)))
      }
      return results
    }

    /**
     * Gives the duplicate finder a settings view with a fixed name, an empty return type and no
     * PhpDoc. Every other value is read live from the dialog when it is asked for.
     */
    private fun createDummySettings(settings: PhpExtractMethodDialog): PhpExtractMethodSettings {
      return object : PhpExtractMethodSettings {
        override fun getName(): String {
          return "dummy"
        }

        override fun getParameters(): MutableList<PhpExtractMethodParameterInfo> {
          return settings.getParameters()
        }

        override fun getVisibility(): Access? {
          return settings.getVisibility()
        }

        override fun isDeclareStatic(): Boolean {
          return settings.isDeclareStatic()
        }

        override fun useTrailingCommaInParametersList(): Boolean = false

        override fun getFunctionBody(): String {
          return settings.getFunctionBody()
        }

        override fun getReturnType(): String {
          return ""
        }

        override fun isPassOutputByReference(): Boolean {
          return settings.isPassOutputByReference()
        }

        override fun isReplaceBreakContinueWithReturn(): Boolean {
          return settings.isReplaceBreakContinueWithReturn()
        }

        override fun generatePhpDoc(): Boolean = false

        override fun getOutputVariables(): Set<PhpPsiElement> {
          return settings.myOutputVariables
        }

        override fun getInputVariables(): Set<PhpPsiElement> {
          return settings.myInputVariables
        }

        override fun getParameterFolder(): PhpParametersFolder = settings.myParameterFolder
      }
    }

    /**
     * Null text is passed on as a null parameter, and the validator decides the result from the
     * text alone.
     */
    private fun validateParameterText(project: Project, text: String?): ValidationInfo? {
      var parameter: Parameter? = null
      if (text != null) {
        parameter = PhpExtractMethodParameterInfo.constructParameter(project, text)
      }
      return PhpParameterValidator.validateParameter(project, parameter, text, null)
    }

    /**
     * Re-targets the message to the cell editor, so ComponentValidator shows the message on that
     * field.
     */
    private fun withComponent(info: ValidationInfo?, cellEditor: JTextField): ValidationInfo? {
      return if (info != null) ValidationInfo(info.message, cellEditor) else null
    }

    /**
     * Declare-static is hidden and off, visibility is null, and the key prefix is "function".
     */
    @JvmStatic
    fun createExtractFunctionDialog(
      project: Project,
      fragment: PhpExtractMethodCodeFragment,
      inputVariables: Set<PhpPsiElement>,
      outputVariables: Set<PhpPsiElement>,
      nameConflictDetector: PhpNameConflictDetector,
      isReplaceBreakContinueWithReturnEnabled: Boolean,
      context: PhpExtractMethodDialogOptionsLogger.Context,
    ): PhpExtractMethodDialog {
      val dialog: PhpExtractMethodDialog = PhpExtractMethodDialog(
        project,
        outputVariables,
        inputVariables,
        fragment,
        nameConflictDetector,
        isReplaceBreakContinueWithReturnEnabled,
        false,
        false,
        null,
        PhpBundle.message("PhpExtractMethodDialog.function"),
        "function",
        context
      )
      dialog.initDialog(fragment, inputVariables, outputVariables)
      dialog.setTitle(PhpBundle.message("PhpExtractMethodDialog.extract.function"))
      dialog.init()
      return dialog
    }

    /**
     * Visibility is required here; it selects the initial radio button and marks the dialog as the
     * method variant.
     */
    @JvmStatic
    fun createExtractMethodDialog(
      project: Project,
      fragment: PhpExtractMethodCodeFragment,
      inputVariables: Set<PhpPsiElement>,
      outputVariables: Set<PhpPsiElement>,
      nameConflictDetector: PhpNameConflictDetector,
      isReplaceBreakContinueWithReturnEnabled: Boolean,
      isDeclareStaticEnabled: Boolean,
      isDeclareStatic: Boolean,
      visibility: Access,
      context: PhpExtractMethodDialogOptionsLogger.Context,
    ): PhpExtractMethodDialog {
      val dialog: PhpExtractMethodDialog = PhpExtractMethodDialog(
        project,
        outputVariables,
        inputVariables,
        fragment,
        nameConflictDetector,
        isReplaceBreakContinueWithReturnEnabled,
        isDeclareStaticEnabled,
        isDeclareStatic,
        visibility,
        PhpBundle.message("PhpExtractMethodDialog.method"),
        "method",
        context
      )
      dialog.initDialog(fragment, inputVariables, outputVariables)
      dialog.setTitle(PhpBundle.message("PhpExtractMethodDialog.extract.method"))
      dialog.init()
      return dialog
    }

    /**
     * Keeps the parameters whose isEnabled(returnByRef) is true, in their original order.
     */
    @JvmStatic
    fun filterParametersByReturnType(
      parameters: List<PhpExtractMethodParameterInfo>,
      returnByRef: Boolean,
    ): List<PhpExtractMethodParameterInfo> {
      val parameterForReturnType: MutableList<PhpExtractMethodParameterInfo> = ArrayList<PhpExtractMethodParameterInfo>(parameters.size)
      for (parameter in parameters) {
        if (parameter.isEnabled(returnByRef)) {
          parameterForReturnType.add(parameter)
        }
      }
      return parameterForReturnType
    }

    /**
     * Input variables come first, one per distinct name. An input that is also an output becomes
     * RETURN_BY_REF_OR_VALUE, and the rest become NOT_FOR_RETURN with a type hint. Outputs not
     * seen as inputs are appended as RETURN_BY_REF with no type hint and no element. For example,
     * inputs $a, $b and outputs $b, $c give $a, $b, $c with those three types.
     */
    @JvmStatic
    fun getParameterItems(
      fragment: PhpExtractMethodCodeFragment,
      inputVariables: Set<PhpPsiElement>,
      outputVariables: Set<PhpPsiElement>,
      parameterFolder: PhpParametersFolder,
    ): List<PhpExtractMethodParameterInfo> {
      val outputVariablesNames: Set<String?> = ContainerUtil.map2Set(outputVariables) { it.getName() }
      val parameterInfos: MutableList<PhpExtractMethodParameterInfo> = ArrayList<PhpExtractMethodParameterInfo>()
      val addedVariables = HashSet<String?>()
      val scopeHolder: PhpScopeHolder = fragment.getScopeHolder()
      for (inputVariable in inputVariables) {
        // A missing name becomes an empty string, so such variables share one entry.
        val name: String? = StringUtil.notNullize(inputVariable.getName())
        if (addedVariables.add(name)) {
          val parameterType: PhpExtractMethodParameterInfo.ParameterType? =
            if (outputVariablesNames.contains(name)) PhpExtractMethodParameterInfo.ParameterType.RETURN_BY_REF_OR_VALUE else PhpExtractMethodParameterInfo.ParameterType.NOT_FOR_RETURN
          val project = inputVariable.getProject()
          val typeHint = PhpAddMethodDeclarationQuickFix.createTypeHint(
            PhpLanguageLevel.current(project), PhpType().add(inputVariable).global(project), scopeHolder,
            false, PhpLanguageFeature.UNION_TYPES.isSupported(project)
          )
          parameterInfos.add(PhpExtractMethodParameterInfo(parameterType!!, typeHint, name, false, inputVariable))
        }
      }

      for (outputVariable in outputVariables) {
        val name: String? = StringUtil.notNullize(outputVariable.getName())
        if (!addedVariables.contains(name)) {
          parameterInfos.add(
            PhpExtractMethodParameterInfo(
              PhpExtractMethodParameterInfo.ParameterType.RETURN_BY_REF,
              "", name, true, null
            )
          )
        }
      }

      // Folding runs on the full list before filtering. The filter then drops every parameter the
      // folder reports as safe to delete for this fragment.
      parameterFolder.foldParametersIfNeeded(fragment, inputVariables, parameterInfos)

      return ContainerUtil.filter(parameterInfos) { !parameterFolder.isParameterSafeToDelete(fragment, it) }
    }
  }
}
