/*
 * A modal dialog that collects a class name, an optional module and one value per generation
 * option, then returns them as a GenerationClassName. The constructor builds a field provider and
 * component for each option, wires computed fields to the name and plain fields, then builds the
 * UI and applies the initially chosen module. Module changes reset the name field's base directory
 * and notify every provider. Reading result shows the dialog and gives null on cancel.
 */
package com.selvotec.plugin.generation.ui

import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBLabel
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.selvotec.plugin.extension.help.Help
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.fieldProviders.FieldProvider
import com.selvotec.plugin.generation.models.GenerationClassName
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings
import com.selvotec.plugin.generation.nameFields.NameField
import com.selvotec.plugin.generation.ui.codeGenerationOptions.CodeGenerationOptionsProvider
import com.lorlalin.plugin_pack.container.ContainerizedDialog
import com.lorlalin.plugin_pack.strings.changeAllDelimitersTo
import com.lorlalin.plugin_pack.ui.createGroupLayout
import java.awt.Dimension
import java.awt.event.ActionEvent
import javax.swing.Action
import javax.swing.GroupLayout
import javax.swing.JComponent
import javax.swing.JPanel

class CodeGenerationDialog(
    private val settings: LaravelIdeaSettings,
    private val generationSettings: CodeGenerationSettings,
    openedFromFile: VirtualFile? = null,
    defaultName: String = "",
    defaultOptionValues: Map<String, String> = mapOf(),
    optionsProvider: CodeGenerationOptionsProvider = generationSettings.getOptionsProvider(settings),
    private val providedDirectory: VirtualFile? = null,
    private val moduleChoose: ModuleChooseComponent = generationSettings.getModuleChooseComponent(settings, openedFromFile),
) : PositionAndWidthBasedDialog(
    settings.project,
    "code_generation:${generationSettings.id}"
) {
    private val nameField: NameField = generationSettings.getNameField(settings)

    private val options: List<CodeGenerationOption> = optionsProvider.getOptions(generationSettings)
    /**
     * All three maps are keyed by option id and filled in options order during construction;
     * labels are only stored for options whose createLabel returns non-null.
     */
    private val optionFieldProviders = mutableMapOf<String, FieldProvider>()
    private val optionFieldLabels = mutableMapOf<String, JComponent>()
    private val optionFields = mutableMapOf<String, JComponent>()

    /**
     * Re-evaluated on each read: a fixed directory always hides the module chooser, otherwise the
     * chooser decides.
     */
    private val showModules: Boolean
        get() = providedDirectory == null && moduleChoose.needToShow()

    init {
        nameField.name = defaultName
        moduleChoose.addModuleChangeListener { changeModule() }

        val moduleName = moduleChoose.chosenModule
        options.forEach {
            val label = it.createLabel()
            if (label != null) optionFieldLabels[it.id] = label

            val provider = it.getStringFieldProvider(
                settings,
                defaultOptionValues[it.id],
                moduleName,
            )
            optionFieldProviders[it.id] = provider

            optionFields[it.id] = provider.createComponent(nameField)
        }
        connectComputableFields()
        // init() builds the center panel from optionFields and optionFieldLabels, so the loop
        // above must have filled them first.
        init()
        rootPane?.minimumSize = Dimension(400, 100)
        // Providers already received the starting module at creation; this call also sets the name
        // field's base directory, which is not set anywhere else in construction.
        changeModule()
        pack()

        title = generationSettings.title
    }

    private fun changeModule() {
        // A directory passed to the constructor always takes precedence over the chooser's
        // directory.
        nameField.baseDirectory = providedDirectory ?: moduleChoose.chosenDirectory
        val moduleName = moduleChoose.chosenModule
        optionFieldProviders.values.forEach { it.moduleChanged(moduleName) }
    }

    // Computed fields are refreshed whenever the name or any plain field changes
    private fun connectComputableFields() {
        // With no computed providers, no listeners are registered and nothing is ever recomputed.
        if (optionFieldProviders.values.none { it.isComputedValue }) return
        nameField.addTextChangeListener { recomputeTemplateValues() }
        optionFieldProviders.values.forEach {
            // Computed providers get no change listener, so updating them inside
            // recomputeTemplateValues does not start another recompute.
            if (it.isComputedValue) return@forEach

            it.addChangeListener { recomputeTemplateValues() }
        }
        // Runs once up front so computed fields hold values before the user edits anything.
        recomputeTemplateValues()
    }

    // Plain field values are collected first, then fed into the computed fields in order
    private fun recomputeTemplateValues() {
        // INPUT_CLASS is seeded from the name; an option using the same template variable would
        // overwrite it.
        val values = mutableMapOf("INPUT_CLASS" to nameField.resultName)
        options.forEach {
            val fieldProvider = optionFieldProviders[it.id] ?: return@forEach
            // Options with an empty template variable name contribute nothing to the values map.
            if (fieldProvider.isComputedValue || it.templateVariableName.isEmpty()) return@forEach

            values[it.templateVariableName] = fieldProvider.getFieldText()
        }
        // Computed fields run in options order and each adds its result, so a computed option sees
        // earlier computed options' new text but never a later one's.
        options.forEach {
            val fieldProvider = optionFieldProviders[it.id] ?: return@forEach
            if (!fieldProvider.isComputedValue) return@forEach

            fieldProvider.updateComputedValue(values)
            if (it.templateVariableName.isNotEmpty()) {
                values[it.templateVariableName] = fieldProvider.getFieldText()
            }
        }
    }

    override fun getPreferredFocusedComponent(): JComponent {
        return nameField.getComponentToFocus()
    }

    override fun createCenterPanel(): JComponent {
        val panel = JPanel()
        val layout = panel.createGroupLayout()
        val classnameLabel = JBLabel(generationSettings.getNameLabel(settings))


        // A single leading-aligned parallel group puts every component in one left-aligned column.
        layout.setHorizontalGroup(layout.createSequentialGroup().apply {
            addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).apply {
                if (showModules) {
                    addComponent(moduleChoose.label)
                    addComponent(moduleChoose.field)
                }
                addComponent(classnameLabel)
                addComponent(nameField.component)
                options.forEach {
                    if (optionFields[it.id] == null) return@forEach

                    optionFieldLabels[it.id]?.let { addComponent(it) }
                    addComponent(optionFields[it.id])
                }
            })
        })

        // The vertical group must list the same components in the same order as the horizontal
        // group for GroupLayout to place them consistently.
        layout.setVerticalGroup(layout.createSequentialGroup().apply {
            if (showModules) {
                addComponent(moduleChoose.label)
                addComponent(moduleChoose.field)
            }
            addComponent(classnameLabel)
            addComponent(nameField.component)
            options.forEach {
                if (optionFields[it.id] == null) return@forEach

                optionFieldLabels[it.id]?.let { addComponent(it) }
                addComponent(optionFields[it.id])
            }
        })
        // Components that are hidden take no space in the layout.
        layout.honorsVisibility = true

        return panel
    }

    override fun doValidate(): ValidationInfo? {
        // Returns the first error found, checking the name before the providers; later fields are
        // not checked once one fails.
        nameField.validate()?.let { return it }
        optionFieldProviders.values.forEach {
            it.validate()?.let { return it }
        }

        return null
    }

    /**
     * Each read shows the dialog again; option values map each id to the provider's string value,
     * or null if no provider exists for it.
     */
    val result: GenerationClassName?
        get() {

            if (!showAndGet()) {
                return null
            }

            // Every delimiter in the result name is changed to a backslash before it is returned.
            return GenerationClassName(
                nameField.resultName.changeAllDelimitersTo('\\'),
                moduleChoose.chosenModule,
                options.associate { it.id to optionFieldProviders[it.id]?.stringValue },
                providedDirectory
            )
        }

    override fun createLeftSideActions(): Array<Action> {
        return arrayOf<Action>(
            object : DialogWrapperAction(LaravelBundle["common.settings"]) {
                override fun doAction(e: ActionEvent?) {
                    // Deferred with invokeLater so the settings dialog opens after the current
                    // action event finishes, leaving the generation dialog open underneath.
                    invokeLater {
                        ContainerizedDialog(
                            settings.project,
                            LaravelBundle["dialog.codeGeneration.settingsTitle", generationSettings.title],
                            "codeGeneration.window.${generationSettings.id}",
                            emptyComponentProvider = { generationSettings.getSettingsEditor(settings) },
                        ).showAndGet()
                    }
                }
            },
        )
    }

    override fun getHelpId() = Help.getHelpId("generation/main")
}
