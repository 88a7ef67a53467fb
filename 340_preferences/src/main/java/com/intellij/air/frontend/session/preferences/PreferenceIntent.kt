package com.intellij.air.frontend.session.preferences

import kotlinx.coroutines.CompletableDeferred

/**
 * A preference value requested for delivery.
 *
 * @property value The desired value.
 * @property baseSeq The seq the intent was based on.
 * @property onConfirmed Invoked once the value is confirmed.
 * @property deliveryResult Optional observer of the delivery outcome; `null` by default.
 */
internal data class PreferenceIntent(
  val generation: Long,
  val value: String,
  val baseSeq: Long,
  val onConfirmed: () -> Unit,
  val deliveryResult: CompletableDeferred<Boolean>? = null,
)
