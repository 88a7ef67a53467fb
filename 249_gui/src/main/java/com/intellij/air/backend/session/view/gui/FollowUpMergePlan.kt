/*
 * Holds the outcome of planning a follow-up merge, which is either a ready plan or a refusal.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest

internal sealed interface FollowUpMergePlan {
    data class Ready(
        val targetId: String,
        val mergedIds: List<String>,
        val request: ThreadGuiSendPromptRequest,
        val revision: Long,
    ) : FollowUpMergePlan

    /**
     * A refusal holds only a queue mutation result and no merge data.
     */
    data class Refused(val result: ThreadGuiFollowUpQueueMutationResult) : FollowUpMergePlan
}
