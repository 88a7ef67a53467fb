/*
 * Runs one seamless reconnection by asking the helper to replace the transport with the latest
 * connection info, repeating until an attempt succeeds. A timeout job runs alongside the attempts
 * in the same scope. Every failed attempt is reported to usage statistics. Ordinary errors wait a
 * configured delay and retry. Terminal or unrecoverable errors end the loop by rethrowing, unless
 * the URL changed meanwhile, in which case the attempt is repeated at once. Log texts come from an
 * encoded string table decoded lazily and cached per slot, and on success the measured duration is
 * sent and logged.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlin.time.measureTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The getter runs on every access, so this always returns the helper's current logger.
 */
private val logger: Logger
  get() = ThinClientSeamlessReconnectionHelper.logger

/**
 * Passed to decodeString as an Int, so only its low 32 bits take part in slot and key mixing.
 */
private const val STRING_KEY = 29444510550535L

/**
 * Used cyclically: character i of a chunk is XORed with key XOR CHUNK_MASKS[i % 7], so positions 0
 * and 7 share a mask.
 */
private val CHUNK_MASKS = intArrayOf(58, 6, 12, 103, 32, 24, 48)

/**
 * 256 entries indexed by the low byte of an encoded string's first character; the value found is
 * subtracted from both starting keys in decodeString.
 */
private val CHAR_PERMUTATION = intArrayOf(
  6, 173, 104, 226, 248, 182, 103, 220, 146, 116,
  143, 125, 90, 117, 216, 163, 225, 101, 8, 203,
  210, 137, 129, 167, 42, 152, 235, 236, 47, 178,
  162, 110, 81, 251, 108, 37, 106, 77, 134, 98,
  180, 111, 84, 237, 207, 175, 80, 195, 96, 82,
  55, 170, 190, 253, 181, 234, 32, 22, 76, 69,
  159, 136, 130, 20, 255, 166, 246, 245, 63, 38,
  78, 211, 147, 46, 158, 123, 218, 204, 9, 33,
  85, 200, 31, 0, 172, 95, 30, 214, 71, 164,
  142, 224, 43, 131, 239, 206, 66, 50, 27, 243,
  109, 3, 115, 72, 86, 91, 26, 21, 107, 187,
  65, 15, 169, 221, 254, 202, 240, 244, 75, 58,
  153, 128, 67, 165, 185, 179, 54, 83, 199, 44,
  135, 183, 241, 45, 194, 2, 176, 242, 145, 59,
  247, 118, 160, 88, 238, 215, 10, 186, 1, 168,
  39, 49, 19, 127, 36, 79, 100, 113, 212, 151,
  73, 4, 57, 41, 228, 197, 68, 148, 249, 171,
  133, 233, 193, 208, 14, 23, 120, 112, 126, 105,
  52, 60, 122, 13, 18, 40, 219, 191, 17, 132,
  174, 205, 48, 5, 157, 62, 87, 35, 144, 34,
  217, 29, 93, 189, 74, 184, 140, 89, 222, 156,
  149, 121, 196, 229, 61, 51, 250, 161, 139, 223,
  11, 227, 209, 154, 12, 102, 97, 56, 70, 94,
  99, 24, 124, 92, 64, 16, 192, 150, 198, 138,
  213, 188, 155, 231, 252, 232, 28, 7, 177, 114,
  201, 230, 25, 141, 53, 119
)

// Strings are stored encoded and decoded on first use.
private val encodedStrings: Array<String?> = loadEncodedStrings()

/**
 * Same size as encodedStrings; a filled slot is returned directly on later requests instead of
 * being decoded again.
 */
private val decodedStrings = arrayOfNulls<String>(14)

/**
 * Reads the data as a run of chunks: each is decoded with the current key, and the character right
 * after it gives the next chunk's length. Once the data is used up, a second pass runs with its
 * own data, starting length and key, and the array is returned after it.
 */
private fun loadEncodedStrings(): Array<String?> {
  val strings = arrayOfNulls<String>(14)
  var count = 0
  var data = ""
  var chunkLength = 43
  var key = 40
  var position = -1
  var lastPass = false
  while (true) {
    // Starting at -1 puts the first chunk at index 0; on later rounds this step skips the length
    // character.
    position++
    strings[count++] = decodeChunk(data.substring(position, position + chunkLength), key)
    position += chunkLength
    if (position < data.length) {
      chunkLength = data[position].code
      continue
    }
    if (lastPass) return strings
    lastPass = true
    data = ""
    chunkLength = 3
    key = 74
    position = -1
  }
}

/**
 * XOR undoes itself, so the same key and mask sequence restores each character; interning lets
 * equal results share one instance.
 */
private fun decodeChunk(chunk: String, key: Int): String {
  val chars = chunk.toCharArray()
  var i = 0
  do {
    chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
    i++
  } while (i < chars.size)
  return String(chars).intern()
}

private fun decodeString(index: Int, seed: Int, key: Int): String {
  // Index, key and a constant fold into a slot that must fall in 0..13, or the array access
  // throws.
  val slot = (index xor key xor 0x5a07) and 0xffff
  decodedStrings[slot]?.let { return it }
  val chars = encodedStrings[slot]!!.toCharArray()
  val shift = CHAR_PERMUTATION[chars[0].code and 0xff]
  val mixedSeed = seed xor key
  // Wraps into 0..255: a low byte of 10 with a shift of 200 gives -190, then 66.
  var evenKey = (mixedSeed and 0xff) - shift
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixedSeed and 0xffff) ushr 8) - shift
  if (oddKey < 0) oddKey += 256
  // Even and odd positions keep separate running keys. After each character its key is rotated
  // right by three bits within a byte and XORed with the decoded character, so key 0x01 becomes
  // 0x20 before that XOR. Each character therefore depends on all earlier characters of the same
  // parity.
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    } else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  val result = String(chars).intern()
  decodedStrings[slot] = result
  return result
}

internal class ReconnectSeamlesslyCoroutine(
  private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
  private val helper: ThinClientSeamlessReconnectionHelper,
) {

  suspend operator fun invoke(
    coroutineScope: CoroutineScope
  ) {
    val latestConnectionInfoData = connectionInfoFlow.value
    helper.infoWithCurrentId(
      logger,
      decodeString(-1785212928, 1785214200, STRING_KEY.toInt()) + latestConnectionInfoData.url
    )
    // Started before the first attempt and cancelled only after the loop ends with a transport in
    // place.
    val timeoutJob = coroutineScope.launch(Dispatchers.Default) {
      reconnectionTimeoutJob(latestConnectionInfoData, coroutineScope)
    }

    // Taken once, so every attempt's lifetime nests under this definition and only a failed
    // attempt's nested lifetime is terminated.
    var newLifetimeDefinition = helper.transportLifetimes.next()
    var latestData = connectionInfoFlow.value
    val reconnectionTime = measureTime {
      while (true) {
        // Stops retrying once the scope is cancelled, for example while waiting between attempts.
        coroutineScope.ensureActive()
        // Re-read for each attempt so a retry uses info published meanwhile; after the loop it
        // holds the data that succeeded.
        latestData = connectionInfoFlow.value
        ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
        val newNestedDefinition = newLifetimeDefinition.createNested()

        try {
          helper.replaceTransportForReconnection(newNestedDefinition.lifetime, latestData)
          break
        } catch (e: CancellationException) {
          newNestedDefinition.terminate()
          throw e
        } catch (e: Throwable) {
          newNestedDefinition.terminate()
          @Suppress("UnstableApiUsage")
          CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
            isRemoteDev = helper.connection.connectionData.isRemoteDev,
            isSeamless = true,
            sessionId = helper.connection.connectionData.sessionId,
            pingDirect = helper.connection.pingTracker.pingDirect.value,
            pingSynced = helper.connection.pingTracker.pingUiThread.value
          )


          if (e is TerminalConnectionException || e is UnableToRecoverConnectionSeamlesslyException) {
            val currentConnectionInfoData = connectionInfoFlow.value

            // The failure may belong to the old address, so a changed URL is retried at once,
            // skipping the delay.
            if (currentConnectionInfoData.url != latestData.url) {
              helper.infoWithCurrentId(
                logger,
                decodeString(-1785212927, -1785213152, STRING_KEY.toInt()) + currentConnectionInfoData.url +
                decodeString(-1785212926, 1785201947, STRING_KEY.toInt()) + latestData.url +
                decodeString(-1785212925, 1785208404, STRING_KEY.toInt())
              )
              continue
            }
            if (e is TerminalConnectionException) {
              helper.infoWithCurrentId(
                logger,
                decodeString(-1785212924, 1785202159, STRING_KEY.toInt()) + e.message +
                decodeString(-1785212923, -1785206636, STRING_KEY.toInt()),
                e
              )
            } else {
              helper.infoWithCurrentId(
                logger,
                decodeString(-1785212922, -1785201812, STRING_KEY.toInt()) + e.message +
                decodeString(-1785212921, -1785225829, STRING_KEY.toInt()),
                e
              )
            }
            throw e
          } else {
            // Any other failure waits the configured delay, then the loop starts a new attempt
            // with fresh info.
            val delayBetweenConnectionRetry = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
            helper.infoWithCurrentId(
              logger,
              decodeString(-1785212920, 1785225727, STRING_KEY.toInt()) + e.message +
              decodeString(-1785212919, -1785207140, STRING_KEY.toInt()) + delayBetweenConnectionRetry,
              e
            )
            delay(delayBetweenConnectionRetry)
          }
        }
      }
    }

    timeoutJob.cancel()
    // Throws if the scope was cancelled by the time the transport was replaced, so no statistic or
    // success log follows.
    coroutineScope.ensureActive()
    helper.sendReconnectionStatistic(reconnectionTime)
    helper.infoWithCurrentId(
      logger,
      decodeString(-1785212918, 1785213056, STRING_KEY.toInt()) + latestData.url +
      decodeString(-1785212917, -1785229869, STRING_KEY.toInt()) + reconnectionTime.inWholeMilliseconds +
      decodeString(-1785212916, 1785205464, STRING_KEY.toInt())
    )
  }
}
