/*
 * A predicate that accepts only an extension whose class name equals
 * ThinClientWelcomeTabFactory's. The adapter is never read, and a null name gives false.
 */
package com.jetbrains.thinclient

import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter
import com.jetbrains.thinclient.welcomeScreen.ThinClientWelcomeTabFactory

private object ThinClientAppExtensionsConfiguratorExecute8 : (String?, ExtensionComponentAdapter) -> Boolean {
  override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
    return className == ThinClientWelcomeTabFactory::class.java.name
  }
}
