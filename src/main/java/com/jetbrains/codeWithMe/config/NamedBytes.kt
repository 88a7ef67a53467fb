/*
 * Pairs a name with bytes; the private constructor makes fromBytes the only factory.
 */
package com.jetbrains.codeWithMe.config

class NamedBytes private constructor(val name: String, val bytes: ByteArray) {
    companion object {
        fun fromBytes(bytes: ByteArray): NamedBytes =
            NamedBytes(
              "",
              bytes
            )
    }
}
