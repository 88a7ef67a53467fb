/*
 * Models the initialize step of a transport exchange as one of three cases, each exposing its
 * transport entries as one flat list for uniform handling.
 */
package com.intellij.air.acp.runtime.diagnostic

import kotlinx.serialization.json.JsonElement
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AcpTransportInitializeExchange {
  val entries: List<AcpTransportEntry>

  data class Request(val id: JsonElement, val entry: AcpTransportEntry) : AcpTransportInitializeExchange {
    // The id is kept apart from the entry and does not appear in entries.
    override val entries: List<AcpTransportEntry> = listOf(entry)
  }

  data class Response(val request: AcpTransportEntry, val response: AcpTransportEntry) : AcpTransportInitializeExchange {
    override val entries: List<AcpTransportEntry> = listOf(request, response)
  }

  data object Missing : AcpTransportInitializeExchange {
    override val entries: List<AcpTransportEntry> = emptyList()
  }
}
