/*
 * Serializable pair holding one status for the global configuration and one for the project
 * configuration.
 */
package com.intellij.figma.shared

import kotlinx.serialization.Serializable

@Serializable
data class FigmaMcpConfigStatus(
  val global: FigmaMcpStatus,
  val project: FigmaMcpStatus,
)
