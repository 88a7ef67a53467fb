/*
 * Resolves localized texts by key from the messages.AirLlmBundle resource bundle.
 */
package com.intellij.air.frontend.llm.impl.support

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls

@NonNls
private const val BUNDLE: String = "messages.AirLlmBundle"

internal object AirLlmBundle : DynamicBundle(BUNDLE) {
    /**
     * The params fill the key's placeholders in order.
     */
    @JvmStatic
    fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
