/*
 * Shows a dialog that asks for two Eloquent models by class name and turns each entry into an
 * `EloquentInfo`. Both entries use the same completion provider. Two `ModelEditor` instances share
 * one completion provider and are placed in a form container when the center panel is built. The
 * dialog's validation is delegated to that container. `getResult` shows the dialog modally and
 * returns null if the user cancels. It also returns null, after showing an error notification,
 * when either name does not resolve to a model.
 */
package com.selvotec.plugin.generation.pivot

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.intellij.util.textCompletion.TextFieldWithCompletion
import com.selvotec.plugin.common.getNormalizedNamespace
import com.selvotec.plugin.common.isCorrectFqn
import com.selvotec.plugin.common.classNames.Fqn
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.selvotec.plugin.eloquent.EloquentInfo
import com.selvotec.plugin.extension.notifications.showNotificationError
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.completions.EloquentModelsCompletionProvider
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ContainerEditor
import java.awt.Dimension
import javax.swing.JComponent

class NewPivotTableDialog(
    private val settings: LaravelIdeaSettings,
) : PositionAndWidthBasedDialog(settings.project, "new_pivot_table:models") {
    /**
     * A single provider supplies completion for both fields and also resolves the typed names in
     * `ModelEditor.info`.
     */
    private val completionProvider = EloquentModelsCompletionProvider(settings.project)

    /**
     * A labelled text field with model-class completion. It keeps no saved state, so `isModified`
     * always returns false and `save` does nothing.
     */
    private class ModelEditor(
        project: Project,
        labelText: String,
        private val completionProvider: EloquentModelsCompletionProvider,
    ) : ContainerEditor {
        private val label: JBLabel by lazy {
            JBLabel("$labelText:")
        }
        // This is created on first access, which can come from `registerFields`,
        // `getPreferredFocusedComponent` or `info`.
        val textField: TextFieldWithCompletion by lazy {
            TextFieldWithCompletion(project, completionProvider, "", true, true, false)
        }

        override fun registerFields(container: FormContainer) {
            container.addField(label, textField)
        }

        override fun reset() {
            textField.text = ""
        }

        // This checks only that the text is a well-formed class name. Whether a model with that
        // name exists is checked later, through `info`, in `getResult`.
        override fun validate(): ValidationInfo? {
            if (isCorrectFqn(textField.text)) {
                return null
            }
            return ValidationInfo(LaravelBundle.get("validation.invalidClassName"), textField)
        }

        override fun isModified(): Boolean = false

        override fun save() {
        }

        override fun getComponents(): List<JComponent> = listOf(label, textField)

        // Path-style input ("App/Models/User") is accepted as a namespace
        val info: EloquentInfo? get() = completionProvider.getInfo(
            Fqn(textField.text.replace('/', '\\').getNormalizedNamespace())
        )
    }

    /**
     * The first and second editors differ only in their label text.
     */
    private val firstClassEditor: ModelEditor by lazy {
        ModelEditor(
            settings.project,
            LaravelBundle["dialog.newPivotTable.firstModel"],
            completionProvider,
        )
    }
    private val secondClassEditor: ModelEditor by lazy {
        ModelEditor(
            settings.project,
            LaravelBundle["dialog.newPivotTable.secondModel"],
            completionProvider,
        )
    }

    private val container = createFormContainer()

    /**
     * `init()` runs first so the dialog content exists before the minimum size is set and `pack()`
     * sizes the window.
     */
    init {
        init()
        rootPane.minimumSize = Dimension(400, 100)
        pack()
        title = LaravelBundle["dialog.newPivotTable.title"]
    }

    override fun getPreferredFocusedComponent(): JComponent = firstClassEditor.textField

    /**
     * The editors are added in order, so the first model's field comes before the second's.
     */
    override fun createCenterPanel(): JComponent {
        container.add(firstClassEditor, secondClassEditor)
        return container.panel
    }

    override fun doValidate(): ValidationInfo? = container.validate()

    /**
     * A non-null result holds the first model, then the second, in the order they were entered.
     */
    fun getResult(): Pair<EloquentInfo, EloquentInfo>? {
        if (!showAndGet()) {
            return null
        }
        // The `return null` inside each `run` leaves `getResult` itself. If the first model is
        // missing, one notification is shown and the second name is never resolved.
        return Pair(
            firstClassEditor.info ?: run {
                showModelNotFoundNotification()
                return null
            },
            secondClassEditor.info ?: run {
                showModelNotFoundNotification()
                return null
            },
        )
    }

    private fun showModelNotFoundNotification() = showNotificationError(
        settings.project,
        LaravelBundle["action.com.selvotec.plugin.GenerateNewPivotTableAction.text"],
        LaravelBundle["notification.newPivotTable.modelNotFound"],
    )
}
