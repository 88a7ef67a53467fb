/*
 * Keeps a client connected to a remote session as its connection settings change. Each new
 * ConnectionSettings value cancels the previous connect, starts a fresh lifetime from
 * connectionLifetimes and runs connect, which builds a transport, gets a wire and branches on the
 * result of C.r.T. wireStateChanged logs each new K state, throws on F, reports failures for e and
 * S, and pushes into reconnectEvents. Log text comes from the companion's string tables, which are
 * decoded on first use and then cached.
 */
package com.jetbrains.thinclient.collect

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.r.K
import com.intellij.platform.split.connection.r.m
import com.intellij.platform.split.connection.r.r.C
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.collect.errors.ConnectionException
import com.jetbrains.thinclient.collect.errors.WireStateException
import com.jetbrains.thinclient.link.remDevLinkFlowType
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

/**
 * Holds one RemoteSerializer; every field below is read from it once, at construction.
 */
class ConnectionManager(private val remoteSerializer : RemoteSerializer) {
  companion object {
    // Per-position masks applied while unpacking the string table
    private val CHUNK_MASKS = intArrayOf(111, 23, 117, 123, 117, 51, 17)

    // Key shift selected by the first character of an encoded string
    private val SEED_MASKS = intArrayOf(
      171, 28, 241, 184, 129, 21, 168, 26, 146, 159,
      87, 112, 219, 19, 15, 61, 145, 216, 66, 33,
      153, 166, 173, 144, 9, 71, 194, 40, 183, 65,
      23, 210, 42, 31, 102, 91, 185, 55, 72, 138,
      165, 245, 4, 170, 94, 25, 106, 133, 67, 83,
      93, 211, 177, 204, 239, 135, 69, 126, 163, 82,
      169, 77, 44, 161, 206, 182, 136, 24, 222, 35,
      190, 0, 197, 132, 142, 100, 125, 213, 117, 11,
      45, 89, 75, 140, 43, 8, 131, 46, 150, 220,
      207, 103, 70, 53, 155, 218, 108, 255, 120, 134,
      37, 243, 181, 2, 208, 247, 178, 59, 224, 12,
      29, 154, 235, 188, 137, 248, 156, 124, 242, 95,
      7, 225, 76, 193, 151, 84, 157, 58, 234, 92,
      3, 186, 36, 175, 1, 121, 101, 104, 152, 113,
      205, 227, 167, 105, 187, 30, 22, 158, 209, 64,
      215, 230, 236, 39, 122, 78, 201, 81, 172, 51,
      139, 164, 203, 32, 223, 179, 6, 74, 231, 109,
      249, 221, 62, 212, 202, 174, 237, 38, 250, 18,
      253, 80, 233, 79, 48, 217, 107, 68, 88, 50,
      199, 127, 97, 189, 240, 119, 98, 96, 60, 252,
      49, 90, 141, 85, 229, 54, 147, 56, 5, 143,
      228, 10, 200, 13, 238, 111, 176, 196, 17, 118,
      149, 73, 52, 246, 14, 57, 180, 27, 47, 41,
      251, 160, 130, 99, 86, 63, 192, 114, 34, 195,
      148, 226, 20, 162, 198, 232, 110, 214, 116, 123,
      244, 115, 128, 254, 16, 191)

    /**
     * Both arrays have 19 slots shared by index: unpackStrings fills encryptedStrings, and decrypt
     * caches its decoded result in the matching decryptedStrings slot.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(19)
    private val decryptedStrings: Array<String?> = arrayOfNulls(19)

    /**
     * The second call starts at the count returned by the first, so its chunks land in the slots
     * right after the first call's chunks.
     */
    init {
      val count = unpackStrings("", 10, 10, 0)
      unpackStrings("", 5, 16, count)
    }

    private val logger: Logger = Logger.getInstance(Companion::class.java)

    // Splits a packed blob into chunks; every chunk after the first is prefixed by its length
    private fun unpackStrings(packed: String, firstLength: Int, salt: Int, start: Int): Int {
      // count is the next free slot in encryptedStrings and is returned, so a caller can chain
      // further calls.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = packed.substring(pos, pos + length).toCharArray()
        for (i in chars.indices) {
          // The mask index restarts at 0 for each chunk; with salt 10, the first character is
          // XORed with 10 xor 111 = 101.
          chars[i] = (chars[i].code xor (salt xor CHUNK_MASKS[i % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) {
          return count
        }
        // The length is a single character's code, so one chunk can hold up to 65535 characters;
        // pos++ then steps past that length character.
        length = packed[pos].code
        pos++
      }
    }

    private fun decrypt(id: Int, seed: Int, salt: Int): String {
      // The masked index must fall in 0..18, or the array access throws.
      val index = (id xor salt xor 0x4422) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The shift comes from the low byte of the first stored character, read before the loop
        // below changes it; SEED_MASKS has 256 entries, so every byte value has one.
        val shift = SEED_MASKS[chars[0].code and 0xff]
        val mixed = seed xor salt
        // The even key starts from the low byte of seed xor salt minus shift, wrapped into 0..255;
        // for example, low byte 5 and shift 171 give 5 - 171 + 256 = 90.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key uses the second byte of seed xor salt in the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 bits within 8 bits (1 becomes 32) and XORed with the decoded character, so each key
        // depends on the earlier decoded characters of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  val session: RemoteSerializer
    get() = this.remoteSerializer

  /**
   * Each next() ends the previous connection lifetime and starts a new one nested in the
   * serializer's lifetime.
   */
  private val connectionLifetimes: SequentialLifetimes = SequentialLifetimes(this.remoteSerializer.lifetime)
  private val wireState: m = this.remoteSerializer.connection
  private val clientName: String = this.remoteSerializer.connection.T()
  private val clientId: ClientId = this.remoteSerializer.connection.T()
  private val sessionId: String = this.remoteSerializer.sessionInfo.sessionId
  /**
   * replay = 1 with DROP_OLDEST means tryEmit never has to suspend, and a subscriber sees only the
   * most recent event.
   */
  private val reconnectEvents: MutableSharedFlow<Unit> = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  private fun Logger.logInfo(message: String, cause: Throwable? = null) {
    // Writes through the companion logger, not the receiver, adding clientName between two decoded
    // fragments; cause is passed through unchanged.
    logger.info(decrypt(-1898558334, 1898552764, -1898575711) + this@ConnectionManager.clientName + decrypt(-1898558335, 1898574965, -1898575711) + message, cause)
  }

  private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionSettings) {
    // The transport is created from transportLifetime, so it is tied to the lifetime of the
    // current settings.
    val transport = com.intellij.platform.split.connection.r.T.T.v(transportLifetime)
    val calculated: com.intellij.platform.split.connection.T.q = ConnectionSettingsResolver.resolve(transportLifetime, connectionSettings, null)
    val endpoints: List<*> = calculated.T()
    transport.T(endpoints)
    logger.logInfo(decrypt(-1010892786, -1010878982, -1010875345))
    val wire = transport.T(transportLifetime)
    logger.info(decrypt(-1010892791, -1010864166, -1010875345) + this.clientName + decrypt(-1010892792, -1010870657, -1010875345) + wire.name)
    val result = C.r.T(this.clientId, RemoteFuture.current().connectOptions(), wire)
    // There are three outcomes: B throws, q attaches the wire and waits, and null calls
    // wire.T().u() before throwing.
    when (result) {
      is com.intellij.platform.split.connection.r.r.B -> {
        throw ConnectionException(this.wireState.name + decrypt(-1010892789, 1010865220, -1010875345))
      }
      is com.intellij.platform.split.connection.r.r.q -> {
        logger.info(this.wireState.T() + decrypt(-1010892790, 1010881848, -1010875345) + this.clientId.value)
        logger.logInfo(decrypt(-1010892796, -1010864558, -1010875345) + wire.name)
        this.wireState.T(wire)
        logger.logInfo(decrypt(-1010892793, 1010882541, -1010875345))
        // Suspends until wireState emits a value other than Z, so connect does not finish while
        // the wire is still in that state.
        this.wireState.T().nextValue { it != com.intellij.platform.split.connection.r.q.Z }
      }
      null -> {
        wire.T().u()
        throw ConnectionException(this.wireState.name + decrypt(-1010892795, -1010889261, -1010875345))
      }
    }
    this.wireState.T()
  }

  /**
   * Runs on the IO dispatcher. It never returns normally: collecting a StateFlow does not
   * complete, so it ends only by exception or cancellation.
   */
  suspend fun watchConnectionInfo(connectionInfoFlow: StateFlow<ConnectionSettings>): Nothing = withContext(
      Dispatchers.IO) {
    collectConnectionInfo(connectionInfoFlow)
    awaitCancellation()
  }

  fun wireStateChanged(wireState: K) {
    logger.info(decrypt(1566825536, 1566810777, 1566808172) + wireState)
    // Z returns without emitting and F throws, so b, e and S are the cases that reach tryEmit.
    when (wireState) {
      com.intellij.platform.split.connection.r.q.Z -> return
      is com.intellij.platform.split.connection.r.F -> throw WireStateException(wireState.T())
      com.intellij.platform.split.connection.r.b.Z -> {}
      is com.intellij.platform.split.connection.r.e, com.intellij.platform.split.connection.r.S.Z -> {
        logger.logInfo(decrypt(1566825537, 1566812695, 1566808172) + wireState + decrypt(1566825566, 1566823682, 1566808172))
        // Sends the latest direct and UI-thread ping values along with the session id.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onConnectionFailed(this.sessionId, this.remoteSerializer.pingTracker.pingDirect.value, this.remoteSerializer.pingTracker.pingUiThread.value)
      }
    }
    this.reconnectEvents.tryEmit(Unit)
  }

  private suspend fun collectConnectionInfo(connectionInfoFlow: StateFlow<ConnectionSettings>) {
    coroutineScope {
      // collectLatest cancels a connect still in progress when new settings arrive, and next()
      // ends that attempt's lifetime.
      connectionInfoFlow.collectLatest { connectionSettings ->
        connect(connectionLifetimes.next(), connectionSettings)
      }
    }
  }

  private fun reportReconnected(reconnectionDuration: Duration) {
    val ping = this.remoteSerializer.pingTracker
    // The duration is sent in whole milliseconds, so 1.5 seconds is reported as 1500.
    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(this.remoteSerializer.sessionInfo.kind, true, this.sessionId, ping.pingDirect.value, ping.pingUiThread.value, reconnectionDuration.inWholeMilliseconds, com.intellij.platform.split.connection.T.F.T(this.remoteSerializer.sessionInfo), remDevLinkFlowType)
  }
}
