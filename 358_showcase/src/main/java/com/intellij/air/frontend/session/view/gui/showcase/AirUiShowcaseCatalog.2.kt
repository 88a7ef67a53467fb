/*
 * Builds the fixed set of UI showcase scenarios. Each AirUiShowcaseEntry pairs a string id and a
 * localized name with an AirUiShowcaseRequest that describes what to render. Private factory
 * helpers resolve message keys and fill in shared defaults, and the lazy allEntries list collects
 * their results. entries puts a gallery entry in front of that list, and roots arranges the same
 * ids into a titled tree for navigation. galleryEntry, findEntry and find look entries up by id
 * with a linear scan, and all of these values are built once when the object is first used and are
 * never reassigned.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTask
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskState
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequestOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagent
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentLifecycleKind
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentState

/**
 * A singleton catalog, so every caller sees the same entry list and tree. Properties initialize
 * top to bottom, which is why label comes before roots and allEntries comes before entries.
 */
internal object AirUiShowcaseCatalog {
  /**
   * Public so callers can recognize the gallery entry by id. It is the id of the first element of
   * entries and is what galleryEntry searches for, so changing it here changes both places
   * together.
   */
  const val GALLERY_ENTRY_ID: String = "__air-ui-showcase-gallery__"
  /**
   * Used only as a leaf id in roots. It has to stay equal to the literal "activities-included" id
   * given to the first entry in allEntries, because the two are matched only by string value.
   */
  private const val INCLUDED_ACTIVITIES_ID: String = "activities-included"

  /**
   * Called like a function to produce every category title in roots. It must be declared above
   * roots: object properties initialize in declaration order, so a later declaration would not yet
   * be set while roots is being built.
   */
  private val label = PresentationText(2)

  /**
   * Holds every scenario except the gallery entry. The lazy block does not stay deferred, because
   * the initializer of entries reads it while the object is being set up, so the block runs during
   * the object's first load. Any message lookup that fails in here therefore fails that first
   * access.
   */
  private val allEntries: List<AirUiShowcaseEntry> by lazy {
    // List order is the order findEntry scans and the order entries exposes. Ids should be unique:
    // with a duplicate, lookups by id only ever return the earlier entry.
    listOf(
      entry(
        "activities-included",
        "showcase.scenario.activities.included",
        AirUiShowcaseRequest.IncludedActivities,
      ),
      entry("activity-error", "showcase.scenario.activity.error", AirUiShowcaseRequest.ActivityError),
      entry("todo-list", "showcase.scenario.todos", AirUiShowcaseRequest.TodoList),
      tickedFileReferencesEntry(),
      turnFileChangesEntry(
        "turn-file-changes-single",
        "showcase.scenario.changed.file.single",
        "showcase.scenario.changed.file.single.agent",
        "showcase.file.changes.single.paths",
      ),
      turnFileChangesEntry(
        "turn-file-changes-truncated",
        "showcase.scenario.changed.files.truncated",
        "showcase.scenario.changed.files.truncated.agent",
        "showcase.file.changes.truncated.paths",
        minimumPathCount = GUI_FILE_CHANGE_LIMIT + 2,
      ),
      turnFileChangesEntry(
        "turn-file-changes-snapshot",
        "showcase.scenario.change.snapshot.unavailable",
        "showcase.scenario.change.snapshot.unavailable.agent",
        "showcase.file.changes.snapshot.paths",
        complete = false,
        uncertaintyKey = "showcase.file.changes.snapshot.uncertainty",
      ),
      turnFileChangesEntry(
        "turn-file-changes-untracked",
        "showcase.scenario.untracked.changes",
        "showcase.scenario.untracked.changes.agent",
        "showcase.file.changes.untracked.paths",
        canRollback = true,
      ),
      subagentLifecycleEntry(
        "subagent-spawned",
        "showcase.scenario.subagent.spawned",
        ThreadGuiSubagentLifecycleKind.SPAWNED,
        ThreadGuiSubagentState.RUNNING,
      ),
      subagentLifecycleEntry(
        "subagent-resumed",
        "showcase.scenario.subagent.resumed",
        ThreadGuiSubagentLifecycleKind.RESUMED,
        ThreadGuiSubagentState.RUNNING,
      ),
      subagentLifecycleEntry(
        "subagent-waiting",
        "showcase.scenario.subagent.waiting",
        ThreadGuiSubagentLifecycleKind.WAITING,
        ThreadGuiSubagentState.RUNNING,
      ),
      subagentLifecycleEntry(
        "subagent-uncorrelated",
        "showcase.scenario.subagent.uncorrelated",
        ThreadGuiSubagentLifecycleKind.WAITING,
        ThreadGuiSubagentState.RUNNING,
        subagentNameKey = "showcase.session.row.subagent.unidentified.name",
      ),
      subagentLifecycleEntry(
        "subagent-closed-payload-clear",
        "showcase.scenario.subagent.closed.payload",
        ThreadGuiSubagentLifecycleKind.CLOSED,
        ThreadGuiSubagentState.COMPLETED,
      ),
      subagentLifecycleEntry(
        "subagent-completed-payload-clear",
        "showcase.scenario.subagent.completed.payload",
        ThreadGuiSubagentLifecycleKind.READ_RESULT,
        ThreadGuiSubagentState.COMPLETED,
      ),
      AirUiShowcaseEntry("agents-list", message("showcase.scenario.agents.list"), AirUiShowcaseRequest.Agents),
      asyncTaskEntry("async-task-running", "showcase.scenario.async.running", ThreadGuiAsyncTaskState.Running),
      asyncTaskEntry("async-task-started", "showcase.scenario.async.started", ThreadGuiAsyncTaskState.Started),
      asyncTaskEntry("async-task-completed", "showcase.scenario.async.completed", ThreadGuiAsyncTaskState.Completed),
      asyncTaskEntry("async-task-failed", "showcase.scenario.async.failed", ThreadGuiAsyncTaskState.Failed),
      AirUiShowcaseEntry(
        "agent-grouping-labeled",
        message("showcase.scenario.grouping.labeled"),
        AirUiShowcaseRequest.NestedSubagents(identityAvailable = true),
      ),
      AirUiShowcaseEntry(
        "agent-grouping-raw-order",
        message("showcase.scenario.grouping.raw"),
        AirUiShowcaseRequest.NestedSubagents(identityAvailable = false),
      ),
      shellEntry(
        "shell-command",
        "showcase.scenario.shell.command",
        "showcase.shell.command.regular",
        "showcase.permission.long.title",
      ),
      shellEntry("shell-command-long", "showcase.scenario.shell.command.long", "showcase.shell.command.long"),
      entry("regular-permission", "showcase.scenario.regular.permission", AirConfirmationShowcaseKind.EDIT, "/Users/demo-user/Projects/AIR/src/main/kotlin/com/example/very/long/module/path/SettingsService.kt", message("showcase.generic.details"), standardOptions()),
      entry("regular-edit-permission-short-path", "showcase.scenario.regular.edit.short.path", AirConfirmationShowcaseKind.EDIT, "Main.java", null, standardOptions()),
      entry("unified-diff-small", "showcase.scenario.unified.diff.small", AirUiShowcaseRequest.UnifiedDiff(fileCount = 1, messageKey = "showcase.diff.small.title")),
      entry("unified-diff-mixed", "showcase.scenario.unified.diff.mixed", AirUiShowcaseRequest.UnifiedDiff(fileCount = 4, messageKey = "showcase.diff.mixed.title")),
      entry("unified-diff-long", "showcase.scenario.unified.diff.long", AirUiShowcaseRequest.UnifiedDiff(fileCount = 2, messageKey = "showcase.diff.long.title")),
      entry("dangerous-permission", "showcase.scenario.dangerous.permission", AirConfirmationShowcaseKind.SHELL, message("showcase.shell.command.dangerous"), null, standardOptions(message("showcase.permission.danger.warning")), null, message("showcase.permission.danger.title")),
      entry("no-description-permission", "showcase.scenario.no.description.permission", AirConfirmationShowcaseKind.GENERIC, message("showcase.generic.title"), null, standardOptions(message("showcase.generic.details"))),
      claudeBashEntry(),
      claudeBashFixedRuleEntry(),
      claudeReadEntry(),
      claudeSkillEntry(),
      claudeWebFetchEntry(),
      codexCommandSessionEntry(),
      codexCommandPrefixEntry(),
      codexNetworkEntry(),
      codexFileChangeEntry(),
      codexLongFileChangeEntry(),
      codexAdditionalPermissionsEntry(),
      AirUiShowcaseEntry("elicitation-text", message("showcase.scenario.elicitation.text"), AirUiShowcaseRequest.TextElicitation),
      AirUiShowcaseEntry("elicitation-form", message("showcase.scenario.elicitation.form"), AirUiShowcaseRequest.FormElicitation),
      longRequestTitleEntry(),
      longRequestDescriptionEntry(),
    )
  }

  /**
   * The navigation tree. Each leaf names an entry only by its id string, so renaming an id in
   * allEntries needs the same change here. An id may appear under more than one parent:
   * tickedFileReferences and the four turn-file-changes ids are listed under both the entire-UI
   * node and the ticking node.
   */
  val roots: List<AirUiShowcaseCatalogNode> = listOf(
    AirUiShowcaseCatalogNode(
      title = label("showcase.category.entire.ui"),
      children = listOf(
        AirUiShowcaseCatalogNode(
          title = label("showcase.category.activities"),
          children = listOf(
            leaf(INCLUDED_ACTIVITIES_ID),
            leaf("activity-error"),
          ),
        ),
        leaf("todo-list"),
        leaf("tickedFileReferences"),
        leaf("turn-file-changes-single"),
        leaf("turn-file-changes-truncated"),
        leaf("turn-file-changes-snapshot"),
        leaf("turn-file-changes-untracked"),
        AirUiShowcaseCatalogNode(
          title = label("showcase.category.subagent.lifecycle"),
          children = listOf(
            leaf("subagent-spawned"),
            leaf("subagent-resumed"),
            leaf("subagent-waiting"),
            leaf("subagent-uncorrelated"),
            leaf("subagent-closed-payload-clear"),
            leaf("subagent-completed-payload-clear"),
          ),
        ),
        leaf("agents-list"),
        AirUiShowcaseCatalogNode(
          title = label("showcase.category.async.tasks"),
          children = listOf(
            leaf("async-task-running"),
            leaf("async-task-started"),
            leaf("async-task-completed"),
            leaf("async-task-failed"),
          ),
        ),
        AirUiShowcaseCatalogNode(
          title = label("showcase.category.interactions"),
          children = listOf(
            leaf("elicitation-text"),
            leaf("elicitation-form"),
          ),
        ),
        AirUiShowcaseCatalogNode(
          title = label("showcase.category.diffs"),
          children = listOf(
            leaf("unified-diff-small"),
            leaf("unified-diff-mixed"),
            leaf("unified-diff-long"),
          ),
        ),
        AirUiShowcaseCatalogNode(
          title = label("showcase.category.edge.shells"),
          children = listOf(
            leaf("regular-permission"),
            leaf("regular-edit-permission-short-path"),
            leaf("shell-command"),
            leaf("shell-command-long"),
            leaf("dangerous-permission"),
            leaf("no-description-permission"),
          ),
        ),
      ),
    ),
    AirUiShowcaseCatalogNode(
      title = label("showcase.category.ticking"),
      children = listOf(
        leaf("tickedFileReferences"),
        leaf("turn-file-changes-single"),
        leaf("turn-file-changes-truncated"),
        leaf("turn-file-changes-snapshot"),
        leaf("turn-file-changes-untracked"),
      ),
    ),
    AirUiShowcaseCatalogNode(
      title = label("showcase.category.claude.permissions"),
      children = listOf(
        leaf("claude-bash"),
        leaf("claude-bash-fixed-rule"),
        leaf("claude-read-outside-project"),
        leaf("claude-skill"),
        leaf("claude-web-fetch"),
      ),
    ),
    AirUiShowcaseCatalogNode(
      title = label("showcase.category.codex.permissions"),
      children = listOf(
        leaf("codex-command-session"),
        leaf("codex-command-prefix"),
        leaf("codex-network"),
        leaf("codex-file-change"),
        leaf("codex-file-change-long"),
        leaf("codex-additional-permissions"),
      ),
    ),
    AirUiShowcaseCatalogNode(
      title = label("showcase.category.overflow"),
      children = listOf(
        leaf("long-request-title"),
        leaf("long-request-description"),
      ),
    ),
  )

  /**
   * The gallery entry is prepended, so it is always at index 0 and is matched before any other
   * entry. Its name formats the root label message with the entire-UI category title as its
   * argument. Its request is the same IncludedActivities value as "activities-included", so find
   * returns that request for both ids. Reading allEntries here forces the lazy list.
   */
  val entries: List<AirUiShowcaseEntry> = listOf(
    AirUiShowcaseEntry(
      GALLERY_ENTRY_ID,
      message("showcase.root.label", message("showcase.category.entire.ui")),
      AirUiShowcaseRequest.IncludedActivities,
    ),
  ) + allEntries

  /**
   * Uses first, which would throw if nothing matched. The initializer of entries always puts the
   * gallery entry at the head of the list, so the search stops on its first element.
   */
  fun galleryEntry(): AirUiShowcaseEntry =
    entries.first { entry -> entry.id == GALLERY_ENTRY_ID }

  /**
   * A null id short-circuits to null without scanning. Otherwise the first entry whose id is equal
   * wins, and an unknown id yields null rather than an exception.
   */
  fun findEntry(id: String?): AirUiShowcaseEntry? =
    id?.let { requestedId -> entries.firstOrNull { entry -> entry.id == requestedId } }

  /**
   * Convenience over findEntry that keeps only the request. It returns null for a null id or an
   * unknown id alike, so callers cannot tell those two cases apart.
   */
  fun find(id: String?): AirUiShowcaseRequest? =
    findEntry(id)?.request

  /**
   * Builds a turn-file-changes scenario from message keys. The defaults describe a complete,
   * non-rollbackable change set with no padding and no uncertainty text. The call sites override
   * one default each: minimumPathCount for the truncated case, complete with uncertaintyKey for
   * the snapshot case, and canRollback for the untracked case.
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
    // The paths message holds one path per line; blank lines, including a trailing newline, are
    // dropped so they never become empty paths. An empty message therefore gives an empty list,
    // and only the generated paths, if any, remain.
    val authoredPaths = message(pathsKey).lineSequence().filter(String::isNotBlank).toList()
    // Pad the authored paths with generated ones until minimumPathCount is reached.
    val omittedPathCount = (minimumPathCount - authoredPaths.size).coerceAtLeast(0)
    // Generated names continue numbering after the authored ones. For example, with 3 authored
    // paths and a minimum of 7, omittedPathCount is 4 and the files are ChangedFile4.kt through
    // ChangedFile7.kt. With the default minimum of 0, the coerced count is 0 and the list is
    // empty.
    val generatedPaths = List(omittedPathCount) { index ->
      "/workspace/generated/ChangedFile${authoredPaths.size + index + 1}.kt"
    }
    // Authored paths always come first, then the generated ones. The truncated scenario asks for
    // at least GUI_FILE_CHANGE_LIMIT + 2 paths, so its list is always longer than that limit.
    val paths = authoredPaths + generatedPaths
    // identityUncertaintyMessage is resolved only when a key was given and stays null otherwise.
    // complete is passed through as identityComplete, which makes the snapshot scenario the only
    // one built with false.
    return AirUiShowcaseEntry(
      id = id,
      name = message(nameKey),
      request = AirUiShowcaseRequest.TurnFileChanges(
        agentText = message(agentTextKey),
        changedFilePaths = paths,
        identityComplete = complete,
        identityUncertaintyMessage = uncertaintyKey?.let(::message),
        canRollback = canRollback,
      ),
    )
  }

  /**
   * Every lifecycle scenario shares the same task description message and differs only in
   * lifecycle kind, state and possibly the subagent name. Only the uncorrelated scenario overrides
   * subagentNameKey; the others use the default name key.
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
      taskDescription = message("showcase.session.row.subagent.description"),
      lifecycleKind = kind,
      state = state,
    ),
  )

  /**
   * All async task scenarios use the same task name and task type messages, so the only thing that
   * varies between the four entries is state.
   */
  private fun asyncTaskEntry(
    id: String,
    nameKey: String,
    state: ThreadGuiAsyncTaskState,
  ): AirUiShowcaseEntry = AirUiShowcaseEntry(
    id = id,
    name = message(nameKey),
    request = AirUiShowcaseRequest.AsyncTaskLifecycle(
      taskName = message("showcase.session.row.async.task.name"),
      taskType = message("showcase.session.row.async.task.type"),
      state = state,
    ),
  )

  /**
   * Wraps entry for shell confirmations. technicalDetails is always null, and agentTitle stays
   * null unless a key is passed, which only the regular shell-command scenario does.
   */
  private fun shellEntry(
    id: String,
    nameKey: String,
    commandKey: String,
    agentTitleKey: String? = null,
  ): AirUiShowcaseEntry {
    // The command is resolved once and used twice: as the subject and as the format argument of
    // the shell permission message passed to standardOptions. Both therefore show the same text.
    val command = message(commandKey)
    // The leading arguments are positional, so their order has to match entry's parameter list.
    // The later ones are named, so they do not depend on position.
    return entry(
      id,
      nameKey,
      AirConfirmationShowcaseKind.SHELL,
      command,
      null,
      options = standardOptions(message("showcase.shell.permission", command)),
      agentTitle = agentTitleKey?.let(::message),
    )
  }

  /**
   * Resolves the display name from a message key and then delegates to showcaseAgent.
   * parentAgentId keeps its null default when the agent has no parent.
   */
  private fun showcaseAgentFromKey(
    id: String,
    nameKey: String,
    state: ThreadGuiSubagentState,
    parentAgentId: String? = null,
  ): ThreadGuiSubagent = showcaseAgent(id, message(nameKey), state, parentAgentId)

  /**
   * Every agent built here gets the same task description message. Only id, name, state and parent
   * vary, and a null parentAgentId is passed through unchanged.
   */
  private fun showcaseAgent(
    id: String,
    name: String,
    state: ThreadGuiSubagentState,
    parentAgentId: String? = null,
  ): ThreadGuiSubagent = ThreadGuiSubagent(
    id = id,
    parentAgentId = parentAgentId,
    name = name,
    taskDescription = message("showcase.agents.description"),
    state = state,
  )

  /**
   * The title and the statusMessage are both resolved from titleKey, so they show identical text.
   * subagentType uses the same type message as asyncTaskEntry. By default the task is Running and
   * canStop is true.
   */
  private fun showcaseAsyncTask(
    id: String,
    titleKey: String,
    descriptionKey: String,
    command: String,
    outputFilePath: String? = null,
    state: ThreadGuiAsyncTaskState = ThreadGuiAsyncTaskState.Running,
    canStop: Boolean = true,
  ): ThreadGuiAsyncTask = ThreadGuiAsyncTask(
    id = id,
    title = message(titleKey),
    subagentType = message("showcase.session.row.async.task.type"),
    description = message(descriptionKey),
    statusMessage = message(titleKey),
    command = command,
    outputFilePath = outputFilePath,
    canStop = canStop,
    state = state,
  )

  /**
   * Models a command request with three choices: a one-time YES, an ALWAYS_YES that uses the
   * bash-specific allow label, and a NO. It includes the shared verify description.
   */
  private fun claudeBashEntry(): AirUiShowcaseEntry = entry(
    id = "claude-bash",
    nameKey = "showcase.scenario.claude.bash",
    kind = AirConfirmationShowcaseKind.SHELL,
    subject = message("showcase.provider.command.npm.test"),
    technicalDetails = null,
    description = message("showcase.provider.permission.verify.description"),
    options = listOf(
      option("allow-once", "showcase.provider.claude.yes", ThreadGuiInputRequestOptionType.YES),
      option("allow-updates", "showcase.provider.claude.bash.allow", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("reject", "showcase.provider.claude.no", ThreadGuiInputRequestOptionType.NO),
    ),
    technicalTitle = message("showcase.provider.permission.run.command"),
  )

  /**
   * Same command and option ids as claudeBashEntry. It differs only in the ALWAYS_YES label key
   * and in passing a null description, so the two entries can be compared side by side.
   */
  private fun claudeBashFixedRuleEntry(): AirUiShowcaseEntry = entry(
    id = "claude-bash-fixed-rule",
    nameKey = "showcase.scenario.claude.bash.fixed",
    kind = AirConfirmationShowcaseKind.SHELL,
    subject = message("showcase.provider.command.npm.test"),
    technicalDetails = null,
    options = listOf(
      option("allow-once", "showcase.provider.claude.yes", ThreadGuiInputRequestOptionType.YES),
      option("allow-updates", "showcase.provider.claude.fixed.allow", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("reject", "showcase.provider.claude.no", ThreadGuiInputRequestOptionType.NO),
    ),
    technicalTitle = message("showcase.provider.permission.run.command"),
    description = null,
  )

  /**
   * A READ-kind request. The subject is a path message and technicalDetails is null. The single
   * ALWAYS_YES option has the id allow-session.
   */
  private fun claudeReadEntry(): AirUiShowcaseEntry = entry(
    id = "claude-read-outside-project",
    nameKey = "showcase.scenario.claude.read",
    kind = AirConfirmationShowcaseKind.READ,
    subject = message("showcase.provider.claude.read.path"),
    technicalDetails = null,
    options = listOf(
      option("allow-once", "showcase.provider.claude.yes", ThreadGuiInputRequestOptionType.YES),
      option("allow-session", "showcase.provider.claude.read.allow", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("reject", "showcase.provider.claude.no", ThreadGuiInputRequestOptionType.NO),
    ),
    technicalTitle = message("showcase.provider.permission.read.file"),
    description = null,
  )

  /**
   * The only Claude scenario with technicalDetails set (a skill path message). It offers two
   * distinct ALWAYS_YES options, exact and prefix, between the YES and NO options, for four
   * options in total.
   */
  private fun claudeSkillEntry(): AirUiShowcaseEntry = entry(
    id = "claude-skill",
    nameKey = "showcase.scenario.claude.skill",
    kind = AirConfirmationShowcaseKind.SKILL,
    subject = message("showcase.provider.claude.skill.subject"),
    technicalDetails = message("showcase.provider.claude.skill.path"),
    options = listOf(
      option("allow-once", "showcase.provider.claude.yes", ThreadGuiInputRequestOptionType.YES),
      option("allow-skill-exact", "showcase.provider.claude.skill.exact", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("allow-skill-prefix", "showcase.provider.claude.skill.prefix", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("reject", "showcase.provider.claude.no", ThreadGuiInputRequestOptionType.NO),
    ),
    technicalTitle = message("showcase.provider.permission.use.skill"),
    description = null,
  )

  /**
   * The only Claude scenario that passes url. Its ALWAYS_YES option has the id allow-domain.
   */
  private fun claudeWebFetchEntry(): AirUiShowcaseEntry = entry(
    id = "claude-web-fetch",
    nameKey = "showcase.scenario.claude.web.fetch",
    kind = AirConfirmationShowcaseKind.FETCH,
    subject = message("showcase.provider.claude.web.fetch.subject"),
    technicalDetails = null,
    url = message("showcase.provider.claude.web.fetch.url"),
    options = listOf(
      option("allow-once", "showcase.provider.claude.yes", ThreadGuiInputRequestOptionType.YES),
      option("allow-domain", "showcase.provider.claude.web.fetch.allow", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("reject", "showcase.provider.claude.no", ThreadGuiInputRequestOptionType.NO),
    ),
    technicalTitle = message("showcase.provider.permission.fetch.web.content"),
    description = null,
  )

  /**
   * The option set has two NO-typed choices, decline and cancel, after the YES and ALWAYS_YES
   * options. It also carries the verify description, like claudeBashEntry.
   */
  private fun codexCommandSessionEntry(): AirUiShowcaseEntry = entry(
    id = "codex-command-session",
    nameKey = "showcase.scenario.codex.command.session",
    kind = AirConfirmationShowcaseKind.SHELL,
    subject = message("showcase.provider.command.npm.test"),
    technicalDetails = null,
    description = message("showcase.provider.permission.verify.description"),
    options = listOf(
      option("allow-once", "showcase.provider.codex.proceed", ThreadGuiInputRequestOptionType.YES),
      option("allow-session", "showcase.provider.codex.command.session", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("decline", "showcase.provider.codex.decline", ThreadGuiInputRequestOptionType.NO),
      option("cancel", "showcase.provider.codex.cancel", ThreadGuiInputRequestOptionType.NO),
    ),
    technicalTitle = message("showcase.provider.permission.run.command"),
  )

  /**
   * Uses a different command message from the session scenario. The offer is a prefix-scoped
   * ALWAYS_YES, and cancel is the only NO option.
   */
  private fun codexCommandPrefixEntry(): AirUiShowcaseEntry = entry(
    id = "codex-command-prefix",
    nameKey = "showcase.scenario.codex.command.prefix",
    kind = AirConfirmationShowcaseKind.SHELL,
    subject = message("showcase.provider.command.npm.run.test.unit"),
    technicalDetails = null,
    options = listOf(
      option("allow-once", "showcase.provider.codex.proceed", ThreadGuiInputRequestOptionType.YES),
      option("allow-prefix", "showcase.provider.codex.command.prefix", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("cancel", "showcase.provider.codex.cancel", ThreadGuiInputRequestOptionType.NO),
    ),
    technicalTitle = message("showcase.provider.permission.run.command"),
    description = null,
  )

  /**
   * Built with the SHELL kind but also given a url. It carries two ALWAYS_YES options, session and
   * future, between the one-time YES and cancel.
   */
  private fun codexNetworkEntry(): AirUiShowcaseEntry = entry(
    id = "codex-network",
    nameKey = "showcase.scenario.codex.network",
    kind = AirConfirmationShowcaseKind.SHELL,
    subject = message("showcase.provider.codex.network.subject"),
    technicalDetails = null,
    url = message("showcase.provider.codex.network.url"),
    options = listOf(
      option("allow-once", "showcase.provider.codex.network.once", ThreadGuiInputRequestOptionType.YES),
      option("allow-session", "showcase.provider.codex.network.session", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("allow-future", "showcase.provider.codex.network.future", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("cancel", "showcase.provider.codex.cancel", ThreadGuiInputRequestOptionType.NO),
    ),
    technicalTitle = message("showcase.provider.permission.network"),
    description = null,
  )

  /**
   * Delegates to the four-argument overload of the same name. Kotlin picks the overload by
   * argument count, and the before and after texts here are single resolved messages.
   */
  private fun codexFileChangeEntry(): AirUiShowcaseEntry =
    codexFileChangeEntry(
      "codex-file-change",
      "showcase.scenario.codex.file.change",
      message("showcase.provider.codex.edit.before"),
      message("showcase.provider.codex.edit.after"),
    )

  /**
   * Same overload as the short variant, but it passes largeText results for the two long line keys
   * in place of single messages.
   */
  private fun codexLongFileChangeEntry(): AirUiShowcaseEntry =
    codexFileChangeEntry(
      "codex-file-change-long",
      "showcase.scenario.codex.file.change.long",
      largeText("showcase.edit.long.before.line"),
      largeText("showcase.edit.long.after.line"),
    )

  /**
   * Shared builder for both Codex edit scenarios. The path subject, the three options and the
   * make-edits title are fixed, so only the id, the name and the before/after texts differ.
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
    technicalDetails = null,
    options = listOf(
      option("allow-once", "showcase.provider.codex.proceed", ThreadGuiInputRequestOptionType.YES),
      option("allow-session", "showcase.provider.codex.files.session", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("cancel", "showcase.provider.codex.cancel", ThreadGuiInputRequestOptionType.NO),
    ),
    technicalTitle = message("showcase.provider.permission.make.edits"),
    description = null,
    beforeText = beforeText,
    afterText = afterText,
  )

  /**
   * The only scenario with two YES-typed options (turn and turn-review) before an ALWAYS_YES
   * session option and a NO reject option. It sets both technicalDetails and the verify
   * description.
   */
  private fun codexAdditionalPermissionsEntry(): AirUiShowcaseEntry = entry(
    id = "codex-additional-permissions",
    nameKey = "showcase.scenario.codex.additional.permissions",
    kind = AirConfirmationShowcaseKind.GENERIC,
    subject = message("showcase.provider.codex.permissions.subject"),
    technicalDetails = message("showcase.provider.codex.permissions.details"),
    description = message("showcase.provider.permission.verify.description"),
    options = listOf(
      option("allow-turn", "showcase.provider.codex.permissions.turn", ThreadGuiInputRequestOptionType.YES),
      option("allow-turn-review", "showcase.provider.codex.permissions.review", ThreadGuiInputRequestOptionType.YES),
      option("allow-session", "showcase.provider.codex.permissions.session", ThreadGuiInputRequestOptionType.ALWAYS_YES),
      option("reject", "showcase.provider.codex.permissions.reject", ThreadGuiInputRequestOptionType.NO),
    ),
    technicalTitle = message("showcase.provider.permission.grant"),
  )

  /**
   * Puts the long text in technicalTitle with standardOptions and the default description, for a
   * title-overflow case.
   */
  private fun longRequestTitleEntry(): AirUiShowcaseEntry = entry(
    id = "long-request-title",
    nameKey = "showcase.scenario.long.title",
    kind = AirConfirmationShowcaseKind.GENERIC,
    subject = message("showcase.generic.title"),
    technicalDetails = message("showcase.generic.details"),
    options = standardOptions(),
    technicalTitle = message("showcase.permission.long.title"),
  )

  /**
   * The counterpart to longRequestTitleEntry: it keeps the grant title, puts the long text in
   * description instead, and uses the same subject and details.
   */
  private fun longRequestDescriptionEntry(): AirUiShowcaseEntry = entry(
    id = "long-request-description",
    nameKey = "showcase.scenario.long.description",
    kind = AirConfirmationShowcaseKind.GENERIC,
    subject = message("showcase.generic.title"),
    technicalDetails = message("showcase.generic.details"),
    options = standardOptions(),
    technicalTitle = message("showcase.provider.permission.grant"),
    description = message("showcase.permission.long.description"),
  )

}
