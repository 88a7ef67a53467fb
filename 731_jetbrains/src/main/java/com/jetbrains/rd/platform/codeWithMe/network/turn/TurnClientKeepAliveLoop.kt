/*
 * Runs a refresh loop for a TURN client: while the lifetime is alive it waits refreshDelay, looks
 * up the active allocation, refreshes that allocation when it reports it needs one, and then
 * rebinds every peer channel that needs a refresh. Errors inside one pass are logged and the loop
 * goes on, while errors outside a pass end run. Log texts come from a companion table that is
 * unpacked once at class load and decoded per entry on first use, then cached.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException

/**
 * Shares turnClient's isKeepAliveThreadRunning flag with other code; refreshDelay goes straight to
 * kotlinx delay, so it is in milliseconds.
 */
internal class TurnClientKeepAliveLoop(
  private val turnClient: TurnClient,
  private val lifetime: Lifetime,
  private val refreshDelay: Long
) {
  suspend fun run() {
    try {
      // Set before the first delay, so other code sees the loop as running while it waits.
      turnClient.isKeepAliveThreadRunning.set(true)
      TurnClient.logger.info(decryptString(481026900 - 17520, -481026900 - -732, STRING_KEY))

      // Lifetime is checked only before each delay, so a pass that has started always runs fully:
      // with refreshDelay 30000 and the lifetime ending 10 s into the wait, one more pass runs at
      // 30 s before the loop exits, unless the delay itself is cancelled.
      while (lifetime.isAlive) {
        delay(refreshDelay)

        TurnClient.logger.debug { decryptString(481026900 - 17519, 481026900 - 15072, STRING_KEY) }
        val allocation = turnClient.getActiveAllocationOrNull()
        TurnClient.logger.debug {
          decryptString(481026900 - 17518, -481026900 - -12161, STRING_KEY) + allocation?.relayedAddress
        }

        // With no active allocation there is nothing to refresh, so the pass ends and the next
        // delay starts.
        if (allocation == null) {
          TurnClient.logger.info(decryptString(481026900 - 17517, 481026900 - 6120, STRING_KEY))
          continue
        }

        if (allocation.lifetime.isNotAlive) {
          TurnClient.logger.info(decryptString(481026900 - 17524, -481026900 - -24030, STRING_KEY))
          continue
        }

        // Failures while refreshing are logged and the loop keeps running.
        try {
          // The refresh is started through turnClient, not the allocation, which only decides
          // whether one is due.
          if (allocation.isRefreshRequired()) {
            turnClient.refreshAllocation()
          }

          TurnClient.logger.debug { decryptString(481026900 - 17523, -481026900 - -12828, STRING_KEY) }
          // Each bound channel is checked on every pass and rebound under its own channel number,
          // with its peer address wrapped as a UDP transport address.
          val peerChannelsIterator = turnClient.socket.peersByChannel.values.iterator()

          while (peerChannelsIterator.hasNext()) {
            val channel = peerChannelsIterator.next()

            if (channel.isRefreshRequired()) {
              val channelNumber = channel.channelNumber
              val peerAddress = TransportAddress(channel.peerAddress, Transport.UDP)
              turnClient.channelBind(channelNumber, peerAddress)
            }
          }
        }
        catch (error: TurnError) {
          // TurnError is caught before Throwable, so it is logged separately, and the loop
          // continues.
          TurnClient.logger.error(decryptString(481026900 - 17521, 481026900 - 23332, STRING_KEY) + error.message, error)
        }
        catch (exception: Throwable) {
          TurnClient.logger.error(decryptString(481026900 - 17512, -481026900 - -23327, STRING_KEY) + exception.message, exception)
        }
      }

      // Reached only once the lifetime check fails at the top of the loop.
      TurnClient.logger.info(decryptString(481026900 - 17511, -481026900 - -15225, STRING_KEY))
    }
    catch (exception: InterruptedException) {
      TurnClient.logger.info(decryptString(481026900 - 17510, 481026900 - 18227, STRING_KEY))
    }
    catch (exception: CancellationException) {
      // A cancelled delay ends up here, is logged at info level, and run then returns normally.
      TurnClient.logger.info(decryptString(481026900 - 17509, 481026900 - 8773, STRING_KEY))
    }
    catch (exception: Throwable) {
      TurnClient.logger.error(decryptString(481026900 - 17516, -481026900 - -7741, STRING_KEY) + exception.message, exception)
    }
  }

  companion object {
    /**
     * toInt keeps only the low 32 bits of the literal.
     */
    private val STRING_KEY = 109625226292363L.toInt()

    // Per-position keys applied to each chunk of the packed string table.
    private val CHUNK_KEYS = intArrayOf(2, 73, 83, 6, 31, 62, 23)

    // Maps the first char of an encoded string to its key offset.
    private val SHIFT_TABLE = intArrayOf(
      224, 66, 4, 61, 137, 74, 213, 223, 254, 130,
      77, 187, 6, 117, 207, 170, 172, 65, 160, 79,
      14, 225, 98, 37, 87, 143, 28, 197, 13, 114,
      136, 19, 20, 110, 175, 201, 89, 139, 179, 140,
      58, 145, 67, 180, 2, 185, 60, 217, 155, 142,
      62, 164, 241, 108, 230, 75, 42, 133, 95, 151,
      119, 103, 247, 150, 177, 11, 17, 176, 55, 191,
      104, 227, 159, 111, 97, 169, 211, 221, 209, 32,
      168, 246, 107, 91, 156, 147, 233, 165, 120, 121,
      7, 249, 102, 64, 192, 193, 115, 152, 235, 94,
      40, 231, 171, 81, 199, 116, 144, 226, 124, 44,
      186, 248, 167, 22, 220, 21, 52, 48, 45, 18,
      206, 216, 222, 92, 24, 54, 243, 88, 214, 238,
      127, 234, 8, 132, 219, 109, 15, 245, 200, 34,
      99, 41, 148, 240, 208, 255, 53, 202, 93, 46,
      203, 123, 128, 236, 163, 47, 59, 80, 68, 242,
      166, 84, 189, 36, 35, 105, 70, 43, 38, 250,
      118, 173, 218, 39, 57, 205, 157, 30, 134, 0,
      153, 126, 154, 212, 251, 195, 138, 196, 83, 90,
      198, 194, 106, 5, 253, 51, 49, 112, 100, 232,
      73, 122, 181, 129, 23, 96, 9, 69, 162, 252,
      210, 174, 12, 146, 141, 1, 3, 78, 183, 215,
      229, 16, 33, 25, 27, 178, 237, 131, 71, 149,
      101, 204, 31, 86, 161, 85, 184, 50, 63, 10,
      113, 190, 244, 29, 82, 76, 26, 182, 239, 72,
      228, 135, 158, 188, 56, 125
    )

    /**
     * Table of 14 encoded entries, filled in init; decryptedStrings holds the same slots, filled
     * lazily by decryptString.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the two length-prefixed blobs into the encoded string table.
    init {
      val strings = arrayOfNulls<String>(14)
      var count = 0
      var blob = ""
      var blobLength = "".length
      var chunkLength = '8'.code
      var offset = -1
      var blobKey = 81
      var secondBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        for (position in chars.indices) {
          // Each char is XORed with the blob's key combined with a position key that repeats every
          // 7 chars.
          chars[position] = (chars[position].code xor (blobKey xor CHUNK_KEYS[position % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        // Reaching the end of the second blob stops the loop; reaching the end of the first one
        // switches to the second.
        if (secondBlob) {
          break
        }
        blob = ""
        blobLength = "".length
        chunkLength = '='.code
        offset = -1
        blobKey = 62
        secondBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(14)
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits pick the slot, so the index must come out as a value from 0 to 13 for
      // the arrays.
      val slot = (index xor key xor 0x726f) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Both start keys are bytes of seed xor key minus the shift, wrapped into 0..255: a low
        // byte of 10 with shift 20 gives -10 + 256 = 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by 3 bits within one byte and mixed with the char just
            // decoded, so each even char depends on the even chars before it; odd chars use their
            // own chain.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Cached after the first call, so later calls for the same slot return without decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
