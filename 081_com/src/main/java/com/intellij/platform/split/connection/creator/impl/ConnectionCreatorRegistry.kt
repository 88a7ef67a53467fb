/*
 * Registers connection creators and, on each connect call, races them against each other. Every
 * creator is launched in its own coroutine, and each one must pass a timed verification of its
 * first received frame. The first verified result completes a shared future and gets its payload
 * frame attached; the rest are dropped. A shared failure counter completes the future
 * exceptionally once every creator has failed, and an outer timeout bounds the whole wait. Log
 * text comes from a lazily decoded, cached string table held in the companion object.
 */
package com.intellij.platform.split.connection.creator.impl

import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.channels.creator.errors.ConnectionException
import com.intellij.platform.split.connection.channels.protocol.frames.FrameDecoder
import com.intellij.platform.split.connection.channels.protocol.frames.VerifiableFrame
import com.intellij.platform.split.connection.common.config.settings.ConnectionSettings
import com.intellij.platform.split.connection.common.coroutines.ConnectionScopes
import com.intellij.util.containers.ConcurrentList
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * ConnectionCreatorRegistry manages connection creators and establishes connections.
 * All registered creators are started in parallel and the first verified transport wins.
 */
class ConnectionCreatorRegistry(private val lifetime: Lifetime) : ConnectorRegistry {

  /**
   * Concurrent list, so creators can be added while a connect call is iterating a snapshot of it.
   */
  private val creators: ConcurrentList<ConnectionCreator> = ContainerUtil.createConcurrentList()

  /**
   * Returns the next id to be assigned, which equals the number of connect calls that got past the
   * empty check. The counter lives in the companion, so it is shared by every registry instance.
   */
  fun getIdCounter(): Int {
    return idCounter.get()
  }

  /**
   * Suspends until one creator yields a verified transport, a creator fails overall, or the
   * connect timeout passes.
   */
  override suspend fun connect(lifetime: Lifetime): ConnectionInfo? {
    ConnectionLog.logger.info(decryptString(311532823, -311539248, -311531361) + creators.size)

    // At least one creator is required; with none, the future could never complete.
    if (creators.isEmpty()) {
      throw ConnectionException(decryptString(311532820, 311542269, -311531361))
    }

    val connectionFuture = CompletableFuture<ConnectionInfo>()
    // Nested under the registry's own lifetime, not under the lifetime parameter passed to this
    // call.
    val connectionLifetimeDef = this.lifetime.createNested()

    val connId = idCounter.getAndIncrement()
    val logPrefix = decryptString(311532821, 311527218, -311531361) + connId
    // Only logs when the caller's lifetime ends; it does not cancel the launched creators.
    lifetime.onTermination {
      ConnectionLog.logger.debug { logPrefix + decryptString(1620471812, 1620445133, -1620474465) }
    }

    // Counts creators that failed verification and is compared against the creator count.
    val failedCount = AtomicInteger(0)

    // Iterates a copy, so creators added during this loop are not launched for this connect call.
    creators.toList().forEach { creator ->
      val creatorName = decryptString(311532826, -311535561, -311531361) + creator.transportType.stringId +
                        decryptString(311532827, 311535767, -311531361) + connId

      ConnectionLog.logger.debug { creatorName + decryptString(311532824, 311540719, -311531361) + creator.name }

      fun onCreatorDone() {
        ConnectionLog.logger.debug { creatorName + decryptString(1393260108, 1393255320, -1393261610) + creator.name }

        val result = failedCount.incrementAndGet()

        // Runs on every failure, not only the last one.
        connectionLifetimeDef.terminate(true)

        // in case no transport were available we need to complete the future exceptionally
        if (result != creators.size) {
          return
        }

        // With 3 creators, the first two failures see counts 1 and 2 and return early. The third
        // sees 3 and fails the future, unless a winner already completed it, in which case
        // completeExceptionally has no effect.
        connectionFuture.completeExceptionally(
          ConnectionException(logPrefix + decryptString(1393260099, 1393243714, -1393261610) +
                              creators.size +
                              decryptString(1393260098, -1393240632, -1393261610) +
                              connId +
                              decryptString(1393260097, 1393247169, -1393261610)
          )
        )
      }

      // Each creator runs concurrently in the shared connection scope, independent of this
      // suspending call.
      ConnectionScopes.instance.scope.launch(ConnectionScopes.context) {
        // 1. create connection using creator
        val transportInfo = creator.connect()

        // 2. verify the transport
        if (!verifyTransport(creatorName, transportInfo)) {
          onCreatorDone()
          return@launch
        }

        // 3. complete the future with the first successful connection and attach it
        if (connectionFuture.complete(transportInfo)) {
          // complete returns true only for the first caller, so exactly one transport is attached
          // even if several verify.
          attachTransport(creatorName, transportInfo)
        }
      }
    }

    val timeout = ConnectionSettings.connectTimeout.value

    ConnectionLog.logger.info(logPrefix + decryptString(311532825, 311550395, -311531361) + timeout +
                              decryptString(311532830, -311540741, -311531361))

    // await rethrows the ConnectionException from an exceptional completion. withTimeoutOrNull
    // yields null only when the timeout elapses.
    val result = withTimeoutOrNull(timeout) {
      val result = connectionFuture.await()
      result
    }

    if (result == null) {
      throw IllegalStateException(decryptString(311532831, 311535528, -311531361) + timeout)
    }

    val info = result
    ConnectionLog.logger.info(logPrefix + decryptString(311532828, -311547434, -311531361) + info.name)

    return info
  }

  private fun attachTransport(creatorName: String, transportInfo: ConnectionInfo) {
    ConnectionLog.logger.info(creatorName + decryptString(-1000523529, -1000510192, 1000525162) + transportInfo.name)

    // The frame decoded from the connection payload is handed to the winning transport.
    val frame = FrameDecoder.decode(transportInfo.payload)
    val transport = transportInfo.transport
    transport.attach(frame)
  }

  /**
   * Verification passes only when the first received frame arrives within the verify timeout, is a
   * VerifiableFrame, and its own verify returns true.
   */
  private suspend fun verifyTransport(creatorName: String, transportInfo: ConnectionInfo): Boolean {
    val verifyTimeout = ConnectionSettings.verifyTimeout.value

    ConnectionLog.logger.info(creatorName + decryptString(1588723738, 1588755190, -1588726394) + transportInfo.name +
                              decryptString(1588723737, 1588744193, -1588726394) + verifyTimeout)

    val verifyFrame = withTimeoutOrNull(verifyTimeout) {
      transportInfo.transport.receive()
    }

    if (verifyFrame == null) {
      ConnectionLog.logger.debug {
        creatorName + decryptString(1588723736, -1588724791, -1588726394) + verifyTimeout
      }

      return false
    }

    // A frame of any other type is logged as a warning and rejected.
    val valid = when (verifyFrame) {
      is VerifiableFrame -> verifyFrame.verify()
      else -> {
        ConnectionLog.logger.warn(creatorName + decryptString(1588723743, -1588731908, -1588726394) + verifyFrame)

        false
      }
    }

    return valid
  }

  companion object {
    /**
     * One slot per encoded string. The init block fills it, and decryptString indexes into it.
     */
    private val stringTable = arrayOfNulls<String>(27)

    init {
      // decodes the packed string table, chunk by chunk
      val keys = intArrayOf(18, 22, 122, 8, 113, 127, 65)
      var count = 0
      var packed = ""
      var length = packed.length
      var chunkLength = 21
      var offset = -1
      var seed = 123
      var lastPart = false
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (seed xor keys[j % 7])).toChar()
          j++
        }
        while (j < chars.size)
        stringTable[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < length) {
          // The char right after a chunk gives the length of the following chunk.
          chunkLength = packed[offset].code
          continue
        }
        if (lastPart) {
          break
        }
        // A second packed source is then read with a different seed. Only after that pass does the
        // loop stop.
        lastPart = true
        packed = ""
        length = packed.length
        chunkLength = 21
        offset = -1
        seed = 56
      }
    }

    /**
     * Holds decoded strings by slot, so each slot is decoded at most once.
     */
    private val decodedCache = arrayOfNulls<String>(27)

    private val idCounter = AtomicInteger(0)

    private val SHIFT_TABLE = intArrayOf(
      0xE5, 0xCA, 0x98, 0x60, 0x2B, 0xB6, 0x8D, 0x23, 0xAB, 0xB8, 0x04, 0xF8, 0xDD, 0xEE, 0x00, 0xFC,
      0xF3, 0x21, 0x62, 0x79, 0xB2, 0x73, 0xEB, 0x27, 0x5B, 0xFA, 0x54, 0xEA, 0x4C, 0x07, 0xF7, 0x97,
      0xBF, 0x95, 0xC3, 0x3A, 0x50, 0xD1, 0xF9, 0x3F, 0xCB, 0x3B, 0x42, 0x8B, 0x6C, 0x5A, 0x4E, 0xA7,
      0x1D, 0xE9, 0xC8, 0x1A, 0xA6, 0x6B, 0x49, 0xDB, 0xB1, 0xE7, 0xF2, 0xFB, 0x12, 0xB4, 0x48, 0x41,
      0x5F, 0x52, 0x6D, 0x30, 0x15, 0x46, 0x13, 0xA9, 0x1C, 0x99, 0xBD, 0xF5, 0xAA, 0xE8, 0x65, 0x0B,
      0xE6, 0xF0, 0x33, 0x57, 0x03, 0x16, 0x69, 0xEF, 0x7E, 0x10, 0x2A, 0xB3, 0xA0, 0xCC, 0x0F, 0xD4,
      0xA4, 0x4F, 0x7B, 0x18, 0x1E, 0x4D, 0x2C, 0x5E, 0x17, 0x02, 0x94, 0x0E, 0xCD, 0xA2, 0x45, 0x1B,
      0x37, 0xE1, 0x6E, 0x71, 0xD3, 0x72, 0x39, 0xD9, 0x66, 0x61, 0x0A, 0x43, 0x80, 0xAC, 0xE4, 0xC1,
      0xD8, 0x31, 0x7D, 0xE2, 0x28, 0x9B, 0x68, 0x6A, 0x90, 0x20, 0xD0, 0xA1, 0x58, 0x56, 0x26, 0x0C,
      0x96, 0xFE, 0x25, 0x5D, 0x9D, 0xBB, 0x5C, 0x70, 0x87, 0x74, 0xE0, 0xC2, 0xEC, 0x59, 0xBA, 0x93,
      0xFD, 0x77, 0x7F, 0xC4, 0x81, 0x01, 0xA8, 0x9E, 0x6F, 0x9F, 0x22, 0xBE, 0x76, 0xBC, 0x9A, 0x7C,
      0xB9, 0xAD, 0x08, 0x47, 0x8F, 0xFF, 0x40, 0x09, 0xC9, 0xC0, 0xF4, 0x0D, 0x2D, 0xB5, 0xDE, 0x44,
      0xF6, 0x3E, 0x38, 0x51, 0x2F, 0xC7, 0x11, 0xA5, 0x7A, 0x9C, 0x3C, 0x29, 0x24, 0x55, 0x36, 0x06,
      0x63, 0x32, 0x88, 0x4A, 0x8A, 0x14, 0xDA, 0x64, 0xD7, 0x4B, 0x1F, 0xB7, 0x67, 0x91, 0x53, 0x3D,
      0x83, 0xF1, 0xE3, 0x34, 0x05, 0x8E, 0xCF, 0x82, 0x86, 0x35, 0xAF, 0x85, 0xDC, 0xD5, 0x78, 0xD6,
      0xDF, 0xED, 0x2E, 0xCE, 0xD2, 0xB0, 0x84, 0x8C, 0x92, 0x89, 0xA3, 0xAE, 0xC5, 0xC6, 0x75, 0x19,
    )

    private fun decodeShiftByte(v: Int): Int = SHIFT_TABLE[v]

    /**
     * Picks a slot from indexKey and passType, then decodes it using a two-byte seed derived from
     * methodHash and passType.
     */
    private fun decryptString(indexKey: Int, methodHash: Int, passType: Int): String {
      // maps the key pair to a slot of the string table
      val position = (indexKey xor passType xor 0xFFFFF58D.toInt()) and 0xFFFF
      val table = stringTable
      if (decodedCache[position] == null) {
        val chars = table[position]!!.toCharArray()
        // first char picks the offset subtracted from both seed halves
        val k0 = decodeShiftByte(chars[0].code and 0xFF)
        val mh = methodHash xor passType
        // The subtraction wraps modulo 256; for example, a byte of 0x10 minus 0x20 gives -16 + 256
        // = 240.
        var hi = if (((mh ushr 8) and 0xFF) - k0 < 0) {
          ((mh ushr 8) and 0xFF) - k0 + 256
        }
        else {
          ((mh ushr 8) and 0xFF) - k0
        }
        var lo = if ((mh and 0xFF) - k0 < 0) {
          (mh and 0xFF) - k0 + 256
        }
        else {
          (mh and 0xFF) - k0
        }
        var i = 0
        // Even positions use the lo key and odd positions use hi. Each char is XORed with its key.
        while (i <= chars.lastIndex) {
          val c = chars[i]
          var temp: Int
          if (i % 2 == 0) {
            temp = lo
            chars[i] = (c.code xor temp).toChar()
            // The key is rotated right by 3 within a byte, then XORed with the decoded char. For
            // example, a key of 0x01 rotates to 0x20.
            val mixedLo = temp shl 5
            temp = temp ushr 3
            lo = (temp or mixedLo) xor chars[i].code
            lo = lo and 0xFF
          }
          else {
            temp = hi
            chars[i] = (c.code xor temp).toChar()
            val mixedHi = temp shl 5
            temp = temp ushr 3
            hi = (temp or mixedHi) xor chars[i].code
            hi = hi and 0xFF
          }
          i += 1
        }
        val decoded = String(chars)
        decodedCache[position] = decoded.intern()
      }
      return decodedCache[position]!!
    }
  }

  override fun getCreators(): List<ConnectionCreator> {
    // Returns a snapshot copy, not the live list.
    return creators.toList()
  }

  override fun addCreator(creator: ConnectionCreator) {
    creators.add(creator)
  }

  override fun setCreators(creators: List<ConnectionCreator>) {
    // Appends each given creator to the existing ones; previously registered creators are kept.
    creators.forEach { addCreator(it) }
  }

  override fun getCreatorsFor(transportType: TransportType): List<ConnectionCreator> {
    // Matches on the transport type each creator reports.
    return creators.filter { it.transportType == transportType }
  }
}
