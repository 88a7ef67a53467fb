/*
 * Looks up localized strings by key in the messages.GoIftWelcomeScreenBundle resource bundle and
 * fills in any parameters through one shared DynamicBundle.
 */
package com.intellij.go.welcomeScreen.featuresTrainer

import androidx.compose.runtime.internal.StabilityInferred
import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.GoIftWelcomeScreenBundle"

@StabilityInferred(parameters = 0)
object GoIftWelcomeScreenBundle {
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String {
    return bundle.getMessage(key, *params)
  }

  /**
   * Created once when the object initializes, so every message call shares this instance.
   */
  private val bundle: DynamicBundle = DynamicBundle(GoIftWelcomeScreenBundle::class.java, BUNDLE)
}
