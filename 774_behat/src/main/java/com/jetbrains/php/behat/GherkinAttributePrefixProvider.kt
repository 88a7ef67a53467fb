package com.jetbrains.php.behat

import com.intellij.openapi.extensions.ExtensionPointName
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * Supplies FQN prefixes of attributes (`@Given(...)`) that are recognized for Gherkin support.
 */
@ApiStatus.Internal
interface GherkinAttributePrefixProvider {
  val supportedAttributeFqnPrefixes: List<String>

  companion object {
    // Exposed as a static field, so Java callers can read EP_NAME without going through Companion.
    @JvmField
    val EP_NAME: ExtensionPointName<GherkinAttributePrefixProvider> =
      ExtensionPointName("com.jetbrains.php.behat.gherkinAttributePrefixProvider")
  }
}
