/*
 * Builds the second step of a remote SSH connection: a header with the connection label and
 * toolbar, and a form where the user types or browses a remote project directory, then opens it or
 * just the IDE. createUI must run first, because it sets the lateinit components that update, the
 * progress methods and browsing all use. Path edits go through validateProjectPath into the shared
 * ComponentValidator, and Enter or the open button revalidates and hands the trimmed path to the
 * caller's openProject callback. Browsing starts a coroutine on the EDT that opens the universal
 * chooser or an SFTP browser and writes the chosen path back into the field. showProgressPanel and
 * hideProgressPanel swap the directory form for a progress component, and the edit action is
 * disabled while one is shown.
 */
package com.intellij.platform.daemon.connection.api

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.AnActionWrapper
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.fileChooser.universal.UniversalFileChooser
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.rd.util.withModalProgressContext
import com.intellij.openapi.ui.ComponentValidator
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.ProgressComponent
import com.intellij.platform.daemon.connection.DaemonConnectionBundle
import com.intellij.platform.daemon.connection.isUniversalFileChooserEnabled
import com.intellij.platform.daemon.connection.ssh.RemoteHostOs
import com.intellij.platform.daemon.statistics.ProjectPathValidationError
import com.intellij.platform.daemon.statistics.RdFlowCollector
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.ijent.ssh.SshEelDescriptor
import com.intellij.platform.ijent.ssh.UserHostPort
import com.intellij.platform.ijent.ssh.impl.SshPrivateKeyRegistry
import com.intellij.ssh.ConnectionBuilder
import com.intellij.ssh.RemoteCredentialsUtil
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.ssh.ui.sftpBrowser.RemoteBrowserDialog
import com.intellij.ssh.ui.sftpBrowser.SftpRemoteBrowserProvider
import com.intellij.ui.BadgeDotProvider
import com.intellij.ui.BadgeIcon
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.util.text.nullize
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.util.function.Supplier
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.event.DocumentEvent
import javax.swing.event.HyperlinkEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls

@ApiStatus.Internal
abstract class RemoteProjectChooserPanel(parentDisposable: Disposable, private val scope: CoroutineScope) {
  private lateinit var connectionLabel: JLabel
  /**
   * Matches a slash, one drive letter, a colon and a slash, such as "/D:/src/app"; a plain POSIX
   * path such as "/home/dev" does not match.
   */
  private val windowsPathFromChooserRegex = "/[a-zA-Z]:/.*".toRegex()
  internal lateinit var projectPathTextField: TextFieldWithBrowseButton.NoPathCompletion
  private lateinit var toolbar: ActionToolbar
  private lateinit var mainButtonPanel: MainButtonPanel
  private lateinit var directoryPanel: JPanel
  /**
   * Non-null only while a progress panel is shown: set by showProgressPanel, then disposed and
   * cleared by hideProgressPanel.
   */
  internal var progressComponent: ProgressComponent? = null

  /**
   * A single validator serves live validation, explicit opening and the browse result; it is
   * installed on the inner text field in createUI and lives as long as parentDisposable.
   */
  internal val validator: ComponentValidator = ComponentValidator(parentDisposable)

  /**
   * Adds two children to panel, the header row and then the directory form; showProgressPanel and
   * hideProgressPanel later rely on that form's parent being this panel.
   */
  fun createUI(
    panel: JPanel,
    backToEditConnection: () -> Unit,
    openProject: (String) -> Unit,
    openIde: () -> Unit,
    cancelOpening: () -> Unit,
    projectPathValidator: (String) -> ProjectPathValidationError?,
    openSshTerminal: (() -> Unit)? = null,
  ) {
    connectionLabel = object : JLabel() {}
    connectionLabel.setIcon(BadgeIcon(AllIcons.Nodes.Ssh, JBUI.CurrentTheme.IconBadge.SUCCESS, BadgeDotProvider(y = 0.8)))

    projectPathTextField = TextFieldWithBrowseButton.NoPathCompletion {
      browseRemotePath()
    }
    mainButtonPanel = MainButtonPanel()

    val toolbarActionGroup = DefaultActionGroup()
    val sshConnectSecondStepEditActionDescription = DaemonConnectionBundle.message("ssh.connect.second.step.edit.tooltip")

    toolbarActionGroup.add(object : DumbAwareAction(
      sshConnectSecondStepEditActionDescription, sshConnectSecondStepEditActionDescription, AllIcons.Actions.Edit
    ) {
      override fun update(e: AnActionEvent) {
        // The edit action is enabled only when no progress component is shown; the progress-panel
        // methods request a toolbar update so this is re-evaluated.
        e.presentation.isEnabled = progressComponent == null
      }

      // Safe for a background update because it only reads a field.
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

      override fun actionPerformed(e: AnActionEvent) {
        RdFlowCollector.sshConfigEditClicked(sshConfig.toStatisticsConfigLine())
        backToEditConnection()
      }

    })

    val groupTooltip = moreActionDescription()
    val popupGroup = object : DefaultActionGroup(
      groupTooltip, groupTooltip, AllIcons.Actions.More), DumbAware {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
    }
    // With the dropdown arrow hidden and isPopup set, the group shows as a single "more" button
    // that opens a popup.
    popupGroup.templatePresentation.putClientProperty(ActionUtil.HIDE_DROPDOWN_ICON, true)
    popupGroup.isPopup = true
    fillPopupActions(popupGroup)

    // An empty group is left out so no empty button appears, for example when a subclass returns
    // no popup action ids.
    if (popupGroup.childrenCount > 0) {
      toolbarActionGroup.add(popupGroup)
    }

    toolbar = object : ActionToolbarImpl("edit connection", toolbarActionGroup, true) {
      override fun createToolbarButton(
        action: AnAction,
        look: ActionButtonLook?,
        place: String,
        presentation: Presentation,
        minimumSize: Supplier<out Dimension>,
      ): ActionButton {
        return super.createToolbarButton(action, look, place, presentation, minimumSize).apply {
          // Toolbar buttons are made focusable so the keyboard can reach them.
          isFocusable = true
        }
      }
    }

    val toolbarComp = toolbar.component
    // The toolbar targets its own component, so its actions get a data context from it.
    toolbar.targetComponent = toolbarComp
    toolbarComp.border = JBUI.Borders.empty()

    val connectionLabelPanel = JPanel(HorizontalLayout(0))
    connectionLabelPanel.border = JBUI.Borders.empty(12, 0)
    connectionLabelPanel.add(connectionLabel, HorizontalLayout.LEFT)
    connectionLabelPanel.add(toolbarComp, HorizontalLayout.RIGHT)

    panel.add(connectionLabelPanel)

    projectPathTextField.textField.apply {
      isOpaque = false
    }
    projectPathTextField.apply {
      isOpaque = false
      addDocumentListener(object : DocumentAdapter() {
        override fun textChanged(e: DocumentEvent) {
          // Each keystroke revalidates without reporting statistics, so errors appear and clear
          // while typing.
          validateProjectPath(projectPathValidator)
        }
      })
    }

    // Shared by Enter in the text field and the open button, so both log the click with the
    // trimmed path and then validate with failure reporting.
    val openProjectAction = {
      RdFlowCollector.sshOpenProjectClicked(sshConfig.toStatisticsConfigLine(), projectPathTextField.text.trim())
      validateAndOpenProject(openProject, projectPathValidator)
    }
    projectPathTextField.textField.addActionListener { openProjectAction() }
    validator.installOn(projectPathTextField.textField)

    mainButtonPanel.addButton(DaemonConnectionBundle.message("ssh.connect.open.project"), true) {
      openProjectAction()
    }
    mainButtonPanel.addButton(DaemonConnectionBundle.message("ssh.connect.open.ide"), false) {
      RdFlowCollector.sshSkipAndOpenIdeClicked(sshConfig.toStatisticsConfigLine())
      // Any path error is cleared, because opening the IDE does not use the path.
      validator.updateInfo(null)
      openIde()
    }
    mainButtonPanel.setCancellationListener {
      cancelOpening()
    }

    directoryPanel = panel {
      row {
        label(DaemonConnectionBundle.message("ssh.project.directory"))
        cell(projectPathTextField)
          .align(AlignX.FILL)
          .resizableColumn()
      }.layout(RowLayout.LABEL_ALIGNED)
      // The terminal link row exists only when a callback is given.
      if (openSshTerminal != null) {
        row {
          cell()
          cell(createOpenTerminalLink(openSshTerminal))
        }.layout(RowLayout.LABEL_ALIGNED)
      }
      row {
        // The empty first cell keeps the following component under the text field rather than
        // under the label.
        cell()
        cell(mainButtonPanel)
          .customize(UnscaledGaps(top = 6))
          .resizableColumn()
      }.layout(RowLayout.LABEL_ALIGNED)
    }

    panel.add(directoryPanel)
  }

  private fun createOpenTerminalLink(openSshTerminal: () -> Unit): HyperlinkLabel {
    return HyperlinkLabel().apply {
      setHtmlText(DaemonConnectionBundle.message("ssh.use.terminal.link"))
      addHyperlinkListener { e ->
        if(e.eventType == HyperlinkEvent.EventType.ACTIVATED) {
          openSshTerminal()
        }
      }
    }
  }

  private fun validateAndOpenProject(
    openProject: (String) -> Unit,
    projectPathValidator: (String) -> ProjectPathValidationError?,
  ) {
    // Null means validation failed and the error is already shown, so openProject is not called.
    val projectPath = validateProjectPath(projectPathValidator, reportFailure = true)
    projectPath?.let(openProject)
  }

  private fun validateProjectPath(
    projectPathValidator: (String) -> ProjectPathValidationError?,
    reportFailure: Boolean = false,
  ): String? {
    // Trimming means "  /home/dev/app " is validated and returned as "/home/dev/app".
    val projectPath = projectPathTextField.text.trim()
    val errorMessage = projectPathValidator(projectPath)

    if (errorMessage != null) {
      // Failures are sent to statistics only on explicit open attempts, not on every keystroke.
      if (reportFailure) {
        RdFlowCollector.projectPathValidationFailed(errorMessage)
      }

      // Each validation error is mapped to a localized message that is shown on the field.
      val message = when (errorMessage) {
        ProjectPathValidationError.EMPTY_PATH -> DaemonConnectionBundle.message("ssh.deploy.checkingDirectory.emptyPath")
        ProjectPathValidationError.INVALID_PREFIX -> DaemonConnectionBundle.message("ssh.path.should.start.with")
      }

      // The error is attached to the inner text field, where the validator was installed.
      validator.updateInfo(ValidationInfo(message, projectPathTextField.textField))
      return null
    }
    validator.updateInfo(null)
    return projectPath
  }

  protected abstract val sshConfig: SshConfig
  protected abstract val remoteHostOs: RemoteHostOs

  @Nls
  protected open fun moreActionDescription(): String = DaemonConnectionBundle.message("remote.project.chooser.more.action")
  /**
   * The default uses the SSH config's presentable form and is inserted into the connection label
   * text.
   */
  protected open fun getEnvironmentName(): String = sshConfig.toPresentableString()

  @Nls
  protected open fun getConnectionLabelText(): String = DaemonConnectionBundle.message("ssh.connect.second.step.connection.text", getEnvironmentName())

  protected open fun fillPopupActions(group: DefaultActionGroup) {
    val actionManager = ActionManager.getInstance()
    for (actionId in getPopupActions()) {
      val action = actionManager.getAction(actionId)
      group.add(
        if (actionId == "CollectZippedLogs") object : AnActionWrapper(action) {
          override fun actionPerformed(e: AnActionEvent) {
            RdFlowCollector.sshCollectLogsClicked(sshConfig.toStatisticsConfigLine())
            super.actionPerformed(e)
          }
        }
        else action
      )
    }
  }

  @NonNls
  protected open fun getPopupActions(): List<String> {
    return listOf("CollectZippedLogs")
  }

  /**
   * Resets the panel for a fresh connection: it refreshes the label, hides button progress,
   * cancels any shown progress indicator and re-enables and empties the path field.
   */
  fun update() {
    connectionLabel.text = getConnectionLabelText()
    mainButtonPanel.hideProgress()
    // This only cancels the indicator; the progress panel stays until hideProgressPanel is called.
    progressComponent?.indicatorModel?.cancel()

    projectPathTextField.isEnabled = true
    projectPathTextField.text = ""

    // Runs after the text is reset, so it also clears any error that the document listener raised
    // for the empty text.
    validator.updateInfo(null)
  }

  fun showButtonProgress() {
    // The path is locked while an open is in progress; hideButtonProgress unlocks it.
    projectPathTextField.isEnabled = false
    mainButtonPanel.showProgress(DaemonConnectionBundle.message("ssh.connect.open.project.progress"))
  }

  fun hideButtonProgress() {
    projectPathTextField.isEnabled = true
    mainButtonPanel.hideProgress()
  }

  fun showProgressPanel(progressComponent: ProgressComponent) {
    directoryPanel.isVisible = false
    // The parent is the panel given to createUI, so this throws if createUI has not run.
    val panel = directoryPanel.parent!!
    panel.add(progressComponent.component)
    // Requests a toolbar refresh so the edit action's enabled state follows progressComponent.
    toolbar.updateActionsAsync()
    panel.doLayout()
    panel.revalidate()
    panel.repaint()
    this.progressComponent = progressComponent
  }

  fun hideProgressPanel() {
    // Does nothing when no progress panel is shown.
    val component = progressComponent ?: return

    val panel = directoryPanel.parent!!
    panel.remove(component.component)
    // Once shown, the progress component is owned here and disposed when it is removed.
    Disposer.dispose(component)
    progressComponent = null

    directoryPanel.isVisible = true
    toolbar.updateActionsAsync()
    panel.doLayout()
    panel.revalidate()
    panel.repaint()
  }

  private fun browseRemotePath() {
    val config = sshConfig
    val statsTargetLine = config.toStatisticsConfigLine()
    // A blank field becomes null so the statistics event can tell that no path had been entered.
    val oldProjectPath = projectPathTextField.text.trim().nullize()
    // The modality is captured on the calling thread so the EDT work can still run while a modal
    // dialog is open.
    val expectedState = ModalityState.current()
    scope.launch {
      withContext(Dispatchers.EDT + expectedState.asContextElement()) {
        var projectPath: String? = null
        try {
          // The universal chooser is used only when its flag is on and the host is not Windows;
          // Windows hosts always get the SFTP browser.
          projectPath = if (isUniversalFileChooserEnabled() && remoteHostOs != RemoteHostOs.Windows) {
            chooseDirectoryInUniversalChooser(config)
          } else {
            chooseDirectoryInSftpBrowser(config)
          }
        }
        finally {
          // In finally, the browse is logged even if the chooser throws or is cancelled, in which
          // case the new path is null.
          RdFlowCollector.sshFileChooserBrowserClicked(statsTargetLine, oldProjectPath, projectPath)
        }
        // A cancelled dialog leaves the field and any error unchanged.
        if (projectPath != null) {
          projectPathTextField.text = projectPath
          validator.updateInfo(null)
        }
      }
    }
  }

  /**
   * Linux and Mac both map to Posix.
   */
  fun RemoteHostOs.toEelOsFamily(): EelOsFamily = when (this) {
    RemoteHostOs.Linux -> EelOsFamily.Posix
    RemoteHostOs.Mac -> EelOsFamily.Posix
    RemoteHostOs.Windows -> EelOsFamily.Windows
  }

  internal suspend fun chooseDirectoryInUniversalChooser(sshConfig: SshConfig): String? {
    // An empty username becomes null, and a port outside 1..65535, such as 0, becomes null.
    val userNamePart = sshConfig.username?.takeIf { it.isNotEmpty() }
    val uhp = UserHostPort(userNamePart, sshConfig.host, sshConfig.port.takeIf { it in 1..65535 })
    // The key path is registered for this host before the chooser connects; a blank key path
    // registers an empty list.
    service<SshPrivateKeyRegistry>().register(uhp, listOfNotNull(sshConfig.keyPath.takeIf { it.isNotBlank() }))
    val descriptor = SshEelDescriptor(remoteHostOs.toEelOsFamily(), uhp)
    val contributor = SingleHostFileChooserContributor(descriptor)
    // The current field text is parsed into a path the chooser can preselect.
    val preselectedPath = projectPathTextField.textField.text?.let { contributor.parsePresentablePath(it) }
    // The default project is used, so the dialog is not tied to any open project.
    val project = ProjectManager.getInstance().defaultProject
    val fileChooser = UniversalFileChooser.Dialog(
      project,
      projectPathTextField,
      FileChooserDescriptorFactory.singleFileOrDir(),
      listOf(contributor),
      false,
      preselectedPath)
    if (!fileChooser.showAndGet()) { return null }
    // singleOrNull gives null when zero or several entries are selected.
    return fileChooser.selectedFiles.singleOrNull()?.asEelPath()?.toString()
  }

  internal suspend fun chooseDirectoryInSftpBrowser(sshConfig: SshConfig): String? {
    // The SFTP channel is opened under modal progress before any dialog is shown.
    val providerBuilder = withModalProgressContext(DaemonConnectionBundle.message("ssh.deploy.checkingConnection.title")) {
      val credentials = sshConfig.copyToCredentials()
      ConnectionBuilder.openFailSafeSftpChannel(RemoteCredentialsUtil.connectionBuilder(credentials))
    }

    return try {
      val provider = SftpRemoteBrowserProvider(providerBuilder)
      // The title is "dev@build-host" when a username is set and "build-host" alone when it is
      // empty.
      val title = if (sshConfig.username.isEmpty()) sshConfig.host else sshConfig.username + "@" + sshConfig.host
      val dialog = RemoteBrowserDialog(provider, null, false, title, projectPathTextField.text.nullize(), true)
      // A confirmed result goes through fixupForWindows, and a cancelled dialog gives null.
      if (dialog.showAndGet()) fixupForWindows(dialog.result) else null
    }
    finally {
      // In finally, the channel is closed on the IO dispatcher, off the EDT, whether the dialog
      // was confirmed, cancelled or failed.
      withContext(Dispatchers.IO) {
        providerBuilder.close()
      }
    }
  }

  // The browser reports Windows paths as "/C:/dir"; turn them into "C:\dir"
  private fun fixupForWindows(projectPath: String): String =
    if (projectPath.matches(windowsPathFromChooserRegex)) projectPath.drop(1).replace('/', '\\') else projectPath
}
