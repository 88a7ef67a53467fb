/*
 * Ties the shared commit action base to the command that generates a commit message.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.air.shared.worktree.AirWorktreeCommitActionTarget

internal class AirWorktreeCommitGenerateMessageAction : AirWorktreeCommitAction(AirWorktreeCommitActionTarget.Command.GENERATE_MESSAGE)
