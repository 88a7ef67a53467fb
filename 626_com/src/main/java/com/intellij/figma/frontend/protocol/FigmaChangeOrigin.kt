package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

/**
 * Origin of a change received from the plugin. Wire names are the enum constant names.
 */
@Serializable(with = FigmaChangeOriginSerializer::class)
enum class FigmaChangeOrigin {
  LOCAL,
  REMOTE,

  // Fallback for any origin name that isn't recognized.
  // Keeps deserialization forward-compatible instead of throwing and dropping the change.
  UNKNOWN;

  companion object {
    private val byWireName = FigmaChangeOrigin.entries.associateBy { it.name }
    /**
     * Exact, case-sensitive match on constant names; any other string maps to UNKNOWN instead of
     * throwing.
     */
    fun fromWireName(name: String): FigmaChangeOrigin = byWireName[name] ?: UNKNOWN
  }
}
