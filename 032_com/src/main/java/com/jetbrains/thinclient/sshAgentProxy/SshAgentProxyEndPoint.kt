/*
 * Answers SSH agent requests that arrive over the client protocol model: listing identities and
 * signing data. It uses either the user's local SSH agent or an isolated agent loaded with a
 * single key file. When an app session starts, both handlers are registered on a background
 * scheduler. The model's enabled flag then follows the forwarding setting through a message bus
 * subscription that lasts as long as the session. Before each request is served, a configuration
 * step picks the connection: nothing when forwarding is off, stored parameters when they validate,
 * or else a modal dialog shown on the UI thread. Agent failures are logged, shown as notifications
 * and answered with an empty list or a failure result instead of an error.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

class SshAgentProxyEndPoint(
  private val coroutineScope: CoroutineScope,
) : ClientSessionListener {

  /**
   * The factory yields a pair: its first element is wrapped in an AgentProxy and its second is
   * only logged. When no connector is available, the user gets an information notification and the
   * caller gets null.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val sshAgentConnector = SshConnectionService.getInstance()
      .agentProxyConnectorFactory
      .get()
    if (sshAgentConnector != null) {
      logger.trace { "Connection to local Ssh Agent established. ${sshAgentConnector.second}" }
      return SshAgentConnectionOverProxy(AgentProxy(sshAgentConnector.first))
    } else {
      logger.debug { "Connection to local Ssh Agent was not established" }
      notify(PlatformFrontendSplitBundle.message("notification.ssh.no.agent.detected"), NotificationType.INFORMATION)
      return null
    }
  }

  /**
   * Built on the first SpecifiedKey connection and then shared by every later one, so the keys it
   * holds carry over between requests until createConnectionFromParams clears them. The agent
   * directory is passed as a lambda rather than resolved here.
   */
  private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) {
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler is bound to the session lifetime, so handlers queued on it stop with the
    // session.
    val scheduler = createBackgroundScheduler(lifetime, javaClass.name)
    val model = session.protocol.sshAgentProxyModel
    initCallbacks(model, scheduler)


    val forwardingSettings = SshAgentForwardingSettings.instance
    val initEnabled = forwardingSettings.forwardingEnabled
    // The current value is pushed once here, and later changes reach the model only through the
    // listener below.
    model.enabled.set(initEnabled)

    // The nested disposable ends the subscription when the session lifetime terminates.
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun forwardingEnabledSettingChanged(oldValue: Boolean, newValue: Boolean) {
          model.enabled.set(newValue)
        }
      })
  }

  /**
   * Handlers run on the background scheduler because configuring a connection can block in
   * invokeAndWait until the user closes the dialog.
   */
  private fun initCallbacks(model: SshAgentProxyModel, backgroundScheduler: IScheduler) {
    model.requestIdentities.set(context = null, scheduler = backgroundScheduler) { _, req ->
      logger.trace { "Requesting Ssh Agent identities" }
      val connection = configureConnectionWithUserNotification("requestIdentities", req.requesterProcess)
                       ?: return@set RdTask.fromResult(emptyList())
      try {
        RdTask.fromResult(connection.requestIdentities(req))
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message("notification.ssh.operation.failed",
                                          e.message ?: "requestIdentities failed"), NotificationType.WARNING)
        logger.warn("requestIdentities failed", e)
        RdTask.fromResult(emptyList())
      }
    }
    model.signRequest.set(context = null, scheduler = backgroundScheduler) { _, arg ->
      logger.trace { "Sign request for certificate $arg" }
      val connection = configureConnectionWithUserNotification("sign", arg.requesterProcess)
                       ?: return@set RdTask.fromResult(FailureSignRequestResult())
      try {
        val signRequest = connection.sign(arg)
        logger.trace { "SignRequest succeeded" }
        RdTask.fromResult(signRequest)

      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message("notification.ssh.operation.failed",
                                          e.message ?: "signRequest failed"), NotificationType.WARNING)
        logger.warn("signRequest failed", e)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  //finds source of ConnectionParams either from cache or from user input
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val forwardingSettings = SshAgentForwardingSettings.instance

    if (forwardingSettings.forwardingEnabled == false) {
      logger.trace { "Ssh agent is not enabled" }
      return null
    }

    // The URL is only checked for null to log a message; the flow below runs the same either way.
    ConnectionFlowService.getInstance().getOriginalUrl() ?: run {
      logger.trace { "Since non invite link flow is not handled yet we will not show User Notification" }
    }

    //configure connection from state and user input
    val dialogState = forwardingSettings.lastDialogAuthState ?: AuthDialogState()

    val connectionParamsField = forwardingSettings.connectionParams

    // Stored parameters skip the dialog only when they validate; for example, a SpecifiedKey whose
    // file was deleted sends the user back to the dialog.
    return if (connectionParamsField != null && isConnectionParametersValid(connectionParamsField)) {
      logger.trace { "Using Ssh agent options from connection params: $connectionParamsField" }
      createConnectionFromParams(connectionParamsField)
    }
    else {
      logger.trace { "Creating dialog to setup Ssh agent settings" }

      // the request does not have authentication options
      var accessAllowed = false
      // The background thread waits here while the dialog runs modally on the UI thread;
      // accessAllowed is written there and read after the call returns.
      application.invokeAndWait {
        val dialog = SshAuthRequestDialog(coroutineScope, dialogState, requesterProcess)
        val dialogResult = dialog.show()
        // A result of 0 counts as approval and any other result as rejection; dialog edits reach
        // the state object only on approval.
        accessAllowed = dialogResult == 0
        if (accessAllowed) {
          dialog.applyChangesToState()
        }
      }

      if (accessAllowed) {
        forwardingSettings.lastDialogAuthState = dialogState
        // Only AllowForSession stores currentSessionParams; AllowForThisRequest builds a
        // connection for this request and leaves that setting unchanged.
        when (dialogState.accessType) {
          ProvideAccessType.AllowForSession -> {
            forwardingSettings.currentSessionParams = dialogState.getConnectionParams()
          }
          ProvideAccessType.AllowForThisRequest -> {
            logger.trace { "Authorization will be passed by for this request only, no state update" }
          }
        }
        createConnectionFromParams(dialogState.getConnectionParams())
      }
      else {
        logger.debug { "$operationComment: user rejected request via dialog" }
        null
      }
    }
  }

  /**
   * Both branches catch every exception, notify the user and return null, so callers never see a
   * thrown error from connection setup.
   */
  private fun createConnectionFromParams(params: ConnectionParams): SshAgentConnection? {
    return when (params.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          getSshAgentConnection()
        }
        catch (e: Throwable) {
          logger.warn("Failed to use Ssh agent", e)
          notify(PlatformFrontendSplitBundle.message("notification.ssh.operation.failed",
                                            e.message ?: "Unknown error"), NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.SpecifiedKey -> {
        try {
          val isolatedSshAgentConnector = getIsolatedAgentConnector
          // Keys are cleared first so that the isolated agent holds just the key from these
          // parameters, not one left over from an earlier request.
          isolatedSshAgentConnector.clearKeys()
          isolatedSshAgentConnector.addSshKey((File(params.resolvedKeyPath)))
          SshAgentConnectionOverProxy(AgentProxy(isolatedSshAgentConnector))
        }
        catch (e: Throwable) {
          logger.warn("Failed to use isolated ssh agent", e)
          notify(PlatformFrontendSplitBundle.message("notification.ssh.operation.failed",
                                            e.message ?: "Unknown error"), NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  /**
   * Passing null to notify posts the notification without tying it to a project.
   */
  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    Notification(
      notificationGroupId,
      PlatformFrontendSplitBundle.message("notification.group.split.client.ssh.auth"),
      message, notificationType).notify(null)
  }

  companion object {
    private val logger: Logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)
    private const val notificationGroupId = "Split Client Ssh Auth"
    private val unknownError: String = "Unknown Error"
  }

  /**
   * Only SpecifiedKey parameters are checked; LocalAgent parameters always pass. The key path is
   * filePath unless it is blank, because nullize(true) turns blank text into null. For example,
   * with filePath "  " and autodetectedKeyPath "keys/id_rsa", the second path is the one checked
   * on disk.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    logger.trace { "Validating $connectionParams" }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      val autodetectedPath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
      if (autodetectedPath.isNullOrBlank()) {
        logger.trace { "SshKeySettings has not set ssh auth key path. Prompting user to fill in the details in the dialog $connectionParams" }
        return false
      }
      val pathParsed = Path.of(autodetectedPath)
      // Files.notExists returns false when existence cannot be determined, so only a file known to
      // be missing fails validation.
      if (Files.notExists(pathParsed)) {
        logger.trace { "File not found. Prompting user to fill in the details in the dialog: $autodetectedPath" }
        return false
      }
    }
    logger.trace { "Connection parameters seems to be valid" }
    return true
  }
}
