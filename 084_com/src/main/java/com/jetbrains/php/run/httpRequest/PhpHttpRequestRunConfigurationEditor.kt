/*
 * Builds the settings form for an HTTP request run configuration and moves values between that
 * form and the configuration's settings. resetEditorFrom copies the stored settings into the Swing
 * controls, applyEditorTo writes them back, and createEditor gives the platform the main panel.
 * Listeners registered in init keep a preview link of the final URL in step with the server, HTTPS
 * and URL fields. They also show the request body section only while POST is the selected method.
 */
package com.jetbrains.php.run.httpRequest

import com.intellij.execution.configurations.RuntimeConfigurationException
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.Disposer
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.EnumComboBoxModel
import com.intellij.ui.HoverHyperlinkLabel
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.PhpProjectSharedConfiguration
import com.jetbrains.php.debug.PhpDebugUtil
import com.jetbrains.php.run.httpRequest.PhpHttpRequestSettings.RequestBodyFormat
import com.jetbrains.php.run.httpRequest.PhpHttpRequestSettings.RequestMethod
import com.jetbrains.php.ui.PhpServerComboBox
import javax.swing.JComponent
import javax.swing.JTextArea
import javax.swing.JTextField
import javax.swing.SwingConstants
import javax.swing.event.DocumentEvent
import javax.swing.event.HyperlinkEvent

class PhpHttpRequestRunConfigurationEditor(private val myProject: Project) : SettingsEditor<PhpHttpRequestRunConfiguration>() {
    private val myUrlTextField = JTextField()
    private val myServerChooser = PhpServerComboBox()
    /**
     * Starts with empty text; updateResultUrl fills in the composed URL and shows or hides the
     * link, and clicking it opens that text in the browser.
     */
    private val myResultUrlHyperlink: HoverHyperlinkLabel = HoverHyperlinkLabel("")

    private val myRequestMethodComboBox: ComboBox<RequestMethod> = ComboBox()
    private val myQueryStringTextArea: JTextArea = JTextArea().apply {
        lineWrap = true
        rows = 4
    }
    private val myRequestBodyTextArea: JTextArea = JTextArea().apply {
        lineWrap = true
        rows = 5
    }
    private val myRequestFormatAsText: JBRadioButton = JBRadioButton(PhpBundle.message("php.run.radio.button.text"))
    private val myRequestFormatAsKeyValue: JBRadioButton = JBRadioButton(PhpBundle.message("php.run.radio.button.key.value"))
    private val myHTTPSCheckBox: JBCheckBox = JBCheckBox().apply {
        horizontalAlignment = SwingConstants.LEFT
    }

    /**
     * Kept as its own sub-panel so the body area and its format choice can be shown or hidden
     * together when the request method changes.
     */
    private val myPostRequestPanel: DialogPanel = panel {
        row(PhpBundle.message("php.run.label.request.body")) {
            scrollCell(myRequestBodyTextArea)
                .align(Align.FILL)
        }.resizableRow()

        // Grouping the two radio buttons makes them exclusive, so selecting one clears the other;
        // applyEditorTo depends on this because it reads only the text button.
        buttonsGroup {
            row(PhpBundle.message("php.run.label.send.request.body.as")) {
                cell(myRequestFormatAsText)
                cell(myRequestFormatAsKeyValue)
            }
        }
    }

    private val myMainPanel: DialogPanel = panel {
        group(PhpBundle.message("php.run.http.border.title.configuration")) {
            row(PhpBundle.message("php.run.label.server")) {
                cell(myServerChooser)
            }

            row(PhpBundle.message("php.run.label.https")) {
                cell(myHTTPSCheckBox)
            }

            row(PhpBundle.message("php.run.label.url")) {
                cell(myUrlTextField)
                    .align(AlignX.FILL)
            }

            // The empty label keeps the preview link in the same column as the fields above it.
            row("") {
                cell(myResultUrlHyperlink)
            }

            row(PhpBundle.message("php.run.label.request.method")) {
                cell(myRequestMethodComboBox)
            }

            row(PhpBundle.message("php.run.label.query.string")) {
                scrollCell(myQueryStringTextArea)
                    .align(Align.FILL)
            }.resizableRow()

            row {
                cell(myPostRequestPanel)
                    .align(Align.FILL)
            }
        }
    }

    init {
        // Ties the server combo box to this editor's lifetime, so it is disposed together with the
        // editor.
        Disposer.register(this, myServerChooser)

        // Default format for a fresh form; resetEditorFrom selects the stored format afterwards.
        myRequestFormatAsText.isSelected = true

        // The server, URL text and HTTPS box all feed the preview URL, so a change to any of them
        // recomputes it.
        myServerChooser.addChangeListener { updateResultUrl() }
        myUrlTextField.document.addDocumentListener(object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent) {
                updateResultUrl()
            }
        })
        myHTTPSCheckBox.addChangeListener { updateResultUrl() }
        myResultUrlHyperlink.addHyperlinkListener { e ->
            if (e.eventType == HyperlinkEvent.EventType.ACTIVATED) {
                BrowserUtil.browse(myResultUrlHyperlink.originalText)
            }
        }
        myProject.messageBus.connect(this).subscribe<PhpProjectSharedConfiguration.StateChangedListener>(
            PhpProjectSharedConfiguration.StateChangedListener.TOPIC
        ) {}
        // The model offers every RequestMethod constant, so the selected item is always a
        // RequestMethod.
        myRequestMethodComboBox.model = EnumComboBoxModel(RequestMethod::class.java)
        // Setting selectedItem in resetEditorFrom also fires this listener, so the body panel's
        // visibility follows the loaded method.
        myRequestMethodComboBox.addActionListener {
            myPostRequestPanel.isVisible = myRequestMethodComboBox.selectedItem == RequestMethod.POST
        }
    }

    override fun resetEditorFrom(configuration: PhpHttpRequestRunConfiguration) {
        val settings = configuration.settings

        myServerChooser.reset(myProject, settings.serverName)
        myUrlTextField.text = settings.url
        myHTTPSCheckBox.isSelected = settings.isHTTPS

        myRequestMethodComboBox.selectedItem = settings.httpRequestSettings.requestMethod
        myQueryStringTextArea.text = settings.httpRequestSettings.queryString
        myRequestBodyTextArea.text = settings.httpRequestSettings.requestBody
        // Any stored format other than TEXT selects the key-value button.
        if (settings.httpRequestSettings.requestBodyFormat == RequestBodyFormat.TEXT) {
            myRequestFormatAsText.isSelected = true
        }
        else {
            myRequestFormatAsKeyValue.isSelected = true
        }
    }

    override fun applyEditorTo(configuration: PhpHttpRequestRunConfiguration) {
        val settings = configuration.settings
        settings.setServerName(myServerChooser.selectedServerName)
        // Leading and trailing spaces are trimmed only when saving; the preview link uses the text
        // as typed.
        settings.url = myUrlTextField.text.trim()
        settings.setHTTPS(myHTTPSCheckBox.isSelected)

        // The cast holds because the combo box model contains only RequestMethod values.
        settings.httpRequestSettings.requestMethod = myRequestMethodComboBox.selectedItem as RequestMethod
        settings.httpRequestSettings.queryString = myQueryStringTextArea.text
        settings.httpRequestSettings.requestBody = myRequestBodyTextArea.text
        // Because the buttons are exclusive, an unselected text button means key-value.
        settings.httpRequestSettings.requestBodyFormat = if (myRequestFormatAsText.isSelected) RequestBodyFormat.TEXT else RequestBodyFormat.KEY_VALUE
    }

    override fun createEditor(): JComponent {
        return myMainPanel
    }

    /**
     * Composes the preview from the selected server's host and port, a scheme chosen by the HTTPS
     * box and the URL field text. For example, with HTTPS checked the scheme passed is "https".
     * The link stays visible only on the successful path that returns early. If no server is
     * selected, or checkConfiguration throws RuntimeConfigurationException, control falls through
     * to the last line and the link is hidden.
     */
    private fun updateResultUrl() {
        val startUrl = myUrlTextField.text
        val server = myServerChooser.selectedServer
        if (server != null) {
            try {
                server.checkConfiguration(myProject)
                val host = server.host
                myResultUrlHyperlink.isVisible = true
                myResultUrlHyperlink.setText(PhpDebugUtil.createUrl(host!!, server.port, if (myHTTPSCheckBox.isSelected) "https" else "http", startUrl))
                return
            }
            catch (e: RuntimeConfigurationException) {
                //ignore
            }
        }
        myResultUrlHyperlink.isVisible = false
    }
}
