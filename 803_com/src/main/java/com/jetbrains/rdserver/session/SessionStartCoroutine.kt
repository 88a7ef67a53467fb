/*
 * Runs the server-side startup sequence for one client session and records it as a telemetry span.
 * The invoke operator first calls the listener's pre-start hook on the EDT. It then starts
 * protocol message delivery, signals protocol initialization on the EDT, preloads project services
 * and finally reports the started session to the listener. Each step waits for the previous one to
 * finish. Span and event names come from the companion, which fills a table of encoded strings
 * once when the class loads and decodes each entry on first request, caching the result.
 */
package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import io.opentelemetry.api.trace.StatusCode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds everything one startup needs; the same lifetime and project session are passed to both
 * listener callbacks.
 */
private class SessionStartCoroutine(
  private val appSession: RemoteAppSessionImpl,
  private val protocolManager: PerClientProtocolExtListenerManager,
  private val projectSession: RemoteProjectSessionImpl,
  private val solution: Solution,
  private val clientListener: RemoteClientSessionListener,
  private val lifetime: LifetimeDefinition
) {
  /**
   * The given scope is used only by preloadServices; the other steps run in this call's own
   * coroutine context.
   */
  suspend operator fun invoke(coroutineScope: CoroutineScope) {
    // Converting the Long to Int keeps only its low 32 bits, and that value is the key passed to
    // every decrypt call below.
    val stringKey = 94494568048396L.toInt()
    val tracer = TelemetryManager.getTracer(RDCT)
    val span = tracer.spanBuilder(decrypt(992550700, 992556963, stringKey)).startSpan()
    try {
      // use closes the scope returned by makeCurrent when the block exits, so the span stops being
      // the current context even if a step throws.
      span.makeCurrent().use {
        withContext(
          Dispatchers.EDT +
          appSession.clientId.asContextElement() +
          ModalityState.any().asContextElement(),
        ) {
          // ModalityState.any() lets this EDT block run even while a modal dialog is open, and the
          // client id element tags the work with this session's client.
          clientListener.beforeSessionStarted(lifetime, projectSession)
        }
        span.addEvent(decrypt(992550696, 992563614, stringKey))
        // Delivery starts only after beforeSessionStarted returns, because withContext suspends
        // until its block completes.
        protocolManager.startDeliveringMessages(projectSession, solution)
        // Unlike the other two EDT hops, this one adds no client id element to the context.
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
          solution.ApplicationExtListener.protocolInitialized()
        }
        span.addEvent(decrypt(992550698, -992563617, stringKey))
        // Preloading begins after protocolInitialized has completed and before sessionStarted is
        // called.
        projectSession.preloadServices(coroutineScope)
        withContext(
          Dispatchers.EDT +
          appSession.clientId.asContextElement() +
          ModalityState.any().asContextElement()
        ) {
          clientListener.sessionStarted(lifetime, projectSession, solution)
        }
      }
    }
    catch (c: CancellationException) {
      throw c
    }
    catch (t: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw t
    }
    finally {
      // Ending the span in finally closes it on success, cancellation and failure alike.
      span.end()
    }
  }

  companion object {
    /**
     * Entries are stored in their encoded form, in the order the init loop produces them.
     */
    private val encryptedStrings: Array<String?>

    /**
     * Cache parallel to encryptedStrings; an entry stays null until decrypt first decodes that
     * index.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(8)
      var count = 0
      // Each blob is a run of segments; every segment after the first is prefixed by its length.
      for ((blob, firstLength, blobKey) in listOf(Triple("", 0x1f, 124), Triple("", 0x25, 3))) {
        var position = 0
        var length = firstLength
        while (true) {
          val chars = blob.substring(position, position + length).toCharArray()
          var j = 0
          do {
            // The mask cycles through seven values by position; for example, j = 8 gives 8 % 7 = 1
            // and so uses the second mask.
            val mask = when (j % 7) {
              0 -> 57
              1 -> 102
              2 -> 117
              3 -> 55
              4 -> 4
              5 -> 101
              else -> 72
            }
            chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
            j++
          } while (j < chars.size)
          // count keeps rising across both blobs, so the second blob's segments take the indices
          // after the first blob's; the array holds eight.
          strings[count++] = String(chars).intern()
          position += length
          if (position >= blob.length) break
          // The next segment's length is the code of the character at position, which is then
          // skipped.
          length = blob[position].code
          position++
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(8)
    }

    // Lazily decodes and caches the string at the index derived from id and key.
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must fall in 0..7 or the array access
      // throws.
      val index = (id xor key xor 0x7820) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character selects an offset from this table; a byte of
        // 255 falls to else.
        val offset = when (chars[0].code and 0xff) {
          0 -> 53; 1 -> 71; 2 -> 175; 3 -> 46; 4 -> 167; 5 -> 67; 6 -> 200; 7 -> 134
          8 -> 95; 9 -> 225; 10 -> 20; 11 -> 96; 12 -> 185; 13 -> 88; 14 -> 77; 15 -> 2
          16 -> 250; 17 -> 42; 18 -> 23; 19 -> 99; 20 -> 152; 21 -> 49; 22 -> 186; 23 -> 16
          24 -> 29; 25 -> 85; 26 -> 132; 27 -> 68; 28 -> 201; 29 -> 147; 30 -> 14; 31 -> 45
          32 -> 26; 33 -> 151; 34 -> 143; 35 -> 62; 36 -> 142; 37 -> 54; 38 -> 139; 39 -> 137
          40 -> 253; 41 -> 181; 42 -> 243; 43 -> 244; 44 -> 4; 45 -> 141; 46 -> 163; 47 -> 125
          48 -> 216; 49 -> 52; 50 -> 246; 51 -> 130; 52 -> 248; 53 -> 8; 54 -> 10; 55 -> 221
          56 -> 34; 57 -> 111; 58 -> 176; 59 -> 122; 60 -> 5; 61 -> 41; 62 -> 217; 63 -> 197
          64 -> 103; 65 -> 86; 66 -> 47; 67 -> 173; 68 -> 191; 69 -> 255; 70 -> 154; 71 -> 75
          72 -> 223; 73 -> 104; 74 -> 124; 75 -> 161; 76 -> 177; 77 -> 231; 78 -> 232; 79 -> 251
          80 -> 222; 81 -> 189; 82 -> 203; 83 -> 115; 84 -> 188; 85 -> 220; 86 -> 31; 87 -> 135
          88 -> 226; 89 -> 114; 90 -> 57; 91 -> 109; 92 -> 55; 93 -> 211; 94 -> 38; 95 -> 51
          96 -> 156; 97 -> 105; 98 -> 127; 99 -> 198; 100 -> 69; 101 -> 76; 102 -> 87; 103 -> 19
          104 -> 82; 105 -> 1; 106 -> 63; 107 -> 219; 108 -> 73; 109 -> 228; 110 -> 121; 111 -> 227
          112 -> 64; 113 -> 89; 114 -> 0; 115 -> 98; 116 -> 92; 117 -> 93; 118 -> 207; 119 -> 170
          120 -> 39; 121 -> 60; 122 -> 119; 123 -> 144; 124 -> 242; 125 -> 123; 126 -> 138; 127 -> 234
          128 -> 206; 129 -> 90; 130 -> 28; 131 -> 50; 132 -> 15; 133 -> 159; 134 -> 247; 135 -> 184
          136 -> 81; 137 -> 102; 138 -> 183; 139 -> 27; 140 -> 107; 141 -> 192; 142 -> 158; 143 -> 44
          144 -> 241; 145 -> 72; 146 -> 36; 147 -> 215; 148 -> 249; 149 -> 18; 150 -> 70; 151 -> 245
          152 -> 118; 153 -> 7; 154 -> 194; 155 -> 171; 156 -> 126; 157 -> 236; 158 -> 166; 159 -> 148
          160 -> 180; 161 -> 229; 162 -> 210; 163 -> 149; 164 -> 32; 165 -> 230; 166 -> 22; 167 -> 91
          168 -> 195; 169 -> 11; 170 -> 30; 171 -> 35; 172 -> 178; 173 -> 193; 174 -> 43; 175 -> 101
          176 -> 17; 177 -> 21; 178 -> 133; 179 -> 212; 180 -> 208; 181 -> 254; 182 -> 112; 183 -> 165
          184 -> 33; 185 -> 84; 186 -> 199; 187 -> 182; 188 -> 61; 189 -> 155; 190 -> 252; 191 -> 238
          192 -> 146; 193 -> 83; 194 -> 13; 195 -> 237; 196 -> 113; 197 -> 172; 198 -> 187; 199 -> 196
          200 -> 108; 201 -> 12; 202 -> 24; 203 -> 213; 204 -> 120; 205 -> 136; 206 -> 239; 207 -> 9
          208 -> 129; 209 -> 174; 210 -> 179; 211 -> 100; 212 -> 59; 213 -> 97; 214 -> 40; 215 -> 94
          216 -> 140; 217 -> 218; 218 -> 131; 219 -> 209; 220 -> 80; 221 -> 145; 222 -> 160; 223 -> 6
          224 -> 168; 225 -> 169; 226 -> 117; 227 -> 205; 228 -> 214; 229 -> 110; 230 -> 79; 231 -> 128
          232 -> 74; 233 -> 157; 234 -> 25; 235 -> 235; 236 -> 48; 237 -> 66; 238 -> 37; 239 -> 3
          240 -> 150; 241 -> 78; 242 -> 106; 243 -> 204; 244 -> 153; 245 -> 65; 246 -> 233; 247 -> 224
          248 -> 56; 249 -> 116; 250 -> 240; 251 -> 190; 252 -> 202; 253 -> 164; 254 -> 162
          else -> 58
        }
        val mixed = seed xor key
        // The key is wrapped into 0..255; for instance, a low byte of 10 with offset 53 gives -43,
        // and adding 256 makes it 213.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // Odd positions start from the second byte of the mixed value, less the same offset and
        // wrapped the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each character is decoded, its key rotates right by 3 within 8 bits and
            // absorbs that decoded character. For example, a key of 1 becomes 32 before the XOR,
            // so each key depends on every earlier character at the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded string is interned and cached, so later calls with the same index skip
        // decoding and return that same instance.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
