/*
 * Holds a single ConnectionState behind a ReentrantLock and publishes each accepted change through
 * a Signal. Every write goes through assign, which checks the transition under the lock, stores
 * the value and returns whether it changed. The signal fires only after that, and outside the
 * lock. tryUpdate adds a gate that allows writes only from EmptyState or PeerSerializer. The
 * companion decodes the messages used in assign's exceptions from packed tables, and caches each
 * message after its first use.
 */
package com.intellij.platform.split.connection.property

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.Flow

/**
 * Serves both as an rd IProperty, through value, change and advise, and as a Flow source, through
 * asFlow.
 */
class LockedProperty : IProperty<ConnectionState>, IPropertyViewWithFlow<ConnectionState> {
  companion object {
    /**
     * Exposes the instance lock so callers can hold it across several calls. Because the lock is
     * reentrant, the property's own methods can still take it on that thread.
     */
    fun getLock(property: LockedProperty) = property.lock

    // Encoded messages, unpacked once when the class is loaded
    private val encryptedStrings: Array<String?>

    // Decoded messages, filled on first use
    private val decryptedStrings: Array<String?>

    /**
     * Each blob is split into chunks. The first chunk is 8 chars long, and every later chunk
     * starts with one char whose code is that chunk's length. Each chunk is XOR-unmasked and
     * stored in the next free slot, with 13 slots in total.
     */
    init {
      val strings = arrayOfNulls<String>(13)
      var count = 0
      for ((blob, blobKey) in listOf("" to 78, "" to 116)) {
        var position = 0
        var chunkLength = 8
        while (true) {
          val chars = blob.substring(position, position + chunkLength).toCharArray()
          var j = 0
          do {
            // The mask repeats with a period of 7 positions, and it is combined with the blob's
            // own key before the XOR.
            val mask = when (j % 7) { 0 -> 123; 1 -> 68; 2 -> 6; 3 -> 53; 4 -> 94; 5 -> 17; else -> 94 }
            chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
            j++
          } while (j < chars.size)
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= blob.length) break
          // the next chunk is prefixed by its length
          chunkLength = blob[position].code
          position++
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(13)
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The index is taken from the low 16 bits after mixing id with key, so the same id with a
      // different key reaches a different slot.
      val index = (id xor key xor 0xffffefaa.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The table selects a shift from the low byte of the first encoded char, and the shift is
        // subtracted from both starting keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 102; 1 -> 130; 2 -> 241; 3 -> 60; 4 -> 19; 5 -> 159; 6 -> 81; 7 -> 41; 8 -> 213; 9 -> 39
          10 -> 127; 11 -> 10; 12 -> 209; 13 -> 150; 14 -> 197; 15 -> 191; 16 -> 196; 17 -> 91; 18 -> 79; 19 -> 248
          20 -> 139; 21 -> 92; 22 -> 217; 23 -> 3; 24 -> 215; 25 -> 230; 26 -> 194; 27 -> 207; 28 -> 165; 29 -> 68
          30 -> 49; 31 -> 82; 32 -> 143; 33 -> 154; 34 -> 201; 35 -> 90; 36 -> 65; 37 -> 108; 38 -> 136; 39 -> 50
          40 -> 185; 41 -> 94; 42 -> 141; 43 -> 0; 44 -> 119; 45 -> 132; 46 -> 98; 47 -> 237; 48 -> 203; 49 -> 57
          50 -> 146; 51 -> 199; 52 -> 122; 53 -> 95; 54 -> 152; 55 -> 33; 56 -> 222; 57 -> 73; 58 -> 129; 59 -> 47
          60 -> 61; 61 -> 200; 62 -> 173; 63 -> 40; 64 -> 244; 65 -> 53; 66 -> 107; 67 -> 78; 68 -> 35; 69 -> 84
          70 -> 172; 71 -> 133; 72 -> 211; 73 -> 183; 74 -> 17; 75 -> 205; 76 -> 77; 77 -> 164; 78 -> 103; 79 -> 29
          80 -> 66; 81 -> 239; 82 -> 45; 83 -> 180; 84 -> 198; 85 -> 112; 86 -> 31; 87 -> 13; 88 -> 6; 89 -> 134
          90 -> 145; 91 -> 252; 92 -> 56; 93 -> 99; 94 -> 137; 95 -> 70; 96 -> 52; 97 -> 221; 98 -> 219; 99 -> 179
          100 -> 226; 101 -> 20; 102 -> 43; 103 -> 157; 104 -> 38; 105 -> 71; 106 -> 223; 107 -> 64; 108 -> 21; 109 -> 34
          110 -> 69; 111 -> 206; 112 -> 249; 113 -> 238; 114 -> 184; 115 -> 25; 116 -> 5; 117 -> 72; 118 -> 58; 119 -> 144
          120 -> 85; 121 -> 229; 122 -> 1; 123 -> 11; 124 -> 188; 125 -> 155; 126 -> 88; 127 -> 169; 128 -> 148; 129 -> 27
          130 -> 123; 131 -> 138; 132 -> 86; 133 -> 210; 134 -> 46; 135 -> 181; 136 -> 232; 137 -> 189; 138 -> 240; 139 -> 175
          140 -> 62; 141 -> 104; 142 -> 186; 143 -> 140; 144 -> 182; 145 -> 163; 146 -> 125; 147 -> 228; 148 -> 126; 149 -> 245
          150 -> 208; 151 -> 236; 152 -> 117; 153 -> 161; 154 -> 178; 155 -> 116; 156 -> 4; 157 -> 113; 158 -> 89; 159 -> 147
          160 -> 149; 161 -> 247; 162 -> 170; 163 -> 218; 164 -> 80; 165 -> 67; 166 -> 212; 167 -> 233; 168 -> 111; 169 -> 220
          170 -> 162; 171 -> 253; 172 -> 250; 173 -> 120; 174 -> 48; 175 -> 51; 176 -> 124; 177 -> 177; 178 -> 24; 179 -> 110
          180 -> 131; 181 -> 63; 182 -> 193; 183 -> 106; 184 -> 87; 185 -> 14; 186 -> 216; 187 -> 30; 188 -> 76; 189 -> 234
          190 -> 32; 191 -> 235; 192 -> 224; 193 -> 28; 194 -> 59; 195 -> 7; 196 -> 8; 197 -> 168; 198 -> 135; 199 -> 55
          200 -> 231; 201 -> 242; 202 -> 12; 203 -> 75; 204 -> 16; 205 -> 246; 206 -> 115; 207 -> 105; 208 -> 156; 209 -> 166
          210 -> 192; 211 -> 22; 212 -> 195; 213 -> 37; 214 -> 153; 215 -> 96; 216 -> 54; 217 -> 15; 218 -> 74; 219 -> 254
          220 -> 176; 221 -> 114; 222 -> 214; 223 -> 167; 224 -> 100; 225 -> 109; 226 -> 225; 227 -> 202; 228 -> 36; 229 -> 251
          230 -> 9; 231 -> 227; 232 -> 26; 233 -> 151; 234 -> 160; 235 -> 190; 236 -> 42; 237 -> 171; 238 -> 93; 239 -> 187
          240 -> 243; 241 -> 174; 242 -> 255; 243 -> 158; 244 -> 44; 245 -> 204; 246 -> 18; 247 -> 2; 248 -> 83; 249 -> 118
          250 -> 121; 251 -> 142; 252 -> 128; 253 -> 97; 254 -> 23
          else -> 101
        }
        val mixed = seed xor key
        // The subtraction can go negative, so 256 is added back to keep the key in 0..255. For
        // example, a low byte of 10 with a shift of 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and then mixes in the decoded char, so each key
            // depends on all earlier chars of the same parity. For example, 9 (00001001) becomes
            // 33 (00100001) before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded string is cached, so later calls with the same index skip the decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  private val lock = ReentrantLock()

  /**
   * Starts as EmptyState. assign never accepts EmptyState as a new value, so only reset can set it
   * again.
   */
  private var currentValue: ConnectionState = ConnectionState.EmptyState

  private val changeSignal = Signal<ConnectionState>()

  override var value: ConnectionState
    get() = currentValue
    set(newValue) {
      // Nothing fires when the value is unchanged, when assign rejects the new state as equal or
      // same-kind, or when assign throws.
      if (!assign(newValue) ) return

      // The signal fires outside the lock, so handlers may read or write this property without
      // holding the lock.
      changeSignal.fire(newValue)
    }

  override fun set(value: ConnectionState) {
    this.value = value
  }

  /**
   * Returns false without calling assign once the state has left EmptyState and PeerSerializer.
   * For example, in ClosedState any call just returns false, while from EmptyState a new
   * SuccessfullyEstablishedConnection is stored and fired.
   */
  fun tryUpdate(newValue: ConnectionState): Boolean {
    val wasUpdated = lock.withLock {
      if (currentValue == ConnectionState.EmptyState || currentValue == ConnectionState.PeerSerializer) {
        assign(newValue)
      }
      else {
        false
      }
    }

    // Firing happens after the lock is released, in the same way as the value setter.
    if (!wasUpdated) return false
    changeSignal.fire(newValue)
    return true
  }

  /**
   * The block runs only when this call actually moved the state, and it runs after listeners have
   * been notified.
   */
  fun setAndRun(newValue: ConnectionState, block: () -> Unit) {
    if (!tryUpdate(newValue)) return
    block()
  }

  override fun asFlow(): Flow<ConnectionState> {
    return PropertyFlow(this)
  }

  override val change: ISource<ConnectionState>
    get() = changeSignal

  /**
   * Writes EmptyState directly, which bypasses assign's checks, and fires no change.
   */
  fun reset() {
    lock.withLock {
      currentValue = ConnectionState.EmptyState
    }
  }

  /**
   * Does nothing for a lifetime that has already ended.
   */
  override fun advise(lifetime: Lifetime, handler: (ConnectionState) -> Unit) {
    if (!lifetime.isAlive) {
      return
    }

    // Delivering the current value and subscribing happen under one lock hold. A write from
    // another thread therefore cannot fall between them and be missed by the handler.
    lock.withLock {
      handler(value)
      change.advise(lifetime, handler)
    }
  }

  // Validates the transition from the current state; returns true only if the value was stored
  private fun assign(newValue: ConnectionState): Boolean {
    // Only the low 32 bits of the long are kept, and that value is the shared key for every
    // message decoded below.
    val stringKey = 9111392723961L.toInt()
    lock.withLock {
      // Equal states are not an error; the call simply reports that nothing changed.
      if (currentValue == newValue) return false

      // Rejects any attempt to move back to EmptyState, whatever the current state is.
      if (newValue == ConnectionState.EmptyState) {
        throw IllegalStateException(decryptString(-1767085740 - 7428, 1767085740 + 9070, stringKey) + currentValue + decryptString(-1767085740 - 7421, 1767085740 - 3139, stringKey))
      }

      when {
        // ClosedState quietly ignores a repeated close or a success, but throws on a failure or
        // PeerSerializer.
        currentValue is ConnectionState.ClosedState -> {
          when (newValue) {
            is ConnectionState.EmptyState -> throw IllegalStateException(decryptString(-1767085740 - 7422, 1767085740 + 22310, stringKey))
            is ConnectionState.ClosedState,
            is ConnectionState.SuccessfullyEstablishedConnection -> return false
            is ConnectionState.ConnectionFailure -> throw IllegalStateException(decryptString(-1767085740 - 7423, 1767085740 - 2770, stringKey) + currentValue + decryptString(-1767085740 - 7424, -1767085740 - 5172, stringKey) + newValue)
            is ConnectionState.PeerSerializer -> throw IllegalStateException(decryptString(-1767085740 - 7417, -1767085740 - 20341, stringKey) + currentValue + decryptString(-1767085740 - 7418, -1767085740 - 10365, stringKey) + newValue)
          }
        }

        // ConnectionFailure ignores a later success or failure, but throws on close or
        // PeerSerializer.
        currentValue is ConnectionState.ConnectionFailure -> {
          when (newValue) {
            is ConnectionState.EmptyState -> throw IllegalStateException(decryptString(-1767085740 - 7419, 1767085740 + 4494, stringKey))
            is ConnectionState.ClosedState -> throw IllegalStateException(decryptString(-1767085740 - 7417, -1767085740 - 20341, stringKey) + currentValue + decryptString(-1767085740 - 7418, -1767085740 - 10365, stringKey) + newValue)
            is ConnectionState.SuccessfullyEstablishedConnection,
            is ConnectionState.ConnectionFailure -> return false
            is ConnectionState.PeerSerializer -> throw IllegalStateException(decryptString(-1767085740 - 7417, -1767085740 - 20341, stringKey) + currentValue + decryptString(-1767085740 - 7418, -1767085740 - 10365, stringKey) + newValue)
          }
        }

        // An established connection ignores only another success, and every other target throws.
        currentValue is ConnectionState.SuccessfullyEstablishedConnection -> {
          when (newValue) {
            is ConnectionState.EmptyState -> throw IllegalStateException(decryptString(-1767085740 - 7419, 1767085740 + 4494, stringKey))
            is ConnectionState.ClosedState,
            is ConnectionState.PeerSerializer,
            is ConnectionState.ConnectionFailure -> throw IllegalStateException(decryptString(-1767085740 - 7417, -1767085740 - 20341, stringKey) + currentValue + decryptString(-1767085740 - 7418, -1767085740 - 10365, stringKey) + newValue)
            is ConnectionState.SuccessfullyEstablishedConnection -> return false
          }
        }
      }

      // The value is stored only when the current state is EmptyState or PeerSerializer, or any
      // other state not matched above.
      currentValue = newValue
      return true
    }
  }

}
