/*
 * Defines the commit message generation action ID and a private constant naming the
 * stop-generation link.
 */
package com.intellij.air.frontend.worktree.ui.commit

const val GENERATE_MESSAGE_ACTION_ID = "Air.Worktree.Commit.GenerateMessage"

private const val STOP_GENERATION_LINK = "stop-generation"
