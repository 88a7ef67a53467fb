/*
 * Sealed sub-interface of Variant whose implementations each report an integer code.
 */
package com.jetbrains.rdserver.session

sealed interface Kind : Variant {
    fun code(): Int
}
