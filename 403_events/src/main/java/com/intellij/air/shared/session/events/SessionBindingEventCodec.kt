/*
 * Translates between typed session binding event bodies and flat JSON payloads for the event types
 * in TYPES. Decoding enters through decode, which dispatches on the event type to a per-type
 * builder that reads named keys from a SessionEventPayload. Those builders share bindingFacts and
 * forkSource for nested structures and hand association keys to SessionAssociationCodec. Encoding
 * runs the other way: encode writes only present fields, and writes boolean flags only when they
 * differ from their decode default, so an omitted flag decodes back to the same value. The
 * two-argument encode appends keys from outside the body and rejects any that appear in KEYS.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.SessionForkSource
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

/**
 * Single owner of the wire keys behind [SessionCreated], [SessionUpdated], [SessionPublished],
 * [SessionArchiveStateChanged], [SessionRuntimeBound], [SessionForked], [SessionTelemetryIdAssigned],
 * [SessionProvisioningRequired], and the [SessionResultsBranchUpdated]/[SessionResultsBranchFetchUpdated]
 * branch-tracking body types.
 *
 * [KEYS] is the complete binding-fact key set. Association keys are read and written through
 * the [SessionAssociationCodec] delegate.
 */
@ApiStatus.Internal
object SessionBindingEventCodec {
  /**
   * These are the JSON property names on the wire; decode looks values up by these exact strings,
   * so renaming one changes which values existing payloads yield.
   */
  const val TITLE_KEY: String = "title"
  const val RUNTIME_KIND_KEY: String = "runtimeKind"
  const val RUNTIME_ID_KEY: String = "runtimeId"
  const val AGENT_ID_KEY: String = "agentId"
  const val LAUNCH_TARGET_ID_KEY: String = "launchTargetId"
  const val PROFILE_ID_KEY: String = "profileId"
  const val AGENT_SESSION_ID_KEY: String = "agentSessionId"
  const val CWD_KEY: String = "cwd"
  const val LOCAL_REPOSITORY_ROOT_KEY: String = "localRepositoryRoot"
  const val REMOTE_CWD_KEY: String = "remoteCwd"
  const val REMOTE_BRANCH_KEY: String = "remoteBranch"
  const val ORGANIZATION_ID_KEY: String = "organizationId"
  const val TASK_ID_KEY: String = "taskId"
  const val JCP_ENVIRONMENT_ID_KEY: String = "jcpEnvironmentId"
  const val LAUNCH_MODE_KEY: String = "launchMode"
  const val RUN_CONCLUDED_KEY: String = "runConcluded"
  const val SUMMARY_KEY: String = "summary"
  const val ARCHIVED_KEY: String = "archived"
  const val RESULTS_BRANCH_NAME_KEY: String = "resultsBranchName"
  const val RESULTS_COMMIT_HASH_KEY: String = "resultsCommitHash"
  const val RESULTS_REPOSITORY_URL_KEY: String = "resultsRepositoryUrl"
  const val RESULTS_BASE_COMMIT_HASH_KEY: String = "resultsBaseCommitHash"
  const val RESULTS_BRANCH_FETCH_STATE_KEY: String = "resultsBranchFetchState"
  /**
   * The fork keys carry no prefix: SessionForked writes its source session under sessionId and its
   * message under messageId, and reuses TITLE_KEY for the fork title.
   */
  const val FORK_SESSION_ID_KEY: String = "sessionId"
  const val FORK_MESSAGE_ID_KEY: String = "messageId"
  const val FORK_PROJECT_DIRECTORY_KEY: String = "projectDirectory"
  const val PENDING_INITIAL_PROMPT_MESSAGE_ID_KEY: String = "pendingInitialPromptMessageId"
  const val PENDING_INITIAL_PROMPT_TEXT_KEY: String = "pendingInitialPromptText"
  const val PENDING_INITIAL_PROMPT_DISPLAY_TEXT_KEY: String = "pendingInitialPromptDisplayText"
  const val PENDING_INITIAL_PROMPT_REQUEST_KEY: String = "pendingInitialPromptRequest"
  const val SESSION_FOLDER_ACCESS_REQUESTED_KEY: String = "sessionFolderAccessRequested"

  /** Event types this codec decodes and encodes. */
  val TYPES: Set<SessionEventType> = setOf(
    SessionEventType.SessionCreated,
    SessionEventType.SessionPublished,
    SessionEventType.SessionUpdated,
    SessionEventType.SessionArchiveStateChanged,
    SessionEventType.RuntimeSessionBound,
    SessionEventType.ResultsBranchUpdated,
    SessionEventType.ResultsBranchFetchUpdated,
    SessionEventType.SessionForked,
    SessionEventType.TelemetryIdAssigned,
    SessionEventType.RuntimeProvisioningRequired,
  )

  // Must be initialized before KEYS, which includes it.
  private val BINDING_KEYS: List<String> = listOf(
    AGENT_SESSION_ID_KEY,
    AGENT_ID_KEY,
    LAUNCH_TARGET_ID_KEY,
    PROFILE_ID_KEY,
    CWD_KEY,
    LAUNCH_MODE_KEY,
    LOCAL_REPOSITORY_ROOT_KEY,
    ORGANIZATION_ID_KEY,
    JCP_ENVIRONMENT_ID_KEY,
    REMOTE_BRANCH_KEY,
    TASK_ID_KEY,
    REMOTE_CWD_KEY,
    RUN_CONCLUDED_KEY,
  )

  /** Payload keys read as named fields (not preserved in the opaque residue). */
  val KEYS: Set<String> = setOf(
    TITLE_KEY,
    RUNTIME_KIND_KEY,
    RUNTIME_ID_KEY,
    "sessionIdentity",
    "importedExistingSession",
    "initialDisplayOrderAt",
    "published",
    "clearTitle",
    SUMMARY_KEY,
    ARCHIVED_KEY,
    RESULTS_BRANCH_NAME_KEY,
    RESULTS_COMMIT_HASH_KEY,
    RESULTS_REPOSITORY_URL_KEY,
    RESULTS_BASE_COMMIT_HASH_KEY,
    RESULTS_BRANCH_FETCH_STATE_KEY,
    FORK_SESSION_ID_KEY,
    FORK_MESSAGE_ID_KEY,
    FORK_PROJECT_DIRECTORY_KEY,
    "telemetryId",
    PENDING_INITIAL_PROMPT_MESSAGE_ID_KEY,
    PENDING_INITIAL_PROMPT_TEXT_KEY,
    PENDING_INITIAL_PROMPT_DISPLAY_TEXT_KEY,
    PENDING_INITIAL_PROMPT_REQUEST_KEY,
    "injectedInstructions",
    SESSION_FOLDER_ACCESS_REQUESTED_KEY,
  ) + BINDING_KEYS

  /** Per-type decoder for the event types in [TYPES]. */
  fun decode(type: SessionEventType, payload: SessionEventPayload): SessionEventBody.Metadata.Binding? = when (type) {
    // Created, Updated and RuntimeBound go through the public decode helpers below, which can also
    // be called directly.
    SessionEventType.SessionCreated -> decodeCreated(payload)
    // SessionPublished carries no fields, so the payload is ignored and the singleton is returned;
    // encode writes nothing for it either.
    SessionEventType.SessionPublished -> SessionPublished
    SessionEventType.SessionUpdated -> decodeUpdated(payload)
    // archived stays null when payload.boolean yields nothing for the key; encode then omits the
    // key again.
    SessionEventType.SessionArchiveStateChanged -> SessionArchiveStateChanged(payload.boolean(ARCHIVED_KEY))
    SessionEventType.RuntimeSessionBound -> decodeRuntimeBound(payload)
    // fetchState is matched against each constant's wireName when the constant is
    // SessionEventWireNamed, otherwise against its name; an unrecognized string gives a null state
    // rather than an error.
    SessionEventType.ResultsBranchUpdated ->
      SessionResultsBranchUpdated(
        branchName = payload.string(RESULTS_BRANCH_NAME_KEY),
        commitHash = payload.string(RESULTS_COMMIT_HASH_KEY),
        repositoryUrl = payload.string(RESULTS_REPOSITORY_URL_KEY),
        baseCommitHash = payload.string(RESULTS_BASE_COMMIT_HASH_KEY),
        fetchState = payload.string(RESULTS_BRANCH_FETCH_STATE_KEY)?.let { raw ->
          SessionResultsBranchFetchState.values().firstOrNull { ((it as? SessionEventWireNamed)?.wireName ?: it.name) == raw }
        },
      )
    // Same fields as ResultsBranchUpdated minus the base commit hash, with the same lenient
    // fetch-state match.
    SessionEventType.ResultsBranchFetchUpdated ->
      SessionResultsBranchFetchUpdated(
        branchName = payload.string(RESULTS_BRANCH_NAME_KEY),
        commitHash = payload.string(RESULTS_COMMIT_HASH_KEY),
        repositoryUrl = payload.string(RESULTS_REPOSITORY_URL_KEY),
        fetchState = payload.string(RESULTS_BRANCH_FETCH_STATE_KEY)?.let { raw ->
          SessionResultsBranchFetchState.values().firstOrNull { ((it as? SessionEventWireNamed)?.wireName ?: it.name) == raw }
        },
      )
    // This branch and TelemetryIdAssigned are the only ones where decode returns null: here when
    // the source session id is missing or blank, so a fork event without a source produces no
    // body.
    SessionEventType.SessionForked ->
      forkSource(payload)?.let { source ->
        SessionForked(source = source, title = payload.string(TITLE_KEY), messageId = payload.string(FORK_MESSAGE_ID_KEY))
      }
    // parseOrNull decides validity; a missing or unparseable telemetryId yields null instead of a
    // body.
    SessionEventType.TelemetryIdAssigned ->
      AgentTelemetrySessionId.parseOrNull(payload.string("telemetryId"))
        ?.let { telemetryId -> SessionTelemetryIdAssigned(telemetryId) }
    // A pendingInitialPromptRequest that is not a JSON object is dropped to null;
    // sessionFolderAccessRequested is false unless the payload holds true.
    SessionEventType.RuntimeProvisioningRequired ->
      SessionProvisioningRequired(
        launchTargetId = payload.string(LAUNCH_TARGET_ID_KEY),
        pendingInitialPromptMessageId = payload.string(PENDING_INITIAL_PROMPT_MESSAGE_ID_KEY),
        pendingInitialPromptText = payload.string(PENDING_INITIAL_PROMPT_TEXT_KEY),
        pendingInitialPromptDisplayText = payload.string(PENDING_INITIAL_PROMPT_DISPLAY_TEXT_KEY),
        pendingInitialPromptRequest = payload.jsonElement(PENDING_INITIAL_PROMPT_REQUEST_KEY) as? JsonObject,
        injectedInstructions = payload.string("injectedInstructions"),
        sessionFolderAccessRequested = payload.boolean(SESSION_FOLDER_ACCESS_REQUESTED_KEY) == true,
      )
    else -> error("Unsupported SessionBindingEventCodec event: $type")
  }

  /**
   * importedExistingSession is false unless true is stored, while published is true unless false
   * is stored, so a payload with neither key yields an unimported, published session. Binding
   * facts and association use the same keys as SessionRuntimeBound.
   */
  fun decodeCreated(payload: SessionEventPayload): SessionCreated =
    SessionCreated(
      title = payload.string(TITLE_KEY),
      runtimeKind = payload.string(RUNTIME_KIND_KEY)?.let { raw ->
        RuntimeKind.values().firstOrNull { ((it as? SessionEventWireNamed)?.wireName ?: it.name) == raw }
      },
      runtimeId = payload.string(RUNTIME_ID_KEY),
      binding = bindingFacts(payload),
      association = SessionAssociationCodec.read(payload),
      importedExistingSession = payload.boolean("importedExistingSession") == true,
      initialDisplayOrderAt = payload.long("initialDisplayOrderAt"),
      published = payload.boolean("published") != false,
    )

  /**
   * Reads the runtime kind, binding facts and association with the same keys and lookups that
   * decodeCreated uses for them.
   */
  fun decodeRuntimeBound(payload: SessionEventPayload): SessionRuntimeBound =
    SessionRuntimeBound(
      runtimeKind = payload.string(RUNTIME_KIND_KEY)?.let { raw ->
        RuntimeKind.values().firstOrNull { ((it as? SessionEventWireNamed)?.wireName ?: it.name) == raw }
      },
      binding = bindingFacts(payload),
      association = SessionAssociationCodec.read(payload),
    )

  /**
   * clearTitle defaults to false; title and summary stay null when absent.
   */
  fun decodeUpdated(payload: SessionEventPayload): SessionUpdated =
    SessionUpdated(
      title = payload.string(TITLE_KEY),
      clearTitle = payload.boolean("clearTitle") == true,
      summary = payload.string(SUMMARY_KEY),
    )

  /**
   * Emits this durable type's own keys for a body this codec owns. Absent fields are
   * omitted, never written as explicit JSON null: every optional field guards its own write.
   */
  fun encode(body: SessionEventBody.Metadata.Binding): JsonObject = buildJsonObject {
    when (body) {
      is SessionCreated -> {
        body.title?.let { put(TITLE_KEY, it) }
        // Writes the constant's name; decode looks a runtime kind up by wireName when the constant
        // is SessionEventWireNamed, else by name.
        body.runtimeKind?.let { put(RUNTIME_KIND_KEY, it.name) }
        body.runtimeId?.let { put(RUNTIME_ID_KEY, it) }
        // Binding keys sit flat in the same object as the body's own keys, not under a nested
        // object.
        putBinding(body.binding)
        // SessionAssociationCodec writes into this same builder, so its keys share the flat
        // namespace too.
        body.association?.let { SessionAssociationCodec.write(this@buildJsonObject, it) }
        // Flags are written only when they differ from their decode default:
        // importedExistingSession only as true, published only as false.
        if (body.importedExistingSession) put("importedExistingSession", true)
        body.initialDisplayOrderAt?.let { put("initialDisplayOrderAt", it) }
        if (!body.published) put("published", false)
      }
      // No keys: the event type alone identifies a publish event.
      SessionPublished -> Unit
      is SessionUpdated -> {
        body.title?.let { put(TITLE_KEY, it) }
        if (body.clearTitle) put("clearTitle", true)
        body.summary?.let { put(SUMMARY_KEY, it) }
      }
      is SessionArchiveStateChanged -> body.archived?.let { put(ARCHIVED_KEY, it) }
      is SessionRuntimeBound -> {
        body.runtimeKind?.let { put(RUNTIME_KIND_KEY, it.name) }
        putBinding(body.binding)
        body.association?.let { SessionAssociationCodec.write(this@buildJsonObject, it) }
      }
      is SessionResultsBranchUpdated -> {
        body.branchName?.let { put(RESULTS_BRANCH_NAME_KEY, it) }
        body.commitHash?.let { put(RESULTS_COMMIT_HASH_KEY, it) }
        body.repositoryUrl?.let { put(RESULTS_REPOSITORY_URL_KEY, it) }
        body.baseCommitHash?.let { put(RESULTS_BASE_COMMIT_HASH_KEY, it) }
        // Written as the constant's name, as for the runtime kind.
        body.fetchState?.let { put(RESULTS_BRANCH_FETCH_STATE_KEY, it.name) }
      }
      is SessionResultsBranchFetchUpdated -> {
        body.branchName?.let { put(RESULTS_BRANCH_NAME_KEY, it) }
        body.commitHash?.let { put(RESULTS_COMMIT_HASH_KEY, it) }
        body.repositoryUrl?.let { put(RESULTS_REPOSITORY_URL_KEY, it) }
        body.fetchState?.let { put(RESULTS_BRANCH_FETCH_STATE_KEY, it.name) }
      }
      is SessionForked -> {
        // The source session id is always written; the project directory is written only for a
        // Located source, which is what lets forkSource rebuild Located versus Unlocated.
        put(FORK_SESSION_ID_KEY, body.source.localSessionId.value)
        (body.source as? SessionForkSource.Located)?.let {
          put(FORK_PROJECT_DIRECTORY_KEY, it.identity.projectDirectory)
        }
        body.title?.let { put(TITLE_KEY, it) }
        body.messageId?.let { put(FORK_MESSAGE_ID_KEY, it) }
      }
      is SessionTelemetryIdAssigned -> put("telemetryId", body.telemetryId.value)
      is SessionProvisioningRequired -> {
        body.launchTargetId?.let { put(LAUNCH_TARGET_ID_KEY, it) }
        body.pendingInitialPromptMessageId?.let { put(PENDING_INITIAL_PROMPT_MESSAGE_ID_KEY, it) }
        body.pendingInitialPromptText?.let { put(PENDING_INITIAL_PROMPT_TEXT_KEY, it) }
        body.pendingInitialPromptDisplayText?.let { put(PENDING_INITIAL_PROMPT_DISPLAY_TEXT_KEY, it) }
        // Nested as a JSON object value; decode accepts it back only when it is still an object.
        body.pendingInitialPromptRequest?.let { put(PENDING_INITIAL_PROMPT_REQUEST_KEY, it) }
        body.injectedInstructions?.let { put("injectedInstructions", it) }
        // Written only when true; decode maps absence to false.
        if (body.sessionFolderAccessRequested) put(SESSION_FOLDER_ACCESS_REQUESTED_KEY, true)
      }
    }
  }

  /**
   * [encode]'s body keys followed by [others]' keys. Overlap throws: a body-owned key in
   * [others] would otherwise silently replace the body's value.
   */
  fun encode(body: SessionEventBody.Metadata.Binding, others: JsonObject): JsonObject {
    // The check is against all of KEYS, not only the keys this body wrote, so a title in others is
    // rejected even for a SessionTelemetryIdAssigned body. The failure message lists the
    // overlapping keys.
    require(others.keys.none { it in KEYS }) {
      "The other keys of a ${body.type} name a key of its body: ${others.keys.filter { it in KEYS }}"
    }
    // Map plus keeps the body's entries first and appends those of others; with KEYS overlap ruled
    // out above, no value for a key in KEYS can be replaced.
    return JsonObject(encode(body) + others)
  }

  /**
   * A blank or missing session id yields no source; without a project directory the
   * source is unlocated.
   */
  private fun forkSource(payload: SessionEventPayload): SessionForkSource? {
    // nonBlank yields null for a missing or blank id, and this early return makes the whole fork
    // body null.
    val sessionId = payload.nonBlank(FORK_SESSION_ID_KEY)?.let(::LocalSessionId) ?: return null
    val projectDirectory = payload.nonBlank(FORK_PROJECT_DIRECTORY_KEY)
    // Example: sessionId "s1" with projectDirectory "/work" gives
    // Located(LocalSessionIdentity("/work", s1)); with a blank or missing projectDirectory it
    // gives Unlocated(s1).
    return if (projectDirectory == null) {
      SessionForkSource.Unlocated(sessionId)
    } else {
      SessionForkSource.Located(LocalSessionIdentity(projectDirectory, sessionId))
    }
  }

  /**
   * Reads the flat binding keys shared by SessionCreated and SessionRuntimeBound; every field is
   * optional, and only runConcluded has a non-null default (false).
   */
  private fun bindingFacts(payload: SessionEventPayload): SessionBindingFacts {
    // launchMode is null when missing, but a present name that fromPersistentName does not
    // recognize falls back to AgentThreadLaunchMode.DEFAULT rather than null.
    return SessionBindingFacts(
      agentId = payload.string(AGENT_ID_KEY),
      launchTargetId = payload.string(LAUNCH_TARGET_ID_KEY),
      profileId = payload.string(PROFILE_ID_KEY),
      agentSessionId = AgentSessionId.ofTextOrNull(payload.string(AGENT_SESSION_ID_KEY)),
      cwd = payload.string(CWD_KEY),
      localRepositoryRoot = payload.string(LOCAL_REPOSITORY_ROOT_KEY),
      remoteCwd = payload.string(REMOTE_CWD_KEY),
      remoteBranch = payload.string(REMOTE_BRANCH_KEY),
      organizationId = payload.string(ORGANIZATION_ID_KEY),
      taskId = payload.string(TASK_ID_KEY),
      jcpEnvironmentId = payload.string(JCP_ENVIRONMENT_ID_KEY),
      launchMode = payload.string(LAUNCH_MODE_KEY)
        ?.let { AgentThreadLaunchMode.fromPersistentName(it) ?: AgentThreadLaunchMode.DEFAULT },
      runConcluded = payload.boolean(RUN_CONCLUDED_KEY) == true,
    )
  }

  /**
   * Mirror of bindingFacts: writes the binding fields in the same order as BINDING_KEYS, skipping
   * null ones.
   */
  private fun JsonObjectBuilder.putBinding(binding: SessionBindingFacts) {
    binding.agentSessionId?.let { put(AGENT_SESSION_ID_KEY, it.value) }
    binding.agentId?.let { put(AGENT_ID_KEY, it) }
    binding.launchTargetId?.let { put(LAUNCH_TARGET_ID_KEY, it) }
    binding.profileId?.let { put(PROFILE_ID_KEY, it) }
    binding.cwd?.let { put(CWD_KEY, it) }
    // Writes the constant's name; bindingFacts reads it back through fromPersistentName.
    binding.launchMode?.let { put(LAUNCH_MODE_KEY, it.name) }
    binding.localRepositoryRoot?.let { put(LOCAL_REPOSITORY_ROOT_KEY, it) }
    binding.organizationId?.let { put(ORGANIZATION_ID_KEY, it) }
    binding.jcpEnvironmentId?.let { put(JCP_ENVIRONMENT_ID_KEY, it) }
    binding.remoteBranch?.let { put(REMOTE_BRANCH_KEY, it) }
    binding.taskId?.let { put(TASK_ID_KEY, it) }
    binding.remoteCwd?.let { put(REMOTE_CWD_KEY, it) }
    // runConcluded is written only when true, matching its false default in bindingFacts.
    if (binding.runConcluded) put(RUN_CONCLUDED_KEY, true)
  }
}
