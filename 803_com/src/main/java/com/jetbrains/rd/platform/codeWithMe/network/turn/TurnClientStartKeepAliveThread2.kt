/*
 * Runs a suspend loop that keeps a TURN allocation and its channel bindings fresh for as long as a
 * lifetime is alive, logging each step. Every round waits refreshDelay, looks up the client's
 * active allocation, refreshes it when it asks for a refresh, then rebinds each peer channel that
 * needs it. Log texts come from KeepAliveStrings, which unpacks its masked texts once at object
 * initialisation and caches each decoded text by index on first request.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException
import kotlin.time.Duration

private const val STRING_SEED = 8925615115779L

/**
 * Wraps one keep-alive run for a single TurnClient; the lifetime bounds the loop and refreshDelay
 * sets the pause before every round.
 */
private class TurnClientStartKeepAliveThread2(private val turnClient: TurnClient,
                                              private val lifetime: Lifetime,
                                              private val refreshDelay: Duration) {

  suspend fun keepAlive() {
    // Marks the client's keep-alive as running before the first wait.
    turnClient.isKeepAliveThreadRunning.set(true)
    TurnClient.logger.info(KeepAliveStrings.decode(673044450 + 26910, -673044450 - (-25125).toChar().code, STRING_SEED.toInt()))

    try {
      while (lifetime.isAlive) {
        // The wait comes first, so the first refresh happens one refreshDelay after start;
        // cancellation raised here is outside the per-round try and ends the whole loop through
        // the outer handlers.
        delay(refreshDelay)

        // The guard skips decoding and string building when debug logging is off.
        if (TurnClient.logger.isDebugEnabled) {
          TurnClient.logger.debug(KeepAliveStrings.decode(673044450 + 26911, 673044450 + 23103, STRING_SEED.toInt()), null)
        }
        val allocation = turnClient.getActiveAllocationOrNull()
        if (TurnClient.logger.isDebugEnabled) {
          TurnClient.logger.debug(KeepAliveStrings.decode(673044450 + 26912, 673044450 + 24269, STRING_SEED.toInt()) + allocation?.relayedAddress, null)
        }
        // With no active allocation the round is skipped and the next one starts after another
        // delay.
        if (allocation == null) {
          TurnClient.logger.info(KeepAliveStrings.decode(673044450 + 26913, 673044450 + 21352, STRING_SEED.toInt()))
          continue
        }

        // An allocation whose own lifetime has ended is left alone rather than refreshed.
        if (allocation.lifetime.isNotAlive) {
          TurnClient.logger.info(KeepAliveStrings.decode(673044450 + 26914, -673044450 - 16206, STRING_SEED.toInt()))
          continue
        }

        // Failures of a single refresh round are logged and the loop goes on
        try {
          if (allocation.isRefreshRequired) {
            turnClient.refreshAllocation()
          }

          if (TurnClient.logger.isDebugEnabled) {
            TurnClient.logger.debug(KeepAliveStrings.decode(673044450 + 26915, 673044450 + 28271, STRING_SEED.toInt()), null)
          }

          // Channel rebinding runs even when no allocation refresh was needed, but a throw from
          // refreshAllocation skips it for this round.
          for (peer in turnClient.socket.peersByChannel.values) {
            if (peer.isRefreshRequired) {
              // Each rebind targets the peer's address over UDP with the channel number it already
              // holds.
              val address = TransportAddress(peer.peerAddress, Transport.UDP)
              turnClient.channelBind(peer.channelNumber, address)
            }
          }
        }
        catch (e: TurnError) {
          TurnClient.logger.error(KeepAliveStrings.decode(673044450 + 26917, -673044450 - (-30558).toChar().code, STRING_SEED.toInt()) + e.message, e)
        }
        catch (e: Throwable) {
          TurnClient.logger.error(KeepAliveStrings.decode(673044450 + 26918, -673044450 - 15388, STRING_SEED.toInt()) + e.message, e)
        }
      }
      // Reached only when the lifetime ends between rounds, not through an exception.
      TurnClient.logger.info(KeepAliveStrings.decode(673044450 + 26919, -673044450 - 23281, STRING_SEED.toInt()))
    }
    catch (e: InterruptedException) {
      TurnClient.logger.info(KeepAliveStrings.decode(673044450 + 26920, 673044450 + 29490, STRING_SEED.toInt()))
    }
    catch (e: CancellationException) {
      TurnClient.logger.info(KeepAliveStrings.decode(673044450 + 26921, 673044450 + 29222, STRING_SEED.toInt()))
    }
    catch (e: Throwable) {
      TurnClient.logger.error(KeepAliveStrings.decode(673044450 + 26922, 673044450 + (-32687).toChar().code, STRING_SEED.toInt()) + e.message, e)
    }
  }
}

/**
 * Holds the encoded message texts of the keep-alive loop and decodes them on first use.
 */
private object KeepAliveStrings {
  /**
   * Masked texts filled once by init; decode reads them by index.
   */
  private val encrypted: Array<String?>
  /**
   * Per-index cache of decoded texts; a slot stays null until decode first fills it.
   */
  private val decoded: Array<String?>

  // Maps the first character of an encoded text to the offset of its two rolling keys
  private val SUBSTITUTION = intArrayOf(
    108, 179, 80, 208, 118, 129, 164, 137, 220, 182,
    202, 11, 111, 246, 4, 67, 83, 195, 43, 227,
    86, 167, 26, 87, 136, 79, 239, 5, 125, 94,
    116, 98, 31, 8, 45, 92, 169, 37, 176, 203,
    178, 236, 215, 68, 188, 113, 1, 174, 153, 127,
    226, 22, 131, 50, 60, 73, 96, 212, 47, 200,
    56, 32, 148, 59, 210, 160, 93, 119, 150, 122,
    171, 228, 109, 241, 199, 17, 63, 104, 193, 230,
    213, 42, 40, 101, 97, 209, 186, 204, 117, 198,
    112, 253, 247, 205, 106, 132, 121, 44, 51, 232,
    90, 61, 172, 218, 242, 23, 77, 149, 224, 183,
    9, 53, 24, 240, 223, 95, 187, 16, 147, 21,
    15, 243, 105, 64, 161, 165, 237, 70, 28, 33,
    10, 71, 207, 27, 110, 30, 152, 184, 251, 3,
    41, 138, 181, 206, 18, 177, 114, 189, 35, 233,
    34, 134, 168, 146, 62, 245, 214, 231, 190, 46,
    58, 7, 115, 143, 36, 155, 39, 88, 173, 48,
    142, 2, 140, 162, 197, 170, 91, 29, 82, 0,
    20, 158, 76, 185, 154, 196, 135, 219, 217, 120,
    100, 175, 69, 89, 254, 103, 211, 78, 66, 157,
    163, 249, 159, 166, 52, 6, 55, 124, 57, 12,
    244, 156, 192, 221, 74, 99, 123, 201, 255, 65,
    25, 85, 128, 19, 102, 75, 133, 84, 81, 144,
    72, 216, 194, 191, 225, 49, 250, 126, 145, 151,
    235, 141, 14, 130, 38, 139, 180, 238, 54, 222,
    234, 252, 107, 248, 13, 229
  )

  /**
   * unpack returns the next free slot, so the second block's entries continue right after the
   * first block's.
   */
  init {
    val texts = arrayOfNulls<String>(14)
    var count = unpack("", 56, 108, texts, 0)
    unpack("", 61, 100, texts, count)
    encrypted = texts
    decoded = arrayOfNulls(14)
  }

  // Splits a packed block into length-prefixed entries and removes the block mask from each
  private fun unpack(data: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
    // position starts at -1 so the first entry, which has no length prefix, begins at 0; later
    // entries each start one past their length character.
    var index = start
    var length = firstLength
    var position = -1
    while (true) {
      position++
      val chars = data.substring(position, position + length).toCharArray()
      for (j in chars.indices) {
        // Each character is xored with the block key and a mask that repeats every 7 positions.
        chars[j] = (chars[j].code xor (key xor positionMask(j))).toChar()
      }
      into[index++] = String(chars).intern()
      position += length
      if (position >= data.length) {
        return index
      }
      // The character after an entry gives the length of the next one.
      length = data[position].code
    }
  }

  private fun positionMask(position: Int): Int = when (position % 7) {
    0 -> 36
    1 -> 35
    2 -> 89
    3 -> 55
    4 -> 9
    5 -> 15
    else -> 125
  }

  fun decode(id: Int, key: Int, seed: Int): String {
    // Only the low 16 bits are kept; the result must fall inside the 14 slots.
    val index = (id xor seed xor 0xf03) and 0xffff
    decoded[index]?.let { return it }

    val chars = encrypted[index]!!.toCharArray()
    // The first masked character selects an offset that is subtracted from both rolling keys.
    val offset = SUBSTITUTION[chars[0].code and 0xff]
    val mixed = key xor seed
    // The low byte of key xor seed drives even positions and the next byte drives odd ones; a
    // negative result wraps, e.g. 10 minus offset 30 gives -20, then 236.
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) {
      oddKey += 256
    }
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // The next key is the old one rotated right by 3 within 8 bits, xored with the decoded
        // character; for key 1 the rotation gives 32, so each output depends on every earlier
        // output at that parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    val result = String(chars).intern()
    // Storing the interned result makes later calls with the same index return without decoding.
    decoded[index] = result
    return result
  }
}
