/*
 * Generates commit message text for a set of changes without showing the commit UI. generate
 * checks the feature flag and the agent availability, then finds the root directory on the IO
 * dispatcher. It wraps the changes and root in a source tied to a short-lived disposable and runs
 * the generation service with a headless handler that passes events to the caller.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.shared.session.requestCommitMessageSettingsPopup
import com.intellij.air.shared.session.vcs.AgentCommitMessageTextEvent
import com.intellij.air.shared.session.vcs.AgentCommitMessageTextResult
import com.intellij.air.shared.session.vcs.AgentCommitMessageTextService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vcs.changes.Change
import com.intellij.openapi.vfs.VirtualFileManager
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both dependencies are suspend providers, so services are fetched only when generate reaches
 * them; the default availability reads the current value from the application-level candidate
 * state.
 */
internal class AgentCommitMessageTextServiceImpl(
  private val project: Project,
  private val generationServiceProvider: suspend () -> AgentCommitMessageGenerationService,
  private val availabilityProvider: suspend () -> AgentCommitMessageGenerateAvailability = {
    (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(AgentCommitMessageCandidateState::class.java)
      .availability
      .value
  },
) : AgentCommitMessageTextService {
  constructor(project: Project) : this(
    project = project,
    generationServiceProvider = {
      (project as ComponentManagerEx).getServiceAsync(AgentCommitMessageGenerationService::class.java)
    },
  )

  override suspend fun generate(
    changes: Collection<Change>,
    root: Path,
    branchName: String?,
    onEvent: (AgentCommitMessageTextEvent) -> Unit,
  ): AgentCommitMessageTextResult {
    if (!AgentCommitMessageFeature.isEnabled()) return unavailable()
    val availability = availabilityProvider()
    // When no agent choice is settled, the settings popup is requested and NeedsAgent returns
    // before any generation starts.
    if (needsAgentChoice(availability)) {
      requestCommitMessageSettingsPopup(project)
      return AgentCommitMessageTextResult.NeedsAgent
    }
    // A refresh makes the directory visible even if it was just created on disk; an unresolvable
    // root yields the unavailable result.
    val rootFile = withContext(Dispatchers.IO) {
      VirtualFileManager.getInstance().refreshAndFindFileByNioPath(root)
    } ?: return unavailable()
    // The source is parented to this disposable, and the finally block disposes it even if
    // generation throws or is cancelled.
    val disposable = Disposer.newDisposable("Commit message text generation")
    return try {
      val source = AgentCommitMessageTextSource(
        parentDisposable = disposable,
        changes = changes.toList(),
        root = AgentCommitMessageRoot(rootFile, branchName),
      )
      val output = HeadlessOutput(onEvent)
      generationServiceProvider().runGeneration(
        source = source,
        handler = output,
        wasExecutedManually = false,
        uiKind = AgentCommitMessageUiKind.WORKTREE,
      )
      output.result()
    }
    finally {
      Disposer.dispose(disposable)
    }
  }
}
