/*
 * Runs one reconnection as a suspending extension on a coroutine scope. It logs the starting URI
 * and launches a watcher job, then calls owner.connect in a loop until one attempt succeeds. Each
 * pass reads the latest callback from connectionFlow. A recoverable failure waits for the policy
 * delay and retries, a failure whose target URI has since changed retries at once, and any other
 * failure is logged and rethrown. After a success it cancels the watcher, reports the elapsed time
 * and suspends until cancelled; log text comes from the companion's lazily decoded string cache.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.connection.errors.ConnectionFailedException
import com.jetbrains.rd.platform.codeWithMe.connection.errors.UnrecoverableConnectionException
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.reconnect.policy.ReconnectPolicy
import com.jetbrains.thinclient.connection.state.ConnectionStateHolder
import com.jetbrains.thinclient.connection.transport.ClientConnectionException
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class ReconnectLoop(
  private val connectionFlow: StateFlow<ViewCallback>,
  private val owner: ConnectionLifecycle,
  private val pingTracker: ProtocolPingTracker,
) {
  companion object {
    /**
     * Holds 256 entries, so any low byte of an encoded string's first char is a valid index; the
     * value found there is subtracted from both starting keys in decrypt.
     */
    private val DECODE_TABLE = intArrayOf(
      36, 69, 210, 243, 164, 50, 120, 220, 14, 102, 237, 89, 143, 7, 82, 41,
      141, 253, 101, 29, 180, 48, 13, 12, 182, 99, 218, 156, 56, 66, 71, 223,
      79, 219, 212, 159, 189, 207, 107, 199, 87, 147, 126, 173, 136, 116, 22, 80,
      103, 86, 232, 177, 211, 60, 239, 54, 111, 129, 235, 96, 51, 43, 248, 65,
      200, 138, 67, 152, 72, 11, 240, 91, 231, 39, 161, 81, 155, 234, 112, 76,
      190, 167, 201, 230, 149, 165, 192, 18, 175, 172, 215, 176, 196, 137, 229, 118,
      77, 178, 225, 188, 127, 181, 34, 20, 153, 154, 184, 28, 92, 151, 140, 27,
      84, 221, 121, 195, 187, 236, 228, 170, 160, 222, 3, 168, 227, 70, 42, 46,
      17, 0, 105, 226, 58, 242, 32, 197, 194, 10, 214, 73, 139, 59, 33, 179,
      31, 97, 249, 185, 90, 174, 115, 15, 146, 110, 213, 204, 38, 202, 134, 57,
      16, 241, 254, 209, 183, 246, 135, 61, 114, 6, 68, 23, 85, 169, 83, 198,
      217, 108, 113, 25, 251, 95, 4, 64, 144, 40, 224, 45, 145, 125, 47, 131,
      247, 238, 191, 55, 9, 244, 250, 130, 93, 8, 206, 245, 148, 124, 19, 128,
      104, 5, 150, 94, 44, 88, 208, 171, 132, 63, 186, 37, 166, 109, 255, 122,
      2, 100, 98, 35, 26, 49, 74, 30, 233, 24, 158, 78, 21, 52, 205, 162,
      193, 53, 117, 163, 133, 252, 119, 123, 157, 142, 1, 216, 62, 75, 203, 106,
    )

    /**
     * Filled once by init, with one slot per message that decrypt can return.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazily filled cache with the same 14 slots; a null slot means that string has not been
     * decoded yet.
     */
    private val decodedStrings: Array<String?>

    // Splits the embedded data into length-prefixed chunks and unmasks each of them
    init {
      // Each chunk is unmasked by xoring every char with mask xor a key that cycles through seven
      // constants by index. After a chunk, the char that follows it gives the next chunk's length,
      // so chunks are read back to back. When the data runs out, a second pass restarts with a new
      // mask and start length, and the loop ends after that pass.
      val strings = arrayOfNulls<String>(14)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 43
      var position = -1
      var mask = 16
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val charKey = when (index % 7) {
            0 -> 28
            1 -> 55
            2 -> 91
            3 -> 99
            4 -> 45
            5 -> 6
            else -> 112
          }
          chars[index] = (chars[index].code xor (mask xor charKey)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = 3
        position = -1
        mask = 26
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(14)
    }

    // Decodes one embedded string on first use and caches it
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // The slot is masked to 16 bits; id, key and the constant must combine to an index below 14,
      // or the array access throws.
      val slot = (id xor key xor 0x518a) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val offset = DECODE_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even and odd chars get separate 8-bit keys, taken from the low and high bytes of seed
        // xor key. Adding 256 wraps a negative result: a low byte of 0x10 (16) with an offset of
        // 48 gives -32, so the key is 224.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and mixed with the char just
            // decoded, so each char depends on the one two places before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  suspend operator fun CoroutineScope.invoke() {
    // Only the low 32 bits of this constant reach decrypt, through toInt().
    val stringKey = 40522888901432L

    val initialViewCallback = connectionFlow.value

    with(owner) {
      ConnectionLifecycle.logger.log(decrypt(-127531110 - 25832, -127531110 - 28334, stringKey.toInt()) + initialViewCallback.uri)
    }
    val reconnectWatcherJob = launch(Dispatchers.Default, block = ReconnectWatcher(initialViewCallback, this))

    val reconnectLifetime = owner.reconnectLifetimes.next()
    var attemptViewCallback = connectionFlow.value
    // The mark is taken before the first attempt, so the reported reconnect time includes every
    // failed attempt and every retry delay.
    val reconnectedAt = TimeSource.Monotonic.markNow()
    while (true) {
      // The URI-change branch retries without suspending, so this check is what lets cancellation
      // stop the loop between attempts.
      ensureActive()
      attemptViewCallback = connectionFlow.value
      ConnectionStateHolder.state.transitionTo(ConnectionStateKind.Connecting)
      // Each attempt gets its own nested lifetime, and a failed attempt terminates it before the
      // next try.
      val connection = reconnectLifetime.createNested()
      try {
        owner.connect(connection.lifetime, attemptViewCallback)
        break
      }
      catch (e: CancellationException) {
        connection.terminate()
        throw e
      }
      catch (e: Throwable) {
        connection.terminate()

        // Every non-cancellation failure is recorded, together with the current direct and
        // UI-thread ping values.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          owner.session.statisticsInfo.connectionKind,
          true,
          owner.session.statisticsInfo.participantKind,
          pingTracker.pingDirect.value,
          pingTracker.pingUiThread.value,
        )
        // Only exceptions outside these two types are retried after the policy delay.
        if (e !is UnrecoverableConnectionException && e !is ClientConnectionException) {
          val retryDelay = ReconnectPolicy.getInstance().reconnectDelay
          with(owner) {
            ConnectionLifecycle.logger.log(
              decrypt(-127531110 - 25824, 127531110 + 7421, stringKey.toInt()) + e.message +
              decrypt(-127531110 - 25823, -127531110 - 7338, stringKey.toInt()) + retryDelay.toString(), e)
          }
          delay(retryDelay)
          continue
        }

        val currentUri = connectionFlow.value.uri
        // If the target URI changed while the attempt ran, the failure belongs to a stale address,
        // so the loop retries at once with the new callback.
        if (attemptViewCallback.uri != currentUri) {
          with(owner) {
            ConnectionLifecycle.logger.log(
              decrypt(-127531110 - 25831, -127531110 - 28401, stringKey.toInt()) + currentUri +
              decrypt(-127531110 - 25834, -127531110 - 27948, stringKey.toInt()) + attemptViewCallback.uri +
              decrypt(-127531110 - 25833, -127531110 - 19515, stringKey.toInt()))
          }
          continue
        }

        if (e is UnrecoverableConnectionException) {
          with(owner) {
            ConnectionLifecycle.logger.log(
              decrypt(-127531110 - 25828, -127531110 - 29033, stringKey.toInt()) + e.message +
              decrypt(-127531110 - 25827, -127531110 - 15550, stringKey.toInt()), e)
          }
        }
        else {
          with(owner) {
            ConnectionLifecycle.logger.log(
              decrypt(-127531110 - 25830, 127531110 + 32201, stringKey.toInt()) + (e as ConnectionFailedException).message +
              decrypt(-127531110 - 25829, -127531110 - 21213, stringKey.toInt()), e)
          }
        }

        throw e
      }
    }

    // Elapsed time is read before the watcher is cancelled, so cancellation work is not counted.
    val reconnectTime = reconnectedAt.elapsedNow()
    reconnectWatcherJob.cancel()
    // If the scope was cancelled during the final attempt, this throws before the reconnection is
    // reported.
    ensureActive()

    owner.reportReconnection(reconnectTime)
    with(owner) {
      ConnectionLifecycle.logger.log(
        decrypt(-127531110 - 25826, -127531110 - 15568, stringKey.toInt()) + attemptViewCallback.uri +
        decrypt(-127531110 - 25825, 127531110 + 31184, stringKey.toInt()) + reconnectTime.inWholeMilliseconds +
        decrypt(-127531110 - 25820, -127531110 - 21527, stringKey.toInt()))
    }
    // The function never returns normally: after a success the coroutine stays suspended until its
    // scope is cancelled.
    awaitCancellation()
  }
}
