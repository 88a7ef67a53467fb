/*
 * Registers one environment key, for running composer install, with a localized description. It
 * marks no key as required for any project.
 */
package com.jetbrains.php.config

import com.intellij.ide.environment.EnvironmentKey
import com.intellij.ide.environment.EnvironmentKeyProvider
import com.intellij.openapi.project.Project
import com.jetbrains.php.PhpBundle
import java.util.function.Supplier
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpEnvironmentProvider : EnvironmentKeyProvider {
  object Keys {
    /**
     * The string id under which this key is looked up.
     */
    val COMPOSER_INSTALL_KEY: EnvironmentKey = EnvironmentKey.create("php.run.composer.install")
  }


  override val knownKeys: Map<EnvironmentKey, Supplier<String>> = mapOf(
    Keys.COMPOSER_INSTALL_KEY to PhpBundle.messagePointer("environment.key.description.run.composer.install")
  )

  /**
   * Empty for every project, so this provider never requires a value to be supplied.
   */
  override suspend fun getRequiredKeys(project: Project): List<EnvironmentKey> {
    return emptyList()
  }

}
