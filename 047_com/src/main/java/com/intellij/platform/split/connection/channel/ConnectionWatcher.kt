/*
 * Runs the read loop for one FrameChannel, taking frames off it and handing each to sendFrame
 * while the coroutine is active and the channel is open, and stopping on a null frame or an
 * exception. Expected shutdown exceptions are only logged. Other failures whose message qualifies
 * are logged and queued through enqueueError. After the loop, the channel, the outgoing frame
 * queue and the error queue are closed in that order. Every log text comes from a companion string
 * table that is built once at class load and decoded lazily per entry by decryptString.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.io.IOException
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import tlschannel.NeedsReadException

/**
 * Holds no state of its own beyond the FrameChannel it drives, so all reads, sends and closes go
 * through that object.
 */
internal class ConnectionWatcher(
  private val frameChannel: FrameChannel
) {
  /**
   * Reads frames from the channel and passes each one to sendFrame until the channel closes or reading fails,
   * then closes the channel and both frame queues.
   */
  suspend fun CoroutineScope.watch() {
    // The Long is truncated to its low 32 bits, and this one value is passed to every
    // decryptString call in this method.
    val key = 40752997241979L.toInt()
    logger.info(frameChannel.getName() + decryptString(-1947438060 - -20540, 1947438060 - 15361, key))
    try {
      // isActive is checked before each read, so a cancellation noticed between frames ends the
      // loop without throwing.
      while (isActive && frameChannel.getChannel().isOpen()) {
        val frame = frameChannel.readFrame
        // A null frame ends the loop normally and falls through to the cleanup below.
        if (frame == null) {
          logger.info(frameChannel.getName() + decryptString(-1947438060 - -20541, 1947438060 - 33711, key))
          break
        }
        frameChannel.sendFrame(frame)
      }
    } catch (e: CancellationException) {
      // This and the next four exception types count as ordinary shutdown: they are logged at info
      // and not passed to enqueueError.
      logger.info(frameChannel.getName() + decryptString(-1947438060 - -20542, 1947438060 - 23519, key))
    } catch (e: ClosedByInterruptException) {
      logger.info(frameChannel.getName() + decryptString(-1947438060 - -20543, 1947438060 - 14223, key))
    } catch (e: InterruptedException) {
      logger.info(frameChannel.getName() + decryptString(-1947438060 - -20544, 1947438060 - 31476, key))
    } catch (e: ClosedChannelException) {
      logger.info(frameChannel.getName() + decryptString(-1947438060 - -20545, 1947438060 - 10395, key))
    } catch (e: NeedsReadException) {
      logger.info(frameChannel.getName() + decryptString(-1947438060 - -20546, 1947438060 - 35561, key))
    } catch (e: Throwable) {
      val message = e.message
      logger.info(frameChannel.getName() + decryptString(-1947438060 - -20547, 1947438060 - 29536, key) + message)
      // A null message, or one containing the fixed substring, is treated as not a real error, so
      // nothing is queued for it.
      val realErrorMessage = message != null && decryptString(-1947438060 - -20548, -1947438060 - -33065, key) !in message
      if (realErrorMessage) {
        // IOExceptions skip the error-level log but are still enqueued below.
        if (e !is IOException) {
          logger.error(frameChannel.getName() + decryptString(-1947438060 - -20549, -1947438060 - -34690, key) + message, e)
        }
        logger.info(frameChannel.getName() + decryptString(-1947438060 - -20550, 1947438060 - 17366, key) + message)
        frameChannel.enqueueError(e)
      }
    }

    /* cleanup */
    runCatching {
      // Each cleanup step sits in its own runCatching, so a failure closing one resource does not
      // skip the others. This log records the channel's hash and open state just before it is
      // closed.
      logger.info(frameChannel.getName() + decryptString(-1947438060 - -20551, 1947438060 - 23771, key) + frameChannel.getChannel().hashCode() + decryptString(-1947438060 - -20552, -1947438060 - -19617, key) + frameChannel.getChannel().isOpen())
      frameChannel.getChannel().close()
    }
    runCatching {
      logger.info(frameChannel.getName() + decryptString(-1947438060 - -20553, -1947438060 - -23625, key))
      frameChannel.getOutgoingFrames().readFrame().close()
    }
    runCatching {
      logger.info(frameChannel.getName() + decryptString(-1947438060 - -20554, -1947438060 - -12550, key))
      frameChannel.getErrorChannel().readFrame().close()
    }
  }

  companion object {
    /**
     * Log lines go to FrameChannel's logger category, not one named after this class.
     */
    private val logger: Logger = logger<FrameChannel>()

    private val KEY_TABLE = intArrayOf(
      151, 24, 247, 46, 32, 114, 71, 135, 249, 214,
      128, 159, 76, 9, 176, 50, 22, 218, 170, 20,
      174, 244, 34, 138, 125, 109, 47, 217, 15, 52,
      82, 25, 191, 168, 239, 55, 190, 172, 73, 12,
      6, 79, 4, 208, 224, 105, 100, 60, 10, 28,
      40, 29, 43, 205, 158, 53, 226, 111, 124, 11,
      195, 17, 175, 183, 255, 231, 206, 85, 67, 153,
      232, 144, 94, 241, 88, 98, 84, 2, 252, 80,
      202, 44, 215, 156, 113, 161, 243, 189, 171, 193,
      250, 207, 74, 147, 236, 42, 186, 5, 91, 242,
      103, 62, 162, 143, 237, 119, 33, 184, 58, 57,
      77, 75, 35, 187, 165, 150, 194, 59, 238, 41,
      51, 97, 180, 155, 14, 173, 160, 204, 87, 133,
      61, 229, 137, 108, 221, 63, 142, 16, 116, 117,
      122, 197, 13, 209, 7, 164, 89, 0, 192, 200,
      141, 130, 120, 19, 110, 225, 234, 92, 254, 177,
      83, 251, 78, 167, 96, 102, 54, 245, 23, 179,
      126, 70, 107, 213, 139, 157, 181, 219, 178, 140,
      26, 27, 222, 49, 131, 185, 90, 152, 230, 64,
      136, 198, 37, 106, 3, 68, 101, 81, 228, 188,
      154, 129, 118, 45, 246, 166, 145, 203, 253, 65,
      134, 248, 169, 182, 220, 233, 216, 38, 235, 69,
      115, 240, 211, 112, 163, 72, 21, 148, 146, 48,
      93, 123, 201, 66, 8, 95, 210, 31, 199, 104,
      18, 196, 132, 99, 1, 36, 212, 127, 39, 30,
      227, 223, 86, 121, 149, 56
    )

    private val CHUNK_KEYS = intArrayOf(47, 24, 45, 77, 31, 81, 116)

    /**
     * Both tables have 16 slots, so every index that decryptString derives must fall in 0..15.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(16)
    private val decryptedStrings: Array<String?> = arrayOfNulls(16)

    // Splits the two length-prefixed blobs into the encoded string table
    init {
      // Each chunk's length is read from the character just before it, so the blob is a sequence
      // of length-prefixed chunks. The first length comes from chunkLength.
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = '+'.code
      var xorKey = 2
      var position = -1
      var secondBlob = false
      while (true) {
        // Starting at -1 and incrementing first steps past the length character that the previous
        // pass left position on.
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with xorKey combined with CHUNK_KEYS, which cycles every 7
          // characters within the chunk.
          chars[i] = (chars[i].code xor (xorKey xor CHUNK_KEYS[i % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // Once the second blob is used up, the loop stops. Otherwise it restarts on the second
        // blob with its own first length and xorKey.
        if (secondBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = '3'.code
        xorKey = 39
        position = -1
        secondBlob = true
      }
    }

    // Decodes an entry of the string table once and caches it
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Mixing id with key and 0x502b recovers the table slot, and the mask keeps only the low 16
      // bits.
      val index = (id xor key xor 0x502b) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first stored character picks a KEY_TABLE entry that is subtracted
        // from both starting keys.
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // For example, with mixed = 0x1234 and shift 0x40, evenKey = 0x34 - 0x40 = -12, which
        // wraps to 244, and oddKey = 0x12 - 0x40 = -46, which wraps to 210.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within a byte and XORed with the character just
            // decoded, so every later even position depends on the earlier output.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The cache means each entry is decoded only on its first request.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
