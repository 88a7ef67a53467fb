/*
 * Looks up localized image-view strings by key in one resource bundle, filling in any given
 * parameters.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.DynamicBundle

private const val BUNDLE = "messages.ThreadGuiImageBundle"

internal object ThreadGuiImageBundle {
  /**
   * Params are spread back into varargs so each fills its own placeholder in the message.
   */
  fun message(key: String, vararg params: Any?): String =
    instance.getMessage(key, *params)

  private val instance: DynamicBundle = DynamicBundle(
    ThreadGuiImageBundle::class.java,
    BUNDLE,
  )
}
