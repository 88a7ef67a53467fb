/*
 * Builds a form that takes a remote file path, lets the user pick a project and a deployment
 * server, and previews the local file that the path resolves to. Changing the project calls
 * updateWebServer, which points the server combo at that project, preselects the first server the
 * filter accepts and then calls updateLocalFile. Changing the server runs updateLocalFile alone.
 * updateLocalFile resolves the file, stores it in mySelectedFile for isValid and selectedFile, and
 * passes it to the optional consumer.
 */
package com.intellij.php.webDeployment.debug.ui

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.VerticalFlowLayout
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.php.webDeployment.config.servers.PhpPathMappingsConverter
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.PathMappingSettings.PathMapping
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.debug.ui.PhpProjectComboBox
import com.jetbrains.php.deployment.DeploymentMappingsForm
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager
import com.jetbrains.plugins.webDeployment.config.PublishConfig
import com.jetbrains.plugins.webDeployment.config.WebServerConfig
import com.jetbrains.plugins.webDeployment.config.WebServerConfig.RemotePath
import com.jetbrains.plugins.webDeployment.ui.WebServerCombo
import com.jetbrains.plugins.webDeployment.ui.config.ServerOrGroup
import java.awt.Dimension
import java.awt.event.ItemEvent
import java.util.function.Consumer
import javax.swing.BorderFactory
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField

/**
 * projects must not be empty, because init reads projects[0] as the initial selection.
 */
open class PhpMappingsFromDeploymentDetectorForm(
  remoteFilePath: String,
  projects: List<Project>,
  private val mySelectedFileProcessor: Consumer<VirtualFile?>?,
) : DeploymentMappingsForm {
  @JvmField
  protected val myWebServerCombo: WebServerCombo = WebServerCombo(false, -1, false, false).apply {
    // Fixes the preferred width at 200 and keeps the combo's own preferred height.
    preferredSize = Dimension(200, preferredSize.height)
  }

  private val myProjectsComboBox = PhpProjectComboBox()
  /**
   * Disabled, so it only displays the resolved path that deploymentServerWasChanged writes.
   */
  private val myLocalFileField = JTextField().apply { isEnabled = false }
  private val myProjectsLabel = JLabel(PhpBundle.message("debug.server.import.configuration.project"))
  private val myDeploymentLabel = JLabel(PhpBundle.message("debug.server.import.configuration.deployment"))

  @JvmField
  protected val myConfigurationPanel: JPanel = panel {
    row {
      cell(myProjectsLabel)
      cell(myProjectsComboBox).align(AlignX.FILL).resizableColumn()
    }.layout(RowLayout.PARENT_GRID)
    row {
      cell(myDeploymentLabel)
      cell(myWebServerCombo).align(AlignX.FILL).resizableColumn()
    }.layout(RowLayout.PARENT_GRID)

    // This runs while the base class is being constructed, so an override cannot rely on its own
    // subclass fields being initialized yet.
    buildAdditionalConfigurationRows()
  }

  private val myMessagesPanel: JPanel = JPanel(VerticalFlowLayout(0)).apply {
    border = BorderFactory.createEmptyBorder(0, 0, 5, 5)
  }

  private val myPreviewPanel: DialogPanel = panel {
    group(PhpBundle.message("debug.server.import.configuration.preview.border.title")) {
      row(PhpBundle.message("debug.server.import.configuration.local.file.path")) {
        cell(myLocalFileField).align(AlignX.FILL).resizableColumn()
      }
    }
  }

  @JvmField
  protected val myMainPanel: DialogPanel = panel {
    row {
      cell(myMessagesPanel).align(AlignX.FILL)
    }
    row {
      cell(myConfigurationPanel).align(AlignX.FILL)
    }
    row {
      cell(myPreviewPanel).align(AlignX.FILL)
    }
  }

  protected var mySelectedFile: VirtualFile? = null
  private val myPath: RemotePath

  /**
   * The listeners read this property rather than myPath, so an override changes which path is
   * resolved. The filter is still built from myPath.
   */
  protected open val remoteFilePath: RemotePath?
    get() = myPath

  init {
    myPath = RemotePath(remoteFilePath)

    // createMessage is overridable and also runs during construction.
    myMessagesPanel.add(createMessage())

    // The filter reads the project combo each time it is evaluated, so it follows later project
    // changes rather than the project that is selected now.
    val filter = createWebServerFilter(myPath)
    val selectedProject = projects[0]
    myProjectsLabel.labelFor = myProjectsComboBox
    myDeploymentLabel.labelFor = myWebServerCombo

    myProjectsComboBox.setProjects(projects, selectedProject)
    // With one project there is nothing to choose, so the combo stays visible but locked.
    if (projects.size == 1) {
      myProjectsComboBox.isEnabled = false
    }

    // Selecting a different item fires both a DESELECTED and a SELECTED event. Filtering on
    // SELECTED refreshes the servers once per change.
    myProjectsComboBox.addItemListener { e ->
      if (e.stateChange == ItemEvent.SELECTED) {
        val selectedProject = myProjectsComboBox.selectedProject
        updateWebServer(selectedProject, filter, this.remoteFilePath)
      }
    }

    // The filter is installed before the first updateWebServer call, so the combo's list is
    // already restricted when it is populated.
    myWebServerCombo.setWebServerFilter(filter)
    myWebServerCombo.addChangeListener { updateLocalFile(this.remoteFilePath) }

    // setProjects ran before the listener was attached, so the initial population has to be
    // triggered explicitly.
    updateWebServer(selectedProject, filter, this.remoteFilePath)
  }

  // Subclasses may add their own rows to the configuration panel.
  protected open fun Panel.buildAdditionalConfigurationRows() {
  }

  fun updateLocalFile(path: RemotePath?) {
    mySelectedFile = deploymentServerWasChanged(path)
    mySelectedFileProcessor?.accept(mySelectedFile)
  }

  protected open fun createMessage(): JBLabel {
    val message = JBLabel()
    message.text = PhpBundle.message("debug.server.import.from.deployment.deployment.configurations.message")
    message.icon = UIUtil.getBalloonInformationIcon()
    return message
  }

  /**
   * Accepts a server only when PhpPathMappingsConverter finds a local file for the path under that
   * server and the selected project's publish config.
   */
  protected open fun createWebServerFilter(path: RemotePath): Condition<WebServerConfig> {
    return Condition<WebServerConfig> { config ->
      val selectedItem = myProjectsComboBox.selectedProject
      PhpPathMappingsConverter.findLocalFile(path, config, PublishConfig.getInstance(selectedItem)) != null
    }
  }

  /**
   * A null path or an empty server selection clears the preview and returns null. Otherwise the
   * lookup and the field update run on the UI thread, and the Ref carries the result out of the
   * Runnable.
   */
  fun deploymentServerWasChanged(path: RemotePath?): VirtualFile? {
    if (path == null) {
      setLocalFilePath("")
      return null
    }
    val server = myWebServerCombo.selectedServer
    if (server == null) {
      setLocalFilePath("")
      return null
    }
    val fileRef = Ref<VirtualFile?>()

    val project = myProjectsComboBox.selectedProject
    UIUtil.invokeAndWaitIfNeeded(Runnable {
      val file = PhpPathMappingsConverter.findLocalFile(path, server, PublishConfig.getInstance(project))
      fileRef.set(file)
      myLocalFileField.text = file?.path ?: ""
    })

    return fileRef.get()
  }

  private fun setLocalFilePath(path: String?) {
    UIUtil.invokeAndWaitIfNeeded(Runnable { myLocalFileField.text = path })
  }

  /**
   * The server lookup reads the project combo, not selectedItem. The two match only because
   * callers pass the combo's current project.
   */
  fun updateWebServer(selectedItem: Project, filter: Condition<WebServerConfig>, remotePath: RemotePath?) {
    myWebServerCombo.setProject(selectedItem)
    val selectedServer = findDeploymentServer(filter)
    // When no server matches, the combo is reset to an empty selection, so the preview is then
    // cleared.
    myWebServerCombo.resetToServerOrGroup(if (selectedServer == null) null else ServerOrGroup().setServer(selectedServer))
    updateLocalFile(remotePath)
  }

  /**
   * Returns the first server, in flattenedServers order, that passes the filter, or null if none
   * does.
   */
  fun findDeploymentServer(filter: Condition<WebServerConfig>): WebServerConfig? {
    val manager = GroupedServersConfigManager.getInstance(selectedProject)
    for (config in manager.flattenedServers) {
      if (filter.value(config)) {
        return config
      }
    }
    return null
  }

  override fun hasAutoDetectedMappings(): Boolean {
    return true
  }

  /**
   * Both checks are needed: a server can be chosen even though no local file was resolved for it.
   */
  override val isValid: Boolean
    get() = myWebServerCombo.selectedServer != null && this.selectedFile != null

  override val selectedProject: Project
    get() = myProjectsComboBox.selectedProject

  override val selectedFile: VirtualFile?
    get() = mySelectedFile

  override fun getPathMappings(): MutableList<PathMapping?>? {
    val webConfig = myWebServerCombo.selectedServer
    if (webConfig != null) {
      // Mappings come from the currently selected server and project, not from the file that was
      // resolved.
      return PhpPathMappingsConverter.getMappings(myProjectsComboBox.selectedProject, webConfig, "")
    }

    LOG.warn(PhpBundle.message("debug.server.can.not.detect.path.mappings.from.deployment"))
    return null
  }

  override fun getComponent(): JPanel {
    return myMainPanel
  }

  override fun disposeUI() {
    // Only the server combo is disposed explicitly.
    Disposer.dispose(myWebServerCombo)
  }

  companion object {
    private val LOG = Logger.getInstance(PhpMappingsFromDeploymentDetectorForm::class.java)
  }
}
