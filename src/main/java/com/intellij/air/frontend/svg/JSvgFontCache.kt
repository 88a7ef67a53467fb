/*
 * Serializes rendering under one lock and clears JSVG's font cache every clearInterval new
 * documents. Both methods run their action while holding the lock.
 */
package com.intellij.air.frontend.svg

import com.github.weisj.jsvg.attributes.font.FontResolver

internal class JSvgFontCache(private val clearInterval: Int, private val clearCache: () -> Unit) {
    private val lock: Any = Any()
    private var newDocuments: Int = 0

    init {
        require(clearInterval > 0) { "clearInterval must be positive" }
    }

    fun <T> render(action: () -> T): T {
        synchronized(lock) {
            return action()
        }
    }

    /**
     * With clearInterval 100, the 100th call resets the count and clears the cache before its
     * action runs, so a clear never overlaps a render.
     */
    fun <T> renderNewDocument(action: () -> T): T {
        synchronized(lock) {
            newDocuments++
            if (newDocuments >= clearInterval) {
                newDocuments = 0
                clearCache()
            }
            return action()
        }
    }
}

internal val JSVG_FONT_CACHE: JSvgFontCache = JSvgFontCache(
    clearInterval = 100,
    clearCache = { FontResolver.clearFontCache() },
)
