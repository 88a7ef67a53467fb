/*
 * Starts a split-mode client connection and keeps retrying it until it succeeds for good, fails
 * terminally or is cancelled. startConnection launches connectWithTracing in the connection
 * service's scope, while connectWithUserName runs the same loop inside the caller's scope. Each
 * attempt runs invokeConnect under a telemetry span. invokeConnect collects a StateFlow on the EDT
 * and, for each value, writes a session fingerprint and reports the session as established. Log
 * messages and span names come from decryptString, which decodes entries of the companion's string
 * table on first use and caches them.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.thisLogger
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

/**
 * The three key parts are joined into a Long by constructorKey, and only its low 32 bits reach
 * decryptString.
 */
internal class SplitConnectionInitializer(keyHigh: Int, keyMid: Short, keyLow: Int, private val sessionId: String, private val url: URI) : ConnectionStep {
  override val name: String = decryptString(1226040312, 1226024660, constructorKey(keyHigh, keyMid, keyLow).toInt())

  override suspend fun startConnection() {
    // The original URL is recorded before the loop is launched, so an attempt never starts before
    // it is set.
    ConnectionFlowService.getInstance().setOriginalUrl(url)
    // Launching in the service's scope lets this return at once, and the loop outlives the caller.
    ConnectionFlowService.getInstance().coroutineScope.launch { connectWithTracing(ReconnectionFlowService.getInstance().reconnectFlow) }
  }

  suspend fun connectWithUserName(flow: StateFlow<*>, userName: String): Nothing {
    // The user name is stored before any attempt starts. coroutineScope ties the loop to the
    // caller, and the function only ends by an exception.
    LocalUserSettings.setUserName(userName)
    coroutineScope {
      connectWithTracing(flow)
    }
  }

  // Retries the connection until it fails terminally or the coroutine is cancelled.
  private suspend fun connectWithTracing(flow: StateFlow<*>): Nothing {
    val key = TRACING_KEY.toInt()
    // This is set once per call, not on each retry.
    ConnectionFlowService.getInstance().setInitialConnection(true)
    while (true) {
      // Stops the loop at the next pass once the job is cancelled, so a cancelled job does not
      // keep retrying.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val name = decryptString(136764125, 136760242, key)
        // The child span is started and ended at once, so each attempt leaves a marker span before
        // the main span.
        val subspan = tracer.spanBuilder(name + decryptString(136764124, 136742629, key)).startSpan()
        subspan.end()
        val span = tracer.spanBuilder(name).startSpan()

        try {
          span.makeCurrent().use {
            invokeConnect(flow)
          }
        }
        catch (e: CancellationException) {
          // Cancellation is rethrown before the Throwable branch, so it never marks the span as
          // ERROR.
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
        // A terminal failure is logged and rethrown, which ends the loop.
        LOG.info(decryptString(136764113, -136770126, key) + e.message + decryptString(136764112, -136761785, key))
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        // A non-terminal failure is only logged, so the loop starts a new attempt.
        LOG.info(decryptString(136764115, -136767722, key) + e.message + decryptString(136764114, -136769792, key))
      }
      catch (e: CancellationException) {
        LOG.info(decryptString(136764117, -136756674, key))
        throw e
      }
      catch (e: Throwable) {
        // Any other error is logged as an error and retried.
        LOG.error(decryptString(136764116, -136769185, key), e)
      }
    }
  }

  private suspend fun invokeConnect(flow: StateFlow<*>): Nothing {
    withContext(Dispatchers.EDT) {
      // Collecting a StateFlow never completes normally, so the function only leaves by an
      // exception. The current value is handled at once, and each later distinct value is handled
      // again.
      flow.collect {
        writeFingerprint(url)
        ConnectionFlowService.getInstance().connectionEstablished(sessionId)
      }
    }
  }

  private fun writeFingerprint(url: URI) {
    val key = FINGERPRINT_KEY.toInt()
    // If reading the host name throws, a fallback from the string table is used instead.
    val hostName = runCatching { ThinClientConnectionManager.hostName }
      .getOrElse { decryptString(-1544506793, -1544502654, key) }
    val fingerprint = ClientFingerprint.from(url, hostName)
    FingerprintJsonManager().writeSessionFingerprint(fingerprint)
  }

  companion object {
    private const val TRACING_KEY: Long = 136372204965837L xor 0x50a8a8f30139L
    private const val FINGERPRINT_KEY: Long = 128519790516744L xor 0x2fafb853c7dL

    private val BLOB_KEY = intArrayOf(85, 86, 50, 39, 50, 111, 86)

    // Start value of the per-string key, chosen by the first character of the encoded string.
    private val STRING_PERMUTATION = intArrayOf(
      240, 26, 115, 12, 228, 169, 11, 205, 75, 112,
      6, 235, 214, 83, 17, 27, 255, 38, 124, 0,
      230, 126, 254, 82, 144, 149, 151, 110, 73, 24,
      135, 77, 20, 140, 171, 162, 29, 45, 3, 226,
      152, 241, 201, 248, 55, 1, 155, 219, 164, 156,
      65, 209, 31, 157, 141, 113, 25, 179, 175, 208,
      189, 225, 212, 165, 184, 250, 158, 243, 86, 166,
      188, 216, 47, 138, 198, 246, 202, 218, 163, 106,
      195, 97, 39, 23, 159, 200, 172, 90, 2, 42,
      66, 35, 62, 63, 21, 253, 51, 139, 221, 93,
      118, 43, 176, 193, 98, 146, 69, 54, 238, 170,
      177, 217, 145, 13, 60, 53, 119, 96, 173, 116,
      71, 108, 194, 197, 109, 18, 251, 192, 203, 122,
      40, 178, 180, 187, 132, 160, 59, 190, 34, 143,
      64, 186, 142, 56, 185, 249, 167, 74, 15, 224,
      37, 16, 213, 252, 239, 48, 104, 14, 204, 107,
      191, 5, 131, 117, 229, 111, 49, 72, 128, 105,
      129, 100, 10, 120, 114, 121, 76, 206, 81, 88,
      94, 4, 28, 9, 234, 80, 232, 210, 244, 242,
      127, 133, 8, 57, 233, 89, 231, 222, 211, 150,
      67, 174, 182, 87, 32, 46, 99, 196, 92, 19,
      130, 33, 101, 22, 44, 36, 125, 227, 70, 50,
      30, 41, 103, 137, 95, 147, 61, 85, 223, 78,
      207, 52, 58, 237, 247, 102, 123, 148, 84, 245,
      168, 91, 79, 199, 183, 215, 181, 68, 134, 161,
      136, 154, 7, 220, 236, 153,
    )

    private val encodedStrings: Array<String> = decodeStringTable()
    private val decodedStrings = arrayOfNulls<String>(17)

    private val LOG = thisLogger()

    private fun constructorKey(high: Int, mid: Short, low: Int): Long {
      // Bits 32 to 63 come from high, 16 to 31 from mid and 0 to 15 from the low 16 bits of low.
      // For example, high=1, mid=2, low=3 gives 0x0000000100020003.
      return (high.toLong() shl 32) or (mid.toLong() shl 48 ushr 32) or (low.toLong() shl 48 ushr 48)
    }

    private fun decodeStringTable(): Array<String> {
      // Two blobs are decoded in order, so table indices follow blob order.
      val strings = ArrayList<String>(17)
      decodeStringBlob("", 8, 60, strings)
      decodeStringBlob("", 9, 59, strings)
      return strings.toTypedArray()
    }

    // Each blob holds length-prefixed segments; only the first segment's length is given separately.
    private fun decodeStringBlob(blob: String, firstLength: Int, mask: Int, into: MutableList<String>) {
      var length = firstLength
      var index = 0
      while (true) {
        val chars = blob.substring(index, index + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the mask and with the blob key, which repeats every 7
          // characters.
          chars[j] = (chars[j].code xor (mask xor BLOB_KEY[j % 7])).toChar()
        }
        into.add(String(chars).intern())
        index += length
        if (index >= blob.length) {
          break
        }
        // After a segment, the next character's code gives the length of the following segment.
        length = blob[index].code
        index++
      }
    }

    // Decodes an entry of the string table on first use and caches it.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of id xor key xor 0x542d are kept as the table index.
      val index = (id xor key xor 0x542d) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index].toCharArray()
      val start = STRING_PERMUTATION[chars[0].code and 0xff]
      val mixed = seed xor key
      // If the difference is negative it wraps by 256. For example, a low byte of 10 with start
      // 240 gives -230, which becomes 26.
      var evenKey = (mixed and 0xff) - start
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - start
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the decoded character. So
          // even and odd positions each use their own running key.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // The decoded string is cached so that later calls skip decoding, and concurrent callers may
      // decode the same entry twice.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
