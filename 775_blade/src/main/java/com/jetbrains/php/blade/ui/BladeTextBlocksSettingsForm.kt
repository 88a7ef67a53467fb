/*
 * Edits the three pairs of Blade text-block delimiters (raw, content and escaped start and end)
 * and validates them as the user types. Every field shares one document listener, which runs the
 * validation and shows the first problem in a warning label or hides the label. reset loads the
 * six values from a BladeState, apply writes them back, and isModified compares them, treating
 * null and empty as equal. Each field carries a display name as a Swing client property, so
 * validation messages can name the offending field.
 */
package com.jetbrains.php.blade.ui

import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.blade.BladeBundle
import com.jetbrains.php.blade.injection.BladeInjectionMappingService.BladeState
import com.jetbrains.php.blade.lexer.BladeCustomizedLexer
import java.awt.Component
import javax.swing.JTextField
import javax.swing.border.TitledBorder
import javax.swing.event.DocumentEvent

class BladeTextBlocksSettingsForm {

    private val myRawStartField: JTextField = JTextField()
    private val myRawEndField: JTextField = JTextField()
    private val myContentStartField: JTextField = JTextField()
    private val myContentEndField: JTextField = JTextField()
    private val myEscapedStartField: JTextField = JTextField()
    private val myEscapedEndField: JTextField = JTextField()

    /**
     * Shown with a warning icon only while validation reports a problem and hidden otherwise.
     */
    private val myErrorLabel: JBLabel = JBLabel("")

    /**
     * PARENT_GRID makes the three rows share one column grid, so the labels and fields line up
     * vertically.
     */
    private val myMainPanel: DialogPanel = panel {
        row {
            label(BladeBundle.message("label.raw.tags"))

            label(BladeBundle.message("label.start"))
            cell(myRawStartField).columns(18)

            label(BladeBundle.message("label.end"))
            cell(myRawEndField).columns(18)
        }.layout(RowLayout.PARENT_GRID)

        row {
            label(BladeBundle.message("label.content.tags"))

            label(BladeBundle.message("label.start"))
            cell(myContentStartField).columns(18)

            label(BladeBundle.message("label.end"))
            cell(myContentEndField).columns(18)
        }.layout(RowLayout.PARENT_GRID)

        row {
            label(BladeBundle.message("label.escaped.tags"))

            label(BladeBundle.message("label.start"))
            cell(myEscapedStartField).columns(18)

            label(BladeBundle.message("label.end"))
            cell(myEscapedEndField).columns(18)
        }.layout(RowLayout.PARENT_GRID)

        row {
            cell(myErrorLabel)
        }
    }.apply {
        border = IdeBorderFactory.PlainSmallWithIndentWithoutInsets
            .createTitledBorder(
                null,
                BladeBundle.message("settings.panel.text.blocks"),
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                null,
                null
            )
    }

    /**
     * A single listener instance is registered on all six documents, so any keystroke in any field
     * revalidates the whole form.
     */
    init {
        object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent) {
                validateAndInform()
            }
        }.apply {
            myRawStartField.document.addDocumentListener(this)
            myRawEndField.document.addDocumentListener(this)
            myContentStartField.document.addDocumentListener(this)
            myContentEndField.document.addDocumentListener(this)
            myEscapedStartField.document.addDocumentListener(this)
            myEscapedEndField.document.addDocumentListener(this)
        }
        putPresentableName(myRawStartField, BladeBundle.message("blade.raw.start.tag"))
        putPresentableName(myRawEndField, BladeBundle.message("blade.raw.end.tag"))
        putPresentableName(myContentStartField, BladeBundle.message("blade.content.start.tag"))
        putPresentableName(myContentEndField, BladeBundle.message("blade.content.end.tag"))
        putPresentableName(myEscapedStartField, BladeBundle.message("blade.escaped.start.tag"))
        putPresentableName(myEscapedEndField, BladeBundle.message("blade.escaped.end.tag"))
        myErrorLabel.icon = UIUtil.getBalloonWarningIcon()
    }

    /**
     * Only the first failing message is shown; a null result hides the label but leaves its old
     * text in place.
     */
    private fun validateAndInform() {
        getValidationMessage()?.let {
            myErrorLabel.isVisible = true
            myErrorLabel.text = it
        } ?: run {
            myErrorLabel.isVisible = false
        }
    }

    /**
     * Checks run in a fixed order: every field's own delimiter check first, then pairwise equality
     * of the three start tags. The first failure wins. End tags are never compared with each
     * other, so two identical end tags pass. For example, if raw start and content start both pass
     * the lexer check and hold the same text, the message names those two fields.
     */
    private fun getValidationMessage(): String? {
        getValidationMessage(myRawStartField)?.let { return it }
        getValidationMessage(myRawEndField)?.let { return it }
        getValidationMessage(myContentStartField)?.let { return it }
        getValidationMessage(myContentEndField)?.let { return it }
        getValidationMessage(myEscapedStartField)?.let { return it }
        getValidationMessage(myEscapedEndField)?.let { return it }
        checkEquality(myRawStartField, myContentStartField)?.let { return it }
        checkEquality(myContentStartField, myEscapedStartField)?.let { return it }
        checkEquality(myRawStartField, myEscapedStartField)?.let { return it }
        return null
    }

    fun createComponent(): Component {
        return myMainPanel
    }

    fun isModified(state: BladeState): Boolean {
        return determineIsModified(state)
    }

    /**
     * Returns true as soon as any of the six field/state pairs differs. A null state value matches
     * an empty field, so a freshly reset form with null values is not reported as modified.
     */
    private fun determineIsModified(bladeState: BladeState): Boolean {
        if (!equalIgnoringNullity(myRawStartField.text, bladeState.rawTextBlockStart)) {
            return true
        }

        if (!equalIgnoringNullity(myRawEndField.text, bladeState.rawTextBlockEnd)) {
            return true
        }

        if (!equalIgnoringNullity(myContentStartField.text, bladeState.textBlockStart)) {
            return true
        }

        if (!equalIgnoringNullity(myContentEndField.text, bladeState.textBlockEnd)) {
            return true
        }

        if (!equalIgnoringNullity(myEscapedStartField.text, bladeState.escapedTextBlockStart)) {
            return true
        }

        if (!equalIgnoringNullity(myEscapedEndField.text, bladeState.escapedTextBlockEnd)) {
            return true
        }

        return false
    }

    /**
     * Writes all six fields unconditionally; it does not consult the validation result, so invalid
     * delimiters are stored as typed.
     */
    fun apply(state: BladeState) {
        state.textBlockStart = getText(myContentStartField)
        state.textBlockEnd = getText(myContentEndField)

        state.rawTextBlockStart = getText(myRawStartField)
        state.rawTextBlockEnd = getText(myRawEndField)

        state.escapedTextBlockStart = getText(myEscapedStartField)
        state.escapedTextBlockEnd = getText(myEscapedEndField)
    }

    /**
     * State fields map to UI fields as textBlock to content, rawTextBlock to raw and
     * escapedTextBlock to escaped.
     */
    fun reset(state: BladeState) {
        myContentStartField.text = state.textBlockStart
        myContentEndField.text = state.textBlockEnd

        myRawStartField.text = state.rawTextBlockStart
        myRawEndField.text = state.rawTextBlockEnd

        myEscapedStartField.text = state.escapedTextBlockStart
        myEscapedEndField.text = state.escapedTextBlockEnd

        // Called explicitly so the error label reflects the loaded values, whether or not the text
        // setters above produced document events.
        validateAndInform()
    }

    companion object {
        /**
         * Client-property key under which each field stores its display name for validation
         * messages.
         */
        private const val TEXT_FIELD_NAME_KEY = "BladeTextFieldSettingsNameKey"
        private fun putPresentableName(component: JTextField, presentableName: String) {
            component.putClientProperty(TEXT_FIELD_NAME_KEY, presentableName)
        }

        private fun getPresentableName(component: JTextField): String? {
            // Yields null if no name was stored for the field, and that null is passed into the
            // message unchanged.
            return component.getClientProperty(TEXT_FIELD_NAME_KEY) as String?
        }

        /**
         * Delegates the rule for an acceptable delimiter to
         * BladeCustomizedLexer.isDelimiterReasonable and only wraps a rejection in a message
         * naming the field.
         */
        private fun getValidationMessage(textField: JTextField): String? {
            if (!BladeCustomizedLexer.isDelimiterReasonable(textField.text)) {
                return BladeBundle.message(
                    "blade.text.block.settings.unnamed.validation.0",
                    getPresentableName(textField)
                )
            }
            return null
        }

        /**
         * Reports only exact textual equality; tags that merely overlap, such as one being a
         * prefix of the other, are not flagged here.
         */
        private fun checkEquality(textField1: JTextField, textField2: JTextField): String? {
            val text1: String = textField1.text
            val text2: String = textField2.text
            if (text1 != null && text1 == text2) {
                return BladeBundle.message(
                    "settings.blocks.please.check.settings.0.and.1.are.equal",
                    getPresentableName(textField1),
                    getPresentableName(textField2)
                )
            }
            return null
        }

        private fun getText(textField: JTextField): String {
            return textField.text
        }

        // Null and empty strings are treated as equal
        private fun equalIgnoringNullity(s1: String?, s2: String?): Boolean {
            if (s1 == null) {
                return s2 == null || s2.length == 0
            }

            if (s2 == null) {
                return s1.length == 0
            }

            return s1 == s2
        }
    }

}
