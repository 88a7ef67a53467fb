/*
 * Coordinates the client connections of one session. Each wire passed to connect is recorded. The
 * first call asks the server for confirmation once, and the first wire whose endpoint settings are
 * enabled becomes the primary. When the confirmation state arrives, a decline or guest limit
 * completes the shared connection future with no wire; otherwise it picks the primary wire, or the
 * first recorded wire after a two-second wait. Each connect call maps that shared outcome to its
 * own ConnectionResult. The chosen wire's status is then watched, and ending the lifetime
 * schedules removal of the handler from the server.
 */
package com.jetbrains.rdserver.connection

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.clients.ClientConnection
import com.jetbrains.rd.platform.codeWithMe.clients.ClientStatus
import com.jetbrains.rd.platform.codeWithMe.clients.ConnectedStatus
import com.jetbrains.rd.platform.codeWithMe.clients.ConnectingStatus
import com.jetbrains.rd.platform.codeWithMe.clients.ConnectionResult
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.session.ConnectionManager
import com.jetbrains.rdserver.session.ConnectionSettings
import java.time.Duration
import java.util.ArrayList
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

class ConnectionHandler(
  val server: ConnectionManager, 
  val settings: ConnectionSettings, 
  private val isGuest: Boolean
) {
  val sessionName = settings.sessionName()
  val clientId = settings.clientId()
  
  private val lifetime = LifetimeDefinition()
  /**
   * Completed by the server through askForConfirmationIfNeeded; its callback in init drives the
   * choice of wire.
   */
  private val stateFuture = CompletableFuture<ConfirmationResult>()
  /**
   * Completed at most once, with the chosen wire (or null on decline) and the state; all connect
   * callers share it.
   */
  private val connectionFuture = CompletableFuture<Pair<ClientConnection?, ConfirmationResult>>()
  private val wires = ArrayList<ClientConnection>()
  private val confirmationRequested = AtomicBoolean()
  private var primaryWire: ClientConnection? = null

  init {
    stateFuture.thenAccept { state -> handleState(state) }
    // Every path that ends the lifetime, including dispose and a failed status, passes through
    // here.
    lifetime.onTermination { disposeLater(this) }
    connectionFuture.handle { result, error -> resolveResult(result, error) }
  }

  fun dispose() {
    lifetime.terminate()
  }

  fun connect(wire: ClientConnection, clientSettings: ConnectionSettings): CompletableFuture<ConnectionResult> {
    // Only the first enabled wire becomes primary; if confirmation has already arrived, the choice
    // is made right away.
    if (shouldHandleWire(wire) && primaryWire == null) {
      if (LOG.isDebugEnabled) {
        LOG.debug("${wire.id()}")
      }
      primaryWire = wire
      if (stateFuture.isDone) {
        if (LOG.isDebugEnabled) {
          LOG.debug("${stateFuture.get()}")
        }
        onStateReady(stateFuture.get())
      }
    }

    // Wires can be registered from several threads, so the list is guarded.
    synchronized(wires) { 
      wires.add(wire) 
    }

    if (LOG.isDebugEnabled) {
      LOG.debug("${wire.id()}$sessionName")
    }
    
    // The atomic flag lets only the first connect reach the server; later wires wait on the same
    // state.
    requestConfirmation(clientSettings, wire)
    return connectionFuture.handle { result, error -> resolveResult(wire, result, error) }
  }

  private fun shouldHandleWire(wire: ClientConnection): Boolean {
    val endpoint = wire.endpoint() ?: return false
    val settings = endpoint.settings() ?: return false
    return settings.isEnabled()
  }

  private fun requestConfirmation(clientSettings: ConnectionSettings, wire: ClientConnection) {
    if (confirmationRequested.compareAndSet(false, true)) {
      server.askForConfirmationIfNeeded(sessionName, clientSettings, wire, stateFuture)
    }
  }

  private fun onStateReady(state: ConfirmationResult) {
    // Whichever of the immediate or delayed paths runs first wins; the other finds the future done
    // and returns.
    if (connectionFuture.isDone) return

    val wire = primaryWire ?: wires.first()
    if (LOG.isDebugEnabled) {
      LOG.debug("${wire.id()}$sessionName")
    }
    
    connectionFuture.complete(wire to state)
  }

  private fun handleState(state: ConfirmationResult) {
    when (state) {
      // A null wire passes every caller's validity check below, so all of them receive the
      // decline.
      ConfirmationResult.USER_DECLINED, ConfirmationResult.GUEST_LIMIT_REACHED -> connectionFuture.complete(null to state)
      else -> if (primaryWire == null) {
        // Without a primary wire yet, wait before falling back to the first registered one
        Duration.ofSeconds(2).delayFuture().thenAccept { onDelayedState(state) }
      } else {
        onStateReady(state)
      }
    }
  }

  private fun onDelayedState(state: ConfirmationResult) {
    onStateReady(state)
  }

  private fun notifyServer(handler: ConnectionHandler) {
    handler.server.removeHandler(handler)
  }

  private fun disposeLater(handler: ConnectionHandler) {
    if (LOG.isDebugEnabled) {
      LOG.debug(handler.sessionName)
    }
    
    application.invokeLater { notifyServer(handler) }
  }

  private fun resolveResult(pair: Pair<ClientConnection?, ConfirmationResult>, error: Throwable?): Any {
    // With no chosen wire, or no status flow, nothing can be watched, so the handler shuts down.
    val wire = pair.first ?: return lifetime.terminate()
    val flow = wire.statusFlow() ?: return lifetime.terminate()

    // The subscription is bound to the lifetime, so it stops when the handler terminates.
    flow.advise(lifetime.lifetime) { status -> onStatusChanged(this, status) }
    return Unit
  }

  private fun onStatusChanged(handler: ConnectionHandler, status: ClientStatus) {
    // Connected and connecting are the only statuses that keep the session alive.
    if (status == ConnectedStatus) return
    if (status == ConnectingStatus) return
    
    handler.lifetime.terminate()
  }

  private fun resolveResult(wire: ClientConnection, pair: Pair<ClientConnection?, ConfirmationResult>, error: Throwable?): ConnectionResult {
    if (LOG.isDebugEnabled) {
      LOG.debug("${wire.id()}${pair.first?.id()}${pair.second}")
    }
    
    // For example, with wires A and B where A was chosen, B's future yields DECLINED, while A's
    // future maps the confirmation state.
    val isValid = pair.first === wire || pair.first == null
    if (LOG.isDebugEnabled) LOG.debug("$isValid")
    
    if (!isValid) {
      return ConnectionResult.DECLINED
    }

    return when (pair.second) {
      ConfirmationResult.USER_DECLINED -> ConnectionResult.USER_DECLINED
      ConfirmationResult.GUEST_LIMIT_REACHED -> ConnectionResult.GUEST_LIMIT_REACHED
      ConfirmationResult.ACCEPTED -> ConnectionResult.ACCEPTED
      ConfirmationResult.PASSWORD_REQUIRED -> ConnectionResult.PASSWORD_REQUIRED
    }
  }

  companion object {
    private val LOG = Logger.getInstance(ConnectionHandler::class.java)
  }
}
