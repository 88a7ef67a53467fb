/*
 * Turns a local launch request and its failures into Problem values that pair a message with a
 * hint telling the calling agent what to do next, and cleans the request's text and paths.
 * launchShapeProblem checks the request's own fields, resolutionProblem maps each Refused case,
 * and launchErrorHint maps launch errors. Some problems carry JSON details built by the small
 * helpers here. withoutControlCharacters cleans prompt and title, and absoluteNormalized accepts
 * only absolute paths.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.prompt.AgentLaunchHost
import com.intellij.air.shared.prompt.AgentLaunchProfileResolution.Refused
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.util.Locale

private val LOG = logger<LocalLaunchHandler>()

const val LOCAL_LAUNCH_MAX_WATCHES = 8

private const val MAX_LISTED_SESSIONS = 50

private const val MAX_LISTED_UNKNOWN_FIELDS = 20

private const val TARGETS_HINT = "Call targets for this project, and take the ids of the reply."
private const val TRUST_HINT = "Ask the user to trust the project in the IDE, then send the request again."
private const val SESSION_ID_HINT =
  "Set \"sessionId\" to the sessionId of a launch reply, or to one of details.sessionIds."
/**
 * Starts in lower case because it is appended mid-sentence, after "If it fails again, " in
 * RETRY_HINT and after the colon in the unexpected-error hint.
 */
private const val IDE_LOG_HINT = "read the IDE log of details.ideLogDirectory at the time of the request, and report the failure with the log."
private const val RETRY_HINT = "Send the request again. If it fails again, $IDE_LOG_HINT"

/**
 * Checks run in order and only the first failure is returned, so a request with a blank
 * launchTargetId and a bad start reports only the launchTargetId problem; null means the shape is
 * acceptable.
 */
private fun launchShapeProblem(request: LocalLaunchRequest): Problem? = when {
  request.launchTargetId.isNullOrBlank() -> Problem(
    message = "launch needs launchTargetId",
    agentHint = TARGETS_HINT,
  )
  request.interactionSurfaceId.isNullOrBlank() -> Problem(
    message = "launch needs interactionSurfaceId",
    agentHint = TARGETS_HINT,
  )
  // The comparison is exact and case-sensitive, so a null start or "Run" is refused.
  request.start != "run" && request.start != "draft" -> Problem(
    message = "start must be 'run' or 'draft'",
    agentHint = "Set \"start\" to \"run\" to start the session, or to \"draft\" to open a New Session tab.",
  )
  // A planEffort of only spaces counts as absent through nonBlank, but "high" with plan null or
  // false is refused.
  request.planEffort.nonBlank() != null && request.plan != true -> Problem(
    message = "planEffort needs plan",
    agentHint = "Set \"plan\" to true, or remove \"planEffort\".",
  )
  else -> null
}

/**
 * The when has no else branch, so every Refused case needs its own branch here; the message always
 * comes from the refusal and only the hint and details differ.
 */
private fun resolutionProblem(refusal: Refused): Problem {
  // Appended only to the model and mode cases, whose lists come from the agent and may still be
  // loading.
  val listsHint = "When details.target.listsLoading is true, the agent did not send its lists yet," +
    " so send the request again after a few seconds."
  val effortsHint = "The reasoningEfforts of the model in details.target.models are the efforts that it takes."
  return when (refusal) {
    Refused.TargetUnavailable -> Problem(
      message = refusal.message,
      agentHint = "Take launchTargetId and interactionSurfaceId of one route of details.availableRoutes." +
        " A route of a disabled agent is not available.",
    )
    Refused.ModelUnavailable -> Problem(
      message = refusal.message,
      agentHint = "Name a model of details.target.models by its id, or remove \"model\"." +
        " $listsHint",
    )
    Refused.ModelAmbiguous -> Problem(
      message = refusal.message,
      agentHint = "Name the model by its id from details.target.models.",
    )
    // Both effort cases attach knownEfforts so the agent can pick a valid value without another
    // call.
    Refused.InvalidReasoningEffort -> Problem(
      message = refusal.message,
      agentHint = "Set \"effort\" to one of details.knownEfforts, or remove \"effort\"." +
        " $effortsHint",
      details = knownEfforts(),
    )
    Refused.InvalidPlanReasoningEffort -> Problem(
      message = refusal.message,
      agentHint = "Set \"planEffort\" to one of details.knownEfforts, or remove \"planEffort\"." +
        " $effortsHint",
      details = knownEfforts(),
    )
    Refused.ModeUnavailable -> Problem(
      message = refusal.message,
      agentHint = "Set \"mode\" to an id of details.target.modes, or remove \"mode\"." +
        " $listsHint",
    )
    Refused.ModeNotAllowed -> Problem(
      message = refusal.message,
      agentHint = "Set \"mode\" to a mode of details.target.modes whose kind is not full_access," +
        " or remove \"mode\". To allow full access, the user turns on the registry key air.local.launch.full.access in the IDE.",
    )
    Refused.ModeConflict -> Problem(
      message = refusal.message,
      agentHint = "Remove \"mode\", or set \"plan\" to false.",
    )
    Refused.PlanUnavailable -> Problem(
      message = refusal.message,
      agentHint = "Set \"plan\" to false, or take a route whose details.target.plan is true.",
    )
  }
}

/** All reasoning efforts in lower case, under the key knownEfforts. */
private fun knownEfforts(): JsonObject =
  buildJsonObject {
    // Lowercasing uses Locale.ROOT so the names do not change under a locale with its own casing
    // rules, such as Turkish.
    put(
      "knownEfforts",
      jsonStrings(
        AgentPromptReasoningEffort.entries
          .map { it.name.lowercase(Locale.ROOT) }
      ),
    )
  }

/** The hint for the agent on a launch failure, apart from the message that the failure already carries. */
private fun launchErrorHint(error: AgentPromptLaunchError?): String = when (error) {
  // Covers every error plus null, so the agent always receives some hint; only the unexpected
  // group warns against retrying in a loop.
  AgentPromptLaunchError.AGENT_NOT_FOUND ->
    "No agent of the catalog can start the session, for example because the user removed the agent." +
      " Call targets, and take another route."
  AgentPromptLaunchError.AGENT_DISABLED ->
    "The user disabled the agent of the route. Ask the user to enable it in the settings, or take another route."
  AgentPromptLaunchError.PROVIDER_UNAVAILABLE ->
    "The agent of the route is not available." +
      " Make sure that its CLI is installed and works, or take another route of targets."
  AgentPromptLaunchError.PROVIDER_AUTHENTICATION_FAILED ->
    "The agent is not logged in. Ask the user to log in to the agent, then send the request again."
  AgentPromptLaunchError.PROVIDER_TIMEOUT -> "The agent did not answer in time. Send the request again."
  AgentPromptLaunchError.WORKSPACE_UNTRUSTED -> TRUST_HINT
  AgentPromptLaunchError.INVALID_PROJECT_PATH,
  AgentPromptLaunchError.PROJECT_DIRECTORY_UNKNOWN,
  AgentPromptLaunchError.WORKSPACE_PATH_MISSING ->
    "Make sure that details.projectDirectory exists and that its project is open, then send the request again."
  // "Once" limits retries, since a second cancellation or duplicate drop points to a cause that
  // resending will not clear.
  AgentPromptLaunchError.CANCELLED, AgentPromptLaunchError.DROPPED_DUPLICATE ->
    "The IDE cancelled the launch, or dropped it as a copy of a launch in progress." +
      " Send the request again once."
  // A local launch does not expect these errors, so the request must not be retried in a loop.
  AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE,
  AgentPromptLaunchError.TARGET_THREAD_NOT_FOUND,
  AgentPromptLaunchError.PREPARED_SESSION_RELEASED,
  AgentPromptLaunchError.TARGET_THREAD_BUSY_FOR_PLAN_MODE,
  AgentPromptLaunchError.WORKTREE_LIMIT_REACHED,
  AgentPromptLaunchError.WORKTREE_MULTIPLE_REPOSITORIES,
  AgentPromptLaunchError.WORKTREE_PROJECT_OUTSIDE_REPOSITORY,
  AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE,
  AgentPromptLaunchError.WORKTREE_BRANCH_ALREADY_EXISTS,
  AgentPromptLaunchError.WORKTREE_SOURCE_STATE_CHANGED,
  AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED,
  AgentPromptLaunchError.WORKTREE_SNAPSHOT_FAILED,
  AgentPromptLaunchError.WORKTREE_IO_ERROR,
  AgentPromptLaunchError.DESTINATION_CONFLICT,
  AgentPromptLaunchError.SESSION_CHOICE_NOT_RECORDED ->
    "A local launch does not expect this error. Do not send the request again in a loop:" +
      " $IDE_LOG_HINT"
  // A missing error code is treated like an internal error and gets the retry-then-report hint.
  AgentPromptLaunchError.INTERNAL_ERROR, null -> RETRY_HINT
}

/** The project directory and the workspace of the host, as details. */
private fun hostDetails(host: AgentLaunchHost): JsonObject =
  buildJsonObject {
    // The project directory is written as given, and the workspace as the plain value of its id.
    put("projectDirectory", host.projectDirectory)
    put("workspace", host.workspaceId.value)
  }

/** The strings as a JSON array. */
private fun jsonStrings(values: Collection<String>): JsonArray = JsonArray(values.map { JsonPrimitive(it) })

/** The text trimmed, or null when it is blank. */
private fun String?.nonBlank(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/**
 * Only prompt and title are cleaned; a null one stays null and all other fields are copied
 * unchanged.
 */
private fun LocalLaunchRequest.withoutControlCharacters(): LocalLaunchRequest =
  copy(prompt = prompt?.let { withoutControlCharacters(it) }, title = title?.let { withoutControlCharacters(it) })

/**
 * Returns [text] without control characters: a line feed and a tab are kept, and every other character
 * below U+0020, and also from U+007F to U+009F, is dropped.
 * A carriage return, alone or before a line feed, becomes a single line feed.
 */
fun withoutControlCharacters(text: String): String =
  if (text.any(::isControlCharacter)) {
    // Replacing "\r\n" before lone '\r' turns "a\r\nb\rc" into "a\nb\nc"; done the other way
    // round, "\r\n" would become two line feeds, and without the replacements the filter would
    // drop '\r' and join the lines.
    text.replace("\r\n", "\n").replace('\r', '\n').filterNot(::isControlCharacter)
  }
  else {
    // Returns the same string when nothing needs dropping; a lone '\r' still takes the other
    // branch because it counts as a control character.
    text
  }

/**
 * Works per UTF-16 char, so surrogate halves, which lie far above U+009F, are always kept.
 */
private fun isControlCharacter(c: Char): Boolean =
  c != '\n' && c != '\t' && (c.code < 0x20 || c.code in 0x7f until 0xa0)

/** The path normalized, or null when it is not a usable absolute path. */
private fun absoluteNormalized(path: String): String? = try {
  // Uses the default file system, so whether a path counts as absolute depends on the OS; a
  // relative "a/b" gives null, and normalize resolves "/a/b/../c" to "/a/c" without touching the
  // disk.
  Path.of(path).takeIf { it.isAbsolute }?.normalize()?.toString()
}
catch (e: InvalidPathException) {
  // A string the file system cannot parse, such as one holding a NUL character, gives null instead
  // of an exception.
  null
}
