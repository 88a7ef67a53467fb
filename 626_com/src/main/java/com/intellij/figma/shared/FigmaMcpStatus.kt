/*
 * Closed, serializable set of five singleton status values; since each is an object, a when over
 * them needs no else branch and == comparisons match by identity.
 */
package com.intellij.figma.shared

import kotlinx.serialization.Serializable

@Serializable
sealed interface FigmaMcpStatus {
  @Serializable object NotConfigured : FigmaMcpStatus
  @Serializable object Disabled : FigmaMcpStatus
  @Serializable object Ok : FigmaMcpStatus
  @Serializable object NoActiveDesignFile : FigmaMcpStatus
  @Serializable object Failed : FigmaMcpStatus
}
