/*
 * Resolves message keys with their parameters from the messages.ThreadGuiBundle resource bundle.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.DynamicBundle

object ThreadGuiBundle {
  fun message(key: String, vararg params: Any): String = BUNDLE.getMessage(key, *params)

  private val BUNDLE = DynamicBundle(ThreadGuiBundle::class.java, "messages.ThreadGuiBundle")
}
