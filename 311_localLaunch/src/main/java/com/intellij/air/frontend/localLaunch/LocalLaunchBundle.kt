/*
 * Resolves localized strings by key, substituting any parameters, through one DynamicBundle loaded
 * from the messages.LocalLaunchBundle resource.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

/**
 * The same name both loads the bundle and lets PropertyKey check keys against it.
 */
@NonNls
private const val BUNDLE = "messages.LocalLaunchBundle"

/** The `local.launch.*` message bundle. */
object LocalLaunchBundle {
  private val bundle = DynamicBundle(LocalLaunchBundle::class.java, BUNDLE)

  /**
   * Arguments are passed on spread, so each fills a placeholder.
   */
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String =
    bundle.getMessage(key, *params)
}
