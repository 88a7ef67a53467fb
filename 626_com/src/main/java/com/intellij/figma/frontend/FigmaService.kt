/*
 * Application-wide service that runs a local WebSocket server for Figma and publishes its state as
 * flows. connect, autoConnect and disconnect queue commands on a channel, and one coroutine
 * handles them in order, so a start and a stop never run at the same time. A started server
 * reports its state through publishState, which uses a generation counter to drop updates from a
 * server that has already been stopped. Derived flows expose the current session and the node
 * active in the IDE; that node is cleared whenever the session or its selection emits.
 */
package com.intellij.figma.frontend

import com.intellij.figma.frontend.model.FigmaServerState
import com.intellij.figma.frontend.settings.FigmaConnectConfig
import com.intellij.figma.frontend.settings.loadFigmaConnectConfig
import com.intellij.figma.frontend.websocket.FigmaWebSocketServer
import com.intellij.figma.model.shared.FigmaNodeDescriptor
import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmStatic
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

@Service(Service.Level.APP)
internal class FigmaService(private val scope: CoroutineScope) : Disposable {
  companion object {
    private val LOG = logger<FigmaService>()
    /**
     * Upper bound on how long stopServer waits for a cancelled server job before giving up on it.
     */
    private val SERVER_STOP_TIMEOUT = 10.seconds

    @JvmStatic
    fun getInstance(): FigmaService = service()
  }

  val config: FigmaConnectConfig = loadFigmaConnectConfig()

  private val _serverState = MutableStateFlow<FigmaServerState>(FigmaServerState.Idle)
  val serverState: StateFlow<FigmaServerState> = _serverState.asStateFlow()

  /**
   * Holds null unless the state is Connected; Eagerly keeps the value current from construction,
   * even with no collectors.
   */
  val sessionFlow: StateFlow<FigmaSession?> = _serverState
    .map { (it as? FigmaServerState.Connected)?.session }
    .stateIn(scope, SharingStarted.Eagerly, initialValue = null)

  /**
   * Listening and PendingApproval carry the port directly, Connected carries it on its session,
   * and every other state yields null.
   */
  fun getBoundPort(): Int? = when (val state = serverState.value) {
    is FigmaServerState.Listening -> state.port
    is FigmaServerState.PendingApproval -> state.port
    is FigmaServerState.Connected -> state.session.port
    else -> null
  }

  internal val _ideActiveNode = MutableStateFlow<FigmaNodeDescriptor?>(null)
  val ideActiveNodeFlow: StateFlow<FigmaNodeDescriptor?> = _ideActiveNode.asStateFlow()

  fun setIdeActiveNode(node: FigmaNodeDescriptor?) {
    _ideActiveNode.value = node
  }

  /**
   * With UNLIMITED capacity, trySend is never rejected for lack of room; once dispose closes the
   * channel, it fails and the command is dropped.
   */
  private val lifecycleCommands: Channel<LifecycleCommand> = Channel(Channel.UNLIMITED)
  /**
   * Set and cleared by startServer and stopServer, which both run only inside the lifecycle loop.
   */
  private var serverJob: Job? = null

  // Bumped on every start and stop so the state updates of the current WebSocket
  // server pass the publishState gate while a torn-down server's late updates are dropped.
  @Volatile
  private var serverGeneration = 0

  // Set by a user-initiated disconnect; suppresses autoConnect until an explicit
  // connect() clears it.
  @Volatile
  private var stoppedByUser = false

  init {
    scope.launch {
      // transformLatest switches to the newest session's selection, or to a single null when there
      // is no session, and each emission resets the IDE node to null.
      sessionFlow.transformLatest { emitAll(it?.selection ?: flowOf(null)) }.collect { _ideActiveNode.value = null }
    }
  }

  init {
    scope.launch {
      // The loop ends when dispose closes the channel.
      for (command in lifecycleCommands) {
        when (command) {
          is LifecycleCommand.Start -> if (command.isAuto && stoppedByUser) {
            LOG.info("Skipping Figma auto-connect: the user explicitly disconnected this session")
          }
          else {
            startServer(command.project)
          }
          LifecycleCommand.Stop -> stopServer()
        }
      }
    }
  }

  fun connect(project: Project) {
    stoppedByUser = false
    lifecycleCommands.trySend(LifecycleCommand.Start(project, isAuto = false))
  }

  fun autoConnect(project: Project) {
    lifecycleCommands.trySend(LifecycleCommand.Start(project, isAuto = true))
  }

  fun disconnect() {
    stoppedByUser = true
    lifecycleCommands.trySend(LifecycleCommand.Stop)
  }

  private fun startServer(project: Project) {
    // The WebSocket server is not started for untrusted projects.
    if (!TrustedProjects.isProjectTrusted(project)) {
      LOG.info("Project is not trusted, skip starting Figma WebSocket server")
      return
    }
    // A duplicate start is ignored while the job runs; a job that has finished is no longer
    // active, so the server can start again.
    if (serverJob?.isActive == true) {
      LOG.info("Server already running")
      return
    }
    // For example, the first start takes generation 1; a stop raises the counter to 2, so that
    // server's callbacks, still carrying 1, no longer pass publishState.
    val generation = ++serverGeneration
    val wsServer = FigmaWebSocketServer(
      defaultPort = config.connection.defaultPort,
      portRange = config.connection.portRange.ports,
    ) { state ->
      publishState(generation, state)
    }
    serverJob = scope.launch(CoroutineName("FigmaWebSocketServer") + Dispatchers.IO) {
      wsServer.run()
    }
  }

  private suspend fun stopServer() {
    // The counter is bumped before Idle is set, so an update from the old server racing with
    // teardown cannot overwrite Idle.
    serverGeneration++
    val job = serverJob
    serverJob = null
    _serverState.value = FigmaServerState.Idle
    if (job != null) {
      job.cancel()
      // Bound the wait so a stuck teardown can't stall the lifecycle loop forever.
      withTimeoutOrNull(SERVER_STOP_TIMEOUT) { job.join() }
        ?: LOG.warn("Figma server did not stop within $SERVER_STOP_TIMEOUT; abandoning its teardown")
    }
    LOG.info("Disconnected from Figma")
  }

  private fun publishState(generation: Int, state: FigmaServerState) {
    if (generation == serverGeneration) {
      _serverState.value = state
    }
  }

  override fun dispose() {
    lifecycleCommands.close()
    // Cancels without waiting, because dispose is not a suspending function.
    serverJob?.cancel()
  }

  private sealed interface LifecycleCommand {
    class Start(val project: Project, val isAuto: Boolean) : LifecycleCommand
    object Stop : LifecycleCommand
  }
}
