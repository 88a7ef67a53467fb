/*
 * Hosts a JoomlaSettingsPanel in a new-project form, prefilled with the last used Joomla root and
 * config paths from JoomlaDataService. Edits in either path field run fireStateChanged, which
 * recomputes validate() and passes the valid flag to every registered SettingsStateListener.
 * getSettings turns the current field values into a JoomlaProjectGeneratorSettings with
 * integration enabled.
 */
package com.jetbrains.php.joomla.generation

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.platform.WebProjectGenerator
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.joomla.settings.JoomlaDataService
import com.jetbrains.php.joomla.settings.JoomlaSettingsPanel
import javax.swing.JComponent

internal class JoomlaCreateProjectForm {
    private val myStateListeners =  ArrayList<WebProjectGenerator.SettingsStateListener>()
    /**
     * No project and no inline error panel, so errors reach the wizard only through validate; the
     * project type row is shown.
     */
    private val mySettingsPanel = JoomlaSettingsPanel(null, false, true)

    private val myMainPanel: JComponent = panel {
        row {
            cell(mySettingsPanel.createMainPanel())
                .align(AlignX.FILL)
        }
    }

    init {
        fireStateChanged()
        val listener = Runnable { fireStateChanged() }
        // The fields are filled before the change listener is attached, so this prefill neither
        // notifies listeners nor triggers the config-path auto-fill.
        mySettingsPanel.setPath(JoomlaDataService.getLastJoomlaPath() ?: "")
        mySettingsPanel.setJoomlaConfigPathField(JoomlaDataService.getLastJoomlaConfigPath() ?: "")
        // The remembered config path is the baseline: root edits overwrite the config field only
        // while it is empty or still equals this value.
        mySettingsPanel.addComponentChangesListener(listener, JoomlaDataService.getLastJoomlaConfigPath() ?: "")
    }

    fun getContentPane(): JComponent {
        return myMainPanel
    }

    fun getSettings(): JoomlaProjectGeneratorSettings {
        val state = JoomlaDataService.State()
        state.enabled = true
        mySettingsPanel.apply(state)
        return JoomlaProjectGeneratorSettings(state)
    }

    fun validate(): ValidationInfo? {
        val myValidationMessage = mySettingsPanel.getValidationMessage() ?: return null
        return ValidationInfo(myValidationMessage)
    }

    fun addSettingsStateListener(listener: WebProjectGenerator.SettingsStateListener) {
        myStateListeners.add(listener)
    }

    private fun fireStateChanged() {
        val validSettings = validate() == null
        for (listener in myStateListeners) {
            listener.stateChanged(validSettings)
        }
    }
}
