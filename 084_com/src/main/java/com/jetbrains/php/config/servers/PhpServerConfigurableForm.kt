/*
 * Edits one PhpServer's host, port, debugger and path mappings in a DSL panel with three rows: the
 * fields, a resizable mappings row, and a hidden error row. The form keeps no copy of the values.
 * reset loads the server into the controls, isModified compares the controls with the live server,
 * and apply validates and then writes back. Path mappings go through a PhpPathMappingsConfigurable
 * that shares the same server, and each of those three calls is forwarded to it.
 */
package com.jetbrains.php.config.servers

import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.LabelPosition
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.ui.PhpDebuggerComboBox
import com.jetbrains.php.ui.PhpUiUtil
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JTextField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpServerConfigurableForm(project: Project, private val myServer: PhpServer, showDebugger: Boolean) {

    private val myHostTextField = JTextField()
    private val myPortTextField = JTextField().apply { text = "" }
    private val myDebuggerComboBox = PhpDebuggerComboBox()
    private val myErrorMessageLabel = JLabel("").apply {
        icon = UIUtil.getBalloonErrorIcon()
    }

    private val myPathMappingsConfigurable = PhpPathMappingsConfigurable(project, myServer)

    /**
     * requireNotNull makes construction throw IllegalArgumentException if the mappings
     * configurable returns no component, so the panel never holds a null cell.
     */
    private val myMappingsComponent: JComponent = requireNotNull(myPathMappingsConfigurable.createComponent())

    /**
     * Built while the object is constructed, after the controls above are initialized in
     * declaration order. The debugger combo box is placed only when showDebugger is true, but
     * isModified, apply and reset still read or write it.
     */
    private val myMainPanel: DialogPanel = panel {
        row {
            cell(myHostTextField).label(PhpBundle.message("PhpServerConfigurable.host.label"), LabelPosition.TOP).columns(25)
            cell(myPortTextField)
                .label(PhpBundle.message("PhpServerConfigurable.port.label"), LabelPosition.TOP).columns(6)

            if (showDebugger) {
                cell(myDebuggerComboBox).label(PhpBundle.message("PhpServerConfigurable.debugger.label"), LabelPosition.TOP)
            }
        }

        row {
            cell(myMappingsComponent).align(Align.FILL)
        }.resizableRow()

        row {
            cell(myErrorMessageLabel)
        }
    }

    init {
        // The label starts hidden, and only showMessage makes it visible.
        myErrorMessageLabel.isVisible = false
    }

    fun createComponent(): JComponent = myMainPanel

    fun isModified(): Boolean {
        // A null host counts as an empty string, so a server without a host and an empty field are
        // not reported as modified.
        if (myHostTextField.text != (myServer.host ?: "")) {
            return true
        }

        if (myServer.port != PhpUiUtil.getIntValue(myPortTextField.text)) {
            return true
        }

        if (myServer.debuggerId != myDebuggerComboBox.selectedDebuggerId) {
            return true
        }

        if (myPathMappingsConfigurable.isModified) {
            return true
        }

        return false
    }

    /**
     * Returns a localized message for the first invalid field, checking port before host, or null
     * when both pass. A host made only of spaces counts as missing.
     */
    fun validate(): String? {
        val serverPort = PhpUiUtil.getIntValue(myPortTextField.text)
        // Any negative value from getIntValue is reported as unspecified or invalid; zero passes.
        if (serverPort < 0) {
            return PhpBundle.message("validation.value.is.not.specified.or.invalid", PhpBundle.message("PhpServerConfigurable.port"))
        }

        val host = myHostTextField.text
        if (host.isBlank()) {
            return PhpBundle.message("validation.value.is.not.specified.or.invalid", PhpBundle.message("PhpServerConfigurable.host"))
        }

        return null
    }

    @Throws(ConfigurationException::class)
    fun apply() {
        val error = validate()
        // On failure the message is shown in the form as well as carried by the exception, and
        // nothing is written.
        if (!error.isNullOrEmpty()) {
            showMessage(error, UIUtil.getBalloonErrorIcon())
            throw ConfigurationException(error)
        }

        val serverPort = PhpUiUtil.getIntValue(myPortTextField.text)
        val host = myHostTextField.text

        // Mappings are applied before the server fields, so an exception from them leaves host,
        // port and debugger unchanged.
        myPathMappingsConfigurable.apply()

        myServer.host = host
        myServer.port = serverPort
        myServer.debuggerId = myDebuggerComboBox.selectedDebuggerId

        hideMessage()
    }

    fun reset() {
        myHostTextField.text = myServer.host
        myPortTextField.text = myServer.port.toString()
        myDebuggerComboBox.selectedDebuggerId = myServer.getDebuggerId()
        myPathMappingsConfigurable.reset()

        hideMessage()
    }

    fun hideMessage() {
        myErrorMessageLabel.isVisible = false
    }

    /**
     * A null icon falls back to the balloon error icon, so the label always shows an icon.
     */
    fun showMessage(result: String, icon: Icon?) {
        myErrorMessageLabel.isVisible = true
        myErrorMessageLabel.icon = icon ?: UIUtil.getBalloonErrorIcon()
        myErrorMessageLabel.text = result
    }
}
