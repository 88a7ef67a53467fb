/*
 * Shows a modal dialog that edits a CustomGeneration in place through a form container. Each
 * editor in the container is bound to a getter and setter pair on the generation. showAndGet loads
 * the current values into the editors, shows the dialog, and writes the values back only when it
 * is confirmed. Validation is delegated to the container's editors. The superclass gets a key
 * built from the generation id.
 */
package com.selvotec.plugin.extension.ui.customGenerations

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.selvotec.plugin.extension.help.Help
import com.selvotec.plugin.extension.ui.OptionalClassNameValidator
import com.selvotec.plugin.extension.ui.OptionalFqnValidator
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.extension.ui.customGenerations.editors.CustomGenerationNamespaceOrDirectoryContainerEditor
import com.selvotec.plugin.extension.ui.customGenerations.editors.CustomGenerationTemplateFieldEditor
import com.selvotec.plugin.generation.models.settings.customGenerations.CustomGeneration
import com.selvotec.plugin.generation.models.settings.customGenerations.CustomParameter
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.OnlyLabelEditor
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.ui.EditableListComponent
import com.lorlalin.plugin_pack.ui.NotEmptyValidator
import javax.swing.JPanel
import javax.swing.JTextField

class CustomGenerationDialog(
    project: Project,
    private val generation: CustomGeneration
) : PositionAndWidthBasedDialog(project, "custom_generation:${generation.id}") {
    /**
     * The title editor is kept in its own lazy property so that the form and
     * getPreferredFocusedComponent use the same instance.
     */
    private val titleEditor by lazy {
        StringContainerEditor(
            LaravelBundle.get("ui.customGenerationDialog.title"),
            { generation.title },
            { generation.title = it },
            NotEmptyValidator.INSTANCE
        )
    }

    /**
     * The form is built lazily, on first access from createCenterPanel, which the init block
     * triggers through init().
     */
    private val container: FormContainer by lazy {
            createFormContainer().apply {
                add(titleEditor)
                add(CustomGenerationTemplateFieldEditor(project, generation))
                add(StringContainerEditor(
                    LaravelBundle.get("ui.customGenerationDialog.baseClass"),
                    { generation.baseClass },
                    { generation.baseClass = it },
                    OptionalFqnValidator(),
                ))
                add(CustomGenerationNamespaceOrDirectoryContainerEditor(generation))

                add(
                    StringContainerEditor(
                        LaravelBundle.get("ui.customGenerationDialog.classNamePostfix"),
                        { generation.classSuffix },
                        { generation.classSuffix = it },
                        OptionalClassNameValidator()
                    )
                )
                // A single property reference supplies both reading and writing of the global
                // flag.
                add(
                    BooleanContainerEditor(
                        LaravelBundle.get("ui.customGenerationDialog.global"),
                        generation::global,
                        tooltip = LaravelBundle.get("ui.customGenerationDialog.globalTooltip")
                    )
                )

                add(OnlyLabelEditor(LaravelBundle.get("common.parameters")))
                add(EditableListComponent(
                    { generation.parameters },
                    { generation.parameters = it },
                    LaravelBundle.get("dialog.customGeneration.noParameters"),
                    LaravelBundle.get("dialog.customGeneration.addParameter"),
                    object: EditableListComponent.Model<CustomParameter> {
                        // A new parameter is created with "checkbox" and is only returned if its
                        // dialog is confirmed; returning null on cancel means nothing is added to
                        // the list.
                        override fun addItem(): CustomParameter? {
                            val parameter = CustomParameter("checkbox")
                            if (!CustomParameterDialog(project, parameter).showAndGet()) {
                                return null
                            }

                            return parameter
                        }

                        // The result of the parameter dialog is ignored and the same item is
                        // always returned, so the list keeps whatever state the dialog left on it.
                        override fun editItem(item: CustomParameter): CustomParameter? {
                            CustomParameterDialog(project, item).showAndGet()
                            return item
                        }
                    },
                ))
            }
        }

    // Runs after the lazy delegates exist, since init() builds the center panel.
    init {
        init()
        title = LaravelBundle.get("dialog.customGeneration.title")
    }

    /**
     * The title field gets focus only when the title is empty, as for a new generation; returning
     * null leaves the focus choice to the dialog.
     */
    override fun getPreferredFocusedComponent(): JTextField? = if (generation.title.isEmpty()) {
        titleEditor.componentToFocus
    } else {
        null
    }

    override fun createCenterPanel(): JPanel = container.panel

    /**
     * The container's result is returned directly; null means every editor passed validation.
     */
    override fun doValidate(): ValidationInfo? = container.validate()

    override fun showAndGet(): Boolean {
        // Reset runs before showing so the fields reflect the generation's current values rather
        // than leftovers from an earlier cancelled showing.
        container.reset()

        if (!super.showAndGet()) {
            return false
        }

        // Values are saved only after the dialog is confirmed, so cancelling leaves the
        // generation's fields as they were.
        container.save()

        return true
    }

    /**
     * Points the help button at the custom generation help page.
     */
    override fun getHelpId() = Help.getHelpId("generation/custom")
}
