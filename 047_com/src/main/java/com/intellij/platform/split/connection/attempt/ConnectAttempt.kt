/*
 * Runs one attempt to get a transport from an endpoint: it starts the endpoint under a nested
 * lifetime, then initializes, attaches and checks the connection, and finally completes a shared
 * future with it. Each outcome that does not complete the future, whether an exception, a null
 * connection, a failed check or an already completed future, calls
 * TransportCreatorRegistry.finishCreator with the shared counter, future and nested lifetime.
 * execute is the entry point and wraps connect, which does the work. Log text comes from a string
 * table in the companion object that is decoded by index on first use and then cached.
 */
package com.intellij.platform.split.connection.attempt

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * The registry, the future and the attempts counter are all passed in and shared with the caller;
 * this class only reads or completes them.
 */
internal class ConnectAttempt(
  private val parentLifetime: LifetimeDefinition,
  private val endpoint: Endpoint,
  private val tag: String,
  private val timeout: Int,
  private val registry: TransportCreatorRegistry,
  private val future: CompletableFuture<TransportInfo>,
  private val attempts: AtomicInteger,
  private val address: String,
) {
  /**
   * Catches every Throwable from connect, so no failure escapes this method, and hands the attempt
   * back through finishCreator with the nested lifetime.
   */
  suspend fun execute() {
    LOG.debug { this@ConnectAttempt.tag + decrypt(-1969851030 - -8872, -1969851030 - -15514, STRING_SEED.toInt()) }
    // A child of parentLifetime, so this attempt's resources can end without ending the parent;
    // the same definition reaches endpoint.start and finishCreator.
    val nestedLifetime = parentLifetime.createNested()
    // false when the endpoint produced no connection; that path ends with its own message
    var connectionStarted = true
    // If connect throws, connectionStarted keeps its initial true, so the finally block logs the
    // started message for exceptions as well.
    try {
      connectionStarted = connect(nestedLifetime)
    }
    catch (e: Throwable) {
      LOG.debug(
        this@ConnectAttempt.tag +
        decrypt(-1969851030 - -8883, -1969851030 - -32506, STRING_SEED.toInt()) +
        endpoint.name +
        decrypt(-1969851030 - -8856, 1969851030 - 5785, STRING_SEED.toInt()) +
        e.message,
        e
      )
      TransportCreatorRegistry.finishCreator(attempts, registry, future, address, timeout, tag, endpoint, nestedLifetime)
    }
    finally {
      if (connectionStarted) {
        LOG.debug { this@ConnectAttempt.tag + decrypt(-1969851030 - -8875, -1969851030 - -5390, STRING_SEED.toInt()) }
      }
      else {
        LOG.debug { this@ConnectAttempt.tag + decrypt(-1969851030 - -8876, -1969851030 - -21110, STRING_SEED.toInt()) }
      }
    }
  }

  /**
   * Returns false only when endpoint.start yields null; a failed check or a lost race for the
   * future still returns true after finishCreator.
   */
  private suspend fun connect(nestedLifetime: LifetimeDefinition): Boolean {
    LOG.debug {
      this@ConnectAttempt.tag + decrypt(-1969851030 - -8873, -1969851030 - -29887, STRING_SEED.toInt()) + endpoint.name
    }
    val connection = endpoint.start(nestedLifetime)
    LOG.info(this@ConnectAttempt.tag + decrypt(-1969851030 - -8870, 1969851030 - 19631, STRING_SEED.toInt()) + connection?.name)
    if (connection == null) {
      LOG.debug { this@ConnectAttempt.tag + decrypt(-1969851030 - -8871, 1969851030 - 29029, STRING_SEED.toInt()) }
      TransportCreatorRegistry.finishCreator(attempts, registry, future, address, timeout, tag, endpoint, nestedLifetime)
      return false
    }

    // Order matters here: the connection is initialized with the timeout, then attached to the
    // registry, and only then checked.
    connection.initialize(timeout)
    TransportCreatorRegistry.attachTransportStatic(registry, tag, connection)
    val checkRes = TransportCreatorRegistry.checkTransportAsync(registry, tag, connection)
    // A failed check means a connection existed, so the method returns true, but the attempt is
    // finished as if it had failed.
    if (!checkRes) {
      LOG.info(
        this@ConnectAttempt.tag +
        decrypt(-1969851030 - -8877, -1969851030 - -13621, STRING_SEED.toInt()) +
        connection.name +
        decrypt(-1969851030 - -8874, -1969851030 - -5355, STRING_SEED.toInt())
      )
      TransportCreatorRegistry.finishCreator(attempts, registry, future, address, timeout, tag, endpoint, nestedLifetime)
      return true
    }
    LOG.info(
      this@ConnectAttempt.tag +
      decrypt(-1969851030 - -8880, 1969851030 - 17055, STRING_SEED.toInt()) +
      connection.name +
      decrypt(-1969851030 - -8881, 1969851030 - 7627, STRING_SEED.toInt())
    )
    // complete returns false when the future already holds a value or was completed exceptionally.
    val completed = future.complete(connection)
    LOG.debug {
      this@ConnectAttempt.tag +
      decrypt(-1969851030 - -8878, 1969851030 - 10544, STRING_SEED.toInt()) +
      connection.name +
      decrypt(-1969851030 - -8879, -1969851030 - -6697, STRING_SEED.toInt()) +
      completed
    }
    if (!completed) {
      LOG.warn(
        this@ConnectAttempt.tag +
        decrypt(-1969851030 - -8884, 1969851030 - 31899, STRING_SEED.toInt()) +
        connection.name +
        decrypt(-1969851030 - -8885, -1969851030 - -16212, STRING_SEED.toInt())
      )
      // This connection did not become the result, so its own lifetime is terminated before the
      // attempt is finished.
      connection.lifetimeDefinition.terminate()
      TransportCreatorRegistry.finishCreator(attempts, registry, future, address, timeout, tag, endpoint, nestedLifetime)
      return true
    }
    LOG.info(this@ConnectAttempt.tag + decrypt(-1969851030 - -8882, -1969851030 - -21118, STRING_SEED.toInt()) + connection.name)
    return true
  }

  companion object {
    /**
     * At each call site the seed passes through toInt(), which keeps only its low 32 bits.
     */
    private const val STRING_SEED = 118482937659346L

    /**
     * Cycled through by character position modulo 7 when the table is unpacked in init.
     */
    private val MASKS = intArrayOf(126, 109, 19, 26, 53, 95, 81)

    /**
     * Has 256 entries, so any first-character low byte (and 0xff) is a valid index.
     */
    private val SHIFTS = intArrayOf(
      54, 144, 20, 170, 30, 240, 229, 218, 17, 10,
      102, 107, 149, 235, 124, 234, 29, 228, 242, 221,
      251, 207, 35, 78, 193, 47, 206, 111, 93, 61,
      189, 52, 142, 147, 83, 135, 72, 48, 100, 213,
      186, 25, 203, 90, 131, 211, 226, 26, 152, 79,
      190, 66, 7, 58, 75, 67, 139, 180, 169, 210,
      65, 104, 200, 215, 197, 145, 162, 231, 224, 158,
      22, 192, 77, 161, 253, 146, 159, 130, 118, 45,
      236, 230, 41, 191, 181, 32, 3, 225, 97, 23,
      33, 38, 68, 95, 73, 148, 13, 165, 174, 254,
      112, 92, 1, 89, 60, 59, 141, 113, 42, 249,
      37, 172, 69, 182, 157, 98, 178, 248, 243, 53,
      110, 208, 185, 217, 214, 91, 168, 125, 15, 5,
      155, 151, 44, 70, 128, 24, 163, 101, 85, 156,
      39, 233, 188, 255, 177, 239, 36, 140, 199, 187,
      209, 136, 56, 223, 43, 154, 76, 109, 119, 247,
      34, 219, 105, 117, 143, 123, 250, 2, 11, 132,
      87, 201, 179, 204, 40, 108, 222, 153, 81, 133,
      122, 55, 164, 238, 28, 171, 134, 183, 64, 9,
      173, 184, 57, 127, 195, 50, 245, 88, 232, 84,
      166, 216, 246, 8, 129, 49, 196, 160, 6, 176,
      31, 14, 205, 120, 227, 126, 21, 121, 212, 82,
      18, 194, 0, 138, 106, 103, 237, 86, 71, 241,
      115, 137, 150, 252, 80, 51, 96, 46, 4, 27,
      94, 16, 220, 12, 116, 63, 198, 202, 74, 99,
      19, 244, 62, 167, 175, 114
    )

    /**
     * Both arrays have 18 slots; DECODED starts empty and is filled lazily by decrypt.
     */
    private val ENCODED: Array<String?>
    private val DECODED: Array<String?>

    init {
      // Unpacks the length-prefixed string table from two data blocks, each with its own key
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 21
      var position = -1
      var key = 3
      var secondBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the block key combined with the mask for its position
          // modulo 7.
          chars[index] = (chars[index].code xor (key xor MASKS[index % 7])).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // After the first block the loop reloads data, chunk length and key for the second block;
        // reaching the end of the second block stops it.
        if (secondBlock) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 25
        position = -1
        key = 111
        secondBlock = true
      }
      ENCODED = strings
      DECODED = arrayOfNulls(18)
    }

    // Decodes a string constant on first use and caches it
    private fun decrypt(index: Int, key: Int, seed: Int): String {
      // The slot is the low 16 bits of index xor seed xor a fixed constant, and it must fall below
      // 18 to index the tables.
      val slot = (index xor seed xor 0xffffa7c0.toInt()) and 0xffff
      if (DECODED[slot] == null) {
        val chars = ENCODED[slot]!!.toCharArray()
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = key xor seed
        // Wraps into 0..255, so if the low byte of mixed is 10 and shift is 30, evenKey becomes
        // -20 + 256 = 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes from the second byte of mixed, reduced by the same shift.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded character, so each even
            // position depends on the previous even one; a key of 0x01 becomes 0x20 before the
            // XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls with the same slot skip decoding and return this cached, interned string.
        DECODED[slot] = String(chars).intern()
      }
      return DECODED[slot]!!
    }
  }
}
