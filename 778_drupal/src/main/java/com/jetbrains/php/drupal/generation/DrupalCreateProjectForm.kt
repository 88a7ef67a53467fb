/*
 * Wraps a Drupal settings panel as the form for creating a new Drupal project. The panel is
 * prefilled with the last Drupal path and version that DrupalDataService remembers. Each change
 * the panel reports triggers a revalidation, and the result goes to the registered listeners.
 * Callers read the settings property to get generator settings built from a fresh, enabled state.
 */
package com.jetbrains.php.drupal.generation

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.platform.WebProjectGenerator
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.drupal.settings.DrupalDataService
import com.jetbrains.php.drupal.settings.DrupalSettingsPanel
import javax.swing.JComponent

class DrupalCreateProjectForm {

    private val myStateListeners = mutableListOf<WebProjectGenerator.SettingsStateListener>()
    private val mySettingsPanel: DrupalSettingsPanel = DrupalSettingsPanel(null, false)
    private val myMainPanel: JComponent

    init {
        myMainPanel = panel {
            row { cell(mySettingsPanel).align(AlignX.FILL) }
        }
        fireStateChanged()

        val stateUpdater = Runnable { fireStateChanged() }
        // The change listener is attached only after these defaults are set.
        mySettingsPanel.setDrupalDir(DrupalDataService.getLastDrupalPath())
        mySettingsPanel.setDrupalVersion(DrupalDataService.getLastDrupalVersion())
        mySettingsPanel.addComponentChangesListener(stateUpdater)
    }

    val contentPane: JComponent get() = myMainPanel

    val settings: DrupalProjectGeneratorSettings
        get() {
            // Each read builds a new state that is always enabled and then lets the panel fill it.
            val state = DrupalDataService.State().apply {
                isEnabled = true
            }
            mySettingsPanel.apply(state)
            return DrupalProjectGeneratorSettings(state)
        }

    fun validate(): ValidationInfo? {
        val message = mySettingsPanel.validationMessage ?: return null
        return ValidationInfo(message)
    }

    fun addSettingsStateListener(listener: WebProjectGenerator.SettingsStateListener) {
        myStateListeners.add(listener)
    }

    private fun fireStateChanged() {
        // A null validation message counts as valid, and each listener receives only that boolean.
        val settingsValid = validate() == null
        for (listener in myStateListeners) {
            listener.stateChanged(settingsValid)
        }
    }
}
