/*
 * Singleton that identifies PHP work to the platform's observation API, presented under the name
 * php.
 */
package com.jetbrains.php.config

import com.intellij.platform.backend.observation.ActivityKey
import org.jetbrains.annotations.ApiStatus

/**
 * Activity key for PHP activities.
 */
@ApiStatus.Internal
object PhpActivityKey : ActivityKey {
  override val presentableName: String = "php"
}
