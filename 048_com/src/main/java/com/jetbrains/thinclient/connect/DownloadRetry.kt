/*
 * Connects a thin client with retries. Each pass of the loop waits for the pending connection
 * phase, creates a nested lifetime and a ConnectionManager, then tries to connect. Fatal,
 * HTTP-error and missing-resource failures end the call at once. Other failures are logged, that
 * attempt's lifetime is terminated, and the loop sleeps for the reconnect delay before trying
 * again. On success the elapsed time is logged and the caller's block runs on the attached
 * connection. Log texts come from a companion string table that is built once and decoded lazily
 * into a cache.
 */
package com.jetbrains.thinclient.connect

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.connection.phases.ConnectionPhase
import com.jetbrains.rd.platform.codeWithMe.connection.phases.ConnectionPhases
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connect.errors.ConnectionException
import com.jetbrains.thinclient.connect.errors.FatalConnectionException
import com.jetbrains.thinclient.connect.errors.HttpConnectionException
import com.jetbrains.thinclient.connect.errors.ResourceNotFoundException
import com.jetbrains.thinclient.connect.errors.RetriesExhaustedException
import com.jetbrains.thinclient.connect.hub.ConnectionHub
import com.jetbrains.thinclient.connect.settings.ReconnectSettings
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlin.time.TimeSource

/**
 * Holds the inputs for one connection run; invoking it keeps trying until a connection succeeds or
 * an exception ends the run.
 */
private class DownloadRetry(
  private val client: ConnectionSettings2,
  private val options: ConnectionSettings,
  private val reporter: DataHandler,
  private val block: suspend (ClientConnection) -> Unit,
) {
  private companion object {
    val logger get() = ConnectionManager.logger

    /**
     * Both arrays have seven slots, and decode uses the same slot index for each. The encoded
     * entries are filled in init, and decoded results are cached in decodedStrings.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Per-byte offsets used when decoding an entry of the string table
    private val offsets = intArrayOf(
      147, 32, 66, 5, 13, 18, 20, 167, 202, 90,
      214, 125, 229, 146, 194, 96, 119, 250, 149, 216,
      245, 200, 82, 95, 63, 136, 9, 22, 120, 8,
      215, 81, 189, 115, 59, 238, 150, 27, 138, 151,
      127, 16, 251, 19, 239, 78, 11, 166, 208, 33,
      178, 6, 110, 155, 252, 169, 26, 225, 171, 134,
      174, 235, 153, 139, 45, 93, 206, 98, 40, 180,
      185, 195, 58, 109, 130, 64, 121, 34, 230, 207,
      168, 234, 218, 164, 86, 97, 184, 231, 209, 224,
      44, 21, 54, 188, 76, 14, 219, 70, 187, 160,
      243, 77, 244, 117, 148, 107, 253, 162, 223, 193,
      3, 75, 197, 84, 255, 221, 51, 131, 35, 100,
      112, 31, 205, 249, 83, 248, 103, 132, 38, 196,
      30, 204, 190, 88, 233, 57, 105, 1, 201, 80,
      129, 25, 113, 217, 172, 126, 179, 232, 144, 101,
      133, 104, 94, 228, 43, 89, 118, 7, 254, 67,
      165, 85, 156, 246, 175, 226, 42, 158, 170, 157,
      39, 198, 142, 23, 111, 24, 163, 203, 29, 92,
      99, 91, 227, 65, 72, 102, 161, 124, 4, 211,
      154, 36, 176, 87, 236, 73, 181, 145, 10, 212,
      199, 60, 240, 137, 247, 186, 106, 182, 183, 140,
      143, 12, 79, 17, 241, 28, 108, 56, 222, 135,
      15, 74, 69, 123, 173, 210, 55, 53, 0, 37,
      71, 242, 41, 191, 116, 114, 128, 68, 48, 192,
      50, 2, 159, 52, 122, 49, 47, 237, 152, 61,
      213, 220, 46, 177, 141, 62,
    )

    /**
     * Each chunk's length comes from the character before it. The chunk's characters are XORed and
     * stored in the next slot, and then a second block is read with its own key and first length.
     */
    init {
      // Builds the encoded string table from two length-prefixed blocks
      val strings = arrayOfNulls<String>(7)
      var count = 0
      var data = ""
      var dataLength = ""
        .length
      // The first chunk length is the code of '2', which is 50.
      var chunkLength = '2'.code
      // Starting at -1 means the increment at the top of the loop lands on 0. Later increments
      // step past the length character that the previous pass read.
      var position = -1
      var xorKey = 90
      var secondBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every 7 characters and is XORed together with the block key.
          val mask = when (index % 7) {
            0 -> 99
            1 -> 1
            2 -> 73
            3 -> 14
            4 -> 98
            5 -> 74
            else -> 6
          }
          chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondBlock) {
          break
        }
        data = ""
        dataLength = ""
          .length
        chunkLength = 3
        position = -1
        xorKey = 48
        secondBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(7)
    }

    // Decodes an entry of the string table once and caches the result
    private fun decode(index: Int, seed: Int, key: Int): String {
      // The result is reduced to 16 bits and must land in 0..6 for both arrays.
      val slot = (index xor key xor 0xffffe0bd.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The offsets table has 256 entries, so indexing by the low byte always stays in range.
        val offset = offsets[chars[0].code and 0xff]
        val mixed = seed xor key
        // For example, if the low 16 bits of mixed are 0x1234 and offset is 0x40, evenKey is
        // 0x34-0x40=-12, which wraps to 244, and oddKey is 0x12-0x40=-46, which wraps to 210.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          val c = chars[i]
          if (i % 2 == 0) {
            chars[i] = (c.code xor evenKey).toChar()
            // This rotates the key right by 3 within 8 bits (0x01 becomes 0x20) and XORs in the
            // decoded character, so each character changes the key for the next character of the
            // same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls for this slot return the cached string without looking at seed.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
  
  suspend operator fun invoke(coroutineScope: CoroutineScope, lifetime: Lifetime) {
    val stringKey = 130305027958774L
    val retryData = client.createRetryState()
    // The budget is only spent when retryAllowed is false. With maxAttempts 3, the third such
    // failure throws.
    var numberOfAttempts = retryData.maxAttempts()
    // The mark is taken once, so the reported duration includes all failed attempts and delays.
    val before = TimeSource.Monotonic.markNow()
    
    mainloop@ while (true) {
      coroutineScope.coroutineContext.ensureActive()
      // Every attempt, including each retry, first waits for the Pending phase.
      ConnectionHub.executor.awaitPhase(ConnectionPhases.Pending as ConnectionPhase)
      // Each attempt gets its own child lifetime, so a failed attempt can be torn down without
      // ending the parent lifetime.
      val connectionLifetimeDefinition = lifetime.createNested()
      val (connectionManager, connection) = try {
        val connectionManager = ConnectionManager(connectionLifetimeDefinition, options, reporter)
        connectionManager to connectionManager.connect((client))
      }
      catch (fatalException: FatalConnectionException) {
        // Catch clauses are checked in order. This rethrow keeps fatal errors out of the Throwable
        // branch below, which would retry them.
        throw fatalException
      }
      catch (presentableException: ErrorHttpResponseException) {
        throw HttpConnectionException(presentableException.presentableMessage)
      }
      catch (exception: Throwable) {
        // If the scope was cancelled, this throws instead of treating the cancellation as a
        // failure to retry.
        coroutineScope.coroutineContext.ensureActive()

        // A missing resource is reported at once and never retried.
        if (exception is IOException && exception.cause is FileNotFoundException) {

          throw ResourceNotFoundException()
        }

        if (!retryData.retryAllowed()) {
          numberOfAttempts--

          logger.info(decode(-15204120 - -(-31133).toChar().code, -15204120 - -(-24089).toChar().code,
                             stringKey.toInt()) + numberOfAttempts)
          if (numberOfAttempts <= 0) {
            throw RetriesExhaustedException((client.settings()), retryData.maxAttempts())
          }
        }
        // Connection errors log only their message; other errors are logged together with the
        // throwable.
        if (exception is ConnectionException) {
          logger.warn(decode(-15204120 - -(-31134).toChar().code, 15204120 - (-14005).toChar().code, stringKey.toInt())
                      + exception.message
                      + decode(-15204120 - -(-31135).toChar().code, 15204120 - (-19982).toChar().code, stringKey.toInt()))
        }
        else {
          logger.warn(decode(-15204120 - -(-31136).toChar().code, 15204120 - (-9011).toChar().code, stringKey.toInt()),
                      exception)
        }
        // The failed attempt's lifetime is ended before the wait, so its manager does not outlive
        // the attempt.
        connectionLifetimeDefinition.terminate()
        // The delay is read again on every retry, so a changed setting applies to the next wait.
        delay(ReconnectSettings.reconnectDelay().currentValue())
        continue@mainloop
      }
      val duration = before.elapsedNow()
      logger.info(decode(-15204120 - -(-31129).toChar().code, 15204120 - (-25905).toChar().code, stringKey.toInt())
                  + duration.inWholeMilliseconds
                  + decode(-15204120 - -(-31130).toChar().code, -15204120 - -(-3044).toChar().code, stringKey.toInt()))
      // coroutineScope returns only after the block and all coroutines it launched have finished.
      coroutineScope {
        block(connection.attach(connectionManager, duration))
      }

      // After one successful connection the loop is never repeated.
      return
    }
  }
}
