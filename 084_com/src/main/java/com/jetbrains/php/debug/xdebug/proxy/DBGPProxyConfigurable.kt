/*
 * Provides a settings page for the DBGp proxy, with text fields for the IDE key, host and port
 * that mirror the project's DBGPProxySettings state. reset copies the stored state into the
 * fields. isModified compares each field with the state and treats a null key or host as empty.
 * apply validates the field text before writing anything back. The top-level validate(project,
 * ...) checks already stored settings with the same rules, so other code can reuse them without
 * opening the page.
 */
package com.jetbrains.php.debug.xdebug.proxy

import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.ui.PhpUiUtil
import javax.swing.JComponent
import javax.swing.JTextField

class DBGPProxyConfigurable @JvmOverloads constructor(
  private val myProject: Project,
  private val myStrictValidation: Boolean = false
) : SearchableConfigurable {
  private val myIdeKeyTextField = JTextField()
  private val myHostTextField = JTextField()
  private val myPortTextField = JTextField()
  private val myMainPanel: DialogPanel

  init {
    // The panel is built once during construction, so createComponent hands out the same
    // DialogPanel on every call.
    myMainPanel = panel {
      row(PhpBundle.message("DBGPProxyConfigurable.ide.key")) {
        cell(myIdeKeyTextField).columns(25)
      }
      row(PhpBundle.message("DBGPProxyConfigurable.host")) {
        cell(myHostTextField).columns(25)
      }
      row(PhpBundle.message("DBGPProxyConfigurable.port")) {
        cell(myPortTextField).columns(6)
      }
    }
  }

  override fun getDisplayName(): String {
    return PhpBundle.message("DBGPProxyConfigurable.display.name")
  }

  override fun getHelpTopic(): String = HELP_ID

  override fun createComponent(): JComponent {
    return myMainPanel
  }

  override fun isModified(): Boolean {
    val proxySettings = DBGPProxySettings.getInstance(myProject).state
    val text = myIdeKeyTextField.text
    var ideKey = proxySettings.ideKey
    // A null stored value is compared as empty text, so an empty field over unset state does not
    // count as a change.
    if (ideKey == null) {
      ideKey = ""
    }
    if (text != ideKey) {
      return true
    }
    val text1 = myHostTextField.text
    var proxyHost = proxySettings.proxyHost
    if (proxyHost == null) {
      proxyHost = ""
    }
    if (text1 != proxyHost) {
      return true
    }
    // The port is compared by its parsed integer value rather than its text.
    if (PhpUiUtil.getIntValue(myPortTextField.getText()) != proxySettings.proxyPort) {
      return true
    }
    return false
  }

  @Throws(ConfigurationException::class)
  override fun apply() {
    val proxySettings = DBGPProxySettings.getInstance(myProject).state
    val ideKey = myIdeKeyTextField.getText()
    val proxyHost = myHostTextField.getText()
    val proxyPort = myPortTextField.getText()
    // Validation runs before any setter is called, so a thrown ConfigurationException leaves the
    // stored state untouched.
    validate(ideKey, proxyHost, proxyPort, myStrictValidation)
    proxySettings.setIdeKey(myIdeKeyTextField.getText())
    proxySettings.setProxyHost(myHostTextField.getText())
    proxySettings.setProxyPort(PhpUiUtil.getIntValue(myPortTextField.getText()))
  }

  override fun reset() {
    val proxySettings = DBGPProxySettings.getInstance(myProject).state
    myIdeKeyTextField.setText(proxySettings.ideKey)
    myHostTextField.setText(proxySettings.proxyHost)
    myPortTextField.setText(proxySettings.proxyPort.toString())
  }

  override fun getId(): String {
    // The id is the help topic, so both resolve to HELP_ID.
    return this.helpTopic
  }

  companion object {
    private const val HELP_ID = "reference.settings.php.debug.xdebug.proxy"
  }
}

/**
 * Strict mode rejects a null or blank key or host, and the port check runs in every mode. With
 * strict off, an empty key and host pass, and only a negative parsed port is refused.
 */
@Throws(ConfigurationException::class)
private fun validate(ideKey: String?,
                     host: String?,
                     port: String,
                     strictValidation: Boolean) {
  if (strictValidation) {
    if (ideKey.isNullOrBlank()) {
      throw ConfigurationException(PhpBundle.message("validation.value.is.not.specified.or.invalid", PhpBundle.message("dbgp.proxy.ide.key")))
    }
    if (host.isNullOrBlank()) {
      throw ConfigurationException(PhpBundle.message("validation.value.is.not.specified.or.invalid", PhpBundle.message("dbgp.proxy.host")))
    }
  }
  val proxyPort = PhpUiUtil.getIntValue(port)
  if (proxyPort < 0) {
    throw ConfigurationException(PhpBundle.message("validation.value.is.invalid", PhpBundle.message("dbgp.proxy.port")))
  }
}

/**
 * Checks the persisted state rather than field text; the stored port is turned back into a string
 * so that it goes through the same parsing path.
 */
@Throws(ConfigurationException::class)
fun validate(project: Project, strictValidation: Boolean) {
  val state = DBGPProxySettings.getInstance(project).state
  validate(state.ideKey, state.proxyHost, state.proxyPort.toString(), strictValidation)
}
