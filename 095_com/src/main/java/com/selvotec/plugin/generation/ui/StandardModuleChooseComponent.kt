/*
 * Offers a module picker for code generation: a label and a non-editable combo box that list the
 * module names given by the module system for these generation settings. The combo box is built
 * lazily on first use. It preselects the module guessed from the opening file and signals each
 * selection change. The chosen name then picks the directory provider for the target directory.
 */
package com.selvotec.plugin.generation.ui

import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBLabel
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings

class StandardModuleChooseComponent(
    private val settings: LaravelIdeaSettings,
    private val generationSettings: CodeGenerationSettings,
    openedFromFile: VirtualFile?
) : ModuleChooseComponent() {
    private val moduleNames = settings.moduleSystem.getModuleNamesForGeneration(generationSettings)

    private val labelComponent by lazy {
        JBLabel("Module:")
    }

    private val comboBox by lazy {
        val component = ComboBox(moduleNames.toTypedArray())
        component.isEditable = false
        if (openedFromFile != null) {
            component.selectedItem = settings.moduleSystem.guessModuleName(openedFromFile)
        }
        // Swing sends item events for both the deselected and the newly selected item, so a single
        // change of choice can call fireModuleChanged twice.
        component.addItemListener {
            fireModuleChanged()
        }

        component
    }

    /**
     * The picker is shown only when generation in modules is enabled and at least two modules
     * exist, because a single module leaves nothing to choose.
     */
    override fun needToShow(): Boolean = generationSettings.inModules.get(settings) && moduleNames.size > 1

    override fun getLabel(): JBLabel = labelComponent

    override fun getField(): ComboBox<String> = comboBox

    /**
     * If nothing is selected, for example when the module list is empty, "app" is returned.
     */
    override fun getChosenModule(): String = comboBox.selectedItem as? String ?: "app"

    override fun getChosenDirectory(): VirtualFile? =
        settings.moduleSystem.getDirectoryProvider(getChosenModule(), generationSettings).getDirectory()
}
