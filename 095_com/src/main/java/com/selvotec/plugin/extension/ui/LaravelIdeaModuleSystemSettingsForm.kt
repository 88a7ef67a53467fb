/*
 * Settings page where the user picks the project's module system from a combo box and edits that
 * system's own options below it. Each candidate is a ModuleSystemConfigurable, and every
 * candidate's component is placed in the panel up front, with only the active one visible. The
 * active configurable is the one whose id matches the combo selection. isModified, reset and apply
 * delegate to it, and apply then stores the chosen id through changeModuleSystem.
 */
package com.selvotec.plugin.extension.ui

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBLabel
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.help.Help
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.moduleSystemConfigurables.ComposerDirectoryConfigurable
import com.selvotec.plugin.extension.ui.moduleSystemConfigurables.DirectoryConfigurable
import com.selvotec.plugin.extension.ui.moduleSystemConfigurables.ModuleSystemConfigurable
import com.selvotec.plugin.extension.ui.moduleSystemConfigurables.NwidartConfigurable
import com.selvotec.plugin.extension.ui.moduleSystemConfigurables.StandardModuleSystemConfigurable
import com.lorlalin.plugin_pack.ui.ComboBoxItems
import com.lorlalin.plugin_pack.ui.createGroupLayout
import javax.swing.GroupLayout
import javax.swing.JComponent
import javax.swing.JPanel

class LaravelIdeaModuleSystemSettingsForm(private val project: Project) : Configurable {
    /**
     * There are four candidates, in combo order. The three non-standard ones are given the
     * project's settings object. The first entry also serves as the fallback in
     * activeConfigurable.
     */
    private val moduleSystems: List<ModuleSystemConfigurable> = listOf(
        StandardModuleSystemConfigurable(),
        DirectoryConfigurable(getSettings()),
        NwidartConfigurable(getSettings()),
        ComposerDirectoryConfigurable(getSettings()),
    )

    private val moduleSystemLabel by lazy {
        JBLabel(LaravelBundle.get("ui.laravelIdeaModuleSystemSettingsForm.moduleSystem") + ":")
    }
    /**
     * Built lazily on first use, these combo items map each system's id to its display name.
     */
    private val moduleSystemItems by lazy {
        ComboBoxItems(
            moduleSystems.map {
                it.id to it.name
            },
        )
    }
    // 2 = SwingConstants.LEFT
    private val descriptionLabel by lazy { JBLabel("", 2) }

    /**
     * Id of the system picked in the combo box, read through ComboBoxItems.selected with the saved
     * moduleSystemName passed in.
     */
    private val selectedModuleSystem: String
        get() = moduleSystemItems.selected(getSettings().state.moduleSystemName) as String

    /**
     * The page is dirty if the picked id differs from the saved one or if the active system's own
     * fields changed. Because the active system follows the combo box, the second check always
     * looks at the currently picked system.
     */
    override fun isModified() = selectedModuleSystem != getSettings().state.moduleSystemName ||
        activeConfigurable().isModified

    override fun getHelpTopic() = Help.getHelpId("settings/modules")

    /**
     * The combo box is restored to the saved system first, so that activeConfigurable resolves to
     * that system before its fields are reset.
     */
    override fun reset() {
        moduleSystemItems.reset(getSettings().state.moduleSystemName)
        activeConfigurable().reset()
    }

    override fun getDisplayName() = LaravelBundle.get("configurable.moduleSystem")

    /**
     * The picked system's own fields are applied first; only then is its id saved through
     * changeModuleSystem.
     */
    override fun apply() {
        activeConfigurable().apply()

        getSettings().changeModuleSystem(selectedModuleSystem)
    }

    private fun getSettings() = LaravelIdeaSettings.getInstance(project)

    /**
     * Every system's component is added to both the horizontal and vertical layout groups, stacked
     * under the description label. Visibility alone decides which one shows.
     */
    override fun createComponent(): JComponent = JPanel().also {
        it.createGroupLayout().also { layout ->
            moduleSystemItems.comboBox.addItemListener { changeVisibility() }

            // Sets the initial visibility and description when the panel is built, because the
            // item listener only fires on later selection changes.
            changeVisibility()

            layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).also { group ->
                    group.addGroup(
                        layout.createSequentialGroup()
                            .addComponent(moduleSystemLabel)
                            .addGroup(
                                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(moduleSystemItems.comboBox)
                                    .addComponent(descriptionLabel),
                            ),
                    )

                    // All components share the leading column, so whichever one is visible lines
                    // up under the label row.
                    moduleSystems.forEach { system -> group.addComponent(system.component) }
                },
            )
            layout.setVerticalGroup(
                layout.createSequentialGroup().also { group ->
                    group.addGroup(
                        layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(moduleSystemLabel)
                            .addComponent(moduleSystemItems.comboBox),
                    ).addComponent(descriptionLabel)

                    moduleSystems.forEach { system -> group.addComponent(system.component) }
                },
            )
        }
    }

    /**
     * Hides every system panel and then shows only the active one. Because this runs on each
     * selection change, reset is called on a system every time it becomes active again.
     */
    private fun changeVisibility() {
        moduleSystems.forEach { it.component.isVisible = false }

        activeConfigurable().also { active ->
            active.reset()
            descriptionLabel.text = active.description
            active.component.isVisible = true
        }
    }

    /**
     * When no id matches the selection, this falls back to the first entry,
     * StandardModuleSystemConfigurable. Since the list is never empty, there is always an active
     * system.
     */
    private fun activeConfigurable() =
        moduleSystems.firstOrNull { it.id == selectedModuleSystem } ?: moduleSystems.first()
}
