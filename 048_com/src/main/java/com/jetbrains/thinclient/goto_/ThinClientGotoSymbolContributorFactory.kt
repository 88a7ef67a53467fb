/*
 * Creates the Search Everywhere symbol contributor with ProtocolNavigationItem results: each call
 * wraps a new SymbolSearchEverywhereContributor, built from the same action event, in an anonymous
 * ProtocolSearchEverywhereContributorOverridingIdea bound to that event's project.
 */
package com.jetbrains.thinclient.goto_

import com.intellij.ide.actions.searcheverywhere.SearchEverywhereContributor
import com.intellij.ide.actions.searcheverywhere.SearchEverywhereContributorFactory
import com.intellij.ide.actions.searcheverywhere.SymbolSearchEverywhereContributor
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rdclient.gotoType.ProtocolNavigationItem

class ThinClientGotoSymbolContributorFactory : SearchEverywhereContributorFactory<ProtocolNavigationItem> {
  override fun createContributor(initEvent: AnActionEvent): SearchEverywhereContributor<ProtocolNavigationItem> {
    // The !! throws when the event carries no project, so no contributor is returned then.
    return object: ProtocolSearchEverywhereContributorOverridingIdea(initEvent.project!!) {
      override val baseContributor: SymbolSearchEverywhereContributor =
        SymbolSearchEverywhereContributor(initEvent)

      /**
       * Set to false in every contributor made here.
       */
      val shouldAccessVfsWhenPresentingItems: Boolean = false
    }
  }
}
