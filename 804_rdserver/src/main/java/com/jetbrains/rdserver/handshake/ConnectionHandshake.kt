/*
 * Coordinates one user's connection attempt that may arrive over several wires. Each `connect`
 * call registers its wire, asks the host for confirmation at most once, and returns a per-wire
 * view of one shared outcome. The host completes `stateFuture`. Declined or limit-reached states
 * finish `resultFuture` with no wire. Other states pick the active ready wire, or else the first
 * pending one, after a two-second wait when none is ready. Once a wire is chosen, its status is
 * watched, and the handshake lifetime ends when that status leaves connected or connecting, which
 * reports closure to the host.
 */
package com.jetbrains.rdserver.handshake

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.wire.ConnectionResult
import com.intellij.platform.split.connection.wire.ConnectionWire
import com.intellij.platform.split.connection.wire.WireStatus
import com.intellij.platform.split.connection.wire.WireStatusConnected
import com.intellij.platform.split.connection.wire.WireStatusConnecting
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.session.ConnectionHost
import com.jetbrains.rdserver.session.ConnectionRequest
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

class ConnectionHandshake(
  val host: ConnectionHost,
  val request: ConnectionRequest,
  private val requiresConfirmation: Boolean,
) {
  companion object {
    /**
     * Cycled by segment position modulo 7 when unpacking segments.
     */
    private val BLOB_KEY = intArrayOf(88, 79, 107, 66, 121, 14, 92)

    /**
     * Indexed by the low byte of an encoded string's first character to derive the shift applied
     * to both decoding keys.
     */
    private val SHIFT_TABLE = intArrayOf(
      103, 41, 169, 15, 66, 180, 194, 241, 24, 90,
      71, 52, 224, 130, 163, 114, 100, 20, 117, 102,
      47, 225, 10, 107, 209, 198, 98, 51, 171, 111,
      252, 35, 242, 183, 255, 160, 167, 53, 138, 121,
      199, 208, 136, 54, 63, 42, 8, 21, 221, 149,
      50, 13, 176, 104, 133, 119, 92, 120, 82, 232,
      55, 70, 254, 109, 44, 158, 19, 65, 188, 73,
      27, 218, 29, 249, 168, 204, 243, 64, 162, 159,
      150, 57, 248, 201, 115, 26, 231, 7, 205, 222,
      62, 87, 197, 175, 86, 37, 85, 253, 170, 49,
      116, 206, 56, 187, 177, 4, 144, 156, 132, 38,
      246, 196, 84, 125, 186, 95, 211, 11, 48, 2,
      122, 18, 202, 157, 155, 79, 233, 190, 245, 152,
      101, 142, 94, 154, 185, 178, 60, 68, 12, 210,
      148, 227, 127, 23, 83, 31, 91, 34, 250, 166,
      139, 46, 5, 0, 93, 43, 226, 74, 131, 247,
      80, 217, 244, 174, 6, 200, 141, 99, 69, 77,
      146, 193, 76, 106, 78, 39, 212, 16, 223, 189,
      240, 229, 219, 128, 40, 126, 105, 184, 89, 237,
      172, 33, 153, 61, 191, 124, 17, 28, 113, 238,
      140, 137, 67, 118, 32, 165, 251, 30, 45, 214,
      81, 239, 173, 235, 228, 195, 110, 179, 161, 216,
      181, 129, 3, 147, 145, 134, 14, 203, 164, 207,
      112, 36, 151, 182, 215, 192, 88, 9, 96, 230,
      58, 97, 59, 75, 22, 1, 135, 123, 234, 220,
      213, 143, 108, 72, 236, 25,
    )

    // Log messages are stored encrypted and decoded lazily on first use.
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(22).also { strings ->
      val count = unpackStrings("", 17, 57, strings, 0)
      // The second call starts at the count returned by the first, so its segments fill the
      // following slots.
      unpackStrings("", 36, 70, strings, count)
    }

    /**
     * Parallel cache to `encryptedStrings`, filled slot by slot by `decryptString`.
     */
    private val decryptedStrings = arrayOfNulls<String>(22)

    private val log = logger<ConnectionHandshake>()

    // Splits a blob of length-prefixed segments and XORs every segment with the given seed.
    private fun unpackStrings(data: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      // Starts at -1 so the increment at the loop head lands on 0 for the first segment; later
      // increments skip the length character.
      var offset = -1
      while (true) {
        offset++
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // The key position restarts at 0 for each segment, so every segment is combined with the
          // same key sequence.
          chars[i] = (chars[i].code xor (seed xor BLOB_KEY[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) {
          return count
        }
        // The character after a segment holds the next segment's length. For example, with a first
        // length of 3, characters 0 to 2 are read, the length is taken from index 3, and the next
        // segment starts at 4.
        length = data[offset].code
      }
    }

    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of the combined value select the slot.
      val slot = (index xor seed xor 0xffff9d5e.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // Subtracting the shift can go negative; adding 256 keeps the key in 0..255. For example, a
      // low byte of 10 with a shift of 30 gives -20, then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by 3 within a byte and mixed with the decoded character, so each result depends on earlier
      // characters of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }

  val userName: String = request.userName
  val connectionId: String = request.connectionId
  private val lifetime = LifetimeDefinition()
  /**
   * Completed by the host through `askForConfirmationIfNeeded`; its callback drives wire
   * selection.
   */
  private val stateFuture = CompletableFuture<ConnectionState>()
  /**
   * Shared by every `connect` call; only its first completion counts.
   */
  private val resultFuture = CompletableFuture<Pair<ConnectionWire?, ConnectionState>>()
  private val pendingWires = ArrayList<ConnectionWire>()
  /**
   * Guarantees that the host is asked for confirmation once, however many wires connect.
   */
  private val confirmationStarted = AtomicBoolean()
  /**
   * Set by the first wire that reports ready settings; later ready wires never replace it.
   */
  private var activeWire: ConnectionWire? = null

  init {
    stateFuture.thenAccept { state -> onStateChanged(state) }
    lifetime.onTermination { notifyClosed() }
    resultFuture.handle { result, throwable -> onWireCompleted(result, throwable) }
  }

  fun close() {
    lifetime.terminate()
  }

  private fun handleState(state: ConnectionState) {
    // States arriving after a wire has been chosen are ignored.
    if (resultFuture.isDone) {
      return
    }

    // Needs at least one pending wire when no wire is active.
    val wire = activeWire ?: pendingWires.first()
    log.debug {
      val key = -1292129063
      decryptString(1292120453, -1292130605, key) + wire.name + decryptString(1292120452, -1292122234, key) + userName
    }
    resultFuture.complete(wire to state)
  }

  private fun askForConfirmation(connectRequest: ConnectionRequest, wire: ConnectionWire) {
    if (confirmationStarted.compareAndSet(false, true)) {
      host.askForConfirmationIfNeeded(userName, connectRequest, wire, stateFuture)
    }
  }

  private fun isWireReady(wire: ConnectionWire) = wire.clientInfo?.settings?.isReady ?: false

  fun connect(wire: ConnectionWire, connectRequest: ConnectionRequest): CompletableFuture<ConnectionResult> {
    val key = -276606831
    // If the state is already known because a delayed selection has not yet run, the new ready
    // wire is selected immediately.
    if (isWireReady(wire) && activeWire == null) {
      log.debug { decryptString(276614601, -276623438, key) + wire.name + decryptString(276614600, 276624320, key) }
      this.activeWire = wire
      if (stateFuture.isDone) {
        log.debug { decryptString(276614599, 276594739, key) + stateFuture.get() }
        handleState(stateFuture.get())
      }
    }

    synchronized(pendingWires) {
      pendingWires.add(wire)
    }

    log.debug { decryptString(276614597, 276615070, key) + wire.name + decryptString(276614596, -276610930, key) + userName }
    askForConfirmation(connectRequest, wire)
    // Each caller maps the shared result relative to its own wire.
    return resultFuture.handle { result, t -> resolveResult(wire, result, t) }
  }

  private fun onStateChanged(state: ConnectionState?) {
    when (state) {
      ConnectionState.USER_DECLINED, ConnectionState.GUEST_LIMIT_REACHED -> {
        resultFuture.complete(null to state)
      }
      else -> {
        if (activeWire == null) {
          // Gives a ready wire two seconds to arrive before falling back to the first pending
          // wire.
          delayFuture(Duration.ofSeconds(2)).thenAccept {
            handleState(state!!)
          }
        }
        else {
          handleState(state!!)
        }
      }
    }
  }

  private fun notifyClosed() {
    log.debug {
      val key = 1069837184
      decryptString(-1069812016, 1069819903, key) + userName + decryptString(-1069812015, -1069835999, key)
    }
    host.onHandshakeClosed(this)
  }

  private fun onWireCompleted(pair: Pair<ConnectionWire?, ConnectionState>, t: Throwable?): Any {
    val (wire) = pair
    val status = wire?.status
    // Without a wire or status, the lifetime ends at once, and its termination handler notifies
    // the host.
    return if (wire == null || status == null) {
      lifetime.terminate()
    }
    else {
      // The subscription lasts as long as the handshake lifetime, so termination also stops
      // watching the status.
      status.advise(lifetime.lifetime) { event ->
        onFlowEvent(event)
      }
      Unit
    }
  }

  private fun onFlowEvent(it: WireStatus) {
    when (it) {
      // Any status other than connected or connecting ends the handshake.
      WireStatusConnected, WireStatusConnecting -> Unit
      else -> lifetime.terminate()
    }
  }

  private fun resolveResult(
    wire: ConnectionWire,
    pair: Pair<ConnectionWire?, ConnectionState>,
    t: Throwable?,
  ): ConnectionResult {
    val (resultWire, resultState) = pair
    val key = -754618964
    log.debug {
      decryptString(754643171, -754632635, key) + wire.name +
      decryptString(754643168, -754633961, key) + resultWire?.name +
      decryptString(754643169, -754644555, key) + resultState
    }
    // A caller succeeds when its own wire was chosen, or when no wire was chosen because the
    // decision applies to everyone. For example, if wires A and B connect and A is chosen with
    // ACCEPTED, A gets ACCEPTED and B gets DECLINED.
    val success = resultWire === wire || resultWire == null
    log.debug { decryptString(754643174, 754641016, key) + success }
    return if (success) {
      when (resultState) {
        ConnectionState.USER_DECLINED -> ConnectionResult.USER_DECLINED
        ConnectionState.GUEST_LIMIT_REACHED -> ConnectionResult.GUEST_LIMIT_REACHED
        ConnectionState.ACCEPTED -> ConnectionResult.ACCEPTED
        ConnectionState.PASSWORD_REQUIRED -> ConnectionResult.PASSWORD_REQUIRED
      }
    }
    else {
      ConnectionResult.DECLINED
    }
  }
}
