package com.intellij.air.backend.mobile.ahp

/**
 * Where a path mentioned in session text lives as an AHP absolute (`file://`) URI, per
 * [message][messageId].
 */
fun interface AirAhpFileLinkTargets {
  /** The `file://` URI [path] resolves to within [messageId], or null. */
  fun uriOf(messageId: String, path: String): String?

  companion object {
    /** No resolution: every path resolves to null. */
    val NONE: AirAhpFileLinkTargets = AirAhpFileLinkTargets { _, _ -> null }
  }
}
