/*
 * Project settings page for Joomla support, where a checkbox turns integration on or off and a
 * nested JoomlaSettingsPanel edits the paths and project type. The checkbox drives the nested
 * panel's enabled state, which also switches its validation off while disabled. reset copies
 * JoomlaDataService into the controls, isModified compares the controls with it, and apply writes
 * a fresh State back through setState.
 */
package com.jetbrains.php.joomla.settings

import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.frameworks.PhpFrameworkConfigurable
import com.jetbrains.php.joomla.JoomlaBundle
import javax.swing.JComponent
import kotlin.jvm.JvmField

open class JoomlaConfigurable(project: Project) : PhpFrameworkConfigurable {
    private val myService = JoomlaDataService.getInstance(project)
    private val mySettingsForm = JoomlaSettingsPanel(project, true, false)
    @JvmField
    protected var myEnableJoomlaIntegrationJBCheckBox = JBCheckBox()

    protected fun getMySettingsForm(): JoomlaSettingsPanel = mySettingsForm


    private val myMainPanel: JComponent = panel {
        row {
            // Replaces the placeholder checkbox with the one the DSL creates; property
            // initializers run in declaration order before the init block, so the listener below
            // is attached to the visible checkbox.
            myEnableJoomlaIntegrationJBCheckBox =
                checkBox(JoomlaBundle.message("checkbox.enable.joomla.integration")).component
        }
        indent {
            row {
                cell(mySettingsForm.createMainPanel())
                    .align(AlignX.FILL)
            }
        }
    }

    init {
        myEnableJoomlaIntegrationJBCheckBox.addActionListener { updateSettingsPanelEnabled() }
        updateSettingsPanelEnabled()
    }

    protected fun updateSettingsPanelEnabled() {
        val selected = myEnableJoomlaIntegrationJBCheckBox.isSelected
        // createMainPanel returns the same instance placed in myMainPanel, so this recursively
        // greys out the nested fields; setEnabled below also makes getValidationMessage return
        // null and revalidates.
        UIUtil.setEnabled(mySettingsForm.createMainPanel(), selected, true)
        mySettingsForm.setEnabled(selected)
    }

    override fun getDisplayName(): String {
        return JoomlaBundle.message("joomla.title")
    }

    override fun createComponent(): JComponent {
        return myMainPanel
    }

    override fun isModified(): Boolean {
        return (myService.isEnabled != myEnableJoomlaIntegrationJBCheckBox.isSelected) || mySettingsForm.isModified(
            myService
        )
    }

    @Throws(ConfigurationException::class)
    override fun apply() {
        val state = JoomlaDataService.State()
        // The enabled flag comes from the checkbox, the paths and project type from the nested
        // panel, so the saved State reflects unsaved UI as a whole.
        state.enabled = myEnableJoomlaIntegrationJBCheckBox.isSelected
        mySettingsForm.apply(state)
        myService.setState(state)
    }

    override fun reset() {
        myEnableJoomlaIntegrationJBCheckBox.isSelected = myService.isEnabled
        mySettingsForm.reset(myService)
        // Setting isSelected in code fires no ActionListener, so the panel's enabled state has to
        // be synced by hand here.
        updateSettingsPanelEnabled()
    }

    override fun getId(): String {
        return "php.joomla.base.configurable"
    }

    override fun isBeingUsed(): Boolean {
        return myEnableJoomlaIntegrationJBCheckBox.isSelected
    }
}
