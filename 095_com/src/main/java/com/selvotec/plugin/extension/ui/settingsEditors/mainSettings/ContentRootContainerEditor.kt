/*
 * Lets the user pick one of the project's content roots by path and stores the choice as
 * lastContentRoot in the personal settings. reset fills the combo box from the project's roots,
 * and hides both the label and the box when there is at most one root. isModified and save both
 * check the box's visibility, so a hidden selector never reports changes or overwrites the stored
 * root.
 */
package com.selvotec.plugin.extension.ui.settingsEditors.mainSettings

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.selvotec.plugin.common.helpers.getContentRoots
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaPersonalSettingsState
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ContainerEditor
import javax.swing.JComboBox
import javax.swing.JComponent

class ContentRootContainerEditor(
    private val project: Project,
    private val personalSettings: LaravelIdeaPersonalSettingsState
) : ContainerEditor {
    private val label: JBLabel by lazy { JBLabel(LaravelBundle.get("ui.contentRootContainerEditor.contentRoot")+":") }
    private val field: JComboBox<String> by lazy { JComboBox<String>() }


    override fun registerFields(container: FormContainer) {
        container.addField(label, field)
    }

    override fun getComponents(): List<JComponent> = listOf(label, field)

    override fun getComponentToFocus(): JComboBox<String> = field

    override fun isModified(): Boolean = field.isVisible && field.selectedItem != personalSettings.lastContentRoot

    override fun reset() {
        val contentRoots = project.getContentRoots()
        // The selector is only shown when there is more than one root to choose from
        if (contentRoots.size <= 1) {
            label.isVisible = false
            field.isVisible = false
        } else {
            // Cleared first because reset can run more than once, and each run would otherwise
            // append the same paths again.
            field.removeAllItems()
            contentRoots.forEach { field.addItem(it.path) }

            // With no stored root, the box keeps Swing's default of selecting the first added
            // path. isModified then compares that path with null and reports a change until the
            // user saves.
            if (personalSettings.lastContentRoot != null) {
                field.selectedItem = personalSettings.lastContentRoot
            }
        }
    }

    override fun validate(): ValidationInfo? = null

    override fun save() {
        if (field.isVisible) {
            // as? yields null when nothing is selected, which clears the stored root.
            personalSettings.lastContentRoot = field.selectedItem as? String
        }
    }
}
