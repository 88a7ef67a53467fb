/*
 * Builds a read-only status block for one package. It always adds a label saying whether support
 * is enabled. When support is disabled, it also adds a bold label with the reason, if a reason is
 * given.
 */
package com.selvotec.plugin.packages.ui

import com.intellij.ui.components.JBLabel
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.packages.models.PackageSupport
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ReadOnlyContainerEditor
import java.awt.Font
import javax.swing.BorderFactory
import javax.swing.JComponent

class PackageStatusContainerEditor(private val packageSupport: PackageSupport) : ReadOnlyContainerEditor() {
    override fun registerFields(container: FormContainer) {
        val statusLabel = JBLabel(
            if (packageSupport.enabled()) LaravelBundle.get("ui.package.status.enabled")
            else LaravelBundle.get("ui.package.status.disabled")
        ).apply {
            // The 5-pixel bottom padding separates the status line from the reason label beneath
            // it.
            border = BorderFactory.createEmptyBorder(0, 0, 5, 0)
        }

        container.addComponent(statusLabel)

        if (!packageSupport.enabled()) {
            // A null reason adds nothing, so a disabled package with no reason shows only the
            // status label.
            packageSupport.disabledReason()?.let {
                container.addComponent(JBLabel(it).apply {
                    border = BorderFactory.createEmptyBorder(0, 0, 10, 0)
                    font = font.deriveFont(Font.BOLD)
                })
            }
        }
    }

    /**
     * The labels are added straight to the container, so this method returns none.
     */
    override fun getComponents(): List<JComponent> {
        return emptyList()
    }
}
