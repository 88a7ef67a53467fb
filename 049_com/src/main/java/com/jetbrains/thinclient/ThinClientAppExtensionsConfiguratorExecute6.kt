/*
 * Accepts only the ThinClientEditorTabColorProvider extension, by exact class-name match, whatever
 * the guest bundle state.
 */
package com.jetbrains.thinclient

import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter
import com.jetbrains.thinclient.editors.ThinClientEditorTabColorProvider

import kotlin.jvm.functions.Function2

private object ThinClientAppExtensionsConfiguratorExecute6 : Function2<@JvmWildcard String?, @JvmWildcard ExtensionComponentAdapter, Boolean> {
  override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
    return className == ThinClientEditorTabColorProvider::class.java.name
  }
}
