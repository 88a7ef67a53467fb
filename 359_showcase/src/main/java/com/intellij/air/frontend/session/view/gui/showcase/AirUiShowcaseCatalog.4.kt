/*
 * Builds the showcase catalog as a tree of nodes: groups with child leaves, where each leaf pairs
 * an id and a display name with one AirUiShowcaseRequest to render. elementGroups is the assembly
 * point. It puts several hand-built groups first, then one group per entry of elementDefinitions,
 * then the subagent, generic and context-compaction groups. Most leaves are built by small
 * factories such as longHeaderElement, planDecisionElement, guardianReviewElement and
 * longContentLeaf, which derive the leaf id from a fixed prefix and take display and title text
 * from message keys. The private definition and status lists drive the repeated parts, so their
 * contents set how many leaves appear.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.ui.showcase.AirConfirmationShowcaseKind
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirConfirmationShowcaseOption
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirConfirmationShowcaseRequest
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseRequest
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseStructuredOutput
import com.intellij.air.shared.session.view.gui.ThreadGuiPlanDecision
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

object AirUiShowcaseCatalog {
  /**
   * Read definition kept apart from elementDefinitions so that readElementGroup can add its own
   * long-content and image leaves after the standard leaves.
   */
  private val readElementDefinition: ElementDefinition

  /**
   * Each entry becomes one group in elementGroups, in list order; PLAN entries get
   * planElementGroup and all others get elementGroup.
   */
  private val elementDefinitions: List<ElementDefinition>

  private val subagentElementDefinitions: List<ElementDefinition>

  private val genericElementDefinitions: List<ElementDefinition>

  /**
   * Drives thinkingElementGroup, which builds one leaf per entry using that entry's id, name key
   * and status.
   */
  private val elementStatuses: List<ElementStatus>

  /**
   * Two terminal leaves share one long command title and differ only in status, COMPLETED versus
   * FAILED. The thinking leaf is built directly but keeps the same "element-long-header-" id
   * prefix as the others.
   */
  private fun longHeaderElementGroup(): AirUiShowcaseCatalogNode =
    group(
      id = "element-long-headers",
      nameKey = "showcase.element.long.headers",
      children = listOf(
        longHeaderElement(
          id = "terminal-completed",
          nameKey = "showcase.element.long.header.terminal.completed",
          kind = AirConfirmationShowcaseKind.SHELL,
          titleKey = "showcase.shell.long.command",
          status = ThreadGuiStepStatus.COMPLETED,
        ),
        longHeaderElement(
          id = "terminal-failed",
          nameKey = "showcase.element.long.header.terminal.failed",
          kind = AirConfirmationShowcaseKind.SHELL,
          titleKey = "showcase.shell.long.command",
          status = ThreadGuiStepStatus.FAILED,
        ),
        longHeaderElement(
          id = "read",
          nameKey = "showcase.element.long.header.read",
          kind = AirConfirmationShowcaseKind.READ,
          titleKey = "showcase.file.long.path",
          status = ThreadGuiStepStatus.COMPLETED,
        ),
        longHeaderElement(
          id = "edit",
          nameKey = "showcase.element.long.header.edit",
          kind = AirConfirmationShowcaseKind.EDIT,
          titleKey = "showcase.file.long.path",
          status = ThreadGuiStepStatus.COMPLETED,
          beforeText = "old value\n",
          afterText = "new value\nsecond line\n",
        ),
        longHeaderElement(
          id = "generic",
          nameKey = "showcase.element.long.header.generic",
          kind = AirConfirmationShowcaseKind.GENERIC,
          titleKey = "showcase.tool.long.title",
          status = ThreadGuiStepStatus.COMPLETED,
        ),
        leaf(
          AirUiShowcaseEntry(
            id = "element-long-header-thinking",
            displayName = message("showcase.element.long.header.thinking"),
            request = AirUiShowcaseRequest.Thinking(
              text = message("showcase.thinking.long.text"),
              status = ThreadGuiStepStatus.IN_PROGRESS,
            ),
          ),
        ),
      ),
    )

  /**
   * Prefixes the id, so "terminal-failed" becomes "element-long-header-terminal-failed". Details
   * are always null, and beforeText and afterText pass through as the existing and modified file
   * content, which only the edit caller sets.
   */
  private fun longHeaderElement(
    id: String,
    nameKey: String,
    kind: AirConfirmationShowcaseKind,
    titleKey: String,
    status: ThreadGuiStepStatus,
    beforeText: String? = null,
    afterText: String? = null,
  ): AirUiShowcaseCatalogNode =
    leaf(
      AirUiShowcaseEntry(
        id = "element-long-header-$id",
        displayName = message(nameKey),
        request = AirUiShowcaseRequest.Element(
          kind = kind,
          title = message(titleKey),
          details = null,
          status = status,
          existingFileContent = beforeText,
          modifiedFileContent = afterText,
        ),
      ),
    )

  /**
   * Wraps its arguments in an AirConfirmationShowcaseRequest inside a Confirmation request,
   * passing command, url and agentTitle through unchanged, null by default.
   */
  private fun confirmationRequest(
    kind: AirConfirmationShowcaseKind,
    title: String,
    details: String,
    options: List<AirConfirmationShowcaseOption>,
    command: String? = null,
    url: String? = null,
    agentTitle: String? = null,
  ): AirUiShowcaseRequest.Confirmation =
    AirUiShowcaseRequest.Confirmation(
      AirConfirmationShowcaseRequest(
        kind = kind,
        title = title,
        details = details,
        options = options,
        command = command,
        agentTitle = agentTitle,
        url = url,
      ),
    )

  /**
   * The long-content leaf uses asOutput = true, so its text goes to outputText and details stays
   * null; its id comes out as "element-read-long-content". The image leaf carries its content as
   * an SVG structured output built from showcaseImageUri.
   */
  private fun readElementGroup(): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode(
      id = "element-read",
      displayName = message("showcase.element.read"),
      children = elementLeaves(readElementDefinition) +
        longContentLeaf(
          id = "read",
          kind = AirConfirmationShowcaseKind.READ,
          titleKey = "showcase.read.title",
          contentKey = "showcase.read.details",
          asOutput = true,
        ) +
        leaf(
          AirUiShowcaseEntry(
            id = "element-read-image",
            displayName = message("showcase.element.read.image"),
            request = AirUiShowcaseRequest.Element(
              kind = AirConfirmationShowcaseKind.READ,
              title = message("showcase.read.image.title"),
              details = null,
              status = ThreadGuiStepStatus.COMPLETED,
              structuredOutput = AirUiShowcaseStructuredOutput(
                "",
                name = message("showcase.read.image.name"),
                url = showcaseImageUri(),
                mimeType = "image/svg+xml",
              ),
            ),
          ),
        ),
    )

  /**
   * Order here is the order groups appear in the catalog.
   */
  private fun elementGroups(): List<AirUiShowcaseCatalogNode> =
    listOf(thinkingElementGroup(), guardianReviewElementGroup(), terminalElementGroup(), longHeaderElementGroup(), readElementGroup()) +
      elementDefinitions.map { definition ->
        if (definition.kind == AirConfirmationShowcaseKind.PLAN) {
          // Plan definitions get extra approved and rejected decision leaves.
          planElementGroup(definition)
        } else {
          elementGroup(definition)
        }
      } +
      listOf(subagentElementGroup(), genericElementGroup(), contextCompactionElementGroup())

  /**
   * PLAN is one of the kinds longContentLeaf(definition) accepts, so the long-content leaf is
   * present whenever the definition has a detailsKey. Without a detailsKey, requireNotNull throws
   * IllegalArgumentException.
   */
  private fun planElementGroup(definition: ElementDefinition): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode(
      id = "element-${definition.id}",
      displayName = message(definition.nameKey),
      children = elementLeaves(definition) + listOfNotNull(longContentLeaf(definition)) +
        listOf(
          planDecisionElement(
            id = "approved",
            nameKey = "showcase.element.plan.approved",
            decision = ThreadGuiPlanDecision.APPROVED,
          ),
          planDecisionElement(
            id = "rejected",
            nameKey = "showcase.element.plan.rejected",
            decision = ThreadGuiPlanDecision.REJECTED,
          ),
        ),
    )

  /**
   * The title key is built from id, so "approved" reads "showcase.element.plan.approved.title"; a
   * new decision id therefore needs a matching message key.
   */
  private fun planDecisionElement(
    id: String,
    nameKey: String,
    decision: ThreadGuiPlanDecision,
  ): AirUiShowcaseCatalogNode =
    leaf(
      AirUiShowcaseEntry(
        id = "element-plan-$id",
        displayName = message(nameKey),
        request = AirUiShowcaseRequest.Element(
          kind = AirConfirmationShowcaseKind.PLAN,
          title = message("showcase.element.plan.$id.title"),
          details = null,
          status = ThreadGuiStepStatus.COMPLETED,
          planDecision = decision,
        ),
      ),
    )

  /**
   * All leaves share one thinking text and differ only by status.
   */
  private fun thinkingElementGroup(): AirUiShowcaseCatalogNode =
    group(
      id = "element-thinking",
      nameKey = "showcase.element.thinking",
      children = elementStatuses.map { status ->
        leaf(
          AirUiShowcaseEntry(
            id = "element-thinking-${status.id}",
            displayName = message(status.nameKey),
            request = AirUiShowcaseRequest.Thinking(
              text = message("showcase.thinking.text"),
              status = status.status,
            ),
          ),
        )
      },
    )

  /**
   * Maps in-progress to IN_PROGRESS, approved to COMPLETED and denied to FAILED. Each leaf has its
   * own content key.
   */
  private fun guardianReviewElementGroup(): AirUiShowcaseCatalogNode =
    group(
      id = "element-guardian-review",
      nameKey = "showcase.element.guardian.review",
      children = listOf(
        guardianReviewElement(
          id = "in-progress",
          nameKey = "showcase.status.in.progress",
          contentKey = "showcase.guardian.review.in.progress.content",
          status = ThreadGuiStepStatus.IN_PROGRESS,
        ),
        guardianReviewElement(
          id = "approved",
          nameKey = "showcase.guardian.review.approved",
          contentKey = "showcase.guardian.review.approved.content",
          status = ThreadGuiStepStatus.COMPLETED,
        ),
        guardianReviewElement(
          id = "denied",
          nameKey = "showcase.guardian.review.denied",
          contentKey = "showcase.guardian.review.denied.content",
          status = ThreadGuiStepStatus.FAILED,
        ),
      ),
    )

  /**
   * Uses the THINK kind with one shared title. The review text goes into outputText rather than
   * details.
   */
  private fun guardianReviewElement(
    id: String,
    nameKey: String,
    contentKey: String,
    status: ThreadGuiStepStatus,
  ): AirUiShowcaseCatalogNode =
    leaf(
      AirUiShowcaseEntry(
        id = "element-guardian-review-$id",
        displayName = message(nameKey),
        request = AirUiShowcaseRequest.Element(
          kind = AirConfirmationShowcaseKind.THINK,
          title = message("showcase.guardian.review.title"),
          details = null,
          status = status,
          outputText = message(contentKey),
        ),
      ),
    )

  /**
   * Child groups are built with includeLongContent = false. Exactly one long-content leaf is then
   * appended for the whole group, and its content lands in details because asOutput and
   * editBeforeKey keep their defaults.
   */
  private fun subagentElementGroup(): AirUiShowcaseCatalogNode =
    group(
      id = "element-subagent",
      nameKey = "showcase.element.subagent",
      children = subagentElementDefinitions.map { elementGroup(it, includeLongContent = false) } +
        longContentLeaf(
          id = "subagent",
          kind = AirConfirmationShowcaseKind.SUBAGENT,
          titleKey = "showcase.subagent.details.title",
          contentKey = "showcase.subagent.details.body",
        ),
    )

  /**
   * Same shape as subagentElementGroup: child groups without long content, then one GENERIC
   * long-content leaf with its content in details.
   */
  private fun genericElementGroup(): AirUiShowcaseCatalogNode =
    group(
      id = "element-generic",
      nameKey = "showcase.element.generic",
      children = genericElementDefinitions.map { elementGroup(it, includeLongContent = false) } +
        longContentLeaf(
          id = "generic",
          kind = AirConfirmationShowcaseKind.GENERIC,
          titleKey = "showcase.generic.details.title",
          contentKey = "showcase.generic.details.body",
        ),
    )

  /**
   * Returns null for unsupported kinds so callers can drop the result with listOfNotNull.
   */
  private fun longContentLeaf(definition: ElementDefinition): AirUiShowcaseCatalogNode? {
    // Only these kinds get an extra long-content example.
    val supportsLongContent = when (definition.kind) {
      // READ, SUBAGENT and GENERIC are absent from this list; their groups add long-content leaves
      // through the explicit overload instead.
      AirConfirmationShowcaseKind.PLAN,
      AirConfirmationShowcaseKind.MCP,
      AirConfirmationShowcaseKind.EDIT,
      AirConfirmationShowcaseKind.RUN,
      AirConfirmationShowcaseKind.SEARCH,
        -> true
      else -> false
    }
    // A null here means the group simply has no long-content child.
    if (!supportsLongContent) {
      return null
    }
    // EDIT definitions get a fixed before key, which moves the content into the modified file
    // text. Other supported kinds keep it in details.
    return longContentLeaf(
      id = definition.id,
      kind = definition.kind,
      titleKey = definition.titleKey,
      contentKey = requireNotNull(definition.detailsKey) { "A long showcase element needs content" },
      asOutput = false,
      editBeforeKey = "showcase.edit.long.before.line".takeIf { definition.kind == AirConfirmationShowcaseKind.EDIT },
    )
  }

  /**
   * Chooses where largeText(contentKey) goes. It goes to details only when asOutput is false and
   * editBeforeKey is null. It goes to outputText when asOutput is true. It goes to
   * modifiedFileContent when editBeforeKey is set, with existingFileContent taken from
   * largeText(editBeforeKey). Example: an EDIT definition leaves details null and fills both file
   * contents, while the read call leaves details null and fills only outputText.
   */
  private fun longContentLeaf(
    id: String,
    kind: AirConfirmationShowcaseKind,
    titleKey: String,
    contentKey: String,
    asOutput: Boolean = false,
    editBeforeKey: String? = null,
  ): AirUiShowcaseCatalogNode {
    // Every long-content leaf shares this display name. They are told apart by the
    // "element-$id-long-content" id and by their parent group.
    val displayName = message("showcase.element.long.content")
    return leaf(
      AirUiShowcaseEntry(
        id = "element-$id-long-content",
        displayName = displayName,
        request = AirUiShowcaseRequest.Element(
          kind = kind,
          title = message(titleKey),
          details = largeText(contentKey).takeUnless { asOutput || editBeforeKey != null },
          status = ThreadGuiStepStatus.COMPLETED,
          existingFileContent = editBeforeKey?.let(::largeText),
          modifiedFileContent = largeText(contentKey).takeIf { editBeforeKey != null },
          outputText = largeText(contentKey).takeIf { asOutput },
        ),
      ),
    )
  }
}
