/*
 * Runs one connection attempt through a creator inside a nested lifetime, then routes the outcome.
 * A null connection, a failed transport check, losing the race to complete the shared future, or
 * any thrown exception each hand control back to ConnectionCreatorRegistry.onCreatorDone with the
 * shared counter, future and nested lifetime. Only a verified connection that wins the future ends
 * without that call. Log texts come from msg, which decodes entries prepared in the companion init
 * on first use and caches them.
 */
package com.intellij.platform.split.connection.creator.impl

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * Performs a single connection attempt through a [ConnectionCreator].
 *
 * A verified connection completes the shared result future; every other outcome is reported back to the registry.
 */
@Suppress("SSBasedInspection")
internal class ConnectionSetupJob(
  private val lifetimeDefinition: LifetimeDefinition,
  private val target: ConnectionCreator,
  private val logPrefix: String,
  private val attempt: Int,
  private val registry: ConnectionCreatorRegistry,
  private val resultFuture: CompletableFuture<ConnectionInfo>,
  private val counter: AtomicInteger,
  private val address: String
) {
  suspend fun run() {
    if (LOG.isDebugEnabled) LOG.debug(logPrefix + msg(-1455481507, 1455480033), null)

    // Nested under lifetimeDefinition, so ending the outer lifetime also ends this one; the same
    // nested lifetime is passed to connect and to every onCreatorDone call.
    val creatorLifetime = lifetimeDefinition.createNested()
    // the exit without a connection logs its own closing message instead of the common one
    var noConnection = false
    try {
      if (LOG.isDebugEnabled) LOG.debug(logPrefix + msg(-1455481508, 1455467138) + target.name, null)
      val connection = target.connect(creatorLifetime)
      LOG.info(logPrefix + msg(-1455481505, 1455473297) + connection?.name)
      if (connection == null) {
        if (LOG.isDebugEnabled) LOG.debug(logPrefix + msg(-1455481506, 1455480617), null)
        // noConnection is set only on this path, so the finally block picks its alternate closing
        // message only after a null result.
        ConnectionCreatorRegistry.onCreatorDone(counter, registry, resultFuture, address, attempt, logPrefix, target, creatorLifetime)
        noConnection = true
      }
      else {
        // The attempt number is stamped before attach and verify, so the connection carries the
        // attempt it came from through both registry calls.
        connection.attempt = attempt

        ConnectionCreatorRegistry.attachTransportTo(registry, logPrefix, connection)

        val verified = ConnectionCreatorRegistry.verifyTransportOf(registry, logPrefix, connection)
        if (!verified)
        {
          LOG.info(logPrefix + msg(-1455481512, -1455471192) + connection.name + msg(-1455481509, 1455472995))
          ConnectionCreatorRegistry.onCreatorDone(counter, registry, resultFuture, address, attempt, logPrefix, target, creatorLifetime)
        } else {
          LOG.info(logPrefix + msg(-1455481515, 1455474870) + connection.name + msg(-1455481516, -1455472582))
          // CompletableFuture.complete returns false when the future is already completed, which
          // is how a second verified connection learns it lost.
          val result = resultFuture.complete(connection)
          if (LOG.isDebugEnabled) {
            LOG.debug(logPrefix + msg(-1455481513, 1455477579) + connection.name + msg(-1455481514, 1455482171) + result, null)
          }
          if (!result) {
            // The losing connection's own lifetime is terminated, and the registry is still told
            // this creator has finished.
            LOG.warn(logPrefix + msg(-1455481519, -1455469920) + connection.name + msg(-1455481520, 1455460779))
            connection.lifetimeDefinition.terminate()
            ConnectionCreatorRegistry.onCreatorDone(counter, registry, resultFuture, address, attempt, logPrefix, target, creatorLifetime)
          } else {
            LOG.info(logPrefix + msg(-1455481517, 1455463787) + connection.name)
          }
        }
      }
    }
    catch (t: Throwable) {
      // Any Throwable from connect, attach, verify or complete lands here and is reported through
      // onCreatorDone like an empty result, logged only at debug level.
      LOG.debug(logPrefix + msg(-1455481518, -1455485897) + target.name + msg(-1455481523, -1455476057) + t.message, t)
      ConnectionCreatorRegistry.onCreatorDone(counter, registry, resultFuture, address, attempt, logPrefix, target, creatorLifetime)
    }
    finally {
      if (LOG.isDebugEnabled) {
        if (noConnection) LOG.debug(logPrefix + msg(-1455481511, 1455460423), null)
        else LOG.debug(logPrefix + msg(-1455481510, 1455464549), null)
      }
    }
  }


  companion object {
    /**
     * Holds 18 entries after the per-character masking from unmask has been removed; they still
     * need decryptString before use.
     */
    private val encryptedStrings: Array<String?>

    /**
     * Lazily filled cache indexed like encryptedStrings; a null slot means that entry has not been
     * decoded yet.
     */
    private val decryptedStrings: Array<String?>
    /**
     * Cycled by character position modulo 7 in unmask.
     */
    private val MASKS: IntArray = intArrayOf(28, 25, 42, 111, 39, 112, 86)
    /**
     * Looked up by the low byte of an entry's first character to offset both keys in
     * decryptString.
     */
    private val KEY_TABLE: IntArray = intArrayOf(
      159, 148, 208, 228, 30, 21, 102, 205, 243, 143,
      123, 121, 9, 220, 139, 66, 52, 184, 48, 63,
      111, 183, 101, 20, 106, 116, 99, 222, 22, 140,
      209, 8, 172, 58, 246, 1, 226, 0, 224, 110,
      179, 236, 29, 146, 215, 130, 138, 162, 248, 186,
      49, 84, 238, 230, 227, 244, 217, 70, 91, 120,
      33, 247, 103, 199, 118, 196, 11, 213, 253, 23,
      41, 232, 229, 97, 251, 54, 89, 142, 214, 50,
      7, 56, 170, 88, 197, 207, 210, 206, 86, 127,
      119, 90, 145, 169, 79, 40, 152, 158, 150, 75,
      59, 19, 234, 135, 132, 12, 250, 156, 108, 165,
      126, 83, 154, 221, 98, 73, 241, 64, 137, 53,
      136, 166, 182, 171, 43, 92, 129, 255, 128, 125,
      47, 245, 82, 78, 122, 193, 219, 173, 178, 160,
      181, 113, 45, 211, 81, 189, 31, 107, 114, 242,
      223, 176, 69, 36, 4, 95, 42, 233, 39, 61,
      25, 26, 60, 87, 198, 18, 134, 24, 85, 117,
      3, 2, 141, 203, 191, 185, 94, 202, 68, 163,
      109, 93, 37, 65, 77, 133, 17, 44, 155, 27,
      115, 6, 96, 187, 218, 164, 168, 28, 157, 174,
      254, 231, 151, 14, 177, 147, 51, 13, 190, 237,
      167, 16, 104, 105, 46, 76, 100, 5, 10, 239,
      62, 34, 212, 201, 124, 35, 72, 200, 112, 180,
      225, 144, 192, 240, 149, 204, 194, 32, 131, 38,
      252, 71, 67, 175, 153, 57, 249, 161, 235, 80,
      15, 55, 188, 195, 74)

    init {
      val table = arrayOfNulls<String>(18)
      var count = 0
      var data = ""
      var length = data.length
      var chunk = 21
      var pos = -1
      var salt = 94
      var lastPart = false
      // each part starts with its length, the first part of each block has a fixed length
      while (true) {
        // Steps past the length character of the previous part, or from -1 to 0 at the start of a
        // block.
        pos++
        table[count++] = unmask(data.substring(pos, pos + chunk), salt)
        pos += chunk
        if (pos < length) {
          // The character right after a part gives the next part's length.
          chunk = data[pos].code
          continue
        }
        // After the first block runs out, the loop switches once to the second block with its own
        // starting length and salt, then stops.
        if (lastPart) break
        lastPart = true
        data = ""
        length = data.length
        chunk = 25
        pos = -1
        salt = 67
      }
      encryptedStrings = table
      decryptedStrings = arrayOfNulls(18)
    }

    private fun unmask(part: String, salt: Int): String {
      val chars = part.toCharArray()
      var index = 0
      do {
        // Each character is XORed with salt xor MASKS[index % 7]; the do-while touches index 0
        // before checking the size.
        chars[index] = (chars[index].code xor (salt xor MASKS[index % 7])).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      val mixed: Int = 15474 xor key xor id

      // Only the low 16 bits select the entry; for example, if key xor id equals 15474 xor 3, the
      // index is 3.
      val index: Int = mixed and 65535
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val tableKey: Int = (KEY_TABLE.getOrElse(chars[0].code and 255) { 216 }).toInt()
        val seedKey: Int = seed xor key
        var evenKey = (seedKey and 255) - tableKey
        // Wraps into 0..255; for a low byte of 10 and a table value of 200, 10 - 200 = -190
        // becomes 66.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((seedKey and 65535).ushr(8)) - tableKey
        if (oddKey < 0) oddKey += 256

        for (i in chars.indices) if ((i % 2 == 0)) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the decoded character, so each
          // even-position character depends on the ones before it; odd positions do the same with
          // oddKey.
          evenKey = (evenKey.ushr(3) or (evenKey shl 5)) xor chars[i].code
          evenKey = evenKey and 255
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (oddKey.ushr(3) or (oddKey shl 5)) xor chars[i].code
          oddKey = oddKey and 255
        }

        decryptedStrings[index] = String(chars).intern()
      }

      return decryptedStrings[index]!!

    }
  }

  private fun msg(x: Int, y: Int): String {
    // Every call shares this third argument; the first argument picks the entry and the second
    // seeds both keys.
    return decryptString(x, y, -1455480529)
  }

}
