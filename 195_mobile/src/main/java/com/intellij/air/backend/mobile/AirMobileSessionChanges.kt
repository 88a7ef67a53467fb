package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpSessionBeforeText
import com.intellij.air.backend.mobile.ahp.AirAhpSessionChanges
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesService
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffItemData
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffManifestResult
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffTextSide
import com.intellij.air.backend.session.runtime.service.AgentThreadRenderedRowsService
import com.intellij.air.shared.core.identity.AgentSessionListWindowToken
import com.intellij.air.shared.core.isAgentSessionsWindowSync
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPath
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * `session/changes` — the mobile client's view of this backend's session panel.
 *
 * The diff entries it serves are the ones the session panel's git-attribution layer computes
 * (`AgentSessionChangedFilesService`), and every diff is read through the same diff-item service.
 */
class AirMobileSessionChanges(
  private val projectCatalogue: AirMobileProjectCatalogue,
  private val catalogueChanges: Flow<*>,
  private val openProjects: () -> List<Project> =
    { ProjectManager.getInstance().openProjects.filter { !it.isDisposed && !it.isDefault } },
  private val changedFiles: (Project) -> AgentSessionChangedFilesService =
    { AgentSessionChangedFilesService.getInstance(it) },
  private val renderedRows: () -> AgentThreadRenderedRowsService =
    { service<AgentThreadRenderedRowsService>() },
) {
  /**
   * The identity this client uses when it asks the rendered-row service to keep threads cached —
   * and the only identity it ever asks it to release, so [hold] never touches another client's holds.
   */
  private val token: AgentSessionListWindowToken = AgentSessionListWindowToken("mobile-session-changes:${UUID.randomUUID()}")

  fun changesOf(ref: SessionRef): AirAhpSessionChanges? {
    val service = serviceOf(ref) ?: return null
    val snapshot = service.snapshotFlow.value
    if (!snapshot.attributionEnabled) {
      // The panel computes attribution for nobody; an empty answer here is
      // indistinguishable from "this session changed nothing".
      return null
    }
    service.start()
    val files = snapshot.entriesBySessionKey[keyOf(ref)]?.files.orEmpty()
      // The panel may attribute one path to its session more than once; the change list names a
      // file once.
      .distinctBy { it.path.normalizeAirPath() }
    // With no concluded result yet, an empty list is still returned, marked incomplete, so the
    // client can tell it may fill in later.
    if (files.isEmpty() && snapshot.hasAttributionResult) {
      // A concluded computation the panel found nothing for.
      return null
    }
    return AirAhpSessionChanges(files, incomplete = !snapshot.hasAttributionResult)
  }

  /**
   * Hold the rows of exactly these sessions against eviction — and drop the hold of every other;
   * an empty set releases this client's hold entirely.
   */
  fun hold(refs: Set<SessionRef>) {
    // An empty set releases the token rather than holding an empty set of threads.
    if (refs.isEmpty()) {
      renderedRows().release(token)
    }
    else {
      // Each call replaces the token's held set; the linked set drops duplicate row ids and keeps
      // the input order.
      renderedRows().updateHeldThreads(
        token = token,
        threadIds = refs.mapTo(linkedSetOf()) { keyOf(it).toSessionRowId() },
      )
    }
  }

  /**
   * The `before` half of one file's diff, read through the session diff-item service at the
   * generation of the current diff manifest.
   */
  suspend fun textBefore(ref: SessionRef, path: String): AirAhpSessionBeforeText? {
    val service = serviceOf(ref) ?: return AirAhpSessionBeforeText.Missing
    val key = keyOf(ref)
    val manifest = service.loadSessionDiffManifest(key.path, key, AgentSessionDiffScope.SessionChanges, null)
    // Any manifest that is not Loaded leaves no generation to read the item at, so the text counts
    // as missing.
    val generation = (manifest as? AgentSessionDiffManifestResult.Loaded)?.data?.generation
                     ?: return AirAhpSessionBeforeText.Missing
    return when (val item = service.loadSessionDiffItem(key.path, key, generation, path, AgentSessionDiffScope.SessionChanges)) {
      is AgentSessionDiffItemData.Loaded -> when (val before = item.before) {
        is AgentSessionDiffTextSide.Text -> AirAhpSessionBeforeText.Found(before.value)
        // A file the session created: an empty old side, not a missing one.
        AgentSessionDiffTextSide.Empty -> AirAhpSessionBeforeText.Found("")
        // A side the service cannot show as text is missing, not empty. Only Empty stands for a
        // created file.
        AgentSessionDiffTextSide.Unsupported -> AirAhpSessionBeforeText.Missing
      }
      AgentSessionDiffItemData.Unavailable -> AirAhpSessionBeforeText.Missing
      // The generation moved between the manifest read and the item read. Unlike Missing, this is
      // reported as a failure.
      AgentSessionDiffItemData.Stale -> AirAhpSessionBeforeText.Failed("the session changes moved while the file was read")
    }
  }

  /** Fires when any open project's attribution result changes, or the catalogue changes. */
  @OptIn(ExperimentalCoroutinesApi::class)
  fun updates(): Flow<Unit> {
    // Re-subscribed on every catalogue change, so newly opened or closed projects are picked up.
    return catalogueChanges.flatMapLatest {
      // The project list is read afresh on each catalogue emission. Each project fires only when
      // its attribution or entries change, not on other snapshot fields.
      openProjects()
        .map { changedFiles(it).snapshotFlow.map { snapshot -> snapshot.attribution to snapshot.entriesBySessionKey }.distinctUntilChanged() }
        .merge()
    }.map { }
  }

  private fun serviceOf(ref: SessionRef): AgentSessionChangedFilesService? {
    val target = projectCatalogue.currentSnapshot()?.targetOf(ref.pathKey)
    // A disposed loading project counts as no project and takes the fallback below.
    val project = target?.loadingProject?.takeUnless { it.isDisposed }
    if (project != null) {
      return changedFiles(project)
    }
    // No live project for this session: fall back to the open agent-sessions window.
    return openProjects().firstOrNull { it.isAgentSessionsWindowSync }
      ?.let { changedFiles(it) }
  }

  private fun keyOf(ref: SessionRef): AgentSessionChangedFilesKey {
    // The catalogue's target wins. Without a snapshot or a target, the id is derived from the
    // session's project directory.
    val workspaceId = projectCatalogue.currentSnapshot()?.targetOf(ref.pathKey)?.workspaceId
                      ?: sessionWorkspaceIdFromBackendPath(ref.localIdentity.projectDirectory)
    return AgentSessionChangedFilesKey(workspaceId, ref.localIdentity)
  }
}
