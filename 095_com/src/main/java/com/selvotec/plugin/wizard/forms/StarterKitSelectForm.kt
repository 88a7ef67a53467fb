/*
 * Builds a one-field form whose combo box picks the starter kit stack and is bound to
 * settings.usedStarterKit. Each selection change re-validates the form through
 * runNetworkCallThenUi and passes the outcome to every registered listener. apply() writes the
 * selection back to settings.
 */
package com.selvotec.plugin.wizard.forms

import com.intellij.platform.ProjectGeneratorPeer.SettingsListener
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runNetworkCallThenUi
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.lorlalin.plugin_pack.container.editors.ComboBoxContainerEditor
import javax.swing.BorderFactory
import javax.swing.JPanel

class StarterKitSelectForm(private val settings: LaravelProjectGeneratorSettings) {
    /**
     * Lazy, so the container is first built when the init block below adds the selector.
     */
    val form by lazy {
        createFormContainer {
            it.border = BorderFactory.createEmptyBorder()
        }
    }

    val panel: JPanel
        get() = form.panel

    private val listeners: MutableSet<SettingsListener> = mutableSetOf()

    /**
     * Each pair holds the stored value and the label shown in the combo box; the first key is also
     * the selector's default below.
     */
    private val supportedStacks = listOf(
        "" to LaravelBundle.get("ui.starterKitSelectForm.stack.baseLaravel"),
        "vue" to "Vue",
        "react" to "React",
        "svelte" to "Svelte",
        "livewire" to "Livewire",
        "volt" to "Livewire + Volt",
    )

    private val stackSelector = ComboBoxContainerEditor(
        LaravelBundle.get("ui.starterKitSelectForm.starterKit"),
        { settings.usedStarterKit },
        { settings.usedStarterKit = it },
        supportedStacks,
        ""
    ).apply {
        addSelectedChangeListener {
            fireStateChanged()
        }
    }

    fun validate() =
        form.validate()

    fun apply() {
        form.save()
    }

    fun addStateChangeListener(listener: SettingsListener) {
        listeners += listener
    }

    private fun fireStateChanged() {
        // Listeners receive true only when validate() returns no error, for example after a valid
        // stack is picked.
        runNetworkCallThenUi({ validate() == null }) { stateChanged ->
            listeners.forEach { it.stateChanged(stateChanged) }
        }
    }

    /**
     * This block is placed after the property initializers, so stackSelector already exists when
     * it is added.
     */
    init {
        form.add(stackSelector)
    }
}
