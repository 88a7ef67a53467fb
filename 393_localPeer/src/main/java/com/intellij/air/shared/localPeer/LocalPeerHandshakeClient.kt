package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus
import java.io.BufferedReader
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.Channels
import java.nio.channels.SocketChannel
import kotlin.text.Charsets

/**
 * A first line longer than this invalidates the mark, and reset then throws IOException.
 */
private const val FIRST_LINE_MARK_CHARS: Int = 64 * 1024

/**
 * Performs the client side of the local-peer handshake for [request] and returns a reader positioned
 * on the response. When the server's first line is not a greeting, the request is not sent and the
 * reader is reset to that line.
 */
@ApiStatus.Internal
fun sendLocalPeerRequest(channel: SocketChannel, request: String): BufferedReader {
  // A failed opener is kept rather than thrown: a server that does not greet is still read.
  val refusedOpener = try {
    writeLocalPeerLine(channel, LocalPeerHandshake.OPENER)
    null
  }
  catch (e: IOException) {
    e
  }
  val reader = Channels.newReader(channel, Charsets.UTF_8).buffered()
  // Marked so that a first line that is not a greeting can be handed back unread.
  reader.mark(FIRST_LINE_MARK_CHARS)
  // If the opener failed, its error wins and any read error is attached as suppressed. End of
  // stream throws too.
  val first = try {
    reader.readLine()
  }
  catch (err: IOException) {
    if (refusedOpener == null) throw err
    refusedOpener.addSuppressed(err)
    throw refusedOpener
  } ?: throw refusedOpener ?: IOException("The server closed the connection before its first line")
  val nonce = LocalPeerHandshake.greetingNonce(first)
  if (nonce == null) {
    // Not a greeting, so the caller reads this line again as the response and the request is never
    // sent.
    reader.reset()
    return reader
  }
  // A greeting after a failed opener still fails, because the handshake was never cleanly opened.
  refusedOpener?.let { throw it }
  // Sent only once a nonce arrives, bound to that nonce.
  writeLocalPeerLine(channel, LocalPeerHandshake.envelope(nonce, request))
  return reader
}

// Writes one whole line to the channel. A single `write` may not drain the buffer, so it loops
// until the buffer is empty.
private fun writeLocalPeerLine(channel: SocketChannel, line: String) {
  val bytes = (line + "\n").toByteArray(Charsets.UTF_8)
  val buffer = ByteBuffer.wrap(bytes)
  while (buffer.hasRemaining()) {
    channel.write(buffer)
  }
}
