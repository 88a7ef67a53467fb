/*
 * Tells whether an action's data context comes from a local-changes, shelf or Git staging tree, by
 * checking whether any of three data keys has a non-null value.
 */
@file:JvmName("SetAgentSessionChangesGroupingActionKt")

package com.intellij.air.frontend.session.actions.grouping

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.vcs.changes.ui.ChangesListView

internal val WORKING_TREE_CHANGE_TREE_DATA_KEY_NAMES: List<String> =
  listOf(
    ChangesListView.DATA_KEY.name,
    "ShelveChangesManager.ShelvedChangesTree",
    "GitStageTree",
  )

/**
 * Built once from the names list, so lookups go by those key names.
 */
private val WORKING_TREE_CHANGE_TREE_DATA_KEYS: List<DataKey<Any>> =
  WORKING_TREE_CHANGE_TREE_DATA_KEY_NAMES.map { DataKey.create<Any>(it) }

internal fun showsWorkingTreeChanges(context: DataContext): Boolean =
  WORKING_TREE_CHANGE_TREE_DATA_KEYS.any { context.getData(it) != null }
