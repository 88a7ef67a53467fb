/*
 * A predicate over extension class names whose result depends on whether
 * CodeWithMeGuestBundle.lineBreakpointTypes() returns null, which it checks on every call. If it
 * is null, the predicate accepts only the class search contributor factory. Otherwise it accepts
 * every name except the class, symbol, file and text search factories. The adapter is never read.
 */
package com.jetbrains.thinclient

import com.intellij.find.impl.TextSearchContributor
import com.intellij.ide.actions.searcheverywhere.ClassSearchEverywhereContributor
import com.intellij.ide.actions.searcheverywhere.FileSearchEverywhereContributor
import com.intellij.ide.actions.searcheverywhere.SymbolSearchEverywhereContributor
import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter

private object ThinClientAppExtensionsConfiguratorExecute3 : (String?, ExtensionComponentAdapter) -> Boolean {
  override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
    // Without line breakpoint types only the class contributor factory is matched
    return if (CodeWithMeGuestBundle.lineBreakpointTypes() == null) {
      className == ClassSearchEverywhereContributor.Factory::class.java.name
    }
    else {
      // A null className differs from all four names, so it is accepted here, while the other
      // branch rejects it.
      className != ClassSearchEverywhereContributor.Factory::class.java.name &&
      className != SymbolSearchEverywhereContributor.Factory::class.java.name &&
      className != FileSearchEverywhereContributor.Factory::class.java.name &&
      className != TextSearchContributor.Companion.Factory::class.java.name
    }
  }
}
