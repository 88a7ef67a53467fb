package com.intellij.air.shared.airControl

import java.net.URI
import java.net.URLEncoder
import kotlin.text.Charsets
import org.jetbrains.annotations.ApiStatus

/** The server's root address, with the project as a query parameter when one is given. */
@ApiStatus.Internal
fun airControlBoardAddress(server: URI, projectId: String?): URI {
  // Only scheme, host and port are kept; any path, query or user info of the server is dropped.
  val root = URI(server.scheme, null, server.host, server.port, "/", null, null)
  // Encoding stops an '&' or '=' in the id from splitting the query.
  return if (projectId == null) root else URI("$root?project=${URLEncoder.encode(projectId, Charsets.UTF_8)}")
}
