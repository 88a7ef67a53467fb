/*
 * A simple frontend request whose model is a new RdRefreshRequest and whose debug description is
 * decoded once, when the companion object initializes, then shared by every instance.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendRefreshRequest : FrontendSimpleRequest() {
    override fun debugDescription(): String {
        return description
    }

    override fun createModel(): RdRequest {
        return RdRefreshRequest()
    }

    companion object {
        /**
         * This is computed once per class load, so debugDescription returns the same string
         * without decoding it again.
         */
        private val description: String = buildDescription()

        // The description is stored XOR-encoded; each char is decoded with a position-dependent mask.
        private fun buildDescription(): String {
            val cs = "".toCharArray()
            var index = 0
            do {
                // The mask cycles with period 7 over the character position; for example, index 9
                // gives 9 % 7 = 2 and so mask 43.
                val mask = when (index % 7) {
                    0 -> 101
                    1 -> 40
                    2 -> 43
                    3 -> 108
                    4 -> 49
                    5 -> 116
                    else -> 86
                }
                // Each char is XORed with 71 xor mask, and because XOR undoes itself, applying the
                // same step again restores the input.
                cs[index] = (cs[index].code xor (71 xor mask)).toChar()
                ++index
            } while (index < cs.size)
            // Interning lets equal description strings share one String instance.
            return String(cs).intern()
        }
    }
}
