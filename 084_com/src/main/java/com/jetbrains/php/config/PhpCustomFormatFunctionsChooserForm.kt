/*
 * Builds a settings form that pairs a class-and-method chooser with a text field holding the index
 * of a format parameter. validate runs its checks in a fixed order: the chooser's own checks,
 * then, when no class is entered, a lookup of the function in the PHP index, then the index field,
 * which must hold an integer. The index field is also checked live by a ComponentValidator that is
 * tied to the given disposable and rerun on every edit. Setters fill the fields, and getters read
 * them back.
 */
package com.jetbrains.php.config

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComponentValidator
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.PhpIndex
import com.jetbrains.php.debug.xdebug.XdebugUtil
import com.jetbrains.php.lang.PhpLangUtil
import javax.swing.JPanel
import javax.swing.event.DocumentEvent
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpCustomFormatFunctionsChooserForm(project: Project, disposable: Disposable) {
  private val myClassWithMethodChooserForm: PhpClassWithMethodChooserForm = ClassWithMethodOrFunctionChooserForm(project, disposable)
  /**
   * Starts at "0", so the index field passes validation before the user types anything.
   */
  private val myFormatParameterIndexTextField = JBTextField("0")
  private val myPanel: JPanel = panel {
    row {
      cell(myClassWithMethodChooserForm.getPanel())
        .align(AlignX.FILL)
    }
    row(PhpBundle.message("custom.format.functions.dialog.format.index.title")) {
      cell(myFormatParameterIndexTextField)
        .align(AlignX.FILL)
    }
  }

  init {
    // The validator is registered against the disposable, so it lasts only as long as that
    // disposable.
    ComponentValidator(disposable)
      .withValidator {
        validateFormatIndex()
      }
      .installOn(myFormatParameterIndexTextField)
    myFormatParameterIndexTextField.getDocument().addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        // Reruns the installed validator on each edit, so the error marker appears or clears while
        // the user types.
        ComponentValidator.getInstance(myFormatParameterIndexTextField).ifPresent({ v: ComponentValidator? -> v!!.revalidate() })
      }
    })
  }

  fun getPanel(): JPanel {
    return myPanel
  }

  /**
   * Returns the first failure found, or null when all checks pass.
   */
  fun validate(index: PhpIndex): ValidationInfo? {
    val validate = myClassWithMethodChooserForm.validate(index)
    if (validate != null) return validate
    val classFqn = myClassWithMethodChooserForm.getClassFqn()
    // A blank class means the method text names a global function, which must resolve in the
    // index. When a class is given, no function lookup is done here.
    if (classFqn.isBlank() && index.getFunctionsByFQN(myClassWithMethodChooserForm.getMethodText()).isEmpty()) {
      return ValidationInfo(PhpBundle.message("custom.format.functions.dialog.validation.function.not.found", myClassWithMethodChooserForm.getMethodText()),
                            myClassWithMethodChooserForm.myMethodTextField)
    }
    return validateFormatIndex()
  }

  private fun validateFormatIndex(): ValidationInfo? {
    // Any text that XdebugUtil.isInteger rejects produces an error anchored to the index field.
    if (!XdebugUtil.isInteger(getFormatIndexText())) {
      return ValidationInfo(PhpBundle.message("custom.format.functions.dialog.validation.format.index"), myFormatParameterIndexTextField)
    }
    return null
  }

  fun setFormatParameterIndex(value: Int) {
    myFormatParameterIndexTextField.setText(value.toString())
  }

  fun setClassFqn(value: String) {
    myClassWithMethodChooserForm.setClassText(value)
  }

  fun setFunctionFqn(value: String) {
    myClassWithMethodChooserForm.setMethodText(value)
  }

  fun getFormatIndexText(): String {
    return myFormatParameterIndexTextField.getText()
  }

  fun getClassFqn(): String {
    var fqn = myClassWithMethodChooserForm.getClassFqn()
    // A blank class returns "" instead of going through toFQN, so an empty result still means that
    // no class was chosen.
    if (fqn.isBlank()) return ""
    return PhpLangUtil.toFQN(fqn)
  }

  fun getFunctionText(): String {
    return myClassWithMethodChooserForm.getMethodText()
  }
}
