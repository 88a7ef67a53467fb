/*
 * Swing panel that edits the Joomla root folder, the configuration file path and, in creation
 * mode, the project type, and moves these values between a JoomlaDataService and its State.
 * getValidationMessage is the single check, used both by the optional FacetErrorPanel validator
 * and by callers directly, and it reports nothing while the panel is disabled.
 * addComponentChangesListener wires document listeners that keep the config path following the
 * root folder and notify the caller on each edit.
 */
package com.jetbrains.php.joomla.settings

import com.intellij.facet.impl.ui.FacetErrorPanel
import com.intellij.facet.ui.FacetEditorValidator
import com.intellij.facet.ui.ValidationResult
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.Comparing
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.EnumComboBoxModel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.listCellRenderer.textListCellRenderer
import com.jetbrains.php.joomla.JoomlaBundle
import com.jetbrains.php.joomla.JoomlaExtensionType
import com.jetbrains.php.joomla.JoomlaUtil
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.event.DocumentEvent

/**
 * internalValidation adds an inline error panel that revalidates on edits; onCreate shows the
 * project type row.
 */
class JoomlaSettingsPanel(private val myProject: Project?, internalValidation: Boolean, onCreate: Boolean) :
    JPanel(BorderLayout()) {
    private val myJoomlaPathField = TextFieldWithBrowseButton()
    private val myJoomlaConfigPathField = TextFieldWithBrowseButton()
    private val myVersionComboBox = ComboBox<JoomlaExtensionType>()
    /**
     * Stays empty unless initErrorValidation puts the FacetErrorPanel component in it.
     */
    private val myErrorPanel = JPanel(BorderLayout(0, 0))
    private var myFacetErrorPanel: FacetErrorPanel? = null
    /**
     * Mirrors setEnabled; getValidationMessage returns null while it is false.
     */
    private var myEnabled: Boolean = isEnabled

    private val myMainPanel: JComponent = panel {
        row(JoomlaBundle.message("label.joomla.installation.path")) {
            cell(myJoomlaPathField)
                .align(AlignX.FILL)
        }
        row(JoomlaBundle.message("label.path.to.jconfig")) {
            cell(myJoomlaConfigPathField)
                .align(AlignX.FILL)
        }
        row(JoomlaBundle.message("label.project.type")) {
            cell(myVersionComboBox)
        }.visible(onCreate)
        row {
            cell(myErrorPanel).align(AlignX.FILL)
        }
    }

    init {
        add(myMainPanel)
        // The model holds every JoomlaExtensionType constant, and the renderer below labels each
        // by its text property.
        myVersionComboBox.setModel(EnumComboBoxModel(JoomlaExtensionType::class.java))

        myVersionComboBox.setRenderer(textListCellRenderer("") {
            it.text
        })

        val folderDescriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor()
            .withTitle(JoomlaBundle.message("joomla.settings.select.joomla.directory"))
            .withDescription(JoomlaBundle.message("joomla.settings.select.joomla.root.directory"))
        myJoomlaPathField.addBrowseFolderListener(myProject, folderDescriptor)
        val fileChooserDescriptor = FileChooserDescriptorFactory.createSingleFileDescriptor()
            .withTitle(JoomlaBundle.message("joomla.settings.select.joomla.config"))
            .withDescription(JoomlaBundle.message("joomla.settings.select.joomla.config.description"))
        myJoomlaConfigPathField.addBrowseFolderListener(myProject, fileChooserDescriptor)
        myEnabled = isEnabled
        if (internalValidation) {
            initErrorValidation()
        }
    }

    private fun initErrorValidation() {
        val facetErrorPanel = FacetErrorPanel()
        myFacetErrorPanel = facetErrorPanel
        myErrorPanel.add(facetErrorPanel.component, BorderLayout.CENTER)
        val validatorsManager = facetErrorPanel.validatorsManager
        // Delegates to getValidationMessage, so inline errors and the message callers read come
        // from the same check.
        val validator: FacetEditorValidator = object : FacetEditorValidator() {
            override fun check(): ValidationResult {
                val validationMessage = getValidationMessage()
                return if (validationMessage != null) ValidationResult(validationMessage) else ValidationResult.OK
            }
        }
        // Registering both text fields and the combo box makes the manager rerun the check when
        // any of them changes; the validate call below shows the first result at once.
        validatorsManager.registerValidator(
            validator, myJoomlaPathField.textField,
            myJoomlaConfigPathField.textField, myVersionComboBox
        )
        facetErrorPanel.validatorsManager.validate()
    }

    fun getValidationMessage(): String? {
        if (!myEnabled) {
            return null
        }
        // The folder is checked first and the config file only when the folder passes, so at most
        // one message comes back; null means valid.
        val error = JoomlaUtil.validateJoomlaFolder(myJoomlaPathField.text)
        if (error != null) {
            return error
        }
        return JoomlaUtil.validateJoomlaConfigFile(myProject, myJoomlaConfigPathField.text)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        myEnabled = enabled
        // Revalidates so errors shown while enabled disappear once the panel is switched off, and
        // come back when it is switched on again.
        if (myFacetErrorPanel != null && myFacetErrorPanel!!.validatorsManager != null) {
            myFacetErrorPanel!!.validatorsManager.validate()
        }
    }

    fun createMainPanel(): JComponent {
        return myMainPanel
    }

    fun isModified(service: JoomlaDataService): Boolean {
        // Compares root path, then config path, then project type, returning at the first
        // difference.
        if (!Comparing.strEqual(myJoomlaPathField.text, service.joomlaPath)) {
            return true
        }
        if (!Comparing.strEqual(myJoomlaConfigPathField.text, service.joomlaConfigPath)) {
            return true
        }

        val oldExtensionType = service.joomlaExtensionType
        // Compared with !=, so a null selection matches a stored null type and differs from any
        // stored value.
        val currentExtensionType: JoomlaExtensionType? = myVersionComboBox.selectedItem as JoomlaExtensionType?
        return oldExtensionType != currentExtensionType
    }

    fun apply(state: JoomlaDataService.State) {
        state.joomlaPath = myJoomlaPathField.text
        state.joomlaConfigPath = myJoomlaConfigPathField.text
        // selectedItem is null when nothing is chosen, and that null is stored as is.
        val currentExtensionType: JoomlaExtensionType? = myVersionComboBox.selectedItem as JoomlaExtensionType?
        state.joomlaExtensionType = currentExtensionType
    }

    fun reset(service: JoomlaDataService) {
        myJoomlaPathField.text = service.joomlaPath
        myJoomlaConfigPathField.text = service.joomlaConfigPath
        myVersionComboBox.selectedItem = service.joomlaExtensionType
    }

    fun setPath(path: String) {
        myJoomlaPathField.text = path
    }

    fun setJoomlaConfigPathField(path: String) {
        myJoomlaConfigPathField.text = path
    }

    /**
     * joomlaConfigPath is the baseline that decides whether the config field still follows the
     * root field.
     */
    fun addComponentChangesListener(listener: Runnable, joomlaConfigPath: String) {
        myJoomlaPathField.textField.document.addDocumentListener(object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent) {
                val configPath = myJoomlaConfigPathField.text
                // While the config path is empty or unchanged, follow configuration.php of the chosen Joomla root
                if (configPath.isEmpty() || configPath == joomlaConfigPath) {
                    // Runs on each edit of the root field; findFileByPath yields null for a path
                    // not found on the local file system, and then the config field is left
                    // unchanged.
                    val joomlaConfigFile =
                        StandardFileSystems.local().findFileByPath(myJoomlaPathField.text)
                    if (joomlaConfigFile != null) {
                        val configFile: VirtualFile? = joomlaConfigFile.findFileByRelativePath("configuration.php")
                        if (configFile != null) {
                            // Example: with baseline /a/configuration.php and root typed as /b
                            // holding configuration.php, the field becomes /b/configuration.php,
                            // which no longer equals the baseline, so later root edits leave it
                            // alone. Setting this text also fires the config field's own listener.
                            myJoomlaConfigPathField.textField.text = configFile.path
                        }
                    }
                }
                // The caller is notified after the auto-fill, so it sees the updated config path.
                listener.run()
            }
        })
        myJoomlaConfigPathField.textField.document.addDocumentListener(object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent) {
                // Manual config edits notify the caller without touching the root field.
                listener.run()
            }
        })
    }
}
