package com.jetbrains.thinclient.connection.termination

// XORs every char with the seed combined with a key that cycles over the key table
internal fun decrypt(chars: CharArray, seed: Int, keys: IntArray): String {
    for (i in chars.indices) {
        chars[i] = (chars[i].code xor (seed xor keys[i % keys.size])).toChar()
    }
    return String(chars).intern()
}
