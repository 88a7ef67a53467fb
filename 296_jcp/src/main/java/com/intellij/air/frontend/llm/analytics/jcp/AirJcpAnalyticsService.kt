/*
 * Saves analytics events to a spool store on disk, then sends them to a sender in JSON batches. An
 * event is only saved when the service is enabled and the sender has a credential. When enabled, a
 * coroutine started at construction wakes up every schedule interval. It checks the spool's
 * waiting summary and, if that is due, sends with retries. Spooled entries are deleted only after
 * the sender reports success, so a failed send leaves them for a later round.
 */
package com.intellij.air.frontend.llm.analytics.jcp

import com.intellij.openapi.components.Service
import com.intellij.openapi.util.registry.Registry
import com.intellij.serviceContainer.NonInjectable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import java.time.Instant
import kotlin.comparisons.minOf

/**
 * Spools analytics events on disk and periodically sends them in batches.
 */
@Service(Service.Level.APP)
class AirJcpAnalyticsService @NonInjectable constructor(
  cs: CoroutineScope,
  private val enabled: Boolean,
  private val config: AirJcpAnalyticsConfig,
  private val sender: AirJcpAnalyticsSender
) : AirJcpAnalyticsSink {

  constructor(cs: CoroutineScope) : this(
    cs,
    Registry.`is`(ENABLED_REGISTRY_KEY, false),
    productionConfig(),
    AirJcpAnalyticsSenderImpl()
  )

  private val spool = AirJcpSpoolStore(config.spoolRoot, config.retentionTime)

  init {
    if (enabled) {
      // The loop runs in the given scope and never ends on its own; when disabled, no loop is
      // started and submitEvent drops every event.
      cs.launch {
        sendPeriodically()
      }
    }
  }

  override fun submitEvent(event: AirJcpEventData) {
    if (enabled && sender.hasCredential) {
      spool.persist(event)
    }
  }

  private suspend fun sendPeriodically() {
    while (true) {
      delay(config.scheduleInterval)

      if (spool.waiting().isDue()) {
        sendWithBackoff()
      }
    }
  }

  private fun AirJcpSpoolWaiting.isDue(): Boolean = when {
    // The comparison is strict: with sendThreshold 1, two waiting events are due, but one is due
    // only once its oldest timestamp is at least maxEventAge old.
    count > config.sendThreshold -> true
    oldest == null -> false
    else -> Instant.now().toEpochMilli() - oldest.toEpochMilli() >= config.maxEventAge.inWholeMilliseconds
  }

  /**
   * Makes one immediate attempt, then up to maxSendRetries more. The delay is multiplied after
   * each failure and capped at maxBackoff; for example, 1s, ×2, cap 5s gives delays 1s, 2s, 4s,
   * 5s.
   */
  private suspend fun sendWithBackoff() {
    if (sendOnce()) return
    var backoff = config.initialBackoff
    repeat(config.maxSendRetries) {
      delay(backoff)
      if (sendOnce()) return
      if (backoff.isPositive()) backoff = minOf(backoff * config.backoffMultiplier, config.maxBackoff)
    }
  }

  private suspend fun sendOnce(): Boolean {
    val batch = spool.loadBatch(config.batchSize)
    // An empty spool counts as success, so no retries start.
    if (batch.isEmpty()) return true
    val report = AIR_JCP_JSON.encodeToString(
      AirJcpEventLogReport(
        metadata = config.metadata,
        events = batch.map { it.second }
      )
    )
    if (!sender.send(report)) return false
    spool.deleteAll(batch.map { it.first })
    return true
  }

}

private const val ENABLED_REGISTRY_KEY: String = "llm.jcp.analytics.enabled"
