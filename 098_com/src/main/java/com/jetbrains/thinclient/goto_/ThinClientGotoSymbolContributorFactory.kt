/*
 * Creates a Search Everywhere contributor for symbols with ProtocolNavigationItem results. The
 * platform symbol contributor, built from the same action event, becomes the base of a
 * ProtocolSearchEverywhereContributorOverridingIdea for the event's project.
 */
package com.jetbrains.thinclient.goto_

import com.intellij.ide.actions.searcheverywhere.SearchEverywhereContributor
import com.intellij.ide.actions.searcheverywhere.SearchEverywhereContributorFactory
import com.intellij.ide.actions.searcheverywhere.SymbolSearchEverywhereContributor
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rdclient.gotoType.ProtocolNavigationItem

class ThinClientGotoSymbolContributorFactory : SearchEverywhereContributorFactory<ProtocolNavigationItem> {
  override fun createContributor(initEvent: AnActionEvent): SearchEverywhereContributor<ProtocolNavigationItem> {
    val project = initEvent.project!!
    return object : ProtocolSearchEverywhereContributorOverridingIdea(project) {
      override val baseContributor = SymbolSearchEverywhereContributor(initEvent)

      /**
       * Starts false and has a private setter, so other code can only read it; nothing inside this
       * object changes it.
       */
      var shouldAccessVfsWhenPresentingItems: Boolean = false
        private set
    } as SearchEverywhereContributor<ProtocolNavigationItem>
  }
}
