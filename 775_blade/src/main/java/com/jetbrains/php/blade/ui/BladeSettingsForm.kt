/*
 * Builds the Blade settings page, a "use defaults" checkbox above a tabbed pane with the text-tag
 * and directive sub-forms, and connects it to BladeInjectionMappingService. reset copies the
 * service state into the checkbox and both sub-forms, and disables the tabs while defaults are on.
 * isModified compares the form with the stored state. apply builds a new BladeState from the form
 * and passes it to resetFormState. Toggling the checkbox either reloads the service state or
 * re-enables the tabs for editing.
 */
package com.jetbrains.php.blade.ui

import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBTabbedPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.blade.BladeBundle
import com.jetbrains.php.blade.injection.BladeInjectionMappingService
import com.jetbrains.php.blade.injection.BladeInjectionMappingService.BladeState
import javax.swing.JComponent

class BladeSettingsForm {
    private val myTextForm = BladeTextBlocksSettingsForm()
    private val myDirectivesForm = BladeDirectivesSettingsForm()
    private val myTabbedPane = JBTabbedPane()
    /**
     * Assigned inside the myMainPanel builder, whose initializer runs before the init block, so it
     * is already set when init attaches its listener.
     */
    private lateinit var myDefaultsCheckBox: JBCheckBox
    private val myMainPanel: JComponent = panel {
        row {
            myDefaultsCheckBox = checkBox(BladeBundle.message("checkbox.use.default.settings"))
                .applyToComponent {
                    isSelected = true
                }
                .component
        }

        row {
            cell(myTabbedPane).align(Align.FILL)
        }.resizableRow()
    }

    init {
        myTabbedPane.addTab(BladeBundle.message("settings.tab.text.tags"), myTextForm.createComponent())
        myTabbedPane.addTab(BladeBundle.message("settings.tab.directives"), myDirectivesForm.createComponent())
        // Checking the box reloads the project-less service state through reset, which also
        // disables the tabs again when that state is default; unchecking only re-enables the tabs
        // and keeps whatever the sub-forms show.
        myDefaultsCheckBox.addActionListener {
            if (myDefaultsCheckBox.isSelected) {
                val instance = BladeInjectionMappingService.getInstance(null)
                reset(instance)
            } else {
                UIUtil.setEnabled(myTabbedPane, true, true)
            }
        }
    }


    fun createComponent(): JComponent {
        return myMainPanel
    }

    fun isModified(mappingService: BladeInjectionMappingService): Boolean {
        val bladeState: BladeState = mappingService.state
        // A flipped defaults checkbox alone counts as a change; when both sides are default, the
        // sub-form contents are ignored.
        if (bladeState.isDefault != myDefaultsCheckBox.isSelected) {
            return true
        }
        if (bladeState.isDefault) {
            return false
        }
        return myTextForm.isModified(bladeState) || myDirectivesForm.isModified(bladeState)
    }

    fun apply(instance: BladeInjectionMappingService) {
        val bladeState: BladeState = BladeState()
        val defaults: Boolean = myDefaultsCheckBox.isSelected
        // With defaults selected, no sub-form values are copied, so a freshly constructed
        // BladeState goes to the service untouched.
        if (!defaults) {
            bladeState.setDefault(false)
            myTextForm.apply(bladeState)
            myDirectivesForm.apply(bladeState)
        }
        instance.resetFormState(bladeState)
    }

    fun reset(instance: BladeInjectionMappingService) {
        val state: BladeState = instance.state
        myDefaultsCheckBox.setSelected(state.isDefault)
        // The tabs can be edited only while the defaults box is cleared.
        UIUtil.setEnabled(myTabbedPane, !myDefaultsCheckBox.isSelected, true)
        myTextForm.reset(state)
        // The directives form is reset from the service itself, not from the state snapshot.
        myDirectivesForm.reset(instance)
    }
}
