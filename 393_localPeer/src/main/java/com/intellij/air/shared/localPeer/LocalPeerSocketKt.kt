@file:JvmName("LocalPeerSocketKt")

package com.intellij.air.shared.localPeer

import com.intellij.air.shared.airIde.AirIdeConnection
import com.intellij.air.shared.airIde.AirIdeMirrorState
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

private val socketLog = logger<LocalPeerSocket>()

/** Whether the state is a read one whose `closed` flag is set. */
private fun AirIdeMirrorState.isClosed(): Boolean =
  this is AirIdeMirrorState.Read && state["closed"]?.jsonPrimitive?.booleanOrNull == true

/**
 * Asks the broker to allocate a socket file path.
 *
 * @param connection AIR IDE connection to send the allocation request through
 * @param directoryPrefix Prefix of the directory holding the socket
 * @param socketFileName File name within the directory
 * @param pid Process id to use; defaults to the current process id
 */
@ApiStatus.Internal
fun allocateLocalPeerSocketPath(
  connection: AirIdeConnection,
  directoryPrefix: String,
  socketFileName: String,
  pid: Long = ProcessHandle.current().pid(),
): Path {
  val params = buildJsonObject {
    // Allocation goes to the root channel because no peer connection exists yet.
    put("channel", "ahp-root://")
    put("prefix", directoryPrefix)
    put("file", socketFileName)
    put("pid", pid)
  }
  val result = connection.requestBlocking("x-air-ide/peerAllocate", params)
  // getValue throws when the reply has no "path", and content takes any primitive's text, so a
  // non-string value is used as written.
  val pathString = result.jsonObject.getValue("path").jsonPrimitive.content
  // Path.of throws InvalidPathException when the broker's string is not a valid path on this
  // platform.
  return Path.of(pathString)
}
