/*
 * Holds one cached CLI availability result; isFresh decides whether it may still be reused for a
 * given descriptor.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.shared.session.AgentCliVisibilityPolicy
import java.lang.ref.WeakReference
import kotlin.jvm.JvmField

internal data class AgentAvailabilityCacheEntry(
  @JvmField val available: Boolean,
  @JvmField val updatedAtMs: Long,
  @JvmField val resolvedExecutablePath: String? = null,
  @JvmField val probedDescriptor: WeakReference<AgentDescriptor>? = null,
  @JvmField val writeSeq: Long = 0L,
  @JvmField val overridden: Boolean = false,
) {
  fun isFresh(nowMs: Long, agentId: AgentDescriptor): Boolean {
    if (overridden) return true
    // Identity check: a different descriptor instance, or one already garbage-collected, makes the
    // entry stale.
    if (probedDescriptor != null && probedDescriptor.get() !== agentId) return false
    if (agentId.cliVisibilityPolicy == AgentCliVisibilityPolicy.DISCOVER_WHEN_AVAILABLE) return true
    // Inclusive 30-second window: an entry updated at 1000 is fresh at 31000 but stale at 31001.
    return (nowMs - updatedAtMs) <= 30_000L
  }
}
