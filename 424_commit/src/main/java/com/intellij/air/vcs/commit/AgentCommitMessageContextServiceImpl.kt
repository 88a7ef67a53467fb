/*
 * Gathers the context for generating a commit message: the instruction from project settings, an
 * optional branch name, recent commit messages and a size-limited diff. collect first settles on a
 * root, either the given one or the single Git root shared by the changes. It then calls the
 * branch and history services only when that root, the instruction text and the registry depth
 * call for them. The public constructor resolves each provider as a project service at call time.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.settings.AgentCommitMessageProjectSettings
import com.intellij.air.settings.instructionOrDefault
import com.intellij.air.shared.session.AgentCommitMessageBranchService
import com.intellij.air.shared.session.AgentCommitMessageHistoryService
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.openapi.vcs.ProjectLevelVcsManager
import com.intellij.openapi.vcs.changes.Change
import com.intellij.openapi.vcs.changes.ChangesUtil
import com.intellij.openapi.vfs.VirtualFile

class AgentCommitMessageContextServiceImpl internal constructor(
  private val project: Project,
  private val settingsProvider: suspend () -> AgentCommitMessageProjectSettings,
  private val historyProvider: suspend () -> AgentCommitMessageHistoryService?,
  private val branchProvider: suspend () -> AgentCommitMessageBranchService?,
) : AgentCommitMessageContextService {
  constructor(project: Project) : this(
    project,
    { project.serviceAsync<AgentCommitMessageProjectSettings>() },
    { project.serviceAsync<AgentCommitMessageHistoryService>() },
    { project.serviceAsync<AgentCommitMessageBranchService>() },
  )

  override suspend fun collect(
    changes: Collection<Change>,
    maxDiffChars: Int,
    root: AgentCommitMessageRoot?,
  ): AgentCommitMessageContext {
    val settings = settingsProvider()
    val instruction = settings.stateFlow.value.instructionOrDefault()
    // Without an explicit root, use the Git root shared by all changes, if there is exactly one
    val contextRoot = root?.root ?: run {
      val vcsManager = project.serviceAsync<ProjectLevelVcsManager>()
      readAction {
        // The set drops repeated roots, so singleOrNull yields a root only when every Git-tracked
        // change sits in one repository. Three changes in one repo give that repo; changes in two
        // repos give null.
        changes.mapNotNullTo(LinkedHashSet<VirtualFile>()) { change ->
          vcsManager.getVcsRootObjectFor(ChangesUtil.getFilePath(change))
            ?.takeIf { it.vcs?.name == "Git" }
            ?.path
        }.singleOrNull()
      }
    }
    val historyDepth = RegistryManager.getInstanceAsync().intValue("air.commit.message.history.depth")
    // The branch is looked up only if the instruction contains the literal $GIT_BRANCH_NAME
    // placeholder. An explicit root supplies its own branch name without calling the service.
    val branchName = when {
      "\$GIT_BRANCH_NAME" !in instruction -> null
      root != null -> root.branchName
      contextRoot == null -> null
      else -> branchProvider()?.branchName(contextRoot)
    }
    val recentMessages = when {
      // History is skipped when there is no root or the registry depth is zero or negative.
      contextRoot == null || historyDepth <= 0 -> emptyList()
      else -> historyProvider()?.recentMessages(contextRoot, historyDepth).orEmpty()
    }
    // Only an explicitly passed root's path reaches the diff builder; the inferred contextRoot is
    // not used here.
    val diff = AgentCommitMessageContextCollector(project).buildDiff(
      changes,
      maxDiffChars,
      root?.root?.toNioPath(),
    )
    return AgentCommitMessageContext(
      diff.text,
      instruction,
      recentMessages,
      branchName,
      truncated = diff.truncated,
    )
  }
}
