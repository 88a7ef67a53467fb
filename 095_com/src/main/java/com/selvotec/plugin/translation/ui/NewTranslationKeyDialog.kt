/*
 * Shows a modal dialog that asks for a translation key and a name for each parameter of a
 * NewTranslationKeyRequest, and previews the resulting localization string below the inputs.
 * Parameter labels and editors are stored in maps keyed by each parameter's ready code. Each edit
 * to a parameter editor builds a copy of the request with the typed names and refreshes the
 * preview from it. doValidate checks the key format and the shape and uniqueness of the names, and
 * getResult shows the dialog and returns the parsed key with the renamed request.
 */
package com.selvotec.plugin.translation.ui

import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.EditorTextField
import com.intellij.ui.components.JBLabel
import com.intellij.util.textCompletion.TextFieldWithCompletion
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.translation.models.NewTranslationKeyRequest
import com.selvotec.plugin.translation.models.PhpTranslationKey
import com.lorlalin.plugin_pack.ui.createGroupLayout

import java.awt.Dimension

import javax.swing.GroupLayout
import javax.swing.JComponent
import javax.swing.JPanel

class NewTranslationKeyDialog(
    private val settings: LaravelIdeaSettings,
    private val request: NewTranslationKeyRequest,
) : PositionAndWidthBasedDialog(settings.project, "new_translation_key") {
    /**
     * Starts empty and takes its suggestions from TranslationKeyCompletionProvider, built on the
     * same settings as the dialog.
     */
    private val keyField = TextFieldWithCompletion(
        settings.project,
        TranslationKeyCompletionProvider(settings),
        "",
        true,
        true,
        false,
    )
    /**
     * Keyed by ready code, so if two parameters share a ready code, associate keeps only the later
     * label.
     */
    private val parameterLabels = request.parameters.associate {
        val name = it.getReadyCode(request)
        name to JBLabel("$name:")
    }
    /**
     * Each editor starts with the parameter's current name and uses the same keys as
     * parameterLabels, so a label and its editor can be looked up together.
     */
    private val parameterFields = request.parameters.map { it.getReadyCode(request) to EditorTextField(it.name) }.toMap()
    private val translationText = JBLabel("")

    init {
        keyField.preferredSize = Dimension(400, 20)
        title = LaravelBundle.get("dialog.newTranslationKey.title")

        translationText.apply {
            maximumSize = Dimension(1200, 100)
        }

        // Fills the preview once before any listener exists, so the dialog opens showing the
        // request's current string.
        updateTranslationText()

        parameterFields.values.forEach {
            it.addDocumentListener(object : DocumentListener {
                override fun documentChanged(event: DocumentEvent) {
                    updateTranslationText()
                }
            })
        }

        // The minimum size is only applied while init() lays out the dialog
        rootPane.minimumSize = Dimension(400, 50)
        init()
        // Cleared once init() has laid out the dialog, so this bound does not stay on the root
        // pane.
        rootPane.minimumSize = null
    }

    override fun getPreferredFocusedComponent(): JComponent = keyField

    private fun updateTranslationText() {
        translationText.text = updatedTranslationKeyRequest().getFullLocalizationString(settings)
    }

    /**
     * Collects the editor texts in request.parameters order, and getValue throws if a ready code
     * has no editor.
     */
    private fun updatedTranslationKeyRequest() =
        request.cloneWithNewParameterNames(request.parameters.map { parameterFields.getValue(it.getReadyCode(request)).text })

    override fun createCenterPanel(): JComponent {
        val panel = JPanel()
        val layout = panel.createGroupLayout()

        val keyLabel = JBLabel(LaravelBundle.get("dialog.newTranslationKey.key"))

        // One leading-aligned column holds the key label, the key field, an optional two-column
        // block of parameter labels and editors, and the preview.
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING).run {
                        addComponent(keyLabel)
                        addComponent(keyField)

                        // The label/editor sub-group is added only when there is at least one
                        // parameter.
                        if (parameterFields.isNotEmpty()) {
                            addGroup(
                                layout.createSequentialGroup().apply {
                                    addGroup(
                                        layout.createParallelGroup(GroupLayout.Alignment.LEADING).run {
                                            request.parameters.forEach { addComponent(parameterLabels[it.getReadyCode(request)]) }
                                            this
                                        }
                                    )

                                    addGroup(
                                        layout.createParallelGroup(GroupLayout.Alignment.LEADING).run {
                                            request.parameters.forEach { addComponent(parameterFields[it.getReadyCode(request)]) }
                                            this
                                        }
                                    )
                                }
                            )
                        }

                        addComponent(translationText)
                        this
                    }
                )
        )

        // Vertically, the key rows come first, then one centre-aligned row per parameter pairing
        // its label and editor, then the preview.
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addComponent(keyLabel)
                .addComponent(keyField)
                .apply {
                    request.parameters.forEach {
                        addGroup(
                            layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(parameterLabels[it.getReadyCode(request)])
                                .addComponent(parameterFields[it.getReadyCode(request)])
                        )
                    }
                    addComponent(translationText)
                }
        )

        return panel
    }

    /**
     * Whole-string match of word characters: "user_id" passes, while "user id", "user-id" and an
     * empty name fail.
     */
    private val parameterNameRegex = "^\\w+$".toRegex()

    override fun doValidate(): ValidationInfo? {
        val key = keyField.text

        if (PhpTranslationKey.create(key) == null) {
            return ValidationInfo(LaravelBundle.get("dialog.newTranslationKey.wrongKeyFormat"), keyField)
        }

        parameterFields.values.forEach {
            // The raw text is checked, so leading or trailing spaces fail here.
            if (!parameterNameRegex.matches(it.text)) {
                return ValidationInfo(LaravelBundle.get("dialog.newTranslationKey.wrongParameterName"), it)
            }
        }

        // Counts the trimmed names, so "a", "b", "a" gives "a" a count of 2 and reports a
        // duplicate without pointing at a field.
        if (parameterFields.values.map {
                it.text.trim()
            }.groupingBy { it }.eachCount().any { it.value > 1 }) {
            return ValidationInfo(LaravelBundle.get("dialog.newTranslationKey.duplicateParameterNames"))
        }

        // Null tells the dialog every check passed.
        return null
    }

    fun getResult(): Pair<PhpTranslationKey, NewTranslationKeyRequest>? {
        // Returns null when the dialog is cancelled or closed.
        if (!showAndGet()) {
            return null
        }

        // Parses the key again to get the PhpTranslationKey, and returns null if the parse fails.
        val key = PhpTranslationKey.create(keyField.text) ?: return null

        return Pair(key, updatedTranslationKeyRequest())
    }
}
