/*
 * Runs one traced attempt to set up a transport session and passes the result to an approval
 * service. The invoke operator first emits a zero-length marker span. It then opens a main span,
 * makes it current and waits for transportBlock under a timeout. A null result is logged as a
 * warning and ends the call; otherwise the session goes to handleSession. Every span name and log
 * text comes from decode, which reads a table filled once in the companion's init block and stores
 * each decoded entry in stringCache.
 */
package com.jetbrains.rdserver.tracing

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.w.w.w.V
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import io.opentelemetry.api.trace.StatusCode
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Keeps no state between calls besides its constructor arguments; spans and the nested lifetime
 * are created anew in each invoke.
 */
internal class TransportSpanCoroutine {
  /**
   * Parent of the nested lifetime given to transportBlock, and also the lifetime passed unchanged
   * to handleSession.
   */
  private val lifetime: Lifetime
  private val transportType: TransportType
  private val sessionName: String
  private val handler: ApprovalService
  /**
   * Not read here; only forwarded to handleSession.
   */
  private val debug: Boolean
  /**
   * Passed unchanged to transportBlock together with the nested lifetime.
   */
  private val connectionTask: V

  constructor(
    lifetime: Lifetime,
    transportType: TransportType,
    sessionName: String,
    handler: ApprovalService,
    debug: Boolean,
    connectionTask: V,
  ) {
    this.lifetime = lifetime
    this.transportType = transportType
    this.sessionName = sessionName
    this.handler = handler
    this.debug = debug
    this.connectionTask = connectionTask
  }

  suspend operator fun invoke() {
    val tracer = TelemetryManager.getTracer(RDCT)
    val spanName = decode(215741220 + 26769, 215741220 + 6293, 10875072963535L.toInt())
    // This span is started and ended at once, so it only marks that an attempt began, under the
    // base name plus a decoded suffix.
    tracer
      .spanBuilder(spanName + decode(215741220 + 26768, -215741220 - 35456, 10875072963535L.toInt()))
      .startSpan()
      .end()
    // The main span stays current for the whole block, so spans started with the default parent
    // inside it nest under it; finally ends it on every exit path.
    val span = tracer.spanBuilder(spanName).startSpan()
    try {
      span.makeCurrent().use {
        // Child of the instance lifetime, scoped to this connection attempt.
        val sessionClientRef = lifetime.createNested()
        val timeout =
          com.intellij.platform.split.connection.r.R.Y.M.K().w() as Duration
        // withTimeoutOrNull yields null when the timeout elapses, cancelling transportBlock.
        val sessionRef =
          withTimeoutOrNull(timeout) {
            transportBlock(connectionTask, sessionClientRef)
          }

        // On the timeout path the warning names transportType and sessionName, and the return
        // skips handleSession; the span still ends in finally without an error status.
        if (sessionRef == null) {
          Log.logger()
            .warn(
              decode(215741220 + 26765, -215741220 - 8903, 10875072963535L.toInt()) +
                transportType +
                decode(215741220 + 26764, -215741220 - 19182, 10875072963535L.toInt()) +
                sessionName +
                decode(215741220 + 26767, -215741220 - 24252, 10875072963535L.toInt())
            )
          return
        }
        // Receives the outer lifetime, not the nested one, along with the EdtScheduler object and
        // the debug flag.
        handler.handleSession(lifetime, sessionRef, EdtScheduler, debug)
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      // Any other failure, from transportBlock or handleSession, sets ERROR status before being
      // rethrown.
      span.setStatus(StatusCode.ERROR)
      throw e
    } finally {
      span.end()
    }
  }

  companion object {
    private val encodedStrings: Array<String?>
    private val stringCache: Array<String?>

    // Decrypts the two length-prefixed string blocks into the encoded string table.
    init {
      // Both tables have eight slots, so the two blocks together hold at most eight fragments and
      // decode ids must fall in 0..7.
      val parts = arrayOfNulls<String>(8)
      var partIndex = 0
      var input: String = ""
      var length = input.length
      var fragmentLen = 33
      var srcPos = -1
      var xorBase = 19
      var lastBlock = false
      // Each pass handles one fragment. srcPos first steps over the length character, or past the
      // -1 start. The fragment is then copied out, and the character right after it gives the next
      // fragment's length.
      while (true) {
        srcPos++
        val decoded = input.substring(srcPos, srcPos + fragmentLen).toCharArray()
        var state = 0
        do {
          // The per-character key is xorBase xor a mask that cycles with period 7; for example,
          // position 9 uses mask 7 since 9 % 7 is 2.
          val mask =
            when (state % 7) {
              0 -> 4
              1 -> 110
              2 -> 7
              3 -> 81
              4 -> 126
              5 -> 14
              else -> 55
            }
          decoded[state] = (decoded[state].code xor (xorBase xor mask)).toChar()
          state++
        } while (state < decoded.size)
        parts[partIndex++] = String(decoded).intern()
        srcPos += fragmentLen
        if (srcPos < length) {
          fragmentLen = input[srcPos].code
          continue
        }
        // When the first block runs out, the loop switches once to the second block with its own
        // start length and xorBase; running out of the second block ends the loop.
        if (lastBlock) {
          break
        }
        input = ""
        length = input.length
        fragmentLen = 20
        srcPos = -1
        xorBase = 110
        lastBlock = true
      }
      encodedStrings = parts
      stringCache = arrayOfNulls(8)
    }

    private fun decode(fragmentA: Int, fragmentB: Int, fragmentC: Int): String {
      // Only the low 16 bits are kept; fragmentB plays no part in the id and only feeds the keys
      // below.
      val id = (fragmentA xor fragmentC xor 0x387a) and 0xFFFF
      // Once an entry is decoded it is stored, and later calls with the same id return it
      // directly.
      if (stringCache[id] == null) {
        val encoded = encodedStrings[id]!!.toCharArray()
        // The salt is looked up from the low byte of the first encoded character.
        val salt =
          when (encoded[0].code and 0xFF) {
            0 -> 203; 1 -> 174; 2 -> 135; 3 -> 8; 4 -> 0; 5 -> 144; 6 -> 14; 7 -> 157
            8 -> 230; 9 -> 21; 10 -> 13; 11 -> 147; 12 -> 166; 13 -> 209; 14 -> 127; 15 -> 110
            16 -> 193; 17 -> 165; 18 -> 201; 19 -> 134; 20 -> 252; 21 -> 70; 22 -> 118; 23 -> 37
            24 -> 248; 25 -> 28; 26 -> 236; 27 -> 167; 28 -> 244; 29 -> 96; 30 -> 80; 31 -> 43
            32 -> 81; 33 -> 69; 34 -> 220; 35 -> 2; 36 -> 36; 37 -> 241; 38 -> 76; 39 -> 24
            40 -> 234; 41 -> 77; 42 -> 215; 43 -> 164; 44 -> 119; 45 -> 214; 46 -> 197; 47 -> 223
            48 -> 205; 49 -> 178; 50 -> 32; 51 -> 108; 52 -> 50; 53 -> 90; 54 -> 15; 55 -> 46
            56 -> 35; 57 -> 53; 58 -> 139; 59 -> 29; 60 -> 57; 61 -> 181; 62 -> 207; 63 -> 152
            64 -> 133; 65 -> 78; 66 -> 221; 67 -> 19; 68 -> 99; 69 -> 212; 70 -> 198; 71 -> 229
            72 -> 22; 73 -> 177; 74 -> 225; 75 -> 185; 76 -> 240; 77 -> 188; 78 -> 250; 79 -> 87
            80 -> 79; 81 -> 235; 82 -> 100; 83 -> 103; 84 -> 7; 85 -> 55; 86 -> 211; 87 -> 89
            88 -> 179; 89 -> 184; 90 -> 189; 91 -> 74; 92 -> 145; 93 -> 131; 94 -> 31; 95 -> 116
            96 -> 161; 97 -> 85; 98 -> 128; 99 -> 150; 100 -> 60; 101 -> 44; 102 -> 40; 103 -> 30
            104 -> 146; 105 -> 64; 106 -> 91; 107 -> 195; 108 -> 175; 109 -> 58; 110 -> 246; 111 -> 1
            112 -> 183; 113 -> 33; 114 -> 153; 115 -> 222; 116 -> 107; 117 -> 231; 118 -> 191; 119 -> 254
            120 -> 72; 121 -> 51; 122 -> 61; 123 -> 63; 124 -> 4; 125 -> 140; 126 -> 206; 127 -> 98
            128 -> 111; 129 -> 10; 130 -> 213; 131 -> 114; 132 -> 233; 133 -> 227; 134 -> 123; 135 -> 88
            136 -> 155; 137 -> 169; 138 -> 109; 139 -> 253; 140 -> 154; 141 -> 20; 142 -> 11; 143 -> 105
            144 -> 170; 145 -> 168; 146 -> 5; 147 -> 106; 148 -> 122; 149 -> 82; 150 -> 34; 151 -> 23
            152 -> 160; 153 -> 71; 154 -> 237; 155 -> 242; 156 -> 210; 157 -> 59; 158 -> 173; 159 -> 141
            160 -> 245; 161 -> 218; 162 -> 125; 163 -> 204; 164 -> 52; 165 -> 92; 166 -> 95; 167 -> 238
            168 -> 54; 169 -> 62; 170 -> 192; 171 -> 39; 172 -> 97; 173 -> 180; 174 -> 86; 175 -> 3
            176 -> 149; 177 -> 93; 178 -> 158; 179 -> 68; 180 -> 66; 181 -> 120; 182 -> 142; 183 -> 45
            184 -> 143; 185 -> 171; 186 -> 25; 187 -> 148; 188 -> 247; 189 -> 138; 190 -> 102; 191 -> 226
            192 -> 219; 193 -> 239; 194 -> 67; 195 -> 18; 196 -> 217; 197 -> 56; 198 -> 172; 199 -> 38
            200 -> 49; 201 -> 200; 202 -> 176; 203 -> 9; 204 -> 137; 205 -> 101; 206 -> 126; 207 -> 249
            208 -> 117; 209 -> 121; 210 -> 132; 211 -> 228; 212 -> 255; 213 -> 27; 214 -> 94; 215 -> 232
            216 -> 187; 217 -> 224; 218 -> 115; 219 -> 129; 220 -> 202; 221 -> 104; 222 -> 84; 223 -> 41
            224 -> 196; 225 -> 16; 226 -> 17; 227 -> 48; 228 -> 194; 229 -> 151; 230 -> 6; 231 -> 83
            232 -> 156; 233 -> 42; 234 -> 186; 235 -> 243; 236 -> 26; 237 -> 162; 238 -> 113; 239 -> 159
            240 -> 163; 241 -> 216; 242 -> 190; 243 -> 208; 244 -> 65; 245 -> 73; 246 -> 136; 247 -> 251
            248 -> 124; 249 -> 12; 250 -> 75; 251 -> 112; 252 -> 182; 253 -> 199; 254 -> 47
            else -> 130
          }
        // The two key bytes are the low and high bytes of fragmentB xor fragmentC, each minus salt
        // and wrapped into 0..255; for example, a low byte of 5 with salt 20 gives -15, then 241.
        val mixed = fragmentB xor fragmentC
        var key1 = (mixed and 0xFF) - salt
        if (key1 < 0) {
          key1 += 256
        }
        var key2 = ((mixed and 0xFFFF) ushr 8) - salt
        if (key2 < 0) {
          key2 += 256
        }
        // Even positions use key1 and odd positions key2. After each character its key is rotated
        // right by 3 within 8 bits, so 16 becomes 2, and is then xored with the decoded character.
        // Each output therefore depends on all earlier characters in its half.
        for (i in encoded.indices) {
          if (i % 2 == 0) {
            encoded[i] =
              (encoded[i].code xor key1).toChar()
            key1 = (((key1 ushr 3) or (key1 shl 5)) xor encoded[i].code) and 0xFF
          } else {
            encoded[i] = (encoded[i].code xor key2).toChar()
            key2 = (((key2 ushr 3) or (key2 shl 5)) xor encoded[i].code) and 0xFF
          }
        }
        stringCache[id] = String(encoded).intern()
      }
      return stringCache[id]!!
    }
  }
}
