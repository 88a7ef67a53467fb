/*
 * Looks up localized messages from the messages.LaravelBundle resource and substitutes any params
 * into the message for the given key.
 */
package com.selvotec.plugin.common.localization

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

object LaravelBundle {
    @NonNls
    const val BUNDLE: String = "messages.LaravelBundle"
    private val bundle = DynamicBundle(LaravelBundle::class.java, BUNDLE)

    @Nls
    fun get(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any) =
        bundle.getMessage(key, *params)
}
