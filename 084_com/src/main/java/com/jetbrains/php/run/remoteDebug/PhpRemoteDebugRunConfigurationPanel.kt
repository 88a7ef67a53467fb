/*
 * Builds the settings form for a remote PHP debug run configuration with the Kotlin UI DSL.
 * Building the panel fills in the lateinit component fields, so they can be read only after
 * construction. The server and session-id rows are enabled only while the connection-filter
 * checkbox is selected. The collapsible instructions group is handed the selected server and the
 * parent disposable.
 */
package com.jetbrains.php.run.remoteDebug

import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.ContextHelpLabel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.CollapsibleRow
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.layout.selected
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.debug.PhpDebugConfigInstructionsPanel
import com.jetbrains.php.ui.PhpServerComboBox
import javax.swing.JCheckBox
import javax.swing.JTextField
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpRemoteDebugRunConfigurationPanel(private val parentDisposable: Disposable) {
    lateinit var myFilterConnectionCheckBox: JCheckBox
    lateinit var myServerComboBox: PhpServerComboBox
    lateinit var mySessionIdTextField: JTextField
    lateinit var instructionsRow: CollapsibleRow

    @JvmField
    val panel: DialogPanel = panel {
        group(PhpBundle.message("RunConfigurationEditor.configuration")) {
            row {
                myFilterConnectionCheckBox = checkBox(PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.auto.config")).component
                cell(ContextHelpLabel.createWithLink(
                    PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.filter.connections.help.title"),
                    PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.filter.connections.help"),
                    PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.filter.connections.help.link"),
                    OPEN_ZERO_CONFIGURATION_TUTORIAL
                ))
            }
            // The enabledIf below reads myFilterConnectionCheckBox, which the row above assigns;
            // placing this range before that row would throw an uninitialized-property error.
            rowsRange {
                row(PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.server.label")) {
                    myServerComboBox = cell(PhpServerComboBox()).align(AlignX.FILL).component
                }
                row(PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.session.id.label")) {
                    mySessionIdTextField = textField().align(AlignX.FILL).component
                }
            }.enabledIf(myFilterConnectionCheckBox.selected)
        }
        // Kept in a field so callers can reach the collapsible group after the panel is built.
        instructionsRow = collapsibleGroup(PhpBundle.message("PhpDebugConfigurable.zero.configuration")) {
            row {
                // The server is passed as a lambda, so it is read when the instructions panel
                // calls it, not once at build time.
                cell(PhpDebugConfigInstructionsPanel.createRemoteDebugInstructions({ myServerComboBox.selectedServer }, parentDisposable))
            }
        }
    }
}
