package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.airIde.AirIdeConnectionManager
import com.intellij.air.shared.airIde.AirIdeLibrary
import com.intellij.air.shared.core.diagnostic.airStartupPastSpan
import com.intellij.air.shared.localPeer.LocalPeerConsent
import com.intellij.air.shared.localPeer.LocalPeerSocket
import com.intellij.air.shared.localPeer.allocateLocalPeerSocketPath
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationActivationListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.IdeFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicBoolean

@Service(Service.Level.APP)
internal class LocalLaunchServer(private val scope: CoroutineScope) : Disposable {
  // Set by the first start that passes the gate; a later call does not start again, even when
  // that first start served nothing.
  private val started = AtomicBoolean()

  // The millisecond the application was last activated.
  private val focusedAt = MutableStateFlow<Long?>(null)

  // Published once the socket listens; the slot makes that one-shot and lets `dispose` take it
  // for stopping.
  private val serving = LocalLaunchServingSlot<Serving>()

  // The consent prompt, created on first use.
  val consent: LocalPeerConsent by lazy { localLaunchConsent() }

  // The request handler, created on first use, over the hosts state, the focus time and the consent.
  val handler: LocalLaunchHandler by lazy { LocalLaunchHandler(LocalLaunchIdeImpl(LocalLaunchHostsState(scope), focusedAt.asStateFlow(), scope), consent) }

  /**
   * Starts the socket once per application. Returns false only when the registry key is off. Every
   * later call returns true, even while the first start is still running or after it served
   * nothing.
   */
  suspend fun ensureStarted(): Boolean {
    // The base gate: off means no socket, instance file, or focus subscription.
    if (!Registry.`is`(LOCAL_LAUNCH_REGISTRY_KEY, true)) return false
    // Only the first caller gets past here. A concurrent caller does not wait for the socket to
    // listen.
    if (!started.compareAndSet(false, true)) return true
    try {
      val serving = withContext(Dispatchers.IO) {
        // With no library or no connection, the block yields null and the elvis below returns true
        // with nothing served.
        val library = AirIdeLibrary.getInstance() ?: return@withContext null
        // The library load parts, reported as a past span.
        airStartupPastSpan(airIdeLoadSpan(library.loadTiming))
        val connection = AirIdeConnectionManager.getInstance().connection() ?: return@withContext null
        // This prefix and file name must match the ones passed to pruneEnded, so that its scan
        // finds the instance files of the other processes.
        val path = allocateLocalPeerSocketPath(connection, "air-launch-", "launch.sock")
        val instanceFile = LocalLaunchInstanceFile(connection)
        // Clean the instance files of ended IDE processes before our own is written. A failure
        // is only logged: it leaves the files behind.
        runCatching { instanceFile.pruneEnded(path.parent.parent, "air-launch-", "launch.sock") }
          .onFailure { LOG.warn("Cannot delete the instance files of the ended IDE processes", it) }
        val socket = LocalPeerSocket(path, localLaunchSocketSpec(), LocalLaunchRequests(this@LocalLaunchServer), scope, connection)
        socket.start()
        Serving(socket, instanceFile)
      } ?: return true
      // The dispose can land in the suspension above; the serving is then stopped right away
      // and the instance file is never written, so the IDE stays unfound.
      if (!this.serving.publish(serving)) {
        serving.stop()
        return true
      }
      withContext(Dispatchers.IO) {
        try {
          serving.instanceFile.write(serving.socket.socketPath)
        }
        catch (e: Exception) {
          // Cancellation and other control-flow exceptions pass through instead of being logged as
          // a failed write.
          rethrowControlFlowException(e)
          // A write that throws is only logged; without the file a local app does not find this IDE.
          LOG.warn("Cannot write the instance file ${serving.instanceFile.file}, so a local app does not find this IDE", e)
        }
      }
      // A running server starts the clock, so an IDE already active when it serves counts as
      // focused from the start; the subscription keeps it in sync after that.
      if (ApplicationManager.getApplication().isActive) focused()
      // The subscription lives as long as the service scope. It exists only once a serving is
      // published, so activations before that are not recorded.
      ApplicationManager.getApplication().messageBus.connect(scope).subscribe(ApplicationActivationListener.TOPIC, object : ApplicationActivationListener {
        override fun applicationActivated(ideFrame: IdeFrame) {
          focused()
        }
      })
    }
    catch (e: Exception) {
      // Cancellation of the start propagates; only real failures reach the log below.
      rethrowControlFlowException(e)
      // A start that throws is only logged; the IDE goes on without the socket.
      LOG.warn("The local launch socket cannot start, so a local app cannot start a session in this IDE", e)
    }
    return true
  }

  // Stops the serving and deletes the instance file. The slot is taken whatever the state, so
  // no start can publish after the dispose.
  override fun dispose() {
    // This is null when nothing was published, so there is nothing to stop. Because the slot is
    // cleared, stop runs at most once.
    serving.dispose()?.stop()
  }

  // The instance file of the current serving, or null when nothing is served.
  fun instanceFileIfServing(): Path? = serving.current()?.instanceFile?.file

  /**
   * Wall-clock milliseconds, so the value can be compared with other epoch times.
   */
  private fun focused() {
    focusedAt.value = System.currentTimeMillis()
  }

  private class Serving(val socket: LocalPeerSocket, val instanceFile: LocalLaunchInstanceFile) {
    fun stop() {
      socket.stop()
      // The instance file is deleted after the socket stops; a failure is only logged.
      runCatching { instanceFile.close() }.onFailure { LOG.warn("Cannot delete the instance file ${instanceFile.file}", it) }
    }
  }
}
