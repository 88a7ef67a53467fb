/*
 * Builds the showcase catalog: confirmation scenarios, each with its own list of options, and
 * element groups that show one tool step under different step statuses. Scenario functions pass
 * keys and text to option() and entry(). Those two resolve the label and name keys through
 * message() and wrap the result in an AirUiShowcaseRequest.Confirmation. Element groups start from
 * an ElementDefinition and expand it through elementLeaves into a confirmation leaf plus one leaf
 * per entry of elementStatuses. The status objects at the bottom of the object are shared by
 * elementLeaves and terminalAgentTitleGroup.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequestOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

/**
 * Declares no public members, so every builder here is reached only from code inside this object.
 */
object AirUiShowcaseCatalog {
  /**
   * Three options with long label keys, one each of YES, ALWAYS_YES and NO, under the same title
   * and details as manyOptionsEntry, so label wrapping can be checked alone.
   */
  private fun longOptionLabelsEntry(): AirUiShowcaseEntry {
    return entry(
      id = "long-option-labels",
      nameKey = "showcase.scenario.long.option.labels",
      kind = AirConfirmationShowcaseKind.GENERIC,
      title = message("showcase.many.title"),
      details = message("showcase.many.details"),
      options = listOf(
        option("allow-long", "showcase.action.long.label.allow", ThreadGuiInputRequestOptionType.YES),
        option("session-long", "showcase.action.long.label.session", ThreadGuiInputRequestOptionType.ALWAYS_YES),
        option("reject-long", "showcase.action.long.label.reject", ThreadGuiInputRequestOptionType.NO),
      ),
    )
  }

  /**
   * The two session-wide options each get a description made of four messages joined with "\n", so
   * their descriptions span four lines; the once options have no description.
   */
  private fun longOptionDescriptionsEntry(): AirUiShowcaseEntry {
    return entry(
      id = "long-option-descriptions",
      nameKey = "showcase.scenario.long.option.descriptions",
      kind = AirConfirmationShowcaseKind.GENERIC,
      title = message("showcase.acp.filesystem.title"),
      details = message("showcase.acp.filesystem.details"),
      options = listOf(
        option("allow-once", "showcase.action.allow.once", ThreadGuiInputRequestOptionType.YES),
        option(
          "allow-paths",
          "showcase.action.allow.paths.session",
          ThreadGuiInputRequestOptionType.ALWAYS_YES,
          listOf(
            message("showcase.acp.filesystem.exact.description"),
            message("showcase.acp.filesystem.glob.description"),
            message("showcase.acp.filesystem.special.description"),
            message("showcase.acp.filesystem.limit.description"),
          ).joinToString("\n"),
        ),
        option(
          "deny-paths",
          "showcase.action.deny.paths.session",
          ThreadGuiInputRequestOptionType.ALWAYS_NO,
          listOf(
            message("showcase.acp.filesystem.deny.exact.description"),
            message("showcase.acp.filesystem.deny.glob.description"),
            message("showcase.acp.filesystem.deny.special.description"),
            message("showcase.acp.filesystem.deny.limit.description"),
          ).joinToString("\n"),
        ),
        option("reject-once", "showcase.action.reject.once", ThreadGuiInputRequestOptionType.NO),
      ),
    )
  }

  /**
   * Uses the RUN kind, and only the prefix option has a description, so the other two render
   * without one.
   */
  private fun acpCommandPolicyEntry(): AirUiShowcaseEntry {
    return entry(
      id = "acp-command-policy",
      nameKey = "showcase.scenario.acp.command.policy",
      kind = AirConfirmationShowcaseKind.RUN,
      title = message("showcase.acp.command.title"),
      details = message("showcase.acp.command.details"),
      options = listOf(
        option("allow-once", "showcase.action.allow.once", ThreadGuiInputRequestOptionType.YES),
        option(
          "allow-prefix",
          "showcase.action.allow.command.prefix.fixed",
          ThreadGuiInputRequestOptionType.ALWAYS_YES,
          message("showcase.acp.command.prefix.description"),
        ),
        option("reject-once", "showcase.action.reject.once", ThreadGuiInputRequestOptionType.NO),
      ),
    )
  }

  /**
   * Seven options: four in a row share ALWAYS_YES and differ only in id and label; NO and
   * ALWAYS_NO close the list.
   */
  private fun manyOptionsEntry(): AirUiShowcaseEntry {
    return entry(
      id = "many-options",
      nameKey = "showcase.scenario.many.options",
      kind = AirConfirmationShowcaseKind.GENERIC,
      title = message("showcase.many.title"),
      details = message("showcase.many.details"),
      options = listOf(
        option("once", "showcase.action.allow.once", ThreadGuiInputRequestOptionType.YES),
        option("project", "showcase.action.allow.project", ThreadGuiInputRequestOptionType.ALWAYS_YES),
        option("session", "showcase.action.allow.session", ThreadGuiInputRequestOptionType.ALWAYS_YES),
        option("directory", "showcase.action.allow.directory", ThreadGuiInputRequestOptionType.ALWAYS_YES),
        option("tool", "showcase.action.allow.tool", ThreadGuiInputRequestOptionType.ALWAYS_YES),
        option("deny-once", "showcase.action.deny.once", ThreadGuiInputRequestOptionType.NO),
        option("always-deny", "showcase.action.always.deny", ThreadGuiInputRequestOptionType.ALWAYS_NO),
      ),
    )
  }

  /**
   * Any description given goes to both allow options but never to deny; when left null, none of
   * the three has one.
   */
  private fun standardOptions(description: String? = null): List<AirConfirmationShowcaseOption> {
    return listOf(
      option("allow-once", "showcase.action.allow.once", ThreadGuiInputRequestOptionType.YES, description),
      option("always-allow", "showcase.action.always.allow", ThreadGuiInputRequestOptionType.ALWAYS_YES, description),
      option("deny", "showcase.action.deny", ThreadGuiInputRequestOptionType.NO),
    )
  }

  /**
   * Only labelKey is passed through message(); description is stored as given, so callers must
   * pass text that is already resolved.
   */
  private fun option(
    id: String,
    labelKey: String,
    type: ThreadGuiInputRequestOptionType,
    description: String? = null,
  ): AirConfirmationShowcaseOption = AirConfirmationShowcaseOption(id, message(labelKey), type, description)

  /**
   * title and details are taken as finished text, while nameKey is still a key and is resolved
   * here; the other optional fields default to null and are copied unchanged into the request.
   */
  private fun entry(
    id: String,
    nameKey: String,
    kind: AirConfirmationShowcaseKind,
    title: String,
    details: String,
    options: List<AirConfirmationShowcaseOption>,
    agentTitle: String? = null,
    permissionTitle: String? = null,
    permissionDescription: String? = null,
    url: String? = null,
    beforeText: String? = null,
    afterText: String? = null,
  ): AirUiShowcaseEntry {
    return AirUiShowcaseEntry(
      id = id,
      name = message(nameKey),
      request = AirUiShowcaseRequest.Confirmation(
        AirConfirmationShowcaseRequest(
          kind = kind,
          title = title,
          details = details,
          options = options,
          agentTitle = agentTitle,
          permissionTitle = permissionTitle,
          permissionDescription = permissionDescription,
          url = url,
          beforeText = beforeText,
          afterText = afterText,
        ),
      ),
    )
  }

  /**
   * Children are the structure leaves followed by the long-content leaf, if any; for a definition
   * with id "read" the node id is "element-read".
   */
  private fun elementGroup(definition: ElementDefinition, includeLongContent: Boolean = true): AirUiShowcaseCatalogNode {
    val elementId = "element-${definition.id}"
    val structureLeaves = elementLeaves(definition)
    val longLeaf = longContentLeaf(definition)
    // longContentLeaf runs even when includeLongContent is false; listOfNotNull then leaves the
    // list empty, so only structure leaves remain.
    val contentLeaves = listOfNotNull(if (includeLongContent) longLeaf else null)
    return AirUiShowcaseCatalogNode(
      id = elementId,
      name = message(definition.nameKey),
      children = structureLeaves + contentLeaves,
    )
  }

  /**
   * For a normal definition such as terminal this yields four leaves:
   * element-terminal-confirmation, then -in-progress, -completed and -failed, in the order of
   * elementStatuses. An in-progress-only definition yields just element-<id>-in-progress.
   */
  private fun elementLeaves(definition: ElementDefinition): List<AirUiShowcaseCatalogNode> {
    // Built for every definition, even an in-progress-only one whose result is dropped below.
    val confirmationLeaf = confirmationLeaf(definition)
    // In-progress-only elements get no confirmation leaf and only the in-progress status.
    return listOfNotNull(if (definition.inProgressOnly) null else confirmationLeaf) +
      elementStatuses.filterNot { definition.inProgressOnly && it.status != ThreadGuiStepStatus.IN_PROGRESS }.map { status ->
        AirUiShowcaseCatalogNode.leaf(
          AirUiShowcaseEntry(
            id = "element-${definition.id}-${status.id}",
            name = message(status.nameKey),
            request = AirUiShowcaseRequest.Element(
              kind = definition.kind,
              title = message(definition.titleKey),
              details = detailsText(definition),
              status = status.status,
              content = definition.outputKey?.let(::message),
              structuredOutput = definition.structuredOutput?.toRequest(),
              hasSubagentChildren = definition.hasSubagentChildren,
            ),
          ),
        )
      }
  }

  /**
   * Uses the same resolved title and the same detailsText as the status leaves, so the
   * confirmation and status views of one element show matching headers.
   */
  private fun confirmationLeaf(definition: ElementDefinition): AirUiShowcaseCatalogNode {
    return AirUiShowcaseCatalogNode.leaf(
      AirUiShowcaseEntry(
        id = "element-${definition.id}-confirmation",
        name = message("showcase.status.confirmation"),
        request = confirmationRequest(
          kind = definition.kind,
          title = message(definition.titleKey),
          details = detailsText(definition),
          options = confirmationOptions(definition),
        ),
      )
    )
  }

  /**
   * The options depend only on the kind. SHELL adds a permission description formatted with the
   * resolved title, PLAN offers implement (YES) and revise (NO), and every other kind gets the
   * standard three with no description.
   */
  private fun confirmationOptions(definition: ElementDefinition): List<AirConfirmationShowcaseOption> {
    return when (definition.kind) {
      AirConfirmationShowcaseKind.SHELL -> standardOptions(
        description = message("showcase.shell.permission", message(definition.titleKey)),
      )
      AirConfirmationShowcaseKind.PLAN -> listOf(
        option("implement", "showcase.action.plan.implement", ThreadGuiInputRequestOptionType.YES),
        option("revise", "showcase.action.plan.revise", ThreadGuiInputRequestOptionType.NO),
      )
      else -> standardOptions()
    }
  }

  /**
   * Children come in this order: the four structure leaves of terminalElementDefinition, the
   * agent-title group, the preparing leaf and the long-output leaf. Unlike elementGroup, this
   * group never adds a leaf from longContentLeaf.
   */
  private fun terminalElementGroup(): AirUiShowcaseCatalogNode {
    val structureLeaves = elementLeaves(terminalElementDefinition)
    return AirUiShowcaseCatalogNode(
      id = "element-terminal",
      name = message("showcase.element.terminal"),
      children = structureLeaves + listOf(
        terminalAgentTitleGroup(),
        AirUiShowcaseCatalogNode.leaf(
          AirUiShowcaseEntry(
            id = "element-terminal-preparing",
            name = message("showcase.element.terminal.preparing"),
            request = preparingTerminalWorkflowElement(),
          ),
        ),
        AirUiShowcaseCatalogNode.leaf(
          AirUiShowcaseEntry(
            id = "element-terminal-long-output",
            name = message("showcase.element.terminal.long.output"),
            request = AirUiShowcaseRequest.Element(
              kind = AirConfirmationShowcaseKind.SHELL,
              title = message("showcase.terminal.long.command"),
              details = null,
              status = ThreadGuiStepStatus.FAILED,
              content = message("showcase.terminal.long.output"),
            ),
          ),
        ),
      ),
    )
  }

  /**
   * Covers only in-progress and completed, not failed. Ids are
   * element-terminal-agent-title-in-progress and element-terminal-agent-title-completed, and both
   * pass showTerminalAgentTitle = true.
   */
  private fun terminalAgentTitleGroup(): AirUiShowcaseCatalogNode {
    return AirUiShowcaseCatalogNode.group(
      id = "element-terminal-agent-title",
      nameKey = "showcase.element.terminal.agent.title",
      leaves = listOf(inProgressElementStatus, completedElementStatus).map { status ->
        AirUiShowcaseCatalogNode.leaf(
          AirUiShowcaseEntry(
            id = "element-terminal-agent-title-${status.id}",
            name = message(status.nameKey),
            request = terminalWorkflowElement(status.status, showTerminalAgentTitle = true),
          ),
        )
      },
    )
  }

  /**
   * Six leaves: five built by longHeaderElement and one thinking leaf. Both shell leaves share the
   * long command title and differ only in status; only the edit leaf carries before and after
   * text.
   */
  private fun longHeaderElementGroup(): AirUiShowcaseCatalogNode {
    return AirUiShowcaseCatalogNode.group(
      id = "element-long-headers",
      nameKey = "showcase.element.long.headers",
      leaves = listOf(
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
        AirUiShowcaseCatalogNode.leaf(
          AirUiShowcaseEntry(
            id = "element-long-header-thinking",
            name = message("showcase.element.long.header.thinking"),
            request = AirUiShowcaseRequest.Thinking(
              text = message("showcase.thinking.long.text"),
              status = ThreadGuiStepStatus.IN_PROGRESS,
            ),
          ),
        ),
      ),
    )
  }

  /**
   * Prefixes id with "element-long-header-", so "read" becomes element-long-header-read, the same
   * pattern as the thinking leaf id written out above. Details are always null, so only the long
   * title fills the header.
   */
  private fun longHeaderElement(
    id: String,
    nameKey: String,
    kind: AirConfirmationShowcaseKind,
    titleKey: String,
    status: ThreadGuiStepStatus,
    beforeText: String? = null,
    afterText: String? = null,
  ): AirUiShowcaseCatalogNode {
    return AirUiShowcaseCatalogNode.leaf(
      AirUiShowcaseEntry(
        id = "element-long-header-$id",
        name = message(nameKey),
        request = AirUiShowcaseRequest.Element(
          kind = kind,
          title = message(titleKey),
          details = null,
          status = status,
          beforeText = beforeText,
          afterText = afterText,
        ),
      ),
    )
  }

  /**
   * Arguments are positional: id, name key, kind, title key and output key. elementLeaves and
   * terminalElementGroup both use this definition for the terminal group.
   */
  private val terminalElementDefinition = ElementDefinition("terminal", "showcase.element.terminal", AirConfirmationShowcaseKind.SHELL, "showcase.shell.command", "showcase.shell.output")

  /**
   * elementStatuses and terminalAgentTitleGroup both use this object. Object properties initialize
   * top to bottom, so it must stay declared before elementStatuses.
   */
  private val inProgressElementStatus = ElementStatus(
    id = "in-progress",
    nameKey = "showcase.status.in.progress",
    status = ThreadGuiStepStatus.IN_PROGRESS,
  )

  /**
   * Shared the same way as inProgressElementStatus and has the same ordering requirement.
   */
  private val completedElementStatus = ElementStatus(
    id = "completed",
    nameKey = "showcase.status.completed",
    status = ThreadGuiStepStatus.COMPLETED,
  )

  /**
   * The order of this list sets the order of the status leaves in every element group:
   * in-progress, completed, failed. An in-progress-only definition keeps just the first.
   */
  private val elementStatuses = listOf(
    inProgressElementStatus,
    completedElementStatus,
    ElementStatus(
      id = "failed",
      nameKey = "showcase.status.failed",
      status = ThreadGuiStepStatus.FAILED,
    ),
  )
}
