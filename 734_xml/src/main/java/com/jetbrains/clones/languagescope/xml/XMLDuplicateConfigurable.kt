/*
 * Builds a settings page whose three checkboxes are bound to the name, attribute and text indexing
 * flags of an XmlIndexConfiguration. The panel made in createComponent is stored, and isModified,
 * apply and reset pass through to it, so before that call they report no change and do nothing.
 */
package com.jetbrains.clones.languagescope.xml

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.clones.configuration.DuplicatesBundle
import org.jetbrains.annotations.Nls
import javax.swing.JComponent

class XMLDuplicateConfigurable(
    @Nls private val name: String,
    private val configuration: XmlIndexConfiguration,
) : Configurable {
    /**
     * Null until createComponent runs; each later call replaces it with a new panel.
     */
    private var panel: DialogPanel? = null

    override fun getDisplayName(): String {
        return name
    }

    override fun createComponent(): JComponent {
        panel = panel {
            buttonsGroup(DuplicatesBundle.message("duplicate.settings.index.title")) {
                row {
                    // The bound flag is written back only when apply runs, and read again on
                    // reset.
                    checkBox(XmlDuplicatesDetectionBundle.message("duplicate.settings.xml.index.names"))
                         .bindSelected(configuration::indexNames)
                }
                row {
                    checkBox(XmlDuplicatesDetectionBundle.message("duplicate.settings.xml.index.attributes"))
                        .bindSelected(configuration::indexAttributes)
                }
                row {
                    checkBox(XmlDuplicatesDetectionBundle.message("duplicate.settings.xml.index.text"))
                        .bindSelected(configuration::indexText)
                }
            }
        }
        // Assigned just above, so the assertion cannot fail here.
        return panel!!
    }

    override fun isModified(): Boolean {
        return panel?.isModified() ?: false
    }

    override fun apply() {
        panel?.apply()
    }

    override fun reset() {
        panel?.reset()
    }
}
