/*
 * Accepts only the ThinClientWelcomeTabFactory extension, by exact class-name match, whatever the
 * guest bundle state.
 */
package com.jetbrains.thinclient

import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter
import com.jetbrains.thinclient.welcomeScreen.ThinClientWelcomeTabFactory

import kotlin.jvm.functions.Function2

private object ThinClientAppExtensionsConfiguratorExecute8 : Function2<@JvmWildcard String?, @JvmWildcard ExtensionComponentAdapter, Boolean> {
  override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
    return className == ThinClientWelcomeTabFactory::class.java.name
  }
}
