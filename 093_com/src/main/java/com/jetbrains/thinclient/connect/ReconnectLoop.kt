/*
 * Runs one reconnect cycle for a thin-client session. It logs the starting endpoint and launches a
 * background watcher on it, then keeps trying to connect the transport to the latest endpoint
 * value. Failures of the two special kinds end the loop by rethrowing, unless the endpoint URI
 * changed meanwhile, in which case it retries at once. Any other failure waits the configured
 * reconnect delay and retries. After success it cancels the watcher, reports and logs the elapsed
 * time, then suspends; log text comes from a companion string table filled at class initialization
 * and decoded per entry on first use.
 */
package com.jetbrains.thinclient.connect

import com.intellij.platform.split.connection.V.b.V
import com.intellij.platform.split.connection.V.b.b
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connect.config.ConfigHolder
import com.jetbrains.thinclient.connect.errors.ConnectionFailure
import com.jetbrains.thinclient.connect.state.ConnectionServiceLocator
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

/**
 * Holds the state for a single reconnect loop.
 */
internal class ReconnectLoop(
  private val endpointFlow: StateFlow<ConnectionSettings>,
  private val reconnectManager: ThinClientSession,
  private val pingTracker: ProtocolPingTracker,
) {
  /**
   * Never returns normally: it either throws (cancellation or a terminal failure) or stays
   * suspended after connecting, so the caller ends it by cancelling its scope.
   */
  suspend fun run(scope: CoroutineScope) {
    val initialEndpoint = endpointFlow.value
    reconnectManager.logSession(ThinClientSession.logger, decryptString(1272558630 - 469, 1272558630 + 16069, SEED.toInt()) + initialEndpoint.uri, null)

    val connectionLifetimes = reconnectManager.lifetimes
    // The watcher runs concurrently with the connect attempts and is cancelled below once a
    // connection succeeds.
    val watchEndpointJob = scope.launch(Dispatchers.Default) {
      watchEndpoint(initialEndpoint, scope)
    }

    // One session lifetime is taken for the whole loop; each attempt gets a nested child, so
    // terminating a failed attempt releases only that attempt's resources.
    val sessionLifetime = connectionLifetimes.next()
    var currentEndpoint = endpointFlow.value
    val timeSource = TimeSource.Monotonic

    // Wait until the connection is established.
    // exit if cancelled or certain fatal errors occur
    val reconnectMark = timeSource.markNow()
    while (true) {
      // Makes cancellation take effect between attempts even on paths that never suspend, such as
      // the immediate retry after a URI change.
      scope.ensureActive()
      currentEndpoint = endpointFlow.value
      ConnectionServiceLocator.stateHandler.updateState(ConnectionStateKind.Connecting)

      val attemptLifetime = sessionLifetime.createNested()
      try {
        // On success the nested lifetime stays alive, since it now owns the live transport.
        reconnectManager.connectTransport(attemptLifetime.lifetime, currentEndpoint)
        break
      }
      catch (e: CancellationException) {
        attemptLifetime.terminate()
        throw e
      }
      catch (e: Throwable) {
        attemptLifetime.terminate()

        // Each non-cancellation failure is recorded with the connection and transport kinds and
        // the current direct and UI-thread pings truncated to Int.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          reconnectManager.host.config.connectionKind(), true, reconnectManager.host.config.transportKind(),
          pingTracker.pingDirect.value.toInt(), pingTracker.pingUiThread.value.toInt()
        )

        when (e) {
          is b, is ConnectionFailure -> {
            val latestEndpoint = endpointFlow.value

            // if the url changed in the meantime
            if (currentEndpoint.uri != latestEndpoint.uri) {
              reconnectManager.logSession(ThinClientSession.logger, decryptString(1272558630 - 470, 1272558630 + 8762, SEED.toInt()) + latestEndpoint.uri + decryptString(1272558630 - 467, 1272558630 - 6506, SEED.toInt()) + currentEndpoint.uri + decryptString(1272558630 - 468, 1272558630 - 6434, SEED.toInt()), null)
              continue
            }
            if (e is b) {
              reconnectManager.logSession(ThinClientSession.logger, decryptString(1272558630 - 465, -1272558630 - 10450, SEED.toInt()) + e.message + decryptString(1272558630 - 466, -1272558630 - 12534, SEED.toInt()), e)
            } else {
              reconnectManager.logSession(ThinClientSession.logger, decryptString(1272558630 - 463, -1272558630 - 15431, SEED.toInt()) + (e as V).message + decryptString(1272558630 - 464, -1272558630 - -4769, SEED.toInt()), e)
            }
            // With an unchanged URI these failures stop reconnecting and reach the caller.
            throw e
          }
          else -> {
            // Other failures retry without limit; the delay is re-read from config on each
            // failure, and the cancellable delay lets cancellation interrupt the wait.
            val waitTime = ConfigHolder.instance.reconnectDelay().value()
            reconnectManager.logSession(ThinClientSession.logger, decryptString(1272558630 - 461, -1272558630 - 11854, SEED.toInt()) + e.message + decryptString(1272558630 - 462, 1272558630 - 711, SEED.toInt()) + waitTime.toString(), e)
            delay(waitTime)
          }
        }
      }
    }
    val reconnectDuration = reconnectMark.elapsedNow()

    watchEndpointJob.cancel()
    // Rechecked after the watcher is cancelled so that cancellation arriving during the final
    // attempt stops run before anything is reported.
    scope.ensureActive()

    reconnectManager.reportReconnection(reconnectDuration)
    reconnectManager.logSession(ThinClientSession.logger, decryptString(1272558630 - 459, 1272558630 - 7437, SEED.toInt()) + currentEndpoint.uri + decryptString(1272558630 - 460, 1272558630 + 8097, SEED.toInt()) + reconnectDuration.inWholeMilliseconds + decryptString(1272558630 - 457, 1272558630 + 15426, SEED.toInt()), null)
    // Keeps run suspended for as long as the connection lives.
    awaitCancellation()
  }

  companion object {
    private const val SEED = 129142349226455L

    /**
     * Both tables share indexes: decodedStrings caches the decoded form of the entry at the same
     * slot in encodedStrings.
     */
    private val encodedStrings = arrayOfNulls<String>(14)

    private val decodedStrings = arrayOfNulls<String>(14)

    // Initial XOR value for each string, chosen by its first character
    private val keyTable = intArrayOf(
      61, 27, 53, 154, 34, 46, 132, 73, 182, 202,
      100, 185, 168, 218, 114, 162, 156, 64, 196, 203,
      8, 253, 141, 189, 195, 197, 143, 82, 210, 12,
      173, 236, 226, 206, 201, 216, 167, 77, 0, 66,
      193, 29, 74, 255, 243, 192, 94, 207, 117, 79,
      121, 227, 6, 119, 241, 184, 76, 5, 103, 134,
      59, 88, 51, 211, 60, 83, 160, 159, 104, 200,
      7, 245, 251, 229, 19, 215, 80, 198, 232, 248,
      70, 75, 16, 161, 111, 199, 87, 112, 24, 214,
      96, 15, 41, 238, 175, 101, 142, 176, 233, 44,
      140, 20, 147, 17, 250, 2, 118, 52, 221, 144,
      84, 178, 131, 153, 163, 43, 220, 145, 54, 181,
      179, 113, 123, 244, 224, 21, 58, 205, 149, 86,
      38, 33, 93, 136, 25, 39, 63, 187, 152, 166,
      239, 3, 56, 69, 242, 228, 240, 146, 26, 120,
      209, 11, 246, 98, 109, 9, 231, 208, 18, 169,
      23, 13, 130, 222, 183, 247, 171, 47, 126, 190,
      36, 230, 186, 116, 85, 81, 249, 127, 124, 107,
      45, 55, 129, 40, 177, 28, 164, 213, 217, 108,
      14, 223, 71, 234, 155, 30, 90, 148, 89, 151,
      92, 157, 115, 237, 150, 35, 219, 67, 194, 72,
      31, 122, 137, 235, 48, 65, 49, 42, 95, 97,
      188, 37, 78, 105, 99, 57, 172, 110, 158, 128,
      1, 170, 50, 165, 133, 225, 174, 180, 68, 135,
      91, 106, 102, 138, 22, 252, 204, 212, 32, 62,
      4, 10, 254, 139, 191, 125
    )

    init {
      // The second call continues at the slot count returned by the first, so the two bundles fill
      // consecutive slots.
      val count = unpack("", '+'.code, 116, 0)
      unpack("", 3, 30, count)
    }

    private suspend fun watchEndpoint(endpoint: ConnectionSettings, scope: CoroutineScope) {
      ThinClientSession.watchConnectionInfo(endpoint, scope)
    }

    /**
     * Gives a per-position value that repeats every 7 characters; unpack combines it with its key.
     */
    private fun mask(i: Int) = when (i % 7) { 0 -> 38 1 -> 59 2 -> 15 3 -> 41 4 -> 105 5 -> 40 else -> 20 }

    // Splits a length-prefixed bundle into the encoded string table, returning the next free slot
    private fun unpack(packed: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        // The first segment's length is passed in; each later length is the character just after
        // the previous segment, and every character is XORed with key xor mask(position).
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor mask(i))).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) return count
        length = packed[offset].code
        offset++
      }
    }

    // Decodes a table entry on first use and caches it
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of index xor seed xor 0x5386 form the slot, so callers' index
      // arguments must map onto filled slots.
      val slot = (index xor seed xor 0x5386) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects the starting shift from keyTable.
        val shift = keyTable[chars[0].code and 0xff]
        val mixed = key xor seed
        // Even and odd keys start from the low and high bytes of key xor seed minus the shift,
        // wrapped into 0..255; for example 10 - 30 = -20 becomes 236.
        var even = (mixed and 0xff) - shift
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) odd += 256
        for (n in chars.indices) {
          val ch = chars[n]
          if (n % 2 == 0) {
            chars[n] = (ch.code xor even).toChar()
            // Each key rotates right by 3 within 8 bits (0x01 becomes 0x20) and mixes in the
            // decoded character, so even and odd positions form two independent chains.
            even = (((even ushr 3) or (even shl 5)) xor chars[n].code) and 0xff
          } else {
            chars[n] = (ch.code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[n].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      // Later calls for the same slot return the cached string without decoding again.
      return decodedStrings[slot]!!
    }
  }
}
