/*
 * Runs a thin-client split session's connection as a suspendable block and turns each way it can
 * end into a client connection state. It builds a connection info provider from the session URI
 * and hands it, with the session's root lifetime, to the session's connection runner. Failures
 * split by type: unable-to-connect sets a terminal state, forced termination runs the exception's
 * own action, cancellation becomes a user-canceled state, and anything else is logged and becomes
 * an unexpected-error state. Log and message text comes from the companion, which builds four
 * strings once in its initializer and decodes each one on first use, then caches it.
 */
package com.intellij.platform.frontend.split.connection.session

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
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

/**
 * Implements the suspend (CoroutineScope) -> Unit function type, so an instance can be passed
 * wherever such a block is expected.
 */
internal class ConnectionBlock(
  private val session: ThinClientSplitSession,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Every decrypt call in this method passes this same key.
    val stringKey = 53336741535936L.toInt()
    try {
      val provider = ThinClientConnectionInfoProvider(session.uri)
      // The provider is wrapped in a new MutableStateFlow created for this call only.
      session.runConnection(MutableStateFlow(provider), session.clientRootLifetimeDef)
    }
    catch (e: TerminalConnectionException) {
      // Any other TerminalConnectionException subtype is caught here and leaves the state
      // unchanged.
      if (e is UnableToConnectException) {
        ClientConnectionStateService.setState(e.toTerminalState() as ConnectionStateKind)
      }
      else if (e is ConnectionTerminatedForciblyException) {
        // A forced termination sets no state here and leaves the follow-up work to the exception's
        // action.
        e.terminationAction.runAfterTermination()
      }
    }
    catch (e: CancellationException) {
      // Asserts that the cancellation arrived once the scope was no longer active. The state is
      // then set to user-canceled whatever the assertion's result.
      ThinClientSplitSession.LOG.assertTrue(!scope.coroutineContext.isActive, decrypt(1837644309, 1837646979, stringKey))
      ClientConnectionStateService.setTerminalState(
        ConnectionCode.USER_CANCELED.value,
        PlatformFrontendSplitBundle.message(decrypt(1837644308, 1837631196, stringKey)),
      )
    }
    catch (e: Throwable) {
      // This catch comes after the CancellationException one, so cancellations never reach it and
      // are not reported as unexpected errors.
      ThinClientSplitSession.LOG.error(decrypt(1837644311, -1837635656, stringKey), e)
      ClientConnectionStateService.setTerminalState(ConnectionCode.UNEXPECTED_ERROR.value, e.localizedMessage)
    }
  }

  companion object {
    /**
     * Seven masks, cycled by character position (j % 7) in the initializer.
     */
    private val CHAR_MASKS = intArrayOf(6, 64, 105, 76, 75, 22, 82)

    /**
     * Holds 256 entries, so any low byte of a character is a valid index.
     */
    private val KEY_TABLE = intArrayOf(
      148, 120, 78, 131, 17, 114, 177, 163, 61, 99,
      2, 168, 149, 181, 250, 233, 187, 11, 117, 110,
      112, 111, 211, 144, 104, 146, 192, 151, 81, 162,
      240, 237, 96, 88, 82, 145, 103, 207, 154, 89,
      174, 69, 93, 243, 67, 105, 188, 3, 140, 191,
      229, 202, 123, 70, 220, 52, 59, 157, 186, 97,
      200, 0, 75, 38, 251, 166, 79, 254, 196, 175,
      206, 217, 63, 152, 190, 235, 185, 215, 62, 164,
      165, 56, 253, 161, 85, 71, 76, 35, 156, 116,
      68, 173, 139, 201, 40, 239, 74, 176, 32, 19,
      90, 80, 36, 27, 204, 29, 18, 218, 12, 216,
      13, 115, 213, 231, 98, 150, 197, 72, 143, 147,
      205, 179, 16, 46, 121, 100, 225, 184, 223, 28,
      109, 167, 122, 60, 245, 172, 50, 203, 244, 255,
      14, 8, 119, 158, 26, 48, 22, 236, 23, 30,
      160, 249, 102, 49, 226, 208, 142, 171, 224, 113,
      53, 195, 222, 33, 170, 15, 126, 133, 108, 24,
      5, 159, 44, 210, 124, 241, 212, 47, 65, 58,
      1, 141, 194, 136, 7, 39, 42, 4, 178, 242,
      228, 64, 137, 246, 9, 66, 153, 57, 138, 169,
      182, 86, 91, 41, 129, 135, 193, 84, 189, 128,
      83, 230, 125, 20, 92, 180, 238, 37, 87, 247,
      106, 31, 132, 127, 221, 55, 130, 227, 77, 183,
      43, 101, 248, 107, 199, 6, 95, 118, 234, 198,
      232, 209, 94, 155, 21, 134, 252, 214, 219, 45,
      54, 73, 25, 34, 10, 51,
    )

    /**
     * Filled once by the initializer, four slots.
     */
    private val encrypted: Array<String?>
    /**
     * Lazy cache parallel to encrypted; a slot stays null until decrypt first asks for it.
     */
    private val decrypted = arrayOfNulls<String>(4)

    // Splits two length-prefixed blocks into chunks and unmasks each chunk with the block's key.
    init {
      val decoded = arrayOfNulls<String>(4)
      var count = 0
      var data = ""
      var chunkLength = 23
      var xorKey = 18
      var position = -1
      var lastBlock = false
      while (true) {
        // Position starts at -1 so the first chunk begins at 0; after each chunk this step skips
        // the length character.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (xorKey xor CHAR_MASKS[j % 7])).toChar()
        }
        decoded[count++] = String(chars).intern()
        position += chunkLength
        if (position < data.length) {
          // The character right after a chunk gives, as its code, the length of the next chunk.
          chunkLength = data[position].code
          continue
        }
        // When the second block is used up the loop ends; after the first, it switches to the
        // second block's length and key.
        if (lastBlock) {
          break
        }
        data = ""
        chunkLength = 20
        xorKey = 113
        position = -1
        lastBlock = true
      }
      encrypted = decoded
    }

    // Decodes the string selected by the first and third arguments and caches it.
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of id xor key xor 0x5ad5 are kept. The result must fall in 0..3 to
      // index the four slots.
      val index = (id xor key xor 0x5ad5) and 0xffff
      if (decrypted[index] == null) {
        val chars = encrypted[index]!!.toCharArray()
        // The first character's low byte picks an offset, which is subtracted from both starting
        // keys.
        val offset = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even key starts from the low byte of seed xor key, the odd key from its second byte;
        // adding 256 wraps a negative result back into 0..255.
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
            // The key is rotated right by 3 within 8 bits, then mixed with the character just
            // decoded. Each key therefore depends on earlier characters of the same parity, so
            // decoding must run in order.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached, so later calls for this index skip decoding.
        decrypted[index] = String(chars).intern()
      }
      return decrypted[index]!!
    }
  }
}
