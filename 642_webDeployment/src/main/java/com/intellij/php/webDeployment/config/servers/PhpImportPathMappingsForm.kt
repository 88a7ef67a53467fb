/*
 * Builds a dialog panel that turns a chosen deployment server into PHP server settings. The user
 * picks a server or group in the combo, picks local or mounted mode when the server uses a mounted
 * folder, and may type a path to the deployment root. Every such edit queues a delayed recompute
 * that checks the selection, joins the root path with the server's root folder, and copies name,
 * id, host, port and path mappings into one PhpServer. It then refreshes an embedded preview form
 * and the path hint labels. getServer hands out that PhpServer, and disposeUIResources detaches
 * the listeners and stops further recomputes.
 */
package com.intellij.php.webDeployment.config.servers

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.Alarm
import com.intellij.util.PathMappingSettings.PathMapping
import com.intellij.util.UriUtil
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.servers.PhpServer
import com.jetbrains.php.config.servers.PhpServerConfigurableForm
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils
import com.jetbrains.plugins.webDeployment.config.AccessType
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping
import com.jetbrains.plugins.webDeployment.config.PublishConfig
import com.jetbrains.plugins.webDeployment.config.WebServerConfig
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap
import com.jetbrains.plugins.webDeployment.ui.WebServerCombo
import java.awt.Dimension
import java.awt.event.ActionListener
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import org.jetbrains.annotations.Nls

class PhpImportPathMappingsForm(
  private val myProject: Project,
  disposable: Disposable,
) {
  private val myWebServerCombo: WebServerCombo
  private val myDeploymentLabel: JBLabel
  private val myAbsolutePathDescriptionLabel: JBLabel
  private val myPathToDeploymentRootLabel: JBLabel
  private val myPathToMountedRootLabel: JBLabel
  private val myPathToRootTextField: JTextField
  /**
   * The local and mounted buttons sit in a ButtonGroup and are shown only for servers whose access
   * type is MOUNT; local mode takes the root from the server's mounted folder instead of the text
   * field.
   */
  private val myLocalRadioButton: JRadioButton
  private val myMountedRadioButton: JRadioButton
  private val myDeploymentTypePanel: JPanel

  /**
   * The one PhpServer instance that importConfiguration overwrites on each recompute; the preview
   * form edits it and getServer returns it.
   */
  private val myServer: PhpServer
  private val myConfigurableForm: PhpServerConfigurableForm

  private val myMainPanel: DialogPanel

  private val myReloadAlarm: Alarm
  /**
   * Set by disposeUIResources; scheduleInfoComputation checks it so no recompute is queued after
   * the listeners are removed.
   */
  private var myDisposed = false

  private val myPathTextFieldListener: DocumentAdapter
  private val myDeploymentTypeListener: ActionListener

  init {
    myWebServerCombo = WebServerCombo(false, -1, false, false)
    myWebServerCombo.preferredSize = Dimension(200, myWebServerCombo.preferredSize.height)
    myWebServerCombo.setProject(myProject)
    myWebServerCombo.resetToServerOrGroup(null)

    myDeploymentLabel = JBLabel()
    myAbsolutePathDescriptionLabel = JBLabel().also { it.setComponentStyle(UIUtil.ComponentStyle.SMALL) }
    myPathToDeploymentRootLabel = JBLabel()
    myPathToMountedRootLabel = JBLabel()
    myPathToRootTextField = JTextField()

    myLocalRadioButton = JRadioButton().also {
      it.setSelected(true)
      it.setText(PhpBundle.message("debug.server.import.configuration.local"))
    }
    myMountedRadioButton = JRadioButton().also { it.setText(PhpBundle.message("debug.server.import.configuration.mounted")) }
    myDeploymentTypePanel = JPanel().also {
      it.layout = BoxLayout(it, BoxLayout.X_AXIS)
      it.add(myLocalRadioButton)
      it.add(myMountedRadioButton)
    }

    // Path mappings start enabled, but each import overwrites the flag depending on whether any
    // mappings were found.
    myServer = PhpServer().also { it.setUsePathMappings(true) }
    myConfigurableForm = PhpServerConfigurableForm(myProject, myServer, false)

    myMainPanel = panel {
      row(myDeploymentLabel) {
        cell(myWebServerCombo).align(AlignX.FILL).resizableColumn()
        cell(myDeploymentTypePanel)
      }
      row(myPathToDeploymentRootLabel) {
        cell(myPathToRootTextField).align(AlignX.FILL).resizableColumn()
      }
      row {
        cell(myPathToMountedRootLabel)
      }
      row {
        cell(myAbsolutePathDescriptionLabel)
      }
      group(PhpBundle.message("debug.server.import.configuration.preview.border.title")) {
        row {
          cell(myConfigurableForm.createComponent()).align(Align.FILL)
        }.resizableRow()
      }.resizableRow()
    }

    myPathTextFieldListener = object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        scheduleInfoComputation()
      }
    }

    // Both radio buttons share this listener; the text field is shown only in mounted mode because
    // getPathToRoot ignores it in local mode.
    myDeploymentTypeListener = ActionListener {
      myPathToRootTextField.isVisible = myMountedRadioButton.isSelected
      scheduleInfoComputation()
    }

    myDeploymentLabel.text = PhpBundle.message("debug.server.import.configuration.deployment")

    val buttonGroup = ButtonGroup()
    buttonGroup.add(myLocalRadioButton)
    buttonGroup.add(myMountedRadioButton)

    myReloadAlarm = Alarm(myMainPanel, disposable)

    myPathToDeploymentRootLabel.text = PhpBundle.message("debug.server.import.configuration.path.to.remote.root")
    myPathToDeploymentRootLabel.toolTipText = PhpBundle.message("debug.server.import.configuration.path.to.remote.root.sftp.tooltip")
    myPathToDeploymentRootLabel.setLabelFor(myPathToRootTextField)

    myPathToMountedRootLabel.text = PhpBundle.message("debug.server.import.configuration.path.to.remote.root.mounted.label")
    myPathToMountedRootLabel.toolTipText = PhpBundle.message("debug.server.import.configuration.path.to.remote.root.mounted.tooltip")
    // The mounted label, the type panel and the hint label start hidden; the combo listener and
    // updateRemotePathTextField show them later.
    myPathToMountedRootLabel.isVisible = false
    myPathToMountedRootLabel.setLabelFor(myPathToRootTextField)

    myDeploymentTypePanel.isVisible = false

    myAbsolutePathDescriptionLabel.isVisible = false

    myPathToRootTextField.document.addDocumentListener(myPathTextFieldListener)

    // Only MOUNT servers offer the local/mounted choice; for any other selection, or none, the
    // text field is always visible.
    myWebServerCombo.addChangeListener {
      val server = myWebServerCombo.selectedServer
      if (server != null && server.fileTransferConfig.accessType == AccessType.MOUNT) {
        myDeploymentTypePanel.isVisible = true
        myPathToRootTextField.isVisible = myMountedRadioButton.isSelected
      }
      else {
        myDeploymentTypePanel.isVisible = false
        myPathToRootTextField.isVisible = true
      }
      scheduleInfoComputation()
    }

    myMountedRadioButton.addActionListener(myDeploymentTypeListener)
    myLocalRadioButton.addActionListener(myDeploymentTypeListener)

    // The preview is first filled from the blank server, then one import runs straight away, which
    // shows a warning balloon while nothing valid is selected.
    myConfigurableForm.reset()

    updateImportedSettings()
  }

  /**
   * Debounces edits: each call cancels any pending request and queues a new one 200 ms later, so a
   * burst of typing leads to a single import.
   */
  private fun scheduleInfoComputation() {
    if (myDisposed) return
    myReloadAlarm.cancelAllRequests()
    myReloadAlarm.addComponentRequest({ updateImportedSettings() }, 200)
  }

  /**
   * Example: for a MOUNT server in local mode the result is the server's mounted folder; in every
   * other case it is the raw text of the field, which may be empty.
   */
  private fun getPathToRoot(): String {
    val server = myWebServerCombo.selectedServer
    if (server != null && server.fileTransferConfig.accessType == AccessType.MOUNT && myLocalRadioButton.isSelected) {
      return server.fileTransferConfig.mountedFolder
    }
    return myPathToRootTextField.getText()
  }

  fun updateImportedSettings() {
    val selected: Pair<WebServerGroupingWrap, WebServerConfig?> = myWebServerCombo.selectedElement
    val pathToRoot = getPathToRoot()

    val server: WebServerConfig? = selected.second
    // If validation fails, only a warning is shown and myServer keeps the values of the previous
    // successful import.
    val result = validate(selected, server, pathToRoot)
    if (StringUtil.isNotEmpty(result)) {
      // Form updates go through invokeAndWaitIfNeeded so they run on the event dispatch thread,
      // whichever thread the alarm request runs on.
      UIUtil.invokeAndWaitIfNeeded {
        myConfigurableForm.showMessage(result!!, UIUtil.getBalloonWarningIcon())
      }
      return
    }

    // validate returns a message whenever server is null, so the server is known to be non-null
    // here.
    val nonNullServer = server!!
    val fullPathToRoot = DeploymentPathUtils.join(pathToRoot.trim(), nonNullServer.fileTransferConfig.rootFolder.trim())!!
    importConfiguration(nonNullServer, fullPathToRoot)

    UIUtil.invokeAndWaitIfNeeded {
      // reset reloads the preview from the freshly imported myServer, and the form's own
      // validation error, if any, is shown as an error balloon.
      myConfigurableForm.reset()

      val validateResult = myConfigurableForm.validate()
      if (StringUtil.isNotEmpty(validateResult)) {
        myConfigurableForm.showMessage(validateResult!!, UIUtil.getBalloonErrorIcon())
      }

      updateRemotePathTextField(nonNullServer, fullPathToRoot)
    }
  }

  /**
   * Sets label visibility and the hint from the access type. FTP, SFTP and FTPS show the
   * deployment-root label with the full path. MOUNT in local mode hides both labels and disables
   * the field, while mounted mode shows the mounted label and a hint with both the mounted folder
   * and the full path. Other types only disable the field and hide the hint, leaving the labels as
   * they were.
   */
  private fun updateRemotePathTextField(webServerConfig: WebServerConfig, fullPathToRoot: String) {
    val accessType = webServerConfig.fileTransferConfig.accessType

    when (accessType) {
      AccessType.FTP, AccessType.SFTP, AccessType.FTPS -> {
        myPathToMountedRootLabel.isVisible = false
        myPathToDeploymentRootLabel.isVisible = true
        updateAbsolutePathTextField(PhpBundle.message("debug.server.import.configuration.path.to.remote.root.sftp", fullPathToRoot))
      }

      AccessType.MOUNT -> {
        myPathToDeploymentRootLabel.isVisible = false
        if (myLocalRadioButton.isSelected) {
          myPathToMountedRootLabel.isVisible = false
          updateAbsolutePathTextField(null)
        }
        else {
          myPathToMountedRootLabel.isVisible = true
          updateAbsolutePathTextField(
            PhpBundle.message(
              "debug.server.import.configuration.path.to.remote.root.mounted",
              webServerConfig.fileTransferConfig.mountedFolder.trim(),
              fullPathToRoot,
            ),
          )
        }
      }

      else -> {
        updateAbsolutePathTextField(null)
      }
    }
  }

  /**
   * A null or empty message disables the text field and hides the hint; any other message enables
   * the field and shows the message.
   */
  private fun updateAbsolutePathTextField(@Nls message: String?) {
    if (StringUtil.isEmpty(message)) {
      myPathToRootTextField.isEnabled = false
      myAbsolutePathDescriptionLabel.isVisible = false
    }
    else {
      myPathToRootTextField.isEnabled = true
      myAbsolutePathDescriptionLabel.isVisible = true
      myAbsolutePathDescriptionLabel.text = message
    }
  }

  /**
   * Fills myServer from the deployment server: id, name, host and port from the URL with its
   * scheme removed, then the path mappings under the given root.
   */
  private fun importConfiguration(webServerConfig: WebServerConfig, pathToDeploymentRoot: String) {
    myServer.setDeploymentServerId(webServerConfig.id)
    myServer.setName(webServerConfig.name)

    val url = webServerConfig.url
    val split = UriUtil.splitScheme(url)
    val simplifiedUrl = split.second.trim()
    val path = simplifiedUrl.split(":")

    // With one or two colon-separated parts, for example host:8080, the host is the first part and
    // the port is 8080; a bare host gets port 80.
    if (path.size < 3) {
      myServer.setHost(path[0].trim())
      myServer.setPort(parsePort(if (path.size == 2) path[1] else null))
    }
    else {
      // Three or more parts are read as a bracketed IPv6 host. Example: [::1]:8080 gives host ::1,
      // and the port text begins two characters after the closing bracket, skipping "]:", so the
      // port is 8080. [::1] alone gives port 80, and text without brackets is used whole as the
      // host with port 80.
      val startHost = simplifiedUrl.indexOf("[")
      val endHost = if (startHost >= 0) simplifiedUrl.indexOf("]", startHost) else -1
      if (startHost == -1 || endHost == -1) {
        myServer.setHost(simplifiedUrl)
        myServer.setPort(DEFAULT_PORT)
      }
      else {
        val host = simplifiedUrl.substring(startHost + 1, endHost)
        myServer.setHost(host)
        val portPart = if (endHost + 2 < simplifiedUrl.length) simplifiedUrl.substring(endHost + 2) else null
        myServer.setPort(parsePort(portPart))
      }
    }

    var deploymentRoot = pathToDeploymentRoot
    // Only one trailing slash or backslash is removed, so /var/www/ becomes /var/www before it
    // prefixes each mapping.
    if (deploymentRoot.endsWith("/") || deploymentRoot.endsWith("\\")) {
      deploymentRoot = deploymentRoot.substring(0, deploymentRoot.length - 1)
    }
    val pathMappings = getMappings(myProject, webServerConfig, deploymentRoot)
    // Path mappings are enabled only when at least one mapping was built.
    myServer.setUsePathMappings(!pathMappings.isEmpty())
    myServer.setMappings(pathMappings)
  }

  fun getServer(): PhpServer = myServer

  fun createComponent(): JComponent = myMainPanel

  /**
   * Disposes the combo and detaches the text field and radio button listeners, then sets the flag
   * that stops later scheduling.
   */
  fun disposeUIResources() {
    Disposer.dispose(myWebServerCombo)
    myPathToRootTextField.document.removeDocumentListener(myPathTextFieldListener)
    myMountedRadioButton.removeActionListener(myDeploymentTypeListener)
    myLocalRadioButton.removeActionListener(myDeploymentTypeListener)
    myDisposed = true
  }

  companion object {
    /**
     * Used whenever the URL has no port or its port text does not parse as an integer.
     */
    const val DEFAULT_PORT = 80

    private fun validate(
      selected: Pair<WebServerGroupingWrap, WebServerConfig?>,
      server: WebServerConfig?,
      pathToRoot: String,
    ): String? {
      // A null server means either nothing is selected (null group wrapper) or a group rather than
      // a single server is selected, and each case gets its own message.
      if (server == null) {
        return if (selected.first == null) "Please, select deployment configuration to import settings" else "Please, select a server to import settings, not a group"
      }

      return null
    }

    /**
     * Examples: "8080" gives 8080, while null, "" or "abc" give DEFAULT_PORT.
     */
    private fun parsePort(path: String?): Int {
      if (StringUtil.isNotEmpty(path)) {
        try {
          return path!!.toInt()
        }
        catch (_: NumberFormatException) {
        }
      }

      return DEFAULT_PORT
    }

    /**
     * Reads the server's deployment mappings from the project's PublishConfig and keeps them in
     * order. Each mapping with both a local and a deploy path becomes local path to the root
     * joined with the deploy path; mappings missing either path are skipped.
     */
    private fun getMappings(project: Project, webConfig: WebServerConfig, fullPathToRoot: String): List<PathMapping> {
      val publishConfig = PublishConfig.getInstance(project)
      val mappings: List<DeploymentPathMapping> = publishConfig.getPathMappings(webConfig.id)
      val pathMappings = ArrayList<PathMapping>(mappings.size)
      for (mapping in mappings) {
        if (!StringUtil.isEmpty(mapping.localPath) && !StringUtil.isEmpty(mapping.deployPath)) {
          pathMappings.add(PathMapping(mapping.localPath, DeploymentPathUtils.join(fullPathToRoot, mapping.deployPath)))
        }
      }

      return pathMappings
    }
  }
}
