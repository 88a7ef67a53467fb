/*
 * Runs one connection attempt against a target and settles it by one of several exits. The attempt
 * gets a lifetime nested in the parent lifetime and calls connect with it. A transport that comes
 * back is tagged with the attempt number, attached to the registry and then offered to the shared
 * future. A null transport, a failed attach, a future that is already done, or any exception each
 * end in TransportRegistry.finishCreatorFor with the same arguments. Log text is read by index
 * from a companion table, which is decoded once per entry and then cached.
 */
package com.intellij.platform.split.connection.reconnect

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * Coroutine job that tries to establish a transport connection through a [ConnectionTarget].
 *
 * A nested lifetime is created from the parent lifetime for the attempt. Failures are caught
 * and logged, after which the attempt is finished through [TransportRegistry].
 */
internal class ConnectionAttemptJob (
  private val parentLifetime: LifetimeDefinition,
  private val target: ConnectionTarget,
  private val logPrefix: String,
  private val attemptNumber: Int,
  private val registry: TransportRegistry,
  private val connectionFuture: CompletableFuture<TransportInfo>,
  private val attemptCounter: AtomicInteger,
  private val tag: String,
) {

  /**
   * Returns normally on every path except when finishCreatorFor itself throws from the catch
   * block. The only place the result is published is connectionFuture.
   */
  suspend operator fun invoke() {
    if (logger().isDebugEnabled) logger().debug(logPrefix + decrypt(1285010280 - 40047, 1285010280 - 30693, STRING_KEY))

    // Because the lifetime is nested, terminating parentLifetime also ends this attempt. The
    // failure paths hand it to finishCreatorFor, but the success path keeps it.
    val attemptLifetime = parentLifetime.createNested()
    // The branch where nothing was started logs its own completion message
    var notStarted = false
    try {
      if (logger().isDebugEnabled) logger().debug(logPrefix + decrypt(1285010280 - 40048, -1285010280 + 19767, STRING_KEY) + target.name)
      // A null result means no transport was started, and it is handled apart from a thrown
      // failure.
      val transport = target.connect(attemptLifetime)
      val targetName = transport?.name
      // This runs before the null check, so targetName can be null here.
      logger().info(logPrefix + decrypt(1285010280 - 40045, -1285010280 + 34108, STRING_KEY) + targetName)
      if (transport == null) {
        if (logger().isDebugEnabled) logger().debug(logPrefix + decrypt(1285010280 - 40046, -1285010280 + 25715, STRING_KEY))
        TransportRegistry.finishCreatorFor(attemptCounter, registry, connectionFuture, tag, attemptNumber, logPrefix, target, attemptLifetime)
        // The flag is set only on this exit, and the finally block reads it to pick its closing
        // message.
        notStarted = true
        return
      }
      // The attempt number is stored on the transport before the registry sees it.
      transport.attempt = attemptNumber
      TransportRegistry.attachTransportTo(registry, logPrefix, transport)
      // The synchronous attach comes first. The transport goes on to the future only when this
      // async attach returns true.
      val attached = TransportRegistry.attachTransportAsync(registry, logPrefix, transport)
      if (!attached) {
        logger().info(logPrefix + decrypt(1285010280 - 40044, 1285010280 - 22291, STRING_KEY) + transport.name + decrypt(1285010280 - 40041, 1285010280 - 41095, STRING_KEY))

        TransportRegistry.finishCreatorFor(attemptCounter, registry, connectionFuture, tag, attemptNumber, logPrefix, target, attemptLifetime)
        return
      }
      logger().info(logPrefix + decrypt(1285010280 - 40055, 1285010280 - 39467, STRING_KEY) + transport.name + decrypt(1285010280 - 40056, -1285010280 + 13971, STRING_KEY))
      // CompletableFuture.complete returns true only for the call that first moves the future out
      // of its pending state. If another attempt has already won, or the future was cancelled, it
      // returns false.
      val success = connectionFuture.complete(transport)
      if (logger().isDebugEnabled) logger().debug(logPrefix + decrypt(1285010280 - 40053, 1285010280 - 13766, STRING_KEY) + transport.name + decrypt(1285010280 - 40054, 1285010280 - 13885, STRING_KEY) + success)
      if (!success) {
        logger().warn(logPrefix + decrypt(1285010280 - 40051, 1285010280 - 13941, STRING_KEY) + transport.name + decrypt(1285010280 - 40052, -1285010280 + 23808, STRING_KEY))
        // The losing transport's lifetime is ended here because nothing else will take ownership
        // of it.
        transport.lifetime.terminate()
        TransportRegistry.finishCreatorFor(attemptCounter, registry, connectionFuture, tag, attemptNumber, logPrefix, target, attemptLifetime)
        return
      }
      logger().info(logPrefix + decrypt(1285010280 - 40049, -1285010280 + 26871, STRING_KEY) + transport.name)
    } catch (t: Throwable) {
      logger().debug(logPrefix + decrypt(1285010280 - 40050, -1285010280 + 37965, STRING_KEY) + target.name + decrypt(1285010280 - 40063, 1285010280 - 19469, STRING_KEY) + t.message, t)
      TransportRegistry.finishCreatorFor(attemptCounter, registry, connectionFuture, tag, attemptNumber, logPrefix, target, attemptLifetime)
    } finally {
      // This runs after each return and after the catch, so every attempt logs exactly one closing
      // debug line when debug is enabled.
      if (logger().isDebugEnabled) {
        logger().debug(logPrefix + if (notStarted) decrypt(1285010280 - 40043, -1285010280 + 27408, STRING_KEY) else decrypt(1285010280 - 40042, 1285010280 - 13969, STRING_KEY))
      }
    }
  }

  companion object {
    /**
     * This is passed as the seed in every decrypt call from this class.
     */
    private const val STRING_KEY = 1284981323

    // Per-string key offsets, chosen by the first character of an encrypted string
    private val substitutionTable = intArrayOf(
      82, 19, 86, 136, 214, 55, 91, 203, 78, 17, 57, 94, 152, 163, 23, 24,
      155, 115, 207, 159, 175, 123, 146, 61, 121, 245, 200, 2, 8, 38, 124, 83,
      173, 114, 242, 190, 233, 223, 58, 189, 147, 87, 225, 52, 20, 42, 125, 56,
      220, 179, 4, 113, 60, 27, 180, 138, 120, 95, 177, 71, 237, 167, 209, 75,
      72, 81, 208, 241, 102, 106, 201, 92, 47, 64, 193, 109, 22, 0, 45, 97,
      224, 132, 93, 156, 226, 103, 70, 165, 108, 80, 127, 36, 235, 196, 171, 53,
      243, 221, 134, 234, 122, 54, 251, 182, 89, 178, 181, 246, 67, 34, 30, 164,
      50, 199, 174, 169, 31, 149, 194, 100, 40, 137, 130, 26, 59, 33, 51, 158,
      21, 13, 85, 98, 212, 150, 144, 215, 88, 210, 48, 228, 11, 105, 254, 99,
      101, 63, 252, 204, 25, 176, 3, 10, 219, 232, 37, 250, 12, 76, 239, 66,
      168, 142, 126, 49, 166, 74, 205, 240, 129, 161, 184, 117, 139, 1, 160, 35,
      116, 140, 218, 206, 247, 162, 79, 143, 187, 128, 104, 68, 9, 112, 217, 133,
      244, 44, 186, 6, 131, 16, 43, 154, 118, 90, 5, 141, 197, 248, 222, 7,
      216, 151, 229, 73, 107, 198, 111, 192, 153, 255, 41, 172, 191, 65, 148, 170,
      213, 14, 231, 249, 69, 145, 62, 253, 84, 119, 46, 227, 39, 135, 32, 29,
      18, 77, 230, 110, 96, 211, 15, 202, 157, 185, 236, 183, 188, 195, 28, 238,
    )

    /**
     * The init block fills this with 18 entries. decryptedStrings holds the cached results at the
     * same indices.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Unpacks two length-prefixed blocks of chunks, each chunk xor-masked with a block key
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 21
      var offset = -1
      var xorKey = 52
      var secondBlock = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 70
            1 -> 85
            2 -> 80
            3 -> 118
            4 -> 84
            5 -> 22
            else -> 55
          }
          chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (secondBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 25
        offset = -1
        xorKey = 9
        secondBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(18)
    }

    // Decrypts and caches the string selected by id and seed
    private fun decrypt(id: Int, key: Int, seed: Int): String {
      // The index is masked to 16 bits, but only ids that land in 0..17 match the two 18-slot
      // arrays.
      val index = (id xor seed xor 0x54b2) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first char's low byte selects a shift, and that shift lowers both of the starting
        // keys below.
        val shift = substitutionTable[chars[0].code and 0xff]
        val mixed = key xor seed
        // evenKey starts from the low byte of key xor seed and oddKey from the next byte. Each is
        // wrapped back into 0..255 after the shift is subtracted.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions each use their own running key. After every char, that key is
        // rotated right by 3 bits within a byte and then xored with the char just produced. Each
        // output therefore depends on all earlier outputs of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Later calls with the same index skip the loop and return this cached, interned string.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
