/*
 * Opens a frontend connection session and keeps it running. connect stores the server URI in the
 * shared ConnectionFlowService and launches, without waiting, a write of a client fingerprint
 * built from that URI and the local host name. initSession sets the local user name and then loops
 * without end. Each pass opens a tracing span and collects the given StateFlow on the EDT.
 * Non-terminal and unexpected errors are logged and start a new pass, while terminal errors and
 * cancellation leave the loop. Log, span and display text is decoded on demand from a companion
 * string table and cached per slot.
 */
package com.intellij.platform.frontend.split.connection.codewithme

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.IJTracer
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
import java.net.URI
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

internal class FrontendConnectionHandler(
  private val userName: String,
  key: Long,
  private val serverUri: URI,
) : ConnectionHandler {

  /**
   * Decoded once at construction; the constructor key is used only here, so it must match the one
   * the table was built for.
   */
  override val name: String = decryptString(1944161310 - (-20198).toChar().code, -1944161310 - -(-28376).toChar().code, key.toInt())

  companion object {
    // Per-position keys used when unpacking the encrypted string table
    private val SEGMENT_KEYS = intArrayOf(75, 50, 66, 61, 88, 26, 51)

    // Substitution applied to the first character of an encrypted entry
    private val SHIFT_TABLE = intArrayOf(
      166, 210, 234, 91, 203, 221, 46, 131, 50, 141,
      66, 8, 216, 81, 137, 67, 86, 159, 215, 147,
      224, 100, 117, 118, 206, 164, 249, 222, 232, 157,
      193, 212, 196, 31, 29, 205, 23, 136, 95, 254,
      244, 123, 80, 165, 189, 12, 3, 104, 183, 228,
      151, 55, 35, 44, 214, 168, 188, 187, 126, 253,
      2, 161, 41, 93, 255, 122, 178, 226, 27, 145,
      106, 14, 181, 70, 7, 154, 116, 218, 163, 177,
      185, 74, 227, 10, 28, 128, 4, 87, 198, 175,
      173, 184, 30, 114, 115, 101, 127, 20, 229, 53,
      152, 230, 6, 170, 36, 107, 77, 143, 33, 40,
      57, 18, 49, 156, 62, 194, 246, 92, 160, 85,
      220, 252, 190, 124, 83, 108, 238, 217, 42, 84,
      132, 69, 225, 1, 102, 38, 231, 133, 64, 134,
      142, 103, 200, 192, 195, 73, 96, 32, 150, 239,
      34, 94, 172, 88, 99, 121, 48, 167, 204, 112,
      76, 39, 72, 15, 236, 120, 21, 25, 245, 113,
      52, 135, 213, 139, 201, 125, 208, 209, 247, 47,
      235, 98, 75, 241, 162, 9, 237, 24, 130, 13,
      174, 82, 22, 219, 182, 45, 202, 5, 59, 144,
      155, 211, 78, 58, 242, 54, 71, 68, 186, 197,
      148, 158, 233, 97, 63, 199, 179, 140, 16, 43,
      153, 37, 26, 169, 0, 243, 129, 17, 180, 11,
      61, 56, 207, 60, 51, 19, 90, 146, 79, 119,
      250, 109, 240, 248, 138, 105, 171, 111, 223, 176,
      110, 65, 251, 89, 149, 191,
    )

    // Built when the companion initializes, so each later decryptString call only reads it.
    private val encryptedStrings: Array<String?> = decodeStringTable()
    // Parallel to the table: a slot stays null until its entry is first decoded.
    private val decryptedStrings = arrayOfNulls<String>(17)

    private val logger = Logger.getInstance(Companion::class.java)

    // Unpacks the two length-prefixed chunks into the encrypted string table
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(17)
      var count = 0
      var data = ""
      var length = data.length
      var segmentLength = 8
      // Starts at -1 because every pass increments before slicing, so the first segment begins at
      // 0.
      var position = -1
      var xorKey = 61
      var secondChunk = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          // The position key repeats every 7 chars and is mixed with the chunk-wide xorKey.
          chars[j] = (chars[j].code xor (xorKey xor SEGMENT_KEYS[j % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += segmentLength
        if (position < length) {
          segmentLength = data[position].code
          continue
        }
        // The second chunk has its own first length and xorKey; when it is exhausted, the table is
        // complete.
        if (secondChunk) {
          break
        }
        data = ""
        length = data.length
        segmentLength = 9
        position = -1
        xorKey = 98
        secondChunk = true
      }
      return table
    }

    // Decodes (once) and caches an entry of the encrypted string table
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The masked result indexes both arrays, so it must land in 0..16 or the access throws.
      val slot = (index xor key xor 0xfffff612L.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first char of the stored entry selects a substitution value that offsets both
        // running keys.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Low byte of seed xor key minus the shift, wrapped into 0..255. Example: 10 - 20 = -10
        // becomes 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Second byte of the same mix, wrapped the same way, for odd positions.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the char just decoded, so each key
            // depends on every earlier char of the same parity. Example: 0x01 becomes 0x20 before
            // the xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Later calls for this slot return this cached instance without decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  override suspend fun connect() {
    // Set before the launch, so the URI is recorded even if the fingerprint write fails.
    ConnectionFlowService.getInstance().originalUrl = serverUri
    // Runs in the service scope, so the write outlives this call and connect returns at once.
    ConnectionFlowService.getInstance().coroutineScope.launch {
      writeSessionFingerprint(serverUri)
    }
  }

  /**
   * Returns Nothing: it ends only by throwing a terminal error or cancellation.
   */
  suspend fun initSession(flow: StateFlow<*>, ownUserName: String): Nothing {
    LocalUserSettings.userName = ownUserName

    coroutineScope {
      runWithTracing(flow)
    }
  }

  private suspend fun runWithTracing(flow: StateFlow<*>): Nothing {
    val key = (47450882162764L xor 0x387419913077L).toInt()
    // Set once before the loop and not reset on restart.
    ConnectionFlowService.getInstance().isInitialConnection = true
    // Keeps restarting the frontend until a terminal error or cancellation
    while (true) {
      // Stops a cancelled session from starting another pass after a swallowed error.
      coroutineContext.ensureActive()
      try {
        val tracer: IJTracer = TelemetryManager.getTracer(RDCT)
        val spanName = decryptString(-493478550 - -(-5949).toChar().code, 493347480 + (-19666).toChar().code, key)
        // A marker span is started and ended at once on every pass, before the real span covers
        // the run.
        tracer.spanBuilder(spanName + decryptString(-493478550 - -(-5950).toChar().code, 493347480 + (-7971).toChar().code, key)).startSpan().end()

        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          // use closes the scope, so the previous context is restored even when runOnEdt throws.
          span.makeCurrent().use {
            runOnEdt(flow)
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
          span.end()
        }
      }
      catch (e: TerminalConnectionException) {
        logger.info(decryptString(-493478550 - -(-5961).toChar().code, 493347480 + (-3235).toChar().code, key) + e.message +
                    decryptString(-493478550 - -(-5962).toChar().code, -493347480 + -(-8380).toChar().code, key))
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        logger.info(decryptString(-493478550 - -(-5959).toChar().code, 493347480 + (-13731).toChar().code, key) + e.message +
                    decryptString(-493478550 - -(-5960).toChar().code, -493347480 + -(-9936).toChar().code, key))
      }
      catch (e: CancellationException) {
        logger.info(decryptString(-493478550 - -(-5957).toChar().code, -493347480 + -(-18890).toChar().code, key))
        throw e
      }
      catch (e: Throwable) {
        logger.error(decryptString(-493478550 - -(-5958).toChar().code, -493478550 - -(-2873).toChar().code, key), e)
      }
    }
  }

  private suspend fun runOnEdt(flow: StateFlow<*>): Nothing {
    withContext(Dispatchers.EDT) {
      // A StateFlow collection never completes normally, so this returns only by throwing, which
      // matches Nothing.
      flow.collect { }
    }
  }

  private fun writeSessionFingerprint(uri: URI) {
    val key = (31374034847317L xor 0x390a1d64d46cL).toInt()
    // Falls back to a fixed host name when the local one cannot be resolved
    val hostName = runCatching {
      ThinClientConnectionManager.getHostName()
    }.getOrElse {
      decryptString(883542870 - (-6350).toChar().code, 883542870 - (-11766).toChar().code, key)
    }
    // The fingerprint ties the server URI to this host and is written by a fresh manager instance.
    val fingerprint = ClientFingerprint.from(uri, hostName)
    FingerprintJsonManager().writeSessionFingerprint(fingerprint)
  }
}
