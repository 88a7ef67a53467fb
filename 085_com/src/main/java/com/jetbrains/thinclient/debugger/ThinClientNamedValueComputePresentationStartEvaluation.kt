/*
 * Reports the outcome of starting a full-value evaluation to the platform's evaluation callback. A
 * present result is reported as evaluated. Otherwise the result's error message is reported, and
 * if both are null, a message from the guest bundle under a fixed key is reported instead.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.frame.XFullValueEvaluator
import com.jetbrains.codeWithMe.model.FullValueStartEvalCallResult
import com.jetbrains.thinclient.CodeWithMeGuestBundle

internal class ThinClientNamedValueComputePresentationStartEvaluation(private val callback: XFullValueEvaluator.XFullValueEvaluationCallback) : (FullValueStartEvalCallResult) -> Unit {
    override fun invoke(evalResult: FullValueStartEvalCallResult) {
        // Exactly one callback method runs per call, because each let returns a non-null Unit once
        // its branch fires, which stops the elvis chain.
        evalResult.result?.let { callback.evaluated(it) } ?: evalResult.errorMessage?.let { callback.errorOccurred(it) } ?: callback.errorOccurred(CodeWithMeGuestBundle.message(messageKey))
    }

    companion object {
        /**
         * Computed once when the companion is initialized and reused for every fallback message.
         */
        private val messageKey: String = decode("", 58)

        // Decodes a bundle key stored in obfuscated form.
        private fun decode(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            var index = 0
            do {
                // The key depends only on the position modulo 7, so positions 0 and 7 share a key.
                val key = when (index % 7) {
                    0 -> 2
                    1 -> 45
                    2 -> 106
                    3 -> 35
                    4 -> 23
                    5 -> 78
                    else -> 44
                }
                chars[index] = (chars[index].code xor (seed xor key)).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }
    }
}
