/*
 * Tracks a connection's lifecycle state as a replaying shared flow and passes each accepted state
 * on to the subclass. Callers queue requested states through emitState; a coroutine in the given
 * scope checks each one against the current state using a fixed transition table and only then
 * emits it. A second coroutine passes every value of the accepted flow to publishState. Log and
 * error texts are built from a packed table that is decoded on demand and cached. While the
 * companion's session id is set, emitState queues nothing, so the state never changes through it.
 */
package com.intellij.platform.split.connection.state

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.transport.ConfigState
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind.Closed
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind.Connected
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind.Connecting
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind.Declined
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind.Faulted
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind.NotConnected
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind.Terminated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Subclasses supply connectionName, terminate and publishState; the scope passed in owns both
 * collector coroutines started in init, so cancelling it stops both validation and publishing.
 */
internal abstract class ConnectionStateHolder(private val scope: CoroutineScope) {
  abstract val connectionName: String
  protected val scopeValue: CoroutineScope
    get() = scope
  /**
   * Holds the accepted state; with a replay of 1 it keeps only the newest value, and tryEmit of
   * NotConnected at construction gives getCurrentState a value from the start.
   */
  private val stateFlow = MutableSharedFlow<ConnectionStateKind>(
    replay = replayCount,
    extraBufferCapacity = bufferCapacity,
  ).apply {
    tryEmit(initialState)
  }
  /**
   * Lets subclasses emit into the accepted flow directly, which skips isValidTransition.
   */
  protected val stateFlowValue: MutableSharedFlow<ConnectionStateKind>
    get() = stateFlow
  /**
   * Requested states wait here before they are checked; the extra buffer lets emitState hand off a
   * request without waiting for the validating coroutine until that buffer fills.
   */
  private val stateChanges = MutableSharedFlow<ConnectionStateKind>(
    replay = replayCount,
    extraBufferCapacity = bufferCapacity,
  )

  init {
    scope.launch {
      // Requests are checked one at a time, in arrival order, against the latest accepted state; a
      // request that returns false is dropped without notice, and an error thrown by the table
      // propagates out of this coroutine.
      stateChanges.collect { newState ->
        if (isValidTransition(getCurrentState(), newState)) {
          stateFlowValue.emit(newState)
        }
      }
    }
    scope.launch {
      // Every accepted state, including the initial NotConnected replayed on subscription, reaches
      // publishState in the order it was accepted.
      sharedState.collect { state ->
        publishState(state)
      }
    }
    // flips the shared flag while a session id is set
    if (sessionId != null) {
      ConfigState.setEnabled(!ConfigState.isEnabled())
    }
  }

  abstract suspend fun terminate(exitCode: Int, message: String?)
  /**
   * Called from the collector in init once for each accepted state.
   */
  abstract suspend fun publishState(state: ConnectionStateKind)

  val sharedState: SharedFlow<ConnectionStateKind>
    get() = stateFlow.asSharedFlow()

  /**
   * The accepted result is not returned here; it shows up later on sharedState, and only if the
   * transition passes validation.
   */
  suspend fun emitState(state: ConnectionStateKind) {
    if (sessionId == null) {
      LOG.debug { connectionName + decodeString(-2027638753, -2027632688, 95389196025554L.toInt()) + state }
    }

    if (sessionId == null) {
      stateChanges.emit(state)
    }
  }

  /**
   * Returns the replayed newest value at once rather than waiting for a new emission.
   */
  suspend fun getCurrentState() = stateFlow.first()

  /**
   * Returns true to apply the new state and false to drop a repeat; NotConnected can never be
   * entered again. For example, Connected then Faulted returns true; Faulted then Connected logs
   * an error but still returns true, so the state becomes Connected; Terminated then Connecting
   * throws.
   */
  private fun isValidTransition(currentValue: ConnectionStateKind, newValue: ConnectionStateKind): Boolean {
    if (sessionId == null) {
      val seed = 121851517570753L.toInt()
      LOG.debug {
        connectionName + decodeString(-999571441, -999583727, seed) + currentValue +
        decodeString(-999571442, 999585378, seed) + newValue
      }
    }
    return when (currentValue) {
      is NotConnected -> when (newValue) {
        is NotConnected -> throwInvalidTransition(currentValue, newValue)
        is Connecting -> true
        else -> logUnexpectedTransition(currentValue, newValue)
      }
      is Connecting -> when (newValue) {
        is NotConnected -> throwInvalidTransition(currentValue, newValue)
        is Connecting -> false
        else -> true
      }
      is Connected -> when (newValue) {
        is NotConnected -> throwInvalidTransition(currentValue, newValue)
        is Connecting -> logUnexpectedTransition(currentValue, newValue)
        is Connected -> false
        else -> true
      }
      is Faulted -> when (newValue) {
        is NotConnected -> throwInvalidTransition(currentValue, newValue)
        is Connecting -> true
        is Connected -> logUnexpectedTransition(currentValue, newValue)
        is Faulted -> false
        is Closed -> logUnexpectedTransition(currentValue, newValue)
        is Declined -> logUnexpectedTransition(currentValue, newValue)
        is Terminated -> true
      }
      is Closed -> when (newValue) {
        is NotConnected -> throwInvalidTransition(currentValue, newValue)
        is Connecting -> true
        is Connected -> logUnexpectedTransition(currentValue, newValue)
        is Faulted -> logUnexpectedTransition(currentValue, newValue)
        is Closed -> false
        is Declined -> logUnexpectedTransition(currentValue, newValue)
        is Terminated -> true
      }
      is Declined -> when (newValue) {
        is NotConnected -> throwInvalidTransition(currentValue, newValue)
        is Connecting -> true
        is Connected -> logUnexpectedTransition(currentValue, newValue)
        is Faulted -> logUnexpectedTransition(currentValue, newValue)
        is Closed -> logUnexpectedTransition(currentValue, newValue)
        is Declined -> false
        is Terminated -> true
      }
      is Terminated -> when (newValue) {
        is Terminated -> false
        else -> throwTerminatedTransition(currentValue, newValue)
      }
    }
  }

  /**
   * The NotConnected parameter type matches each call site, where the when branch has already
   * narrowed newValue; error throws IllegalStateException.
   */
  private fun throwInvalidTransition(currentState: ConnectionStateKind, newState: NotConnected): Nothing {
    val seed = 46105345024367L.toInt()
    error(decodeString(-1128910937, 1128903354, seed) + currentState + decodeString(-1128910938, -1128893589, seed) + newState)
  }

  /**
   * Reports through LOG.error but returns true, so the unexpected transition is still applied.
   */
  private fun logUnexpectedTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind): Boolean {
    val seed = 139386802856609L.toInt()
    LOG.error(decodeString(-2065781653, 2065762145, seed) + currentState + decodeString(-2065781656, -2065764187, seed) + newState)
    return true
  }

  /**
   * Terminated is final: any new state other than a repeated Terminated ends up here.
   */
  private fun throwTerminatedTransition(currentState: Terminated, newState: ConnectionStateKind): Nothing {
    val seed = 124055964496610L.toInt()
    error(decodeString(129137705, -129129379, seed) + currentState + decodeString(129137707, 129114342, seed) + newState)
  }

  companion object {
    // packed message table and the cache of its decoded entries
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Nine slots, the same size as the array unpackStrings fills; decodeString fills them one at a
     * time as they are first needed.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(9)

    private val LOG = Logger.getInstance(Companion::class.java)

    private const val replayCount: Int = 1
    private const val bufferCapacity: Int = 10
    private val initialState: ConnectionStateKind = NotConnected
    /**
     * Shared by every instance; it gates emitState, the debug logging and the flag flip in init.
     */
    private var sessionId: String? = null

    @JvmStatic
    fun setSessionId(s: String?) { sessionId = s }
    @JvmStatic
    fun getSessionId(): String? = sessionId

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(9)
      // The second segment starts writing at the count the first one returns, so the entries stay
      // contiguous in the array.
      val count = unpackSegment("", 14, 121, strings, 0)
      unpackSegment("", 34, 41, strings, count)
      return strings
    }

    // Splits a packed segment into length-prefixed chunks and unmasks each one
    private fun unpackSegment(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      // Each chunk's characters are XORed with key xor a mask chosen by position modulo seven
      // (position 9 gives 9 % 7 = 2, so mask 102), then interned. After a chunk, the next
      // character gives the length of the following chunk, and the running count is returned once
      // the index reaches the end.
      var count = start
      var chunkLength = firstLength
      var index = -1
      while (true) {
        index++
        val chars = packed.substring(index, index + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 65
            1 -> 97
            2 -> 102
            3 -> 40
            4 -> 3
            5 -> 8
            else -> 40
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        into[count++] = String(chars).intern()
        index += chunkLength
        if (index >= packed.length) {
          return count
        }
        chunkLength = packed[index].code
      }
    }

    private fun decodeString(selector: Int, keyMix: Int, seed: Int): String {
      // The selector, the seed and a constant fold into the table index; the decoded result is
      // cached, so each entry is decoded at most once unless two calls race.
      val index = (selector xor seed xor 0x4ecc) and 0xffff
      val cached = decodedStrings[index]
      if (cached != null) {
        return cached
      }
      val chars = encodedStrings[index]!!.toCharArray()
      val offsets = intArrayOf(
        162, 239, 51, 238, 141, 112, 194, 206, 147, 15,
        12, 97, 224, 10, 119, 219, 126, 24, 107, 103,
        240, 152, 6, 129, 32, 241, 83, 35, 251, 41,
        207, 120, 227, 180, 4, 85, 42, 23, 211, 134,
        7, 36, 121, 171, 146, 116, 185, 72, 243, 96,
        188, 178, 222, 102, 148, 217, 19, 84, 75, 182,
        17, 78, 45, 44, 98, 61, 244, 118, 249, 223,
        95, 210, 248, 250, 192, 177, 186, 128, 90, 1,
        252, 160, 30, 64, 138, 109, 122, 125, 99, 228,
        31, 76, 144, 203, 153, 68, 105, 60, 137, 254,
        81, 139, 212, 199, 92, 108, 191, 173, 9, 170,
        166, 245, 71, 235, 209, 183, 229, 174, 136, 187,
        54, 200, 189, 47, 208, 65, 220, 77, 127, 89,
        55, 193, 70, 156, 236, 172, 25, 18, 190, 161,
        86, 59, 87, 74, 37, 157, 100, 140, 135, 163,
        21, 111, 130, 114, 255, 33, 48, 115, 230, 202,
        133, 80, 201, 142, 213, 88, 66, 91, 27, 242,
        164, 3, 234, 169, 155, 13, 158, 50, 113, 159,
        52, 34, 197, 221, 53, 151, 205, 101, 184, 117,
        123, 67, 196, 216, 214, 57, 132, 22, 69, 79,
        2, 73, 43, 106, 131, 40, 29, 231, 93, 232,
        218, 176, 28, 168, 247, 253, 5, 167, 8, 82,
        26, 124, 198, 56, 104, 145, 246, 0, 62, 143,
        204, 16, 233, 94, 39, 149, 38, 154, 63, 175,
        225, 195, 49, 237, 179, 226, 58, 181, 165, 150,
        11, 110, 46, 215, 20, 14,
      )
      // The low byte of the first character picks an offset from the permutation table; both
      // running keys start as a byte of keyMix xor seed minus that offset, wrapped into 0..255.
      // For example, a low byte of 10 with offset 200 gives -190, which becomes 66.
      val offset = offsets[chars[0].code and 0xff]
      val mixed = keyMix xor seed
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys; after each character its key is rotated right by
      // three bits within a byte and XORed with the character just decoded, so each output depends
      // on the earlier characters of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
