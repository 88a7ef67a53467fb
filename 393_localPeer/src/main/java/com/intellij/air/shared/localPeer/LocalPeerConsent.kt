package com.intellij.air.shared.localPeer

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

private val LOG: Logger = logger<LocalPeerConsent>()

private val CLIENT_CHECK_INTERVAL: Duration = 20.milliseconds

/** Human-readable name of [peer]: its executable path and process id. */
@ApiStatus.Internal
fun peerClientName(peer: PeerIdentity): String =
  "${peer.executablePath ?: "unknown executable"} (pid ${peer.pid})"

/**
 * Remembered-grant key binding the binary hash, path, arguments and argument-file hashes of [peer];
 * null when the peer is not grantable or its path, hash or arguments are unknown.
 */
@ApiStatus.Internal
fun peerBinaryGrantKey(peer: PeerIdentity): String? {
  // Null means no approval can be remembered. Unknown arguments would let one key cover different
  // invocations.
  if (!peer.grantable || !peer.argumentsKnown) return null
  val path = peer.executablePath?.takeIf { it.isNotBlank() } ?: return null
  val hash = peer.binaryHash?.takeIf { it.isNotBlank() } ?: return null
  // Encoded as a JSON array so a colon inside an argument cannot blur value boundaries.
  val arguments = Json.encodeToString(ListSerializer(String.serializer()), peer.arguments)
  val files = if (peer.argumentFilesKnown) {
    // Sorted so equal maps always give the same key. "?" stays distinct from "{}", which means no
    // argument files.
    Json.encodeToString(MapSerializer(Int.serializer(), String.serializer()), peer.argumentFileHashes.toSortedMap())
  }
  else {
    "?"
  }
  // For example, binary:ab12:/bin/tool:["-v"]:{"1":"cd34"}.
  return "binary:$hash:$path:$arguments:$files"
}
