/*
 * Provides an editable combo box for choosing or typing an SSH connection. Its list holds the
 * configs from each registered SshConfigProvider, then the configs stored by SshConfigManager,
 * then a final gear entry that opens SSH settings. When the editor's item is read, the typed text
 * is matched against the selection, then against every list item, and otherwise parsed as a
 * connection string; a parse failure leaves a message for getParsingErrorOrNull. Calling init with
 * a disposable rebuilds the list whenever stored configs change.
 */
package com.intellij.platform.daemon.connection.api

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.util.io.OSAgnosticPathUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.platform.daemon.connection.DaemonConnectionBundle
import com.intellij.platform.daemon.connection.parser.SshConnectionStringParser
import com.intellij.platform.daemon.connection.parser.SshConnectionStringParsingResult
import com.intellij.platform.daemon.statistics.RdFlowCollector
import com.intellij.platform.daemon.statistics.SshParsingErrorType
import com.intellij.remote.AuthType
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.ssh.config.unified.SshConfigManager
import com.intellij.ssh.ui.SshUIUtil
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.dsl.listCellRenderer.listCellRenderer
import com.intellij.util.SystemProperties
import java.nio.file.InvalidPathException
import java.nio.file.Path
import javax.swing.plaf.basic.BasicComboBoxEditor
import kotlin.io.path.exists

class SshConfigCombo {
  /**
   * A "fake" item that opens the Configurable when selected.
   */
  private val browseSsh = SshConfig.create(
    false,
    "",
    0,
    "",
    AuthType.KEY_PAIR,
    null
  )

  /**
   * Maps the first config of each group to the separator title drawn above it; cleared and
   * refilled by updateComboModel.
   */
  private val configToSeparetor = mutableMapOf<SshConfig, String>()

  val model: CollectionComboBoxModel<SshConfig> = CollectionComboBoxModel()

  val combo: ComboBox<SshConfig> = ComboBox(model).also {
    it.setSwingPopup(false)
    it.isEditable = true
    it.renderer = listCellRenderer {
      toolTipText = null
      when {
        // The gear entry is recognised by reference, not by equality.
        value === browseSsh -> {
          icon(AllIcons.General.GearPlain)
          text(DaemonConnectionBundle.message("ssh.configurable.title"))
          separator { }
        }

        value != null -> {
          configToSeparetor[value]?.let {
            separator { text = it }
          }
          // Index -1 is the closed combo's own display, so only popup rows are indented beneath
          // their group separator.
          if (index != -1) {
            text("    ")
          }

          val customName = value.customName
          val fullName = customName ?: value.toPresentableString()
          // Text longer than 80 characters is cut with an ellipsis, keeping the last 40, and the
          // full text becomes the tooltip.
          val name = StringUtil.shortenTextWithEllipsis(fullName, 80, 40, true)
          text(name)
          if (fullName != name) {
            toolTipText = fullName
          }
          val presentableAddition = value.presentableAddition
          if (presentableAddition != null) {
            text(presentableAddition) {
              attributes = SimpleTextAttributes.GRAY_SMALL_ATTRIBUTES
            }
          }
        }
      }
    }
  }

  init {
    combo.editor = object : BasicComboBoxEditor() {
      // Shows the same name as the list renderer: the custom name, else the presentable string.
      override fun setItem(value: Any?) {
        val str = when (value) {
          null -> ""
          is SshConfig -> value.customName ?: value.toPresentableString()
          else -> value.toString()
        }

        editor.text = str
      }

      override fun getItem(): Any? {
        // Cleared on every read so the error reflects only the text being read now; blank text
        // yields null with no error.
        parsingError = null
        val input = editor.text.trim()
        if (input.isBlank()) {
          return null
        }

        val selectedItem = combo.selectedItem
        // A non-config selection is replaced by a fresh SshConfig(true) so the comparison below
        // still has a config to check.
        val selectedConfig = selectedItem as? SshConfig ?: SshConfig(true)
        if (isSameAsInput(selectedConfig, input)) {
          return selectedConfig
        }

        return findOrCreateSshConfig(input)
      }
    }

    combo.addActionListener {
      val selectedItem = combo.selectedItem
      // Picking the gear entry restores the previous selection and editor text, then opens
      // settings after this listener returns, in any modality.
      if (selectedItem === browseSsh) {
        RdFlowCollector.sshConfigDialogOpened(totalSshConfigs)
        combo.selectedItem = lastSelectedConfig
        combo.editor.item = lastSelectedConfig
        ApplicationManager.getApplication().invokeLater({ SshUIUtil.manageSshConfiguration() }, ModalityState.any())
      }
      else if (selectedItem is SshConfig) {
        lastSelectedConfig = selectedItem
      }
    }

    updateComboModel()
  }

  fun getConfigOrNull(): SshConfig? {
    val item = combo.editor.item
    return item as? SshConfig
  }

  val totalSshConfigs: Int
    get() = combo.itemCount - 1

  private var lastSelectedConfig: SshConfig? = null

  private var parsingError: String? = null

  fun getParsingErrorOrNull(): String? {
    return parsingError
  }

  fun init(parentDisposable: Disposable) {
    val connection = ApplicationManager.getApplication().messageBus.connect(parentDisposable)
    connection.subscribe(SshConfigManager.SSH_CONFIGS, object : SshConfigManager.Listener {
      override fun sshConfigsChanged() {
        updateComboModel()
      }
    })
  }

  /**
   * Rebuilds the model in group order and tries to keep the current selection by its index.
   */
  private fun updateComboModel() {
    var index = combo.selectedIndex
    val selectedItem = combo.selectedItem
    val selectedItemName = (selectedItem as? SshConfig)?.customName

    configToSeparetor.clear()

    model.removeAll()
    SshConfigProvider.extensionPoint.forEachExtensionSafe { provider ->
      val (title, configs) = provider.configs
      if (configs.isNotEmpty()) {
        configToSeparetor[configs[0]] = title
        model.add(configs)
      }
    }

    val items = SshConfigManager.getInstance(null).getConfigs()

    // With no selected index but a selected config with a custom name, e.g. one built from typed
    // text, the name is searched among stored configs and offset by the provider items already
    // added: 3 provider configs and a match at position 1 give index 4.
    if (index == -1 && selectedItemName != null) {
      index = items.indexOfFirst { it.customName == selectedItemName }.let { if (it == -1) -1 else it + model.size }
    }

    if (items.isNotEmpty()) {
      configToSeparetor[items[0]] = DaemonConnectionBundle.message("ssh.configurable.recent.connections")
    }
    model.add(items)
    model.add(browseSsh)

    // An index that now lands on the gear entry or beyond falls back to the first item, or to no
    // selection when the list holds only the gear entry.
    if (index == -1) {
      combo.selectedIndex = -1
    }
    else if (index < model.size - 1) {
      combo.selectedIndex = index
    }
    else if (model.size > 1) {
      combo.selectedIndex = 0
    }
    else {
      combo.selectedIndex = -1
    }

    // Kept so that choosing the gear entry later can restore this selection.
    lastSelectedConfig = combo.selectedItem as? SshConfig
  }

  private fun isSameAsInput(
    option: SshConfig,
    input: String,
  ): Boolean {
    // A config with a custom name matches only that name; one without matches its short
    // presentable name.
    return option.customName == input || option.customName == null && option.getPresentableShortName() == input
  }

  private fun findOrCreateSshConfig(input: String): SshConfig? {
    for (i in 0 until combo.itemCount) {
      val item = combo.getItemAt(i) ?: continue
      if (isSameAsInput(item, input)) {
        return item
      }
    }

    return createConfig(input)
  }

  /**
   * Each failure records a statistics event and an error message, then returns null.
   */
  private fun createConfig(input: String): SshConfig? {
    val commandType = toSshCommandType(input)
    val parsingResult = SshConnectionStringParser.parse(input)
    if (parsingResult is SshConnectionStringParsingResult.Failure) {
      RdFlowCollector.sshParsingError(commandType, input, parsingResult.error.toStatisticsType())
      parsingError = parsingResult.error.toErrorMessage()
      return null
    }

    parsingResult as SshConnectionStringParsingResult.Success

    // A missing identity file gives null; an unusable path string counts as a parse failure.
    val identityFile: Path? = try {
      parsingResult.identityFile?.let { resolveIdentityFile(it) }
    }
    catch (_: InvalidPathException) {
      RdFlowCollector.sshParsingError(commandType, input, SshParsingErrorType.INVALID_IDENTITY_FILE)
      parsingError = DaemonConnectionBundle.message("ssh.connection.string.parse.invalid.identity.file", parsingResult.identityFile.orEmpty())
      return null
    }

    if (identityFile != null) {
      if (!identityFile.exists()) {
        RdFlowCollector.sshParsingError(commandType, input, SshParsingErrorType.IDENTITY_FILE_NOT_FOUND)
        parsingError = DaemonConnectionBundle.message("ssh.connection.string.parse.identity.file.doesnt.exit", identityFile.toString())
        return null
      }
    }

    val host = parsingResult.host
    // An absent port is passed on as -1.
    val port = parsingResult.port ?: -1

    val config = SshConfig.create(
      false,
      host,
      port,
      parsingResult.user,
      AuthType.OPEN_SSH,
      identityFile?.toString()
    )
    // The raw input becomes the custom name, so reading the same text again matches this config by
    // name.
    config.setCustomName(input)

    RdFlowCollector.sshParsingSuccess(commandType, config.toStatisticsConfigLine())

    return config
  }

  /**
   * Expands a leading home marker and resolves relative paths against the user's .ssh folder, so
   * "id_rsa" becomes the .ssh folder's id_rsa, while an absolute path is returned unchanged.
   */
  private fun resolveIdentityFile(value: String): Path {
    val identityFile = Path.of(OSAgnosticPathUtil.expandUserHome(value))
    return if (identityFile.isAbsolute) {
      identityFile
    }
    else {
      val home = Path.of(SystemProperties.getUserHome(), ".ssh")
      home.resolve(identityFile)
    }
  }
}
