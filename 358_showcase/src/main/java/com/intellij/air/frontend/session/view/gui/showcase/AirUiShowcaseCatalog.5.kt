/*
 * Builds the showcase catalog entries and the UI requests they carry, using bundle message keys,
 * step statuses and wire-format strings. Small factory helpers wrap different AirUiShowcaseRequest
 * variants in AirUiShowcaseEntry records: session failures, input and output messages, prompt dock
 * queues and goals, sandboxes and scenario trees. All visible text is resolved through message,
 * which delegates to AirUiShowcaseBundle. The object holds no mutable state, so each helper builds
 * fresh values on every call.
 */
package com.intellij.air.frontend.session.view.gui.showcase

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
import com.intellij.ui.JBColor

internal object AirUiShowcaseCatalog {
  /**
   * Number of lines largeText produces; each line formats the key with its 1-based index, so the
   * last line gets 50.
   */
  private const val largeTextLineCount = 50

  /**
   * The unnamed null is the third constructor argument; Kotlin accepts it only because the named
   * arguments before it sit in their declared positions, so reordering them breaks compilation.
   */
  private fun workflowElement(
    kind: AirConfirmationShowcaseKind,
    titleKey: String,
    status: ThreadGuiStepStatus,
  ): AirUiShowcaseRequest.Element = AirUiShowcaseRequest.Element(kind = kind, titleMarkdown = message(titleKey), null, status = status)

  /**
   * Always a SHELL element with the long-command title; titlePinnedIndicator holds the agent title
   * when agentTitled is true and is null otherwise.
   */
  private fun terminalWorkflowElement(
    status: ThreadGuiStepStatus,
    agentTitled: Boolean,
  ): AirUiShowcaseRequest.Element = AirUiShowcaseRequest.Element(
    kind = AirConfirmationShowcaseKind.SHELL,
    titleMarkdown = message("showcase.shell.long.command"),
    null,
    status = status,
    titlePinnedIndicator = message("showcase.shell.agent.title").takeIf { agentTitled },
  )

  /**
   * A shell step with an empty title that is still IN_PROGRESS.
   */
  private fun preparingTerminalWorkflowElement(): AirUiShowcaseRequest.Element = AirUiShowcaseRequest.Element(
    kind = AirConfirmationShowcaseKind.SHELL,
    titleMarkdown = "",
    null,
    status = ThreadGuiStepStatus.IN_PROGRESS,
  )

  /**
   * Creates thirty completed READ elements, returned as workflow blocks; titles use index + 1, so
   * the formatted paths run from 1 to 30 rather than 0 to 29.
   */
  private fun manyToolWorkflowBlocks(): Array<AirUiShowcaseWorkflowBlock> = Array(30) { index ->
    AirUiShowcaseRequest.Element(
      kind = AirConfirmationShowcaseKind.READ,
      titleMarkdown = message("showcase.tool.group.many.tools.path", index + 1),
      null,
      status = ThreadGuiStepStatus.COMPLETED,
    )
  }

  /**
   * Completed elements come before failed ones, so completed = 2 and failed = 1 yields COMPLETED,
   * COMPLETED, FAILED; zero for both gives an empty array.
   */
  private fun repeatedWorkflowBlocks(
    kind: AirConfirmationShowcaseKind,
    titleKey: String,
    completed: Int,
    failed: Int = 0,
  ): Array<AirUiShowcaseWorkflowBlock> = buildList {
    repeat(completed) { add(workflowElement(kind, titleKey, ThreadGuiStepStatus.COMPLETED)) }
    repeat(failed) { add(workflowElement(kind, titleKey, ThreadGuiStepStatus.FAILED)) }
  }.toTypedArray()

  /**
   * The entry id gets the prefix "agent-error-". The failure relies on showcaseFailure defaults,
   * so for category "limit" its id is "showcase-limit", with revision 1 and Error severity.
   */
  private fun actionableAgentFailureEntry(
    id: String,
    nameKey: String,
    category: String,
    actions: List<String>,
  ): AirUiShowcaseEntry = AirUiShowcaseEntry(
    id = "agent-error-$id",
    name = message(nameKey),
    request = AirUiShowcaseRequest.SessionFailure(
      showcaseFailure(
        category = category,
        actions = actions,
      ),
    ),
  )

  /**
   * Uses the given failure unchanged and prefixes the entry id with "session-failure-" so these
   * ids stay apart from the agent-error entries.
   */
  private fun typedSessionFailureEntry(
    id: String,
    name: String,
    failure: ThreadGuiSessionFailure,
  ): AirUiShowcaseEntry = AirUiShowcaseEntry(
    id = "session-failure-$id",
    name = name,
    request = AirUiShowcaseRequest.SessionFailure(failure),
  )

  /**
   * Category and actions arrive as wire strings; mapNotNull drops any action for which
   * fromWireValue returns null, so an unknown action string simply disappears from
   * availableActions. The reason parameter maps to supportCaseReference.
   */
  private fun showcaseFailure(
    category: String,
    id: String? = "showcase-$category",
    revision: Long = 1,
    actions: List<String> = emptyList(),
    title: String? = message("showcase.session.failure.safe.message"),
    details: String? = null,
    severity: ThreadGuiSessionFailureSeverity? = ThreadGuiSessionFailureSeverity.Error,
    reason: String? = null,
  ): ThreadGuiSessionFailure = ThreadGuiSessionFailure(
    id = id,
    revision = revision,
    category = ThreadGuiSessionFailureCategory.fromWireValue(category),
    title = title,
    details = details,
    availableActions = actions.mapNotNull(ThreadGuiSessionFailureAction.Companion::fromWireValue),
    severity = severity,
    supportCaseReference = reason,
  )

  /**
   * Maps a wire category to its wire action names in display order, for example "connection" gives
   * retry then new_session. Both "request" and any unrecognized category get no actions.
   */
  private fun categoryActions(category: String): List<String> = when (category) {
    "limit" -> listOf("retry")
    "connection" -> listOf(
      "retry",
      "new_session",
    )
    "service" -> listOf("retry")
    "request" -> emptyList()
    "unknown" -> listOf("retry")
    else -> emptyList()
  }

  /**
   * Attachments default to an empty list, so plain text messages need no extra argument.
   */
  private fun inputMessageEntry(
    id: String,
    nameKey: String,
    bodyKey: String,
    attachments: List<ThreadGuiChatUserPromptAttachment> = emptyList(),
  ): AirUiShowcaseEntry = AirUiShowcaseEntry(
    id = id,
    name = message(nameKey),
    request = AirUiShowcaseRequest.InputMessage(
      text = message(bodyKey),
      attachments = attachments,
    ),
  )

  private fun outputMessageEntry(
    id: String,
    nameKey: String,
    bodyKey: String,
  ): AirUiShowcaseEntry = AirUiShowcaseEntry(
    id = id,
    name = message(nameKey),
    request = AirUiShowcaseRequest.OutputMessage(
      text = message(bodyKey),
    ),
  )

  /**
   * Resolves each body key in array order, giving one queued message per key; a null pause leaves
   * the queue unpaused.
   */
  private fun messageQueueEntry(
    id: String,
    nameKey: String,
    bodyKeys: Array<String>,
    pause: ThreadGuiFollowUpQueuePause? = null,
  ): AirUiShowcaseEntry = AirUiShowcaseEntry(
    id = id,
    name = message(nameKey),
    request = AirUiShowcaseRequest.PromptDock(
      queuedMessages = bodyKeys.map { key -> AirUiShowcaseQueuedMessage(message(key)) },
      queuePause = pause,
    ),
  )

  /**
   * Produces a single queued message whose chips keep the vararg order.
   */
  private fun messageQueueChipEntry(
    id: String,
    nameKey: String,
    bodyKey: String,
    vararg chips: AirUiShowcaseQueuedChip,
  ): AirUiShowcaseEntry = AirUiShowcaseEntry(
    id = id,
    name = message(nameKey),
    request = AirUiShowcaseRequest.PromptDock(
      queuedMessages = listOf(
        AirUiShowcaseQueuedMessage(
          text = message(bodyKey),
          chips = chips.toList(),
        ),
      ),
    ),
  )

  /**
   * Four queued messages: the first has one file chip, the second has the skill chip then the
   * snippet, the third has the second file, and the fourth has file, skill and snippet together.
   * The chip instances are shared between messages.
   */
  private fun messageQueueChipPositionsEntry(): AirUiShowcaseEntry {
    val fileAttachment = AirUiShowcaseQueuedChip.FileAttachment(
      label = message("showcase.message.queue.chip.positions.validator.title"),
      path = "src/checkout/CheckoutValidator.kt",
    )
    val secondFileAttachment = AirUiShowcaseQueuedChip.FileAttachment(
      label = message("showcase.message.queue.chip.positions.rules.title"),
      path = "src/checkout/rules/PostalCodeRules.kt",
    )
    val snippet = AirUiShowcaseQueuedChip.CodeSnippet(
      label = message("showcase.message.queue.chip.positions.snippet.title"),
      code = message("showcase.message.queue.chip.positions.snippet.code"),
    )
    // The first argument is passed positionally as the literal "reviewer"; the other three come
    // from the bundle.
    val skill = AirUiShowcaseQueuedChip.Skill(
      "reviewer",
      message("showcase.message.queue.chip.skill.chip.name"),
      message("showcase.message.queue.chip.skill.source"),
      message("showcase.message.queue.chip.skill.description"),
    )
    return AirUiShowcaseEntry(
      id = "message-queue-chip-positions",
      name = message("showcase.message.queue.chip.positions.name"),
      request = AirUiShowcaseRequest.PromptDock(
        queuedMessages = listOf(
          AirUiShowcaseQueuedMessage(
            text = message("showcase.message.queue.chip.positions.start.body"),
            chips = listOf(fileAttachment),
          ),
          AirUiShowcaseQueuedMessage(
            text = message("showcase.message.queue.chip.positions.middle.body"),
            chips = listOf(skill, snippet),
          ),
          AirUiShowcaseQueuedMessage(
            text = message("showcase.message.queue.chip.positions.end.body"),
            chips = listOf(secondFileAttachment),
          ),
          AirUiShowcaseQueuedMessage(
            text = message("showcase.message.queue.chip.positions.all.body"),
            chips = listOf(fileAttachment, skill, snippet),
          ),
        ),
      ),
    )
  }

  /**
   * The prompt dock request carries only a goal, with no queued messages.
   */
  private fun goalEntry(
    id: String,
    nameKey: String,
    objectiveKey: String,
    status: String,
  ): AirUiShowcaseEntry = AirUiShowcaseEntry(
    id = id,
    name = message(nameKey),
    request = AirUiShowcaseRequest.PromptDock(goal = goalState(objective = message(objectiveKey), status = status)),
  )

  /**
   * The status string is passed through as given. Every goal gets the same tokensUsed value of 66
   * and all four control actions, whatever its status.
   */
  private fun goalState(
    objective: String,
    status: String,
  ): ThreadGuiGoalState = ThreadGuiGoalState(
    objective = objective,
    status = status,
    tokensUsed = 66,
    availableControlActions = setOf(
      ThreadGuiGoalControlAction.Set,
      ThreadGuiGoalControlAction.Pause,
      ThreadGuiGoalControlAction.Resume,
      ThreadGuiGoalControlAction.Clear,
    ),
  )

  /**
   * One plan item for each of DONE, IN_PROGRESS and PENDING, in that order.
   */
  private fun todoItems(): List<ThreadGuiStickyPlanItem> = listOf(
    ThreadGuiStickyPlanItem(
      status = ThreadGuiItemStatus.DONE,
      text = message("showcase.todo.first"),
    ),
    ThreadGuiStickyPlanItem(
      status = ThreadGuiItemStatus.IN_PROGRESS,
      text = message("showcase.todo.second"),
    ),
    ThreadGuiStickyPlanItem(
      status = ThreadGuiItemStatus.PENDING,
      text = message("showcase.todo.third"),
    ),
  )

  private fun sandboxEntry(
    id: String,
    nameKey: String,
    kind: AirUiShowcaseSandboxKind,
  ): AirUiShowcaseEntry {
    return AirUiShowcaseEntry(
      id = id,
      name = message(nameKey),
      request = AirUiShowcaseRequest.Sandbox(kind),
    )
  }

  /**
   * Recurses over the scenario tree. A group becomes a leaf whose entry id is nodeId but whose
   * request uses the group's id. A section becomes an inner node whose children map its groups
   * through this function. The when has no else branch, so any new node subtype needs its own
   * branch here.
   */
  private fun scenarioNode(node: SessionSandboxScenarioNode): AirUiShowcaseCatalogNode = when (node) {
    is SessionSandboxScenarioGroup -> AirUiShowcaseCatalogNode.leaf(
      AirUiShowcaseEntry(
        id = node.nodeId,
        name = node.displayName,
        request = AirUiShowcaseRequest.SessionScenarios(node.id),
      ),
    )
    is SessionSandboxScenarioSection -> AirUiShowcaseCatalogNode(
      id = node.nodeId,
      name = node.displayName,
      children = node.groups.map(::scenarioNode),
    )
  }

  /**
   * Spreads params so the bundle receives them as separate format arguments and not as one array.
   */
  private fun message(key: String, vararg params: Any?): String = AirUiShowcaseBundle.message(key, *params)

  /** Builds a multi-line text of numbered lines from the given message key. */
  private fun largeText(key: String): String = (1..largeTextLineCount).joinToString(separator = "\n") { index ->
    message(key, index)
  }

  /**
   * Returns null when there is no detailsKey. A line count of 1 returns the text unchanged;
   * otherwise the same text is repeated with number prefixes, so a count of 3 gives "1. d", "2. d"
   * and "3. d" joined by newlines. A count below 1 gives an empty string.
   */
  private fun ElementDefinition.detailsText(): String? {
    val key = detailsKey ?: return null
    val details = message(key)
    return if (detailsLineCount == 1) {
      details
    }
    else {
      (1..detailsLineCount).joinToString(separator = "\n") { line ->
        "$line. $details"
      }
    }
  }

  /**
   * Looks up the image from the classpath root; requireNotNull throws IllegalArgumentException
   * with the given message if it is absent, and toExternalForm turns the URL into the string the
   * view expects.
   */
  private fun showcaseImageUri(): String =
    requireNotNull(AirUiShowcaseCatalog::class.java.getResource("/images/air-ui-showcase-view-image.svg")) {
      "The bundled showcase image is missing"
    }.toExternalForm()

  /**
   * Three attachments with contrasting shapes: a wide 1200×400, a tall 400×900 and a tiny 40×30.
   * Each JBColor gets the same value for light and dark themes, so the gradients do not change
   * with the theme.
   */
  private fun showcaseInputImageAttachments(): List<ThreadGuiChatUserPromptAttachment> =
    listOf(
      showcaseInputImageAttachment(
        nameKey = "showcase.message.image.attachment.landscape.name",
        width = 1_200,
        height = 400,
        startColor = JBColor(4029416, 4029416),
        endColor = JBColor(7590622, 7590622),
      ),
      showcaseInputImageAttachment(
        nameKey = "showcase.message.image.attachment.portrait.name",
        width = 400,
        height = 900,
        startColor = JBColor(10898137, 10898137),
        endColor = JBColor(16024496, 16024496),
      ),
      showcaseInputImageAttachment(
        nameKey = "showcase.message.image.attachment.small.name",
        width = 40,
        height = 30,
        startColor = JBColor(15114812, 15114812),
        endColor = JBColor(15913067, 15913067),
      ),
    )
}
