/*
 * A simple frontend request that produces a new RdSaveAllRequest model and returns a debug
 * description decoded once in the companion object and shared by every instance.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendSaveAllRequest : FrontendSimpleRequest() {
    override fun debugDescription(): String {
        return description
    }

    /**
     * The return type is narrowed to RdSaveAllRequest, so callers holding this class get the
     * concrete model type without a cast.
     */
    override fun createModel(): RdSaveAllRequest {
        return RdSaveAllRequest()
    }

    companion object {
        private val description: String = buildDescription()

        // The description is stored XOR-encoded; each char is decoded with a position-dependent mask.
        private fun buildDescription(): String {
            val cs = "".toCharArray()
            var index = 0
            do {
                // This uses its own seven masks chosen by position; for example, index 12 gives 12
                // % 7 = 5 and so mask 63.
                val mask = when (index % 7) {
                    0 -> 92
                    1 -> 117
                    2 -> 93
                    3 -> 72
                    4 -> 32
                    5 -> 63
                    else -> 43
                }
                // The effective key is 21 xor mask, and the decoded char overwrites the original
                // in the same array.
                cs[index] = (cs[index].code xor (21 xor mask)).toChar()
                ++index
            } while (index < cs.size)
            return String(cs).intern()
        }
    }
}
