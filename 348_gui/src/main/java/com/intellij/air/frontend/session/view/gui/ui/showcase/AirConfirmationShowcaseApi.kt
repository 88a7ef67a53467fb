/*
 * Converts showcase model values into the thread GUI's prompt requests and message blocks, so the
 * showcase can render sample conversation content. A queued message becomes a send-prompt request
 * carrying at most one skill or context item. Workflow blocks and the other request variants each
 * map to one GUI block, the variants with a fixed showcase id. Confirmation requests dispatch on
 * their kind to a specialized block or fall back to a generic tool block, and their output and
 * structured output are turned into lists of JSON content objects.
 */
package com.intellij.air.frontend.session.view.gui.ui.showcase

import com.intellij.air.frontend.prompt.composer.AirPromptSendButtonMode
import com.intellij.air.shared.session.view.gui.ThreadGuiAgentThoughtBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiApproveInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskLifecycleBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptSkill
import com.intellij.air.shared.session.view.gui.ThreadGuiContextCompactionBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChangeBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReference
import com.intellij.air.shared.session.view.gui.ThreadGuiMcpBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiMessageBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiPlanDecision
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiResultBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSkillBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentLifecycleBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiTerminalBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiToolBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnStopBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiViewFileBlock

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private const val SEND_BUTTON_PLACE = "Air.UI.Showcase.SendButton"

internal val AirUiShowcaseSendButtonState.mode: AirPromptSendButtonMode
  get() {
    // SEND and SEND_DISABLED both give SEND, so the mode does not record whether the button is
    // disabled.
    return when (this) {
      AirUiShowcaseSendButtonState.SEND, AirUiShowcaseSendButtonState.SEND_DISABLED -> AirPromptSendButtonMode.SEND
      AirUiShowcaseSendButtonState.STOP -> AirPromptSendButtonMode.STOP
      AirUiShowcaseSendButtonState.QUEUE -> AirPromptSendButtonMode.QUEUE
      AirUiShowcaseSendButtonState.SEND_NOW -> AirPromptSendButtonMode.SEND_NOW
      AirUiShowcaseSendButtonState.QUEUE_ONLY -> AirPromptSendButtonMode.QUEUE_ONLY
    }
  }

internal fun AirUiShowcaseQueuedMessage.toSendPromptRequest(): ThreadGuiSendPromptRequest {
  // The chip is bound to a local so the branches can smart-cast it. A null chip yields a text-only
  // request, and each chip variant adds exactly one skill or context item.
  return when (val queuedChip = chip) {
    null -> ThreadGuiSendPromptRequest(text = text)
    is AirUiShowcaseQueuedChip.Skill -> ThreadGuiSendPromptRequest(
      text = text,
      requestedSkills = listOf(
        ThreadGuiChatUserPromptSkill(
          path = queuedChip.reference,
          name = queuedChip.name,
          scope = queuedChip.source,
          description = queuedChip.description,
        ),
      ),
    )
    is AirUiShowcaseQueuedChip.FileAttachment -> ThreadGuiSendPromptRequest(
      text = text,
      contextItems = listOf(
        ThreadGuiPromptContextItem(
          id = "file",
          title = queuedChip.title,
          text = queuedChip.path,
        ),
      ),
    )
    is AirUiShowcaseQueuedChip.CodeSnippet -> ThreadGuiSendPromptRequest(
      text = text,
      contextItems = listOf(
        ThreadGuiPromptContextItem(
          id = "snippet",
          title = queuedChip.title,
          text = queuedChip.code,
          entry = buildJsonObject {
            // Only the snippet item gets a typed entry; the file attachment item has no entry and
            // carries its path as the item text.
            put("type", "codeSnippet")
          },
        ),
      ),
    )
  }
}

/**
 * An Element is rebuilt as a confirmation request with empty requestDetails and passed to the
 * kind-based mapper without an approval, so its block has a null approval. Status, output,
 * structured output and plan decision are forwarded unchanged.
 */
private fun AirUiShowcaseWorkflowBlock.toMessageBlock(): ThreadGuiMessageBlock {
  return when (this) {
    is AirUiShowcaseRequest.Element -> AirConfirmationShowcaseRequest(
      kind = kind,
      title = title,
      details = details,
      requestDetails = emptyList(),
      command = command,
      agentTitle = agentTitle,
      url = url,
      beforeText = beforeText,
      afterText = afterText,
    ).toMessageBlock(
      status = status,
      output = output,
      structuredOutput = structuredOutput,
      planDecision = planDecision,
    )
    is AirUiShowcaseRequest.Thinking -> ThreadGuiAgentThoughtBlock(
      text = text,
      status = status,
    )
  }
}

/**
 * takeIf turns false into null, so the block sets cancelled only when it is true. Each path
 * becomes a change with oldPath equal to path, which means no rename.
 */
private fun AirUiShowcaseRequest.TurnResult.toMessageBlock(): ThreadGuiMessageBlock {
  return ThreadGuiResultBlock(
    id = "showcase-turn-result",
    cancelled = cancelled.takeIf { it },
    text = text,
    changedFiles = paths.map { path -> ThreadGuiFileChange(path = path, oldPath = path) },
  )
}

private fun AirUiShowcaseRequest.TurnStop.toMessageBlock(): ThreadGuiMessageBlock {
  // The stop block keeps only the duration and has a fixed showcase id.
  return ThreadGuiTurnStopBlock(id = "showcase-turn-stop", durationMs = durationMs)
}

/**
 * The showcase kind is passed on as the subagent type, and the target id is a fixed showcase
 * value.
 */
private fun AirUiShowcaseRequest.SubagentLifecycle.toMessageBlock(): ThreadGuiMessageBlock {
  return ThreadGuiSubagentLifecycleBlock(
    id = "showcase-subagent-lifecycle",
    targetId = "showcase-subagent",
    name = name,
    description = description,
    subagentType = kind,
    state = state,
  )
}

/**
 * taskType is passed on as taskKind, and the task id is a fixed showcase value.
 */
private fun AirUiShowcaseRequest.AsyncTaskLifecycle.toMessageBlock(): ThreadGuiMessageBlock {
  return ThreadGuiAsyncTaskLifecycleBlock(
    id = "showcase-async-task-lifecycle",
    taskId = "showcase-async-task",
    name = name,
    taskKind = taskType,
    state = state,
  )
}

/**
 * Every compaction field is copied as is, including preTokens, postTokens and error.
 */
private fun AirUiShowcaseRequest.ContextCompaction.toMessageBlock(): ThreadGuiMessageBlock {
  return ThreadGuiContextCompactionBlock(
    id = "showcase-context-compaction",
    status = status,
    trigger = trigger,
    preTokens = preTokens,
    postTokens = postTokens,
    durationMs = durationMs,
    error = error,
  )
}

/**
 * By default the block is IN_PROGRESS with no approval, output, structured output or plan
 * decision.
 */
private fun AirConfirmationShowcaseRequest.toMessageBlock(
  approval: ThreadGuiApproveInputRequest? = null,
  status: ThreadGuiStepStatus = ThreadGuiStepStatus.IN_PROGRESS,
  output: String? = null,
  structuredOutput: AirUiShowcaseStructuredOutput? = null,
  planDecision: ThreadGuiPlanDecision? = null,
): ThreadGuiMessageBlock {
  // SHELL, SKILL, MCP, READ and EDIT get their own block types. Every other kind becomes a generic
  // tool block whose type comes from toolType, so GENERIC yields a null tool type.
  return when (kind) {
    // With a url, title is the command, there is no cwd and the url becomes the block kind.
    // Without one, agentTitle is the command and title is the cwd. The output joins details and
    // output with a newline, so "ls" and "a.txt" give "ls\na.txt", and if both are null the empty
    // join becomes null.
    AirConfirmationShowcaseKind.SHELL -> ThreadGuiTerminalBlock(
      command = title.takeIf { url != null } ?: agentTitle,
      cwd = title.takeIf { url == null },
      output = listOfNotNull(details, output).joinToString("\n").takeIf { it.isNotEmpty() },
      status = status,
      approval = approval,
      kind = url,
    )
    // Skill blocks show only the title as the skill id and the details; output and structured
    // output are dropped.
    AirConfirmationShowcaseKind.SKILL -> ThreadGuiSkillBlock(
      skillId = title,
      detail = details,
      status = status,
      approval = approval,
    )
    // For MCP, title names the server and url carries the tool name.
    AirConfirmationShowcaseKind.MCP -> ThreadGuiMcpBlock(
      server = title,
      toolName = url,
      detail = details,
      status = status,
      approval = approval,
    )
    AirConfirmationShowcaseKind.READ -> {
      // A READ with neither kind of output renders as a plain view of the file at title. Otherwise
      // it becomes a Read tool block whose content lists the structured items before the text
      // item.
      if (structuredOutput == null && output == null) {
        ThreadGuiViewFileBlock(
          file = ThreadGuiFileReference(path = title),
          status = status,
          detail = details,
          approval = approval,
        )
      } else {
        ThreadGuiToolBlock(
          title = title,
          status = status,
          details = details,
          toolType = ThreadGuiToolType.Read,
          content = structuredOutput?.toJsonContent().orEmpty() + output.toJsonTextContent(),
          approval = approval,
        )
      }
    }
    // EDIT treats title as both the old and new path. A missing beforeText or afterText falls back
    // to a placeholder line, so the diff always has text on both sides.
    AirConfirmationShowcaseKind.EDIT -> ThreadGuiFileChangeBlock(
      change = ThreadGuiFileChange(
        path = title,
        oldPath = title,
        oldText = beforeText ?: "before\n",
        newText = afterText ?: "after\n",
      ),
      status = status,
      detail = details,
      approval = approval,
    )
    else -> ThreadGuiToolBlock(
      title = title,
      status = status,
      details = details,
      command = command,
      toolType = kind.toolType(),
      planDecision = planDecision,
      content = structuredOutput?.toJsonContent().orEmpty() + output.toJsonTextContent(),
      approval = approval,
      url = url,
    )
  }
}

private fun AirUiShowcaseStructuredOutput.toJsonContent(): List<JsonObject> {
  // The result holds one or two items: an optional text item first, then one resource link.
  return buildList {
    // Blank text is skipped, but the resource link is always added, even if its fields are empty.
    if (text.isNotBlank()) {
      add(
        buildJsonObject {
          put("type", "text")
          put("text", text)
        },
      )
    }
    add(
      buildJsonObject {
        put("type", "resource_link")
        put("name", resourceName)
        put("uri", resourceUri)
        put("mimeType", resourceMimeType)
      },
    )
  }
}

private fun String?.toJsonTextContent(): List<JsonObject> {
  // A null string gives an empty list, so callers can append it without checks. Any non-null
  // string, including an empty one, gives exactly one text item.
  return this?.let { text ->
    listOf(
      buildJsonObject {
        put("type", "text")
        put("text", text)
      },
    )
  }.orEmpty()
}

private fun AirConfirmationShowcaseKind.toolType(): ThreadGuiToolType? {
  // Only the kinds that reach the generic tool branch are expected here.
  return when (this) {
    AirConfirmationShowcaseKind.RUN -> ThreadGuiToolType.Run
    AirConfirmationShowcaseKind.SEARCH -> ThreadGuiToolType.Search
    AirConfirmationShowcaseKind.DELETE -> ThreadGuiToolType.Delete
    AirConfirmationShowcaseKind.MOVE -> ThreadGuiToolType.Move
    AirConfirmationShowcaseKind.THINK -> ThreadGuiToolType.Think
    AirConfirmationShowcaseKind.FETCH -> ThreadGuiToolType.Fetch
    AirConfirmationShowcaseKind.SWITCH_MODE -> ThreadGuiToolType.SwitchMode
    AirConfirmationShowcaseKind.PLAN -> ThreadGuiToolType.Plan
    AirConfirmationShowcaseKind.SUBAGENT -> ThreadGuiToolType.Subagent
    AirConfirmationShowcaseKind.GENERIC -> null
    // The kinds with specialized blocks throw IllegalStateException from error, so calling this
    // for them is a programming error.
    AirConfirmationShowcaseKind.SHELL,
    AirConfirmationShowcaseKind.SKILL,
    AirConfirmationShowcaseKind.MCP,
    AirConfirmationShowcaseKind.READ,
    AirConfirmationShowcaseKind.EDIT,
    -> error("$this uses a specialized message block")
  }
}
