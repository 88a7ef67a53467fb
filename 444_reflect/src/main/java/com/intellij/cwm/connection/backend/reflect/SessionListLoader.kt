/*
 * Rebuilds a 64-bit key from three integers and uses it to call a resolved static no-argument
 * method, returning its result as a List.
 */
package com.intellij.cwm.connection.backend.reflect

import com.intellij.ide.strings.ArgPacker

class SessionListLoader private constructor() {
    fun loadSessions(keyHigh: Int, keyMid: Int, keyLow: Int): List<*> {
        // This reverses the split in CwmBackendAction: keyMid fills bits 16 to 31 and keyLow fills
        // bits 0 to 15.
        val key = (keyHigh.toLong() shl 32) or (keyMid.toLong() shl 48 ushr 32) or (keyLow.toLong() shl 48 ushr 48)
        val args = ArgPacker.noArgs()
        return ArgPacker.resolveMethod(9048265651499247531L, key).let {
            try { it.invoke(null, *args) as List<*> } catch (e: java.lang.reflect.InvocationTargetException) { throw e.targetException }
        }
    }
}
