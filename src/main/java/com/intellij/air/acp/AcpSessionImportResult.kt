/*
 * Result of a session import: success, or a failure whose constructor rejects blank details.
 */
package com.intellij.air.acp

internal sealed interface AcpSessionImportResult {
  data object Imported : AcpSessionImportResult

  data class Failed(@JvmField val details: String) : AcpSessionImportResult {
    init {
      require(details.isNotBlank()) { "An ACP session import failure must include technical details" }
    }
  }
}
