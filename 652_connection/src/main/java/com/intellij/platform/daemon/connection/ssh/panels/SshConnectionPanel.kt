/*
 * Drives a two-step SSH connection panel. The first step checks a chosen SSH config in a
 * coroutine, and a successful check stores the config, remote OS and connection handle that the
 * second step reads to start the IDE. Both the check and the launch run in the given scope and are
 * kept in currentJob, so Back, Cancel and disposal can cancel them. Each of them switches back to
 * the EDT with the captured modality before touching the UI. The checked values are cleared before
 * every new check and on going back, so reading them at any other time fails in checkNotNull.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.util.Disposer
import com.intellij.platform.daemon.client.logs.EnvironmentIdentifier
import com.intellij.platform.daemon.client.logs.EnvironmentIdentifierHolder
import com.intellij.platform.daemon.connection.DaemonConnectionBundle
import com.intellij.platform.daemon.connection.api.DaemonConnectionPanel
import com.intellij.platform.daemon.connection.api.RemoteProjectChooserPanel
import com.intellij.platform.daemon.connection.api.SshConfigChooserPanel
import com.intellij.platform.daemon.connection.api.registerConfig
import com.intellij.platform.daemon.connection.api.runWithProgress
import com.intellij.platform.daemon.connection.api.toStatisticsConfigLine
import com.intellij.platform.daemon.connection.api.validateProjectPath
import com.intellij.platform.daemon.connection.ssh.RemoteHostOs
import com.intellij.platform.daemon.connection.ssh.SshConnectorController
import com.intellij.platform.daemon.connection.ssh.SshConnectorResult
import com.intellij.platform.daemon.statistics.RdFlowCollector
import com.intellij.platform.daemon.statistics.SshConnectionCheckResult
import com.intellij.ssh.config.unified.SshConfig
import java.util.concurrent.CancellationException
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Panel for connecting to a remote host over SSH.
 * Works in two steps:
 *
 * 1. Choosing an [SshConfig] and checking the connection.
 * 2. Choosing a remote project and starting the IDE.
 *
 * A successful connection check couples the chosen SSH config, connection handle and remote OS
 * to the second step, so they can be passed to [RemDevStarter].
 * Accessing any of them before a successful check throws, as they do not exist at this point.
 */
internal class SshConnectionPanel(
  private val parentDisposable: Disposable,
  private val scope: CoroutineScope,
  private val sshController: SshConnectorController,
) : DaemonConnectionPanel() {
  private val firstStep: SshConfigChooserPanel = SshConfigChooserPanel()
  /**
   * The anonymous subclass reads the config and OS from this panel only when asked. Before a
   * successful check both getters throw IllegalStateException.
   */
  private val secondStep: RemoteProjectChooserPanel = object : RemoteProjectChooserPanel(parentDisposable, scope) {
    override fun getSshConfig(): SshConfig = this@SshConnectionPanel.selectedSshConfig
    override fun getRemoteHostOs(): RemoteHostOs = this@SshConnectionPanel.getCheckedHostOs()
  }

  init {
    title = DaemonConnectionBundle.message("ssh.connector.panel.title")

    // On disposal this cancels any running check or launch and clears the handle. Through its
    // setter, that also clears the global environment identifier.
    Disposer.register(parentDisposable) {
      cancelCurrentJob()
      checkedConnectionHandle = null
    }
  }

  /**
   * Property initializers and init blocks run in declaration order. stepPanel is still null in the
   * first init block and is only usable from the second one, which adds and shows it.
   */
  private val stepPanel: StepPanel = object : StepPanel(2) {
    override fun create(step: Int): JComponent {
      val panel = createVerticalPanel()
      // Step 1 wires OK to a connection check. Any other step number builds the remote project
      // chooser.
      if (step == 1) {
        firstStep.createUI(
          panel,
          parentDisposable,
          onOk = { checkingConnection() },
          onCancel = { closeWindow() },
        )
      }
      else {
        secondStep.createUI(
          panel,
          onBack = ::backToEditConnection,
          onOpenRemoteProject = ::openProject,
          onOpenIde = ::openIde,
          onCancel = ::cancelCurrentJob,
          onValidateProjectPath = ::validateProjectPath,
        )
      }

      return panel
    }
  }

  private var currentJob: Job? = null

  private var checkedSshConfig: SshConfig? = null
  private var checkedHostOs: RemoteHostOs? = null
  /**
   * Every assignment republishes the handle to EnvironmentIdentifierHolder as a ConnectionHandle
   * with a false flag. Assigning null clears the identifier.
   */
  private var checkedConnectionHandle: String? = null
    set(value) {
      field = value
      EnvironmentIdentifierHolder.setEnvironmentIdentifier(value?.let { EnvironmentIdentifier.ConnectionHandle(it, false) })
    }

  init {
    add(stepPanel)
    stepPanel.showStep(1)
  }

  /**
   * Запускает проверку соединения. Успешная проверка переводит панель из 1-ого во 2-ой шаг.
   *
   * EDT
   */
  private fun checkingConnection() {
    RdFlowCollector.sshConnectionCheckStarted()

    // Cleared before validation, so a rejected, failed or cancelled check leaves nothing from an
    // earlier success for step 2 to read.
    checkedSshConfig = null
    checkedHostOs = null
    checkedConnectionHandle = null

    val config = firstStep.getConfigOrNull().registerConfig()
    // Without a usable config this shows the parsing error if there is one, else the generic
    // first-step hint. The panel then stays on step 1 without starting a job.
    if (config == null) {
      val parsingError = firstStep.getParsingErrorOrNull() ?: DaemonConnectionBundle.message("ssh.connect.first.step.description")
      showErrorBanner(parsingError, closable = true)
      return
    }
    // The statistics values are computed up front, so every outcome branch, including
    // cancellation, reports the same data.
    val statisticsConfig = config.toStatisticsConfigLine()
    val sshConfigs = firstStep.getTotalSshConfigs()
    val statisticsOptions = config.connectionConfigPatch.toStatisticsOptions()
    firstStep.showProgress()
    hideMessageBanner()
    // Captured while on the EDT, so the later EDT switches run under the dialog's modality while
    // it is shown.
    val modality = ModalityState.current()
    val job = scope.async {
      try {
        val connectionResult = sshController.checkConnection(config)

        withContext(Dispatchers.EDT + modality.asContextElement()) {
          when (connectionResult) {
            is SshConnectorResult.Success -> {
              RdFlowCollector.sshConnectionChecked(
                statisticsConfig,
                SshConnectionCheckResult.PASSED,
                sshConfigs,
                statisticsOptions
              )
              // These three values are set only here, on the EDT, together with the switch to step
              // 2.
              checkedSshConfig = config
              checkedHostOs = connectionResult.hostOs
              checkedConnectionHandle = connectionResult.connectionHandle
              hideMessageBanner()

              SaveAndSyncHandler.getInstance().scheduleSave(SaveAndSyncHandler.SaveTask(null, true), true)
              stepPanel.showStep(2)
              secondStep.update()
            }
            is SshConnectorResult.Failure -> {
              RdFlowCollector.sshConnectionChecked(
                statisticsConfig,
                SshConnectionCheckResult.FAILED,
                sshConfigs,
                statisticsOptions
              )
              // A failed check leaves the checked values null and the panel on step 1, with a
              // closable error.
              showErrorBanner(connectionResult.error, closable = true)
            }
          }
        }
      }
      catch (e: CancellationException) {
        // A cancelled check is recorded as CANCELLED. The exception is then rethrown so the
        // coroutine still ends as cancelled.
        RdFlowCollector.sshConnectionChecked(
          statisticsConfig,
          SshConnectionCheckResult.CANCELLED,
          sshConfigs,
          statisticsOptions
        )
        throw e
      }
    }

    // reset the UI state on EDT once the check finishes, whatever its outcome
    job.invokeOnCompletion {
      // The completion handler may run on any thread, so the UI reset is relaunched on the EDT. It
      // runs after success, failure and cancellation alike.
      scope.launch (Dispatchers.EDT + modality.asContextElement()) {
        currentJob = null
        firstStep.hideProgress()
      }
    }

    currentJob = job
  }

  private fun cancelCurrentJob() {
    // Calling this when nothing runs does nothing. A later completion handler only sets the
    // already null field again.
    currentJob?.cancel()
    currentJob = null
  }

  private val selectedSshConfig: SshConfig
    get() = checkNotNull(checkedSshConfig) { "SSH config is not selected" }

  private val selectedConnectionHandle: String
    get() = checkNotNull(checkedConnectionHandle) { "SSH connection handle is not selected" }

  /**
   * Read by the second step through getRemoteHostOs.
   */
  internal fun getCheckedHostOs(): RemoteHostOs = checkNotNull(checkedHostOs) { "Remote host OS is not reported" }

  /**
   * Возвращает панель в 1-ый шаг.
   *
   * EDT
   */
  private fun backToEditConnection() {
    // Any running launch is cancelled before the checked values are cleared and step 1 is shown.
    cancelCurrentJob()

    checkedSshConfig = null
    checkedHostOs = null
    checkedConnectionHandle = null

    secondStep.hideProgressPanel()
    secondStep.hideButtonProgress()
    hideMessageBanner()
    stepPanel.showStep(1)
  }

  /**
   * Запускает IDE с указанным удалённым проектом.
   *
   * EDT
   */
  private fun openProject(projectPath: String) {
    openIde(projectPath)
  }

  /**
   * Запускает IDE без конкретного проекта.
   *
   * EDT
   */
  private fun openIde() {
    // A separate no-argument overload lets it be passed as the onOpenIde function reference, while
    // onOpenRemoteProject passes a path.
    openIde(null)
  }

  /**
   * SSH-конфиг и идентификатор соединения берутся из результатов проверки соединения.
   * [remoteProjectPath] nullable, так как IDE можно запустить без конкретного проекта.
   *
   * EDT
   */
  private fun openIde(remoteProjectPath: String?) {
    hideMessageBanner()
    secondStep.showButtonProgress()
    val modality = ModalityState.current()

    // The button spinner shows first. Once progress starts, it is replaced by the progress panel
    // that runWithProgress supplies.
    val job = runWithProgress(
      scope,
      parentDisposable,
      onProgressStart = { progressComponent ->
        secondStep.hideButtonProgress()
        secondStep.showProgressPanel(progressComponent)
      },
      onProgressFinish = {
        scope.launch(Dispatchers.EDT + modality.asContextElement()) {
          secondStep.hideProgressPanel()
          secondStep.hideButtonProgress()
        }
      },
      showMinutesEstimation = false
    ) {
      try {
        // The config and handle are read inside the job, so they come from the last successful
        // check.
        RemDevStarter.startIDE(
          selectedSshConfig,
          selectedConnectionHandle,
          projectPath = remoteProjectPath,
          this@SshConnectionPanel,
        )
      }
      catch (e: CancellationException) {
        RdFlowCollector.ideLaunchCancelled()
        throw e
      }
      catch (e: Throwable) {
        // Control-flow exceptions are rethrown here, so only real failures are logged and shown.
        rethrowControlFlowException(e)

        logger.error("RemDevStarter has failed to deploy and start IDE", e)

        withContext(Dispatchers.EDT + modality.asContextElement()) {
          // Only an IdeLaunchException supplies a user-facing message; any other error gets the
          // generic text. The banner cannot be closed.
          val message = (e as? IdeLaunchException)?.visibleMessage
                        ?: DaemonConnectionBundle.message("ssh.remdev.launch.unexpected.error.message")
          showErrorBanner(message, closable = false)
        }
      }
    }

    // reset the UI state on EDT once the launch finishes, whatever its outcome
    job.invokeOnCompletion {
      // This repeats the onProgressFinish reset and also clears currentJob.
      scope.launch(Dispatchers.EDT + modality.asContextElement()) {
        currentJob = null
        secondStep.hideProgressPanel()
        secondStep.hideButtonProgress()
      }
    }

    // Stored so that Back, Cancel and disposal can cancel the launch.
    currentJob = job
  }
}
