/*
 * This defines the save-all request: createModel returns a fresh RdSaveAllRequest, narrowing the
 * declared return type to that model, and debugDescription returns text decoded once with the same
 * XOR routine as the refresh request.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendSaveAllRequest : FrontendSimpleRequest() {
    override fun createModel(): RdSaveAllRequest {
        return RdSaveAllRequest()
    }

    override fun debugDescription(): String {
        return DEBUG_DESCRIPTION
    }

    private companion object {
        private val DEBUG_DESCRIPTION: String = decode("", 21, intArrayOf(43, 84, 85, 14, 105, 34, 19))

        // XORs every char with the key combined with a repeating mask
        private fun decode(encoded: String, key: Int, mask: IntArray): String {
            val chars = encoded.toCharArray()
            for (i in chars.indices) {
                // Each char is combined with 21 xor mask[i % 7], since this mask has seven
                // entries.
                chars[i] = (chars[i].code xor (key xor mask[i % mask.size])).toChar()
            }
            return String(chars).intern()
        }
    }
}
