/*
 * Exposes mutable activity flags and a nullable update time for implementers to hold.
 */
package com.intellij.air.backend.claude.common

internal interface ActivityTrackingState {
  var hasActivitySignal: Boolean
  var awaitingAssistantTurn: Boolean
  var needsInput: Boolean
  var isProcessing: Boolean
  var updatedAt: Long?
}
