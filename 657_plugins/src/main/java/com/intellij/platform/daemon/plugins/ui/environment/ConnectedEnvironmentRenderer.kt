/*
 * Builds a project chooser for a connected remote environment and runs the IDE-opening callback as
 * a cancellable background job. The chooser's actions to open with a path, open without one and
 * cancel all lead to openIde or to the stored job. openIde shows a button spinner and stores the
 * job in openingJob so that cancel can reach it. It then swaps the spinner for a progress panel
 * once progress is reported. When the job ends, the progress UI is hidden on the EDT under the
 * modality captured at the start.
 */
package com.intellij.platform.daemon.plugins.ui.environment

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.daemon.connection.api.RemoteProjectChooserPanel
import com.intellij.platform.daemon.connection.api.runWithProgress
import com.intellij.platform.daemon.connection.api.validateProjectPath
import com.intellij.platform.daemon.plugins.gateway.ConnectedEnvironmentConnection
import com.intellij.ui.components.panels.VerticalLayout
import com.jetbrains.toolbox.api.remoteDev.RemoteProviderEnvironment
import java.awt.Component
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConnectedEnvironmentRenderer(
  private val scope: CoroutineScope,
  private val parentDisposable: Disposable,
  private val connection: ConnectedEnvironmentConnection,
  private val openIde: suspend (ConnectedEnvironmentConnection, String?, Component) -> Unit,
  private val backToEditConnection: () -> Unit,
) {
  /**
   * Only the latest job is kept: a second open overwrites it, so cancel reaches only the newest
   * one.
   */
  private var openingJob: Job? = null

  fun render(environment: RemoteProviderEnvironment): JComponent {
    return createProjectChooserPanel(environment)
  }

  private fun createProjectChooserPanel(environment: RemoteProviderEnvironment): JComponent {
    val root = JPanel(VerticalLayout(0))
    val chooser = ConnectedEnvironmentProjectChooserPanel(parentDisposable, scope, environment, connection)
    // The path-taking lambda opens the chosen project, the no-argument one passes null as the
    // project path, and the cancel lambda does nothing if no job has started yet.
    chooser.createUI(
      root,
      backToEditConnection,
      { projectPath -> openIde(connection, projectPath, root, chooser) },
      { openIde(connection, null, root, chooser) },
      { openingJob?.cancel() },
      ::validateProjectPath,
    )
    chooser.update()
    return root
  }

  private fun openIde(
    connection: ConnectedEnvironmentConnection,
    remoteProjectPath: String?,
    parentComponent: Component,
    chooser: RemoteProjectChooserPanel,
  ) {
    chooser.showButtonProgress()
    // This is captured before the job starts so that the later EDT launches run in the caller's
    // modality and are not held back while a modal dialog is open.
    val modalityState = ModalityState.current()
    // Once progress is reported, the button spinner is replaced by the full progress panel.
    openingJob = scope.runWithProgress(parentDisposable, progressVisualizer = { progress ->
      chooser.hideButtonProgress()
      chooser.showProgressPanel(progress)
    }, cancelAction = {
      logger<ConnectedEnvironmentRenderer>().info("User canceled opening the remote IDE")
      scope.launch(Dispatchers.EDT + modalityState.asContextElement()) {
        chooser.hideProgressPanel()
        chooser.hideButtonProgress()
      }
    }, critical = false) {
      logger<CoroutineScope>().info("Opening the remote IDE")
      // This resolves to the three-argument suspend callback from the constructor, not to this
      // four-argument method.
      openIde(connection, remoteProjectPath, parentComponent)
    }
    // This runs on normal completion, cancellation and failure alike, so the progress UI is always
    // reset. It re-dispatches to the EDT because the handler may run on any thread.
    openingJob?.invokeOnCompletion {
      scope.launch(Dispatchers.EDT + modalityState.asContextElement()) {
        chooser.hideProgressPanel()
        chooser.hideButtonProgress()
      }
    }
  }
}
