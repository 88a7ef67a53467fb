/*
 * Builds the Figma tool window panel, which shows either the main Figma content or an
 * untrusted-project placeholder and keeps the header toolbar in step with the connection state. On
 * construction it installs the title and gear actions, starts a coroutine that refreshes the
 * header toolbar whenever the server state changes, and refreshes it again each time the
 * application is reactivated. Content is created only once the project is trusted, and
 * auto-connect runs after that if the setting is on. All coroutines run in a child scope that is
 * cancelled on dispose, and the content is registered as a disposable child of the panel.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.FigmaCoroutineScope
import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.figma.frontend.FigmaService
import com.intellij.figma.frontend.isConnected
import com.intellij.figma.frontend.icons.FigmaCoreIcons
import com.intellij.figma.frontend.model.FigmaServerState
import com.intellij.figma.frontend.settings.FigmaSettings
import com.intellij.figma.frontend.ui.empty.FigmaUntrustedProjectPanel
import com.intellij.figma.shared.FigmaBundle
import com.intellij.icons.AllIcons
import com.intellij.ide.ActivityTracker
import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.ide.trustedProjects.TrustedProjectsDialog
import com.intellij.ide.trustedProjects.TrustedProjectsListener
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.ApplicationActivationListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.AnimatedIcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FigmaToolWindowPanel(
  private val project: Project,
  internal val toolWindow: ToolWindow,
) : SimpleToolWindowPanel(true, true), Disposable {

  private val figmaService = FigmaService.getInstance()
  /**
   * Child of the project's Figma scope. It is cancelled in dispose, so the toolbar observer and
   * any pending connect coroutine stop together with the panel.
   */
  private val scope = FigmaCoroutineScope.get(project).childScope("FigmaToolWindowPanel")
  /**
   * The placeholder's connect callback goes through connectWithTrustCheck, so connecting from the
   * untrusted view still asks the user for confirmation first.
   */
  private val untrustedPanel = FigmaUntrustedProjectPanel(::connectWithTrustCheck)

  /**
   * Stays null until installContent runs. The actions read it to decide whether they are visible,
   * and the trust callback reads it so content is not installed twice.
   */
  internal var content: FigmaToolWindowContent? = null

  init {
    setupTitleActions()
    setupToolbarObserver()
    setupActivationListener()
    FigmaToolWindowOpenedTracker.markOpened()

    if (TrustedProjects.isProjectTrusted(project)) {
      installContent()
      autoConnectIfEnabled()
    }
    else {
      setContent(untrustedPanel)
      // The listener is scoped to this panel as its disposable parent. Its body moves to the EDT
      // because it swaps the Swing content.
      TrustedProjectsListener.onceWhenProjectTrusted(this) {
        scope.launch(Dispatchers.EDT) {
          if (content == null) installContent()
          autoConnectIfEnabled()
        }
      }
    }
  }

  /**
   * The new content shares the panel's scope. Registering it with Disposer means disposing the
   * panel also disposes the content. The revalidate and repaint calls make the swapped component
   * lay out and draw.
   */
  private fun installContent() {
    val newContent = FigmaToolWindowContent(project, scope)
    content = newContent
    Disposer.register(this, newContent)
    setContent(newContent)
    revalidate()
    repaint()
  }

  private fun autoConnectIfEnabled() {
    if (FigmaSettings.getInstance().isAutoConnectOnStartup) {
      figmaService.autoConnect(project)
    }
  }

  /**
   * Shows the untrusted-project confirmation asynchronously and calls connect only if it returns
   * true. If the user declines, nothing happens.
   */
  private fun connectWithTrustCheck() {
    scope.launch {
      if (TrustedProjectsDialog.confirmLoadingUntrustedProjectAsync(project)) {
        figmaService.connect(project)
      }
    }
  }

  private fun setupTitleActions() {
    toolWindow.setTitleActions(listOf(ConnectionStatusAction(), RefreshAction()))
    toolWindow.setAdditionalGearActions(SettingsActionGroup())
  }

  private fun setupToolbarObserver() {
    scope.launch {
      // collectLatest cancels an unfinished toolbar update when a newer state arrives.
      // ActivityTracker.inc marks action presentations as stale, and the explicit header update on
      // the EDT then re-runs update() for the title actions.
      figmaService.serverState.collectLatest {
        ActivityTracker.getInstance().inc()
        withContext(Dispatchers.EDT) {
          (toolWindow as? ToolWindowEx)?.decorator?.headerToolbar?.updateActionsAsync()
        }
      }
    }
  }

  private fun setupActivationListener() {
    ApplicationManager.getApplication().messageBus
      .connect(this)
      .subscribe(ApplicationActivationListener.TOPIC, object : ApplicationActivationListener {
        override fun applicationActivated(ideFrame: IdeFrame) {
          (toolWindow as? ToolWindowEx)?.decorator?.headerToolbar?.updateActionsAsync()
        }
      })
  }

  override fun dispose() {
    scope.cancel()
  }

  /**
   * Title-bar toggle whose icon and text mirror the server state. SHOW_TEXT_IN_TOOLBAR makes the
   * status text appear beside the icon.
   */
  private inner class ConnectionStatusAction : AnAction() {
    private val connectingIcon = AnimatedIcon.Fading(FigmaCoreIcons.Connecting)

    init {
      templatePresentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
    }

    override fun getActionUpdateThread() = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
      // Hidden while the setup wizard is showing. A null content counts as not showing, so the
      // action stays visible.
      if (content?.isShowingSetupWizard == true) {
        e.presentation.isVisible = false
        return
      }
      e.presentation.isVisible = true

      // Connected uses its own icon. Starting, Listening and PendingApproval share the fading icon
      // but show different texts. Idle and Failed use the disconnected icon, and Failed appends
      // its error, for example "<error text>: <state.error>".
      when (val state = figmaService.serverState.value) {
        is FigmaServerState.Connected -> {
          e.presentation.icon = FigmaCoreIcons.Connected
          e.presentation.text = FigmaBundle.message("figma.connection.status.connected")
        }
        FigmaServerState.Starting -> {
          e.presentation.icon = connectingIcon
          e.presentation.text = FigmaBundle.message("figma.connection.status.connecting")
        }
        is FigmaServerState.Listening -> {
          e.presentation.icon = connectingIcon
          e.presentation.text = FigmaBundle.message("figma.connection.status.waiting")
        }
        is FigmaServerState.PendingApproval -> {
          e.presentation.icon = connectingIcon
          e.presentation.text = FigmaBundle.message("figma.connection.status.pending.approval")
        }
        FigmaServerState.Idle -> {
          e.presentation.icon = FigmaCoreIcons.Disconnected
          e.presentation.text = FigmaBundle.message("figma.connection.status.disconnected")
        }
        is FigmaServerState.Failed -> {
          e.presentation.icon = FigmaCoreIcons.Disconnected
          e.presentation.text = "${FigmaBundle.message("figma.connection.status.error")}: ${state.error}"
        }
      }
    }

    override fun actionPerformed(e: AnActionEvent) {
      // Any connected or in-progress state disconnects. Idle or Failed starts a connect that goes
      // through the trust check.
      when (figmaService.serverState.value) {
        is FigmaServerState.Connected,
        is FigmaServerState.Listening,
        is FigmaServerState.PendingApproval,
        FigmaServerState.Starting -> figmaService.disconnect()
        FigmaServerState.Idle,
        is FigmaServerState.Failed -> connectWithTrustCheck()
      }
    }
  }

  private inner class RefreshAction : AnAction(
    FigmaBundle.message("figma.connection.action.refresh"), null, AllIcons.Actions.Refresh
  ) {
    override fun getActionUpdateThread() = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
      // All three conditions must hold: the registry flag is on, content is installed, and the
      // service is connected.
      e.presentation.isVisible = FigmaRegistry.isRefreshActionEnabled &&
                                 content != null &&
                                 figmaService.isConnected
    }

    override fun actionPerformed(e: AnActionEvent) {
      content?.refresh()
    }
  }
}
