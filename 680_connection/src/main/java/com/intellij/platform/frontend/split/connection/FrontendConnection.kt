/*
 * Runs a client-side connection session. startConnection records the target URI and writes a
 * session fingerprint in the background. runSessionWithUser sets the user name, then keeps the
 * connection alive by collecting an environment state flow on the UI dispatcher inside a tracing
 * span, retrying after non-terminal failures. The retry loop ends only on a terminal exception or
 * cancellation. The session name, span names, log texts and the host-name fallback are stored
 * packed in the companion and decoded on first use, so the companion's init must fill its tables
 * before any decode.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.exception.NonTerminalConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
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

class FrontendConnection(key: Long, private val sessionName: String, private val originalUrl: URI) : ConnectionSession {
  /**
   * Decoded from the constructor key, so different keys can give different names.
   */
  override val name: String = decryptString(1610223585, -1610219593, key.toInt())

  override suspend fun startConnection() {
    ConnectionFlowService.getInstance().setOriginalUrl(originalUrl)
    // The fingerprint write runs on the flow service's scope without being awaited, so
    // startConnection returns before the write finishes.
    ConnectionFlowService.getInstance().coroutineScope.launch {
      writeFingerprint(originalUrl)
    }
  }

  /**
   * Returns Nothing because the loop below either retries forever or throws. The user name is
   * stored before the first connection attempt.
   */
  suspend fun runSessionWithUser(environmentDescription: StateFlow<*>, userName: String): Nothing {
    LocalUserSettings.setUserName(userName)
    coroutineScope {
      connectWithTracing(environmentDescription)
    }
  }

  /**
   * A StateFlow never completes, so this collect ends only through an exception or cancellation,
   * which is why the return type is Nothing.
   */
  private suspend fun runOnEdt(environmentDescription: StateFlow<*>): Nothing {
    withContext(Dispatchers.EDT) {
      environmentDescription.collect { }
    }
  }

  // Reconnects until the connection fails terminally or the coroutine is cancelled.
  private suspend fun connectWithTracing(environmentDescription: StateFlow<*>): Nothing {
    // Set once before the loop, not on each retry.
    ConnectionFlowService.getInstance().setInitialConnection(true)
    while (true) {
      // Checks for cancellation on each pass, so the loop stops instead of retrying after the
      // generic catch below has swallowed an error.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val split = decryptString(-372043156, 372035808, 0x162C93C2)
        // A marker span is started and ended at once, before the long-lived span that covers the
        // whole collection.
        tracer.spanBuilder(split + decryptString(-372043155, -372021518, 0x162C93C2))
          .startSpan()
          .end()
        val spanBuilder = tracer.spanBuilder(split)
        val split1 = spanBuilder.startSpan()
        try {
          // The span stays current for as long as the flow is being collected on the EDT.
          split1.makeCurrent().use {
            runOnEdt(environmentDescription)
          }
        }
        catch (e: CancellationException) {
          // Cancellation is rethrown without marking the span as an error.
          throw e
        }
        catch (e: Throwable) {
          // Any other failure marks the span ERROR and is rethrown to the outer handlers, which
          // decide whether to retry.
          split1.setStatus(StatusCode.ERROR)
          throw e
        }
        finally {
          // Ends the span on every exit path, including cancellation.
          split1.end()
        }
      }
      catch (e: TerminalConnectionException) {
        log.info(decryptString(-372043168, 372046552, 0x162C93C2) + e.message + decryptString(-372043167, 372040601, 0x162C93C2))
        // Terminal failures leave the loop by propagating to the caller.
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        // Non-terminal failures are only logged, and the loop starts a new attempt.
        log.info(decryptString(-372043166, 372030071, 0x162C93C2) + e.message + decryptString(-372043165, 372032084, 0x162C93C2))
      }
      catch (e: CancellationException) {
        log.info(decryptString(-372043164, -372017177, 0x162C93C2))
        throw e
      }
      catch (e: Throwable) {
        // Other throwables are logged as errors and also retried. This catch must stay last, or it
        // would swallow the exception types above.
        log.error(decryptString(-372043163, 372027228, 0x162C93C2), e)
      }
    }
  }

  private fun writeFingerprint(originalUrl: URI) {
    // Any failure while getting the host name falls back to a decoded constant, so the fingerprint
    // is still written.
    val hostName = runCatching {
      ThinClientConnectionManager.getHostName()
    }.getOrElse {
      decryptString(-1394740917, -1394755499, 0x532270EE)
    }
    val clientFingerprint = ClientFingerprint.from(originalUrl, hostName)
    val fingerprintManager = FingerprintJsonManager()
    fingerprintManager.writeSessionFingerprint(clientFingerprint)
  }

  companion object {
    // Strings are kept encoded and decoded on first use.
    private val encryptedStrings: Array<String?>
    /**
     * Lazy cache of decoded strings, indexed the same way as encryptedStrings. Each slot is
     * decoded at most once and then reused.
     */
    private val decryptedStrings: Array<String?>
    private val log: Logger

    init {
      val strings = arrayOfNulls<String>(17)
      val count = unpackStrings("", 8, 50, strings, 0)
      // The second batch is stored starting at the slot count returned by the first call, so the
      // two batches do not overlap.
      unpackStrings("", 9, 6, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(17)
      log = Logger.getInstance(Companion::class.java)
    }

    // Splits a blob into length-prefixed chunks and unmasks each one.
    private fun unpackStrings(blob: String, firstChunkLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstChunkLength
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          val salt = when (j % 7) {
            0 -> 15; 1 -> 60; 2 -> 41; 3 -> 117; 4 -> 42; 5 -> 60; else -> 51
          }
          // XOR is its own inverse, so the same salt cycle both masks and unmasks.
          chars[j] = (chars[j].code xor (mask xor salt)).toChar()
        }
        target[count++] = String(chars).intern()
        position += chunkLength
        if (position >= blob.length) {
          return count
        }
        chunkLength = blob[position].code
      }
    }

    private fun decryptString(id: Int, salt: Int, key: Int): String {
      // The slot is taken from the low 16 bits of id xor key xor a fixed constant.
      val index = (id xor key xor 0xffff81aa.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // A 256-entry substitution table maps the low byte of the first char to a shift. A byte of
        // 255, which is not listed, gives 30.
        val shift = when (chars[0].code and 0xff) {
          0 -> 194; 1 -> 64; 2 -> 104; 3 -> 38; 4 -> 201; 5 -> 139; 6 -> 57; 7 -> 223
          8 -> 26; 9 -> 143; 10 -> 252; 11 -> 200; 12 -> 84; 13 -> 8; 14 -> 177; 15 -> 189
          16 -> 135; 17 -> 116; 18 -> 229; 19 -> 105; 20 -> 162; 21 -> 167; 22 -> 138; 23 -> 249
          24 -> 240; 25 -> 157; 26 -> 78; 27 -> 75; 28 -> 234; 29 -> 115; 30 -> 118; 31 -> 46
          32 -> 69; 33 -> 17; 34 -> 108; 35 -> 199; 36 -> 101; 37 -> 175; 38 -> 142; 39 -> 246
          40 -> 222; 41 -> 183; 42 -> 197; 43 -> 39; 44 -> 9; 45 -> 179; 46 -> 125; 47 -> 211
          48 -> 203; 49 -> 89; 50 -> 176; 51 -> 98; 52 -> 119; 53 -> 254; 54 -> 68; 55 -> 65
          56 -> 59; 57 -> 20; 58 -> 198; 59 -> 126; 60 -> 5; 61 -> 121; 62 -> 213; 63 -> 149
          64 -> 159; 65 -> 248; 66 -> 171; 67 -> 13; 68 -> 63; 69 -> 93; 70 -> 54; 71 -> 53
          72 -> 172; 73 -> 73; 74 -> 60; 75 -> 210; 76 -> 192; 77 -> 152; 78 -> 67; 79 -> 48
          80 -> 106; 81 -> 72; 82 -> 220; 83 -> 15; 84 -> 232; 85 -> 71; 86 -> 185; 87 -> 61
          88 -> 96; 89 -> 227; 90 -> 158; 91 -> 74; 92 -> 202; 93 -> 52; 94 -> 132; 95 -> 170
          96 -> 181; 97 -> 94; 98 -> 14; 99 -> 114; 100 -> 32; 101 -> 99; 102 -> 174; 103 -> 3
          104 -> 169; 105 -> 184; 106 -> 34; 107 -> 224; 108 -> 129; 109 -> 24; 110 -> 6; 111 -> 31
          112 -> 90; 113 -> 163; 114 -> 100; 115 -> 148; 116 -> 76; 117 -> 166; 118 -> 214; 119 -> 110
          120 -> 25; 121 -> 225; 122 -> 41; 123 -> 144; 124 -> 28; 125 -> 243; 126 -> 209; 127 -> 95
          128 -> 219; 129 -> 239; 130 -> 11; 131 -> 151; 132 -> 47; 133 -> 251; 134 -> 156; 135 -> 45
          136 -> 50; 137 -> 35; 138 -> 51; 139 -> 128; 140 -> 18; 141 -> 236; 142 -> 58; 143 -> 2
          144 -> 188; 145 -> 122; 146 -> 66; 147 -> 233; 148 -> 107; 149 -> 92; 150 -> 44; 151 -> 113
          152 -> 117; 153 -> 120; 154 -> 221; 155 -> 130; 156 -> 127; 157 -> 168; 158 -> 238; 159 -> 237
          160 -> 182; 161 -> 56; 162 -> 29; 163 -> 23; 164 -> 12; 165 -> 36; 166 -> 111; 167 -> 1
          168 -> 124; 169 -> 218; 170 -> 186; 171 -> 217; 172 -> 173; 173 -> 193; 174 -> 43; 175 -> 133
          176 -> 27; 177 -> 215; 178 -> 136; 179 -> 22; 180 -> 16; 181 -> 164; 182 -> 153; 183 -> 147
          184 -> 178; 185 -> 196; 186 -> 208; 187 -> 83; 188 -> 103; 189 -> 245; 190 -> 226; 191 -> 137
          192 -> 134; 193 -> 7; 194 -> 250; 195 -> 205; 196 -> 180; 197 -> 241; 198 -> 150; 199 -> 145
          200 -> 42; 201 -> 191; 202 -> 49; 203 -> 253; 204 -> 228; 205 -> 190; 206 -> 154; 207 -> 212
          208 -> 19; 209 -> 102; 210 -> 206; 211 -> 109; 212 -> 247; 213 -> 77; 214 -> 91; 215 -> 242
          216 -> 80; 217 -> 40; 218 -> 140; 219 -> 87; 220 -> 21; 221 -> 131; 222 -> 0; 223 -> 85
          224 -> 187; 225 -> 204; 226 -> 88; 227 -> 255; 228 -> 79; 229 -> 216; 230 -> 230; 231 -> 82
          232 -> 86; 233 -> 123; 234 -> 207; 235 -> 10; 236 -> 33; 237 -> 161; 238 -> 155; 239 -> 235
          240 -> 81; 241 -> 141; 242 -> 160; 243 -> 62; 244 -> 37; 245 -> 55; 246 -> 146; 247 -> 4
          248 -> 112; 249 -> 195; 250 -> 231; 251 -> 244; 252 -> 70; 253 -> 165; 254 -> 97
          else -> 30
        }
        val mixed = salt xor key
        // Wraps into 0..255, for example a low byte of 16 with a shift of 30 gives -14, which
        // becomes 242.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes from the second byte of mixed, wrapped the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and XORs in the decoded char, so every char depends
            // on the earlier chars at the same parity. For example, a key of 9 with a decoded char
            // of 0 becomes 33.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot return this instance.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
