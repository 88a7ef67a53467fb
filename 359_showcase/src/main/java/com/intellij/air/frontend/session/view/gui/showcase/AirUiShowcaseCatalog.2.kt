/*
 * Builds the showcase catalog's entries, each a labelled sample request for the UI showcase. Each
 * private factory pairs an id with a display name resolved by message(nameKey). It then either
 * builds an AirUiShowcaseRequest directly (turn file changes, subagent lifecycle, async task) or
 * passes a confirmation kind, subject, context and option list to entry. The provider scenarios
 * (claude-*, codex-*) reuse the same command and permission keys and differ mainly in kind, option
 * ids, option label keys and whether detail or disclosure is set. Some helpers only delegate:
 * showcaseAgentFromKey to showcaseAgent, and both short and long codexFileChangeEntry variants to
 * the four-argument overload.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.ui.showcase.AirConfirmationShowcaseKind
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskState
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequestOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagent
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentLifecycleKind
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentState

internal object AirUiShowcaseCatalog {
  val roots: List<AirUiShowcaseCatalogNode>

  val entries: List<AirUiShowcaseEntry>

  /**
   * Builds a file-changes sample whose path list is the non-blank lines of the pathsKey text,
   * padded with generated paths. For example, two authored lines and minimumPathCount 5 yield
   * three generated paths, ChangedFile3.kt to ChangedFile5.kt. With the default of 0, or any count
   * at or below the authored size, coerceAtLeast(0) gives an empty padding list, so authored paths
   * are never dropped.
   */
  private fun turnFileChangesEntry(
    id: String,
    nameKey: String,
    agentTextKey: String,
    pathsKey: String,
    minimumPathCount: Int = 0,
    complete: Boolean = true,
    uncertaintyKey: String? = null,
    canRollback: Boolean = false,
  ): AirUiShowcaseEntry {
    // Blank lines are filtered out, so a trailing newline or empty line in the message text adds
    // no empty path and does not count toward minimumPathCount.
    val authoredPaths = message(pathsKey)
      .lineSequence()
      .filter(String::isNotBlank)
      .toList()
    // Pads the authored paths with generated ones up to minimumPathCount.
    val generatedPaths = (
      List((minimumPathCount - authoredPaths.size).coerceAtLeast(0)) { index ->
        "/workspace/generated/ChangedFile${authoredPaths.size + index + 1}.kt"
      }
      )
    // Authored paths come first, then generated ones. A null uncertaintyKey leaves uncertaintyText
    // null instead of resolving a key, and canRollback is passed through as canRollBack.
    return AirUiShowcaseEntry(
      id = id,
      name = message(nameKey),
      request = AirUiShowcaseRequest.TurnFileChanges(
        agentText = message(agentTextKey),
        filePaths = authoredPaths + generatedPaths,
        isComplete = complete,
        uncertaintyText = uncertaintyKey?.let(::message),
        canRollBack = canRollback,
      ),
    )
  }

  /**
   * Only the name, lifecycle kind and subagent state vary between these samples. The description
   * always comes from one fixed key, and the subagent name uses a default key unless another is
   * given.
   */
  private fun subagentLifecycleEntry(
    id: String,
    nameKey: String,
    kind: ThreadGuiSubagentLifecycleKind,
    state: ThreadGuiSubagentState,
    subagentNameKey: String = "showcase.session.row.subagent.subagent.name",
  ): AirUiShowcaseEntry = AirUiShowcaseEntry(
    id = id,
    name = message(nameKey),
    request = AirUiShowcaseRequest.SubagentLifecycle(
      subagentName = message(subagentNameKey),
      subagentDescription = message("showcase.session.row.subagent.description"),
      changeKind = kind,
      subagentState = state,
    ),
  )

  /**
   * Every async-task sample shares the same description and agent-type keys, so entries built here
   * differ only in id, display name and taskState.
   */
  private fun asyncTaskEntry(
    id: String,
    nameKey: String,
    state: ThreadGuiAsyncTaskState,
  ): AirUiShowcaseEntry = AirUiShowcaseEntry(
    id = id,
    name = message(nameKey),
    request = AirUiShowcaseRequest.AsyncTaskLifecycle(
      description = message("showcase.session.row.async.task.name"),
      agentType = message("showcase.session.row.async.task.type"),
      taskState = state,
    ),
  )

  /**
   * Builds a SHELL confirmation for one command, with agentTitle left null when no agentTitleKey
   * is given.
   */
  private fun shellEntry(
    id: String,
    nameKey: String,
    commandKey: String,
    agentTitleKey: String? = null,
  ): AirUiShowcaseEntry {
    // Resolved once and reused both as the subject and as the argument formatted into the
    // showcase.shell.permission text passed to standardOptions, so both show the same command
    // string.
    val command = message(commandKey)
    return entry(
      id = id,
      nameKey = nameKey,
      kind = AirConfirmationShowcaseKind.SHELL,
      subject = command,
      subjectDetails = null,
      options = standardOptions(message("showcase.shell.permission", command)),
      agentTitle = agentTitleKey?.let(::message),
    )
  }

  /**
   * Resolves the display name from nameKey and delegates to showcaseAgent; call showcaseAgent
   * directly when the name is already literal text.
   */
  private fun showcaseAgentFromKey(
    id: String,
    nameKey: String,
    state: ThreadGuiSubagentState,
    parentToolRequestId: String? = null,
  ): ThreadGuiSubagent = showcaseAgent(
    id = id,
    name = message(nameKey),
    state = state,
    parentToolRequestId = parentToolRequestId,
  )

  /**
   * All agents built here share one description key, so only id, name, state and the optional
   * parent tool request id tell them apart.
   */
  private fun showcaseAgent(
    id: String,
    name: String,
    state: ThreadGuiSubagentState,
    parentToolRequestId: String? = null,
  ): ThreadGuiSubagent = ThreadGuiSubagent(
    id = id,
    parentToolRequestId = parentToolRequestId,
    name = name,
    description = message("showcase.agents.description"),
    state = state,
  )

  /**
   * Offers three options: allow once as YES, the bash allow label as ALWAYS_YES, and reject as NO.
   * Unlike claudeBashFixedRuleEntry, it also sets the verify-description detail.
   */
  private fun claudeBashEntry(): AirUiShowcaseEntry = entry(
    id = "claude-bash",
    nameKey = "showcase.scenario.claude.bash",
    kind = AirConfirmationShowcaseKind.SHELL,
    subject = message("showcase.provider.command.npm.test"),
    subjectDetails = null,
    context = message("showcase.provider.permission.run.command"),
    detail = message("showcase.provider.permission.verify.description"),
    options = listOf(
      option("allow-once", "showcase.provider.claude.yes", ThreadGuiInputRequestOptionType.YES),
      option("allow-updates", "showcase.provider.claude.bash.allow", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("reject", "showcase.provider.claude.no", ThreadGuiInputRequestOptionType.NO),
    ),
  )

  /**
   * Same command, context and option ids as claudeBashEntry, but detail is null and the ALWAYS_YES
   * option uses the fixed-rule label key.
   */
  private fun claudeBashFixedRuleEntry(): AirUiShowcaseEntry = entry(
    id = "claude-bash-fixed-rule",
    nameKey = "showcase.scenario.claude.bash.fixed",
    kind = AirConfirmationShowcaseKind.SHELL,
    subject = message("showcase.provider.command.npm.test"),
    subjectDetails = null,
    context = message("showcase.provider.permission.run.command"),
    detail = null,
    options = listOf(
      option("allow-once", "showcase.provider.claude.yes", ThreadGuiInputRequestOptionType.YES),
      option("allow-updates", "showcase.provider.claude.fixed.allow", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("reject", "showcase.provider.claude.no", ThreadGuiInputRequestOptionType.NO),
    ),
  )

  /**
   * READ confirmation whose persistent option has id allow-session instead of allow-updates. The
   * subject is the path text from the read.path key.
   */
  private fun claudeReadEntry(): AirUiShowcaseEntry = entry(
    id = "claude-read-outside-project",
    nameKey = "showcase.scenario.claude.read",
    kind = AirConfirmationShowcaseKind.READ,
    subject = message("showcase.provider.claude.read.path"),
    subjectDetails = null,
    context = message("showcase.provider.permission.read.file"),
    detail = null,
    options = listOf(
      option("allow-once", "showcase.provider.claude.yes", ThreadGuiInputRequestOptionType.YES),
      option("allow-session", "showcase.provider.claude.read.allow", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("reject", "showcase.provider.claude.no", ThreadGuiInputRequestOptionType.NO),
    ),
  )

  /**
   * Two options share ALWAYS_YES (exact and prefix skill grants), so only their ids tell them
   * apart. This is also one of the few entries that sets subjectDetails.
   */
  private fun claudeSkillEntry(): AirUiShowcaseEntry = entry(
    id = "claude-skill",
    nameKey = "showcase.scenario.claude.skill",
    kind = AirConfirmationShowcaseKind.SKILL,
    subject = message("showcase.provider.claude.skill.subject"),
    subjectDetails = message("showcase.provider.claude.skill.path"),
    context = message("showcase.provider.permission.use.skill"),
    detail = null,
    options = listOf(
      option("allow-once", "showcase.provider.claude.yes", ThreadGuiInputRequestOptionType.YES),
      option("allow-skill-exact", "showcase.provider.claude.skill.exact", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("allow-skill-prefix", "showcase.provider.claude.skill.prefix", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("reject", "showcase.provider.claude.no", ThreadGuiInputRequestOptionType.NO),
    ),
  )

  /**
   * FETCH confirmation that also passes a disclosure text from the URL key. Its persistent option
   * is keyed allow-domain.
   */
  private fun claudeWebFetchEntry(): AirUiShowcaseEntry = entry(
    id = "claude-web-fetch",
    nameKey = "showcase.scenario.claude.web.fetch",
    kind = AirConfirmationShowcaseKind.FETCH,
    subject = message("showcase.provider.claude.web.fetch.subject"),
    subjectDetails = null,
    context = message("showcase.provider.permission.fetch.web.content"),
    detail = null,
    disclosure = message("showcase.provider.claude.web.fetch.url"),
    options = listOf(
      option("allow-once", "showcase.provider.claude.yes", ThreadGuiInputRequestOptionType.YES),
      option("allow-domain", "showcase.provider.claude.web.fetch.allow", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("reject", "showcase.provider.claude.no", ThreadGuiInputRequestOptionType.NO),
    ),
  )

  /**
   * Has two NO options, decline and cancel, so anything telling them apart must use the option id,
   * not the type.
   */
  private fun codexCommandSessionEntry(): AirUiShowcaseEntry = entry(
    id = "codex-command-session",
    nameKey = "showcase.scenario.codex.command.session",
    kind = AirConfirmationShowcaseKind.SHELL,
    subject = message("showcase.provider.command.npm.test"),
    subjectDetails = null,
    context = message("showcase.provider.permission.run.command"),
    detail = message("showcase.provider.permission.verify.description"),
    options = listOf(
      option("allow-once", "showcase.provider.codex.proceed", ThreadGuiInputRequestOptionType.YES),
      option("allow-session", "showcase.provider.codex.command.session", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("decline", "showcase.provider.codex.decline", ThreadGuiInputRequestOptionType.NO),
      option("cancel", "showcase.provider.codex.cancel", ThreadGuiInputRequestOptionType.NO),
    ),
  )

  /**
   * Uses a different command key from the other shell samples and offers only cancel as the NO
   * option, with no decline. Its persistent option is allow-prefix.
   */
  private fun codexCommandPrefixEntry(): AirUiShowcaseEntry = entry(
    id = "codex-command-prefix",
    nameKey = "showcase.scenario.codex.command.prefix",
    kind = AirConfirmationShowcaseKind.SHELL,
    subject = message("showcase.provider.command.npm.run.test.unit"),
    subjectDetails = null,
    context = message("showcase.provider.permission.run.command"),
    detail = null,
    options = listOf(
      option("allow-once", "showcase.provider.codex.proceed", ThreadGuiInputRequestOptionType.YES),
      option("allow-prefix", "showcase.provider.codex.command.prefix", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("cancel", "showcase.provider.codex.cancel", ThreadGuiInputRequestOptionType.NO),
    ),
  )

  /**
   * Uses the SHELL kind with a network context and a URL disclosure. It has two ALWAYS_YES
   * options, allow-session and allow-future, which differ only by id and label.
   */
  private fun codexNetworkEntry(): AirUiShowcaseEntry = entry(
    id = "codex-network",
    nameKey = "showcase.scenario.codex.network",
    kind = AirConfirmationShowcaseKind.SHELL,
    subject = message("showcase.provider.codex.network.subject"),
    subjectDetails = null,
    context = message("showcase.provider.permission.network"),
    detail = null,
    disclosure = message("showcase.provider.codex.network.url"),
    options = listOf(
      option("allow-once", "showcase.provider.codex.network.once", ThreadGuiInputRequestOptionType.YES),
      option("allow-session", "showcase.provider.codex.network.session", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("allow-future", "showcase.provider.codex.network.future", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("cancel", "showcase.provider.codex.cancel", ThreadGuiInputRequestOptionType.NO),
    ),
  )

  /**
   * Short variant, whose before and after texts are single message lookups.
   */
  private fun codexFileChangeEntry(): AirUiShowcaseEntry = codexFileChangeEntry(
    id = "codex-file-change",
    nameKey = "showcase.scenario.codex.file.change",
    beforeText = message("showcase.provider.codex.edit.before"),
    afterText = message("showcase.provider.codex.edit.after"),
  )

  /**
   * Long variant, passing largeText results for the per-line before and after keys. Otherwise it
   * is the same as the short variant.
   */
  private fun codexLongFileChangeEntry(): AirUiShowcaseEntry = codexFileChangeEntry(
    id = "codex-file-change-long",
    nameKey = "showcase.scenario.codex.file.change.long",
    beforeText = largeText("showcase.edit.long.before.line"),
    afterText = largeText("showcase.edit.long.after.line"),
  )

  /**
   * Shared builder for both Codex edit samples: kind EDIT, subject path, context and the three
   * options stay fixed, and only id, name and the before/after texts change.
   */
  private fun codexFileChangeEntry(
    id: String,
    nameKey: String,
    beforeText: String,
    afterText: String,
  ): AirUiShowcaseEntry = entry(
    id = id,
    nameKey = nameKey,
    kind = AirConfirmationShowcaseKind.EDIT,
    subject = message("showcase.provider.codex.edit.path"),
    subjectDetails = null,
    context = message("showcase.provider.permission.make.edits"),
    detail = null,
    options = listOf(
      option("allow-once", "showcase.provider.codex.proceed", ThreadGuiInputRequestOptionType.YES),
      option("allow-session", "showcase.provider.codex.files.session", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("cancel", "showcase.provider.codex.cancel", ThreadGuiInputRequestOptionType.NO),
    ),
    beforeText = beforeText,
    afterText = afterText,
  )

  /**
   * GENERIC confirmation with two YES options (allow-turn and allow-turn-review), one ALWAYS_YES
   * session option and one NO. Like the other multi-option samples, same-typed options are told
   * apart only by id.
   */
  private fun codexAdditionalPermissionsEntry(): AirUiShowcaseEntry = entry(
    id = "codex-additional-permissions",
    nameKey = "showcase.scenario.codex.additional.permissions",
    kind = AirConfirmationShowcaseKind.GENERIC,
    subject = message("showcase.provider.codex.permissions.subject"),
    subjectDetails = message("showcase.provider.codex.permissions.details"),
    context = message("showcase.provider.permission.grant"),
    detail = message("showcase.provider.permission.verify.description"),
    options = listOf(
      option(
        "allow-turn",
        "showcase.provider.codex.permissions.turn",
        ThreadGuiInputRequestOptionType.YES,
      ),
      option(
        "allow-turn-review",
        "showcase.provider.codex.permissions.review",
        ThreadGuiInputRequestOptionType.YES,
      ),
      option(
        "allow-session",
        "showcase.provider.codex.permissions.session",
        ThreadGuiInputRequestOptionType.ALWAYS_YES,
      ),
      option(
        "reject",
        "showcase.provider.codex.permissions.reject",
        ThreadGuiInputRequestOptionType.NO,
      ),
    ),
  )
}
