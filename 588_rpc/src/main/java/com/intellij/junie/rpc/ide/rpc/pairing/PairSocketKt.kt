/*
 * Sets up the local socket through which peers ask to pair. The socket path comes from the
 * connection, a fixed directory prefix, a socket file name and a pid. The server sends each
 * request line to PairRequestHandler and so on to PairingController. The socket layer's own
 * replies for busy, malformed and legacy clients are built from PairReply with encodePairReply, so
 * they use the same JSON as the handler's replies.
 */
@file:JvmName("PairSocketKt")

package com.intellij.junie.rpc.ide.rpc.pairing

import com.intellij.air.shared.airIde.AirIdeConnection
import com.intellij.air.shared.localPeer.LocalPeerLegacyProtocol
import com.intellij.air.shared.localPeer.LocalPeerSocket
import com.intellij.air.shared.localPeer.LocalPeerSocketSpec
import com.intellij.air.shared.localPeer.PeerIdentityReader
import com.intellij.air.shared.localPeer.allocateLocalPeerSocketPath
import com.intellij.junie.rpc.ide.server.rpc.common.RpcJson
import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope

private const val PAIR_DIRECTORY_PREFIX: String = "junie-pair-"

private const val PAIR_SOCKET_FILE_NAME: String = "pair.sock"

/**
 * Filesystem path for the pair socket. Files use [PAIR_SOCKET_FILE_NAME]; the
 * directory is prefixed [PAIR_DIRECTORY_PREFIX].
 */
fun allocatePairSocketPath(connection: AirIdeConnection, pid: Long = ProcessHandle.current().pid()): Path =
  allocateLocalPeerSocketPath(connection, PAIR_DIRECTORY_PREFIX, PAIR_SOCKET_FILE_NAME, pid)

/**
 * Builds the pair socket server over [LocalPeerSocket], bounded by [maxHandlers]
 * and [readTimeout]. Replies are rendered as JSON via [encodePairReply].
 */
fun pairSocketServer(
  socketPath: Path,
  controller: PairingController,
  scope: CoroutineScope,
  connection: AirIdeConnection,
  legacy: LocalPeerLegacyProtocol,
  peerReader: PeerIdentityReader? = null,
  readTimeout: Duration = 5.toDuration(DurationUnit.SECONDS),
  maxHandlers: Int = 8,
): LocalPeerSocket {
  // One handler, and so one controller and one in-flight slot, is shared by every connection this
  // socket accepts.
  val southHandler = PairRequestHandler(controller)
  // The fixed replies are encoded once, when the server is built, not on each request.
  val spec = LocalPeerSocketSpec(
    protocolName = "junie-pair-",
    busyResponse = encodePairReply(PairReply.busy()),
    malformedResponse = encodePairReply(PairReply.denied()),
    legacyClientError = encodePairReply(PairReply.unsupportedVersion()),
    legacy = legacy,
    sessionScoped = true,
    maxHandlers = maxHandlers,
    readTimeout = readTimeout,
  )
  return LocalPeerSocket(socketPath, spec, southHandler, scope, connection, peerReader)
}

/** Encodes a [PairReply] as a JSON string. */
fun encodePairReply(reply: PairReply): String =
  RpcJson.instance.encodeToString(PairReply.serializer(), reply)
