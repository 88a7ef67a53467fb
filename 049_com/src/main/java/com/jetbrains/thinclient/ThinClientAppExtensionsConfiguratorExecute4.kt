/*
 * Rejects every extension: it returns false whatever class name or adapter it is given.
 */
package com.jetbrains.thinclient

import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter

import kotlin.jvm.functions.Function2

private object ThinClientAppExtensionsConfiguratorExecute4 : Function2<@JvmWildcard String?, @JvmWildcard ExtensionComponentAdapter, Boolean> {
  override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
    return false
  }
}
