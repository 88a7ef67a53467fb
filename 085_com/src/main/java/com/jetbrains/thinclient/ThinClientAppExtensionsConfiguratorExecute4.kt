/*
 * A predicate that rejects every extension, returning false whatever the class name or adapter.
 */
package com.jetbrains.thinclient

import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter

private object ThinClientAppExtensionsConfiguratorExecute4 : (String?, ExtensionComponentAdapter) -> Boolean {
  override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
    return false
  }
}
