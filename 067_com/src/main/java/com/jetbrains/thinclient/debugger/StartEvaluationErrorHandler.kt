/*
 * Turns any Throwable into an error reported on a full-value evaluation callback. The error text
 * is a localized bundle message, and the throwable's message is passed as its argument.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.frame.XFullValueEvaluator
import com.jetbrains.thinclient.CodeWithMeGuestBundle

internal class StartEvaluationErrorHandler(
    private val callback: XFullValueEvaluator.XFullValueEvaluationCallback
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // A null throwable message is replaced so the bundle still receives exactly one argument.
        callback.errorOccurred(CodeWithMeGuestBundle.message(messageKey, error.message ?: ""))
    }

    private companion object {
        val messageKey = decode("", 80, intArrayOf(44, 106, 39, 39, 45, 20, 92))

        // Keyed XOR decoding of the stored string.
        fun decode(encoded: String, key: Int, table: IntArray): String {
            val chars = encoded.toCharArray()
            for (i in chars.indices) {
                // The mask for each character is key xor table[i % 7], so the table repeats every
                // seven characters; index 9, for example, uses table[2].
                chars[i] = (chars[i].code xor (key xor table[i % 7])).toChar()
            }
            return String(chars).intern()
        }
    }
}
