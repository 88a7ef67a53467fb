/*
 * Holds a ConnectionState behind a ReentrantLock and tells subscribers about changes through a
 * Signal. Writes go through assign, which enforces the allowed transitions. Plain set and value
 * are unconditional writes that throw on a forbidden move, while trySet applies only from
 * Connecting or Connected and reports with a Boolean. The Signal fires only after a real change,
 * outside the lock. advise and asFlow take the current value and subscribe under the same lock, so
 * no change falls between the two. The companion object builds the text of the error messages from
 * packed tables.
 */
package com.intellij.platform.split.connection.property

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class LockedProperty : IProperty<ConnectionState>, IPropertyViewWithFlow<ConnectionState> {

  /**
   * Reentrant because trySet holds it while assign takes it again. It also makes
   * read-then-subscribe atomic in advise and asFlow.
   */
  private val lock = ReentrantLock()

  /**
   * Only reset can put Connecting back, since assign throws on any move to Connecting.
   */
  private var state: ConnectionState = ConnectionState.Connecting

  private val signal = Signal<ConnectionState>()

  override fun set(newValue: ConnectionState) {
    value = newValue
  }

  override var value: ConnectionState
    get() = state
    set(value) {
      // assign returns false for a same-state write or an ignored move, so listeners are only told
      // about real changes.
      val changed = assign(value)

      if (!changed) {
        return
      }

      // This runs after assign has released the lock, so handlers called here do not run under it.
      signal.fire(value)
    }

  fun trySet(newValue: ConnectionState): Boolean {
    var changed = false

    lock.withLock {
      // The check and the write happen during one lock hold, so no other writer can change state
      // in between. For example, from Closed, trySet(Connected) returns false instead of throwing
      // as value = Connected would.
      if (value == ConnectionState.Connecting || value == ConnectionState.Connected) {
        changed = assign(newValue)
      }
    }

    if (changed) {
      signal.fire(newValue)
    }

    return changed
  }

  fun updateAndRun(newValue: ConnectionState, block: () -> Unit) {
    if (!trySet(newValue)) {
      return
    }

    // block runs only when this call made the transition itself.
    block()
  }

  override fun asFlow(): Flow<ConnectionState> {
    return object : Flow<ConnectionState> {
      override suspend fun collect(collector: FlowCollector<ConnectionState>) {
        // An unlimited buffer means trySend from the signal handler never fails for lack of room;
        // a slow collector just lets updates queue.
        val updates = Channel<ConnectionState>(Channel.UNLIMITED)
        val definition = LifetimeDefinition()
        try {
          // current value and subsequent changes are captured atomically
          lock.withLock {
            updates.trySend(this@LockedProperty.value)
            change.advise(definition) { updates.trySend(it) }
          }
          // The channel is never closed, so this loop ends only through cancellation or an
          // exception from emit.
          for (update in updates) {
            collector.emit(update)
          }
        }
        finally {
          // Ends the subscription made under the lock, so a cancelled collector stops receiving
          // signals.
          definition.terminate()
        }
      }
    }
  }

  private fun assign(newValue: ConnectionState): Boolean {
    // Keeps only the low 32 bits of the Long.
    val key = 2619422549947L.toInt()
    return lock.withLock {
      // Equal states count as no change: returns false and nothing is fired.
      if (state == newValue) return false

      if (newValue == ConnectionState.Connecting) {
        error(encodeLogString(-507503040 - -6678, 507503040 - 1, key) + state + encodeLogString(-507503040 - -6673, 507503040 - 5538, key))
      }

      // ConnectionError, Declined and Closed are final. A later Closed, or the same kind, is
      // quietly ignored (false), and any other target throws. For example, ConnectionError to
      // Closed gives false, and Declined to Connected throws.
      when (state) {
        is ConnectionState.ConnectionError -> {
          when (newValue) {
            is ConnectionState.Connecting -> {
              error(encodeLogString(-507503040 - -6672, 507503040 + 1917, key))
            }
            is ConnectionState.Closed, is ConnectionState.ConnectionError -> return false
            is ConnectionState.Declined -> {
              error(encodeLogString(-507503040 - -6675, 507503040 + 901, key) + state + encodeLogString(-507503040 - -6674, -507503040 - -20583, key) + newValue)
            }
            is ConnectionState.Connected -> {
              error(encodeLogString(-507503040 - -6685, -507503040 - 7407, key) + state + encodeLogString(-507503040 - -6684, 507503040 - 11595, key) + newValue)
            }
          }
        }
        is ConnectionState.Declined -> {
          when (newValue) {
            is ConnectionState.Connecting -> {
              error(encodeLogString(-507503040 - -6687, -507503040 - -5327, key))
            }
            is ConnectionState.Connected, is ConnectionState.ConnectionError -> {
              error(encodeLogString(-507503040 - -6685, -507503040 - 7407, key) + state + encodeLogString(-507503040 - -6684, 507503040 - 11595, key) + newValue)
            }
            is ConnectionState.Closed, is ConnectionState.Declined -> return false
          }
        }
        is ConnectionState.Closed -> {
          when (newValue) {
            is ConnectionState.Connecting -> {
              error(encodeLogString(-507503040 - -6687, -507503040 - -5327, key))
            }
            is ConnectionState.Connected, is ConnectionState.ConnectionError, is ConnectionState.Declined -> {
              error(encodeLogString(-507503040 - -6685, -507503040 - 7407, key) + state + encodeLogString(-507503040 - -6684, 507503040 - 11595, key) + newValue)
            }
            is ConnectionState.Closed -> return false
          }
        }
        else -> {
          // Connecting and Connected may move to any other state
        }
      }

      // Reached only when leaving Connecting or Connected for a different state.
      state = newValue
      true
    }
  }

  override val change: ISource<ConnectionState>
    get() = signal

  override fun advise(lifetime: Lifetime, handler: (ConnectionState) -> Unit) {
    // For a dead lifetime the handler is not called even once.
    if (!lifetime.isAlive) return

    lock.withLock {
      // The handler gets the current value first, then later changes; holding the lock keeps any
      // set from slipping in between.
      handler(value)
      change.advise(lifetime, handler)
    }
  }

  fun reset() {
    lock.withLock {
      // This skips assign and the signal, so subscribers never see this move back to Connecting.
      state = ConnectionState.Connecting
    }
  }

  companion object {
    private val POSITION_MASK = intArrayOf(15, 90, 78, 103, 99, 79, 110)

    private val SUBSTITUTION = intArrayOf(
      30, 54, 120, 51, 221, 166, 136, 219, 253, 52,
      88, 243, 119, 10, 79, 112, 0, 208, 33, 132,
      14, 114, 68, 163, 222, 159, 235, 116, 165, 164,
      149, 77, 162, 160, 131, 67, 113, 174, 185, 195,
      103, 74, 35, 141, 226, 118, 123, 181, 236, 108,
      124, 94, 8, 57, 212, 49, 192, 71, 27, 9,
      247, 21, 104, 127, 3, 91, 11, 126, 69, 93,
      250, 59, 209, 153, 251, 217, 24, 96, 198, 193,
      106, 87, 137, 223, 32, 56, 201, 190, 97, 248,
      220, 210, 41, 232, 43, 38, 107, 19, 172, 245,
      138, 179, 197, 50, 184, 140, 233, 22, 231, 115,
      70, 83, 228, 146, 36, 148, 188, 90, 55, 98,
      170, 252, 13, 44, 15, 199, 46, 189, 92, 45,
      186, 1, 143, 47, 180, 182, 207, 154, 173, 178,
      215, 203, 60, 176, 34, 240, 125, 211, 169, 23,
      29, 111, 109, 156, 17, 249, 20, 139, 128, 246,
      175, 61, 73, 234, 227, 133, 196, 110, 53, 183,
      155, 4, 85, 121, 75, 202, 205, 5, 26, 78,
      145, 177, 58, 102, 150, 40, 214, 48, 168, 105,
      100, 6, 151, 241, 39, 216, 152, 158, 81, 84,
      12, 28, 161, 37, 42, 18, 218, 76, 89, 130,
      167, 63, 62, 200, 254, 224, 82, 86, 239, 194,
      213, 147, 65, 144, 117, 142, 80, 244, 129, 64,
      72, 191, 66, 238, 122, 157, 206, 255, 187, 95,
      229, 99, 25, 237, 134, 230, 31, 135, 7, 204,
      2, 225, 171, 242, 16, 101
    )

    /**
     * Both have 13 slots. init fills encodedStrings; encodeLogString fills stringCache on first
     * use of each index.
     */
    private val encodedStrings = arrayOfNulls<String>(13)

    private val stringCache = arrayOfNulls<String>(13)

    init {
      // each packed block is a sequence of chunks: the first is 8 chars long, every later one is prefixed by its length
      var count = 0
      for ((data, dataKey) in arrayOf("" to 115, "" to 59)) {
        var offset = 0
        var chunkLength = 8
        while (true) {
          // Each char is XORed with dataKey XOR POSITION_MASK[j % 7], so the mask repeats every
          // seven chars within a chunk.
          val chars = data.substring(offset, offset + chunkLength).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (dataKey xor POSITION_MASK[j % 7])).toChar()
          }
          encodedStrings[count++] = String(chars).intern()
          offset += chunkLength
          if (offset >= data.length) break
          // The length prefix is read as a raw char code, not unmasked.
          chunkLength = data[offset].code
          offset++
        }
      }
    }

    private fun encodeLogString(id: Int, seed: Int, key: Int): String {
      // The index must land in 0..12 or the array access throws.
      val index = (id xor key xor 0x1fee) and 0xffff
      val cached = stringCache[index]
      if (cached != null) {
        return cached
      }

      val chars = encodedStrings[index]!!.toCharArray()
      // The shift is looked up by the low byte of the first stored char.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      // Wraps into 0..255, e.g. a low byte of 10 with a shift of 30 gives -20, then 236.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }

      // even and odd positions use separate rolling keys fed by the decoded chars
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the key right by 3 within 8 bits and mixes in the char just produced, so each
          // key depends on earlier output of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }

      val result = String(chars).intern()
      // Later calls with this index return the cached text, whatever seed they pass.
      stringCache[index] = result
      return result
    }
  }

}
