/*
 * This defines the refresh request the frontend submits: each createModel call builds a new
 * RdRefreshRequest, and the debug text is computed once when the companion initializes.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendRefreshRequest : FrontendSimpleRequest() {
    override fun createModel(): RdRequest {
        return RdRefreshRequest()
    }

    override fun debugDescription(): String {
        // Returns the cached value, so decoding runs once per class load rather than once per
        // call.
        return DEBUG_DESCRIPTION
    }

    private companion object {
        private val DEBUG_DESCRIPTION: String = decode("", 43, intArrayOf(80, 76, 20, 67, 18, 103, 40))

        // XORs every char with the key combined with a repeating mask
        private fun decode(encoded: String, key: Int, mask: IntArray): String {
            val chars = encoded.toCharArray()
            for (i in chars.indices) {
                // Index i uses mask[i % mask.size], so with this seven-entry mask index 7 reuses
                // mask[0]; running the same key and mask again restores the input.
                chars[i] = (chars[i].code xor (key xor mask[i % mask.size])).toChar()
            }
            // intern returns the pooled canonical instance of the resulting text.
            return String(chars).intern()
        }
    }
}
