/*
 * Creates the Search Everywhere file contributor with ProtocolNavigationItem results: each call
 * wraps a new FileSearchEverywhereContributor, built from the same action event, in an anonymous
 * ProtocolSearchEverywhereContributorOverridingIdea bound to that event's project.
 */
package com.jetbrains.thinclient.goto_

import com.intellij.ide.actions.searcheverywhere.FileSearchEverywhereContributor
import com.intellij.ide.actions.searcheverywhere.SearchEverywhereContributor
import com.intellij.ide.actions.searcheverywhere.SearchEverywhereContributorFactory
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rdclient.gotoType.ProtocolNavigationItem

class ThinClientGotoFileContributorFactory : SearchEverywhereContributorFactory<ProtocolNavigationItem> {
  override fun createContributor(initEvent: AnActionEvent): SearchEverywhereContributor<ProtocolNavigationItem> {
    // The !! throws when the event carries no project, so no contributor is returned then.
    return object: ProtocolSearchEverywhereContributorOverridingIdea(initEvent.project!!) {
      override val baseContributor: FileSearchEverywhereContributor =
        FileSearchEverywhereContributor(initEvent)

      /**
       * Set to false in every contributor made here.
       */
      val shouldAccessVfsWhenPresentingItems: Boolean = false
    }
  }
}
