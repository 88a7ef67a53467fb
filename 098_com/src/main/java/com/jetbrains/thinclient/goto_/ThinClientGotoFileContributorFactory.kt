/*
 * Creates a Search Everywhere contributor for files with ProtocolNavigationItem results. It wraps
 * the platform file contributor, built from the triggering action event, in a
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
    // The event must carry a project; without one, the !! throws a NullPointerException before any
    // contributor exists.
    val project = initEvent.project!!
    return object : ProtocolSearchEverywhereContributorOverridingIdea(project) {
      override val baseContributor = FileSearchEverywhereContributor(initEvent)

      var shouldAccessVfsWhenPresentingItems: Boolean = false
        private set
    } as SearchEverywhereContributor<ProtocolNavigationItem>
  }
}
