package com.intellij.platform.daemon.frontend.split

import com.intellij.openapi.diagnostic.rethrowControlFlowException
import com.intellij.openapi.rd.createLifetime
import com.intellij.platform.daemon.client.DaemonProvider
import com.intellij.platform.daemon.connection.ssh.SshConnectionInfo
import com.intellij.platform.daemon.connection.ssh.prompts.PlatformPromptEventHandler
import com.intellij.platform.frontend.split.connection.comms.ConnectionProgressWindow
import com.intellij.platform.frontend.split.connection.link.LinkFlowType
import com.intellij.platform.frontend.split.link.ConnectionFlowManager
import com.intellij.platform.frontend.split.link.LinkConnectionHandling
import com.intellij.platform.frontend.split.link.LinkConnectionLoop
import com.intellij.platform.split.connection.comms.state.ConnectionStateKind
import com.intellij.platform.split.statistics.CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.asDisposable
import com.jetbrains.app.daemon.endpoints.remDev.client.ws.daemonRemDevWsApi
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.ClientToDaemonMessage
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.DaemonToClientMessage
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.StatusEvent
import com.jetbrains.thinclient.link.LinkConnectionUtil
import com.jetbrains.thinclient.welcomeScreen.ThinClientWelcomeManager
import java.net.URI
import java.net.URISyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Handles the connection flow for a daemon link.
 *
 * 1. Watches for the connection to the daemon and accepts join link from daemon.
 * 2. Watches for status reports from the daemon and shows error messages.
 * 3. Reconnects if the connection fails.
 */
class DaemonLinkHandler(cs: CoroutineScope, user: String, private val sessionId: String) {

  /**
   * All coroutines below are launched in this child scope. Cancelling it in terminateHandler stops
   * the operation collector, the tracker loop, the daemon session and progress tracking together,
   * and ends the lifetime that holds back automatic client exit.
   */
  private val handlerScope = cs.childScope("DaemonLinkHandler")

  /**
   * Created with no replay and no buffer. With no collector, an emitted operation is dropped.
   * Otherwise emit suspends until handleConnection has taken the operation. That is why the
   * collector is started undispatched.
   */
  private val connectionOperations = MutableSharedFlow<ConnectionOperation>()

  /**
   * The lambda lets the progress handler tear down the whole handler by cancelling handlerScope.
   */
  internal val progressHandler = DaemonProgressHandler { terminateHandler() }

  /**
   * The loop is given DaemonLinkConnectionHandling, so its failures come back here either as a
   * Reconnect operation or as termination of this handler.
   */
  internal val linkConnectionLoop: LinkConnectionLoop =
    ConnectionFlowManager.getInstance().createConnectionLoop(user, DaemonLinkConnectionHandling())

  /**
   * Prompts run in handlerScope, so any pending prompt is cancelled together with the handler.
   */
  private val promptHandler = PlatformPromptEventHandler(SshConnectionInfo("remote host", 0, null), handlerScope, false)

  init {
    logger.info("Starting daemon link handler for session: $sessionId")
    CodeWithMeLifecycleLogger.onLinkFlowInit(LinkFlowType.Daemon.toFusValue())

    ThinClientWelcomeManager.registerRemoteDevSession()
    // Exit suppression is tied to handlerScope's lifetime and is released as soon as the scope is
    // cancelled.
    ThinClientWelcomeManager.suppressAutomaticClientExit(handlerScope.asDisposable().createLifetime(), "Daemon link handler is alive for session id $sessionId")

    // start undispatched so that collection begins before any operation is emitted
    handlerScope.launch(start = CoroutineStart.UNDISPATCHED) {
      handleConnection()
    }

    handlerScope.launch(Dispatchers.IO) {
      linkConnectionLoop.runConnectionTrackerLoop(this)
    }

    // Reports Connecting and waits for the daemon connection. It then opens the client connection
    // for this session, and handleDaemonConnection consumes the messages for as long as that
    // connection lasts.
    handlerScope.launch {
      try {
        progressHandler.onDaemonStatusChange(DaemonStatus.Connecting)
        val daemonConnection = DaemonProvider.await()

        daemonRemDevWsApi(daemonConnection).clientconnection(
          sessionId = sessionId,
          { incoming, outgoing -> handleDaemonConnection(incoming, outgoing) }
        )
      }
      catch (e: Exception) {
        // Cancellation and other control-flow exceptions are rethrown, so terminateHandler's
        // cancel is not logged as an error. Any other failure is logged and shown as an Error
        // status carrying the exception message, which may be null.
        e.rethrowControlFlowException()
        logger.error("Daemon connection error", e)
        progressHandler.onDaemonStatusChange(DaemonStatus.Error(e.message))
      }
    }

    handlerScope.launch {
      progressHandler.trackConnectionProgress()
    }
  }

  private suspend fun handleConnection() {
    // Keeps the last join link so Reconnect can reopen it. It stays null until the first Connect,
    // so an earlier Reconnect does nothing.
    var currentConnection: URI? = null

    // Operations are handled one at a time in emission order. Because the flow has no buffer, a
    // slow connectToKnownUri call also holds up whoever is emitting.
    connectionOperations.collect { operation ->
      when (operation) {
        is ConnectionOperation.Connect -> {
          currentConnection = operation.uri
          val connectionResult = ThinClientWelcomeManager.connectToKnownUri(operation.uri,
                                                                            ThinClientWelcomeManager.ConnectionInitiator.LinkFlow,
                                                                            null)
          // A false result is only logged. The handler keeps running and waits for further
          // operations.
          if (!connectionResult) {
            logger.error("Failed to open connection for deployment flow")
          }
        }
        is ConnectionOperation.Disconnect -> {
          // Cancels handlerScope, which also ends this collector.
          terminateHandler()
        }
        is ConnectionOperation.Reconnect -> {
          currentConnection?.let { link ->
            val connectionResult = ThinClientWelcomeManager.connectToKnownUri(link,
                                                                              ThinClientWelcomeManager.ConnectionInitiator.LinkFlow,
                                                                              null)
            if (!connectionResult) {
              logger.error("Failed to reopen connection for deployment flow")
            }
          }
        }
      }
    }
  }

  /**
   * Reads daemon messages until the incoming channel closes. Join links and disconnects are
   * forwarded to handleConnection through connectionOperations. Status reports go to the progress
   * handler, and auth requests go to the prompt handler.
   */
  internal suspend fun handleDaemonConnection(
    incoming: ReceiveChannel<DaemonToClientMessage>,
    outgoing: SendChannel<ClientToDaemonMessage>,
  ) {
    logger.info("Daemon connection established")

    for (message in incoming) {
      when (message) {
        is DaemonToClientMessage.JoinLink -> {
          val linkString = message.link
          logger.info("Received join link from daemon: $linkString")

          val uri = try {
            URI(linkString)
          }
          catch (e: URISyntaxException) {
            logger.error("Invalid URI received from daemon: $linkString, ${e.message}")
            // A malformed link is skipped, and the loop moves on to the next message instead of
            // ending the session.
            continue
          }

          connectionOperations.emit(ConnectionOperation.Connect(uri))
        }
        is DaemonToClientMessage.Disconnect -> connectionOperations.emit(ConnectionOperation.Disconnect)
        is DaemonToClientMessage.StatusReport -> {
          logger.info("Received status report from daemon: ${message.event}")

          val statusEvent = message.event

          // NoProblem passes null to the progress handler, while timeouts and failures are fatal.
          // For example, details "auth rejected" produce the bundle's host error text followed by
          // ": auth rejected". Null or blank details leave only the bundle text.
          val status = when (statusEvent) {
            is StatusEvent.NoProblem -> null
            is StatusEvent.ConnectionTimedOut -> {
              ConnectionStatus(StatusType.FATAL_ERROR, DaemonFrontendSplitBundle.message("daemon.connection.timed.out"))
            }
            is StatusEvent.ConnectionFailed -> {
              ConnectionStatus(StatusType.FATAL_ERROR,
                               DaemonFrontendSplitBundle.message("host.connection.error") +
                               if (statusEvent.details.isNullOrBlank()) "" else ": ${statusEvent.details}")
            }
          }

          progressHandler.onConnectionStatusChange(status)
        }
        is DaemonToClientMessage.AuthRequest -> {
          logger.info("Received auth request from daemon: ${message.event}")

          // The response callback sends the user's answer back to the daemon on the same
          // connection, as an AuthResponse.
          promptHandler.handlePromptEvent(message.event.toSshEvent()) { response ->
            outgoing.send(ClientToDaemonMessage.AuthResponse(response))
          }
        }
        else -> {
          // Any other message kind is only logged and then ignored.
          logger.warn("Unhandled message from daemon: $message")
        }
      }
    }

    // Reached when the daemon closes the channel. The handler itself is not terminated here.
    logger.info("Daemon connection closed")
  }

  internal fun terminateHandler() {
    logger.info("Terminating daemon link handler for session: $sessionId")
    handlerScope.cancel()
  }

  /**
   * Fetched from progressHandler on every access.
   */
  val connectionProgressWindow: ConnectionProgressWindow
    get() = progressHandler.getConnectionProgressWindow()

  internal inner class DaemonLinkConnectionHandling : LinkConnectionHandling {
    // Called by the connection loop. An error that is not an "unable to connect" error ends the
    // handler at once. An unable-to-connect error leads to a Reconnect unless the connection state
    // is already Terminated, in which case the handler also ends.
    override suspend fun handleConnectionFailure(e: Throwable, isInitialConnection: Boolean) {
      if (!LinkConnectionUtil.isUnableToConnectError(e)) {
        logger.info("Daemon Connection Loop. Connection is no longer possible (initial connection: $isInitialConnection)." +
                    " Reason: ${e.message}")
        terminate()
        return
      }

      val connectionState = LinkConnectionUtil.getConnectionState()

      if (connectionState !is ConnectionStateKind.Terminated) {
        logger.info("Daemon Connection Loop. Connection failed, trying to reconnect")
        // Suspends until handleConnection accepts the operation, which then reopens the remembered
        // join link.
        connectionOperations.emit(ConnectionOperation.Reconnect)
      }
      else {
        logger.info("Daemon Connection Loop. Unable to connect. Connection is already terminated.")
        terminate()
      }
    }

    // Shared exit path for the loop and for both failure branches above.
    override fun terminate() {
      terminateHandler()
    }
  }
}
