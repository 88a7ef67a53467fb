/*
 * Parameters for replaying one agent session's history as an import or a rebuild; importing is
 * true only for the IMPORT kind.
 */
package com.intellij.air.acp

internal class AcpSessionHistoryReplayIntent(
  @JvmField val agentSessionId: String,
  @JvmField val kind: Kind,
  @JvmField val requiresTranscriptContent: Boolean = false,
  @JvmField val acceptsUnconfirmedReplay: Boolean = false,
  @JvmField val commitBeforeReplay: suspend () -> Unit,
) {
  val importing: Boolean
    get() = kind == Kind.IMPORT

  enum class Kind {
    IMPORT,
    REBUILD,
  }
}
