/*
 * Provides the project settings page for Drupal integration: an enable checkbox above an indented
 * DrupalSettingsPanel, bound to the project's DrupalDataService. The checkbox controls whether the
 * panel is enabled. reset copies service state into the UI, and isModified compares the UI with
 * the service. apply builds a new State from the UI and hands it to the service. setDrupalDir and
 * setDrupalVersion fill the panel without touching the service.
 */
package com.jetbrains.php.drupal.settings

import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.drupal.DrupalBundle
import com.jetbrains.php.drupal.DrupalVersion
import com.jetbrains.php.frameworks.PhpFrameworkConfigurable
import javax.swing.JComponent

class DrupalConfigurable(project: Project) : PhpFrameworkConfigurable {

    private val myService: DrupalDataService = DrupalDataService.getInstance(project)
    private val mySettingsForm: DrupalSettingsPanel = DrupalSettingsPanel(project, true)
    /**
     * Assigned inside the panel builder during init, before the action listener below reads it.
     */
    private lateinit var myEnabledCheckBox: JBCheckBox
    private val myMainPanel: JComponent

    init {
        myMainPanel = panel {
            row {
                myEnabledCheckBox = checkBox(DrupalBundle.message("checkbox.enable.drupal.integration"))
                    .component
            }
            indent {
                row { cell(mySettingsForm).align(AlignX.FILL) }
            }
        }
        myEnabledCheckBox.addActionListener { updateSettingsPanelEnabled() }
        updateSettingsPanelEnabled()
    }

    private fun updateSettingsPanelEnabled() {
        // The third argument applies the enabled flag to the panel's child components as well.
        UIUtil.setEnabled(mySettingsForm, myEnabledCheckBox.isSelected, true)
    }

    override fun getDisplayName(): String = DrupalBundle.message("drupal.title")

    override fun getHelpTopic(): String = "reference.settings.drupal"

    override fun createComponent(): JComponent = myMainPanel

    override fun isModified(): Boolean {
        val isEnabled = myService.isEnabled
        // Reports a change when the checkbox differs from the stored flag or the panel differs
        // from the service.
        return isEnabled != myEnabledCheckBox.isSelected || mySettingsForm.isModified(myService)
    }

    @Throws(ConfigurationException::class)
    override fun apply() {
        // A fresh State takes the checkbox flag, then the panel fills its own fields before
        // setState replaces the service state.
        val state = DrupalDataService.State().apply {
            isEnabled = myEnabledCheckBox.isSelected
        }
        mySettingsForm.apply(state)
        myService.setState(state)
    }

    override fun reset() {
        myEnabledCheckBox.isSelected = myService.isEnabled
        mySettingsForm.reset(myService)
        // Setting isSelected in code does not fire Swing action events, so enablement must be
        // refreshed here.
        updateSettingsPanelEnabled()
    }

    override fun getId(): String = "php.drupal.base.configurable"

    fun setDrupalDir(path: String?) {
        mySettingsForm.setDrupalDir(path)
    }

    fun setDrupalVersion(version: DrupalVersion?) {
        mySettingsForm.setDrupalVersion(version)
    }

    /**
     * Counts as in use as soon as the checkbox is ticked, even before apply.
     */
    override fun isBeingUsed(): Boolean = myEnabledCheckBox.isSelected
}
