/*
 * Groups agents page content into featured items and available managed entries.
 */
package com.intellij.air.frontend.agents

internal data class AgentsPageLayout(
  val featured: List<AgentsPageItem>,
  val available: List<AgentsPageManagedEntry>,
)
