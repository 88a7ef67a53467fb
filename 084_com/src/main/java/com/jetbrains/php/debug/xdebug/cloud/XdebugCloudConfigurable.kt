/*
 * Provides a settings page for connecting the debugger through Xdebug Cloud: an enable checkbox, a
 * cloud ID, and an optional on-premise host and port group. reset copies the project's
 * XdebugCloudSettings state into the controls, isModified compares them field by field, and apply
 * validates and writes them back. Two change listeners keep the enabled state consistent. The
 * cloud ID and on-premise checkbox follow the main checkbox, and host and port need both
 * checkboxes selected.
 */
package com.jetbrains.php.debug.xdebug.cloud

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.ui.PhpUiUtil

import javax.swing.JComponent
import javax.swing.JTextField

class XdebugCloudConfigurable(private val myProject: Project) : SearchableConfigurable, Configurable {
  private val myConnectViaXdebugCloud: JBCheckBox = JBCheckBox(PhpBundle.message("XdebugCloudConfigurable.connect.via.xdebug.cloud"))
  private val myUserIdTextField: JTextField = JTextField()
  private val myUseOnPremiseXdebugCloud: JBCheckBox = JBCheckBox(PhpBundle.message("XdebugCloudConfigurable.custom.server"))
  private val myHostTextField: JTextField = JTextField()
  private val myPortTextField: JTextField = JTextField()
  /**
   * Nested panel for the on-premise options; it starts hidden in init.
   */
  private val myOnPremisePanel: DialogPanel = panel {
    row {
      cell(myUseOnPremiseXdebugCloud)
    }
    row(PhpBundle.message("XdebugCloudConfigurable.base.host")) {
      cell(myHostTextField).columns(18)
    }
    row(PhpBundle.message("XdebugCloudConfigurable.port")) {
      cell(myPortTextField).columns(6)
    }
  }
  private val myMainPanel: JComponent = panel {
    row {
      cell(myConnectViaXdebugCloud)
    }
    row(PhpBundle.message("XdebugCloudConfigurable.cloud.id")) {
      cell(myUserIdTextField).columns(18)
    }
    row {
      cell(myOnPremisePanel)
        .align(AlignX.FILL)
    }
  }

  init {
    myOnPremisePanel.isVisible = false
    // Both listeners end in updateOnPremiseState, so host and port react to either checkbox.
    myUseOnPremiseXdebugCloud.addChangeListener { updateOnPremiseState() }
    myConnectViaXdebugCloud.addChangeListener { updateEnableState() }
  }

  private fun updateEnableState() {
    val selected = myConnectViaXdebugCloud.isSelected
    myUserIdTextField.isEnabled = selected
    myUseOnPremiseXdebugCloud.isEnabled = selected
    // Re-evaluated here because host and port depend on the main checkbox too.
    updateOnPremiseState()
  }

  private fun updateOnPremiseState() {
    val selected: Boolean = myConnectViaXdebugCloud.isSelected && myUseOnPremiseXdebugCloud.isSelected
    myHostTextField.isEnabled = selected
    myPortTextField.isEnabled = selected
  }

  override fun getDisplayName(): String = PhpBundle.message("XdebugCloudConfigurable.display.name")

  override fun getHelpTopic(): String = HELP_ID

  override fun createComponent(): JComponent = myMainPanel

  override fun isModified(): Boolean {
    val settings: XdebugCloudSettings.State = XdebugCloudSettings.getInstance(myProject).state
    if (myConnectViaXdebugCloud.isSelected != settings.isEnabled) {
      return true
    }
    if (myUseOnPremiseXdebugCloud.isSelected != settings.isOnPremiseCloud) {
      return true
    }
    // A null stored string counts as empty, matching what reset leaves in the field.
    if (myUserIdTextField.getText() != (settings.cloudId ?: "")) {
      return true
    }
    if (myHostTextField.getText() != (settings.onPremiseCloudHost ?: "")) {
      return true
    }
    // The port is compared as the integer PhpUiUtil.getIntValue parses, so text that parses to the
    // stored number is not a change.
    if (PhpUiUtil.getIntValue(myPortTextField.getText()) != settings.onPremisePort) {
      return true
    }
    return false
  }

  override fun apply() {
    val settings: XdebugCloudSettings.State = XdebugCloudSettings.getInstance(myProject).state
    if (myConnectViaXdebugCloud.isSelected) {
      // Validation runs only when cloud connection is enabled; a ConfigurationException thrown
      // here aborts apply before any setting is written.
      validate(myUserIdTextField.getText(), myUseOnPremiseXdebugCloud.isSelected, myHostTextField.getText(), myPortTextField.getText())
    }
    settings.isEnabled = myConnectViaXdebugCloud.isSelected
    settings.isOnPremiseCloud = myUseOnPremiseXdebugCloud.isSelected()
    settings.cloudId = myUserIdTextField.getText()
    myUserIdTextField.setText(settings.cloudId)
    settings.onPremiseCloudHost = myHostTextField.getText()
    settings.onPremisePort = PhpUiUtil.getIntValue(myPortTextField.getText())
  }

  override fun reset() {
    val settings: XdebugCloudSettings.State = XdebugCloudSettings.getInstance(myProject).state
    myConnectViaXdebugCloud.isSelected = settings.isEnabled
    myUseOnPremiseXdebugCloud.setSelected(settings.isOnPremiseCloud)
    myUserIdTextField.text = settings.cloudId
    myHostTextField.text = settings.onPremiseCloudHost
    myPortTextField.text = settings.onPremisePort.toString()
    // Must follow the checkbox updates so the enabled states match the loaded values.
    updateEnableState()
  }

  override fun getId(): String {
    // Uses the help topic, HELP_ID, as the configurable's ID.
    return helpTopic
  }

  companion object {
    private const val HELP_ID = "reference.settings.php.debug.xdebug.cloud"

    @JvmStatic
    @Throws(ConfigurationException::class)
    fun validate(
      cloudId: String?,
      onPremise: Boolean,
      host: String?,
      port: String
    ) {
      // A null or whitespace-only cloud ID is rejected whatever the on-premise choice.
      if (cloudId == null || cloudId.isBlank()) {
        throw ConfigurationException(PhpBundle.message("xdebug.cloud.validation.cloud.id.not.defined"))
      }
      if (onPremise) {
        if (host == null || host.isBlank()) {
          throw ConfigurationException(PhpBundle.message("xdebug.cloud.validation.host.not.defined"))
        }
        // Host and port are checked only for the on-premise setup; a port parsing to a negative
        // value is rejected.
        val cloudPort: Int = PhpUiUtil.getIntValue(port)
        if (cloudPort < 0) {
          throw ConfigurationException(PhpBundle.message("xdebug.cloud.validation.port.invalid"))
        }
      }
    }
  }
}
