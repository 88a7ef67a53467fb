/*
 * Looks up localized UI strings for the database extensions in one shared DynamicBundle backed by
 * the messages.DatabaseAirExtensionsBundle resource bundle.
 */
package com.intellij.air.database

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val BUNDLE = "messages.DatabaseAirExtensionsBundle"

internal object DatabaseAirExtensionsBundle {
  private val bundle = DynamicBundle(DatabaseAirExtensionsBundle::class.java, BUNDLE)

  /**
   * The PropertyKey annotation lets tooling check each key against the bundle file.
   */
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
