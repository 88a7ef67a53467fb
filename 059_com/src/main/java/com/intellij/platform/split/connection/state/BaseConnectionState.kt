package com.intellij.platform.split.connection.state

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Abstract base class for managing connection state transitions in a split-mode application.
 *
 * It handles:
 * - State transition validation and enforcement
 * - State event emission and observation for external subscribers
 * - Subclass-specific state handling through abstract methods
 */
abstract class BaseConnectionState(protected val scope: CoroutineScope) {
  companion object {
    private const val replayCount = 1
    private const val bufferCapacity = 10

    // Per-position XOR keys used when unpacking the string pool.
    private val PIECE_KEYS = intArrayOf(77, 31, 84, 85, 5, 112, 104)

    // String pool unpacked from length-prefixed chunks; entries are decoded lazily by decodeString.
    private val encodedStrings: Array<String?> = run {
      val pool = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var pieceLength = 14
      var position = -1
      var xorKey = 65
      var lastChunk = false
      while (true) {
        position++
        val chars = data.substring(position, position + pieceLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (xorKey xor PIECE_KEYS[i % 7])).toChar()
        }
        pool[count++] = String(chars).intern()
        position += pieceLength
        if (position < data.length) {
          pieceLength = data[position].code
        }
        else if (!lastChunk) {
          data = ""
          pieceLength = 34
          position = -1
          xorKey = 32
          lastChunk = true
        }
        else {
          break
        }
      }
      pool
    }

    private val decodedStrings = arrayOfNulls<String>(9)

    // Key offsets selected by the first character of an encoded entry.
    private val DECODE_SHIFTS = intArrayOf(
      235, 54, 14, 8, 89, 74, 233, 5, 106, 133,
      130, 33, 189, 57, 64, 180, 251, 66, 217, 224,
      1, 168, 195, 165, 2, 170, 71, 169, 137, 114,
      204, 97, 150, 35, 166, 23, 240, 117, 38, 103,
      227, 47, 230, 139, 78, 9, 21, 112, 37, 101,
      11, 86, 85, 110, 236, 239, 156, 158, 173, 41,
      208, 167, 83, 119, 164, 225, 121, 215, 218, 48,
      4, 46, 12, 140, 109, 212, 108, 138, 146, 26,
      163, 221, 175, 111, 79, 199, 205, 183, 104, 143,
      192, 178, 80, 185, 126, 42, 90, 13, 28, 242,
      141, 49, 77, 123, 34, 194, 53, 243, 62, 40,
      0, 84, 136, 96, 51, 171, 52, 250, 162, 135,
      67, 155, 145, 241, 203, 179, 82, 73, 193, 245,
      223, 246, 127, 254, 219, 182, 29, 157, 202, 197,
      253, 59, 93, 247, 172, 31, 134, 238, 190, 107,
      95, 207, 125, 191, 22, 118, 228, 44, 7, 160,
      120, 70, 153, 196, 222, 129, 100, 98, 177, 124,
      27, 144, 148, 174, 32, 161, 113, 128, 200, 72,
      244, 91, 248, 184, 186, 198, 3, 50, 24, 58,
      152, 55, 18, 60, 115, 87, 237, 17, 92, 6,
      102, 213, 220, 132, 232, 20, 81, 188, 142, 216,
      122, 19, 176, 226, 147, 63, 56, 16, 68, 214,
      88, 61, 131, 181, 25, 76, 99, 149, 249, 187,
      10, 255, 252, 201, 65, 39, 159, 211, 231, 229,
      30, 94, 206, 116, 210, 36, 15, 151, 234, 209,
      45, 75, 43, 69, 154, 105,
    )

    private val LOG = logger<Companion>()

    private val initialState: ConnectionStateKind = ConnectionStateKind.NotConnected

    /** Decodes the pooled string selected by [index] using [seed] and [key], caching the result. */
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffffaadf.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = DECODE_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }

  protected val stateFlow = MutableSharedFlow<ConnectionStateKind>(replayCount, bufferCapacity).also {
    it.tryEmit(initialState)
  }

  internal abstract val tag: String

  private val stateEvents = MutableSharedFlow<ConnectionStateKind>(replayCount, bufferCapacity)

  init {
    // Applies requested states that pass the transition check.
    scope.launch {
      stateEvents.collect { newState ->
        val currentState = firstState()
        if (isTransitionAllowed(currentState, newState)) {
          stateFlow.emit(newState)
        }
      }
    }
    // Lets the subclass react to each published state.
    scope.launch {
      stateFlow.collect { state ->
        handleState(state)
      }
    }
  }

  /**
   * Abstract method to terminate the connection with a given exit code and optional message.
   */
  internal abstract suspend fun terminate(exitCode: Int, message: String?)

  /**
   * Abstract method to handle state transitions. Subclasses must implement
   * the logic specific to entering the provided state.
   *
   * @param state The destination state to handle.
   */
  internal abstract suspend fun handleState(state: ConnectionStateKind)

  // Shared event notifiers.
  fun getSharedStateFlow(): SharedFlow<ConnectionStateKind> = stateFlow.asSharedFlow()
  suspend fun emitState(state: ConnectionStateKind) {
    LOG.debug { tag + decodeString(487637518, -487633880, -487626544) + state }

    stateEvents.emit(state)
  }

  // First state suspender:
  suspend fun firstState() = stateFlow.first()

  /**
   * Checks whether a transition from the current state to the new state should be applied.
   * Transitions that break the predefined rules are logged as errors, and transitions to
   * NotConnected or away from Terminated throw.
   *
   * @param currentValue The current state of the connection, represented as a ConnectionStateKind.
   * @param newValue The potential new state to transition to, represented as a ConnectionStateKind.
   * @return `false` if the new state equals the current kind of state, otherwise `true`.
   */
  private fun isTransitionAllowed(
    currentValue: ConnectionStateKind,
    newValue: ConnectionStateKind,
  ): Boolean {
    LOG.debug {
      tag + decodeString(1014183285, -1014192482, -1014194264) + currentValue +
      decodeString(1014183284, -1014191342, -1014194264) + newValue
    }

    // Validate the transitions based on the current state
    return when (currentValue) {
      is ConnectionStateKind.NotConnected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectFromNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true // Valid from NotConnected
        is ConnectionStateKind.Connected -> logTransitionError(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logTransitionError(currentValue, newValue)
        is ConnectionStateKind.Closed -> logTransitionError(currentValue, newValue)
        is ConnectionStateKind.Declined -> logTransitionError(currentValue, newValue)
        is ConnectionStateKind.Terminated -> logTransitionError(currentValue, newValue)
      }
      is ConnectionStateKind.Connecting -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectFromNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> false // No transition back to itself
        is ConnectionStateKind.Connected -> true
        is ConnectionStateKind.Faulted -> true
        is ConnectionStateKind.Closed -> true
        is ConnectionStateKind.Declined -> true
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Connected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectFromNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> logTransitionError(currentValue, newValue) // Connected cannot revert to Connecting
        is ConnectionStateKind.Connected -> false // No transition back to itself
        is ConnectionStateKind.Faulted -> true
        is ConnectionStateKind.Closed -> true
        is ConnectionStateKind.Declined -> true
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Faulted -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectFromNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true // Valid to return to Connecting
        is ConnectionStateKind.Connected -> logTransitionError(currentValue, newValue) // Cannot transition directly to Connected
        is ConnectionStateKind.Faulted -> false // No transition back to itself
        is ConnectionStateKind.Closed -> logTransitionError(currentValue, newValue)
        is ConnectionStateKind.Declined -> logTransitionError(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Closed -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectFromNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true // Valid to transition back to Connecting
        is ConnectionStateKind.Connected -> logTransitionError(currentValue, newValue) // Cannot transition back directly to Connected
        is ConnectionStateKind.Faulted -> logTransitionError(currentValue, newValue) // Closed cannot transition to Faulted
        is ConnectionStateKind.Closed -> false // Already Closed
        is ConnectionStateKind.Declined -> logTransitionError(currentValue, newValue) // Closed cannot transition to Declined
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Declined -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectFromNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true // Valid return to Connecting state
        is ConnectionStateKind.Connected -> logTransitionError(currentValue, newValue) // Cannot transition directly to Connected
        is ConnectionStateKind.Faulted -> logTransitionError(currentValue, newValue) // Declined cannot transition to Faulted
        is ConnectionStateKind.Closed -> logTransitionError(currentValue, newValue) // Declined cannot transition to Closed
        is ConnectionStateKind.Declined -> false // Already Declined
        is ConnectionStateKind.Terminated -> true // Valid transition to Terminated
      }
      is ConnectionStateKind.Terminated -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectFromTerminated(currentValue, newValue)
        is ConnectionStateKind.Connecting -> rejectFromTerminated(currentValue, newValue)
        is ConnectionStateKind.Connected -> rejectFromTerminated(currentValue, newValue)
        is ConnectionStateKind.Faulted -> rejectFromTerminated(currentValue, newValue)
        is ConnectionStateKind.Closed -> rejectFromTerminated(currentValue, newValue)
        is ConnectionStateKind.Declined -> rejectFromTerminated(currentValue, newValue)
        is ConnectionStateKind.Terminated -> false // Already Terminated
      }
    }
  }

  private fun rejectFromNotConnected(currentState: ConnectionStateKind, newState: ConnectionStateKind.NotConnected): Nothing {
    throw IllegalStateException(
      decodeString(-1772857318, 1772859595, 1772876481) + currentState +
      decodeString(-1772857317, -1772855008, 1772876481) + newState
    )
  }

  private fun logTransitionError(currentState: ConnectionStateKind, newState: ConnectionStateKind): Boolean {
    LOG.error(
      decodeString(-338730087, -338725487, 338741568) + currentState +
      decodeString(-338730086, -338732383, 338741568) + newState
    )
    return true
  }

  private fun rejectFromTerminated(currentState: ConnectionStateKind.Terminated, newState: ConnectionStateKind): Nothing {
    throw IllegalStateException(
      decodeString(1208645490, -1208633430, -1208623702) + currentState +
      decodeString(1208645488, 1208634955, -1208623702) + newState
    )
  }
}
