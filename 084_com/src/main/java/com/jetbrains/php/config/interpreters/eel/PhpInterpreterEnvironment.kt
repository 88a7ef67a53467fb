/*
 * Decides whether a PHP home path lies outside the IDE host. When the registry flag is on, it
 * turns such a path into a validation message.
 */
package com.jetbrains.php.config.interpreters.eel

import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.EelProviderUtil
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.util.PhpPathUtils
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

@ApiStatus.Internal
object PhpInterpreterEnvironment {
  internal fun findNonLocalEnvironment(homePath: String?): EelDescriptor? {
    val tryParsePath = PhpPathUtils.tryParsePath(homePath) ?: return null
    val descriptor = EelProviderUtil.getEelDescriptor(tryParsePath)
    // Returns null both for paths that cannot be parsed and for local paths, so callers only see
    // non-local descriptors.
    return if (descriptor is LocalEelDescriptor) return null else descriptor
  }

  @JvmStatic
  fun validateRunsOnIdeHost(homePath: String?): @Nls String? {
    // With the flag off, every path passes; otherwise a non-null result is the error message and
    // null means valid.
    if (!Registry.`is`("php.use.eel.for.projects")) return null
    val envName = findNonLocalEnvironment(homePath)?.name ?: return null
    return PhpBundle.message("validation.interpreter.binary.is.not.on.ide.host", envName)
  }
}
