package com.intellij.air.shared.session.core.models

import com.intellij.air.shared.session.events.SessionApprovalOption
import com.intellij.air.shared.session.events.SessionPermissionContext
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Approval information for a tool call.
 *
 * @property toolCallId Optional reference to a related tool call ID (when approval is tied to a specific tool)
 * @property approvalId Permission request ID, used to correlate the response with the request.
 * @property title Approval title (for approval requests without a tool call)
 * @property description User-facing approval prompt text
 * @property options Available approval options
 * @property selectedOptionId ID of the option selected by the user
 * @property status Current approval status (see [SessionApprovalStatus])
 * @property reason Optional reason/explanation from the user
 * @property toolInput Tool input carried by the permission request. `null` when the request carried
 *   no input.
 * @property intention Agent-supplied statement of intent. `null` when absent.
 * @property planSnapshot The session plan at the time the approval was requested. `null` when no
 *   plan was in context.
 * @property context The routing context of this approval ([SessionPermissionContext.Unspecified] when
 *   not captured). Never encoded when it holds the default value.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionToolApproval")
data class SessionApproval(
  val toolCallId: String? = null,
  val approvalId: String? = null,
  val title: String? = null,
  val description: String? = null,
  val options: List<SessionApprovalOption> = emptyList(),
  val selectedOptionId: String? = null,
  val status: SessionApprovalStatus = SessionApprovalStatus.Requested,
  val reason: String? = null,
  val toolInput: String? = null,
  val intention: String? = null,
  val planSnapshot: String? = null,
  @EncodeDefault(EncodeDefault.Mode.NEVER)
  val context: SessionPermissionContext = SessionPermissionContext.Unspecified
) {
  /**
   * The constructor stores toolInput, intention and planSnapshot exactly as given and never
   * applies this bound, so callers must pass their text through boundedToolInput before building
   * an instance.
   */
  companion object {
    /** Character ceiling for agent-supplied approval text fields ([toolInput], [intention], [planSnapshot]). */
    private const val TOOL_INPUT_MAX_CHARS: Int = 8192
    /**
     * The mark is appended after the cut, so bounded text can run past the ceiling by the mark's
     * 13 chars. A 10000-char input becomes 8192 + 13 = 8205 chars, while an input of exactly 8192
     * chars is returned unchanged with no mark.
     */
    private const val TOOL_INPUT_TRUNCATION_MARK = "\u2026 [truncated]"

    /** Bounds an agent-supplied approval-text field to [TOOL_INPUT_MAX_CHARS] characters. */
    fun boundedToolInput(text: String): String =
      if (text.length <= TOOL_INPUT_MAX_CHARS) text else text.take(TOOL_INPUT_MAX_CHARS) + TOOL_INPUT_TRUNCATION_MARK
  }
}
