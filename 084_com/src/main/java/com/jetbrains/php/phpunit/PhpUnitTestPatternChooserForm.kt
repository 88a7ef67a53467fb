/*
 * Builds a panel for choosing a PHPUnit test class, an optional test method and an optional data
 * set. It wraps a class-and-method chooser form that offers only test classes and test methods,
 * and places that form's panel above a data-set row. The data-set row is shown only while the
 * method field holds non-blank text, and getDataSet reports a value only while that row is
 * visible. Validation always checks the class text but checks the method text only when a method
 * has been entered.
 */
package com.jetbrains.php.phpunit

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.indexing.DumbModeAccessType
import com.intellij.util.textCompletion.TextFieldWithCompletion
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.PhpIndex
import com.jetbrains.php.config.PhpClassWithMethodChooserForm
import com.jetbrains.php.lang.psi.elements.Function
import com.jetbrains.php.lang.psi.elements.Method
import com.jetbrains.php.lang.psi.elements.PhpClass

import java.awt.BorderLayout
import java.awt.Dimension

import javax.swing.JPanel

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpUnitTestPatternChooserForm(project: Project, disposable: Disposable) {
    private val myDataSetTextField = JBTextField()
    private val myDataSetLabel = JBLabel(PhpBundle.message("phpunit.label.data.set"))

    private val myClassWithMethodPanel = JPanel(BorderLayout(0, 0))
    /**
     * The form's suggestions are narrowed here: class completion offers only classes PhpUnitUtil
     * accepts as tests, and function completion offers only methods PhpUnitUtil accepts as test
     * methods.
     */
    private val myForm = object : PhpClassWithMethodChooserForm(project, disposable) {
        override fun suggestClass(clazz: PhpClass): Boolean {
            return PhpUnitUtil.isTestClass(clazz)
        }

        override fun suggestFunction(function: Function): Boolean {
            return function is Method && PhpUnitUtil.isTestMethod(function)
        }

        override fun createMethodTextField(project: Project, disposable: Disposable): TextFieldWithCompletion {
            val completion = super.createMethodTextField(project, disposable)
            completion.addDocumentListener(object : DocumentListener {
                // Runs on every edit of the method field. Blank or whitespace-only text such as "
                // " hides both the label and the field. Any data-set text typed earlier stays in
                // the field but is no longer reported.
                override fun documentChanged(event: DocumentEvent) {
                    val text = completion.text
                    val methodEmpty = text.isBlank()
                    myDataSetLabel.isVisible = !methodEmpty
                    myDataSetTextField.isVisible = !methodEmpty
                }
            })
            // Fixes the preferred width at 200 and keeps the field's preferred height.
            completion.preferredSize = Dimension(200, completion.preferredSize.height)
            return completion
        }

        // The method is optional, so a valid class with an empty method passes. The class error,
        // if there is one, is returned before the method is checked.
        override fun validate(index: PhpIndex): ValidationInfo? {
            var info = super.validateClassText(index)
            if (info != null) return info
            if (methodText.isNotBlank()) {
                info = super.validateMethodText(index)
                if (info != null) return info
            }
            return null
        }
    }

    private val myPanel = panel {
        row {
            cell(myClassWithMethodPanel).align(Align.FILL)
        }.resizableRow()
        row {
            cell(myDataSetLabel)
            cell(myDataSetTextField).align(AlignX.FILL)
        }
    }

    init {
        myDataSetTextField.setText("")
        // The row starts hidden because the listener reacts only to later edits and the method
        // field starts empty.
        myDataSetLabel.isVisible = false
        myDataSetTextField.isVisible = false
        myClassWithMethodPanel.add(myForm.panel)
    }

    /**
     * Visibility decides the result: a hidden field yields null even when it still holds text.
     */
    fun getDataSet(): String? = if (myDataSetTextField.isVisible) myDataSetTextField.getText() else null

    fun getPanel(): JPanel = myPanel

    fun validate(index: PhpIndex): ValidationInfo? = myForm.validate(index)

    fun getSelectedClass(index: PhpIndex): PhpClass? {
        // Runs with dumb mode ignored, limited to reliable data, so the lookup can proceed during
        // indexing. It returns the first selected class, or null if there is none.
        return DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(ThrowableComputable {
            myForm.selectedClasses(index).findFirst().orElse(null)
        })
    }

    fun getMethodName(): String = myForm.methodText

    fun setClassFqn(fqn: String) {
        myForm.setClassText(fqn)
    }

    fun setDataSet(dataSet: String) {
        // Sets only the text; the value is not returned by getDataSet until a non-blank method
        // name makes the row visible.
        myDataSetTextField.setText(dataSet)
    }

    fun setMethodName(name: String) {
        myForm.setMethodText(name)
    }
}
