/*
 * Connects to the session at a URI and records a session fingerprint for it. start passes the URI
 * on, then writes the fingerprint in a launched coroutine. setUserNameAndConnect saves the user
 * name and enters a traced retry loop, which keeps collecting the client state flow on the EDT
 * until a fatal error or cancellation. Display and log text comes from decodeString, which decodes
 * entries of ENCODED_ARRAY into the DECODED_ARRAY cache on first use; unpackStrings fills
 * ENCODED_ARRAY when the companion is initialized.
 */
package com.jetbrains.thinclient.collect.link

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.collect.ClientIdentity
import com.jetbrains.thinclient.collect.ClientState

import io.opentelemetry.api.trace.StatusCode

import java.net.URI
import java.util.concurrent.CancellationException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UriLink(private val userName: String, private val uri: URI) : LinkState {
  /**
   * Decoded once per instance at construction; the companion, and with it ENCODED_ARRAY, is
   * initialized before any instance exists.
   */
  override val displayName: String = decodeString(-1331540130 - -(-17427).toChar().code, -1331409060 + -(-11277).toChar().code, 64397408165844L.toInt())

  override suspend fun start() {
    com.intellij.platform.split.connection.T.K.Z.T().T(uri)
    // launch is called on the scope returned here, so start does not wait for write to finish, and
    // a failure in write surfaces in that scope rather than in start.
    com.intellij.platform.split.connection.T.K.Z.T().T().launch {
      write(uri)
    }
  }

  /**
   * Stores the name before connecting so the connection uses it. The return type is Nothing
   * because the loop below leaves only by throwing, and coroutineScope makes anything launched
   * inside end with this call.
   */
  suspend fun setUserNameAndConnect(connectionInfoFlow: StateFlow<ClientState>, newUserName: String): Nothing {
    LocalUserSettings.setUserName(newUserName)
    coroutineScope {
      connectTraced(connectionInfoFlow)
    }
  }

  /**
   * A StateFlow collect never completes normally, so this suspends on the EDT for as long as the
   * connection lives and exits only through an exception.
   */
  private suspend fun connectOnEdt(connectionInfoFlow: StateFlow<ClientState>): Nothing {
    withContext(Dispatchers.EDT) {
      connectionInfoFlow.collect { }
    }
  }

  private suspend fun connectTraced(connectionInfoFlow: StateFlow<ClientState>): Nothing {
    com.intellij.platform.split.connection.T.K.Z.T().T(true)
    // reconnects after recoverable failures until cancelled or a fatal error occurs
    while (true) {
      // Checked before each attempt so that a cancelled caller does not start another connection
      // after a swallowed failure.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val s = decodeString(-598989900 - -27968, -598989900 - -24923, 77618050024557L.toInt())
        // This span is started and ended at once, marking the attempt; only the span below covers
        // the actual connection time.
        tracer.spanBuilder(s + decodeString(-598989900 - -27969, -598989900 - -23898, 77618050024557L.toInt())).startSpan().end()
        val span = tracer.spanBuilder(s).startSpan()
        try {
          // use closes the scope and restores the previous context even when connectOnEdt throws.
          span.makeCurrent().use {
            connectOnEdt(connectionInfoFlow)
          }
        }
        catch (e: CancellationException) {
          throw e
        }
        catch (e: Throwable) {
          span.setStatus(StatusCode.ERROR)
          throw e
        }
        finally {
          // Ends the span on every exit path, whether cancellation or error.
          span.end()
        }
      }
      catch (e: com.intellij.platform.split.connection.T.T.f) {
        logger.info(decodeString(-598989900 - -27972, -598989900 - -(-19924).toChar().code, 77618050024557L.toInt()) + e.message
                    + decodeString(-598989900 - -27973, -598989900 - -29910, 77618050024557L.toInt()))
        throw e
      }
      catch (e: com.intellij.platform.split.connection.T.T.r) {
        logger.info(decodeString(-598989900 - -27974, 598989900 - (-25083).toChar().code, 77618050024557L.toInt()) + e.message
                    + decodeString(-598989900 - -27975, -598989900 - -23996, 77618050024557L.toInt()))
      }
      catch (e: CancellationException) {
        logger.info(decodeString(-598989900 - -27976, -598989900 - -24991, 77618050024557L.toInt()))
        throw e
      }
      catch (e: Throwable) {
        logger.error(decodeString(-598989900 - -27977, 598989900 - 30434, 77618050024557L.toInt()), e)
      }
    }
  }

  private fun write(uri: URI) {
    // Falls back to a fixed decoded name if the identity lookup throws, so a fingerprint is still
    // written.
    val clientName = try {
      ClientIdentity.instance.clientName()
    }
    catch (e: Throwable) {
      decodeString(-1888194420 - -(-26131).toChar().code, -1888194420 - -(-6154).toChar().code, 124758321880811L.toInt())
    }

    val fingerPrint = ClientFingerprint.from(uri, clientName)
    FingerprintJsonManager().writeSessionFingerprint(fingerPrint)
  }

  companion object {
    /**
     * Filled once when the companion is initialized; decodeString reads its slots by index.
     */
    private val ENCODED_ARRAY: Array<String?> = unpackStrings()
    /**
     * Cache of decoded strings with the same 17 slots as ENCODED_ARRAY; a slot is filled on first
     * use and reused afterwards.
     */
    private val DECODED_ARRAY = arrayOfNulls<String>(17)

    private val logger: Logger = Logger.getInstance(Companion::class.java)

    var state: Int = 0

    fun probeState(): Int {
      return if (state == 0) 57 else 0
    }

    private fun passThrough(e: Throwable): Throwable {
      return e
    }

    // strings are packed into two blobs; the first chunk of a blob has a fixed length,
    // every later chunk is preceded by a char holding its length
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(17)
      val count = unpackBlob("", 8, 87, strings, 0)
      unpackBlob("", 9, 91, strings, count)
      return strings
    }

    /**
     * Decodes chunks of packed into target starting at start and returns the next free index, so
     * the second blob continues where the first stopped. Each char is XORed with key xor
     * chunkMask(j % 7); for j = 8 that is key xor 93. After each chunk, the char at position gives
     * the next chunk's length, and the loop ends once position reaches the end of packed.
     */
    private fun unpackBlob(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstLength
      var position = 0
      while (true) {
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor chunkMask(j % 7))).toChar()
          j++
        } while (j < chars.size)
        target[count++] = String(chars).intern()
        position += chunkLength
        if (position >= packed.length) return count
        chunkLength = packed[position].code
        position++
      }
    }

    /**
     * Callers pass j % 7, so the value is 0 to 6, and position 6 falls to the else branch.
     */
    private fun chunkMask(position: Int): Int {
      return when (position) {
        0 -> 25
        1 -> 93
        2 -> 36
        3 -> 99
        4 -> 87
        5 -> 69
        else -> 81
      }
    }

    /**
     * Picks a cache slot from slot xor seed xor 0x549d, kept to 16 bits. It decodes ENCODED_ARRAY
     * at that slot on the first call and returns the cached string after that. The offset
     * subtracted from both keys comes from keyOffset applied to the low byte of the first encoded
     * char.
     */
    private fun decodeString(slot: Int, mask: Int, seed: Int): String {
      // decrypt the string if it is not already decrypted and return it.
      val decodedIndex = (slot xor seed xor 0x549d) and 0xffff
      if (DECODED_ARRAY[decodedIndex] == null) {
        // convert the encrypted array element to a char array
        val encryptedChars = ENCODED_ARRAY[decodedIndex]!!.toCharArray()
        val offset = keyOffset(encryptedChars[0].code and 0xff)
        val keySource = mask xor seed
        // derive one key for even and one for odd positions
        var key1 = (keySource and 0xff) - offset
        // Keys wrap into 0..255. With keySource 0x1234 and offset 0x40, key1 is 0x34 - 0x40 = -12,
        // raised to 244, and key2 is 0x12 - 0x40 = -46, raised to 210.
        if (key1 < 0) key1 += 256
        var key2 = ((keySource and 0xffff) ushr 8) - offset
        if (key2 < 0) key2 += 256
        // decrypt each character by XOR it with key
        for (j in encryptedChars.indices) {
          if (j % 2 == 0) {
            encryptedChars[j] = (encryptedChars[j].code xor key1).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the char just decoded. Each key
            // therefore depends on the earlier decoded chars of the same parity, so the chars must
            // be processed in order.
            key1 = ((key1 ushr 3 or (key1 shl 5)) xor encryptedChars[j].code) and 0xff
          }
          else {
            encryptedChars[j] = (encryptedChars[j].code xor key2).toChar()
            key2 = ((key2 ushr 3 or (key2 shl 5)) xor encryptedChars[j].code) and 0xff
          }
        }
        // String.intern method is used to return a string from the string pool
        DECODED_ARRAY[decodedIndex] = String(encryptedChars).intern()
      }
      return DECODED_ARRAY[decodedIndex]!!
    }

    /**
     * Maps the low byte of the first encoded char to an offset; the else branch covers 255, the
     * only byte value not listed.
     */
    private fun keyOffset(value: Int): Int {
      return when (value) {
        0 -> 65; 1 -> 229; 2 -> 85; 3 -> 64; 4 -> 212; 5 -> 48; 6 -> 214; 7 -> 51
        8 -> 0; 9 -> 111; 10 -> 174; 11 -> 97; 12 -> 103; 13 -> 59; 14 -> 197; 15 -> 14
        16 -> 70; 17 -> 44; 18 -> 130; 19 -> 251; 20 -> 191; 21 -> 205; 22 -> 246; 23 -> 125
        24 -> 183; 25 -> 196; 26 -> 7; 27 -> 194; 28 -> 192; 29 -> 106; 30 -> 242; 31 -> 81
        32 -> 182; 33 -> 131; 34 -> 139; 35 -> 113; 36 -> 42; 37 -> 143; 38 -> 232; 39 -> 247
        40 -> 124; 41 -> 83; 42 -> 45; 43 -> 90; 44 -> 23; 45 -> 252; 46 -> 67; 47 -> 217
        48 -> 162; 49 -> 135; 50 -> 56; 51 -> 203; 52 -> 216; 53 -> 224; 54 -> 175; 55 -> 76
        56 -> 142; 57 -> 138; 58 -> 238; 59 -> 24; 60 -> 37; 61 -> 29; 62 -> 54; 63 -> 240
        64 -> 9; 65 -> 193; 66 -> 100; 67 -> 82; 68 -> 30; 69 -> 170; 70 -> 12; 71 -> 160
        72 -> 210; 73 -> 17; 74 -> 38; 75 -> 129; 76 -> 228; 77 -> 43; 78 -> 208; 79 -> 201
        80 -> 184; 81 -> 120; 82 -> 46; 83 -> 34; 84 -> 171; 85 -> 92; 86 -> 60; 87 -> 151
        88 -> 165; 89 -> 49; 90 -> 47; 91 -> 61; 92 -> 58; 93 -> 26; 94 -> 4; 95 -> 239
        96 -> 156; 97 -> 195; 98 -> 88; 99 -> 73; 100 -> 180; 101 -> 31; 102 -> 75; 103 -> 158
        104 -> 237; 105 -> 105; 106 -> 179; 107 -> 69; 108 -> 220; 109 -> 241; 110 -> 115; 111 -> 1
        112 -> 63; 113 -> 25; 114 -> 236; 115 -> 50; 116 -> 253; 117 -> 41; 118 -> 94; 119 -> 107
        120 -> 150; 121 -> 245; 122 -> 109; 123 -> 78; 124 -> 52; 125 -> 99; 126 -> 136; 127 -> 204
        128 -> 234; 129 -> 127; 130 -> 66; 131 -> 168; 132 -> 86; 133 -> 102; 134 -> 215; 135 -> 254
        136 -> 148; 137 -> 22; 138 -> 80; 139 -> 153; 140 -> 98; 141 -> 27; 142 -> 93; 143 -> 122
        144 -> 230; 145 -> 206; 146 -> 118; 147 -> 186; 148 -> 36; 149 -> 202; 150 -> 28; 151 -> 39
        152 -> 133; 153 -> 233; 154 -> 96; 155 -> 19; 156 -> 178; 157 -> 141; 158 -> 40; 159 -> 84
        160 -> 169; 161 -> 154; 162 -> 235; 163 -> 221; 164 -> 15; 165 -> 18; 166 -> 10; 167 -> 167
        168 -> 181; 169 -> 243; 170 -> 207; 171 -> 134; 172 -> 101; 173 -> 74; 174 -> 211; 175 -> 119
        176 -> 248; 177 -> 209; 178 -> 57; 179 -> 91; 180 -> 166; 181 -> 123; 182 -> 185; 183 -> 55
        184 -> 68; 185 -> 71; 186 -> 110; 187 -> 32; 188 -> 159; 189 -> 8; 190 -> 177; 191 -> 11
        192 -> 176; 193 -> 222; 194 -> 219; 195 -> 132; 196 -> 213; 197 -> 187; 198 -> 114; 199 -> 128
        200 -> 164; 201 -> 140; 202 -> 149; 203 -> 20; 204 -> 95; 205 -> 121; 206 -> 190; 207 -> 198
        208 -> 157; 209 -> 172; 210 -> 223; 211 -> 53; 212 -> 144; 213 -> 218; 214 -> 13; 215 -> 104
        216 -> 126; 217 -> 16; 218 -> 152; 219 -> 72; 220 -> 87; 221 -> 5; 222 -> 173; 223 -> 33
        224 -> 21; 225 -> 6; 226 -> 188; 227 -> 231; 228 -> 189; 229 -> 89; 230 -> 77; 231 -> 79
        232 -> 163; 233 -> 108; 234 -> 250; 235 -> 137; 236 -> 2; 237 -> 244; 238 -> 146; 239 -> 226
        240 -> 161; 241 -> 145; 242 -> 35; 243 -> 147; 244 -> 249; 245 -> 3; 246 -> 200; 247 -> 117
        248 -> 225; 249 -> 155; 250 -> 112; 251 -> 116; 252 -> 227; 253 -> 255; 254 -> 199; else -> 62
      }
    }
  }
}
