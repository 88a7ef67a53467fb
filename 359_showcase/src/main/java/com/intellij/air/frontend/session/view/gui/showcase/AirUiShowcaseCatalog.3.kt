/*
 * Assembles a tree of showcase catalog nodes whose leaves pair a localized display name with
 * either a confirmation request or an element request. Scenario builders resolve message keys
 * through entry and option. Element groups are expanded from an ElementDefinition through
 * elementLeaves, confirmationLeaf and confirmationOptions. Leaf ids follow the pattern
 * element-<definition id>-<suffix>, so they stay distinct only while definition ids and status ids
 * do. The status list is read in declaration order by elementLeaves and by the terminal
 * agent-title group.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.ui.showcase.AirConfirmationShowcaseKind
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirConfirmationShowcaseOption
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirConfirmationShowcaseRequest
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequestOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

// Builds the showcase entries for the long-content scenarios, the element groups and the terminal element group.
internal object AirUiShowcaseCatalog {
    /**
     * Order matters here: elementLeaves emits one leaf per status in this order, and the two
     * fields below pick entries by position. Inserting a status at either end would change which
     * entry they name.
     */
    private val elementStatuses = listOf(
        ElementStatus("in-progress", "showcase.status.in.progress", ThreadGuiStepStatus.IN_PROGRESS),
        ElementStatus("completed", "showcase.status.completed", ThreadGuiStepStatus.COMPLETED),
    )

    /**
     * Resolves to the IN_PROGRESS entry only because it is listed first.
     */
    private val inProgressElementStatus = elementStatuses.first()

    /**
     * Resolves to the COMPLETED entry only because it is listed last.
     */
    private val completedElementStatus = elementStatuses.last()

    /**
     * Because inProgressOnly is set, elementLeaves yields a single leaf for this definition,
     * element-terminal-in-progress. That leaf's status comes from the in-progress entry of
     * elementStatuses, not from the status field here. Its SHELL confirmation leaf is built and
     * then dropped by takeUnless.
     */
    private val terminalElementDefinition = ElementDefinition(
        id = "terminal",
        nameKey = "showcase.element.terminal",
        kind = AirConfirmationShowcaseKind.SHELL,
        titleKey = "showcase.terminal.command",
        detailsKey = "showcase.element.kind.shell.details",
        status = ThreadGuiStepStatus.FAILED,
        agentTitled = true,
        outputKey = "showcase.terminal.output",
        inProgressOnly = true,
    )

    /**
     * Uses the three standard options with no descriptions, so only the permission title carries
     * long text. Title and details are the same generic messages as the description scenario
     * below.
     */
    private fun longRequestTitleEntry(): AirUiShowcaseEntry = entry(
        id = "long-request-title",
        nameKey = "showcase.scenario.long.title",
        kind = AirConfirmationShowcaseKind.GENERIC,
        title = message("showcase.generic.title"),
        details = message("showcase.generic.details"),
        options = standardOptions(),
        permissionTitle = message("showcase.permission.long.title"),
    )

    /**
     * Differs from the title scenario only in its permission fields. A short grant title is paired
     * with the long description, so the two entries test wrapping of each field separately.
     */
    private fun longRequestDescriptionEntry(): AirUiShowcaseEntry = entry(
        id = "long-request-description",
        nameKey = "showcase.scenario.long.description",
        kind = AirConfirmationShowcaseKind.GENERIC,
        title = message("showcase.generic.title"),
        details = message("showcase.generic.details"),
        options = standardOptions(),
        permissionTitle = message("showcase.provider.permission.grant"),
        permissionDescription = message("showcase.permission.long.description"),
    )

    /**
     * The ids and types mirror an allow, session and reject trio with YES, ALWAYS_YES and NO, so
     * only the label length varies from a normal request.
     */
    private fun longOptionLabelsEntry(): AirUiShowcaseEntry = entry(
        id = "long-option-labels",
        nameKey = "showcase.scenario.long.option.labels",
        kind = AirConfirmationShowcaseKind.GENERIC,
        title = message("showcase.many.title"),
        details = message("showcase.many.details"),
        options = listOf(
            option(
                "allow-long",
                "showcase.action.long.label.allow",
                ThreadGuiInputRequestOptionType.YES,
            ),
            option(
                "session-long",
                "showcase.action.long.label.session",
                ThreadGuiInputRequestOptionType.ALWAYS_YES,
            ),
            option(
                "reject-long",
                "showcase.action.long.label.reject",
                ThreadGuiInputRequestOptionType.NO,
            ),
        ),
    )

    /**
     * Both session-wide options get a four-line description, made by joining four resolved
     * messages with newline characters (exact, glob, special and limit). The once options carry no
     * description.
     */
    private fun longOptionDescriptionsEntry(): AirUiShowcaseEntry = entry(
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

    /**
     * Uses the RUN kind with three options, and only the prefix option carries a description. This
     * shows a single described choice between two plain ones.
     */
    private fun acpCommandPolicyEntry(): AirUiShowcaseEntry = entry(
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

    /**
     * Seven options, four of them ALWAYS_YES, test layouts with more actions than the standard
     * three. The one NO and one ALWAYS_NO option come last.
     */
    private fun manyOptionsEntry(): AirUiShowcaseEntry = entry(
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

    /**
     * The optional description is attached only to the two allowing options; deny never gets one.
     * With no argument all three descriptions are null, as in the generic scenarios above.
     */
    private fun standardOptions(description: String? = null): List<AirConfirmationShowcaseOption> = listOf(
        option("allow-once", "showcase.action.allow.once", ThreadGuiInputRequestOptionType.YES, description),
        option("always-allow", "showcase.action.always.allow", ThreadGuiInputRequestOptionType.ALWAYS_YES, description),
        option("deny", "showcase.action.deny", ThreadGuiInputRequestOptionType.NO),
    )

    /**
     * Resolves the label through message when the option is built, but takes description as
     * finished text. Callers therefore pass message results, not keys, for descriptions.
     */
    private fun option(
        id: String,
        labelKey: String,
        type: ThreadGuiInputRequestOptionType,
        description: String? = null,
    ): AirConfirmationShowcaseOption = AirConfirmationShowcaseOption(
        id = id,
        label = message(labelKey),
        type = type,
        description = description,
    )

    /**
     * Only the entry name is resolved from a key; title, details and the optional texts arrive
     * already localized. Kind, title, details and options are passed to the request by position,
     * so their order must match its constructor. The named optional fields default to null.
     */
    private fun entry(
        id: String,
        nameKey: String,
        kind: AirConfirmationShowcaseKind,
        title: String,
        details: String?,
        options: List<AirConfirmationShowcaseOption>,
        agentTitle: String? = null,
        permissionTitle: String? = null,
        permissionDescription: String? = null,
        url: String? = null,
        beforeText: String? = null,
        afterText: String? = null,
    ): AirUiShowcaseEntry = AirUiShowcaseEntry(
        id = id,
        name = message(nameKey),
        request = AirUiShowcaseRequest.Confirmation(
            AirConfirmationShowcaseRequest(
                kind,
                title,
                details,
                options,
                agentTitle = agentTitle,
                permissionTitle = permissionTitle,
                permissionDescription = permissionDescription,
                url = url,
                beforeText = beforeText,
                afterText = afterText,
            ),
        ),
    )

    /**
     * The group id element-<id> is the prefix of every leaf id from elementLeaves. longContentLeaf
     * is called even when includeLongContent is false, because takeIf runs on its already built
     * result; listOfNotNull then drops the null. When kept, the long-content leaf comes last.
     */
    private fun elementGroup(definition: ElementDefinition, includeLongContent: Boolean = true): AirUiShowcaseCatalogNode =
        AirUiShowcaseCatalogNode(
            "element-${definition.id}",
            message(definition.nameKey),
            elementLeaves(definition) + listOfNotNull(longContentLeaf(definition).takeIf { includeLongContent }),
        )

    // In-progress-only definitions get neither a confirmation leaf nor leaves for the other statuses.
    private fun elementLeaves(definition: ElementDefinition): List<AirUiShowcaseCatalogNode> =
        listOfNotNull(confirmationLeaf(definition).takeUnless { definition.inProgressOnly }) +
            elementStatuses
                .filter { status -> !definition.inProgressOnly || status.status == ThreadGuiStepStatus.IN_PROGRESS }
                .map { status ->
                    leaf(
                        AirUiShowcaseEntry(
                            "element-${definition.id}-${status.id}",
                            message(status.nameKey),
                            AirUiShowcaseRequest.Element(
                                definition.kind,
                                message(definition.titleKey),
                                detailsText(definition),
                                status.status,
                                output = definition.outputKey?.let { message(it) },
                                structuredOutput = definition.structuredOutput?.toRequest(),
                                hasSubagentChildren = definition.hasSubagentChildren,
                            ),
                        ),
                    )
                }

    /**
     * Uses the same title and details text as the status leaves of the same definition, so the
     * confirmation and element views show matching content. The confirmation suffix cannot collide
     * with the status ids in-progress and completed.
     */
    private fun confirmationLeaf(definition: ElementDefinition): AirUiShowcaseCatalogNode = leaf(
        AirUiShowcaseEntry(
            "element-${definition.id}-confirmation",
            message("showcase.status.confirmation"),
            confirmationRequest(
                definition.kind,
                message(definition.titleKey),
                detailsText(definition),
                confirmationOptions(definition),
            ),
        ),
    )

    /**
     * Chooses options by kind only: SHELL and PLAN get their own sets, and every other kind falls
     * back to the plain standard trio.
     */
    private fun confirmationOptions(definition: ElementDefinition): List<AirConfirmationShowcaseOption> =
        when (definition.kind) {
            // The shell permission message is formatted with the resolved command title.
            // standardOptions attaches it to both allow-once and always-allow, while deny stays
            // without a description.
            AirConfirmationShowcaseKind.SHELL ->
                standardOptions(message("showcase.shell.permission", message(definition.titleKey)))
            // Plan confirmations replace the standard trio with just two options, implement as YES
            // and revise as NO, and offer no ALWAYS variants.
            AirConfirmationShowcaseKind.PLAN -> listOf(
                option("implement", "showcase.action.plan.implement", ThreadGuiInputRequestOptionType.YES),
                option("revise", "showcase.action.plan.revise", ThreadGuiInputRequestOptionType.NO),
            )
            else -> standardOptions()
        }

    /**
     * Children come in this order: the single in-progress leaf from elementLeaves, the agent-title
     * subgroup, then a long-output leaf. The last leaf has null details and FAILED status. Unlike
     * elementGroup, no long-content leaf is added.
     */
    private fun terminalElementGroup(): AirUiShowcaseCatalogNode = AirUiShowcaseCatalogNode(
        "element-terminal",
        message("showcase.element.terminal"),
        elementLeaves(terminalElementDefinition) + terminalAgentTitleGroup() + leaf(
            AirUiShowcaseEntry(
                "element-terminal-long-output",
                message("showcase.element.terminal.long.output"),
                AirUiShowcaseRequest.Element(
                    AirConfirmationShowcaseKind.SHELL,
                    message("showcase.terminal.long.command"),
                    null,
                    ThreadGuiStepStatus.FAILED,
                    output = message("showcase.terminal.long.output"),
                ),
            ),
        ),
    )

    /**
     * Builds one leaf per listed status, giving element-terminal-agent-title-in-progress and
     * element-terminal-agent-title-completed. The element request comes from
     * terminalWorkflowElement with agentTitled set, not from elementLeaves, so the terminal
     * definition's fields are not used here.
     */
    private fun terminalAgentTitleGroup(): AirUiShowcaseCatalogNode = group(
        "element-terminal-agent-title",
        "showcase.element.terminal.agent.title",
        listOf(inProgressElementStatus, completedElementStatus).map { status ->
            leaf(
                AirUiShowcaseEntry(
                    "element-terminal-agent-title-${status.id}",
                    message(status.nameKey),
                    terminalWorkflowElement(status.status, agentTitled = true),
                ),
            )
        },
    )

}
