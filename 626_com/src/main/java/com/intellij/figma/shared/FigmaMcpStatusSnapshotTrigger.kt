/*
 * Serializable two-value enum whose constants are serialized by their names.
 */
package com.intellij.figma.shared

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaMcpStatusSnapshotTrigger {
  IdeSessionStart,
  WizardOpen,
}
