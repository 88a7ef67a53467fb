package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionStreamUpdate
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.SessionOutputPage
import com.intellij.air.shared.session.events.SessionOutputReadRequest
import com.intellij.air.shared.session.events.SessionOutputRef
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

/**
 * The view the host must supply about the IDE side.
 *
 * The AHP facade holds sessions only as refs, and every client of the host reads them through this
 * one view.
 */
@ApiStatus.Internal
internal interface AirAhpHostSessions : AirAhpCatalogueSource {
  /** The sessions this host serves; every sessions-by-state read goes through it. */
  fun served(): List<AirAhpServedSession>

  /**
   * Redeclared here without a body, so every host must implement it here; a `null` row is allowed.
   */
  override fun compactRow(ref: SessionRef): AirAhpCatalogueRow.Compact?

  /** One served session, at exactly the scope [served] includes. `null` for a ref outside the
   *  served set, which resolves as not found. */
  fun exposureOf(ref: SessionRef): AirAhpServedSession?

  /**
   * Chats closed in the IDE that may still be offered, opened only by [openListed].
   * Empty (the default): this IDE has no closed chats to offer.
   */
  fun listed(): List<AirAhpListedSession> = emptyList()

  /**
   * Reconnect a listed chat into a live served session. The default refuses: the session must be
   * opened in the IDE first.
   */
  suspend fun openListed(listed: AirAhpListedSession): AirAhpListedOpen? = AirAhpListedOpen.Refused(AirAhpListedRefusals.OPEN_FIRST)

  /**
   * Redeclared without a body here, so every host must supply the projection itself.
   */
  override fun projection(ref: SessionRef): SessionProjection

  /**
   * Has no default: each host supplies the update stream for [ref].
   */
  fun observe(ref: SessionRef): Flow<SessionStreamUpdate>

  /**
   * Page the full output of the served session [ref]. [chains] are the view's output chains and
   * [request] names one by its [SessionOutputRef]; anything not found reads as `null`.
   *
   * The default reports nothing readable.
   */
  fun readOutput(ref: SessionRef, chains: List<SessionOutputRef>, request: SessionOutputReadRequest): SessionOutputPage? = null

  /**
   * The host-local directory where pasted images of [ref]'s session are stored, or `null` where none
   * exist (the default).
   */
  fun attachmentsDirectoryOf(ref: SessionRef): Path? = null

  /**
   * The project file a composer mention `@path` denotes on the host, or `null` when the token names
   * no file (the default).
   */
  fun resolveFileReference(ref: SessionRef, path: String): String? = null

  /** The bytes, capped at [maxBytes], of the host file behind a `file:` link; [anywhere] lets the
   *  read reach beyond the project. The default finds nothing. */
  fun readHostFile(path: String, maxBytes: Int, anywhere: Boolean): AirAhpProjectFile = AirAhpProjectFile.Missing

  /** The edits [ref]'s agent made, as host-local rows. The default reports nothing reviewable. */
  fun sessionChangesOf(ref: SessionRef): AirAhpSessionChanges? = null

  /** The session's cost in USD as the IDE knows it, or `null` when the host has none (the default). */
  fun sessionCostOf(ref: SessionRef): Double? = null

  /** The sessions this host's surface is currently watching. The default ignores the report. */
  fun followed(refs: Set<SessionRef>) {}

  /** The text of [path] before [ref]'s session changed it; by default [AirAhpSessionBeforeText.Missing]. */
  suspend fun textBeforeSessionChanges(ref: SessionRef, path: String): AirAhpSessionBeforeText? = AirAhpSessionBeforeText.Missing

  /** Issue-link detection ([AirAhpIssueLinks]), `NONE` by default. */
  fun issueLinksOf(ref: SessionRef): AirAhpIssueLinks = AirAhpIssueLinks.NONE

  /** The project id, or `null` for a chat that belongs to no project. */
  fun projectIdOf(ref: SessionRef): String?

  /** The human project name, never a path — `null` when the session belongs to no project. */
  fun projectNameOf(ref: SessionRef): String?

  /** The unread-finished subset of [refs]; empty by default. */
  fun unreadOf(refs: Collection<SessionRef>): Set<SessionRef> = emptySet()

  /** Host naming intent presentation over the domain title. The default is identity. */
  fun presentedTitleOf(ref: SessionRef, title: String): String = title

  /** The host draft for [ref] in plan mode, or `null` for no override. */
  fun draftPlanOf(ref: SessionRef): Boolean? = null

  /** The concrete defining actions this view denies, reported on the descriptor for clients to mirror. */
  fun forbiddenActions(ref: SessionRef, projection: SessionProjection): Set<String> = emptySet()

  /** What blocks sending to [ref]; [AirAhpSendBlocker.None] by default. */
  fun sendBlockerOf(ref: SessionRef, projection: SessionProjection): AirAhpSendBlocker = AirAhpSendBlocker.None

  /** Whether a live agent runtime on THIS IDE owns [ref]. */
  override fun ownedByLiveRuntime(ref: SessionRef): Boolean

  /** Pre-mint the session UUID an adopted agent will start with. */
  fun mintUuid(ref: SessionRef): String

  /** Pre-mint the chat's own persistence UUID, separate from [mintUuid]. */
  fun mintChatUuid(ref: SessionRef): String

  /** Mint the deterministic subagent-chat UUID keyed by both the minting parent and its [agentKey]. */
  fun mintSubagentChatUuid(ref: SessionRef, agentKey: String): String

  /** Mint the deterministic child-chat UUID for one remote-async launch, keyed by its opaque task id. */
  fun mintAsyncTaskUuid(ref: SessionRef, asyncTaskId: String): String

  /**
   * Create a fresh thread in the project named [projectId], returning its ref.
   * [draft] creates the thread parked.
   */
  suspend fun createThread(projectId: String, provider: String?, draft: Boolean): SessionRef

  /**
   * Discard the parked draft [ref] and report the outcome; [onDisposed] runs once the draft is gone.
   */
  fun disposeDraft(ref: SessionRef, onDisposed: () -> Unit = {}): AirAhpDraftDisposal

  /**
   * The ones of [threadIds] under [pathKey] whose sessions are gone since the last run.
   * Default nothing-gone.
   */
  fun goneSinceLastRun(pathKey: SessionLogPathKey, threadIds: Collection<String>): Set<String> = emptySet()

  /**
   * Whether this IDE is opening a project right now. Default: false.
   */
  fun projectsOpening(): Boolean = false

  /**
   * Open project [projectId] on this IDE, suspending until the open resolves. Default: refuses, there
   * is no project to open.
   */
  suspend fun openProject(projectId: String) {
    // The default always throws and never returns, so a caller sees this refusal code and message
    // instead of an opened project.
    throw AirAhpRefusal(-32008, "This IDE has no recent project to open")
  }
}
