/*
 * Reconnects the client transport after a drop. invoke launches reconnectionTimeoutJob on the
 * caller's scope. It then loops, replacing the transport under a fresh nested lifetime for each
 * attempt. Ordinary failures are retried after a configured delay, while terminal failures are
 * retried only if the connection info URL changed meanwhile and are otherwise rethrown. On success
 * it cancels the job, sends the elapsed time as a statistic and logs it. Log text comes from
 * companion helpers that unpack two string blocks once at class init and decode each entry lazily
 * on first use.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService

import java.util.concurrent.CancellationException

import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds no per-run state of its own; each invoke reads the latest value of connectionInfoFlow and
 * works through helper.
 */
internal class ReconnectSeamlesslyCoroutine(
  private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
  private val helper: ThinClientSeamlessReconnectionHelper,
  ) {
  /**
   * Returns normally only once replaceTransportForReconnection succeeds; otherwise it throws
   * either a CancellationException or the failure of a terminal attempt.
   */
  suspend operator fun invoke(scope: CoroutineScope) {
    val connectionInfo = connectionInfoFlow.value
    helper.infoWithCurrentId(LOG, decryptString(-471427535, -471409802, STRING_KEY.toInt()) + connectionInfo.url)

    // Launched in the caller's scope, so cancelling that scope also stops this job; it receives
    // the info captured at start, not later flow values.
    val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) { reconnectionTimeoutJob(connectionInfo, scope) }
    // One lifetime covers the whole reconnection; each attempt nests under it, so a failed attempt
    // is cleaned up by terminating only its nested lifetime.
    val lifetimeDefinition = helper.transportLifetimes.next()
    var currentInfo = connectionInfoFlow.value
    // A monotonic mark keeps the measured duration unaffected by wall-clock changes.
    val totalTime = TimeSource.Monotonic.markNow()

    while (true) {
      // Checked at every iteration so a cancelled scope ends the retry loop between attempts;
      // delay below also reacts to cancellation.
      scope.ensureActive()
      // Re-read on every attempt so a URL published to the flow is picked up by the next try.
      currentInfo = connectionInfoFlow.value

      ClientConnectionStateService.setState(ConnectionStateKind.Connecting)

      val attemptLifetime = lifetimeDefinition.createNested()
      try {
        helper.replaceTransportForReconnection(attemptLifetime.lifetime, currentInfo)
        break
      }
      catch (e: CancellationException) {
        // Cancellation terminates the attempt and propagates unchanged, so it is never counted or
        // retried as a failed attempt.
        attemptLifetime.terminate()
        throw e
      }
      catch (t: Throwable) {
        attemptLifetime.terminate()

        // Every non-cancellation failure is reported with the current direct and UI-thread ping
        // values before it is classified.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(helper.connection.connectionData.isRemoteDev,
                                                                                           true,
                                                                                           helper.connection.connectionData.sessionId,
                                                                                           helper.connection.pingTracker.pingDirect.value,
                                                                                           helper.connection.pingTracker.pingUiThread.value)

        // Terminal kinds yield the latest flow value for the URL check below. Any other throwable
        // is logged, waited out for delayBetweenConnectionRetry and retried, with no attempt
        // limit.
        val updatedConnectionInfo = when(t) {
          is TerminalConnectionException, is UnableToRecoverConnectionSeamlesslyException -> connectionInfoFlow.value
          else -> {
            val delayBetweenRetries = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
            helper.infoWithCurrentId(LOG, decryptString(-471427527, -471415367, STRING_KEY.toInt()) + t.message +
                                          decryptString(-471427528, -471427563, STRING_KEY.toInt()) + delayBetweenRetries, t)
            delay(delayBetweenRetries)
            continue
          }
        }

        val newUrl = updatedConnectionInfo.url
        // Example: an attempt on URL A fails terminally while the flow now holds URL B, so the
        // loop continues and the next attempt uses B instead of rethrowing.
        if (currentInfo.url != newUrl) {
          helper.infoWithCurrentId(LOG, decryptString(-471427536, -471409057, STRING_KEY.toInt()) + newUrl +
                                        decryptString(-471427533, -471405757, STRING_KEY.toInt()) + currentInfo.url +
                                        decryptString(-471427534, -471422386, STRING_KEY.toInt()))
          continue
        }

        // The URL is unchanged, so the failure is final; it is logged with a message chosen by its
        // kind before being rethrown.
        when (t) {
          is TerminalConnectionException -> helper.infoWithCurrentId(LOG, decryptString(-471427531, 471428146, STRING_KEY.toInt()) + t.message +
                                                                          decryptString(-471427532, 471427622, STRING_KEY.toInt()), t)
          else -> helper.infoWithCurrentId(LOG, decryptString(-471427529, 471416548, STRING_KEY.toInt()) + t.message +
                                                decryptString(-471427530, -471412062, STRING_KEY.toInt()), t)
        }
        throw t
      }
    }

    // Measured before cancelling the job, so it includes every failed attempt and retry delay.
    val elapsed = totalTime.elapsedNow()
    reconnectionTimeoutJob.cancel()
    // If the scope was cancelled meanwhile, this throws and the statistic and success log are
    // skipped.
    scope.ensureActive()
    helper.sendReconnectionStatistic(elapsed)
    helper.infoWithCurrentId(LOG, decryptString(-471427525, 471427646, STRING_KEY.toInt()) + currentInfo.url +
                                  decryptString(-471427526, -471421608, STRING_KEY.toInt()) + elapsed.inWholeMilliseconds +
                                  decryptString(-471427523, -471430438, STRING_KEY.toInt()))
  }

  private companion object {
    private val LOG = ThinClientSeamlessReconnectionHelper.logger

    /**
     * toInt at each call site keeps only the low 32 bits of this Long.
     */
    private const val STRING_KEY = 6846649282871L

    /**
     * Size of both string arrays; every index computed in decryptString must fall below it.
     */
    private const val encryptedStringCount = 14

    // Per-position masks applied while unpacking the string blocks
    private val CHUNK_MASKS = intArrayOf(59, 86, 83, 102, 32, 51, 54)

    // Key offset chosen by the low byte of a string's first character
    private val DECRYPTION_OFFSETS = intArrayOf(
      33, 112, 181, 219, 88, 223, 153, 72, 124, 56,
      217, 171, 140, 113, 160, 188, 85, 168, 167, 49,
      2, 149, 213, 77, 134, 198, 163, 36, 143, 46,
      244, 70, 52, 27, 189, 11, 128, 20, 89, 55,
      125, 9, 78, 206, 105, 80, 224, 86, 254, 51,
      87, 24, 177, 90, 62, 40, 174, 60, 94, 118,
      12, 15, 158, 202, 54, 126, 225, 17, 30, 157,
      137, 61, 64, 248, 144, 65, 243, 190, 216, 82,
      121, 29, 8, 151, 253, 169, 193, 98, 245, 191,
      166, 208, 58, 155, 111, 183, 226, 136, 176, 99,
      53, 22, 117, 221, 187, 47, 145, 139, 192, 48,
      201, 5, 230, 197, 37, 165, 130, 241, 35, 41,
      45, 116, 120, 231, 238, 154, 147, 249, 131, 148,
      246, 73, 129, 110, 42, 104, 18, 255, 122, 236,
      186, 195, 3, 170, 247, 115, 146, 232, 138, 68,
      184, 59, 222, 239, 209, 242, 194, 21, 44, 234,
      14, 250, 95, 220, 96, 23, 229, 141, 84, 152,
      240, 31, 93, 203, 101, 19, 172, 108, 227, 25,
      235, 185, 132, 252, 4, 13, 205, 43, 63, 218,
      102, 127, 103, 79, 75, 199, 150, 6, 114, 135,
      119, 207, 74, 204, 215, 34, 10, 251, 156, 0,
      92, 38, 212, 97, 83, 107, 28, 159, 211, 173,
      162, 100, 180, 69, 66, 123, 233, 228, 71, 164,
      237, 210, 179, 76, 32, 67, 1, 182, 200, 50,
      106, 175, 57, 161, 39, 178, 81, 7, 196, 16,
      91, 109, 142, 26, 214, 133)

    /**
     * Unpacked once, when the companion initialises, before any decryptString call.
     */
    private val encryptedStrings: Array<String?> = run { decodeEncryptedStrings() }
    /**
     * Cache of decoded strings, filled per index on first request.
     */
    private val decryptedStrings = arrayOfNulls<String>(encryptedStringCount)

    /**
     * Walks each block in chunks; the first length comes from the triple, and each later length is
     * the character right after the previous chunk. Every character is XORed with the block key
     * XOR CHUNK_MASKS[index % 7], and results fill strings in order across both blocks.
     */
    private fun decodeEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(encryptedStringCount)
      var count = 0
      // Two packed blocks: each chunk is prefixed by its length and masked with the block's key
      for ((data, firstLength, key) in listOf(Triple("", 43, 114), Triple("", 3, 113))) {
        // Starting at -1 lets the increment land on 0 first and later skip the length character:
        // with firstLength 43, the chunk spans 0..42, the length is read at 43 and the next chunk
        // starts at 44.
        var offset = -1
        var length = firstLength
        while (true) {
          offset++
          val chars = data.substring(offset, offset + length).toCharArray()
          var index = 0
          do {
            chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
            index++
          } while (index < chars.size)
          strings[count++] = String(chars).intern()
          offset += length
          // The block ends once the offset reaches its length.
          if (offset >= data.length) break
          length = data[offset].code
        }
      }
      return strings
    }

    /**
     * The low 16 bits of id XOR key XOR the constant select the slot. The seed mixed with key
     * gives two byte keys, each reduced by an offset picked from the first character's low byte.
     * Example: 10 minus 30 wraps to 236.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0xffffa706.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = DECRYPTION_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys fed by the decoded characters
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the byte key right by 3, then mixes in the decoded character; for 9, (1 or
            // 288) and 0xff gives 33.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls for this slot skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }


}
