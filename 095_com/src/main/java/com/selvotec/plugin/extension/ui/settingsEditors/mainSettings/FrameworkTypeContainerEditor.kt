/*
 * Edits how the plugin decides whether Laravel support is on: either detected from Composer or set
 * manually with an on/off flag, a framework kind and a version. The widgets mirror four fields of
 * LaravelIdeaSettingsState. reset loads them and save writes them; each also calls
 * checkLaravelInComposer and rebuilds a status label from the detected result. Listeners added in
 * registerFields re-run the visibility chain on each checkbox click. The auto checkbox chooses
 * between the status label and the manual checkbox, and the manual checkbox then shows or hides
 * the framework and version selectors.
 */
package com.selvotec.plugin.extension.ui.settingsEditors.mainSettings

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.selvotec.plugin.common.composer.ComposerFrameworkInfo
import com.selvotec.plugin.common.composer.getVersionString
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.settings.LaravelIdeaSettingsState
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ContainerEditor
import com.lorlalin.plugin_pack.ui.ComboBoxItems
import java.awt.event.ActionListener
import javax.swing.JCheckBox
import javax.swing.JComponent

class FrameworkTypeContainerEditor(
    private val settings: LaravelIdeaSettings,
) : ContainerEditor {
    private val settingsState: LaravelIdeaSettingsState = settings.state

    private val autoFetchFramework: JCheckBox by lazy { JCheckBox(LaravelBundle.get("ui.frameworkTypeContainerEditor.autoFetchFramework")) }
    private val enabledManual: JCheckBox by lazy { JCheckBox(LaravelBundle.get("ui.frameworkTypeContainerEditor.enablePlugin")) }
    /**
     * Filled by updateEnabledAutoLabel and shown only while auto detection is selected.
     */
    private val enabledAutoLabel: JBLabel by lazy { JBLabel("") }

    private val manualFrameworkTypeLabel: JBLabel by lazy { JBLabel(LaravelBundle.get("ui.frameworkTypeContainerEditor.framework") + ":") }
    /**
     * The first element of each pair is the key that chosenManualFrameworkType returns. That key
     * is compared with, and saved to, manualFrameworkType.
     */
    private val manualFrameworkTypeCombo: ComboBoxItems<String> by lazy {
        ComboBoxItems(
            arrayOf(
                "laravel" to LaravelBundle.get("ui.frameworkTypeContainerEditor.framework.laravelApp"),
                "laravel_package" to LaravelBundle.get("ui.frameworkTypeContainerEditor.framework.laravelPackage"),
                "lumen" to LaravelBundle.get("ui.frameworkTypeContainerEditor.framework.lumen"),
            )
        )
    }

    private val manualFrameworkVersionLabel: JBLabel by lazy { JBLabel(LaravelBundle.get("ui.frameworkTypeContainerEditor.frameworkVersion") + ":") }
    // Version codes are major * 100 + minor; x99 stands for a whole major line
    private val manualFrameworkVersion: ComboBoxItems<Int> by lazy {
        // For example, 5.8 becomes 508 and 10.x becomes 1099. The codes therefore rise in release
        // order, and Int.MAX_VALUE for "latest" sits above every real version.
        ComboBoxItems(
            arrayOf(
                501 to "<=5.1",
                502 to "5.2",
                503 to "5.3",
                504 to "5.4",
                505 to "5.5",
                506 to "5.6",
                507 to "5.7",
                508 to "5.8",
                699 to "6.x",
                799 to "7.x",
                899 to "8.x",
                999 to "9.x",
                1099 to "10.x",
                1199 to "11.x",
                1299 to "12.x",
                1399 to "13.x",
                Int.MAX_VALUE to "latest",
            )
        ).apply {
            comboBox.isEditable = false
            comboBox.setMinimumAndPreferredWidth(150)

            // Preselects the stored version as soon as the combo is first built, before reset
            // runs.
            reset(settingsState.manualFrameworkVersion)
        }
    }

    override fun registerFields(container: FormContainer) {
        val enabledManualActionListener = ActionListener { calculateManualFrameworkTypeVisibility() }

        // Until these listeners are attached, visibility changes only through reset.
        autoFetchFramework.addActionListener { calculateEnabledTypeVisibility() }
        enabledManual.addActionListener(enabledManualActionListener)

        container.addComponent(autoFetchFramework)
        container.addComponent(enabledAutoLabel)
        container.addComponent(enabledManual)
        container.addField(manualFrameworkTypeLabel, manualFrameworkTypeCombo.comboBox)
        container.addField(manualFrameworkVersionLabel, manualFrameworkVersion.comboBox)
        container.addGap(20)
    }

    override fun getComponents(): List<JComponent> = listOf(
        autoFetchFramework,
        enabledAutoLabel,
        enabledManual,
        manualFrameworkTypeLabel,
        manualFrameworkTypeCombo.comboBox,
        manualFrameworkVersionLabel,
        manualFrameworkVersion.comboBox,
    )

    override fun getComponentToFocus(): JCheckBox = autoFetchFramework

    /**
     * The auto checkbox maps to the same "auto"/"manual" strings that save writes. Both selections
     * are read with the same arguments save uses, so an untouched form compares equal to the
     * state.
     */
    override fun isModified(): Boolean = settingsState.enabledCheckType != (if (autoFetchFramework.isSelected) "auto" else "manual") ||
            settingsState.manualEnabled != enabledManual.isSelected ||
            settingsState.manualFrameworkType != chosenManualFrameworkType() ||
            settingsState.manualFrameworkVersion != manualFrameworkVersion.selected(Int.MAX_VALUE)

    override fun reset() {
        // Detection runs before the label is built just below, so the label reflects a fresh check
        // rather than an earlier one.
        settings.checkLaravelInComposer()

        autoFetchFramework.isSelected = settingsState.enabledCheckType == "auto"
        updateEnabledAutoLabel()

        enabledManual.isSelected = settingsState.manualEnabled
        manualFrameworkTypeCombo.reset(settingsState.manualFrameworkType)
        manualFrameworkVersion.reset(settingsState.manualFrameworkVersion)

        // Applied after the checkboxes are set, because visibility is computed from their
        // selection.
        calculateEnabledTypeVisibility()
    }

    override fun validate(): ValidationInfo? = null

    override fun save() {
        settingsState.enabledCheckType = if (autoFetchFramework.isSelected) "auto" else "manual"
        settingsState.manualEnabled = enabledManual.isSelected
        settingsState.manualFrameworkType = chosenManualFrameworkType()
        settingsState.manualFrameworkVersion = manualFrameworkVersion.selected(Int.MAX_VALUE)

        // Runs after the state fields are written; the label is then rebuilt from this result.
        settings.checkLaravelInComposer()
        updateEnabledAutoLabel()
    }

    private fun chosenManualFrameworkType(): String {
        // Shared by isModified and save so both read the type with the same "laravel" argument.
        return manualFrameworkTypeCombo.selected("laravel")
    }

    private fun updateEnabledAutoLabel() {
        // When enabled, the message is filled with the detected type and version. Otherwise the
        // disabled reason is used, or the not-calculated text when that reason is empty, and it is
        // wrapped in the disabled message.
        val str = if (settings.enabled()) {
            LaravelBundle.get(
                "ui.frameworkTypeContainerEditor.state.enabled",
                ComposerFrameworkInfo.getTypeString(settings.autoFrameworkType()),
                settings.autoFrameworkVersion().getVersionString()
            )
        } else {
            settings.disabledReason().ifEmpty { LaravelBundle.get("ui.frameworkTypeContainerEditor.state.notCalculated") }.let {
                LaravelBundle.get("ui.frameworkTypeContainerEditor.state.disabled", it)
            }
        }

        enabledAutoLabel.text = str
    }

    private fun calculateEnabledTypeVisibility() {
        // Exactly one of the manual checkbox and the status label is visible at a time.
        enabledManual.isVisible = !autoFetchFramework.isSelected
        enabledAutoLabel.isVisible = autoFetchFramework.isSelected
        calculateManualFrameworkTypeVisibility()
    }

    private fun calculateManualFrameworkTypeVisibility() {
        // Requiring visibility means that turning auto detection on hides the selectors even if
        // the manual box stays ticked. For example, auto on with manual ticked gives visible =
        // false.
        val visible = enabledManual.isVisible && enabledManual.isSelected
        manualFrameworkTypeLabel.isVisible = visible
        manualFrameworkTypeCombo.comboBox.isVisible = visible
        manualFrameworkVersionLabel.isVisible = visible
        manualFrameworkVersion.comboBox.isVisible = visible
    }
}
