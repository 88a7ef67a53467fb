/*
 * A predicate that matches editor tab title providers by exact class name and ignores the adapter.
 * The thin client provider is accepted in both branches, but the frontend diff provider is
 * accepted only when lineBreakpointTypes() is non-null.
 */
package com.jetbrains.thinclient

import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter
import com.jetbrains.thinclient.editors.ThinClientEditorTabTitleProvider
import com.jetbrains.thinclient.vcs.FrontendDiffEditorTabTitleProvider

private object ThinClientAppExtensionsConfiguratorExecute5 : (String?, ExtensionComponentAdapter) -> Boolean {
  override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
    // Without line breakpoint types only the editor tab title provider is matched
    return if (CodeWithMeGuestBundle.lineBreakpointTypes() == null) {
      className == ThinClientEditorTabTitleProvider::class.java.name
    }
    else {
      // A null className matches neither name, so it yields false in both branches.
      className == ThinClientEditorTabTitleProvider::class.java.name ||
      className == FrontendDiffEditorTabTitleProvider::class.java.name
    }
  }
}
