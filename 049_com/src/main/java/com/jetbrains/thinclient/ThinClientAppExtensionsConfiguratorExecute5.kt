/*
 * Accepts tab title providers by class name, with a narrower set when guest bundles are present.
 * With guest bundles, only ThinClientEditorTabTitleProvider passes. Without them,
 * FrontendDiffEditorTabTitleProvider is accepted too.
 */
package com.jetbrains.thinclient

import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter
import com.jetbrains.thinclient.editors.ThinClientEditorTabTitleProvider
import com.jetbrains.thinclient.vcs.FrontendDiffEditorTabTitleProvider

import kotlin.jvm.functions.Function2

private object ThinClientAppExtensionsConfiguratorExecute5 : Function2<@JvmWildcard String?, @JvmWildcard ExtensionComponentAdapter, Boolean> {
  override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
    return ThinClientStarterBase.getGuestBundles()?.let {
      // A null class name matches neither name, so it is rejected in both branches.
      className == ThinClientEditorTabTitleProvider::class.java.name
    } ?: (className == ThinClientEditorTabTitleProvider::class.java.name
              || className == FrontendDiffEditorTabTitleProvider::class.java.name)
  }
}
