/*
 * Runs one split-frontend connection attempt and turns each way it can end into a connection
 * state. runTermination wraps a ThinClientConnectionInfoProvider for the handler's URI in a state
 * flow and passes it, with the handler's options, to connect. Terminal exceptions, cancellation
 * and any other Throwable are then mapped onto ClientConnectionStateService or a termination
 * action. Log and bundle keys come from EncryptedStrings.decode, which reads a slot of a table
 * unpacked once at init, unmasks it with two running keys and caches the result for that slot.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive

internal class ConnectionTerminationHandler(private val connectionHandler: SplitConnectionHandler) {
  suspend fun runTermination(scope: CoroutineScope) {
    // Passed as the key to every decode call below; with each id and salt it chooses the slot and
    // seeds the character keys.
    val stringKey = 67619915672312L
    try {
      val connectionInfo = MutableStateFlow<ThinClientConnectionInfoProvider?>(ThinClientConnectionInfoProvider(
        connectionHandler.connectionUri
      ))
      connectionHandler.connect(connectionInfo, connectionHandler.connectionOptions)
    }
    catch (ex : TerminalConnectionException) {
      // Only these two subtypes get handled; any other TerminalConnectionException is caught here
      // and leaves the state unchanged.
      if (ex is UnableToConnectException) {
        ClientConnectionStateService.setState(ex.toTerminalState())
      }
      else if (ex is ConnectionTerminatedForciblyException) {
        ex.terminationAction.runAfterTermination()
      }
    }
    catch (ex : CancellationException) {
      // the scope was cancelled, report the connection as cancelled by the user
      val logger = ConnectionLogging.getLogger()
      // The assertion only logs if the scope is still active; the state is set to user-cancelled
      // either way.
      logger.assertTrue(!scope.coroutineContext.isActive,
                        EncryptedStrings.decode(49413390 + 21736, 49413390 + 4717, stringKey.toInt()))
      ClientConnectionStateService.setTerminalState(ConnectionCode.USER_CANCELED.value, PlatformFrontendSplitBundle.message(
        EncryptedStrings.decode(49413390 + 21737, 49413390 + 24053, stringKey.toInt())))
    }
    catch (ex : Throwable) {
      // Because this catch comes last, the more specific handlers above take precedence over it.
      val logger = ConnectionLogging.getLogger()
      logger.error(EncryptedStrings.decode(49413390 + 21734, 49413390 + 30299, stringKey.toInt()), ex)
      ClientConnectionStateService.setTerminalState(ConnectionCode.UNEXPECTED_ERROR.value, ex.localizedMessage)
    }
  }
}

// Strings are stored encoded and decoded on first use.
private object EncryptedStrings {
  /**
   * Cycled by character position (i % 7) and combined with the block key to unmask each unpacked
   * chunk.
   */
  private val CHUNK_MASK = intArrayOf(18, 63, 80, 52, 82, 74, 2)

  /**
   * Indexed by the low byte of a string's first stored character to get the shift subtracted from
   * both starting keys.
   */
  private val SHIFT_TABLE = intArrayOf(
    108, 178, 255, 95, 79, 94, 63, 251, 202, 101,
    165, 189, 175, 196, 235, 150, 47, 119, 203, 176,
    29, 6, 34, 147, 249, 45, 158, 179, 3, 139,
    233, 120, 133, 192, 117, 71, 173, 205, 188, 171,
    17, 121, 26, 194, 56, 236, 132, 209, 243, 97,
    54, 129, 237, 214, 140, 244, 228, 73, 74, 36,
    163, 212, 62, 234, 186, 78, 208, 172, 91, 211,
    124, 81, 159, 28, 201, 42, 52, 89, 15, 210,
    144, 116, 161, 106, 198, 32, 166, 222, 80, 157,
    98, 128, 11, 216, 66, 152, 185, 182, 85, 149,
    143, 110, 187, 102, 67, 215, 7, 25, 37, 146,
    83, 114, 207, 230, 126, 18, 218, 206, 86, 77,
    10, 109, 195, 169, 60, 253, 99, 93, 224, 59,
    183, 162, 142, 20, 70, 229, 168, 204, 145, 220,
    219, 22, 193, 226, 31, 181, 2, 151, 69, 177,
    221, 115, 24, 30, 12, 5, 0, 33, 250, 112,
    245, 65, 239, 82, 87, 225, 122, 72, 21, 49,
    223, 131, 96, 44, 170, 246, 254, 61, 92, 227,
    43, 19, 180, 155, 90, 174, 1, 38, 217, 242,
    137, 100, 55, 240, 232, 16, 247, 40, 238, 164,
    39, 13, 51, 105, 88, 4, 184, 190, 58, 154,
    14, 46, 148, 134, 136, 113, 107, 41, 167, 68,
    197, 153, 103, 141, 8, 213, 135, 123, 248, 53,
    64, 76, 138, 252, 111, 191, 200, 199, 160, 57,
    75, 50, 84, 35, 9, 241, 23, 130, 48, 231,
    104, 125, 118, 127, 27, 156
  )

  private val encoded: Array<String?>
  /**
   * Per-slot cache filled by decode, so each string is unmasked at most once.
   */
  private val decoded = arrayOfNulls<String>(4)

  init {
    val strings = arrayOfNulls<String>(4)
    val count = unpackBlock("", '\u0017'.code, 111, strings, 0)
    // The second block is written from the count returned by the first, so its slots follow the
    // first block's.
    unpackBlock("", '\u0014'.code, 92, strings, count)
    encoded = strings
  }

  // A block is a sequence of chunks; each chunk after the first is prefixed by its length.
  private fun unpackBlock(block: String, firstLength: Int, blockKey: Int, target: Array<String?>, start: Int): Int {
    // Starting at -1 lets the increment at the loop head land on 0 for the first chunk and later
    // step past each length character.
    var index = -1
    var length = firstLength
    var count = start
    while (true) {
      index++
      val chunk = block.substring(index, index + length).toCharArray()
      for (i in chunk.indices) {
        chunk[i] = (chunk[i].code xor (blockKey xor CHUNK_MASK[i % 7])).toChar()
      }
      target[count++] = String(chunk).intern()
      index += length
      if (index >= block.length) {
        return count
      }
      // The character after a chunk holds the next chunk's length as its code.
      length = block[index].code
    }
  }

  fun decode(id: Int, salt: Int, key: Int): String {
    // The slot is the low 16 bits of id, key and a fixed mask combined with xor; it must index one
    // of the entries in encoded.
    val slot = (id xor key xor 0xfffffb0e.toInt()) and 0xffff
    decoded[slot]?.let { return it }
    val chars = encoded[slot]!!.toCharArray()
    val shift = SHIFT_TABLE[chars[0].code and 0xff]
    val mixed = salt xor key
    // The low byte of salt xor key seeds even positions and the next byte seeds odd ones, each
    // minus the shift and wrapped into 0..255. For example, byte 10 with shift 30 gives 236.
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
        // The key rotates right by 3 within a byte and then mixes in the just-decoded character,
        // so each character depends on earlier ones of the same parity.
        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // The result is interned and cached, so later calls for this slot return the same instance.
    val result = String(chars).intern()
    decoded[slot] = result
    return result
  }
}
