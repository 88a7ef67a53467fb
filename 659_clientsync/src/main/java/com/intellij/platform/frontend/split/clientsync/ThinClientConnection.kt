/*
 * Defines a connection step that records the target URL and then starts a background loop that
 * keeps connecting the thin client until a terminal failure or cancellation. execute hands the
 * work to ConnectionFlowService's coroutine scope, so it returns before any attempt runs.
 * connectAsUser saves the user name, and connectWithTracing retries connectOnEdt inside
 * OpenTelemetry spans, sorting failures into rethrown and retried cases. connectOnEdt collects a
 * provider flow on the EDT and writes a session fingerprint for each non-null provider. All fixed
 * text is read from a companion string table that is unpacked at class load and decoded lazily per
 * entry.
 */
package com.intellij.platform.frontend.split.clientsync

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.frontend.split.connection.ThinClientConnectionInfoProvider
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.exception.NonTerminalConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ThinClientConnectionManager
import io.opentelemetry.api.trace.StatusCode
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls

internal class ThinClientConnection(private val userName: @NonNls String, private val url: URI) : ConnectionStep {
  /**
   * Decoded once per instance when it is constructed; describe returns this same string on every
   * call.
   */
  private val title = decryptString(1212528570 - 6138, 1212528570 + 13944, 61681237854555L.toInt())

  override fun describe(): @Nls String {
    return this.title
  }

  override suspend fun execute() {
    // The URL is stored before the launch, so the flow service holds it before any connection
    // attempt starts.
    ConnectionFlowService.getInstance().setOriginalUrl(this.url)

    // The loop runs in the service's scope, not the caller's, so cancelling the caller of execute
    // does not stop it.
    ConnectionFlowService.getInstance().coroutineScope.launch {
      connectAsUser(MutableStateFlow<ThinClientConnectionInfoProvider?>(null), this@ThinClientConnection.userName)
    }
  }

  /**
   * Returns Nothing: the connect loop either runs forever or ends by throwing a terminal or
   * cancellation exception.
   */
  suspend fun connectAsUser(connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider?>,
                            userName: @NonNls String
  ): Nothing {
    // The name is saved before connecting, so every attempt in the loop sees it.
    LocalUserSettings.setUserName(userName)
    coroutineScope {
      connectWithTracing(connectionInfoFlow)
    }
  }

  // Keeps retrying until the connection fails terminally or the coroutine is cancelled
  private suspend fun connectWithTracing(connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider?>): Nothing {
    val stringKey = 4983878681226L.toInt()
    while (true) {
      // Checked at the top of every pass, because the catch blocks below retry after
      // non-cancellation errors and the loop would otherwise never notice a cancelled job.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val connectWithIp = decryptString(1716623790 - 1431, 1716623790 + 9474, stringKey)
        // This span is started and ended at once, so each attempt leaves a zero-length marker
        // before the real span opens.
        tracer.spanBuilder(connectWithIp + decryptString(1716623790 - 1432, 1716623790 + 3961, stringKey)).startSpan().end()
        val connectWithUrl = tracer.spanBuilder(connectWithIp).startSpan()
        try {
          // Making the span current means spans created inside connectOnEdt on this thread become
          // its children.
          connectWithUrl.makeCurrent().use {
            this.connectOnEdt(connectionInfoFlow)
          }
        }
        catch (e: CancellationException) {
          throw e
        }
        catch (e: Throwable) {
          // Any other failure marks the span as failed and is rethrown, so the outer handlers
          // still decide whether to retry.
          connectWithUrl.setStatus(StatusCode.ERROR)
          throw e
        }
        finally {
          // Runs on success, error and cancellation alike, so each attempt's span is always
          // closed.
          connectWithUrl.end()
        }
      }
      catch (e: TerminalConnectionException) {
        logger.info(decryptString(1716623790 - 1427, 1716623790 + 10069, stringKey) + e.message +
                    decryptString(1716623790 - 1428, -1716623790 - -4313, stringKey))
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        // A non-terminal failure is only logged; control falls out of the try and the while loop
        // starts a new attempt.
        logger.info(decryptString(1716623790 - 1429, -1716623790 - 8455, stringKey) + e.message +
                    decryptString(1716623790 - 1430, -1716623790 - 5461, stringKey))
      }
      catch (e: CancellationException) {
        // Cancellation is logged and rethrown so the loop ends and the coroutine finishes as
        // cancelled.
        logger.info(decryptString(1716623790 - 1423, 1716623790 + 10115, stringKey))
        throw e
      }
      catch (e: Throwable) {
        // An unexpected error is logged at error level, yet the loop still retries rather than
        // giving up.
        logger.error(decryptString(1716623790 - 1424, 1716623790 + 22852, stringKey), e)
      }
    }
  }

  private suspend fun connectOnEdt(connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider?>): Nothing {
    // Both the collection and each fingerprint write run on the EDT.
    withContext(Dispatchers.EDT) {
      // A StateFlow never completes, so this collect only ends by exception or cancellation, which
      // is why the method returns Nothing.
      connectionInfoFlow.collect { connectionInfoProvider ->
        if (connectionInfoProvider != null) {
          writeFingerprint(this@ThinClientConnection.url)
        }
      }
    }
  }

  private fun writeFingerprint(uri: URI) {
    // If the host name lookup throws, a string from the table is used in its place, so a
    // fingerprint is still written.
    val hostName = runCatching<String> {
      ThinClientConnectionManager.getHostName()
    }.getOrElse { decryptString(1521591630 + 22574, -1521591630 - 16908, 13483423951850L.toInt()) }

    val clientFingerprint = ClientFingerprint.from(uri, hostName)
    // The fingerprint is built from the step's own URL, not from data in the provider.
    FingerprintJsonManager().writeSessionFingerprint(clientFingerprint)
  }

  companion object {
    /**
     * Both arrays share slot numbers: decryptString reads slot n of encodedStrings and caches the
     * result in slot n of decodedStrings.
     */
    private val encodedStrings = arrayOfNulls<String>(17)
    private val decodedStrings = arrayOfNulls<String>(17)

    // Unpacks the length-prefixed string table: a first block keyed with 113, then a second one keyed with 7
    init {
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var position = -1
      var dataKey = 113
      var lastPass = false
      while (true) {
        // Skips the length character, so the substring starts at the first payload character; the
        // first chunk uses the fixed length 8 set above.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the block key combined with one of seven masks chosen by
          // index mod 7, so the mask pattern repeats every seven characters.
          chars[index] = (chars[index].code xor (dataKey xor chunkMask(index % 7))).toChar()
          index++
        }
        while (index < chars.size)
        encodedStrings[count++] = String(chars).intern()
        // position now lands on the next chunk's length character, whose code gives the size of
        // the following chunk.
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // The second block is the last one; after it the table is complete and the loop ends.
        if (lastPass) break
        data = ""
        dataLength = data.length
        chunkLength = 9
        position = -1
        dataKey = 7
        lastPass = true
      }
    }

    private val logger: Logger = logger<Companion>()

    /**
     * Only indexes 0 to 6 occur, because the caller passes index % 7.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 53; 1 -> 119; 2 -> 106; 3 -> 110; 4 -> 53; 5 -> 118
      else -> 111
    }

    /**
     * Maps a byte value to another byte value; decryptString uses it to derive the offset from the
     * low byte of an entry's first character.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 232; 1 -> 107; 2 -> 28; 3 -> 68; 4 -> 210; 5 -> 125; 6 -> 237; 7 -> 194; 8 -> 249; 9 -> 60
      10 -> 131; 11 -> 26; 12 -> 218; 13 -> 223; 14 -> 139; 15 -> 92; 16 -> 188; 17 -> 87; 18 -> 101; 19 -> 221
      20 -> 254; 21 -> 126; 22 -> 166; 23 -> 133; 24 -> 96; 25 -> 165; 26 -> 34; 27 -> 244; 28 -> 12; 29 -> 88
      30 -> 147; 31 -> 227; 32 -> 202; 33 -> 243; 34 -> 10; 35 -> 40; 36 -> 61; 37 -> 91; 38 -> 23; 39 -> 2
      40 -> 215; 41 -> 146; 42 -> 54; 43 -> 187; 44 -> 82; 45 -> 164; 46 -> 50; 47 -> 47; 48 -> 144; 49 -> 108
      50 -> 9; 51 -> 181; 52 -> 247; 53 -> 191; 54 -> 95; 55 -> 37; 56 -> 16; 57 -> 172; 58 -> 153; 59 -> 246
      60 -> 89; 61 -> 84; 62 -> 63; 63 -> 39; 64 -> 15; 65 -> 161; 66 -> 119; 67 -> 1; 68 -> 71; 69 -> 18
      70 -> 76; 71 -> 14; 72 -> 209; 73 -> 112; 74 -> 230; 75 -> 106; 76 -> 142; 77 -> 11; 78 -> 80; 79 -> 42
      80 -> 3; 81 -> 151; 82 -> 33; 83 -> 171; 84 -> 53; 85 -> 138; 86 -> 160; 87 -> 175; 88 -> 177; 89 -> 67
      90 -> 114; 91 -> 74; 92 -> 0; 93 -> 44; 94 -> 4; 95 -> 220; 96 -> 168; 97 -> 192; 98 -> 148; 99 -> 41
      100 -> 7; 101 -> 127; 102 -> 224; 103 -> 79; 104 -> 219; 105 -> 90; 106 -> 59; 107 -> 189; 108 -> 56; 109 -> 75
      110 -> 183; 111 -> 35; 112 -> 225; 113 -> 145; 114 -> 152; 115 -> 184; 116 -> 77; 117 -> 197; 118 -> 130; 119 -> 208
      120 -> 206; 121 -> 30; 122 -> 73; 123 -> 124; 124 -> 115; 125 -> 169; 126 -> 132; 127 -> 196; 128 -> 81; 129 -> 186
      130 -> 157; 131 -> 20; 132 -> 154; 133 -> 163; 134 -> 217; 135 -> 149; 136 -> 229; 137 -> 233; 138 -> 222; 139 -> 198
      140 -> 103; 141 -> 116; 142 -> 31; 143 -> 57; 144 -> 242; 145 -> 5; 146 -> 250; 147 -> 113; 148 -> 180; 149 -> 136
      150 -> 141; 151 -> 173; 152 -> 21; 153 -> 155; 154 -> 52; 155 -> 205; 156 -> 58; 157 -> 134; 158 -> 207; 159 -> 193
      160 -> 213; 161 -> 170; 162 -> 100; 163 -> 167; 164 -> 118; 165 -> 245; 166 -> 62; 167 -> 78; 168 -> 200; 169 -> 111
      170 -> 226; 171 -> 185; 172 -> 19; 173 -> 140; 174 -> 252; 175 -> 176; 176 -> 102; 177 -> 150; 178 -> 241; 179 -> 128
      180 -> 36; 181 -> 13; 182 -> 228; 183 -> 129; 184 -> 238; 185 -> 174; 186 -> 45; 187 -> 248; 188 -> 201; 189 -> 137
      190 -> 83; 191 -> 99; 192 -> 38; 193 -> 94; 194 -> 22; 195 -> 156; 196 -> 46; 197 -> 236; 198 -> 49; 199 -> 85
      200 -> 105; 201 -> 109; 202 -> 253; 203 -> 234; 204 -> 235; 205 -> 65; 206 -> 143; 207 -> 55; 208 -> 195; 209 -> 231
      210 -> 190; 211 -> 199; 212 -> 27; 213 -> 32; 214 -> 159; 215 -> 204; 216 -> 69; 217 -> 24; 218 -> 97; 219 -> 216
      220 -> 255; 221 -> 182; 222 -> 86; 223 -> 162; 224 -> 121; 225 -> 240; 226 -> 8; 227 -> 120; 228 -> 70; 229 -> 179
      230 -> 66; 231 -> 104; 232 -> 17; 233 -> 51; 234 -> 214; 235 -> 203; 236 -> 158; 237 -> 211; 238 -> 178; 239 -> 135
      240 -> 110; 241 -> 72; 242 -> 29; 243 -> 64; 244 -> 98; 245 -> 251; 246 -> 25; 247 -> 43; 248 -> 123; 249 -> 212
      250 -> 117; 251 -> 6; 252 -> 93; 253 -> 239; 254 -> 122
      else -> 48
    }

    // Decodes one entry of the string table on first use and caches it
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      // The selector is combined with the key and a constant, then cut to 16 bits, to pick the
      // table slot.
      val slot = (selector xor key xor 0x1699) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val offset = substitution(chars[0].code and 0xff)
        val mixed = seed xor key
        // Worked example: if mixed were 0x1234 and offset 0x40, evenKey is 0x34 - 0x40 = -12,
        // wrapped to 244, and oddKey is 0x12 - 0x40 = -46, wrapped to 210.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys, so each character depends on the
        // earlier decoded characters of the same parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits, then XORed with the decoded character;
            // for example, key 0x01 rotates to 0x20.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The decoded text replaces the empty slot, so later calls for the same slot skip decoding
        // and return the cached string.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
