/*
 * Module-system entry with id "app", which has no settings of its own. It shows an empty,
 * borderless panel, reset and apply do nothing, and it never reports changes.
 */
package com.selvotec.plugin.extension.ui.moduleSystemConfigurables

import com.selvotec.plugin.common.localization.LaravelBundle
import javax.swing.BorderFactory
import javax.swing.JComponent
import javax.swing.JPanel

class StandardModuleSystemConfigurable : ModuleSystemConfigurable {
    override fun getId(): String {
        return "app"
    }

    override fun getName(): String {
        return LaravelBundle.get("ui.moduleSystemConfigurables.standard.name")
    }

    override fun getDescription(): String {
        return LaravelBundle.get("ui.moduleSystemConfigurables.standard.description")
    }

    private val emptyPanel: JPanel by lazy {
        JPanel().apply {
            border = BorderFactory.createEmptyBorder()
        }
    }

    override fun getComponent(): JComponent {
        return emptyPanel
    }

    override fun reset() { }
    override fun apply() { }
    /**
     * Always false, so the settings dialog never sees unsaved changes from this page.
     */
    override fun isModified(): Boolean { return false }
}
