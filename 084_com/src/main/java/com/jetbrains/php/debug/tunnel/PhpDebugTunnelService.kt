package com.jetbrains.php.debug.tunnel

import com.intellij.execution.ExecutionException
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.EelConnectionError
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.EelProxy
import com.intellij.platform.eel.eelProxy
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.localEel
import com.intellij.platform.eel.provider.portAccessibleLocally.EelPortAccessibleLocally
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.eel.provider.utils.acceptOnTcpPort
import com.intellij.platform.eel.provider.utils.asInetAddress
import com.intellij.platform.eel.provider.utils.connectToTcpPort
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.interpreters.PhpInterpreter

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Project service that, for a PHP interpreter on another machine, routes the debugger
 * connection through an Eel tunnel.
 *
 * For a local interpreter, when tunnelling is disabled, or when opening the tunnel fails, it
 * falls back to the interpreter's declared host ([PhpDebugTargetEnvironment.declaredHostOf]).
 */
open class PhpDebugTunnelService(
  private val project: Project,
  private val coroutineScope: CoroutineScope,
) : Disposable {

  /**
   * Resolves how the debug engine reaches the IDE listener on [idePort] from the target
   * environment.
   *
   * Blocks until the tunnel is open; on the EDT this happens under a modal progress.
   */
  @Throws(ExecutionException::class)
  fun openConnection(interpreter: PhpInterpreter, idePort: Int): PhpDebugConnection {
    val environment = PhpDebugTargetEnvironment.getInstance(project)
    val descriptor = environment.descriptorOf(interpreter)
    // No tunnel for interpreters without a resolvable machine or on the local machine.
    if (descriptor == null || descriptor == LocalEelDescriptor || !Registry.`is`(TUNNEL_REGISTRY_KEY)) {
      return declaredConnection(interpreter, idePort)
    }
    // The same label names the log lines, error messages, tunnel coroutine and proxy.
    val label = "php-debug/${descriptor.name}[idePort=$idePort]"
    val openedConnection =
      try {
        awaitBlocking {
          try {
            openTunnel(descriptor, idePort, label)
          }
          catch (e: EelConnectionError) {
            // Wrapping keeps the label in the message; the outer catch then logs it and falls back
            // to the declared address.
            throw IllegalStateException("$label: cannot open the tunnel: $e", e)
          }
        }
      }
      catch (e: CancellationException) {
        // Cancellation of the caller is rethrown instead of falling back below.
        throw e
      }
      catch (e: Throwable) {
        LOG.warn("$label: falling back to the declared address", e)
        return declaredConnection(interpreter, idePort)
      }

    // Direct connections hold no job, so only tunnelled ones are registered for disposal.
    if (openedConnection.runsATunnel) {
      // The tunnel is disposed at the latest together with this service.
      Disposer.register(this, openedConnection)
    }
    return openedConnection
  }

  /**
   * If the environment already shares loopback with this machine, the loopback address works
   * and no tunnel is needed. If it does not, a listener is opened on the environment's loopback
   * and a TCP tunnel forwards the debug engine's connection to the IDE port.
   */
  protected open suspend fun openTunnel(descriptor: EelDescriptor, idePort: Int, label: String): PhpDebugConnection {
    val targetEel = descriptor.toEelApi()
    // The same number is passed as both ports, so loopback counts as shared only if the
    // environment sees the IDE listener at idePort itself.
    val sharesLoopback = EelPortAccessibleLocally.isEelPortAccessibleLocally(idePort.toUShort(), idePort.toUShort(), descriptor)
    if (sharesLoopback) {
      LOG.debug("$label: the environment shares loopback with the IDE, so no tunnel is needed")
      return PhpDebugConnection.direct(PhpDebugEndpoint(LOOPBACK_V4, idePort))
    }

    val boundPort = buildProxy(targetEel, idePort, label)
    try {
      val socketAddress = boundPort.acceptor.boundAddress.asInetAddress()
      // The engine is given LOOPBACK_V4 with this port, so a listener bound elsewhere would not be
      // the one it connects to.
      if (!socketAddress.address.isLoopbackAddress) {
        throw IllegalStateException("$label: the acceptor is not on loopback: $socketAddress")
      }
      // Started lazily, and only after the address check and logging, so the forwarding loop never
      // runs for a setup that the catch below rejects.
      val tunnelJob = coroutineScope.launch(CoroutineName(label), start = CoroutineStart.LAZY) {
        try {
          boundPort.runForever()
        }
        catch (e: IOException) {
          // If this coroutine was cancelled, this rethrows the cancellation, so socket errors
          // caused by shutdown end the job as cancelled instead of being logged.
          currentCoroutineContext().ensureActive()
          // A socket error ends only this tunnel; it is not propagated to the service scope.
          LOG.debug("$label: the tunnel stopped after a socket error", e)
        }
      }
      LOG.debug("$label: the debug engine reaches the IDE at $LOOPBACK_V4:${socketAddress.port}")
      tunnelJob.start()
      return PhpDebugConnection.tunnelled(PhpDebugEndpoint(LOOPBACK_V4, socketAddress.port), tunnelJob)
    }
    catch (e: Throwable) {
      // The remote listener is closed when the setup fails.
      boundPort.acceptor.close()
      throw e
    }
  }

  private suspend fun buildProxy(remoteEel: EelApi, idePort: Int, label: String): EelProxy {
    return eelProxy()
      .acceptOnTcpPort(remoteEel.tunnels, LOOPBACK_V4, 0.toUShort())
      .connectToTcpPort(localEel.tunnels, LOOPBACK_V4, idePort.toUShort())
      .debugLabel(label)
      .eelIt()
  }

  private fun <T> awaitBlocking(block: suspend () -> T): T =
    if (ApplicationManager.getApplication().isDispatchThread) {
      // Connecting may take a while, so on the EDT it runs under a modal progress.
      runWithModalProgressBlocking(project, PhpBundle.message("php.debug.tunnel.progress.title")) { block() }
    }
    else {
      // Off the EDT this blocks the calling thread, and cancelling the caller cancels the block.
      runBlockingMaybeCancellable { block() }
    }

  private fun declaredConnection(interpreter: PhpInterpreter, ideListenPort: Int): PhpDebugConnection {
    val host = PhpDebugTargetEnvironment.getInstance(project).declaredHostOf(interpreter)
    val engineHost = if (host.isNullOrEmpty()) LOOPBACK_V4 else host
    return PhpDebugConnection.direct(PhpDebugEndpoint(engineHost, ideListenPort))
  }

  /**
   * Nothing of its own to release; tunnels registered as children are disposed by Disposer with
   * the service.
   */
  override fun dispose() {}

  companion object {
    private val LOG = logger<PhpDebugTunnelService>()

    /**
     * IPv4 loopback address used on both sides of the tunnel and as the default declared host.
     */
    private const val LOOPBACK_V4 = "127.0.0.1"

    const val TUNNEL_REGISTRY_KEY: String = "php.debug.tunnel.enabled"

    @JvmStatic
    fun getInstance(project: Project): PhpDebugTunnelService = project.service()
  }
}
