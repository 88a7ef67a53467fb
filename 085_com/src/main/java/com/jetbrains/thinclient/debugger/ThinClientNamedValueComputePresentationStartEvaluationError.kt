/*
 * Reports a thrown failure of starting a full-value evaluation to the platform's evaluation
 * callback as an error. The text comes from the guest bundle under a fixed key, with the
 * throwable's message as its argument.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.frame.XFullValueEvaluator
import com.jetbrains.thinclient.CodeWithMeGuestBundle

internal class ThinClientNamedValueComputePresentationStartEvaluationError(private val callback: XFullValueEvaluator.XFullValueEvaluationCallback) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // A throwable without a message passes an empty string, so the bundle message still gets
        // one argument.
        callback.errorOccurred(CodeWithMeGuestBundle.message(messageKey, it.message ?: ""))
    }

    companion object {
        /**
         * Held in the companion so the key is computed once, not on each error.
         */
        private val messageKey: String = decode("", 103)

        // Decodes a bundle key stored in obfuscated form.
        private fun decode(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            var index = 0
            do {
                val key = when (index % 7) {
                    0 -> 8
                    1 -> 64
                    2 -> 108
                    3 -> 59
                    4 -> 55
                    5 -> 108
                    else -> 124
                }
                chars[index] = (chars[index].code xor (seed xor key)).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }
    }
}
