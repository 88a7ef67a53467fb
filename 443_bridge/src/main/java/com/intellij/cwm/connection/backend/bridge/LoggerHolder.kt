package com.intellij.cwm.connection.backend.bridge

import com.intellij.ide.runtime.reflect.MemberLookup
import com.intellij.openapi.diagnostic.Logger

object LoggerHolder {
    private val logger: Logger = Logger.getInstance(ReflectiveEventListener::class.java)

    // The logger is fetched through a reflective static field lookup.
    @JvmStatic
    @Throws(IllegalAccessException::class)
    fun getLogger(): Logger =
        MemberLookup.field(224674534589518205L, 123596969869529L).get(null) as Logger
}
