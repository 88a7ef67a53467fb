/*
 * Periodically keeps a TURN allocation and its channel bindings alive for as long as the owning
 * lifetime lives. The `run` method sleeps for `refreshDelay`, then calls `refresh`. `refresh`
 * reads the client's active allocation and refreshes it when it reports that this is needed. It
 * then re-binds each peer channel that also reports this. The log messages are stored encoded in
 * the companion object and decoded lazily into a cache on first use.
 */
package com.intellij.platform.split.connection.network.turn

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException
import kotlin.time.Duration

/**
 * Keep-alive: refreshes the TURN allocation and channel bindings while the lifetime is alive.
 */
internal class KeepAliveLoop(private val client: TurnClient, private val lifetime: Lifetime, private val refreshDelay: Duration) {
  suspend fun run() {
    // The flag is set once on entry, and this method does not clear it on any exit path.
    client.isKeepAliveThreadRunning.set(true)
    TurnClient.logger.info(decryptString(-640843240, 640832698, STRING_SEED))

    try {
      // The lifetime is checked only before each sleep. If it ends during `delay`, one more
      // refresh still runs before the loop exits.
      while (lifetime.isAlive) {
        // Sleeping before refreshing means the first refresh happens one `refreshDelay` after
        // start. The delay is also a cancellation point that throws the `CancellationException`
        // caught below.
        delay(refreshDelay)

        refresh()
      }

      TurnClient.logger.info(decryptString(-640843247, -640840778, STRING_SEED))
    }
    catch (e: InterruptedException) {
      TurnClient.logger.info(decryptString(-640843246, 640829451, STRING_SEED))
    }
    catch (e: CancellationException) {
      TurnClient.logger.info(decryptString(-640843245, 640825531, STRING_SEED))
    }
    catch (e: Throwable) {
      // Any other failure escaping `refresh` ends the loop for good, with no retry.
      TurnClient.logger.error(decryptString(-640843244, 640840417, STRING_SEED) + e.message, e)
    }
  }

  private suspend fun refresh() {
    val logger = TurnClient.logger
    if (logger.isDebugEnabled) {
      logger.debug(decryptString(-640843239, 640836551, STRING_SEED), null as Throwable?)
    }

    val allocation = client.getActiveAllocationOrNull()
    if (logger.isDebugEnabled) {
      logger.debug(decryptString(-640843238, 640824810, STRING_SEED) + allocation?.relayedAddress, null as Throwable?)
    }

    // With no allocation there are no bindings to keep alive, so this cycle does nothing further.
    if (allocation == null) {
      logger.info(decryptString(-640843237, 640839687, STRING_SEED))
      // nothing to do
      return
    }

    // An allocation whose own lifetime has ended is skipped entirely, including its channel
    // bindings.
    if (allocation.lifetime.isNotAlive) {
      logger.info(decryptString(-640843236, -640814319, STRING_SEED))
    }
    else {
      try {
        if (allocation.isRefreshRequired) {
          // If this throws, the channel re-binding below is skipped for this cycle, and the error
          // is logged by the catches at the end.
          client.refreshAllocation()
        }

        if (logger.isDebugEnabled) {
          logger.debug(decryptString(-640843235, 640819496, STRING_SEED), null as Throwable?)
        }

        // Re-bind only the channels that report they need a refresh.
        client.socket.peersByChannel.values
          .forEach {
            if (it.isRefreshRequired) {
              // Each binding is checked independently. Peers are always re-bound over UDP.
              client.channelBind(it.channelNumber, TransportAddress(it.peerAddress, Transport.UDP))
            }
          }
      }
      catch (e: TurnError) {
        // Failures are logged rather than rethrown, so `run` keeps looping and retries on the next
        // cycle.
        logger.error(decryptString(-640843233, -640820096, STRING_SEED) + e.message, e)
      }
      catch (e: Throwable) {
        logger.error(decryptString(-640843248, -640835345, STRING_SEED) + e.message, e)
      }
    }
  }

  companion object {
    /**
     * Converting to Int keeps only the low 32 bits of the Long.
     */
    private val STRING_SEED = 58541045072672L.toInt()

    // Per-position XOR mask used when unpacking the string table.
    private val SEGMENT_MASK = intArrayOf(39, 12, 125, 123, 104, 123, 3)

    // Substitution table indexed by the first character of an encoded string.
    private val KEY_TABLE = intArrayOf(
      183, 205, 74, 87, 239, 222, 160, 27, 210, 136, 162, 252, 15, 249, 138, 182,
      80, 23, 171, 194, 150, 96, 198, 207, 165, 90, 163, 61, 243, 81, 193, 254,
      51, 89, 28, 19, 164, 197, 159, 149, 134, 174, 24, 107, 105, 153, 42, 72,
      52, 43, 22, 64, 92, 67, 192, 100, 25, 66, 226, 155, 37, 3, 140, 2,
      88, 112, 30, 119, 236, 229, 175, 178, 166, 62, 154, 114, 146, 216, 129, 199,
      237, 220, 152, 29, 86, 7, 91, 54, 95, 186, 83, 142, 6, 180, 176, 56,
      11, 71, 241, 240, 145, 221, 123, 84, 246, 1, 223, 48, 195, 158, 65, 204,
      14, 202, 46, 225, 60, 78, 173, 219, 103, 108, 143, 68, 21, 251, 69, 177,
      141, 214, 85, 250, 79, 33, 187, 110, 228, 151, 38, 34, 230, 168, 217, 126,
      32, 26, 12, 211, 57, 133, 36, 185, 44, 77, 190, 234, 18, 35, 124, 97,
      117, 215, 5, 179, 106, 157, 156, 53, 191, 73, 8, 203, 167, 184, 200, 255,
      41, 75, 101, 70, 115, 104, 196, 47, 242, 231, 13, 120, 45, 31, 40, 121,
      238, 213, 76, 233, 9, 248, 82, 102, 170, 148, 94, 58, 131, 127, 181, 201,
      245, 116, 130, 161, 125, 128, 235, 137, 98, 118, 63, 109, 111, 209, 212, 4,
      244, 135, 49, 39, 17, 218, 16, 20, 55, 208, 99, 144, 50, 169, 232, 247,
      0, 113, 93, 122, 227, 253, 10, 206, 139, 224, 189, 59, 132, 172, 147, 188
    )

    /**
     * The companion initializes its properties in declaration order, so the tables above must stay
     * above this line to be ready when `unpackStrings` runs.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Decoded strings are cached per index, so each string is decoded at most once.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(14)

    // Splits the two packed blobs into length-prefixed segments and unmasks each one.
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(14)
      var count = 0
      var data = ""
      var length = 56
      var key = 72
      var position = 0
      var secondPart = false
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the blob key combined with the mask entry for its
          // position modulo 7.
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASK[j % 7])).toChar()
          j++
        }
        while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += length
        if (position < data.length) {
          // After a segment, the next character gives the length of the following segment and is
          // itself skipped.
          length = data[position].code
          position++
          continue
        }
        if (secondPart) {
          break
        }
        secondPart = true
        data = ""
        length = 61
        key = 24
        position = 0
      }
      return strings
    }

    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of the mixed id are kept, and the result must be a valid slot among
      // the 14.
      val index = (id xor seed xor 0xffffc138.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first encoded character selects a shift that is subtracted from both starting keys.
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          // Adding 256 wraps a negative key into 0..255. For example, a low byte of 10 with shift
          // 20 gives 246.
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key rotates right by 3 within 8 bits and then mixes in the decoded character.
            // For example, key 1 becomes 32 before the XOR, so each output depends on all earlier
            // characters at that parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
