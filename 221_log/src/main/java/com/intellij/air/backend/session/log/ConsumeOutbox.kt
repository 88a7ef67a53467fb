/*
 * Drains the outbox channel one callback at a time, giving each a fresh SessionOutboxDelivery and
 * running it inside that delivery's step, then reading the delivery's failure instead of letting
 * it end the loop.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.storage.SessionOutboxDelivery

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** Runs every queued delivery in order; a failed delivery is logged from [storeScope]. */
internal suspend fun consumeOutbox(
  outbox: Channel<(SessionOutboxDelivery) -> Unit>,
  storeScope: CoroutineScope,
) {
  for (delivery in outbox) {
    SessionOutboxDelivery()
      .apply { step({ "A delivery of the outbox failed" }) { delivery(this) } }
      .failure
      ?.let { error ->
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
          ProjectedSessionEventStore.LOG.error("[AIR_SESSION_DELIVERY] a delivery of the outbox failed", error)
        }
      }
  }
}
