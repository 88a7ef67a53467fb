/*
 * Tracks the lifecycle of one socket channel and publishes it as a connection state. The
 * constructor checks the socket is open and logs every state change. It then starts
 * monitorConnection on the IO dispatcher, tied to the given lifetime. monitorConnection finishes
 * the connect, waits until the channel is connected, then polls it until it disconnects. Along the
 * way it moves `connected` to success, closed or failure. When the lifetime terminates, the
 * monitoring job is cancelled and the socket is closed. Log text comes from a string table in the
 * companion, decoded on first use and cached.
 */
package com.intellij.platform.split.connection.socket

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.platform.split.connection.config.options.ConnectionOptions
import com.intellij.platform.split.connection.property.ConnectionClosed
import com.intellij.platform.split.connection.property.ConnectionFailure
import com.intellij.platform.split.connection.property.ConnectionState
import com.intellij.platform.split.connection.property.ConnectionSuccess
import com.intellij.platform.split.connection.property.LockedProperty
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.adviseWithPrev
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds

/**
 * Wraps an already-created socket channel, which must still be open when constructed; the lifetime
 * bounds both the state logging and the monitoring coroutine.
 */
class SocketConnection(lifetime: Lifetime, label: String, private val socket: SocketChannel) : Connection {
  /**
   * The name prefixes every log message this class writes, so messages from different connections
   * can be told apart by label.
   */
  override val name: String =
    decodeString(1637850720 - (-31907).toChar().code, 1637850720 - 17675, 29095746289001L.toInt()) + label + ""
  /**
   * Written only by monitorConnection: success and closed go through set, failures through
   * tryUpdate.
   */
  override val connected: LockedProperty<ConnectionState> = LockedProperty()
  /**
   * Exposes the socket itself, so callers read and write the same channel that is being monitored.
   */
  override val byteChannel: ByteChannel
    get() = socket

  init {
    // Fails with IllegalArgumentException before any listener or coroutine is started if the
    // socket is already closed.
    require(socket.isOpen) {
      name + decodeString(1637850720 - (-31908).toChar().code, 1637850720 - (-29108).toChar().code, 29095746289001L.toInt()) +
        javaClass.simpleName +
        decodeString(1637850720 - (-31909).toChar().code, 1637850720 - (-29232).toChar().code, 29095746289001L.toInt())
    }
    (connected as ISource<ConnectionState>).adviseWithPrev(lifetime) { previous, current ->
      LOG.info(describeStateChange(previous.asNullable, current))
    }
    // The termination lambda cancels the monitoring job and then closes the socket if it is still
    // open; the timeout is read from ConnectionOptions.
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decodeString(1637850720 - (-31910).toChar().code, 1637850720 - 18340, 29095746289001L.toInt()),
      ConnectionOptions.softCancellationTimeout.value,
      { job ->
        job.cancel()
        // Closing the socket ends the connect-wait loop in monitorConnection, which tests isOpen.
        if (socket.isOpen) {
          try {
            socket.close()
          }
          catch (e: ProcessCanceledException) {
            // Cancellation exceptions are rethrown so they keep propagating; any other error from
            // close is only logged as a warning.
            throw e
          }
          catch (e: CancellationException) {
            throw e
          }
          catch (e: Throwable) {
            LOG.warn(null, e)
          }
        }
      },
      Dispatchers.IO,
    ) {
      monitorConnection()
    }
  }

  /**
   * Runs in three phases (finish connect, wait for connected, poll until disconnected), and each
   * phase that ends early returns after recording a state.
   */
  private suspend fun monitorConnection() {
    // One key is shared by every decodeString call in this method.
    val key = 17537379229799L.toInt()
    val waitTime = 10.milliseconds
    val checkInterval = 50.milliseconds
    try {
      LOG.debug { name + decodeString(1027719870 + (-31925).toChar().code, -1027719870 - 19397, key) }
      try {
        LOG.trace { name + decodeString(1027719870 + (-31928).toChar().code, -1027719870 + -(-17963).toChar().code, key) }
        // runInterruptible lets coroutine cancellation interrupt a blocking finishConnect instead
        // of waiting for it to return.
        runInterruptible {
          socket.finishConnect()
        }
      }
      catch (e: Throwable) {
        LOG.warn(name + decodeString(1027719870 + (-31927).toChar().code, 1027719870 + 16318, key), e)
        // A failed connect records a failure and stops, so success is never set for this
        // connection.
        connected.tryUpdate(ConnectionFailure(e))
        return
      }
      LOG.trace { name + decodeString(1027719870 + (-31930).toChar().code, -1027719870 - 28395, key) }

      // Wait until the channel has finished connecting or has been closed
      while (!socket.isConnected && socket.isOpen) {
        // For a non-blocking channel the connect may still be pending here, so it is rechecked
        // every 10 ms.
        delay(waitTime)
      }

      // Leaving the loop with a closed channel means it was closed before connecting; this is
      // reported as a failure wrapping an IOException.
      if (!socket.isOpen) {
        LOG.trace { name + decodeString(1027719870 + (-31929).toChar().code, -1027719870 - 30546, key) }
        connected.tryUpdate(ConnectionFailure(IOException(decodeString(1027719870 + (-31932).toChar().code, 1027719870 + 21111, key))))
        return
      }

      LOG.debug { name + decodeString(1027719870 + (-31931).toChar().code, -1027719870 - 23522, key) }
      // Success is set only after isConnected has been observed true.
      connected.set(ConnectionSuccess)
      LOG.debug { name + decodeString(1027719870 + (-31934).toChar().code, 1027719870 + 24674, key) }

      // Poll the channel while it stays connected, then mark the connection as closed
      try {
        while (socket.isConnected) {
          // Checks every 50 ms; the loop ends as soon as isConnected turns false.
          delay(checkInterval)
        }
      }
      catch (e: Throwable) {
        LOG.debug { name + decodeString(1027719870 + (-31904).toChar().code, -1027719870 + -(-29984).toChar().code, key) }
        // Errors here include cancellation from delay, so listeners see ConnectionClosed even when
        // the lifetime ends; the error is then rethrown.
        connected.set(ConnectionClosed)
        throw e
      }
      LOG.debug { name + decodeString(1027719870 + (-31933).toChar().code, -1027719870 - 18331, key) }
      connected.set(ConnectionClosed)
      LOG.debug { name + decodeString(1027719870 + (-31903).toChar().code, 1027719870 + 22980, key) }
    }
    catch (ce: CancellationException) {
      // Cancellation is logged and rethrown rather than turned into a failure state.
      LOG.debug { name + decodeString(1027719870 + (-31906).toChar().code, -1027719870 - 26187, key) }
      throw ce
    }
    catch (e: Throwable) {
      LOG.warn(name + decodeString(1027719870 + (-31905).toChar().code, -1027719870 + -(-18470).toChar().code, key) + e.message, e)
      // Any other error is recorded as a failure and not rethrown, so the coroutine ends normally.
      connected.tryUpdate(ConnectionFailure(e))
    }
  }

  companion object {
    /**
     * Holds the masked entries produced by the companion init.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache of decoded entries, sized to match the masked table.
     */
    private val decodedStrings: Array<String?>

    /**
     * Cycled by character position modulo 7 while unmasking blob chunks.
     */
    private val BLOB_KEY = intArrayOf(59, 3, 126, 8, 73, 77, 123)

    /**
     * 256 entries indexed by the low byte of an entry's first character, giving the shift
     * subtracted from both decoding keys.
     */
    private val CHAR_TABLE = intArrayOf(
      37, 57, 92, 79, 86, 63, 187, 228, 77, 157,
      252, 129, 55, 127, 6, 39, 166, 214, 221, 204,
      113, 137, 34, 85, 9, 49, 232, 223, 162, 53,
      188, 171, 138, 151, 244, 255, 212, 14, 155, 48,
      197, 62, 199, 93, 247, 131, 149, 30, 4, 31,
      133, 59, 51, 186, 209, 144, 191, 1, 115, 35,
      224, 184, 222, 240, 176, 173, 98, 73, 183, 142,
      76, 123, 245, 0, 89, 50, 164, 74, 139, 179,
      81, 154, 3, 110, 150, 121, 189, 17, 72, 117,
      107, 203, 70, 125, 5, 21, 193, 64, 84, 243,
      146, 254, 152, 99, 11, 36, 10, 109, 192, 174,
      124, 153, 90, 202, 75, 230, 78, 156, 41, 119,
      32, 135, 134, 194, 19, 211, 116, 158, 239, 160,
      248, 161, 226, 102, 97, 242, 233, 216, 94, 103,
      213, 241, 136, 229, 181, 46, 42, 44, 69, 126,
      147, 33, 38, 100, 148, 8, 26, 83, 235, 120,
      24, 105, 220, 159, 246, 18, 108, 169, 67, 165,
      172, 182, 217, 43, 227, 71, 198, 61, 68, 190,
      196, 234, 111, 88, 23, 25, 27, 91, 82, 15,
      210, 236, 106, 141, 218, 2, 167, 47, 238, 118,
      52, 237, 225, 200, 143, 28, 87, 80, 112, 175,
      231, 13, 104, 60, 206, 249, 205, 251, 168, 16,
      201, 195, 177, 253, 12, 140, 45, 58, 54, 66,
      114, 65, 219, 122, 207, 180, 20, 101, 215, 185,
      170, 40, 96, 56, 208, 128, 178, 132, 22, 250,
      163, 7, 29, 145, 130, 95,
    )

    // Splits the two encoded blobs into length-prefixed chunks and unmasks each chunk
    init {
      // Capacity 24 bounds both the number of chunks and the indexes decodeString may use.
      val table = arrayOfNulls<String>(24)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 8
      var offset = -1
      var seed = 70
      var lastBlob = false
      while (true) {
        // Starting at -1 makes the first chunk begin at 0 with the preset length; for later chunks
        // the increment skips the length character that precedes them.
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the blob's seed combined with the key entry for its
          // position.
          chars[j] = (chars[j].code xor (seed xor BLOB_KEY[j % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        // After the first blob, the second is processed with its own seed and first-chunk length;
        // the loop ends after that one.
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 7
        offset = -1
        seed = 1
        lastBlob = true
      }
      encryptedStrings = table
      decodedStrings = arrayOfNulls(24)
    }

    // Decodes an entry of the string table once and caches the result
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The entry index is the low 16 bits of id, key and a constant XORed together.
      val index = (id xor key xor 0x2669) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = CHAR_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even and odd keys come from the low and second bytes of seed xor key, minus the
        // shift and wrapped into 0..255; for example, 10 minus a shift of 20 gives 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits (1 becomes 32) and mixed with the
            // just-decoded character, so each character depends on the previous one of the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls with the same index return this cached string without decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
