/*
 * A predicate that accepts only an extension whose class name equals
 * ThinClientEditorTabColorProvider's. A null name gives false, and the adapter is never read.
 */
package com.jetbrains.thinclient

import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter
import com.jetbrains.thinclient.editors.ThinClientEditorTabColorProvider

private object ThinClientAppExtensionsConfiguratorExecute6 : (String?, ExtensionComponentAdapter) -> Boolean {
  override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
    return className == ThinClientEditorTabColorProvider::class.java.name
  }
}
