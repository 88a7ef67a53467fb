/*
 * Shows the make-static refactoring dialog and acts as the settings object the processor reads.
 * createForm stores the preprocessed method data and then calls init, which builds the center
 * panel from that data. The user chooses whether to pass the object under a name and whether to
 * pass selected fields, and listeners keep the OK button and enabled states in step. doAction
 * validates before running the processor, and getAllParametersList turns the settings into
 * parameter infos with default values.
 */
package com.jetbrains.php.refactoring.makeStatic

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.refactoring.RefactoringBundle
import com.intellij.refactoring.ui.RefactoringDialog
import com.intellij.refactoring.util.AbstractParameterTablePanel
import com.intellij.refactoring.util.CommonRefactoringUtil
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.ColumnInfo
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.PhpLangUtil
import com.jetbrains.php.lang.PhpLanguage
import com.jetbrains.php.lang.psi.elements.MemberReference
import com.jetbrains.php.lang.psi.elements.Method
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.refactoring.PhpNameUtil
import com.jetbrains.php.refactoring.changeSignature.PhpParameterInfo
import com.jetbrains.php.refactoring.move.member.PhpAbstractMemberConflicts
import java.awt.event.ActionListener
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JTextField
import javax.swing.event.DocumentEvent

class PhpMakeStaticDialog(
  project: Project, private val myMethod: Method, nameSuggestions: Array<String>
) : RefactoringDialog(project, true), PhpMakeStaticSettings {
  private val myParametersForFieldCb = JCheckBox(PhpBundle.message("refactoring.make.method.static.add.parameters.for.fields"))
  private val myObjectAsParameterCb = JCheckBox(RefactoringBundle.message("add.object.as.a.parameter.with.name"))
  private val myObjectName = JTextField()

  /**
   * Set by setData before init; createCenterPanel and the getters that read it throw if it was
   * never set.
   */
  private lateinit var myMethodData: PhpMethodPreprocessedData

  /**
   * Null until createCenterPanel runs, so updateControls uses a safe call while later readers
   * assert non-null.
   */
  private var myParameterInfoPanel: AbstractParameterTablePanel<PhpMakeStaticParameterInfo>? = null

  init {
    // Takes the first suggestion, so nameSuggestions must not be empty; createForm passes exactly
    // one.
    myObjectName.text = nameSuggestions[0]
    myObjectAsParameterCb.isSelected = true

    title = PhpMakeStaticHandler.getRefactoringName()
  }

  /**
   * Repeats the name check at confirmation and shows an error instead of running the processor
   * when it fails.
   */
  override fun doAction() {
    val message = validateAllInfo()
    if (message != null) {
      CommonRefactoringUtil.showErrorMessage(PhpMakeStaticHandler.getRefactoringName(), message, "refactoring.makeStatic", myProject)
      return
    }

    invokeRefactoring(PhpMakeStaticProcessor(myProject, myMethod, this))
  }

  override fun createCenterPanel(): JComponent {
    val parameterInfo = myMethodData.parameterInfo
    val infos = arrayOf<ColumnInfo<*, *>>(
      AbstractParameterTablePanel.PassParameterColumnInfo(),
      AbstractParameterTablePanel.NameColumnInfo(PhpLanguage.INSTANCE, myProject))
    myParameterInfoPanel = PhpMakeStaticParameterTablePanel(this, parameterInfo, infos)

    myObjectName.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(event: DocumentEvent) {
        updateControls()
      }
    })

    val inputFieldValidator = ActionListener {
      updateControls()
    }
    myObjectAsParameterCb.addActionListener(inputFieldValidator)
    myParametersForFieldCb.addActionListener(inputFieldValidator)

    // Syncs the controls once before any event fires; with the object box checked by default, OK
    // starts enabled only if the suggested name is an identifier.
    updateControls()

    return panel {
      row { cell(myObjectAsParameterCb) }
      row { cell(myObjectName).align(AlignX.FILL) }
      row { cell(myParametersForFieldCb) }

      group(PhpBundle.message("PhpExtractMethodDialog.parameters"), false) {
        row {
          cell(myParameterInfoPanel!!).align(Align.FILL)
        }.resizableRow()
      }.resizableRow()
    }
  }

  override fun isPassedByFields(): Boolean {
    return myParametersForFieldCb.isSelected
  }

  override fun isPassedByObject(): Boolean {
    return myObjectAsParameterCb.isSelected
  }

  override fun getObjectName(): String {
    return myObjectName.text
  }

  /**
   * Returns an empty array when field passing is off, even if rows are ticked; otherwise the
   * ticked rows in table order.
   */
  override fun getSelectedParameterInfos(): Array<PhpMakeStaticParameterInfo> {
    val infos = ArrayList<PhpMakeStaticParameterInfo>()
    if (isPassedByFields()) {
      for (info in myParameterInfoPanel!!.variableData) {
        if (info.passAsParameter) {
          infos.add(info)
        }
      }
    }
    return infos.toTypedArray()
  }

  override fun getMethod(): Method {
    return myMethod
  }

  override fun isObjectNeeded(): Boolean {
    return myMethodData.isObjectIsNeeded
  }

  override fun getCalls(): List<MemberReference> {
    return myMethodData.methodReferences
  }

  override fun getData(): PhpMethodPreprocessedData {
    return myMethodData
  }

  override fun setData(data: PhpMethodPreprocessedData) {
    myMethodData = data;
  }

  fun getPhpClass(): PhpClass? {
    return myMethod.containingClass
  }

  /**
   * With object passing on, OK needs the trimmed name to be a PHP identifier; with it off, OK is
   * always enabled. The name field and the table follow their check boxes.
   */
  private fun updateControls() {
    if (isPassedByObject()) {
      setOKActionEnabled(PhpLangUtil.isPhpIdentifier(getObjectName().trim()))
    }
    else {
      setOKActionEnabled(true)
    }

    myObjectName.isEnabled = isPassedByObject()
    myParameterInfoPanel?.isEnabled = isPassedByFields()
  }

  /**
   * Shows the same message inline, falling back to the RefactoringDialog check when the name
   * passes.
   */
  override fun doValidate(): ValidationInfo? {
    val message = validateAllInfo()
    return if (message != null) ValidationInfo(message) else super<RefactoringDialog>.doValidate()
  }

  /**
   * Collects at most one error, the untrimmed name failing isValidParameterName while object
   * passing is on; callers treat a null result as valid.
   */
  private fun validateAllInfo(): String? {
    val validationResults = ArrayList<String>()

    val name = myObjectName.text
    if (!PhpNameUtil.isValidParameterName(name) && isPassedByObject()) {
      validationResults.add("$name is invalid identifier")
    }

    return PhpAbstractMemberConflicts.createMessage(validationResults)
  }

  override fun getHelpId(): String {
    return HELP_ID
  }

  override fun getDimensionServiceKey(): String {
    return DIMENSION_SERVICE_KEY_BASE
  }

  override fun getPreferredFocusedComponent(): JComponent {
    return myObjectName
  }

  companion object {
    private const val DIMENSION_SERVICE_KEY_BASE =
      "#com.jetbrains.php.refactoring.makeStatic.PhpMakeStaticDialog"
    const val HELP_ID: String = "refactoring.makeStatic"

    @JvmStatic
    fun createForm(member: Method, data: PhpMethodPreprocessedData): PhpMakeStaticDialog {
      val project = member.project
      val form = PhpMakeStaticDialog(project, member, arrayOf("instance"))
      form.setData(data)
      form.init()
      return form
    }

    @JvmStatic
    fun getAllParametersList(settings: PhpMakeStaticSettings, classReferenceText: String): List<PhpParameterInfo> {
      val list = ArrayList<PhpParameterInfo>()
      if (settings.isPassedByObject) {
        val makeStaticParameterInfo = PhpMakeStaticParameterInfo(-1, settings.objectName, true)
        makeStaticParameterInfo.info.setDefaultValue(classReferenceText)
        list.add(makeStaticParameterInfo.info)
      }
      if (settings.isPassedByFields) {
        for (info in settings.selectedParameterInfos) {
          info.info.setDefaultValue(classReferenceText + "->" + info.name)
          list.add(info.info)
        }
      }
      return list
    }
  }
}
