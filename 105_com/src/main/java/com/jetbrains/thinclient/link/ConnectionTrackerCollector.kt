package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.s.z
import com.jetbrains.thinclient.connection.ConnectionFlow
import com.jetbrains.thinclient.connection.ConnectionUrl
import com.jetbrains.thinclient.connection.result.BuildMismatch
import com.jetbrains.thinclient.connection2.ClientConnector
import com.jetbrains.thinclient.connection.result.LinkFailure
import com.jetbrains.thinclient.connection.result.LocalBuildResult
import com.jetbrains.thinclient.connection.service.ClientService

import java.net.URI

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI?>,
  private val owner: LinkConnectionLoop,
  private val scope: CoroutineScope
) : FlowCollector<ProxyMarker> {

  override suspend fun emit(value: ProxyMarker) {
    val logger = LinkConnectionLoop.Companion.logger
    when (value) {
      is LinkConnectionLoop.NewConnection -> {
        val newConnectionUrl = value.url
        if (lastLink.element != newConnectionUrl) {
          z.d.q().q(false)
          lastLink.element = newConnectionUrl
        }

        val currentConnection = lastConnection.element

        if (currentConnection != null && currentConnection.job.isActive) {
          val flow = currentConnection.urlFlow
          logger.info(decodeString(-149550870 - -(-8985).toChar().code, -149550870 - -(-31014).toChar().code, STRING_KEY.toInt()) + flow.value.url +
                      decodeString(-149550870 - -(-8984).toChar().code, -149550870 - -32103, STRING_KEY.toInt()) + newConnectionUrl)
          flow.value = ConnectionUrl(newConnectionUrl)
        } else {

          val arguments = ConnectionFlowArguments(owner.userName, newConnectionUrl)
          val connection = ConnectionFlow.instance.connect(arguments)


          when (connection) {
            is LocalBuildResult -> {
              val buildProvider = ClientService.instance.state().buildProvider()
              val build = buildProvider.q()
              logger.info(decodeString(-149550870 - -(-8983).toChar().code, 149550870 - (-16234).toChar().code, STRING_KEY.toInt()) + build)
              owner.terminate()
            }

            is LinkFailure -> {
              logger.error(decodeString(-149550870 - -(-8982).toChar().code, -149550870 - -(-26140).toChar().code, STRING_KEY.toInt()) + newConnectionUrl)
              owner.terminate()
            }

            is BuildMismatch -> {
              logger.error(decodeString(-149550870 - -(-8981).toChar().code, 149550870 - (-29413).toChar().code, STRING_KEY.toInt()) + connection.actualBuild +
                           decodeString(-149550870 - -(-8980).toChar().code, -149550870 - -(-18013).toChar().code, STRING_KEY.toInt()) + connection.expectedBuild)
              owner.terminate()
            }

            is ClientConnector -> {
              logger.info(decodeString(-149550870 - -(-8979).toChar().code, 149550870 - (-20742).toChar().code, STRING_KEY.toInt()))
              val urlFlow = MutableStateFlow(ConnectionUrl(newConnectionUrl))
              lastConnection.element = LinkConnectionLoop.ConnectionProcess(
                urlFlow,
                scope.launch(CoroutineName(decodeString(-149550870 - -(-8978).toChar().code, 149550870 - (-21746).toChar().code, STRING_KEY.toInt()))) {
                  owner.runTrace(urlFlow, connection)
                })

            }
          }
        }
      }

      is LinkConnectionLoop.Disconnect -> {
        logger.info(decodeString(-149550870 - -(-8986).toChar().code, 149550870 - (-17457).toChar().code, STRING_KEY.toInt()))
        val lastLink = lastConnection.element
        if (lastLink != null) {
          lastLink.job.cancelAndJoin()
        }
        lastConnection.element = null
      }
    }
  }

  companion object {
    private const val STRING_KEY: Long = 98006709233310L

    // Per-position keys used when unpacking the packed string blobs
    private val SEGMENT_KEYS = intArrayOf(60, 24, 29, 96, 117, 91, 123)

    private val encodedStrings: Array<String?> = arrayOfNulls<String>(10).also { strings ->
      val count = unpackStrings("", 54, 26, strings, 0)
      unpackStrings("", 15, 23, strings, count)
    }

    private val decodedStrings = arrayOfNulls<String>(10)

    private val case0s = intArrayOf(
      51, 18, 119, 82, 61, 200, 224, 58, 36, 242,
      6, 96, 26, 49, 153, 142, 90, 216, 92, 162,
      247, 207, 5, 48, 24, 81, 126, 42, 246, 33,
      183, 56, 32, 174, 135, 78, 208, 249, 67, 83,
      197, 196, 250, 226, 103, 141, 131, 203, 27, 239,
      191, 188, 227, 115, 13, 171, 176, 173, 116, 55,
      151, 91, 86, 217, 84, 50, 139, 20, 43, 146,
      178, 154, 175, 138, 71, 140, 137, 168, 31, 89,
      218, 114, 157, 237, 1, 118, 122, 248, 45, 205,
      128, 186, 54, 193, 0, 41, 2, 97, 165, 161,
      8, 104, 22, 184, 25, 28, 57, 167, 87, 70,
      209, 233, 132, 59, 243, 213, 30, 214, 152, 225,
      149, 204, 120, 109, 21, 35, 46, 17, 229, 206,
      164, 117, 181, 163, 236, 106, 156, 201, 192, 130,
      76, 129, 110, 159, 241, 72, 244, 40, 74, 177,
      75, 85, 198, 221, 253, 69, 194, 254, 11, 245,
      158, 136, 240, 121, 133, 60, 112, 125, 105, 143,
      222, 255, 93, 124, 19, 219, 4, 44, 123, 210,
      80, 145, 95, 230, 29, 39, 195, 16, 15, 53,
      232, 79, 65, 144, 179, 52, 134, 211, 73, 10,
      166, 228, 169, 23, 34, 231, 37, 187, 234, 7,
      220, 12, 98, 101, 235, 14, 251, 147, 68, 199,
      180, 189, 215, 127, 99, 108, 62, 113, 170, 47,
      238, 77, 94, 111, 63, 38, 107, 148, 9, 185,
      66, 100, 155, 88, 212, 160, 3, 102, 202, 252,
      223, 64, 172, 182, 190
    )

    private fun case(k: Int): Int {
      if (k !in case0s.indices) {
        return 150
      } else {
        return case0s.get(k)
      }
    }

    /* Splits a packed blob into segments and stores them from index [start] on.
     * The first segment has [firstLength] characters; every following segment is preceded by a
     * character holding its length. Each character is XORed with [mask] and a per-position key.
     * Returns the index after the last stored string.
     */
    private fun unpackStrings(blob: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (mask xor SEGMENT_KEYS[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= blob.length) {
          return count
        }
        length = blob[position].code
        position++
      }
    }

    private fun decodeString(stringIndex: Int, xorKey: Int, key: Int): String {
      /* Decodes the string stored at the index derived from stringIndex and key, caching the result.
       *
       * Cipher algorithm:
       * 1. Derive the string index and return the cached result if present
       * 2. Look up a base key from the first character using the 'case0s' table
       * 3. Derive two rolling keys from xorKey and key
       * 4. For each character:
       * - Even positions: XOR with key1, then update key1
       * - Odd positions: XOR with key2, then update key2
       * - Key update: ((key >>> 3) | (key << 5)) ^ decodedChar
       * 5. Cache and return the decoded string
       */

      // Derive the string index from the first and third argument
      val decodedIndex = (stringIndex xor key xor 0x34e) and 0xFFFF

      // Return cached result if available
      decodedStrings.get(decodedIndex)?.let { return it }

      // Retrieve encrypted string
      val encryptedChars = encodedStrings.get(decodedIndex)!!.toCharArray()

      val firstCharValue = encryptedChars.get(0).code and 0xFF
      val baseKey = case(firstCharValue)

      // Generate two separate rolling keys
      var key1 = xorKey xor key and 0xFF
      key1 -= baseKey
      if (key1 < 0) key1 += 256.toInt() // Ensure positive value

      var tmp = xorKey xor key
      tmp = tmp and 0xFFFF
      tmp = tmp ushr 8
      tmp -= baseKey
      if (tmp < 0) tmp += 256.toInt() // Ensure positive value
      var key2 = tmp

      // Decrypt each character
      for (i in encryptedChars.indices) {
        val currentChar = encryptedChars.get(i)

        if (i % 2 == 0) {
          // Even position: XOR with key1 and update key1
          val decrypted = key1 xor currentChar.code.toInt()
          encryptedChars[i] = decrypted.toChar()
          // Bitwise rotation: ((key1 >>> 3) | (key1 << 5)) ^ decrypted
          key1 = (key1 ushr 3 or (key1 shl 5)) xor encryptedChars.get(i).code.toInt()
          key1 = key1 and 0xFF
        } else {
          // Odd position: XOR with key2 and update key2
          val decrypted = key2 xor currentChar.code.toInt()
          encryptedChars[i] = decrypted.toChar()
          // Bitwise rotation: ((key2 >>> 3) | (key2 << 5)) ^ decrypted
          key2 = (key2 ushr 3 or (key2 shl 5)) xor encryptedChars.get(i).code.toInt()
          key2 = key2 and 0xFF
        }
      }

      // Convert decrypted chars to string and cache the result
      val decodedString = String(encryptedChars)
      decodedStrings.set(decodedIndex, decodedString.intern())
      return decodedStrings.get(decodedIndex)!!
    }
  }
}
