/*
 * Assembles the showcase catalog tree, where each leaf pairs a string id and a localized name,
 * resolved through message, with a request describing one UI element state to render.
 * elementGroups fixes the top-level order and sends each definition either to the plan-specific
 * builder or to the general one. The group builders draw on the definition and status lists held
 * in the private fields. Long-content leaves come from two overloads: the definition-based one
 * filters kinds and resolves the details key, then delegates to the explicit one, which decides
 * which request field holds the large text.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.shared.session.view.gui.ThreadGuiPlanDecision
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

// Builds the element groups of the showcase: thinking, guardian review, read, plan, HTML report,
// subagent, generic, context compaction, and the long-content leaves and tool helpers.
object AirUiShowcaseCatalog {
  /**
   * readElementGroup expands this definition into the leading leaves of the read group, ahead of
   * its long-content and image leaves.
   */
  private val readElementDefinition: ElementDefinition
  /**
   * elementGroups walks this list in order, giving a PLAN definition planElementGroup and every
   * other definition elementGroup, so each entry adds one top-level group between the read group
   * and the subagent group.
   */
  private val elementDefinitions: List<ElementDefinition>
  /**
   * subagentElementGroup turns each entry into a nested group via elementGroup(definition, false)
   * and follows them with one long-content leaf.
   */
  private val subagentElementDefinitions: List<ElementDefinition>
  /**
   * genericElementGroup expands these the same way as the subagent definitions, again followed by
   * a single long-content leaf.
   */
  private val genericElementDefinitions: List<ElementDefinition>
  /**
   * Each status yields one thinking leaf whose id is element-thinking- plus the status id, and
   * every one of those leaves shows the same thinking text.
   */
  private val elementStatuses: List<ElementStatus>

  /**
   * Wraps the arguments into a Confirmation request; command, url and agentTitle default to null,
   * so callers pass only what their kind uses. The named arguments make the differing parameter
   * order harmless.
   */
  private fun confirmationRequest(
    kind: AirConfirmationShowcaseKind,
    title: String,
    details: String,
    options: List<AirConfirmationShowcaseOption>,
    command: String? = null,
    url: String? = null,
    agentTitle: String? = null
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
      )
    )
  
  /**
   * Read group: definition leaves, then a long-content leaf with asOutput set so the large text
   * lands in resultText rather than content, then a completed image leaf. The image leaf has null
   * content and a structured output naming the image, pointing resultUri at the showcase image and
   * declaring an SVG MIME type.
   */
  private fun readElementGroup(): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode(
      id = "element-read",
      name = message("showcase.element.read"),
      children = elementLeaves(readElementDefinition) +
        longContentLeaf(
          id = "read",
          kind = AirConfirmationShowcaseKind.READ,
          titleKey = "showcase.read.title",
          contentKey = "showcase.read.details",
          asOutput = true
        ) +
        AirUiShowcaseCatalogNode.leaf(
          AirUiShowcaseEntry(
            id = "element-read-image",
            name = message("showcase.element.read.image"),
            request = AirUiShowcaseRequest.Element(
              kind = AirConfirmationShowcaseKind.READ,
              title = message("showcase.read.image.title"),
              content = null,
              status = ThreadGuiStepStatus.COMPLETED,
              structuredOutput = AirUiShowcaseStructuredOutput(
                "",
                resultText = message("showcase.read.image.name"),
                resultUri = showcaseImageUri(),
                resultMimeType = "image/svg+xml"
              )
            )
          )
        )
    )

  /**
   * Fixed display order: thinking, guardian review, terminal, long header, read, one group per
   * elementDefinitions entry, then subagent, generic, context compaction and finally HTML report.
   */
  private fun elementGroups(): List<AirUiShowcaseCatalogNode> =
    buildList {
      add(thinkingElementGroup())
      add(guardianReviewElementGroup())
      add(terminalElementGroup())
      add(longHeaderElementGroup())
      add(readElementGroup())
      for (definition in elementDefinitions) {
        // Only PLAN needs the approved and rejected decision leaves, so only that kind is routed
        // to planElementGroup.
        add(if (definition.kind == AirConfirmationShowcaseKind.PLAN) planElementGroup(definition) else elementGroup(definition))
      }
      add(subagentElementGroup())
      add(genericElementGroup())
      add(contextCompactionElementGroup())
      add(htmlReportElementGroup())
    }

  /**
   * One leaf per HTML report kind. The short id feeds both the entry id and the message key, e.g.
   * "table" gives element-html-report-table and showcase.html.report.table.name, so each new pair
   * needs a matching resource key.
   */
  private fun htmlReportElementGroup(): AirUiShowcaseCatalogNode =
     AirUiShowcaseCatalogNode(
       id = "element-html-report",
       name = message("showcase.element.html.report"),
       children = listOf(
          "simple" to AirUiShowcaseHtmlReportKind.SIMPLE,
          "table" to AirUiShowcaseHtmlReportKind.TABLE,
          "chart" to AirUiShowcaseHtmlReportKind.CHART,
        ).map { (id, kind) ->
        AirUiShowcaseCatalogNode.leaf(
          AirUiShowcaseEntry(
            id = "element-html-report-${id}",
            name = message("showcase.html.report.${id}.name"),
            request = AirUiShowcaseRequest.HtmlReport(
              htmlReportKind = kind
            )
          )
        )
      }
     )

  /**
   * Plan group: definition leaves, then the long-content leaf (listOfNotNull drops a null), then
   * the approved and rejected leaves. Because PLAN is among the long-content kinds, a plan
   * definition without detailsKey throws here instead of yielding null.
   */
  private fun planElementGroup(definition: ElementDefinition): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode(
      id = "element-${definition.id}",
      name = message(definition.nameKey),
      children = elementLeaves(definition) +
        listOfNotNull(longContentLeaf(definition)) +
        listOf(
          planDecisionElement("approved", "showcase.element.plan.approved", ThreadGuiPlanDecision.APPROVED),
          planDecisionElement("rejected", "showcase.element.plan.rejected", ThreadGuiPlanDecision.REJECTED),
        )
    )

  /**
   * Builds a completed PLAN element with null content. The id also serves as the title key suffix,
   * e.g. "approved" gives entry id element-plan-approved and title key
   * showcase.element.plan.approved.title.
   */
  private fun planDecisionElement(id: String, nameKey: String, decision: ThreadGuiPlanDecision): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode.leaf(
      AirUiShowcaseEntry(
        id = "element-plan-$id",
        name = message(nameKey),
        request = AirUiShowcaseRequest.Element(
          kind = AirConfirmationShowcaseKind.PLAN,
          title = message("showcase.element.plan.$id.title"),
          content = null,
          status = ThreadGuiStepStatus.COMPLETED,
          planDecision = decision
        )
      )
    )

  /**
   * Uses the group factory that takes a key rather than an already resolved name, mapping every
   * elementStatuses entry to one Thinking leaf.
   */
  private fun thinkingElementGroup(): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode.group(
      id = "element-thinking",
      nameKey = "showcase.element.thinking",
      children = elementStatuses.map { status ->
        AirUiShowcaseCatalogNode.leaf(
          AirUiShowcaseEntry(
            id = "element-thinking-${status.id}",
            name = message(status.nameKey),
            request = AirUiShowcaseRequest.Thinking(
              text = message("showcase.thinking.text"),
              status = status.status
            )
          )
        )
      }
    )

  /**
   * Three fixed review states map to step statuses: in-progress to IN_PROGRESS, approved to
   * COMPLETED and denied to FAILED.
   */
  private fun guardianReviewElementGroup(): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode.group(
      id = "element-guardian-review",
      nameKey = "showcase.element.guardian.review",
      children = listOf(
        guardianReviewElement("in-progress", "showcase.status.in.progress", "showcase.guardian.review.in.progress.content", ThreadGuiStepStatus.IN_PROGRESS),
        guardianReviewElement("approved", "showcase.guardian.review.approved", "showcase.guardian.review.approved.content", ThreadGuiStepStatus.COMPLETED),
        guardianReviewElement("denied", "showcase.guardian.review.denied", "showcase.guardian.review.denied.content", ThreadGuiStepStatus.FAILED),
      )
    )

  /**
   * Rendered as a THINK element under a shared title; the per-state explanation goes in resultText
   * while content stays null.
   */
  private fun guardianReviewElement(id: String, nameKey: String, contentKey: String, status: ThreadGuiStepStatus): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode.leaf(
      AirUiShowcaseEntry(
        id = "element-guardian-review-$id",
        name = message(nameKey),
        request = AirUiShowcaseRequest.Element(
          kind = AirConfirmationShowcaseKind.THINK,
          title = message("showcase.guardian.review.title"),
          content = null,
          status = status,
          resultText = message(contentKey)
        )
      )
    )

  /**
   * Subagent definitions become nested groups built with false as the second argument. The
   * trailing long-content leaf keeps its large text in content, since neither asOutput nor
   * editBeforeKey is set.
   */
  private fun subagentElementGroup(): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode.group(
      id = "element-subagent",
      nameKey = "showcase.element.subagent",
      children = subagentElementDefinitions.map { definition -> elementGroup(definition, false) } +
        longContentLeaf(
          id = "subagent",
          kind = AirConfirmationShowcaseKind.SUBAGENT,
          titleKey = "showcase.subagent.details.title",
          contentKey = "showcase.subagent.details.body"
        )
    )

  /**
   * Generic definitions follow the same pattern as subagent ones: nested groups built with false,
   * then a long-content leaf whose large text sits in content.
   */
  private fun genericElementGroup(): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode.group(
      id = "element-generic",
      nameKey = "showcase.element.generic",
      children = genericElementDefinitions.map { definition -> elementGroup(definition, false) } +
        longContentLeaf(
          id = "generic",
          kind = AirConfirmationShowcaseKind.GENERIC,
          titleKey = "showcase.generic.details.title",
          contentKey = "showcase.generic.details.body"
        )
    )

  /**
   * Returns null for kinds outside PLAN, MCP, EDIT, RUN and SEARCH. For those kinds it requires
   * detailsKey, and requireNotNull throws IllegalArgumentException when that key is null. Only
   * EDIT also gets a before-text key, so an EDIT definition yields editBefore from
   * showcase.edit.long.before.line and editAfter from its detailsKey, with content left null.
   */
  private fun longContentLeaf(definition: ElementDefinition): AirUiShowcaseCatalogNode? {
    val supportsLongContent = when (definition.kind) {
      AirConfirmationShowcaseKind.PLAN,
      AirConfirmationShowcaseKind.MCP,
      AirConfirmationShowcaseKind.EDIT,
      AirConfirmationShowcaseKind.RUN,
      AirConfirmationShowcaseKind.SEARCH -> true
      else -> false
    }
    if (!supportsLongContent) return null
    val contentKey = requireNotNull(definition.detailsKey) { "A long showcase element needs content" }
    return longContentLeaf(
      id = definition.id,
      kind = definition.kind,
      titleKey = definition.titleKey,
      contentKey = contentKey,
      editBeforeKey = if (definition.kind == AirConfirmationShowcaseKind.EDIT) "showcase.edit.long.before.line" else null
    )
  }

  // The large text is shown as output when asOutput is set, as the edited text when editBeforeKey is given,
  // and as plain content otherwise.
  private fun longContentLeaf(
    id: String,
    kind: AirConfirmationShowcaseKind,
    titleKey: String,
    contentKey: String,
    asOutput: Boolean = false,
    editBeforeKey: String? = null
  ): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode.leaf(
      AirUiShowcaseEntry(
        id = "element-$id-long-content",
        name = message("showcase.element.long.content"),
        request = AirUiShowcaseRequest.Element(
          kind = kind,
          title = message(titleKey),
          content = largeText(contentKey).takeIf { !asOutput && editBeforeKey == null },
          status = ThreadGuiStepStatus.COMPLETED,
          resultText = largeText(contentKey).takeIf { asOutput },
          editBefore = editBeforeKey?.let(::largeText),
          editAfter = largeText(contentKey).takeIf { editBeforeKey != null }
        )
      )
    )

  /**
   * Four states: compacting in progress with no figures, a manual completion carrying only its
   * trigger, an automatic completion with token counts and duration (180000 down to 12345 tokens
   * in 2500 ms), and a failure carrying a localized error.
   */
  private fun contextCompactionElementGroup(): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode.group(
      id = "element-context-compaction",
      nameKey = "showcase.element.context.compaction",
      children = listOf(
        contextCompactionElement("compacting", "showcase.status.in.progress", ThreadGuiStepStatus.IN_PROGRESS),
        contextCompactionElement(
          id = "completed-manual",
          nameKey = "showcase.context.compaction.completed.manual",
          status = ThreadGuiStepStatus.COMPLETED,
          trigger = "manual"
        ),
        contextCompactionElement(
          id = "completed-automatic",
          nameKey = "showcase.context.compaction.completed.automatic",
          status = ThreadGuiStepStatus.COMPLETED,
          trigger = "automatic",
          preTokens = 180000L,
          postTokens = 12345L,
          durationMs = 2500L
        ),
        contextCompactionElement(
          id = "failed",
          nameKey = "showcase.status.failed",
          status = ThreadGuiStepStatus.FAILED,
          error = message("showcase.context.compaction.error")
        )
      )
    )

  /**
   * The optional fields default to null, so each leaf sets only what its state reports; the id is
   * appended to element-context-compaction-.
   */
  private fun contextCompactionElement(
    id: String,
    nameKey: String,
    status: ThreadGuiStepStatus,
    trigger: String? = null,
    preTokens: Long? = null,
    postTokens: Long? = null,
    durationMs: Long? = null,
    error: String? = null
  ): AirUiShowcaseCatalogNode =
    AirUiShowcaseCatalogNode.leaf(
      AirUiShowcaseEntry(
        id = "element-context-compaction-$id",
        name = message(nameKey),
        request = AirUiShowcaseRequest.ContextCompaction(
          status = status,
          trigger = trigger,
          preTokens = preTokens,
          postTokens = postTokens,
          durationMs = durationMs,
          error = error
        )
      )
    )

  /**
   * Copies the vararg blocks into a list for a ToolGroup request, so a call with no blocks gives
   * an empty group. Ids here use the tool-group- prefix, not element-.
   */
  private fun toolGroupEntry(id: String, nameKey: String, vararg blocks: AirUiShowcaseWorkflowBlock): AirUiShowcaseEntry =
    AirUiShowcaseEntry(
      id = "tool-group-$id",
      name = message(nameKey),
      request = AirUiShowcaseRequest.ToolGroup(blocks = blocks.toList())
    )

  /**
   * Reuses the thinking text shown by the thinking leaves, with a status chosen by the caller.
   */
  private fun thinkingBlock(status: ThreadGuiStepStatus): AirUiShowcaseRequest.Thinking =
    AirUiShowcaseRequest.Thinking(text = message("showcase.thinking.text"), status = status)
}
