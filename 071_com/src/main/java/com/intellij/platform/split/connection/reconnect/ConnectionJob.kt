/*
 * Runs one connection attempt for a single transport creator and tries to publish the resulting
 * transport as the shared result. The job creates a nested lifetime and asks the creator to
 * connect. It then tags the connection with its attempt number, registers and starts it through
 * the registry, and completes the shared future. Every exit other than a successful completion (no
 * transport, failed start, future already completed, or a thrown error) hands control to
 * TransportCreatorRegistry.onCreatorFinished with the same arguments and the nested lifetime. Log
 * texts come from a companion that unmasks stored entries once and caches them.
 */
package com.intellij.platform.split.connection.reconnect

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * The future, counter, key and registry are not used directly for decisions here; they are passed
 * through unchanged to onCreatorFinished on each non-success exit.
 */
internal class ConnectionJob(
  private val lifetimeDefinition: LifetimeDefinition,
  private val transport: TransportCreator,
  private val logPrefix: String,
  private val attempt: Int,
  private val connectionManagerWithTransports: TransportCreatorRegistry,
  private val future: CompletableFuture<TransportInfo>,
  private val counterAtomic: AtomicInteger,
  private val key: String,
) {
  /**
   * Errors raised during the attempt are caught and not rethrown, so the caller only sees the job
   * return.
   */
  suspend operator fun invoke() {
    // Only the low 32 bits survive toInt(), and that value is the key for every decryptString call
    // in this method.
    val stringKey = 17197064288824L
    LOG.debug { logPrefix + decryptString(-15204120 - 31131, -15204120 - 21932, stringKey.toInt()) }

    // This lifetime is nested under the job's lifetime and is passed to connect and to each
    // onCreatorFinished call, so the finish step receives the lifetime the transport was created
    // on.
    val newLifetime = lifetimeDefinition.createNested()

    // set when the creator returned no transport; that exit logs its own closing message
    var noTransport = false
    try {
      LOG.debug {
        logPrefix + decryptString(-15204120 - 31132, -15204120 - 5551, stringKey.toInt()) + transport.name
      }

      val connection = transport.connect(newLifetime)

      LOG.info(logPrefix + decryptString(-15204120 - 31129, -15204120 - 648, stringKey.toInt()) + connection?.name)

      // A null result means the creator produced no transport; the finish call runs before the
      // flag is set.
      if (connection == null) {
        LOG.debug { logPrefix + decryptString(-15204120 - 31130, -15204120 - 17220, stringKey.toInt()) }
        TransportCreatorRegistry.onCreatorFinished(counterAtomic, connectionManagerWithTransports, future, key, attempt,
                                                   logPrefix, transport, newLifetime)
        noTransport = true
      } else {
        // The attempt number is stamped on the connection before it is registered or started.
        connection.assignAttempt(attempt)

        connectionManagerWithTransports.registerTransportFor(logPrefix, connection)

        val started =
          connectionManagerWithTransports.startTransport(logPrefix, connection)

        // A registered transport that failed to start is not closed here; only the finish call
        // follows.
        if (!started) {
          LOG.info(logPrefix + decryptString(-15204120 - 31136, -15204120 - 21673, stringKey.toInt()) + connection.name +
                   decryptString(-15204120 - 31133, 15204120 + 16873, stringKey.toInt()))
          TransportCreatorRegistry.onCreatorFinished(counterAtomic, connectionManagerWithTransports, future, key, attempt,
                                                     logPrefix, transport, newLifetime)
        } else {
          LOG.info(logPrefix + decryptString(-15204120 - 31139, -15204120 - 2913, stringKey.toInt()) + connection.name +
                   decryptString(-15204120 - 31140, -15204120 - 12493, stringKey.toInt()))
          // complete returns false when the future already holds a value or an exception, which is
          // how a slower job learns it lost the race.
          val completed = future.complete(connection)
          LOG.debug {
            logPrefix + decryptString(-15204120 - 31137, 15204120 + 15306, stringKey.toInt()) + connection.name +
            decryptString(-15204120 - 31138, -15204120 - 17198, stringKey.toInt()) + completed
          }

          if (!completed) {
            LOG.warn(logPrefix + decryptString(-15204120 - 31143, -15204120 - 19722, stringKey.toInt()) + connection.name +
                     decryptString(-15204120 - 31144, 15204120 + 10378, stringKey.toInt()))
            // The losing connection's handle is closed before finishing, because it will never be
            // handed out through the future.
            connection.handle.close()
            TransportCreatorRegistry.onCreatorFinished(counterAtomic, connectionManagerWithTransports, future, key, attempt,
                                                       logPrefix, transport, newLifetime)
          } else {
            LOG.info(logPrefix + decryptString(-15204120 - 31141, -15204120 - 30835, stringKey.toInt()) + connection.name)
          }
        }
      }
    } catch (e: Throwable) {
      // Every Throwable lands here, including coroutine cancellation, and is logged only at debug
      // level before the same finish call.
      LOG.debug(logPrefix + decryptString(-15204120 - 31142, -15204120 - 26280, stringKey.toInt()) + transport.name +
                decryptString(-15204120 - 31115, 15204120 + 20732, stringKey.toInt()) + e.message, e)
      TransportCreatorRegistry.onCreatorFinished(counterAtomic, connectionManagerWithTransports, future, key, attempt,
                                                 logPrefix, transport, newLifetime)
    } finally {
      // The flag only chooses which closing debug message is written; it does not change control
      // flow.
      if (noTransport) {
        LOG.debug { logPrefix + decryptString(-15204120 - 31135, -15204120 - 24236, stringKey.toInt()) }
      } else {
        LOG.debug { logPrefix + decryptString(-15204120 - 31134, -15204120 - 18154, stringKey.toInt()) }
      }
    }
  }

  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // initial mask per first character of an encrypted entry
    private val SHIFT_TABLE = intArrayOf(
      218, 123, 173, 76, 49, 36, 174, 159, 54, 7,
      16, 129, 124, 87, 26, 96, 81, 144, 40, 228,
      46, 250, 43, 9, 232, 190, 175, 17, 131, 3,
      103, 205, 210, 224, 24, 207, 108, 178, 128, 21,
      109, 215, 154, 133, 147, 58, 199, 69, 105, 11,
      85, 247, 242, 239, 13, 99, 92, 189, 51, 220,
      110, 241, 169, 245, 222, 195, 15, 246, 57, 89,
      22, 121, 156, 206, 158, 107, 23, 240, 231, 75,
      196, 180, 184, 10, 139, 204, 72, 25, 112, 116,
      47, 71, 194, 111, 234, 145, 118, 166, 90, 86,
      73, 52, 191, 60, 30, 101, 236, 217, 137, 141,
      18, 172, 202, 238, 135, 27, 221, 34, 253, 44,
      102, 79, 68, 70, 214, 32, 45, 62, 67, 119,
      74, 248, 181, 223, 98, 235, 113, 226, 33, 237,
      53, 186, 56, 163, 254, 95, 168, 187, 65, 5,
      88, 216, 251, 249, 146, 148, 157, 77, 120, 140,
      125, 179, 38, 80, 136, 219, 134, 39, 176, 185,
      64, 37, 117, 155, 230, 20, 170, 8, 252, 50,
      203, 197, 31, 84, 160, 59, 55, 165, 83, 94,
      63, 127, 6, 1, 229, 212, 82, 28, 201, 93,
      255, 171, 193, 211, 0, 233, 138, 183, 114, 19,
      161, 132, 164, 227, 225, 153, 244, 14, 48, 41,
      115, 150, 29, 2, 100, 91, 126, 213, 130, 4,
      198, 104, 192, 162, 149, 35, 61, 182, 12, 151,
      42, 177, 106, 97, 152, 66, 167, 209, 200, 142,
      243, 143, 78, 188, 122, 208,
    )

    // splits two length-prefixed sources into entries and unmasks each entry
    init {
      // There are eighteen slots, matching the cache size set below, and count advances by one per
      // decoded chunk.
      val result = arrayOfNulls<String>(18)
      var count = 0
      var source = ""
      var length = source.length
      // The first chunk's length comes from this constant; later lengths are read from the
      // character just past each chunk.
      var chunkLength = '\u0015'.code
      var index = -1
      var chunkKey = 57
      var secondSource = false
      while (true) {
        // This steps past the length prefix, or from -1 to 0 on a fresh source, before the chunk
        // is read.
        index++
        val chars = source.substring(index, index + chunkLength).toCharArray()
        var j = 0
        do {
          // The position mask cycles through seven values and is combined with the per-source
          // chunkKey, so equal characters decode differently by position and by source.
          val mask = when (j % 7) {
            0 -> 54
            1 -> 61
            2 -> 110
            3 -> 30
            4 -> 127
            5 -> 41
            else -> 96
          }
          chars[j] = (chars[j].code xor (chunkKey xor mask)).toChar()
          j++
        }
        while (j < chars.size)
        result[count++] = String(chars).intern()
        // index now points at the next length prefix; when it lies inside the source, its code
        // becomes the next chunkLength.
        index += chunkLength
        if (index < length) {
          chunkLength = source[index].code
          continue
        }
        // Once the second source is exhausted the loop stops; otherwise it switches to the second
        // source with its own first length and chunkKey.
        if (secondSource) {
          break
        }
        secondSource = true
        source = ""
        length = source.length
        chunkLength = '\u0019'.code
        index = -1
        chunkKey = 66
      }
      encryptedStrings = result
      decryptedStrings = arrayOfNulls(18)
    }

    // decodes an entry once with rolling masks for even and odd positions and caches it
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a fixed constant, so callers select an
      // entry by an index and key pair rather than by position.
      val slot = (index xor key xor 0xfffffd75.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks a table value, which is subtracted
        // from both masks.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Masks wrap into 0..255: a low byte of 10 with a shift of 30 gives -20, which is
        // corrected to 236.
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            // The next mask is the old one rotated right by three bits within a byte, then xored
            // with the character just decoded; for example, mask 1 rotates to 32. Even and odd
            // positions keep separate chains.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        // After the first call the result is cached, so later calls for the same slot return it
        // without decoding, and seed matters only on that first call.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
