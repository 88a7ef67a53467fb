/*
 * Holds one ConfigState behind a ReentrantLock and broadcasts each accepted change through a
 * Signal. Every validated write goes through updateValue, which under the lock returns false for
 * equal values, throws for forbidden transitions, ignores some others, and stores the rest.
 * Callers fire the signal only when it returned true, after the lock is released. setIfChanged
 * adds a guard on the current state, setValueThen chains a block onto it, and reset skips both
 * validation and notification. Exception messages are put together from strings the companion
 * object rebuilds at run time and caches.
 */
package com.intellij.platform.split.connection.transport

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Thread-safe implementation of IProperty.
 * Provides observable property with setIfChanged and asFlow support.
 */
internal class ObservableProperty : IProperty<ConfigState>, IPropertyViewWithFlow<ConfigState> {
    /**
     * Guards reads and writes of currentValue in advise, reset, setIfChanged and updateValue; it
     * is reentrant, so updateValue may take it again while setIfChanged holds it.
     */
    private val lock = ReentrantLock()
    /**
     * Starts at ConnectingState, and only reset can put it back there, because updateValue throws
     * on any new ConnectingState.
     */
    private var currentValue: ConfigState = ConnectingState
    private val changeSignal = Signal<ConfigState>()

    override fun advise(lifetime: Lifetime, handler: (ConfigState) -> Unit) {
        // A dead lifetime returns at once, without calling the handler or subscribing it.
        if (!lifetime.isAlive) return

        // Reading the current value and subscribing happen under one lock hold, so no updateValue
        // can store a value between the initial handler call and the subscription.
        lock.withLock {
            handler(value)
            change.advise(lifetime, handler)
        }
    }

    override val change: ISource<ConfigState>
        get() = changeSignal

    override fun set(newValue: ConfigState) {
        // Goes through the value setter, so the same transition rules apply and a forbidden
        // transition throws here too.
        value = newValue
    }
    override var value: ConfigState
        get() = currentValue
        set(newValue) {
            // False covers both an equal value and an ignored transition, and in both cases no
            // subscriber is notified.
            if (!updateValue(newValue)) return
            changeSignal.fire(newValue)
        }

    /**
     * Puts the value back to ConnectingState without validation or notification.
     */
    fun reset () = lock.withLock {
        // Subscribers are not told, so they keep the last value they received.
        currentValue = ConnectingState
    }

    /**
     * Try to set a new value if allowed.
     * Returns true if the value was set, false if not allowed or equal.
     */
    fun setIfChanged(newValue: ConfigState): Boolean {
        val changed = lock.withLock {
            // Only ConnectingState and ConnectedState reach updateValue here; from Active,
            // Cancelled or Disconnected it returns false without throwing. For example, with
            // Active current, setIfChanged(Cancelled) returns false, whereas value = Cancelled
            // throws. From ConnectedState, a ConnectingState argument still throws.
            if (value == ConnectingState || value == ConnectedState) {
                updateValue(newValue)
            } else {
                false
            }
        }
        // The signal fires outside the lock, so handlers run without holding it and other threads
        // are not blocked while they run.
        if (changed) changeSignal.fire(newValue)
        return changed
    }
    /**
     * Try to set a new value if allowed, then execute a block.
     * No-op unless setIfChanged(newValue) succeeds.
     */
    fun setValueThen(newValue: ConfigState, block: () -> Unit) {
        // The block runs on the calling thread after subscribers have been notified.
        if (setIfChanged(newValue)) block()
    }

    /**
     * Convert this property to a Flow.
     */
    override fun asFlow(): Flow<ConfigState> = FlowAdapter(this)

    /**
     * Stores newValue if the transition is allowed.
     * Returns false when the value is equal or the transition is ignored, throws on a forbidden transition.
     */
    private fun updateValue(newValue: ConfigState): Boolean = lock.withLock {
        // The Long is cut to its low 32 bits, and the same key goes into every decode call in this
        // method.
        val key = 98938286521084L.toInt()

        // Check if value is already the same
        if (currentValue == newValue) return false

        // Validate state transition: Nothing can transition to Connecting
        if (newValue == ConnectingState) {
            // This check runs after the equality check, so assigning ConnectingState while already
            // connecting returns false instead of throwing. From any other state it always throws.
            throw IllegalStateException(
                decode(580115820 - 14944, -580115820 - 3870, key) + currentValue +
                    decode(580115820 - 14945, -580115820 - -9230, key)
            )
        }

        when {
            // Once active, another ActiveState or a DisconnectedState is dropped silently, while
            // Cancelled or Connected throws.
            currentValue is ActiveState -> {
                when (newValue) {
                    is ConnectingState -> {
                        throw IllegalStateException(decode(580115820 - 14946, -580115820 - -15774, key))
                    }
                    is ActiveState, is DisconnectedState -> {
                        // Ignored while active
                    }
                    is CancelledState -> {
                        throw IllegalStateException(
                            decode(580115820 - 14947, 580115820 - 7247, key) + currentValue +
                                decode(580115820 - 14948, -580115820 - -16729, key) + newValue
                        )
                    }
                    is ConnectedState -> {
                        throw IllegalStateException(
                            decode(580115820 - 14949, 580115820 - 9784, key) + currentValue +
                                decode(580115820 - 14950, -580115820 - -16996, key) + newValue
                        )
                    }
                }
                // An ignored transition leaves currentValue unchanged and returns false, so no
                // change is fired.
                return false
            }

            // Once cancelled, Disconnected and Cancelled are dropped, and Active or Connected
            // throws.
            currentValue is CancelledState -> {
                when (newValue) {
                    is ConnectingState -> {
                        throw IllegalStateException(decode(580115820 - 14951, -580115820 - -4642, key))
                    }
                    is ActiveState -> {
                        throw IllegalStateException(
                            decode(580115820 - 14949, 580115820 - 9784, key) + currentValue +
                                decode(580115820 - 14950, -580115820 - -16996, key) + newValue
                        )
                    }
                    is DisconnectedState, is CancelledState -> {
                        // Ignored once cancelled
                    }
                    is ConnectedState -> {
                        throw IllegalStateException(
                            decode(580115820 - 14949, 580115820 - 9784, key) + currentValue +
                                decode(580115820 - 14950, -580115820 - -16996, key) + newValue
                        )
                    }
                }
                return false
            }

            // Once disconnected, only a repeated Disconnected is accepted silently; every other
            // target throws.
            currentValue is DisconnectedState -> {
                when (newValue) {
                    is ConnectingState -> {
                        throw IllegalStateException(decode(580115820 - 14951, -580115820 - -4642, key))
                    }
                    is ActiveState, is ConnectedState, is CancelledState -> {
                        throw IllegalStateException(
                            decode(580115820 - 14949, 580115820 - 9784, key) + currentValue +
                                decode(580115820 - 14950, -580115820 - -16996, key) + newValue
                        )
                    }
                    is DisconnectedState -> {
                        // Already disconnected, nothing to do
                    }
                }
                return false
            }

            else -> {}
        }
        // Reached only when the current state matches none of the three branches above, for
        // example ConnectingState or ConnectedState, in which case any new non-Connecting value is
        // stored.
        currentValue = newValue
        return true
    }

    companion object {
        // Per-character masks used when unpacking the string table
        private val UNPACK_MASKS = intArrayOf(74, 45, 98, 80, 29, 103, 61)

        // Seed substitution chosen by the first character of a packed string
        private val SEED_TABLE = intArrayOf(
            254, 81, 56, 4, 156, 143, 95, 187, 188, 43,
            131, 150, 112, 186, 115, 192, 135, 54, 23, 0,
            238, 69, 13, 222, 82, 44, 73, 202, 168, 15,
            126, 236, 200, 212, 70, 11, 224, 110, 20, 144,
            123, 213, 206, 59, 127, 204, 29, 3, 55, 89,
            249, 79, 233, 219, 198, 48, 166, 246, 88, 173,
            155, 57, 181, 229, 50, 163, 221, 31, 42, 223,
            248, 86, 243, 93, 116, 171, 153, 194, 240, 102,
            35, 145, 12, 63, 53, 24, 185, 17, 140, 108,
            51, 83, 14, 226, 197, 52, 134, 218, 111, 77,
            78, 138, 160, 231, 136, 154, 209, 255, 122, 165,
            132, 253, 28, 74, 39, 100, 196, 97, 227, 105,
            208, 72, 234, 60, 91, 75, 148, 159, 146, 2,
            205, 64, 40, 172, 242, 147, 130, 169, 230, 180,
            5, 239, 36, 190, 34, 96, 195, 129, 80, 228,
            184, 61, 164, 139, 27, 149, 121, 76, 157, 245,
            207, 247, 251, 225, 46, 58, 30, 9, 47, 99,
            220, 92, 178, 62, 18, 162, 176, 71, 41, 26,
            250, 16, 214, 8, 137, 201, 118, 141, 128, 1,
            203, 107, 21, 19, 37, 98, 175, 10, 106, 182,
            158, 170, 177, 66, 94, 232, 7, 152, 244, 101,
            193, 68, 22, 49, 120, 237, 217, 114, 210, 183,
            167, 38, 113, 189, 87, 179, 124, 84, 174, 235,
            216, 109, 151, 33, 67, 45, 199, 119, 6, 241,
            65, 125, 142, 85, 90, 191, 252, 133, 103, 211,
            32, 25, 117, 215, 161, 104
        )

        /**
         * Both arrays have 13 slots that share one index: unpack fills packedStrings, and decode
         * caches its results in decodedStrings.
         */
        private val packedStrings: Array<String?> = arrayOfNulls(13)
        private val decodedStrings: Array<String?> = arrayOfNulls(13)

        init {
            // The second pass starts at the slot count returned by the first pass, so its entries
            // are added after the first pass's entries.
            val count = unpack("", 125, 0)
            unpack("", 17, count)
        }

        /**
         * Splits a blob of length-prefixed entries (the first entry has length 8) into packedStrings.
         * Returns the next free slot.
         */
        private fun unpack(blob: String, key: Int, start: Int): Int {
            var count = start
            var length = 8
            var pos = -1
            while (true) {
                pos++
                val chars = blob.substring(pos, pos + length).toCharArray()
                var i = 0
                do {
                    // Each char is XORed with key xor a mask that repeats every 7 positions, so
                    // position 7 reuses mask 0.
                    chars[i] = (chars[i].code xor (key xor UNPACK_MASKS[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                packedStrings[count++] = String(chars).intern()
                pos += length
                if (pos >= blob.length) return count
                // The char right after an entry holds the next entry's length, and the pos++ at
                // the top of the loop skips it. For example, the first entry spans 0..7, so index
                // 8 holds the next length.
                length = blob[pos].code
            }
        }

        private fun decode(selector: Int, seed: Int, key: Int): String {
            // Only the low 16 bits are kept, and the result must fall in 0..12 to index the
            // 13-slot arrays.
            val index = (selector xor key xor 0xffff99f3.toInt()) and 0xffff
            // A cached result is returned before the seed is used, so later calls with the same
            // selector get the first result whatever seed they pass.
            decodedStrings[index]?.let { return it }
            val chars = packedStrings[index]!!.toCharArray()
            // SEED_TABLE has 256 entries, so masking the first char to 0xff keeps the index in
            // range.
            val shift = SEED_TABLE[chars[0].code and 0xff]
            val mixed = seed xor key
            var evenKey = (mixed and 0xff) - shift
            // Wraps into 0..255. For example, a low byte of 10 with a shift of 20 gives -10, which
            // becomes 246.
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Rotates the key right by 3 within 8 bits and mixes in the decoded char, so
                    // each even char changes the key for the next even char. For example, a key of
                    // 1 rotates to 32.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    // Odd positions keep their own key chain, with the same rotation as the even
                    // positions.
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decodedStrings[index] = result
            return result
        }
    }
}
