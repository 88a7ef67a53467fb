/*
 * Keys transport entries by session and marks outgoing prompt requests as turn starts, using an
 * id-to-session map filled from earlier messages.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpTransportDirection
import com.intellij.air.acp.shared.AcpTransportEntryDto

internal object AcpTransportGrouping {
  /**
   * Falls back from the message's session id, to the session remembered for its request id, then
   * thread id, then process id.
   */
  fun sessionKey(entry: AcpTransportEntryDto, info: AcpJsonRpcInfo, idToSession: Map<String, String>): String =
    info.sessionId
    ?: info.id?.let { idToSession[it] }
    ?: entry.threadId
    ?: entry.procId

  /**
   * Records nothing unless the message has both id and sessionId, so later messages with that id
   * and no sessionId resolve through sessionKey.
   */
  fun rememberSessionId(info: AcpJsonRpcInfo, idToSession: MutableMap<String, String>) {
    val id = info.id ?: return
    val sessionId = info.sessionId ?: return
    idToSession[id] = sessionId
  }

  fun isTurnStart(entry: AcpTransportEntryDto, info: AcpJsonRpcInfo): Boolean =
    entry.direction == AcpTransportDirection.OUT && info.method == "session/prompt"
}
