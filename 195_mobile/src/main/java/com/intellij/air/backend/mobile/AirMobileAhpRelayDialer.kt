/*
 * Opens the desktop end of a relay leg: dial opens a WebSocket to the grant's relay URL with its
 * token under a timeout, then hands the connection to a leg pump that serves the mobile AHP
 * surface. Failures come back as dial outcomes rather than being thrown: a thrown error is
 * classified, a timeout becomes Unreachable, and success returns Connected with the already
 * started pump. The change-flow lambdas are passed unchanged to each pump, and the fact and
 * summary ones default to empty flows.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer
import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled
import com.intellij.air.backend.session.runtime.service.AgentThreadRenameService
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.util.coroutines.childScope
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Acts as the desktop end of the relay leg: dials out to a relay the connectee granted,
 * upgrades the connection to a WebSocket, and serves the mobile AHP wire surface on it.
 */
class AirMobileAhpRelayDialer(
  private val host: AirAhpServer.Host,
  private val sessions: AirMobileServedSessions,
  private val webSocketDialer: AirMobileRelayWebSocketDialer = AirMobileRelayWebSocketDialer.Ktor(),
  internal val frames: AirMobileFramesFactory,
  private val attentionSeen: SendChannel<AirMobileAttentionConfirmation>,
  private val maxFrameBytes: Int = AirAhpServer.maxPayloadBytes,
  private val dialTimeout: Duration = DIAL_TIMEOUT,
  private val factsChanges: () -> Flow<Set<LocalSessionIdentity>> = { emptyFlow() },
  private val renameOfferChanges: () -> Flow<Unit> = {
    service<AgentThreadRenameService>().renameOfferChanges()
  },
  private val summaryChanges: () -> Flow<Unit> = { emptyFlow() },
) : AirMobileRelayLegOpener {
  override suspend fun dial(
    scope: CoroutineScope,
    grant: AirMobileRelaySession,
    connectee: AirMobileConnectee,
    onEnded: (AirMobileRelayLegEnd) -> Unit,
  ): AirMobileRelayDialOutcome {
    val upgraded = try {
      // withTimeoutOrNull yields null on timeout instead of throwing, so a slow upgrade reaches
      // the null check below rather than the catch.
      withTimeoutOrNull(dialTimeout) { webSocketDialer.open(grant.relayUrl, grant.token) }
    }
    catch (throwable: Throwable) {
      // The thrown error goes through failureUnlessCallerCancelled, and only the cause of its
      // result is classified into an outcome.
      val cancellation = throwable.failureUnlessCallerCancelled()
      return classifyRelayDialFailure(cancellation.cause)
    }

    if (upgraded == null) {
      return AirMobileRelayDialOutcome.Unreachable(
        "the relay node did not complete the upgrade within ${dialTimeout}",
      )
    }

    // The pump runs in a child of the caller's scope, named after the grant's sid.
    val pump = AirMobileAhpLegPump(
      scope = scope.childScope("Air mobile AHP leg ${grant.sid}"),
      connection = upgraded,
      frames = frames,
      grant = grant,
      connectee = connectee,
      host = host,
      sessions = sessions,
      maxFrameBytes = maxFrameBytes,
      onEnded = onEnded,
      factsChanges = factsChanges,
      renameOfferChanges = renameOfferChanges,
      summaryChanges = summaryChanges,
      attentionSeen = attentionSeen,
    )
    // The pump is started before Connected is returned, so the outcome holds a leg that is already
    // serving.
    pump.start()
    LOG.info("relay leg ${grant.sid} is up; serving the mobile AHP surface on it")
    return AirMobileRelayDialOutcome.Connected(pump)
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(AirMobileAhpRelayDialer::class.java)
    /**
     * With this default, a timed-out dial reports "within 20s" in its Unreachable message.
     */
    val DIAL_TIMEOUT: Duration = 20.seconds
  }
}
