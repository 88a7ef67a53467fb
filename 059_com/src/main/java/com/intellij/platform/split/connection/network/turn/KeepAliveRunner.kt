/*
 * Keeps a TURN allocation and its channel bindings alive while a lifetime lasts. KeepAliveRunner
 * wakes every refreshDelay and asks the client for its active allocation. It refreshes that
 * allocation when required, then rebinds each peer channel that needs it. Errors inside one pass
 * are logged and the loop goes on, while interruption, cancellation or any other failure outside
 * that pass ends the run; log text comes from KeepAliveStrings, which decodes table entries on
 * demand and caches them.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.TurnClient.Companion.logger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException
import kotlin.time.Duration

internal class KeepAliveRunner(
  private val client: TurnClient,
  private val lifetime: Lifetime,
  private val refreshDelay: Duration,
) {
  suspend fun run() {
    // The flag is raised before the first wait, so it is already true during the initial delay.
    client.isKeepAliveThreadRunning.set(true)

    logger.info(KeepAliveStrings.decode(1947909038, 1947906134))

    try {
      // The lifetime is tested only at the top of each pass, so a wait or pass already under way
      // still finishes unless the coroutine itself is cancelled.
      while (lifetime.isAlive) {
        // Waiting first means the first refresh comes one full refreshDelay after run starts.
        delay(refreshDelay)

        if (logger.isDebugEnabled) {
          logger.debug(KeepAliveStrings.decode(1947909039, -1947899288))
        }

        val allocation = client.getActiveAllocationOrNull()

        if (logger.isDebugEnabled) {
          logger.debug(KeepAliveStrings.decode(1947909036, 1947914977) + allocation?.relayedAddress)
        }

        // With no allocation there is nothing to refresh; the pass ends and the loop waits again
        // instead of exiting.
        if (allocation == null) {
          logger.info(KeepAliveStrings.decode(1947909037, 1947923870))
          continue
        }

        // An allocation whose own lifetime has ended is skipped the same way, so the runner keeps
        // polling for as long as its own lifetime lasts.
        if (allocation.lifetime.isNotAlive) {
          logger.info(KeepAliveStrings.decode(1947909034, -1947899138))
          continue
        }

        // Catching here keeps one failed refresh or bind from ending the loop; the next pass
        // starts after the usual delay.
        try {
          // Проверяем Allocation на необходимость рефреша
          if (allocation.isRefreshRequired) {
            client.refreshAllocation()
          }

          if (logger.isDebugEnabled) {
            logger.debug(KeepAliveStrings.decode(1947909035, 1947922372))
          }

          // Channels are checked after the allocation refresh. An exception from one bind skips
          // the remaining channels for this pass.
          for (channel in client.socket.peersByChannel.values) {
            if (channel.isRefreshRequired) {
              client.channelBind(channel.channelNumber, TransportAddress(channel.peerAddress, Transport.UDP))
            }
          }
        } catch (e: TurnError) {
          logger.error(KeepAliveStrings.decode(1947909033, -1947907282) + e.message, e)
        } catch (e: Throwable) {
          logger.error(KeepAliveStrings.decode(1947909030, 1947897979) + e.message, e)
        }
      }

      logger.info(KeepAliveStrings.decode(1947909031, 1947905110))
    } catch (e: InterruptedException) {
      // None of these catches rethrows, so run returns normally even when cancelled.
      logger.info(KeepAliveStrings.decode(1947909028, -1947925226))
    } catch (e: CancellationException) {
      logger.info(KeepAliveStrings.decode(1947909029, 1947919093))
    } catch (t: Throwable) {
      logger.error(KeepAliveStrings.decode(1947909026, -1947925462) + t.message, t)
    }
  }
}

// Holds the encoded message table of the runner and decodes entries on first use.
private object KeepAliveStrings {
  /**
   * Its low 32 bits unmask both arguments of decode.
   */
  private const val KEY = 130736457436751L

  private val chunkMasks = intArrayOf(7, 90, 61, 78, 16, 39, 43)

  /**
   * Maps the low byte of an entry's first char to the seed subtracted from both keys.
   */
  private val seedTable = intArrayOf(
    172, 236, 204, 6, 124, 128, 92, 24, 132, 95,
    166, 116, 207, 28, 20, 182, 49, 157, 58, 63,
    213, 65, 33, 129, 149, 243, 60, 227, 219, 55,
    214, 120, 86, 23, 29, 160, 217, 189, 253, 237,
    170, 81, 99, 142, 177, 181, 175, 66, 244, 143,
    246, 13, 113, 168, 255, 195, 50, 82, 84, 111,
    75, 221, 191, 61, 77, 125, 107, 198, 32, 5,
    25, 3, 150, 178, 59, 73, 71, 174, 38, 110,
    193, 96, 53, 94, 202, 228, 196, 161, 147, 83,
    21, 19, 105, 209, 42, 47, 158, 48, 17, 10,
    9, 242, 51, 118, 119, 162, 100, 121, 163, 216,
    46, 88, 187, 164, 91, 173, 80, 248, 54, 36,
    2, 212, 67, 185, 112, 154, 167, 241, 12, 41,
    222, 85, 137, 31, 205, 70, 136, 64, 135, 245,
    179, 87, 123, 27, 194, 104, 134, 79, 103, 225,
    223, 115, 184, 249, 252, 220, 78, 224, 106, 218,
    211, 56, 201, 186, 40, 52, 43, 72, 109, 74,
    4, 238, 159, 156, 200, 234, 138, 11, 165, 90,
    114, 102, 7, 26, 206, 108, 0, 250, 190, 18,
    251, 57, 117, 101, 131, 35, 16, 229, 122, 199,
    235, 180, 145, 254, 152, 76, 188, 169, 22, 183,
    203, 155, 68, 197, 37, 133, 230, 62, 127, 139,
    39, 98, 15, 89, 240, 8, 226, 141, 210, 140,
    146, 176, 232, 14, 130, 93, 192, 231, 153, 45,
    1, 44, 239, 126, 215, 171, 151, 247, 30, 148,
    208, 144, 34, 233, 69, 97,
  )

  private val encoded: Array<String?>
  /**
   * Caches decoded entries by the same index as encoded, so each entry is decoded once.
   */
  private val decoded = arrayOfNulls<String>(14)

  init {
    val strings = arrayOfNulls<String>(14)
    var count = 0
    var data = ""
    var length = data.length
    var chunkLength = '8'.code
    var position = -1
    var xorKey = 91
    var secondPart = false
    while (true) {
      position++
      val chars = data.substring(position, position + chunkLength).toCharArray()
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (xorKey xor chunkMasks[j % 7])).toChar()
      }
      strings[count++] = String(chars).intern()
      position += chunkLength
      if (position < length) {
        chunkLength = data[position].code
        continue
      }
      if (secondPart) {
        break
      }
      data = ""
      length = data.length
      chunkLength = '='.code
      position = -1
      xorKey = 1
      secondPart = true
    }
    encoded = strings
  }

  fun decode(selector: Int, keyBits: Int): String {
    val mask = KEY.toInt()
    // Only the low 16 bits are kept, and the result must fall within the fourteen slots or the
    // array access throws.
    val index = (selector xor mask xor 0x75e1) and 0xffff
    // A cached entry returns at once, so keyBits passed on later calls for that index are ignored.
    decoded[index]?.let { return it }
    val chars = encoded[index]!!.toCharArray()
    val seed = seedTable[chars[0].code and 0xff]
    val mixed = keyBits xor mask
    // Even positions start from the low byte of mixed and odd positions from its second byte, each
    // minus the seed and wrapped into 0..255; a byte of 10 with a seed of 30 gives -20, then 236.
    var evenKey = (mixed and 0xff) - seed
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - seed
    if (oddKey < 0) {
      oddKey += 256
    }
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // The key is rotated right by three within a byte and XORed with the decoded char, so each
        // later char depends on the earlier ones of the same parity; a key of 1 becomes 32 before
        // the XOR.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      }
      else {
        // Odd positions keep a separate key chain, so the two parities never affect each other.
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    val value = String(chars).intern()
    // Storing the interned value lets repeated log calls reuse one string.
    decoded[index] = value
    return value
  }
}
