/*
 * Looks up localized strings for the HTML view in the messages.ThreadGuiHtmlBundle resource
 * bundle, filling any placeholders from the given params.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val BUNDLE: String = "messages.ThreadGuiHtmlBundle"

object ThreadGuiHtmlBundle {
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String {
    return instance.getMessage(key, *params)
  }

  /**
   * Declared after message, but object initialization sets it before any call can reach message.
   */
  private val instance = DynamicBundle(ThreadGuiHtmlBundle::class.java, BUNDLE)
}
