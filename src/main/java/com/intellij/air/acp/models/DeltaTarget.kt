/*
 * Pairs a message id with an optional completed message id, which defaults to null.
 */
package com.intellij.air.acp.models

data class DeltaTarget(
  val messageId: String,
  val completedMessageId: String? = null,
)
