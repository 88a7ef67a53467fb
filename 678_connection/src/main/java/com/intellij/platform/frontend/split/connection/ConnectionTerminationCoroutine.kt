/*
 * Runs a split connection attempt as a coroutine body and turns each way it can end into a final
 * client connection state. The body builds a connection info provider from the server URI and
 * hands it to invokeConnect. Failures are sorted by type: some set a terminal state in
 * ClientConnectionStateService, and one kind runs its own follow-up action instead. Log and
 * message texts come from decodeString, which reads from a string table that the companion init
 * block fills and then caches each decoded entry.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

internal class ConnectionTerminationCoroutine(private val outer: SplitConnection) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    try {
      val provider = ThinClientConnectionInfoProvider(outer.serverUri)
      // The provider is wrapped in a MutableStateFlow so that invokeConnect receives it as an
      // observable value.
      outer.invokeConnect(MutableStateFlow(provider), outer.connectionSettings)
    }
    catch (e: TerminalConnectionException) {
      // TerminalConnectionException subtypes not named below end without any state change here.
      when (e) {
        is UnableToConnectException -> {
          ClientConnectionStateService.setState(e.toTerminalState())
        }

        is ConnectionTerminatedForciblyException -> {
          e.terminationAction.runAfterTermination()
        }

        else -> Unit
      }
    }
    catch (e: CancellationException) {
      // kotlinx coroutine cancellation uses java.util.concurrent.CancellationException, so
      // cancelling the job lands here; the assertion checks that the enclosing scope has actually
      // stopped.
      val isActive = scope.coroutineContext.isActive
      SplitConnection.logger().assertTrue(
        !isActive,
        decodeString(701811027, -701805030, 129290698700874L.toInt()),
      )
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.USER_CANCELED.value,
        PlatformFrontendSplitBundle.message(decodeString(701811026, -701795792, 129290698700874L.toInt())),
      )
    }
    catch (e: Throwable) {
      // The catch order matters: this catch-all comes last so it does not take over the more
      // specific cases above.
      SplitConnection.logger().error(decodeString(701811025, 701822600, 129290698700874L.toInt()), e)
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.UNEXPECTED_ERROR.value,
        e.localizedMessage,
      )
    }
  }

  private companion object {
    /**
     * These seven values are applied in turn by character position within a segment.
     */
    private val SEGMENT_KEYS = intArrayOf(52, 14, 44, 111, 52, 43, 74)

    /**
     * The 256 entries are indexed by a byte value, taken from the first character of an entry.
     */
    private val SUBSTITUTION = intArrayOf(
      212, 234, 143, 64, 239, 8, 97, 203, 135, 78,
      69, 137, 122, 14, 255, 165, 252, 71, 232, 56,
      109, 179, 206, 161, 112, 204, 53, 157, 91, 150,
      86, 238, 99, 129, 167, 133, 92, 23, 222, 191,
      187, 108, 149, 201, 75, 119, 87, 147, 114, 130,
      62, 74, 189, 185, 50, 40, 141, 132, 229, 233,
      38, 193, 241, 123, 11, 105, 103, 19, 36, 9,
      216, 26, 25, 95, 190, 124, 30, 41, 221, 215,
      101, 153, 0, 116, 237, 10, 188, 155, 3, 76,
      211, 72, 151, 51, 213, 5, 68, 100, 121, 199,
      223, 98, 195, 117, 248, 240, 219, 42, 198, 235,
      82, 20, 2, 158, 144, 32, 173, 15, 47, 13,
      196, 65, 111, 33, 46, 171, 113, 245, 166, 90,
      218, 249, 55, 48, 183, 231, 243, 88, 27, 253,
      230, 85, 184, 242, 39, 194, 7, 181, 4, 81,
      208, 73, 96, 79, 67, 106, 22, 83, 254, 16,
      225, 134, 164, 224, 226, 45, 192, 140, 236, 210,
      120, 35, 24, 220, 145, 128, 93, 89, 59, 61,
      209, 70, 125, 205, 57, 102, 175, 176, 66, 80,
      247, 43, 178, 17, 58, 110, 207, 94, 104, 246,
      127, 217, 182, 174, 197, 37, 118, 12, 146, 142,
      186, 34, 200, 31, 21, 44, 172, 162, 214, 154,
      138, 18, 250, 131, 115, 54, 6, 52, 160, 49,
      152, 180, 148, 170, 1, 244, 107, 228, 159, 156,
      136, 126, 77, 84, 227, 63, 163, 251, 202, 28,
      60, 169, 29, 139, 177, 168,
    )

    private val encryptedStrings: Array<String?>

    /**
     * Cache parallel to encryptedStrings; null means the entry has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(4)

    init {
      // Each blob holds length-prefixed segments; the first segment's length is given separately.
      val strings = arrayOfNulls<String>(4)
      var count = 0
      // The count runs across both blobs, so the segments fill one four-slot table in order.
      for ((blob, firstLength, blobKey) in listOf(Triple("", 23, 5), Triple("", 20, 82))) {
        var position = 0
        var length = firstLength
        while (true) {
          val chars = blob.substring(position, position + length).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (blobKey xor SEGMENT_KEYS[i % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          if (position >= blob.length) break
          // After each segment, one character gives the length of the next segment.
          length = blob[position].code
          position++
        }
      }
      encryptedStrings = strings
    }

    // Decodes and caches an entry of the obfuscated string table.
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the mixed value form the table index.
      val index = (selector xor key xor 0xfffff119.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtracting the table offset can go negative, so the key wraps into 0..255; for example, a
      // low byte of 10 with an offset of 30 gives 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate key chains. Each new key rotates the old key right by
      // 3 bits within a byte and then XORs in the character just decoded. Because of this, each
      // character depends on the earlier ones at the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
