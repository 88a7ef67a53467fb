/*
 * Runs one client's connection session, reconnecting each time the connection settings change.
 * Each settings value from a StateFlow makes reconnect end the previous transport lifetime and
 * call openTransport under a fresh one. openTransport connects through TransportConnector and
 * checks the connection result twice. If both checks pass, it registers the context in the session
 * registry under this client's id, hands it to the session and suspends until a true value
 * arrives. Log and error texts come from a companion string table that is decoded lazily and
 * cached per slot.
 */
package com.jetbrains.thinclient.connect

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.framework.util.nextValue
import com.jetbrains.rd.platform.codeWithMe.j.W
import com.jetbrains.rd.platform.codeWithMe.j.j.j.T
import com.jetbrains.rd.platform.codeWithMe.j.U.j.o
import com.jetbrains.rd.platform.codeWithMe.j.U.j.z
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.thinclient.connect.exceptions.ConnectionFailedException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * The constructor is private, so instances can only be created from inside this class or its
 * companion.
 */
class ThinClientSession private constructor(
  val data: ProtocolConnectionData
) {
  /**
   * Each call to next() terminates the lifetime it issued before and returns a new child of
   * data.lifetime, so at most one transport lifetime is alive at a time.
   */
  private val lifetimes = SequentialLifetimes(data.lifetime)
  private val session: W = data.session
  private val clientName: String = data.session.T()
  private val clientId: ClientId = data.session.T()
  private val serverName: String = data.server.name

  /**
   * Writes to the companion logger at info level, prefixing the message with clientName between
   * two table strings; the receiver itself is not used.
   */
  private fun Logger.log(message: String) {
    // The Long constant is cut to its low 32 bits, and each method passes its own seed, which
    // decodeString uses to turn an id into a slot.
    val stringSeed = 49248060325276L.toInt()
    logger.info(
      decodeString(-1965305767, 1965302799, stringSeed) + clientName +
        decodeString(-1965305768, -1965313107, stringSeed) + message
    )
  }

  private suspend fun openTransport(transportLifetime: Lifetime, connectionSettings: ConnectionInfo) {
    val stringSeed = 37936190463122L.toInt()
    val transport = T(transportLifetime)
    val transportInfo = TransportConnector.connect(
      transportLifetime,
      connectionSettings
    ) { }.T()
    transport.T(transportInfo)
    logger.log(decodeString(1255666005, 1255655400, stringSeed))
    val context = transport.T(transportLifetime)
    logger.info(
      decodeString(1255666004, -1255643605, stringSeed) + clientName +
        decodeString(1255666003, -1255650548, stringSeed) + context.name
    )

    context.T().j(z.j.T(true))
    val connectionResult = context.T().j()
    // A result of any other type is logged, n() is called on context.T(), and the connection
    // attempt aborts with ConnectionFailedException.
    if (connectionResult !is o) {
      logger.error(decodeString(1255666002, 1255644668, stringSeed) + connectionResult)
      context.T().n()
      throw ConnectionFailedException(
        decodeString(1255666001, 1255653401, stringSeed) + clientName +
          decodeString(1255666000, -1255650027, stringSeed)
      )
    }
    val sessionRegistry = ThinClientServices.getInstance().sessionRegistry
    // This second rejection also throws, but it skips the n() call made in the type check above.
    if (!connectionResult.T()) {
      throw ConnectionFailedException(
        decodeString(1255666015, -1255660128, stringSeed) + clientName +
          decodeString(1255666014, 1255661633, stringSeed)
      )
    }
    // Registration happens only after both checks pass, keyed by this session's clientId.
    sessionRegistry.T(clientId, context)
    logger.log(decodeString(1255666013, 1255655993, stringSeed) + context.name)

    session.T(context)
    logger.log(decodeString(1255666012, -1255649911, stringSeed))
    // Suspends until a value equal to true arrives; the == comparison also lets a null value
    // through as false.
    session.T().nextValue { it == true }
    session.j()
  }

  /**
   * Collecting a StateFlow never completes normally, hence the Nothing type; it ends only by
   * cancellation or an exception. Values are handled one at a time, and since StateFlow is
   * conflated, settings emitted while a reconnect runs may be skipped in favour of the latest.
   */
  private suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing = coroutineScope {
    connectionInfoFlow.collect { connectionInfo ->
      reconnect(connectionInfo)
    }
  }

  private suspend fun reconnect(currentConnectionSettings: ConnectionInfo) {
    coroutineScope {
      // Obtaining the next lifetime first terminates the previous transport's lifetime, releasing
      // whatever was bound to it.
      val transportLifetime = lifetimes.next()
      openTransport(transportLifetime, currentConnectionSettings)
    }
  }

  companion object {
    private val SUBSTITUTION_TABLE = intArrayOf(
      197, 246, 248, 30, 49, 46, 122, 95, 228, 226, 103, 231, 200, 94, 129, 56,
      23, 47, 82, 86, 158, 111, 253, 6, 11, 229, 9, 143, 113, 137, 116, 236,
      92, 4, 140, 108, 89, 38, 45, 159, 184, 204, 2, 59, 117, 210, 241, 203,
      213, 36, 187, 20, 232, 124, 22, 245, 202, 72, 63, 247, 88, 242, 206, 173,
      27, 75, 48, 177, 223, 152, 126, 178, 99, 136, 209, 165, 194, 55, 154, 41,
      119, 132, 160, 170, 250, 105, 151, 214, 176, 190, 69, 7, 201, 1, 218, 162,
      98, 93, 83, 168, 251, 189, 144, 32, 156, 139, 155, 142, 134, 43, 224, 74,
      62, 130, 37, 96, 71, 66, 128, 207, 167, 175, 180, 164, 40, 205, 195, 157,
      34, 174, 244, 81, 17, 16, 243, 28, 61, 0, 35, 39, 172, 220, 60, 148,
      29, 141, 3, 33, 84, 161, 90, 208, 225, 65, 215, 19, 80, 64, 51, 123,
      107, 106, 91, 101, 127, 87, 188, 147, 79, 57, 54, 146, 31, 198, 183, 149,
      104, 212, 182, 138, 153, 68, 230, 67, 14, 227, 237, 13, 181, 15, 112, 120,
      50, 255, 145, 131, 24, 77, 52, 217, 135, 192, 118, 216, 199, 150, 5, 169,
      85, 97, 249, 100, 235, 222, 171, 102, 186, 234, 42, 254, 219, 70, 185, 109,
      239, 8, 73, 191, 252, 238, 44, 196, 21, 211, 18, 179, 76, 193, 166, 240,
      10, 133, 233, 221, 12, 114, 115, 26, 125, 25, 121, 110, 163, 78, 58, 53
    )
    /**
     * Both tables have 15 slots, so any slot computed by decodeString must fall in 0..14.
     */
    private val encodedStrings = arrayOfNulls<String>(15)
    private val decodedStrings = arrayOfNulls<String>(15)
    private val logger: Logger

    init {
      // The count returned by the first call is the start index of the second, so the two batches
      // fill consecutive slots.
      val count = unpackStrings("", '\''.code, 54, 0)
      unpackStrings("", '/'.code, 48, count)
      logger = Logger.getInstance(Companion::class.java)
    }

    // Splits the packed table into length-prefixed chunks and unmasks each one per position
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        // The first chunk's length is firstLength; each later length is read from the character
        // just before that chunk.
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          val round = when (i % 7) {
            0 -> 63
            1 -> 33
            2 -> 49
            3 -> 61
            4 -> 38
            5 -> 78
            else -> 87
          }
          // Each character is XORed with mask XOR a round constant chosen by i % 7, so the key
          // pattern repeats every seven characters.
          chars[i] = (chars[i].code xor (mask xor round)).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) {
          return count
        }
        length = packed[position].code
        position++
      }
    }

    // Decodes an entry of the protected string table once and caches the result
    private fun decodeString(id: Int, mix: Int, seed: Int): String {
      // The slot is the low 16 bits of id XOR seed XOR a fixed constant.
      val slot = (id xor seed xor 0xffffedc5.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The substitution offset is looked up by the low byte of the first encoded character.
      val offset = SUBSTITUTION_TABLE[chars[0].code and 0xff]
      val mixed = mix xor seed
      // Subtracting the offset is wrapped into 0..255; for example, a low byte of 10 with offset
      // 200 gives -190, then 66.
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
          // The key is rotated right by 3 within 8 bits and XORed with the decoded character, so
          // each key depends on every earlier decoded character of the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
