/*
 * Decides whether an extension class name is accepted, branching on whether ThinClientStarterBase
 * reports guest bundles. With guest bundles, only the class search factory passes. Without them,
 * the elvis fallback rejects the class, symbol, file and text search factories.
 */
package com.jetbrains.thinclient

import com.intellij.find.impl.TextSearchContributor
import com.intellij.ide.actions.searcheverywhere.ClassSearchEverywhereContributor
import com.intellij.ide.actions.searcheverywhere.FileSearchEverywhereContributor
import com.intellij.ide.actions.searcheverywhere.SymbolSearchEverywhereContributor
import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter

import kotlin.jvm.functions.Function2

private object ThinClientAppExtensionsConfiguratorExecute3 : Function2<@JvmWildcard String?, @JvmWildcard ExtensionComponentAdapter, Boolean> {
  override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
    // Without guest bundles, everything except the search contributor factories is accepted
    return ThinClientStarterBase.getGuestBundles()?.let {
      // The let block always yields a non-null Boolean, so the elvis fallback runs only when there
      // are no guest bundles.
      className == ClassSearchEverywhereContributor.Factory::class.java.name
    } ?: (className != ClassSearchEverywhereContributor.Factory::class.java.name &&
      className != SymbolSearchEverywhereContributor.Factory::class.java.name &&
      className != FileSearchEverywhereContributor.Factory::class.java.name &&
      className != TextSearchContributor.Companion.Factory::class.java.name)
  }
}
