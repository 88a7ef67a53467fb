/*
 * Routes a full-value evaluation call's result to the evaluation callback. A non-null result goes
 * to evaluated. Otherwise errorOccurred receives the call's own error message, or a localized
 * bundle message when that is null.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.frame.XFullValueEvaluator
import com.jetbrains.codeWithMe.model.FullValueStartEvalCallResult
import com.jetbrains.thinclient.CodeWithMeGuestBundle

internal class StartEvaluationResultHandler(private val callback: XFullValueEvaluator.XFullValueEvaluationCallback) : (FullValueStartEvalCallResult) -> Unit {
    override fun invoke(evalResult: FullValueStartEvalCallResult) {
        evalResult.result?.let {
            callback.evaluated(it)
            // Returning here makes each invocation fire only one of evaluated or errorOccurred.
            return
        }
        callback.errorOccurred(evalResult.errorMessage ?: CodeWithMeGuestBundle.message(errorKey))
    }

    private companion object {
        val errorKey = decode("", 30, intArrayOf(66, 62, 28, 45, 114, 16, 46))

        // Keyed XOR decoding of the stored string.
        fun decode(encoded: String, key: Int, table: IntArray): String {
            val chars = encoded.toCharArray()
            for (i in chars.indices) {
                // As in the table cycle, character 7 reuses table[0], XORed together with the key.
                chars[i] = (chars[i].code xor (key xor table[i % 7])).toChar()
            }
            return String(chars).intern()
        }
    }
}
