package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.EelConnectionError
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.eelProxy
import com.intellij.platform.eel.provider.localEel
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.eel.provider.utils.acceptOnTcpPort
import com.intellij.platform.eel.provider.utils.connectToTcpPort

import java.net.URI

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Service-local tunneling used to expose the host's LLM proxy listener inside a node's Eel.
 * Each tunnel is served by a job launched in [cs]; cancel it — or call [stopTunnel] — to remove the forwarding.
 */
@Service(Service.Level.PROJECT)
internal class AirLlmProxyTunnelServiceImpl(private val cs: CoroutineScope) : Disposable {
  private var tunnel: ActiveTunnel? = null

  /** Sets up a reverse tunnel exposing [hostPort] inside the [nodeKind] Eel, returning the guest port to use. */
  suspend fun tunnel(nodeKind: AirLlmNodeKind, hostPort: Int): Int {
    val eel = when (nodeKind) {
      AirLlmNodeKind.COMPUTER -> localEel
      AirLlmNodeKind.VM -> service<GuestVmService>().awaitGuestRdpReady().eel
    }
    // Tunnel setup and the handover to the new tunnel both run on the IO dispatcher.
    return withContext(Dispatchers.IO) {
      // The new tunnel is started before the old one is stopped, so if setup throws, the previous
      // tunnel stays held and running.
      val proxy = startEelTunnel(cs, eel.descriptor, hostPort)
      synchronized(this@AirLlmProxyTunnelServiceImpl) {
        tunnel?.let {
          // This cancels the old tunnel only while it is still the one held.
          stopTunnel(it)
        }
        tunnel = proxy
      }
      proxy.port
    }
  }

  /** Removes a tunnel previously produced by [tunnel]; no-op if it's not the one currently held. */
  @Synchronized
  fun stopTunnel(active: ActiveTunnel) {
    if (tunnel === active) {
      tunnel = null
      active.job.cancel()
    }
  }

  @Synchronized
  override fun dispose() {
    tunnel?.let {
      tunnel = null
      it.job.cancel()
    }
  }

  /** A live Eel tunnel: the guest `port` to connect to, and the [job] serving it (cancel to close). */
  internal class ActiveTunnel(val port: Int, val job: Job)
}

private val logger = logger<AirLlmProxyTunnelServiceImpl>()

/**
 * Listens on an ephemeral port in [descriptor]'s Eel and bridges it back to the host's [localPort] over Eel TCP;
 * returns the bound port together with the job serving the tunnel.
 */
private suspend fun startEelTunnel(cs: CoroutineScope, descriptor: EelDescriptor, localPort: Int): AirLlmProxyTunnelServiceImpl.ActiveTunnel {
  val eel = descriptor.toEelApi()
  try {
    // Port 0 lets the Eel pick a free ephemeral port, and the real port is read back from the
    // acceptor's bound address.
    val proxy = eelProxy()
      .acceptOnTcpPort(eel.tunnels, port = 0u)
      .connectToTcpPort(localEel.tunnels, port = localPort.toUShort())
      .debugLabel("Air LLM proxy tunnel (local:$localPort)")
      .eelIt()
    val job = cs.launch {
      // This job occupies itself forwarding until it is cancelled.
      proxy.runForever()
    }
    return AirLlmProxyTunnelServiceImpl.ActiveTunnel(proxy.acceptor.boundAddress.port.toInt(), job)
  }
  catch (e: EelConnectionError) {
    logger.warn("Failed to tunnel the LLM proxy to $descriptor", e)
    // The failure is logged here and rethrown as IllegalStateException, so callers handle a single
    // exception type.
    throw IllegalStateException("Failed to tunnel the LLM proxy to $descriptor: $e", e)
  }
}

/** Returns [url] with only its port replaced, preserving scheme/user-info/host/path/query/fragment. */
fun rewriteProxyUrlPort(url: String, port: Int): String {
  val uri = URI(url)
  return URI(uri.scheme, uri.userInfo, uri.host, port, uri.path, uri.query, uri.fragment).toString()
}
