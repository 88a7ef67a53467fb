package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.DynamicBundle

/**
 * Resource helper for the AIR thread GUI frontend-only interface copy.
 */
internal object ThreadGuiInterfaceBundle {

  @JvmStatic
  fun message(key: String, vararg params: Any): String =
    instance.getMessage(key, *params)

  /**
   * This resource path is repeated as BUNDLE; the two strings must stay equal.
   */
  private val instance = DynamicBundle(ThreadGuiInterfaceBundle::class.java, "messages.ThreadGuiInterfaceBundle")
}
