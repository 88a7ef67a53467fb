/*
 * Looks up localized UI strings by key and formats any params through one DynamicBundle loaded
 * against this object's class.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

/** Accessor for the `messages.GenUiSwingBundle` resource bundle. */
object GenUiSwingBundle {

  private val BUNDLE = DynamicBundle(GenUiSwingBundle::class.java, "messages.GenUiSwingBundle")

  fun message(key: @PropertyKey(resourceBundle = "messages.GenUiSwingBundle") String, vararg params: Any): String =
    BUNDLE.getMessage(key, *params)
}
