/*
 * Runs a periodic watchdog over a LuxComponentAdapter's window that reacts when draw operations
 * pile up without a flush. Each tick of the Alarm compares the time since the last notifyFlush
 * call with a configured interval. When the adapter is bound and too much time has passed, it may
 * log the window's painting state, repair that state through reflection, and force a flush. It
 * then schedules the next tick, so the checks repeat until the alarm is disposed. Settings and
 * message texts come from the companion's string table, which is decoded lazily and cached.
 */
package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.lang.reflect.InvocationTargetException
import java.time.Instant
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

class LuxFlushAwareAlarm(private val adapter: LuxComponentAdapter): Alarm(adapter.disposable) {
    /**
     * Only notifyFlush moves this forward, so a stall is measured from construction until the
     * first notification.
     */
    private var lastFlushTime = Instant.now()

    fun notifyFlush() {
        lastFlushTime = Instant.now()
    }

    /**
     * Reschedules itself at the end of every run, so one schedule call starts an endless chain
     * that stops only on disposal.
     */
    private fun inspect() {
        val key = 86298195499649L
        val now = Instant.now()
        // Example: last flush at 1000 ms and now at 1250 ms gives 250, which exceeds the default
        // 100 ms interval.
        val duration = now.toEpochMilli() - lastFlushTime.toEpochMilli()
        val ops = adapter.drawOperationsCollected()
        // All three conditions must hold: a bound adapter, at least one collected draw operation,
        // and an overdue flush. An idle window with no pending operations is never touched.
        if (adapter.isBound() && ops > 0 && duration > flushAwareIntervalMs) {
            val window = adapter.window
            val rootPane = (window as RootPaneContainer).rootPane
            val manager = window.let { RepaintManager.currentManager(it) }!!
            val managerPropertyName = decodeString(582344010 + 21310, 582344010 + 35985, key.toInt())
            // Reads a member property of the repaint manager, found by a decoded name, and takes
            // the runtime class name of its value. The !! makes the tick throw if the property is
            // missing or null.
            val curManagName = (manager::class
                .memberProperties
                .find { it.name == managerPropertyName } as? KProperty1<Any, *>)
                ?.also { it.isAccessible = true }
                ?.get(manager)!!
                .javaClass.name
                .split("").let { it[it.size - 1] }
            val curBuffStrat = window.bufferStrategy
            val isVsyncRequested = SwingUtilities3.isVsyncRequested(window)
            // Unlike the lookup above, this chain is null-safe, so a missing property or
            // non-Boolean value leaves isContentsLost null rather than failing.
            val isContentsLost = rootPane
                ?.javaClass
                ?.kotlin
                ?.memberProperties
                ?.find { it.name == decodeString(582344010 + 21316, 582344010 + 39308, key.toInt()) }
                ?.also { it.isAccessible = true }
                ?.get(rootPane) as? Boolean
            if (flushAwareInformEnabled) {
                val forceFlushState =
                    if (flushAwareForceFlush) decodeString(582344010 + 21317, 582344010 + 14001, key.toInt()) else ""
                // Joins decoded text fragments with the gathered values into one multi-line
                // message, trimmed by trimIndent.
                val warn = (decodeString(582344010 + 21314, 582344010 + 17290, key.toInt()) + duration +
                    decodeString(582344010 + 21315, -582344010 - 29567, key.toInt()) + ops +
                    decodeString(582344010 + 21304, -582344010 - 21508, key.toInt()) + forceFlushState +
                    decodeString(582344010 + 21305, 582344010 + 35065, key.toInt()) + curManagName +
                    decodeString(582344010 + 21302, 582344010 + 27184, key.toInt()) + curBuffStrat +
                    decodeString(582344010 + 21303, -582344010 - 30091, key.toInt()) + isVsyncRequested +
                    decodeString(582344010 + 21308, -582344010 - 27854, key.toInt()) + isContentsLost +
                    decodeString(582344010 + 21309, 582344010 + 16766, key.toInt())).trimIndent()

                logger.warn(warn)
            }
            if (flushAwareAutoRecovery) {
                logger.info(decodeString(582344010 + 21306, -582344010 - 20728, key.toInt()))
                logger.info(decodeString(582344010 + 21307, -582344010 - 40643, key.toInt()))
                // Replaces the manager's field only when the name read above differs from the
                // decoded expected name.
                if (curManagName != decodeString(582344010 + 21328, 582344010 + 25444, key.toInt())) {
                    logger.info(decodeString(582344010 + 21329, 582344010 + 11836, key.toInt()))
                    val manClass = Class.forName(decodeString(582344010 + 21326, -582344010 - 32411, key.toInt()))
                    // Gets the class's no-arg constructor, passes it with a true argument to one
                    // resolved method, then passes it with an empty argument array to another to
                    // produce the instance.
                    val manInst = manClass.getDeclaredConstructor().also {
                        invokeResolved(-7465396589602225008L, key, it, true)
                    }.let { invokeResolved(-7453640465337628377L, key, it, arrayOfNulls<Any>(0)) }
                    manager.setField(decodeString(582344010 + 21327, 582344010 + 26911, key.toInt()), manInst)
                }
                logger.info(decodeString(582344010 + 21332, -582344010 - 12501, key.toInt()))
                // Creating a two-buffer strategy only when none exists avoids replacing a strategy
                // that is already set up.
                if (curBuffStrat == null) {
                    logger.info(decodeString(582344010 + 21333, -582344010 - 30880, key.toInt()))
                    window.createBufferStrategy(2)
                }
                logger.info(decodeString(582344010 + 21330, 582344010 + 16394, key.toInt()))
                if (!isVsyncRequested) {
                    logger.info(decodeString(582344010 + 21331, -582344010 - 21843, key.toInt()))
                    SwingUtilities3.setVsyncRequested(window, true)
                }
                logger.info(decodeString(582344010 + 21320, 582344010 + 26017, key.toInt()))
                // Runs only when the flag was read as false. A null result from a failed lookup
                // skips this step.
                if (isContentsLost == false) {
                    logger.info(decodeString(582344010 + 21321, 582344010 + 38159, key.toInt()))
                    rootPane.setField(decodeString(582344010 + 21318, 582344010 + 28051, key.toInt()), true)
                }
            }
            // A forced flush does not reset lastFlushTime here, so the next tick fires again
            // unless notifyFlush is called.
            if (flushAwareForceFlush) {
                adapter.flush()
            }
        }
        // Prevents queuing a request on an alarm whose disposable is already gone.
        if (isDisposed) return
        schedule(flushAwareIntervalMs)
    }

    companion object {
        private const val STATIC_KEY = 86743916756068L

        // Per-position XOR mask applied when unpacking the packed string table
        private val PACKING_MASK = intArrayOf(124, 85, 60, 83, 118, 34, 87)

        // Seed chosen by the low byte of an encoded string's first character
        private val SEED_TABLE = intArrayOf(
            202, 145, 252, 227, 255, 232, 88, 99, 241, 95,
            71, 144, 168, 152, 32, 167, 87, 47, 164, 98,
            122, 131, 188, 110, 19, 9, 251, 29, 189, 59,
            1, 149, 114, 201, 226, 154, 3, 76, 80, 151,
            43, 156, 35, 217, 39, 120, 236, 146, 153, 117,
            72, 81, 57, 137, 50, 67, 13, 134, 91, 31,
            127, 25, 27, 2, 204, 0, 108, 42, 235, 74,
            215, 70, 222, 186, 129, 89, 75, 237, 183, 244,
            46, 166, 100, 180, 199, 53, 106, 38, 159, 250,
            84, 221, 101, 247, 92, 209, 211, 121, 79, 14,
            26, 141, 249, 12, 7, 44, 55, 61, 11, 10,
            161, 157, 178, 51, 224, 34, 248, 60, 140, 200,
            28, 107, 220, 216, 243, 155, 17, 104, 182, 158,
            58, 150, 52, 33, 195, 125, 193, 219, 214, 21,
            123, 190, 196, 239, 160, 48, 225, 40, 103, 20,
            8, 194, 96, 132, 230, 64, 234, 111, 228, 62,
            66, 115, 130, 6, 136, 49, 147, 109, 82, 197,
            90, 253, 69, 97, 119, 210, 41, 128, 24, 223,
            175, 102, 45, 179, 139, 18, 105, 56, 37, 165,
            169, 73, 135, 229, 22, 174, 185, 124, 113, 118,
            206, 233, 191, 78, 30, 207, 181, 231, 83, 16,
            240, 176, 133, 171, 126, 177, 65, 112, 68, 163,
            254, 142, 4, 187, 172, 94, 15, 198, 148, 162,
            246, 63, 205, 36, 54, 116, 242, 77, 143, 245,
            218, 238, 5, 170, 173, 208, 85, 203, 192, 184,
            93, 86, 212, 23, 213, 138
        )

        /**
         * Companion initializers run in textual order, so both tables must come before the first
         * decodeString call below, and PACKING_MASK must come before unpackStrings.
         */
        private val encodedStrings: Array<String?> = unpackStrings()
        private val decodedStrings = arrayOfNulls<String>(40)

        /**
         * Decoding these at class load fills their cache slots ahead of any tick.
         */
        private val FLUSH_AWARE_ENABLED_KEY = decodeString(1537709645, 1537735821, STATIC_KEY.toInt())
        private val FLUSH_AWARE_INFORM_KEY = decodeString(1537709644, -1537728463, STATIC_KEY.toInt())
        private val FLUSH_AWARE_INTERVAL_KEY = decodeString(1537709643, 1537707969, STATIC_KEY.toInt())
        private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY = decodeString(1537709642, -1537720849, STATIC_KEY.toInt())
        private val FLUSH_AWARE_FORCE_FLUSH_KEY = decodeString(1537709641, -1537705357, STATIC_KEY.toInt())
        private val FLUSH_AWARE_AUTO_RECOVERY = decodeString(1537709640, -1537716114, STATIC_KEY.toInt())
        /**
         * A missing property counts as enabled. A present value is enabled only if toBoolean
         * accepts it as true, so any other text disables it.
         */
        private val flushAwareEnabled =
            getProperty(decodeString(1537713240 - 3556, -1537713240 - -7119, STATIC_KEY.toInt()))
                ?.toBoolean().let { it == null || it == true }
        private val flushAwareInformEnabled =
            getProperty(decodeString(1537713240 - 3557, -1537713240 - 19997, STATIC_KEY.toInt()))
                ?.toBoolean().let { it == null || it == true }
        /**
         * Falls back to 100 ms when the property is missing or not an integer. Every tick after
         * the first uses this delay.
         */
        private val flushAwareIntervalMs =
            getProperty(decodeString(1537713240 - 3558, -1537713240 - -818, STATIC_KEY.toInt()))
                ?.toIntOrNull() ?: 100
        private val flushAwareFirstFlushDelayMs =
            getProperty(decodeString(1537713240 - 3559, -1537713240 - -3358, STATIC_KEY.toInt()))
                ?.toIntOrNull() ?: 2000
        private val flushAwareForceFlush =
            getProperty(decodeString(1537713240 - 3560, -1537713240 - 12976, STATIC_KEY.toInt()))
                ?.toBoolean().let { it == null || it == true }
        private val flushAwareAutoRecovery =
            getProperty(decodeString(1537713240 - 3593, 1537713240 - 8735, STATIC_KEY.toInt()))
                ?.toBoolean().let { it == null || it == true }
        private val logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)

        /**
         * Fetches a setting through a resolved method called with no receiver, so that method must
         * be static.
         */
        private fun getProperty(name: String): String? =
            invokeResolved(4444327840893222322L, STATIC_KEY, null, name) as String?

        // Calls a method looked up by id, rethrowing the exception thrown by the target itself
        private fun invokeResolved(methodId: Long, key: Long, receiver: Any?, vararg args: Any?): Any? {
            val arguments = ReflectionHelper.packArguments(*args)
            val method = ReflectionHelper.resolveMethod(methodId, key)
            try {
                return method.invoke(receiver, *arguments)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }

        // Splits the packed blobs into length-prefixed segments and unmasks each of them
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(40)
            var count = 0
            var blob = ""
            var mask = 77
            var firstBlob = true
            var start = 0
            var length = 7
            while (true) {
                val chars = blob.substring(start, start + length).toCharArray()
                var n = 0
                do {
                    // Each character is XORed with the blob's mask combined with a
                    // position-dependent PACKING_MASK entry that cycles every seven characters.
                    chars[n] = (chars[n].code xor (mask xor PACKING_MASK[n % 7])).toChar()
                    n++
                } while (n < chars.size)
                strings[count++] = String(chars).intern()
                start += length
                if (start < blob.length) {
                    length = blob[start].code
                    start++
                } else if (firstBlob) {
                    blob = ""
                    mask = 112
                    length = 25
                    start = 0
                    firstBlob = false
                } else {
                    return strings
                }
            }
        }

        // Decodes an entry of the string table once and caches the result
        private fun decodeString(selector: Int, salt: Int, key: Int): String {
            // Only the low 16 bits of the XORed selector and key are kept as the slot index, so
            // the value must land inside the 40-entry cache.
            val index = (selector xor key xor 0xffffaa0b.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The seed depends only on the low byte of the encoded first character, so it is
                // chosen before any decoding.
                val seed = SEED_TABLE[chars[0].code and 0xff]
                val mixed = salt xor key
                // Subtracting the seed wraps into 0..255. For example, a low byte of 10 with seed
                // 30 gives -20, which becomes 236.
                var evenMask = (mixed and 0xff) - seed
                if (evenMask < 0) {
                    evenMask += 256
                }
                var oddMask = ((mixed and 0xffff) ushr 8) - seed
                if (oddMask < 0) {
                    oddMask += 256
                }
                for (n in chars.indices) {
                    if (n % 2 == 0) {
                        chars[n] = (chars[n].code xor evenMask).toChar()
                        // Rotates the mask right by three bits within a byte and mixes in the
                        // just-decoded character. Each output therefore depends on all earlier
                        // characters at the same parity. For example, a mask of 1 rotates to 32
                        // before the XOR.
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[n].code) and 0xff
                    } else {
                        chars[n] = (chars[n].code xor oddMask).toChar()
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[n].code) and 0xff
                    }
                }
                // Interning and caching mean later calls with the same index return the same
                // String without decoding again.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }

    /**
     * ModalityState.any() lets the check run even while a modal dialog is open.
     */
    private fun schedule(delayMillis: Int) = addRequest(::inspect, delayMillis, ModalityState.any())

    /**
     * Runs after the field initializers above, so lastFlushTime is already set before the first
     * tick is queued. When the feature is disabled, no tick is ever scheduled.
     */
    init {
        if (flushAwareEnabled) schedule(flushAwareFirstFlushDelayMs)
    }
}
