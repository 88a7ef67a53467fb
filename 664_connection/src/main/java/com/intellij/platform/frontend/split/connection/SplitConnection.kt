/*
 * Runs a split-mode client connection. start records the server URI with the connection flow
 * service, then starts a background write of a session fingerprint. applyUserSettings stores the
 * user name and enters a retry loop. Each pass of that loop collects the join-link state flow on
 * the EDT inside a tracing span. Non-terminal errors are logged and the loop tries again, while
 * terminal errors and cancellation are rethrown and end it. Log texts, span names and the label
 * come from a companion string table, decoded by getRandomString0 on first use and cached per
 * slot.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.exception.NonTerminalConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ThinClientConnectionManager
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class SplitConnection(private val sessionId: String, private val serverUri: URI, encodedSeedVal: Long) : ConnectionHandler {

  /**
   * Computed once when the object is built, from two fixed arguments and the low 32 bits of the
   * constructor seed.
   */
  private val label: String = getRandomString0(807522270 - (-26185).toChar().code, 807522270 - (-27347).toChar().code, encodedSeedVal.toInt())

  /**
   * Every call returns the same label from construction, whatever seed is passed.
   */
  override fun getLabel(encodedSeedVal: Long): String {
    return label
  }

  /**
   * Builds a client fingerprint from the URI and a node id, then gives it to a new
   * FingerprintJsonManager to write as the session fingerprint.
   */
  private fun writeFingerprint(uri: URI) {
    val key = (107951142943717L xor 0x7b24a6bca7c0L).toInt()
    // If the host name lookup throws, the failure is absorbed and a table string becomes the node
    // id, so the fingerprint is still written.
    val nodeId = runCatching { ThinClientConnectionManager.getHostName() }
      .getOrElse { getRandomString0(214168380 + 23481, 214168380 + 16734, key) }
    val clientFingerprint = ClientFingerprint.from(uri, nodeId)
    val fingerprintManager = FingerprintJsonManager()
    fingerprintManager.writeSessionFingerprint(clientFingerprint as Fingerprint)
  }

  /**
   * Declared Nothing: it can only end by throwing. The user name is stored before the first
   * connection attempt, and connect runs in its own coroutineScope.
   */
  suspend fun applyUserSettings(joinLinkSession: StateFlow<*>, userName: String): Nothing {
    LocalUserSettings.setUserName(userName)
    coroutineScope {
      connect(joinLinkSession)
    }
  }

  // Reconnects until a terminal error or cancellation ends the loop.
  private suspend fun connect(joinLinkSession: StateFlow<*>): Nothing {
    // This key is shared by every string lookup in this method.
    val key = (64492633136996L xor 0x3bdabf4ae33dL).toInt()
    // Set once before the loop; nothing in this method clears it between attempts.
    ConnectionFlowService.instance.setInitialConnection(true)
    while (true) {
      // Checked each pass because non-terminal failures keep the loop going, so cancellation must
      // be noticed here to stop it.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = getRandomString0(-1664589000 - 13494, -1664589000 - 2919, key)
        // A zero-length span is opened and closed before each attempt; its name is the attempt
        // span's name plus a suffix.
        tracer.spanBuilder(spanName + getRandomString0(-1664589000 - 13493, 1664589000 + 14113, key)).startSpan().end()
        // Made current so that tracing done while running on the EDT attaches to this attempt's
        // span.
        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          span.makeCurrent().use {
            runOnEdt(joinLinkSession)
          }
        }
        catch (e: CancellationException) {
          // Cancellation passes through without the ERROR status, so a cancelled attempt is not
          // recorded as a failed span.
          throw e
        }
        catch (e: Throwable) {
          // Any other failure marks the span and goes to the outer handlers, which decide whether
          // to retry.
          span.setStatus(StatusCode.ERROR)
          throw e
        }
        finally {
          // The attempt span is closed on success, failure and cancellation alike.
          span.end()
        }
      }
      catch (e: TerminalConnectionException) {
        // A terminal error is logged with its message and rethrown, ending the loop and
        // applyUserSettings.
        LOG.info(getRandomString0(-1664589000 - 13482, -1664589000 - 25287, key) + e.message +
                 getRandomString0(-1664589000 - 13481, 1664589000 - 2109, key))
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        // A non-terminal error is only logged, and the next pass starts at once with no delay.
        LOG.info(getRandomString0(-1664589000 - 13484, -1664589000 - -2810, key) + e.message +
                 getRandomString0(-1664589000 - 13483, -1664589000 - 18508, key))
      }
      catch (cause: CancellationException) {
        // Logged and rethrown so the enclosing coroutine finishes its cancellation.
        LOG.info(getRandomString0(-1664589000 - 13486, 1664589000 + 11770, key))
        throw cause
      }
      catch (e: Throwable) {
        // Any other failure is logged as an error and the loop retries. This catch must stay last,
        // or it would swallow the cases above it.
        LOG.error(getRandomString0(-1664589000 - 13485, 1664589000 + 5137, key), e)
      }
    }
  }

  /**
   * Collecting a StateFlow never completes normally, so this returns only by throwing, which
   * matches the Nothing type. The collected values are discarded.
   */
  private suspend fun runOnEdt(joinLinkSession: StateFlow<*>): Nothing {
    withContext(Dispatchers.EDT) {
      joinLinkSession.collect { }
    }
  }

  /**
   * Returns as soon as the URL is stored. The fingerprint write runs in the service's scope, so
   * its failures surface there and not to this caller.
   */
  override suspend fun start(encodedSeedVal: Long) {
    val url = serverUri
    ConnectionFlowService.instance.setOriginalUrl(url)
    ConnectionFlowService.instance.getCoroutineScope().launch {
      writeFingerprint(serverUri)
    }
  }

  companion object {
    private var stateValue: Int = 0
    private val encodedStrings: Array<String?>
    private val decodedCache: Array<String?>

    // Fills the encoded string table from two length-prefixed segments.
    init {
      setState(0)
      // Seventeen slots, the same size as decodedCache, so one index addresses both arrays.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = 8
      var position = -1
      var xorKey = 37
      var secondSegment = false
      while (true) {
        // position starts at -1, so this step moves past the length-prefix character before each
        // chunk. For example, the first chunk of 8 is read from 0..7, position becomes 8, and
        // data[8] gives the next chunk length.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          val mask = when (i % 7) {
            0 -> 33
            1 -> 73
            2 -> 125
            3 -> 107
            4 -> 110
            5 -> 9
            else -> 22
          }
          // Each character is XORed with xorKey XOR a mask picked by i % 7, so character 7 reuses
          // the mask of character 0.
          chars[i] = (chars[i].code xor (xorKey xor mask)).toChar()
          i++
        }
        while (i < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // After the first segment, the state is reset to read a second segment with chunk length 9
        // and key 68. The loop stops after that second segment.
        if (secondSegment) {
          break
        }
        secondSegment = true
        data = ""
        dataLength = "".length
        chunkLength = 9
        position = -1
        xorKey = 68
      }
      encodedStrings = strings
      decodedCache = arrayOfNulls(17)
    }

    private val LOG: Logger = thisLogger()

    @JvmStatic
    fun getState(): Int {
      return stateValue
    }

    @JvmStatic
    fun setState(value: Int) {
      stateValue = value
    }

    @JvmStatic
    fun getStateCode(): Int {
      // Returns 98 while the state is 0, which it is after the companion init, and 0 once setState
      // stores any other value.
      return if (getState() == 0) 98 else 0
    }

    // Decodes an entry of the string table once and caches the result.
    private fun getRandomString0(cacheIndex: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and they must fall in 0..16 or the array access throws. A
      // slot still null in the table fails the !! below.
      val index = (cacheIndex xor key xor 0xffffd2df.toInt()) and 0xffff
      val cached = decodedCache[index]
      // The cache is keyed by index alone, so a later call for the same slot gets the first
      // decoded result whatever seed or key it passes.
      if (cached != null) {
        return cached
      }
      val data = encodedStrings[index]!!.toCharArray()
      // The table maps the low byte of the first stored character to a shift value.
      val shift = when (data[0].code and 0xff) {
        0 -> 157; 1 -> 140; 2 -> 21; 3 -> 119; 4 -> 177; 5 -> 10; 6 -> 176; 7 -> 55
        8 -> 245; 9 -> 113; 10 -> 80; 11 -> 145; 12 -> 44; 13 -> 36; 14 -> 214; 15 -> 179
        16 -> 121; 17 -> 6; 18 -> 206; 19 -> 247; 20 -> 148; 21 -> 234; 22 -> 225; 23 -> 116
        24 -> 192; 25 -> 17; 26 -> 173; 27 -> 47; 28 -> 68; 29 -> 144; 30 -> 142; 31 -> 12
        32 -> 248; 33 -> 92; 34 -> 98; 35 -> 143; 36 -> 203; 37 -> 229; 38 -> 90; 39 -> 13
        40 -> 130; 41 -> 241; 42 -> 171; 43 -> 205; 44 -> 156; 45 -> 129; 46 -> 22; 47 -> 150
        48 -> 141; 49 -> 252; 50 -> 168; 51 -> 193; 52 -> 45; 53 -> 57; 54 -> 69; 55 -> 117
        56 -> 88; 57 -> 29; 58 -> 231; 59 -> 190; 60 -> 97; 61 -> 164; 62 -> 4; 63 -> 165
        64 -> 213; 65 -> 70; 66 -> 244; 67 -> 86; 68 -> 114; 69 -> 83; 70 -> 134; 71 -> 126
        72 -> 94; 73 -> 155; 74 -> 64; 75 -> 72; 76 -> 251; 77 -> 233; 78 -> 16; 79 -> 46
        80 -> 175; 81 -> 240; 82 -> 249; 83 -> 139; 84 -> 38; 85 -> 170; 86 -> 15; 87 -> 122
        88 -> 100; 89 -> 186; 90 -> 185; 91 -> 218; 92 -> 76; 93 -> 112; 94 -> 101; 95 -> 160
        96 -> 75; 97 -> 238; 98 -> 33; 99 -> 2; 100 -> 105; 101 -> 154; 102 -> 74; 103 -> 58
        104 -> 250; 105 -> 7; 106 -> 18; 107 -> 174; 108 -> 128; 109 -> 187; 110 -> 31; 111 -> 189
        112 -> 84; 113 -> 111; 114 -> 237; 115 -> 163; 116 -> 19; 117 -> 87; 118 -> 82; 119 -> 120
        120 -> 127; 121 -> 159; 122 -> 34; 123 -> 152; 124 -> 81; 125 -> 65; 126 -> 136; 127 -> 61
        128 -> 25; 129 -> 35; 130 -> 220; 131 -> 0; 132 -> 8; 133 -> 227; 134 -> 236; 135 -> 102
        136 -> 243; 137 -> 5; 138 -> 151; 139 -> 48; 140 -> 37; 141 -> 208; 142 -> 27; 143 -> 30
        144 -> 41; 145 -> 93; 146 -> 207; 147 -> 51; 148 -> 91; 149 -> 182; 150 -> 123; 151 -> 49
        152 -> 66; 153 -> 223; 154 -> 52; 155 -> 178; 156 -> 107; 157 -> 26; 158 -> 95; 159 -> 221
        160 -> 137; 161 -> 1; 162 -> 149; 163 -> 109; 164 -> 124; 165 -> 215; 166 -> 188; 167 -> 219
        168 -> 254; 169 -> 108; 170 -> 138; 171 -> 9; 172 -> 89; 173 -> 197; 174 -> 169; 175 -> 20
        176 -> 77; 177 -> 255; 178 -> 183; 179 -> 222; 180 -> 133; 181 -> 209; 182 -> 172; 183 -> 56
        184 -> 63; 185 -> 79; 186 -> 201; 187 -> 230; 188 -> 50; 189 -> 53; 190 -> 242; 191 -> 125
        192 -> 199; 193 -> 196; 194 -> 85; 195 -> 24; 196 -> 198; 197 -> 226; 198 -> 67; 199 -> 253
        200 -> 181; 201 -> 232; 202 -> 118; 203 -> 239; 204 -> 42; 205 -> 78; 206 -> 200; 207 -> 99
        208 -> 166; 209 -> 147; 210 -> 104; 211 -> 73; 212 -> 194; 213 -> 54; 214 -> 228; 215 -> 184
        216 -> 43; 217 -> 195; 218 -> 96; 219 -> 40; 220 -> 191; 221 -> 110; 222 -> 106; 223 -> 131
        224 -> 28; 225 -> 210; 226 -> 235; 227 -> 14; 228 -> 23; 229 -> 202; 230 -> 62; 231 -> 158
        232 -> 217; 233 -> 32; 234 -> 180; 235 -> 135; 236 -> 161; 237 -> 71; 238 -> 211; 239 -> 39
        240 -> 103; 241 -> 146; 242 -> 167; 243 -> 132; 244 -> 246; 245 -> 115; 246 -> 216; 247 -> 11
        248 -> 3; 249 -> 212; 250 -> 204; 251 -> 153; 252 -> 59; 253 -> 60; 254 -> 224; else -> 162
      }
      val mixed = seed xor key
      // Both starting keys subtract the shift and wrap into 0..255. For example, a low byte of 10
      // with a shift of 20 gives -10 + 256 = 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (index2 in data.indices) {
        if (index2 % 2 == 0) {
          data[index2] = (data[index2].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the just-decoded character,
          // so characters must be decoded in order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor data[index2].code) and 0xff
        }
        else {
          data[index2] = (data[index2].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor data[index2].code) and 0xff
        }
      }
      val result = String(data).intern()
      decodedCache[index] = result
      return result
    }
  }
}
