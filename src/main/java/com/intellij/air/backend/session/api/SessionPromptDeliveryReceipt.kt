/*
 * Closed set of outcomes for delivering a prompt, each holding one explanatory string, so a when
 * over them can be exhaustive.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface SessionPromptDeliveryReceipt {
  /**
   * Only Consumed names its text stopReason; the other four carry a general reason.
   */
  data class Consumed(@JvmField val stopReason: String) : SessionPromptDeliveryReceipt
  data class Inserted(@JvmField val reason: String) : SessionPromptDeliveryReceipt
  data class NotDispatched(@JvmField val reason: String) : SessionPromptDeliveryReceipt
  data class Discarded(@JvmField val reason: String) : SessionPromptDeliveryReceipt
  data class Unknown(@JvmField val reason: String) : SessionPromptDeliveryReceipt
}
