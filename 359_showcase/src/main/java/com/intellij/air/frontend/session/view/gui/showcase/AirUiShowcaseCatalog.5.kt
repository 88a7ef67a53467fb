/*
 * Builds the fixed tree of showcase catalog nodes: each group node holds children, and each leaf
 * wraps an AirUiShowcaseEntry that pairs an id and a localized name with an AirUiShowcaseRequest
 * describing what to render. The public nodes list is assembled once, on first access to the
 * object, by calling one private builder per section. Builders are composed from small factories
 * such as workflowElement, showcaseFailure, messageQueueEntry and goalState, and every visible
 * string passes through message, so it is resolved from AirUiShowcaseBundle at build time.
 * Builders share no mutable state, and each call returns new node instances, so a section reached
 * from two parents is built twice.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.ui.showcase.AirConfirmationShowcaseKind
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseQueuedChip
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseQueuedMessage
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseRequest
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseSandboxKind
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseSendButtonState
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseWorkflowBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptAttachment
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueuePause
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalControlAction
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalState
import com.intellij.air.shared.session.view.gui.ThreadGuiItemStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailure
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureAction
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureCategory
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureSeverity
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiStickyPlanItem

/**
 * Singleton holder of the catalog; being an object, its property initializers run once, on first
 * access, and every bundle lookup in the tree happens then.
 */
object AirUiShowcaseCatalog {
  /**
   * Top-level order of the catalog as shown to a reader; sendButton, sandbox, sessionFailure and
   * inputOutput also appear inside new(), and inputOutput also appears inside all(). The same node
   * id can therefore occur at more than one place in the tree, each time as a separate but
   * equal-looking instance.
   */
  val nodes: List<AirUiShowcaseCatalogNode> = listOf(new(),
                                                     all(),
                                                     promptDock(),
                                                     compaction(),
                                                     reasoning(),
                                                     contextCompaction(),
                                                     shell(),
                                                     backgroundShellCommand(),
                                                     read(),
                                                     write(),
                                                     agent(),
                                                     elementMix(),
                                                     agentError(),
                                                     sessionFailure(),
                                                     toolMix(),
                                                     mcp(),
                                                     webSearch(),
                                                     thread(),
                                                     sendButton(),
                                                     sandbox(),
                                                     inputOutput())

  /**
   * Groups four sections under "new" by calling their builders again, so these children are fresh
   * copies of the nodes that also sit at the top level, with identical ids.
   */
  private fun new(): AirUiShowcaseCatalogNode = group("new", "showcase.catalog.new", listOf(sendButton(), sandbox(), sessionFailure(), inputOutput()))

  /**
   * Flattens every ElementDefinitions entry into one group, keeping the definitions' iteration
   * order, then appends the input/output section as the last child.
   */
  private fun all(): AirUiShowcaseCatalogNode {
    // Mutable only while the group is assembled; it is handed to group as a plain List once
    // filled.
    val children = mutableListOf<AirUiShowcaseCatalogNode>()
    // element with a single definition argument turns each definition into one catalog node; an
    // empty ElementDefinitions leaves only the input/output child.
    ElementDefinitions.forEach { definition ->
      children += element(definition)
    }
    // Appended after the loop, so input/output always comes after every element definition in
    // "all".
    children += inputOutput()
    // The group id "all" is fixed; only its display name comes from the bundle.
    return group("all", "showcase.catalog.all", children)
  }

  private fun promptDock(): AirUiShowcaseCatalogNode =
    group("prompt-dock", "showcase.element.prompt.dock", listOf(
      group("todo", "showcase.catalog.todo", listOf(
        leaf(entry("dock-todo-empty", "showcase.dock.todo.line",
                   AirUiShowcaseRequest.PromptDock(todoItems = emptyList()))),
      )),
      group("messageQueue", "showcase.catalog.message.queue", listOf(
        messageQueueEntry("dock-message-queue-empty", "showcase.dock.message.queue.line", emptyArray()),
        messageQueueEntry("dock-message-queue-single", "showcase.dock.message.queue.line", arrayOf("showcase.dock.message.queue.item.first")),
        messageQueueEntry("dock-message-queue-two", "showcase.dock.message.queue.line", arrayOf("showcase.dock.message.queue.item.first", "showcase.dock.message.queue.item.second")),
        messageQueueEntry("dock-message-queue-many", "showcase.dock.message.queue.line", arrayOf("showcase.dock.message.queue.item.first", "showcase.dock.message.queue.item.second", "showcase.dock.message.queue.item.third", "showcase.dock.message.queue.item.fourth", "showcase.dock.message.queue.item.fifth", "showcase.dock.message.queue.item.sixth")),
        messageQueueEntry("dock-message-queue-long-wrapped", "showcase.dock.message.queue.line", arrayOf("showcase.dock.message.queue.item.long.wrapped")),
        messageQueueEntry("dock-message-queue-paused", "showcase.dock.message.queue.line", arrayOf("showcase.dock.message.queue.item.first", "showcase.dock.message.queue.item.second", "showcase.dock.message.queue.item.third"), ThreadGuiFollowUpQueuePause.Running),
      )),
      group("messageQueueChips", "showcase.dock.message.queue.chips", listOf(
        messageQueueChipEntry("dock-message-queue-chip-image", "showcase.dock.message.queue.line", "showcase.dock.message.queue.item.first", AirUiShowcaseQueuedChip.Image),
        messageQueueChipEntry("dock-message-queue-chip-file", "showcase.dock.message.queue.line", "showcase.dock.message.queue.item.second", AirUiShowcaseQueuedChip.File),
        messageQueueChipEntry("dock-message-queue-chip-text", "showcase.dock.message.queue.line", "showcase.dock.message.queue.item.third", AirUiShowcaseQueuedChip.Text),
        messageQueueChipEntry("dock-message-queue-chip-command", "showcase.dock.message.queue.line", "showcase.dock.message.queue.item.fourth", AirUiShowcaseQueuedChip.Command),
      )),
      group("goal", "showcase.catalog.goal", listOf(
        goalEntry("dock-goal-active", "showcase.dock.goal.line", "showcase.goal", ThreadGuiGoalState.STATUS_ACTIVE),
        goalEntry("dock-goal-paused", "showcase.dock.goal.line", "showcase.goal", ThreadGuiGoalState.STATUS_PAUSED),
      )),
      group("combined", "showcase.catalog.combined", listOf(
        entry("dock-combined", "showcase.dock.combined.line",
              AirUiShowcaseRequest.PromptDock(todoItems = todoItems(), messageQueue = listOf(AirUiShowcaseQueuedMessage(message("showcase.dock.message.queue.item.first"))), goal = goalState(message("showcase.goal"), ThreadGuiGoalState.STATUS_ACTIVE))),
      )),
    ))

  /**
   * Shows six compaction states twice: the "live" and "restored" subgroups index the same
   * CompactionShowcaseDefinitions positions 0 through 5 in the same order, and each pair differs
   * only in the id handed to element (for example "element-compaction-completed" against
   * "element-compaction-restored-completed").
   */
  private fun compaction(): AirUiShowcaseCatalogNode =
    group("compaction", "showcase.catalog.compaction", listOf(
      group("live", "showcase.element.compaction.live", listOf(
        leaf(element("element-compaction-compacting", CompactionShowcaseDefinitions[0])),
        leaf(element("element-compaction-completed", CompactionShowcaseDefinitions[1])),
        leaf(element("element-compaction-skipped", CompactionShowcaseDefinitions[2])),
        leaf(element("element-compaction-skipped-empty-details", CompactionShowcaseDefinitions[3])),
        leaf(element("element-compaction-failed", CompactionShowcaseDefinitions[4])),
        leaf(element("element-compaction-failed-empty-details", CompactionShowcaseDefinitions[5])),
      )),
      group("restored", "showcase.element.compaction.restored", listOf(
        leaf(element("element-compaction-restored-compacting", CompactionShowcaseDefinitions[0])),
        leaf(element("element-compaction-restored-completed", CompactionShowcaseDefinitions[1])),
        leaf(element("element-compaction-restored-skipped", CompactionShowcaseDefinitions[2])),
        leaf(element("element-compaction-restored-skipped-empty-details", CompactionShowcaseDefinitions[3])),
        leaf(element("element-compaction-restored-failed", CompactionShowcaseDefinitions[4])),
        leaf(element("element-compaction-restored-failed-empty-details", CompactionShowcaseDefinitions[5])),
      )),
    ))

  /**
   * Five reasoning variants read positions 0 through 4 of ReasoningShowcaseDefinitions in order.
   * Each position is paired with an id naming its state (inactive, restored or active) and its
   * length (minimal or short).
   */
  private fun reasoning(): AirUiShowcaseCatalogNode =
    group("reasoning", "showcase.catalog.reasoning", listOfNotNull(
      leaf(element("element-reasoning-inactive-minimal", ReasoningShowcaseDefinitions[0])),
      leaf(element("element-reasoning-restored-minimal", ReasoningShowcaseDefinitions[1])),
      leaf(element("element-reasoning-active-minimal", ReasoningShowcaseDefinitions[2])),
      leaf(element("element-reasoning-inactive-short", ReasoningShowcaseDefinitions[3])),
      leaf(element("element-reasoning-active-short", ReasoningShowcaseDefinitions[4])),
    ))

  /**
   * Wraps the single context compaction element group, so this section always has exactly one
   * child.
   */
  private fun contextCompaction(): AirUiShowcaseCatalogNode =
    group("context-compactions", "showcase.catalog.context.compactions", listOf(contextCompactionElementGroup()))

  /**
   * Shell section. The "terminal" node is built from filterNot() as its children and carries no
   * entry. The long entry sends twelve SHELL elements: four statuses (pending, in progress,
   * completed, failed) for each of three option sets, namely arguments, cwd and question text; an
   * agent title; and work outputs. Pending elements carry no output. The three grouped entries
   * come from repeatedWorkflowBlocks, for example (2, 1) yields completed, completed, failed.
   */
  private fun shell(): AirUiShowcaseCatalogNode =
    group("shell", "showcase.catalog.shell", listOf(
      AirUiShowcaseCatalogNode("element-shell-terminal", message("showcase.element.shell.terminal"), filterNot(), null),
      airUiShowcaseEntry("element-shell-terminal-long", message("showcase.element.shell.terminal.long"), AirUiShowcaseRequest.ToolGroup(listOf(
        AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.SHELL, message("showcase.shell.long.command"), null, ThreadGuiStepStatus.PENDING, arguments = largeText("showcase.shell.long.arguments"), cwd = message("showcase.shell.long.cwd"), questionEvidence = largeText("showcase.shell.long.question")),
        AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.SHELL, message("showcase.shell.long.command"), null, ThreadGuiStepStatus.IN_PROGRESS, output = largeText("showcase.shell.long.output"), arguments = largeText("showcase.shell.long.arguments"), cwd = message("showcase.shell.long.cwd"), questionEvidence = largeText("showcase.shell.long.question")),
        AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.SHELL, message("showcase.shell.long.command"), null, ThreadGuiStepStatus.COMPLETED, output = largeText("showcase.shell.long.output"), arguments = largeText("showcase.shell.long.arguments"), cwd = message("showcase.shell.long.cwd"), questionEvidence = largeText("showcase.shell.long.question")),
        AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.SHELL, message("showcase.shell.long.command"), null, ThreadGuiStepStatus.FAILED, output = largeText("showcase.shell.long.output"), arguments = largeText("showcase.shell.long.arguments"), cwd = message("showcase.shell.long.cwd"), questionEvidence = largeText("showcase.shell.long.question")),
        AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.SHELL, message("showcase.shell.long.command"), null, ThreadGuiStepStatus.PENDING, agentTitle = message("showcase.shell.agent.title")),
        AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.SHELL, message("showcase.shell.long.command"), null, ThreadGuiStepStatus.IN_PROGRESS, output = largeText("showcase.shell.long.output"), agentTitle = message("showcase.shell.agent.title")),
        AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.SHELL, message("showcase.shell.long.command"), null, ThreadGuiStepStatus.COMPLETED, output = largeText("showcase.shell.long.output"), agentTitle = message("showcase.shell.agent.title")),
        AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.SHELL, message("showcase.shell.long.command"), null, ThreadGuiStepStatus.FAILED, output = largeText("showcase.shell.long.output"), agentTitle = message("showcase.shell.agent.title")),
        AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.SHELL, message("showcase.shell.long.command"), null, ThreadGuiStepStatus.PENDING, workOutputs = largeText("showcase.shell.long.work.outputs")),
        AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.SHELL, message("showcase.shell.long.command"), null, ThreadGuiStepStatus.IN_PROGRESS, output = largeText("showcase.shell.long.output"), workOutputs = largeText("showcase.shell.long.work.outputs")),
        AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.SHELL, message("showcase.shell.long.command"), null, ThreadGuiStepStatus.COMPLETED, output = largeText("showcase.shell.long.output"), workOutputs = largeText("showcase.shell.long.work.outputs")),
        AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.SHELL, message("showcase.shell.long.command"), null, ThreadGuiStepStatus.FAILED, output = largeText("showcase.shell.long.output"), workOutputs = largeText("showcase.shell.long.work.outputs")),
      ))),
      entry("element-shell-group-mixed", "showcase.element.shell.group.mixed", AirUiShowcaseRequest.ToolGroup(listOf(
        terminalWorkflowElement(ThreadGuiStepStatus.COMPLETED, true),
        terminalWorkflowElement(ThreadGuiStepStatus.FAILED, true),
      ))),
      entry("element-shell-group-completed-multi", "showcase.element.shell.group.completed.multi", AirUiShowcaseRequest.ToolGroup(repeatedWorkflowBlocks(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", 3).toList())),
      entry("element-shell-group-failed-multi", "showcase.element.shell.group.failed.multi", AirUiShowcaseRequest.ToolGroup(repeatedWorkflowBlocks(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", 0, 3).toList())),
      entry("element-shell-group-mixed-success-failure", "showcase.element.shell.group.mixed.success.failure", AirUiShowcaseRequest.ToolGroup(repeatedWorkflowBlocks(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", 2, 1).toList())),
    ))

  /**
   * Holds one running background shell command node, built like the terminal node: children from
   * filterNot() and a null entry.
   */
  private fun backgroundShellCommand(): AirUiShowcaseCatalogNode =
    group("background-shell-command", "showcase.element.background.shell.command", listOf(
      AirUiShowcaseCatalogNode("element-background-shell-command-running", message("showcase.element.background.shell.command.running"), filterNot(), null),
    ))

  /**
   * Read section, keyed "read" but named with the read/write bundle key. Its groups mix READ and
   * FIND elements across statuses; "element-read-group-many" holds the thirty completed READ
   * blocks from manyToolWorkflowBlocks.
   */
  private fun read(): AirUiShowcaseCatalogNode =
    group("read", "showcase.catalog.read.write", listOf(
      entry("element-read-group", "showcase.element.read.group", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.FIND, "showcase.tool.group.find.path", ThreadGuiStepStatus.COMPLETED),
      ))),
      entry("element-read-group-many", "showcase.element.read.group.many", AirUiShowcaseRequest.ToolGroup(manyToolWorkflowBlocks().toList())),
      entry("element-read-group-several", "showcase.element.read.group.several", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.COMPLETED),
      ))),
      entry("element-read-group-mixed", "showcase.element.read.group.mixed", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.FIND, "showcase.tool.group.find.path", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.IN_PROGRESS),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.FAILED),
      ))),
      entry("element-read-group-mixed-running-completed", "showcase.element.read.group.mixed.running.completed", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.FIND, "showcase.tool.group.find.path", ThreadGuiStepStatus.IN_PROGRESS),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.COMPLETED),
      ))),
      entry("element-read-group-mixed-running-failed", "showcase.element.read.group.mixed.running.failed", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.FIND, "showcase.tool.group.find.path", ThreadGuiStepStatus.IN_PROGRESS),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.FAILED),
      ))),
    ))

  /**
   * Three write nodes (added, deleted, success), each with children from filterNot() and no entry
   * of its own.
   */
  private fun write(): AirUiShowcaseCatalogNode =
    group("write", "showcase.catalog.write", listOf(
      AirUiShowcaseCatalogNode("element-write-file-added", message("showcase.element.write.file.added"), filterNot(), null),
      AirUiShowcaseCatalogNode("element-write-file-deleted", message("showcase.element.write.file.deleted"), filterNot(), null),
      AirUiShowcaseCatalogNode("element-write-file-success", message("showcase.element.write.file.success"), filterNot(), null),
    ))

  /**
   * One tool group showing a completed SEND_AGENT_INPUT followed by a completed CLOSE_AGENT.
   */
  private fun agent(): AirUiShowcaseCatalogNode =
    group("agent", "showcase.catalog.agent", listOf(
      entry("element-agent-group", "showcase.element.agent.group", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.SEND_AGENT_INPUT, "showcase.tool.group.send.agent.input", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.CLOSE_AGENT, "showcase.tool.group.close.agent", ThreadGuiStepStatus.COMPLETED),
      ))),
    ))

  /**
   * Mixed-element sequences: each catalogElementsMixEntry receives an ordered list of requests
   * mixing thinking blocks, output messages, single elements and nested tool groups.
   * replayReasoning is true only for the first sequence, whose thinking goes in progress and then
   * completed around a short text. The id "shell-completed-failed" appears in both the second and
   * third sequences, so both nest a tool group with the same "tool-group-shell-completed-failed"
   * id.
   */
  private fun elementMix(): AirUiShowcaseCatalogNode =
    group("element-mix", "showcase.catalog.element.mix", listOf(
      catalogElementsMixEntry(
        id = "element-mix-reasoning-running-text-shell-group-running",
        nameKey = "showcase.element.mix.reasoning.running.text.shell.group.running",
        replayReasoning = true,
        requests = listOf(
          thinkingBlock(ThreadGuiStepStatus.IN_PROGRESS),
          AirUiShowcaseRequest.OutputMessage(message("showcase.mix.text.short")),
          thinkingBlock(ThreadGuiStepStatus.COMPLETED),
          toolGroupEntry(
            id = "shell-running-completed",
            nameKey = "showcase.element.shell.group.running.completed",
            workflowElement(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", ThreadGuiStepStatus.IN_PROGRESS),
            workflowElement(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", ThreadGuiStepStatus.COMPLETED),
          ),
        ),
      ),
      catalogElementsMixEntry(
        id = "element-mix-tool-text-shell-group-text",
        nameKey = "showcase.element.mix.tool.text.shell.group.text",
        replayReasoning = false,
        requests = listOf(
          AirUiShowcaseRequest.OutputMessage(message("showcase.mix.tool.text.intro")),
          workflowElement(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", ThreadGuiStepStatus.COMPLETED),
          AirUiShowcaseRequest.OutputMessage(message("showcase.mix.tool.text.middle")),
          toolGroupEntry(
            id = "shell-completed-failed",
            nameKey = "showcase.element.shell.group.completed.failed",
            workflowElement(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", ThreadGuiStepStatus.COMPLETED),
            workflowElement(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", ThreadGuiStepStatus.FAILED),
          ),
          AirUiShowcaseRequest.OutputMessage(message("showcase.mix.tool.text.outro")),
        ),
      ),
      catalogElementsMixEntry(
        id = "element-mix-standalone-groups",
        nameKey = "showcase.element.mix.standalone.groups",
        replayReasoning = false,
        requests = listOf(
          thinkingBlock(ThreadGuiStepStatus.COMPLETED),
          toolGroupEntry(
            id = "write-completed-completed",
            nameKey = "showcase.element.write.group.completed.completed",
            workflowElement(AirConfirmationShowcaseKind.WRITE, "showcase.tool.group.write.path", ThreadGuiStepStatus.COMPLETED),
            workflowElement(AirConfirmationShowcaseKind.WRITE, "showcase.tool.group.write.path", ThreadGuiStepStatus.COMPLETED),
          ),
          toolGroupEntry(
            id = "shell-completed-failed",
            nameKey = "showcase.element.shell.group.completed.failed",
            workflowElement(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", ThreadGuiStepStatus.COMPLETED),
            workflowElement(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", ThreadGuiStepStatus.FAILED),
          ),
          toolGroupEntry(
            id = "agent-completed-completed",
            nameKey = "showcase.element.agent.group.completed.completed",
            workflowElement(AirConfirmationShowcaseKind.SEND_AGENT_INPUT, "showcase.tool.group.send.agent.input", ThreadGuiStepStatus.COMPLETED),
            workflowElement(AirConfirmationShowcaseKind.CLOSE_AGENT, "showcase.tool.group.close.agent", ThreadGuiStepStatus.COMPLETED),
          ),
        ),
      ),
    ))

  /**
   * Five agent errors, one per category, each with the category string reused as its id and with
   * action lists that match categoryActions: connection offers retry and new_session, request
   * offers none, and the rest offer retry. All of them keep showcaseFailure's default safe title.
   */
  private fun agentError(): AirUiShowcaseCatalogNode =
    group("agent-error", "showcase.catalog.agent.error", listOf(
      actionableAgentFailureEntry("limit", "showcase.agent.error.limit", "limit", listOf("retry")),
      actionableAgentFailureEntry("connection", "showcase.agent.error.connection", "connection", listOf("retry", "new_session")),
      actionableAgentFailureEntry("service", "showcase.agent.error.service", "service", listOf("retry")),
      actionableAgentFailureEntry("request", "showcase.agent.error.request", "request", emptyList()),
      actionableAgentFailureEntry("unknown", "showcase.agent.error.unknown", "unknown", listOf("retry")),
    ))

  /**
   * Seven typed session failures. The first five set a category, title and reason, and all but
   * "unknown" also set details. "safe-message" and "warning" both fall back to the "unknown"
   * category with no reason; "warning" differs only by Warning severity instead of the default
   * Error. The display name and the failure title come from the same bundle key.
   */
  private fun sessionFailure(): AirUiShowcaseCatalogNode =
    group("session-failure", "showcase.catalog.session.failure", listOf(
      typedSessionFailureEntry("limit", message("showcase.session.failure.limit.message"),
                               showcaseFailure("limit", title = message("showcase.session.failure.limit.message"), details = message("showcase.session.failure.limit.details"), reason = "usage_limit_reached")),
      typedSessionFailureEntry("connection", message("showcase.session.failure.connection.message"),
                               showcaseFailure("connection", title = message("showcase.session.failure.connection.message"), details = message("showcase.session.failure.connection.details"), reason = "transport_failed")),
      typedSessionFailureEntry("service", message("showcase.session.failure.service.message"),
                               showcaseFailure("service", title = message("showcase.session.failure.service.message"), details = message("showcase.session.failure.service.details"), reason = "internal_chunk_error")),
      typedSessionFailureEntry("request", message("showcase.session.failure.request.message"),
                               showcaseFailure("request", title = message("showcase.session.failure.request.message"), details = message("showcase.session.failure.request.details"), reason = "invalid_request")),
      typedSessionFailureEntry("unknown", message("showcase.session.failure.unknown.message"),
                               showcaseFailure("unknown", title = message("showcase.session.failure.unknown.message"), reason = "stop_failure")),
      typedSessionFailureEntry("safe-message", message("showcase.session.failure.safe.message"),
                               showcaseFailure("unknown", title = message("showcase.session.failure.safe.message"))),
      typedSessionFailureEntry("warning", message("showcase.session.failure.warning.message"),
                               showcaseFailure("unknown", title = message("showcase.session.failure.warning.message"), severity = ThreadGuiSessionFailureSeverity.Warning)),
    ))

  /**
   * Tool groups mixing kinds in one group. terminalWorkflowElement is always called with false
   * here, so no shell element in this section carries an agent title. The entries vary which
   * position fails, for example the shell first, the read second, or both.
   */
  private fun toolMix(): AirUiShowcaseCatalogNode =
    group("tool-mix", "showcase.catalog.tool.mix", listOf(
      entry("element-mix-shell-read-same", "showcase.element.mix.shell.read.same", AirUiShowcaseRequest.ToolGroup(listOf(
        terminalWorkflowElement(ThreadGuiStepStatus.COMPLETED, false),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.FIND, "showcase.tool.group.find.path", ThreadGuiStepStatus.COMPLETED),
      ))),
      entry("element-mix-shell-read-failed", "showcase.element.mix.shell.read.failed", AirUiShowcaseRequest.ToolGroup(listOf(
        terminalWorkflowElement(ThreadGuiStepStatus.FAILED, false),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.FIND, "showcase.tool.group.find.path", ThreadGuiStepStatus.COMPLETED),
      ))),
      entry("element-mix-shell-read-failed-second", "showcase.element.mix.shell.read.failed.second", AirUiShowcaseRequest.ToolGroup(listOf(
        terminalWorkflowElement(ThreadGuiStepStatus.COMPLETED, false),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.FAILED),
        workflowElement(AirConfirmationShowcaseKind.FIND, "showcase.tool.group.find.path", ThreadGuiStepStatus.COMPLETED),
      ))),
      entry("element-mix-shell-read-failed-groups", "showcase.element.mix.shell.read.failed.groups", AirUiShowcaseRequest.ToolGroup(listOf(
        terminalWorkflowElement(ThreadGuiStepStatus.FAILED, false),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.FAILED),
      ))),
      entry("element-mix-write-read-failed", "showcase.element.mix.write.read.failed", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.WRITE, "showcase.tool.group.write.path", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.FAILED),
        workflowElement(AirConfirmationShowcaseKind.FIND, "showcase.tool.group.find.path", ThreadGuiStepStatus.COMPLETED),
      ))),
      entry("element-mix-write-shell-read-failed", "showcase.element.mix.write.shell.read.failed", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.WRITE, "showcase.tool.group.write.path", ThreadGuiStepStatus.FAILED),
        terminalWorkflowElement(ThreadGuiStepStatus.COMPLETED, false),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.FAILED),
      ))),
      entry("element-mix-running-success-failed", "showcase.element.mix.running.success.failed", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.IN_PROGRESS),
        workflowElement(AirConfirmationShowcaseKind.FIND, "showcase.tool.group.find.path", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", ThreadGuiStepStatus.FAILED),
      ))),
      entry("element-mix-all-success", "showcase.element.mix.all.success", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.WRITE, "showcase.tool.group.write.path", ThreadGuiStepStatus.COMPLETED),
        terminalWorkflowElement(ThreadGuiStepStatus.COMPLETED, false),
        workflowElement(AirConfirmationShowcaseKind.READ, "showcase.tool.group.file.path", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.FIND, "showcase.tool.group.find.path", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.SEND_AGENT_INPUT, "showcase.tool.group.send.agent.input", ThreadGuiStepStatus.COMPLETED),
      ))),
    ))

  /**
   * MCP tool groups with two completed elements each. The second entry differs only in the title
   * key used for both elements.
   */
  private fun mcp(): AirUiShowcaseCatalogNode =
    group("mcp", "showcase.catalog.mcp", listOf(
      entry("element-mcp-group", "showcase.element.mcp.group", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.MCP, "showcase.tool.group.mcp.tool", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.MCP, "showcase.tool.group.mcp.tool", ThreadGuiStepStatus.COMPLETED),
      ))),
      entry("element-mcp-context7-books-dashboard-chrome-prompt-group", "showcase.element.mcp.context7.books.dashboard.chrome.prompt.group", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.MCP, "showcase.tool.group.mcp.context7.books.dashboard.chrome.prompt", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.MCP, "showcase.tool.group.mcp.context7.books.dashboard.chrome.prompt", ThreadGuiStepStatus.COMPLETED),
      ))),
    ))

  /**
   * Web search groups: two WEB_SEARCH elements, two WEB_DOMAIN_SEARCH elements, then one of each
   * to show a mixed group. All are completed.
   */
  private fun webSearch(): AirUiShowcaseCatalogNode =
    group("web-search", "showcase.catalog.web.search", listOf(
      entry("element-web-search-group", "showcase.element.web.search.group", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.WEB_SEARCH, "showcase.tool.group.bing.query", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.WEB_SEARCH, "showcase.tool.group.bing.query", ThreadGuiStepStatus.COMPLETED),
      ))),
      entry("element-web-domain-search-group", "showcase.element.web.domain.search.group", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.WEB_DOMAIN_SEARCH, "showcase.tool.group.docs.search", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.WEB_DOMAIN_SEARCH, "showcase.tool.group.docs.search", ThreadGuiStepStatus.COMPLETED),
      ))),
      entry("element-web-group-mixed", "showcase.element.web.group.mixed", AirUiShowcaseRequest.ToolGroup(listOf(
        workflowElement(AirConfirmationShowcaseKind.WEB_SEARCH, "showcase.tool.group.bing.query", ThreadGuiStepStatus.COMPLETED),
        workflowElement(AirConfirmationShowcaseKind.WEB_DOMAIN_SEARCH, "showcase.tool.group.docs.search", ThreadGuiStepStatus.COMPLETED),
      ))),
    ))

  /**
   * "thread-empty" is built with an empty child list and a null entry, so it is neither a group
   * with children nor a leaf. "thread-generating" sends a Thread holding one in-progress Thinking.
   */
  private fun thread(): AirUiShowcaseCatalogNode =
    group("thread", "showcase.catalog.thread", listOf(
      AirUiShowcaseCatalogNode("thread-empty", message("showcase.catalog.thread.empty"), emptyList(), null),
      entry("thread-generating", "showcase.catalog.thread.generating",
            AirUiShowcaseRequest.Thread(listOf(AirUiShowcaseRequest.Thinking(message("showcase.thinking.text"), ThreadGuiStepStatus.IN_PROGRESS)))),
    ))

  /**
   * Six send button states: white and black variants, each resting, hovered and disabled. The ids
   * follow the pattern input-send-button-<colour>-<state>.
   */
  private fun sendButton(): AirUiShowcaseCatalogNode =
    group("send-button", "showcase.catalog.send.button", listOf(
      sendButtonEntry("input-send-button-white-resting", "showcase.input.send.button.white.resting", AirUiShowcaseSendButtonState.WhiteResting),
      sendButtonEntry("input-send-button-white-hover", "showcase.input.send.button.white.hover", AirUiShowcaseSendButtonState.WhiteHover),
      sendButtonEntry("input-send-button-white-disabled", "showcase.input.send.button.white.disabled", AirUiShowcaseSendButtonState.WhiteDisabled),
      sendButtonEntry("input-send-button-black-resting", "showcase.input.send.button.black.resting", AirUiShowcaseSendButtonState.BlackResting),
      sendButtonEntry("input-send-button-black-hover", "showcase.input.send.button.black.hover", AirUiShowcaseSendButtonState.BlackHover),
      sendButtonEntry("input-send-button-black-disabled", "showcase.input.send.button.black.disabled", AirUiShowcaseSendButtonState.BlackDisabled),
    ))

  /**
   * One entry per AirUiShowcaseSandboxKind shown here: macOS seatbelt, Linux bubblewrap with
   * seccomp, and Windows restricted token.
   */
  private fun sandbox(): AirUiShowcaseCatalogNode =
    group("sandbox", "showcase.catalog.sandbox", listOf(
      sandboxEntry("element-sandbox-macos-seatbelt", "showcase.element.sandbox.macos.seatbelt", AirUiShowcaseSandboxKind.MACOS_SEATBELT),
      sandboxEntry("element-sandbox-linux-bubblewrap-seccomp", "showcase.element.sandbox.linux.bubblewrap.seccomp", AirUiShowcaseSandboxKind.LINUX_BUBBLEWRAP_SECCOMP),
      sandboxEntry("element-sandbox-windows-restricted-token", "showcase.element.sandbox.windows.restricted.token", AirUiShowcaseSandboxKind.WINDOWS_RESTRICTED_TOKEN),
    ))

  /**
   * Five input messages followed by four output messages. Only the mixed-content input passes
   * attachments, an image then a file, and the others take inputMessageEntry's empty default.
   */
  private fun inputOutput(): AirUiShowcaseCatalogNode =
    group("input-output", "showcase.catalog.input.output", listOf(
      inputMessageEntry("element-input-message-plain-text", "showcase.input.plain.text", "showcase.input.plain.text.line"),
      inputMessageEntry("element-input-message-file-paths", "showcase.input.file.paths", "showcase.input.file.paths.line"),
      inputMessageEntry("element-input-message-mixed-content", "showcase.input.mixed.content", "showcase.input.mixed.content.line",
                        listOf(ShowcaseInputAttachments.image(), ShowcaseInputAttachments.file())),
      inputMessageEntry("element-input-message-multiline", "showcase.input.multiline", "showcase.input.multiline.line"),
      inputMessageEntry("element-input-message-long", "showcase.input.long", "showcase.input.long.line"),
      outputMessageEntry("element-output-message-markdown-code", "showcase.output.markdown.code", "showcase.output.markdown.code.line"),
      outputMessageEntry("element-output-message-plain-text", "showcase.output.plain.text", "showcase.output.plain.text.line"),
      outputMessageEntry("element-output-message-multiline", "showcase.output.multiline", "showcase.output.multiline.line"),
      outputMessageEntry("element-output-message-long", "showcase.output.long", "showcase.output.long.line"),
    ))

  /**
   * Four context compaction states. Only "completed-automatic" fills the numeric fields: 180,000
   * tokens before and 12,345 after, so 167,655 tokens removed, over 2,500 ms. "failed" is the only
   * one that carries an error text.
   */
  private fun contextCompactionElementGroup(): AirUiShowcaseCatalogNode =
    group("element-context-compaction", "showcase.element.context.compaction", listOf(
      contextCompactionElement("compacting", "showcase.status.in.progress", ThreadGuiStepStatus.IN_PROGRESS),
      contextCompactionElement("completed-manual", "showcase.context.compaction.completed.manual", ThreadGuiStepStatus.COMPLETED, trigger = "manual"),
      contextCompactionElement("completed-automatic", "showcase.context.compaction.completed.automatic", ThreadGuiStepStatus.COMPLETED,
                               trigger = "automatic", preTokens = 180_000L, postTokens = 12_345L, durationMs = 2_500L),
      contextCompactionElement("failed", "showcase.status.failed", ThreadGuiStepStatus.FAILED, error = message("showcase.context.compaction.error")),
    ))

  /**
   * Builds one context compaction leaf with "element-context-compaction-" prefixed to id, so
   * "failed" becomes "element-context-compaction-failed". Optional values left null are passed
   * through as null in the request, in the positional order status, trigger, preTokens,
   * postTokens, durationMs, error.
   */
  private fun contextCompactionElement(
    id: String,
    nameKey: String,
    status: ThreadGuiStepStatus,
    trigger: String? = null,
    preTokens: Long? = null,
    postTokens: Long? = null,
    durationMs: Long? = null,
    error: String? = null,
  ): AirUiShowcaseCatalogNode =
    leaf(AirUiShowcaseEntry("element-context-compaction-$id", message(nameKey),
                            AirUiShowcaseRequest.ContextCompaction(status, trigger, preTokens, postTokens, durationMs, error)))

  /**
   * Produces an entry rather than a node, so it can sit inside a mix request list. Its id gains
   * the "tool-group-" prefix, and the vararg blocks are copied into the ToolGroup list in call
   * order; no blocks gives an empty group.
   */
  private fun toolGroupEntry(id: String, nameKey: String, vararg blocks: AirUiShowcaseWorkflowBlock): AirUiShowcaseEntry =
    AirUiShowcaseEntry("tool-group-$id", message(nameKey), AirUiShowcaseRequest.ToolGroup(blocks.toList()))

  /**
   * Every thinking block shares the same bundle text; only the status varies between calls.
   */
  private fun thinkingBlock(status: ThreadGuiStepStatus): AirUiShowcaseRequest.Thinking =
    AirUiShowcaseRequest.Thinking(message("showcase.thinking.text"), status)

  /**
   * Shortest element form: kind, a resolved title and status, with the third argument always null
   * and every optional field left at its default.
   */
  private fun workflowElement(kind: AirConfirmationShowcaseKind, titleKey: String, status: ThreadGuiStepStatus): AirUiShowcaseRequest.Element =
    AirUiShowcaseRequest.Element(kind, message(titleKey), null, status)

  /**
   * Shell element that always uses the long command text as its title; agentTitled only decides
   * whether the agent title is attached.
   */
  private fun terminalWorkflowElement(status: ThreadGuiStepStatus, agentTitled: Boolean): AirUiShowcaseRequest.Element {
    // Resolved on every call, so all shell elements built here share identical command text.
    val command = message("showcase.shell.long.command")
    // Looked up even when agentTitled is false, in which case the value is simply not used.
    val agentTitle = message("showcase.shell.agent.title")
    // agentTitle is passed by name so the other optional Element fields keep their defaults.
    return AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.SHELL, command, null, status,
                                        agentTitle = if (agentTitled) agentTitle else null)
  }

  /**
   * Produces thirty completed READ elements. The index 1 to 30 is passed as a bundle parameter, so
   * each title differs only where the pattern places the number.
   */
  private fun manyToolWorkflowBlocks(): Array<AirUiShowcaseWorkflowBlock> =
    (1..30).map<Int, AirUiShowcaseWorkflowBlock> { index ->
      AirUiShowcaseRequest.Element(AirConfirmationShowcaseKind.READ, message("showcase.tool.group.many.tools.path", index), null,
                                   ThreadGuiStepStatus.COMPLETED)
    }.toTypedArray()

  /**
   * Builds completed blocks first, then failed ones, never interleaved; (3) gives three completed,
   * (0, 3) three failed, and (2, 1) completed, completed, failed. Zero or negative counts add
   * nothing, because repeat runs zero times.
   */
  private fun repeatedWorkflowBlocks(
    kind: AirConfirmationShowcaseKind,
    titleKey: String,
    completed: Int,
    failed: Int = 0,
  ): Array<AirUiShowcaseWorkflowBlock> =
    buildList<AirUiShowcaseWorkflowBlock> {
      // Completed blocks fill the front of the list, which fixes their position ahead of any
      // failures.
      repeat(completed) {
        add(workflowElement(kind, titleKey, ThreadGuiStepStatus.COMPLETED))
      }
      // failed defaults to 0, so callers passing only completed get an all-success group.
      repeat(failed) {
        add(workflowElement(kind, titleKey, ThreadGuiStepStatus.FAILED))
      }
    }.toTypedArray()

  /**
   * Agent error entry: its id gains "agent-error-", and the failure uses the default title, id
   * "showcase-<category>" and revision 1. Only the category and action names vary between calls.
   */
  private fun actionableAgentFailureEntry(id: String, nameKey: String, category: String, actions: List<String>): AirUiShowcaseEntry =
    AirUiShowcaseEntry("agent-error-$id", message(nameKey),
                       AirUiShowcaseRequest.SessionFailure(showcaseFailure(category, actions = actions)))

  /**
   * Unlike the agent error factory, takes a ready display name and failure, so callers control
   * title, details, reason and severity directly; the id gains "session-failure-".
   */
  private fun typedSessionFailureEntry(id: String, name: String, failure: ThreadGuiSessionFailure): AirUiShowcaseEntry =
    AirUiShowcaseEntry("session-failure-$id", name, AirUiShowcaseRequest.SessionFailure(failure))

  /**
   * Assembles a ThreadGuiSessionFailure from wire-style strings. The id defaults to "showcase-"
   * plus the category, for example "showcase-limit", and the revision defaults to 1. With no other
   * arguments, the failure has the safe title, no details, no actions, Error severity and no
   * reason.
   */
  private fun showcaseFailure(
    category: String,
    id: String = "showcase-$category",
    revision: Long = 1L,
    actions: List<String> = emptyList(),
    title: String = message("showcase.session.failure.safe.message"),
    details: String? = null,
    severity: ThreadGuiSessionFailureSeverity = ThreadGuiSessionFailureSeverity.Error,
    reason: String? = null,
  ): ThreadGuiSessionFailure {
    // The raw category string is converted by the shared type's own wire mapping, so the showcase
    // uses the same names as real failures.
    val failureCategory = ThreadGuiSessionFailureCategory.fromWireValue(category)
    // Unknown action names are skipped
    val failureActions = actions.mapNotNull(ThreadGuiSessionFailureAction.Companion::fromWireValue)
    // Arguments are positional: id, revision, category, title, details, actions, severity, reason.
    // Reordering the parameters above must keep this call matching.
    return ThreadGuiSessionFailure(id, revision, failureCategory, title, details, failureActions, severity, reason)
  }

  /**
   * Maps a category wire name to its action names: "connection" gives retry and new_session,
   * "request" gives none, and "unknown", "limit" and "service" give retry. Any other string falls
   * to an empty list.
   */
  private fun categoryActions(category: String): List<String> =
    when (category) {
      "connection" -> listOf("retry", "new_session")
      "unknown" -> listOf("retry")
      "limit" -> listOf("retry")
      "request" -> emptyList()
      "service" -> listOf("retry")
      else -> emptyList()
    }

  /**
   * Input message entry; the body is resolved from bodyKey, and attachments default to none, so
   * only callers that pass a list show attachment chips.
   */
  private fun inputMessageEntry(
    id: String,
    nameKey: String,
    bodyKey: String,
    attachments: List<ThreadGuiChatUserPromptAttachment> = emptyList(),
  ): AirUiShowcaseEntry =
    AirUiShowcaseEntry(id, message(nameKey), AirUiShowcaseRequest.InputMessage(message(bodyKey), attachments))

  /**
   * Output message entry with only a resolved body; unlike inputs, it has no attachments.
   */
  private fun outputMessageEntry(id: String, nameKey: String, bodyKey: String): AirUiShowcaseEntry =
    AirUiShowcaseEntry(id, message(nameKey), AirUiShowcaseRequest.OutputMessage(message(bodyKey)))

  /**
   * Builds a prompt dock showing only a message queue; an empty bodyKeys array yields an empty
   * queue, and pause stays null unless given.
   */
  private fun messageQueueEntry(
    id: String,
    nameKey: String,
    bodyKeys: Array<String>,
    pause: ThreadGuiFollowUpQueuePause? = null,
  ): AirUiShowcaseEntry {
    // The display name is resolved before the queue, but both lookups happen during this single
    // call.
    val name = message(nameKey)
    // One queued message per key, in array order, each without a chip.
    val queue = bodyKeys.map { key -> AirUiShowcaseQueuedMessage(message(key)) }
    // Queue and pause are passed positionally as the PromptDock's first two arguments.
    return AirUiShowcaseEntry(id, name, AirUiShowcaseRequest.PromptDock(queue, pause))
  }

  /**
   * Builds a dock holding exactly one queued message and its optional chip; chip defaults to null,
   * so an unchipped single message is also possible.
   */
  private fun messageQueueChipEntry(
    id: String,
    nameKey: String,
    bodyKey: String,
    chip: AirUiShowcaseQueuedChip? = null,
  ): AirUiShowcaseEntry =
    AirUiShowcaseEntry(id, message(nameKey),
                       AirUiShowcaseRequest.PromptDock(listOf(AirUiShowcaseQueuedMessage(message(bodyKey), chip))))

  /**
   * Goal-only prompt dock; the objective is resolved from objectiveKey and the status string is
   * passed through unchanged, for example STATUS_ACTIVE or STATUS_PAUSED.
   */
  private fun goalEntry(id: String, nameKey: String, objectiveKey: String, status: String): AirUiShowcaseEntry =
    AirUiShowcaseEntry(id, message(nameKey),
                       AirUiShowcaseRequest.PromptDock(goal = goalState(message(objectiveKey), status)))

  /**
   * Every showcase goal uses the fixed value 66 and null in the third and fourth positions, and
   * offers all four control actions (Set, Pause, Resume, Clear) whatever the status.
   */
  private fun goalState(objective: String, status: String): ThreadGuiGoalState =
    ThreadGuiGoalState(objective, status, 66L, null, setOf(
      ThreadGuiGoalControlAction.Set,
      ThreadGuiGoalControlAction.Pause,
      ThreadGuiGoalControlAction.Resume,
      ThreadGuiGoalControlAction.Clear,
    ))

  /**
   * Three plan items, one per status, in the order done, in progress, pending.
   */
  private fun todoItems(): List<ThreadGuiStickyPlanItem> =
    listOf(
      ThreadGuiStickyPlanItem(ThreadGuiItemStatus.DONE, message("showcase.todo.first")),
      ThreadGuiStickyPlanItem(ThreadGuiItemStatus.IN_PROGRESS, message("showcase.todo.second")),
      ThreadGuiStickyPlanItem(ThreadGuiItemStatus.PENDING, message("showcase.todo.third")),
    )

  /**
   * Send button entry whose request carries only the visual state.
   */
  private fun sendButtonEntry(id: String, nameKey: String, state: AirUiShowcaseSendButtonState): AirUiShowcaseEntry =
    AirUiShowcaseEntry(id, message(nameKey), AirUiShowcaseRequest.SendButton(state))

  /**
   * Sandbox entry whose request carries only the sandbox kind.
   */
  private fun sandboxEntry(id: String, nameKey: String, kind: AirUiShowcaseSandboxKind): AirUiShowcaseEntry =
    AirUiShowcaseEntry(id, message(nameKey), AirUiShowcaseRequest.Sandbox(kind))

  /**
   * Group nodes get their display name from the bundle but keep the id exactly as given; they
   * carry no entry.
   */
  private fun group(id: String, nameKey: String, children: List<AirUiShowcaseCatalogNode>): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode(id, message(nameKey), children)

  /**
   * A leaf node takes its id and display name from the entry itself, so the node and its entry
   * always agree on both.
   */
  private fun leaf(entry: AirUiShowcaseEntry): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode(entry.id, entry.displayName, entry = entry)

  /**
   * Single point of bundle lookup; params are spread through unchanged, so a key with placeholders
   * needs matching arguments, as in the numbered lines built by largeText and
   * manyToolWorkflowBlocks.
   */
  private fun message(key: String, vararg params: Any): String =
    AirUiShowcaseBundle.message(key, *params)

  // Fifty numbered lines of the same message
  private fun largeText(key: String): String =
    (1..50).joinToString("\n") { index -> message(key, index) }

  /**
   * Returns null when there is no detailsKey. A count of 1 returns the resolved text as is; any
   * other count appends numbers line by line, so 3 gives "T 1\nT 2\nT 3" for text T. A count of 0
   * or less makes an empty range and yields an empty string, not null.
   */
  private fun ElementDefinition.detailsText(): String? =
    detailsKey?.let { message(it) }?.let { text ->
      if (detailsLineCount == 1) text
      else (1..detailsLineCount).joinToString("\n") { index -> "$text $index" }
    }

  /**
   * Private description of one catalog element, used when building nodes from definition lists.
   * detailsKey and detailsLineCount drive detailsText; the other optional fields default to null.
   * children, empty by default, lets one definition nest others.
   */
  private class ElementDefinition(
    val id: String,
    val name: String,
    val titleKey: String,
    val status: ThreadGuiStepStatus,
    val arguments: String? = null,
    val questionEvidence: String? = null,
    val worker: String? = null,
    val cwd: String? = null,
    val detailsKey: String? = null,
    val detailsLineCount: Int = 1,
    val children: List<ElementDefinition> = emptyList(),
  )
}
