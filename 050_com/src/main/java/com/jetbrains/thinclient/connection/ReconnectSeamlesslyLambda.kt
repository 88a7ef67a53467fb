/*
 * Reconnects the thin client in place by repeatedly replacing its transport until an attempt
 * succeeds, a terminal error occurs or the coroutine is cancelled. Each attempt reads the latest
 * connection info from a StateFlow and runs under its own lifetime nested in one transport
 * lifetime. A timeout job runs beside the loop and is cancelled once an attempt succeeds. Log text
 * is built from table entries that decryptString decodes on first use and caches.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.ConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

public class ThinClientSeamlessReconnectionHelper {

  /**
   * Returns normally only after replaceTransportForReconnection succeeds; any non-retryable
   * failure is rethrown to the caller. The whole body runs in coroutineScope, so the launched
   * timeout job belongs to this call and is awaited before return.
   */
  suspend fun reconnectSeamlessly(connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>) {
    coroutineScope {
      // toInt keeps only the low 32 bits of the literal; this key is passed to every decryptString
      // call below.
      val stringKey = 88156490126170L.toInt()
      val connectionInfo = connectionInfoFlow.value

      val url = connectionInfo.getUrl()

      infoWithCurrentId(logger, decryptString(2008647750 - (-29056).toChar().code, 2008647750 - (-17340).toChar().code, stringKey) + url)

      // Runs on Dispatchers.Default and receives the enclosing scope, not its own launch scope.
      val reconnectionTimeoutJob = launch(Dispatchers.Default) {
        ReconnectionTimeoutJob(connectionInfo = connectionInfo, coroutineScope = this@coroutineScope).run()
      }

      // One transport lifetime is shared by all attempts; each attempt gets a nested child so a
      // failed attempt can be torn down without ending the parent.
      val transportLifetime = transportLifetimes.next()
      var currentConnectionInfo = connectionInfoFlow.value
      // Timing starts before the first attempt, so time spent in retry delays counts toward the
      // reported duration.
      val startedAtMark = TimeSource.Monotonic.markNow()
      while (true) {
        ensureActive()
        // The flow is re-read on every pass, so a retry picks up connection info that changed
        // during the previous attempt.
        currentConnectionInfo = connectionInfoFlow.value
        ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
        val nestedLifetime = transportLifetime.createNested()
        try {
          replaceTransportForReconnection(nestedLifetime.lifetime, currentConnectionInfo)
          break
        }
        catch (e: CancellationException) {
          // The attempt's lifetime is ended before cancellation propagates, so nothing it created
          // outlives the cancelled call.
          nestedLifetime.terminate()
          throw e
        }
        catch (e: Throwable) {
          nestedLifetime.terminate()
          // Every failed attempt, retryable or not, is recorded before the retry decision is made.
          CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
            connection.connectionData.isRemoteDev,
            true,
            connection.connectionData.sessionId,
            connection.pingTracker.pingDirect.value,
            connection.pingTracker.pingUiThread.value
          )
          // Errors other than the two terminal kinds are retried after the configured delay; the
          // delay value is read afresh each time.
          if (e !is TerminalConnectionException && e !is UnableToRecoverConnectionSeamlesslyException) {
            val retryDelay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
            infoWithCurrentId(
              logger,
              decryptString(2008647750 - (-29064).toChar().code, 2008647750 - (-13543).toChar().code, stringKey) + e.message +
              decryptString(2008647750 - (-29065).toChar().code, -2008647750 - -(-2833).toChar().code, stringKey) + retryDelay,
              e
            )
            delay(retryDelay)
            continue
          }

          // Connection info might change while reconnection is in progress; retry with the new one
          val newUrl = connectionInfoFlow.value.getUrl()
          // For a terminal error, a changed URL still earns an immediate retry with no delay; only
          // an unchanged URL ends the loop.
          if (currentConnectionInfo.getUrl() != newUrl) {
            infoWithCurrentId(
              logger,
              decryptString(2008647750 - (-29057).toChar().code, -2008647750 - -(-22304).toChar().code, stringKey) + newUrl +
              decryptString(2008647750 - (-29054).toChar().code, 2008647750 - (-566).toChar().code, stringKey) + currentConnectionInfo.getUrl() +
              decryptString(2008647750 - (-29055).toChar().code, 2008647750 - (-4096).toChar().code, stringKey)
            )
            continue
          }

          if (e is TerminalConnectionException) {
            infoWithCurrentId(
              logger,
              decryptString(2008647750 - (-29052).toChar().code, -2008516680 + -(-925).toChar().code, stringKey) + e.message +
              decryptString(2008647750 - (-29053).toChar().code, 2008647750 - (-17371).toChar().code, stringKey),
              e
            )
          }
          else {
            infoWithCurrentId(
              logger,
              decryptString(2008647750 - (-29050).toChar().code, 2008647750 - (-1797).toChar().code, stringKey) + (e as ConnectionException).message +
              decryptString(2008647750 - (-29051).toChar().code, -2008647750 - -(-5052).toChar().code, stringKey),
              e
            )
          }
          // Rethrowing leaves coroutineScope, which cancels the still-running timeout job.
          throw e
        }
      }

      val timeSpent = startedAtMark.elapsedNow()
      // Without this cancel, coroutineScope would wait for the timeout job before returning.
      reconnectionTimeoutJob.cancel()
      // If the scope was cancelled meanwhile, this throws, so no statistic or success log is
      // produced.
      ensureActive()
      sendReconnectionStatistic(timeSpent)
      infoWithCurrentId(
        logger,
        decryptString(2008647750 - (-29062).toChar().code, -2008647750 - -(-28280).toChar().code, stringKey) + currentConnectionInfo.getUrl() +
        decryptString(2008647750 - (-29063).toChar().code, -2008647750 - -(-17590).toChar().code, stringKey) + timeSpent.inWholeMilliseconds +
        decryptString(2008647750 - (-29060).toChar().code, -2008647750 - -(-9879).toChar().code, stringKey)
      )
    }
  }
}

// Per-position mask applied to the packed string table
private val CHUNK_MASK = intArrayOf(38, 89, 75, 107, 121, 108, 77)

// Seeds for the per-string keys, chosen by the first character of an encrypted string
private val SEED_TABLE = intArrayOf(
  16, 24, 60, 99, 193, 32, 52, 49, 167, 84, 164, 107, 204, 89, 45, 10,
  214, 36, 186, 218, 82, 241, 161, 215, 83, 213, 25, 40, 114, 192, 39, 239,
  140, 168, 125, 231, 61, 101, 169, 78, 197, 4, 115, 129, 98, 227, 245, 230,
  57, 66, 76, 35, 187, 165, 190, 117, 229, 255, 23, 137, 127, 31, 1, 46,
  156, 3, 236, 160, 253, 30, 34, 72, 173, 43, 80, 62, 8, 232, 157, 37,
  29, 7, 123, 202, 44, 240, 178, 64, 121, 116, 110, 102, 95, 104, 27, 151,
  100, 226, 120, 92, 144, 210, 203, 126, 184, 252, 212, 191, 50, 250, 224, 132,
  182, 86, 63, 154, 146, 185, 244, 65, 21, 145, 94, 194, 54, 158, 56, 73,
  2, 11, 38, 59, 179, 75, 201, 180, 108, 242, 51, 159, 69, 228, 198, 149,
  136, 234, 143, 142, 0, 5, 243, 148, 152, 14, 175, 221, 91, 138, 219, 207,
  90, 33, 248, 48, 26, 47, 67, 150, 68, 254, 211, 209, 223, 119, 171, 176,
  238, 208, 139, 131, 106, 42, 183, 174, 196, 13, 12, 6, 153, 163, 96, 112,
  200, 233, 93, 225, 15, 124, 189, 133, 130, 70, 246, 251, 128, 9, 155, 97,
  141, 135, 105, 111, 217, 170, 85, 162, 79, 109, 249, 195, 103, 55, 74, 88,
  222, 41, 19, 206, 235, 17, 81, 181, 113, 220, 122, 237, 77, 172, 177, 188,
  53, 58, 147, 18, 247, 166, 20, 28, 87, 22, 216, 134, 71, 205, 199, 118,
)

/**
 * Filled once, when the file's top-level properties are initialized, before any decryptString
 * call.
 */
private val ENCRYPTED_STRINGS: Array<String?> = unpackStrings()
/**
 * Cache with one slot per table entry; a slot stays null until that entry is first decoded.
 */
private val DECRYPTED_STRINGS = arrayOfNulls<String>(14)

// The table is stored as two packed parts of length-prefixed chunks
private fun unpackStrings(): Array<String?> {
  val strings = arrayOfNulls<String>(14)
  var count = 0
  var packed = ""
  var packedLength = packed.length
  // The first part's first chunk length is given here; each later length is read from the
  // character after the previous chunk.
  var chunkLength = '+'.code
  var position = -1
  var chunkKey = 110
  var secondPart = false
  while (true) {
    position++
    val chars = packed.substring(position, position + chunkLength).toCharArray()
    var index = 0
    do {
      // Each character is XORed with the part's key combined with a mask entry chosen by position,
      // the mask repeating every seven characters.
      chars[index] = (chars[index].code xor (chunkKey xor CHUNK_MASK[index % 7])).toChar()
      index++
    } while (index < chars.size)
    strings[count++] = String(chars).intern()
    position += chunkLength
    if (position < packedLength) {
      chunkLength = packed[position].code
      continue
    }
    if (secondPart) {
      return strings
    }
    // After the first part is used up, the second part is set up with its own starting length and
    // key, and the next time it runs out the table is returned.
    packed = ""
    packedLength = packed.length
    chunkLength = 3
    position = -1
    chunkKey = 79
    secondPart = true
  }
}

private fun decryptString(id: Int, salt: Int, key: Int): String {
  // The id is unmasked with the key and a constant; the low 16 bits select the table slot.
  val index = (id xor key xor 0xffffaa9c.toInt()) and 0xffff
  if (DECRYPTED_STRINGS[index] == null) {
    val chars = ENCRYPTED_STRINGS[index]!!.toCharArray()
    val seed = SEED_TABLE[chars[0].code and 0xff]
    val mixed = salt xor key
    // Subtracting the seed can go negative; adding 256 wraps it into 0..255, e.g. a low byte of 10
    // with seed 30 gives -20, then 236.
    var evenKey = (mixed and 0xff) - seed
    if (evenKey < 0) {
      evenKey += 256
    }
    // The odd-position key comes from the second byte of the mixed value, wrapped the same way.
    var oddKey = ((mixed and 0xffff) ushr 8) - seed
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The key is rotated right by three bits within a byte (1 becomes 32) and then XORed with
        // the just-decoded character, so each key depends on all earlier output at its parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Stored interned, so later calls with the same id return the same instance without decoding
    // again.
    DECRYPTED_STRINGS[index] = String(chars).intern()
  }
  return DECRYPTED_STRINGS[index]!!
}
