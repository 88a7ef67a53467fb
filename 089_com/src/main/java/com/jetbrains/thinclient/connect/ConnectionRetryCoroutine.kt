/*
 * Runs a reconnect loop. Each pass builds a ThinClientConnector under a fresh nested lifetime,
 * connects with the given ConnectionInfo, and hands the resulting paths to runConnectionBlock,
 * which feeds the caller's block. When the block's scope completes, the loop starts again. Known
 * failures are rethrown as typed exceptions. Other failures use up one attempt, log a warning, end
 * the nested lifetime and wait idleTimeout before the next pass. Warning texts come from the
 * companion's string table, decoded per slot on first use with a seed shared by every call.
 */
package com.jetbrains.thinclient.connect

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.T.n
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connect.exceptions.ConnectionSetupException
import com.jetbrains.thinclient.connect.exceptions.ConnectionSetupFailedException
import com.jetbrains.thinclient.connect.exceptions.HttpResponseErrorException
import com.jetbrains.thinclient.connect.exceptions.NotFoundException
import com.jetbrains.thinclient.connect.exceptions.PlatformConnectionException
import com.jetbrains.thinclient.connect.exceptions.RetriesExhaustedException
import com.jetbrains.thinclient.connect.exceptions.RetryableConnectionException
import com.jetbrains.thinclient.connect.exceptions.ThinClientConnectionException
import com.jetbrains.thinclient.settings.GuestSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import java.io.FileNotFoundException
import java.io.IOException

internal class ConnectionRetryCoroutine(
  private val connector: ConnectionInfo,
  private val state: ConnectionState,
  private val handler: ConnectionHandler,
  private val block: suspend (ProtocolConnectionData) -> Unit,
) {
  suspend operator fun invoke(scope: CoroutineScope, lifetime: Lifetime) {
    // toInt keeps only the low 32 bits of the constant, and every decrypt call must get this same
    // seed.
    val seed = STRING_SEED.toInt()
    val retryLimit = connector.retryLimit
    // Counts down per generic failure; with retryLimit 3, the third failure throws after two
    // waits, and a limit of 0 or 1 throws on the first.
    var attempts = retryLimit
    while (true) {
      scope.coroutineContext.ensureActive()
      // One child lifetime per attempt, so terminating it ends only the failed connector before
      // the next try.
      val lifetimeDef = lifetime.createNested()
      val (clientConnector, paths) = try {
        val clientConnector = ThinClientConnector(lifetimeDef, state, handler)
        clientConnector to clientConnector.connectVia(connector)
      } catch (e: ThinClientConnectionException) {
        // Listed first so these exceptions pass through unchanged instead of reaching the
        // Throwable branch and consuming an attempt.
        throw e
      }
      catch (e: ConnectionSetupException) {
        throw ConnectionSetupFailedException(e)
      }
      catch (e: n) {
        throw PlatformConnectionException(e)
      }
      catch (e: ErrorHttpResponseException) {
        // Only presentableMessage is carried over, not the original exception.
        throw HttpResponseErrorException(e.presentableMessage)
      }
      catch (e: Throwable) {
        // A cancelled scope rethrows here, so cancellation is not counted as a failed attempt.
        scope.coroutineContext.ensureActive()

        // A missing file is final: it throws without consuming an attempt or waiting.
        if (e is IOException && e.cause is FileNotFoundException) throw NotFoundException()

        attempts--
        if (attempts <= 0) throw RetriesExhaustedException(connector.address, retryLimit)
        // Retryable errors are logged by message only; others are logged with their stack trace.
        if (e is RetryableConnectionException) {
          ThinClientConnector.logger.warn(
            decrypt(2027701150, -2027711675, seed) + e.message + decrypt(2027701151, 2027692360, seed))
        }
        else {
          ThinClientConnector.logger.warn(decrypt(2027701148, 2027696153, seed), e)
        }
        lifetimeDef.terminate()
        // The timeout is read on every retry, so a settings change applies to the next wait; delay
        // also stops when cancelled.
        delay(GuestSettings.getInstance().idleTimeout)
        continue
      }
      // coroutineScope returns only after children started by the block finish, then the loop
      // reconnects.
      coroutineScope {
        clientConnector.runConnectionBlock(paths) { connectionData ->
          ensureActive()
          block(connectionData)
        }
      }
    }
  }

  // Encrypted string table: filled once at class initialization, decoded lazily per slot.
  private companion object {
    private const val STRING_SEED = 87292943009755L

    /**
     * Cycled by i % 7 in the first XOR layer of decodeStringTable.
     */
    private val CHUNK_XOR = intArrayOf(76, 36, 65, 64, 58, 111, 36)

    /**
     * Indexed by the low byte of a string's first char, so all 256 entries are reachable.
     */
    private val KEY_OFFSETS = intArrayOf(
      18, 187, 201, 207, 255, 92, 198, 44, 170, 117,
      182, 228, 47, 123, 63, 11, 139, 211, 72, 35,
      152, 234, 148, 237, 49, 105, 48, 2, 250, 173,
      247, 50, 243, 68, 226, 66, 62, 0, 71, 186,
      108, 74, 143, 252, 131, 245, 59, 67, 102, 185,
      82, 39, 240, 166, 199, 58, 217, 27, 101, 175,
      121, 244, 248, 213, 156, 178, 114, 45, 155, 52,
      23, 122, 36, 20, 130, 242, 104, 57, 64, 223,
      145, 215, 128, 167, 77, 78, 179, 192, 239, 172,
      33, 5, 89, 214, 129, 94, 251, 220, 168, 141,
      16, 87, 194, 79, 233, 65, 224, 151, 113, 37,
      13, 236, 38, 218, 205, 164, 190, 202, 8, 241,
      150, 177, 157, 124, 10, 81, 14, 216, 95, 210,
      115, 29, 136, 146, 60, 232, 31, 153, 142, 55,
      15, 125, 188, 43, 119, 76, 200, 7, 230, 183,
      171, 219, 61, 161, 221, 88, 160, 4, 42, 231,
      100, 120, 86, 25, 158, 106, 134, 204, 109, 70,
      98, 235, 176, 196, 206, 41, 246, 51, 209, 6,
      73, 1, 96, 110, 197, 162, 12, 212, 133, 103,
      34, 140, 181, 238, 193, 154, 127, 17, 195, 184,
      99, 54, 97, 144, 174, 80, 24, 254, 225, 84,
      126, 111, 83, 3, 28, 149, 91, 40, 165, 253,
      137, 93, 189, 229, 75, 132, 118, 26, 138, 180,
      227, 208, 191, 9, 69, 30, 90, 53, 222, 203,
      112, 32, 22, 46, 116, 56, 135, 163, 107, 85,
      147, 21, 249, 19, 159, 169,
    )

    /**
     * Initializers run in textual order, so CHUNK_XOR is already set when this runs.
     */
    private val encodedStrings: Array<String?> = decodeStringTable()
    /**
     * Slots are filled lazily by decrypt; ids must map to 0..3.
     */
    private val decodedStrings = arrayOfNulls<String>(4)

    // Splits the length-prefixed data into chunks and removes the first XOR layer from each.
    private fun decodeStringTable(): Array<String?> {
      val strings = arrayOfNulls<String>(4)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = '/'.code
      var position = -1
      var xorKey = 4
      var inSecondPart = false
      while (true) {
        // Starting at -1 puts the first chunk at 0; later passes skip the length char before each
        // chunk.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (xorKey xor CHUNK_XOR[i % 7])).toChar()
          i++
        } while (i < chars.size)
        // The two parts together must yield at most four chunks.
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < length) {
          // The char after a chunk gives the next chunk's length.
          chunkLength = data[position].code
          continue
        }
        if (inSecondPart) return strings
        data = ""
        length = data.length
        chunkLength = '7'.code
        position = -1
        xorKey = 113
        inSecondPart = true
      }
    }

    private fun decrypt(id: Int, key: Int, seed: Int): String {
      val slot = (id xor seed xor 0x4445) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first char of the encoded string selects the offset subtracted from both keys.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - offset
        // Wraps into 0..255; a low byte of 10 with offset 18 gives -8, then 248.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by 3 within a byte and mixes in the decoded char, so chars
            // must be decoded in order.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls with the same slot return this cached value without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
