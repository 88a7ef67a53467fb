package com.intellij.air.frontend.loopback.proxy

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.EelConnectionError
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.EelUnavailableException
import com.intellij.platform.eel.eelProxy
import com.intellij.platform.eel.provider.EelMachineProviderUtil
import com.intellij.platform.eel.provider.localEel
import com.intellij.platform.eel.provider.utils.acceptOnTcpPort
import com.intellij.platform.eel.provider.utils.connectToTcpPort
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val logger = logger<AirLoopbackProxyTunnels>()

/**
 * Starts an Eel tunnel that accepts connections on [descriptor] and forwards them to [localPort] on the local machine.
 * [label] identifies the service in logs.
 */
internal suspend fun startEelTunnel(
  cs: CoroutineScope,
  descriptor: EelDescriptor,
  localPort: Int,
  label: String,
): AirLoopbackProxyTunnels.ActiveTunnel {
  val project = EelMachineProviderUtil.toEelApi(descriptor)
  try {
    // Port 0 lets the remote side pick a free port, read back from the acceptor below. localPort
    // must fit 0..65535 for toUShort.
    val tunnel = eelProxy()
      .acceptOnTcpPort(project.tunnels, port = 0u)
      .connectToTcpPort(localEel.tunnels, localPort.toUShort())
      .debugLabel("Air $label tunnel (local:$localPort)")
      .eelIt()
    // The pipe runs in cs; cancelling it or the returned job stops the pipe.
    val tunnelJob = cs.launch {
      runTunnelPipe(label, descriptor, tunnel::runForever)
    }
    return AirLoopbackProxyTunnels.ActiveTunnel(tunnel.acceptor.boundAddress.port.toInt(), tunnelJob)
  }
  catch (e: EelConnectionError) {
    logger.warn("Failed to tunnel the $label to $descriptor", e)
    // Only EelConnectionError is converted here; other failures propagate unchanged.
    throw IllegalStateException("Failed to tunnel the $label to $descriptor: $e", e)
  }
}

/** Runs [pipe], logging instead of failing when Eel loses the machine. */
internal suspend fun runTunnelPipe(label: String, descriptor: EelDescriptor, pipe: suspend () -> Unit) {
  try {
    pipe()
  }
  catch (e: EelUnavailableException) {
    logger.warn("The $label tunnel to $descriptor ended: Eel lost the machine", e)
  }
}

/** Returns [url] with the port replaced by [port]. */
internal fun rewriteProxyUrlPort(url: String, port: Int): String {
  val parsed = URI(url)
  return URI(parsed.scheme, parsed.userInfo, parsed.host, port, parsed.path, parsed.query, parsed.fragment).toString()
}
