package com.intellij.air.backend.claude.threads

import kotlin.jvm.JvmField

/**
 * Delivery meta fields of one Claude hook request, as sent by the hook process.
 */
internal class ClaudeHookDelivery(
  /** Id of the event, or null. */
  @JvmField val eventId: String?,
  /** When the hook fired, or null. */
  @JvmField val firedAt: Long?,
  /** Number of events the hook process dropped before this delivery, or null. */
  @JvmField val droppedCount: Long?,
) {
  /**
   * Shared instance; all fields null marks a request that carried no delivery headers.
   */
  companion object {
    /** A delivery carrying no delivery meta. */
    @JvmField
    val DIRECT: ClaudeHookDelivery = ClaudeHookDelivery(null, null, null)
  }
}
