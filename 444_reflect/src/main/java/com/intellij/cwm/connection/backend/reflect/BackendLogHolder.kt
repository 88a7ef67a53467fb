/*
 * Returns a Logger by reflection: getLogger reads the static field that ArgPacker.resolveField
 * finds from two numeric keys and casts its value to Logger.
 */
package com.intellij.cwm.connection.backend.reflect

import com.intellij.ide.strings.ArgPacker
import com.intellij.openapi.diagnostic.Logger

object BackendLogHolder {
    private val logger: Logger = Logger.getInstance(CwmBackend::class.java)

    @JvmStatic
    fun getLogger(): Logger {
        val key = 99662229497097L
        return ArgPacker.resolveField(7407979536480642278L, key).get(null) as Logger
    }
}
