/*
 * Gives a byte array value-based equality and hashing, so equal contents compare and hash alike.
 */
package com.intellij.platform.split.connection.network.turn.data

/**
 * The array is stored as given, so changing its contents later changes the hash code.
 */
class ByteWrapper(val bytes: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ByteWrapper && bytes.contentEquals(other.bytes)
    }

    override fun hashCode(): Int {
        return bytes.contentHashCode()
    }
}
