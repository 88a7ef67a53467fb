package com.intellij.air.backend.mobile

import com.intellij.air.shared.mobile.AirMobileControlFeature
import com.intellij.air.shared.mobile.AirMobileControlSettings
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.util.coroutines.childScope
import java.time.Instant
import java.time.OffsetDateTime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * Owns the leg for a connect request: grant gates, the dial dispatch, and leg lifetime.
 */
internal class AirMobileRelayConnectionManager(
  private val scope: CoroutineScope,
  private val settings: AirMobileControlSettings,
  private val protocols: AirMobileServedProtocols,
  private val featureEnabled: () -> Boolean = AirMobileControlFeature::isControlEnabled,
  private val now: () -> Instant = { Instant.now() },
  private val instanceIds: AirMobileLegInstanceIds = AirMobileLegInstanceIds { null },
) : AirMobileConnectRequestHandler, AirMobileRelayLegs {

  /**
   * The registration generation: [instanceKeyReminted] bumps it, and a leg whose dial returns against
   * a newer value is torn down instead of kept.
   */
  private val registrations = AtomicInteger(0)

  // Keyed by sid, this holds only legs whose dial returned Connected while they were still alive
  // and the generation was unchanged.
  private val legs = ConcurrentHashMap<String, Leg>()

  override suspend fun handle(request: AirMobileConnectionRequestPayload): AirMobileConnectionDecision {
    val grant = request.relaySession

    // Refusals happen before any leg is dialled.
    if (!featureEnabled()) {
      LOG.info("refusing connect request ${request.requestId}: the mobile control flag is off")
      return AirMobileConnectionDecision.Rejected
    }
    if (!settings.reachability.allowsConnections) {
      LOG.info("refusing connect request ${request.requestId}: reachability is disabled")
      return AirMobileConnectionDecision.Rejected
    }

    // An unserved protocol is answered, never dialled.
    val opener = protocols.openerFor(grant.protocol)
    if (opener == null) {
      LOG.info("refusing connect request ${request.requestId}: this build does not serve ${grant.protocol.name}")
      return AirMobileConnectionDecision.NoCommonProtocol(protocols.advertised().map { it.name })
    }

    if (hasExpired(grant.expiresAt)) {
      LOG.info("refusing connect request ${request.requestId}: its relay grant expired at ${grant.expiresAt}")
      return AirMobileConnectionDecision.Timeout
    }

    // This is read before the dial so that a remint during the dial can be detected afterwards.
    val generation = registrations.get()
    instanceIds.brokered(grant.sid)
    val legScope = scope.childScope(name = "Air mobile relay leg ${grant.sid}")
    val leg = Leg(sid = grant.sid, deviceId = request.connectee.deviceId, legScope = legScope)

    // Dispatched on the calling coroutine, in a throwaway per-leg scope.
    val outcome = try {
      opener.dial(legScope, grant, request.connectee) { end ->
        leg.ended(end)
        legs.remove(grant.sid, leg)
      }
    }
    catch (error: Throwable) {
      // A throwing dial drops the sid's instance id and cancels the leg scope before the error
      // propagates, and the leg never enters the map.
      instanceIds.forget(grant.sid)
      legScope.cancel("the dial of the relay leg failed")
      throw error
    }

    return when (outcome) {
      is AirMobileRelayDialOutcome.Connected -> {
        val connection = outcome.connection
        leg.connection = connection
        // Only a live leg stays in the map. If the leg ended while dialling, its teardown ran before
        // the connection was set and could not close it, so the connection is closed here instead.
        legs[grant.sid] = leg
        if (!leg.isAlive) { legs.remove(grant.sid, leg); runCatching { connection.close() } }
        // The generation was read before the dial. If a remint bumped it since, this leg may have
        // been added after closeAll took its snapshot, so it is removed and closed here.
        if (registrations.get() != generation) {
          // The instance key was reminted while the dial was in flight: close the leg instead of keeping it.
          legs.remove(grant.sid, leg)
          leg.close("this IDE registered under a new instance key while the leg was being dialled")
          AirMobileConnectionDecision.Rejected
        }
        else AirMobileConnectionDecision.Accepted
      }

      AirMobileRelayDialOutcome.AlreadyConnected -> {
        // The relay already holds this sid for this host; the request is accepted.
        legScope.cancel("the relay already holds this sid for this host")
        AirMobileConnectionDecision.Accepted
      }

      AirMobileRelayDialOutcome.Spent -> {
        instanceIds.forget(grant.sid)
        legScope.cancel("the relay reports this sid spent")
        AirMobileConnectionDecision.Rejected
      }

      is AirMobileRelayDialOutcome.Unreachable -> {
        instanceIds.forget(grant.sid)
        legScope.cancel("the relay node could not be reached")
        LOG.info("connect request ${request.requestId} could not reach the relay: ${outcome.detail}")
        AirMobileConnectionDecision.RelayUnreachable
      }
    }
  }

  /**
   * Forwards a root state change to every open leg whose connection tracks it.
   */
  fun rootStateChanged() {
    // Connections that do not implement AirMobileLegRootState are skipped.
    for (leg in legs.values) (leg.connection as? AirMobileLegRootState)?.rootStateChanged()
  }

  /**
   * The goodbye jobs of every open leg whose connection has one.
   */
  override fun goodbyes(): List<Job> = legs.values.mapNotNull { (it.connection as? AirMobileLegGoodbye)?.goodbye }

  /** Closes every open leg under one reason and returns their goodbyes. */
  override fun closeAll(reason: String): List<Job> = legs.keys.toList().mapNotNull { close(it, reason) }

  /**
   * This IDE registered under a new instance key. Bumps the registration generation first, so a leg
   * whose dial is still in flight fails its own dial check and never enters [legs], then closes every
   * open leg and returns their goodbyes.
   */
  fun instanceKeyReminted(): List<Job> {
    registrations.incrementAndGet()
    return closeAll("this IDE registered under a new instance key")
  }

  /**
   * Closes one leg and returns its goodbye, or null when no leg holds the sid.
   */
  fun close(sid: String, reason: String): Job? = legs.remove(sid)?.close(reason)

  /** Closes every leg one device holds. */
  fun closeDevice(deviceId: String, reason: String) {
    // filter copies the matching entries into a list before any of them are removed.
    legs.entries.filter { it.value.deviceId == deviceId }.forEach { close(it.key, reason) }
  }

  /**
   * A grant whose `expires_at` cannot be parsed is not treated as expired.
   */
  private fun hasExpired(expiresAt: String): Boolean {
    // An unparsable timestamp yields null, and the function returns false instead of throwing.
    val instant = runCatching { OffsetDateTime.parse(expiresAt).toInstant() }.getOrNull() ?: return false
    return now().isAfter(instant)
  }

  /** One brokered leg from the host's side, for its whole life. */
  private inner class Leg(val sid: String, val deviceId: String, private val legScope: CoroutineScope) {
    private val requested = TimeSource.Monotonic.markNow()
    private val tornDown = AtomicBoolean(false)

    /** Set once the dial returns with an open leg; a leg that closed while it was dialling skips the map. */
    @Volatile
    var connection: AutoCloseable? = null

    val isAlive: Boolean
      get() = !tornDown.get()

    /**
     * Tears the leg down and returns its handler's goodbye, if any, for the caller to await.
     */
    fun close(reason: String): Job? {
      // This snapshot is the connection that tearDown closes, so the goodbye returned belongs to
      // that same connection.
      val connection = connection
      tearDown(reason)
      return (connection as? AirMobileLegGoodbye)?.goodbye
    }

    /** The leg ended under us: logs its age and tears it down. */
    fun ended(end: AirMobileRelayLegEnd) {
      // Truncated to whole milliseconds, so the logged duration shows no sub-millisecond digits.
      val lifetime = requested.elapsedNow().inWholeMilliseconds.toDuration(DurationUnit.MILLISECONDS)
      LOG.info("tearing down relay leg $sid, $lifetime after its connect request: ${end.describe()}")
      tearDown(end.describe())
    }

    private fun tearDown(reason: String) {
      // Teardown runs at most once, even if close() and ended() race on the same leg.
      if (!tornDown.compareAndSet(false, true)) return
      instanceIds.forget(sid)
      val connection = connection
      // A transport throw is swallowed.
      runCatching {
        when (connection) {
          is AirMobileLegEnding -> connection.close(reason)
          null -> Unit
          else -> connection.close()
        }
      }
      // The scope is cancelled only after the connection close has been attempted, whether or not
      // that close threw.
      legScope.cancel(reason)
    }
  }

  private companion object {
    private val LOG: Logger = logger<AirMobileRelayConnectionManager>()
  }
}
