/*
 * Serves one request line of the local launch API and returns the reply text, or null when no
 * reply is due. `handle` checks the line in stages: parsing, version, method, project path, the
 * fields each method needs, and the run prompt. Only then does it read the peer and ask `consent`,
 * except `hosts`, which skips both. `serve` maps the project to a host, checks trust, and then
 * dispatches to targets, focus, watch, or a profile resolution that opens a draft or runs a
 * launch. Every failure goes through `refuse`, which logs it and adds the client and any unknown
 * fields to the details; the only shared state is the `watches` counter.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.localPeer.LocalPeerConsent
import com.intellij.air.shared.localPeer.LocalPeerConsentDecision
import com.intellij.air.shared.localPeer.LocalPeerRequest
import com.intellij.air.shared.localPeer.LocalPeerRequestHandler
import com.intellij.air.shared.localPeer.PeerIdentity
import com.intellij.air.shared.localPeer.peerClientName
import com.intellij.air.shared.prompt.AgentLaunchHost
import com.intellij.air.shared.prompt.AgentLaunchHostTrust
import com.intellij.air.shared.prompt.AgentLaunchProfileRequest
import com.intellij.air.shared.prompt.AgentLaunchProfileResolution
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.PathManager
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Serves the requests of the local launch API. */
internal class LocalLaunchHandler(
  private val ide: LocalLaunchIde,
  private val consent: LocalPeerConsent,
  private val maxWatches: Int = 8,
  private val watchDuration: Duration = 4.hours,
  private val leftCheckInterval: Duration = 1.seconds,
  private val detailsTimeout: Duration = 5.seconds,
) : LocalPeerRequestHandler {
  /**
   * Number of watches open at once across all concurrent `handle` calls, kept below or at
   * `maxWatches` by `watch`.
   */
  private val watches = AtomicInteger()

  /**
   * Passes the peer and the connection state as lambdas, so they are read only when `handle` needs
   * them and not for requests refused early.
   */
  override suspend fun handle(request: LocalPeerRequest): String? =
    handle(request.line, { request.peer }, { request.connected }, request::send)

  /**
   * Returns the reply text, or null only when a watch ends because the client left. `send` pushes
   * extra lines during a watch; with the default, which answers false, the first shown change ends
   * a watch as if the client had left.
   */
  suspend fun handle(
    line: String,
    peer: () -> PeerIdentity,
    isConnected: () -> Boolean,
    send: suspend (String) -> Boolean = { false },
  ): String? {
    // A parse failure is refused with neither client nor request, so the log shows the client as
    // "not read" and every request field as null.
    val parsed = parseLocalLaunchRequest(line).getOrElse { exception ->
      return refuse(null, null, "BAD_REQUEST",
                    "the request is not a JSON object of request version 1",
                    "Send one JSON object as the request of the envelope, such as {\"v\":1,\"method\":\"targets\"," +
                    "\"project\":\"/path/to/project\"}. details.parseError names the problem.",
                    buildJsonObject { put("parseError", exception.message) })
    }
    // All later checks, the log and the refusal details see the request after
    // `withoutControlCharacters`, so the prompt check below judges the stripped text.
    val request = parsed.withoutControlCharacters()
    // The version is checked before the method, so a request with v 2 and an unknown method gets
    // UNSUPPORTED_VERSION.
    if (request.v != 1) {
      return refuse(null, request, "UNSUPPORTED_VERSION", "this IDE serves request version 1",
                    "Set \"v\" to 1 in the request.",
                    buildJsonObject {
                      put("requestVersion", request.v)
                      put("supportedVersion", 1)
                    })
    }
    if (request.method !in LocalLaunchMethod.ALL) {
      return refuse(null, request, "UNKNOWN_METHOD", "the method '${request.method}' is not known",
                    "Set \"method\" to one of details.methods.",
                    buildJsonObject {
                      put("method", request.method)
                      put("methods", jsonStrings(LocalLaunchMethod.ALL))
                    })
    }
    // The hosts method needs neither a project nor a consent.
    if (request.method == "hosts") return hosts(request)

    // A null here means either no project field or a path that `absoluteNormalized` rejects; the
    // next line tells the two apart only by whether `request.project` was null.
    val projectDirectory = request.project?.absoluteNormalized()
    if (projectDirectory == null) {
      val because = if (request.project == null) "the request has no project" else "project must be an absolute path"
      return refuse(null, request, "BAD_REQUEST", because,
                    "Set \"project\" to the absolute path of a directory of a project that is open in the IDE, " +
                    "or of a directory inside it.",
                    buildJsonObject { put("project", request.project) })
    }
    // Holds the shape problem for the method, if any: launch asks `launchShapeProblem`, focus and
    // watch need a non-blank sessionId, and other methods need nothing here. The `!!` on sessionId
    // in `serve` and `watch` rely on this check.
    val badShape = when (request.method) {
      "launch" ->
        launchShapeProblem(request)
      "focus", "watch" ->
        if (request.sessionId.nonBlank() == null) {
          Problem("${request.method} needs sessionId",
                  "Set \"sessionId\" to the sessionId of a launch reply, or to the id of another session " +
                  "of the project.")
        }
        else {
          null
        }
      else -> null
    }
    if (badShape != null) return refuse(null, request, "BAD_REQUEST", badShape.message, badShape.hint)
    // Only a launch with start "run" needs prompt text. A draft may have no prompt, which `serve`
    // turns into an empty string.
    if (request.method == "launch" && request.start == "run") {
      val prompt = request.prompt
      if (prompt.isNullOrBlank()) {
        return refuse(null, request, "EMPTY_PROMPT",
                      "a run needs a prompt, and the prompt has no text without its control characters",
                      "Send a prompt with text, or set \"start\" to \"draft\" to open a New " +
                      "Session tab.")
      }
    }
    // The peer is read only here, after every check that needs no consent, so each refusal above
    // passes a null client.
    val client = peer()
    // Each decision maps to its own reply. Only ALLOWED serves the request; the others refuse with
    // the client named in the details.
    return when (consent.decide(client, isConnected)) {
      LocalPeerConsentDecision.ALLOWED -> try {
        serve(client, request, projectDirectory, isConnected, send)
      }
      catch (e: Throwable) {
        // Control flow exceptions such as cancellation are rethrown here rather than becoming a
        // LAUNCH_FAILED reply.
        rethrowControlFlowException(e)
        LOG.warn("A local launch of ${peerClientName(client)} failed", e)
        refuse(client, request, "LAUNCH_FAILED",
               "the ${request.method} threw ${e.javaClass.name}: ${e.message}",
               "Send the request again. If it fails again, read the IDE log of details.ideLogDirectory " +
               "at the time of the request, and report the failure with the log.",
               buildJsonObject {
                 put("exception", e.javaClass.name)
                 put("exceptionMessage", e.message)
                 put("cause", e.cause?.let { "${it.javaClass.name}: ${it.message}" })
                 put("ideLogDirectory", PathManager.getLogDir().toString())
               })
      }
      LocalPeerConsentDecision.DENIED ->
        denied(client, request,
               "the user did not allow this client, or did not answer within ${LOCAL_LAUNCH_CONSENT_TIMEOUT.inWholeSeconds} seconds")
      LocalPeerConsentDecision.DENIED_EARLIER ->
        denied(client, request,
               "the user denied this client in the last ${LOCAL_LAUNCH_DENIAL_COOLDOWN.inWholeMinutes} " +
               "minutes, so the IDE does not ask again yet")
      LocalPeerConsentDecision.UNAVAILABLE ->
        refuse(client, request, "UNAVAILABLE",
               "the IDE cannot ask the user, for example because it runs without a UI",
               "Send the request to an IDE with a UI, so that the user can allow the client. " +
               "An IDE without a UI serves only a client that the user allowed earlier.")
      LocalPeerConsentDecision.BUSY ->
        refuse(client, request, "BUSY", "another consent is in progress",
               "Another consent dialog is open in the IDE. Wait until the user answers it, then send the " +
               "request again.")
      LocalPeerConsentDecision.RATE_LIMITED -> {
        // The hint and `details.windowSeconds` both take the window from
        // `LOCAL_LAUNCH_CONSENT_LIMITS`, so they always name the same number of seconds.
        val windowSeconds = LOCAL_LAUNCH_CONSENT_LIMITS.dialogWindow.inWholeSeconds
        refuse(client, request, "RATE_LIMITED",
               "this client, or all clients, had too many consent dialogs in a minute",
               "Wait $windowSeconds seconds, then send the request again. Do not send requests in a loop while " +
               "the user does not answer.",
               buildJsonObject {
                 put("dialogLimit", 3)
                 put("totalDialogLimit", 6)
                 put("windowSeconds", windowSeconds)
               })
      }
    }
  }

  private suspend fun serve(
    client: PeerIdentity,
    request: LocalLaunchRequest,
    projectDirectory: String,
    isConnected: () -> Boolean,
    send: suspend (String) -> Boolean,
  ): String? {
    // A null host means no open project covers the directory. The refusal lists
    // `launchDirectories` so the client can pick one.
    val host = ide.host(projectDirectory)
    if (host == null) {
      val directories = ide.launchDirectories()
      return refuse(client, request, "NO_PROJECT", "no open project shows $projectDirectory",
                    "Open the project in this IDE, or set \"project\" to one of details.launchDirectories " +
                    "or to a directory inside one. Another IDE can show the project: send hosts " +
                    "to the socket of each IDE that an instance file names. A project that opened a moment ago " +
                    "lists its directories a little later, so send the request again after a second.",
                    buildJsonObject {
                      put("project", projectDirectory)
                      put("launchDirectories", jsonStrings(directories))
                    })
    }
    // Trust is checked once, before any method runs, so targets, focus, watch and launch all need
    // a trusted and open project.
    when (ide.trust(host)) {
      AgentLaunchHostTrust.NOT_OPEN -> return projectClosed(client, request, host)
      AgentLaunchHostTrust.UNTRUSTED ->
        return refuse(client, request, "UNTRUSTED_PROJECT", "the project of $projectDirectory is not trusted",
                      "Ask the user to trust the project in the IDE, then send the request again.",
                      hostDetails(host))
      AgentLaunchHostTrust.TRUSTED -> Unit
    }

    when (request.method) {
      "targets" -> {
        val targets = ide.targets(host)
        log(client, request, "ok, ${targets.size} targets")
        return LocalLaunchReplies.targets(targets)
      }
      "focus" -> {
        // Safe to assert, because `handle` refused a focus without a non-blank sessionId.
        val sessionId = request.sessionId.nonBlank()!!
        return when (ide.focus(host, sessionId)) {
          LocalLaunchFocusResult.Opened -> {
            log(client, request, "focused")
            LocalLaunchReplies.accepted(sessionId)
          }
          LocalLaunchFocusResult.ProjectClosed -> projectClosed(client, request, host)
          LocalLaunchFocusResult.NoSession ->
            noSession(client, request, host, sessionId, "the project shows no session $sessionId",
                      "Set \"sessionId\" to the sessionId of a launch reply, or to one of details.sessionIds. " +
                      "A session that started a moment ago can show a little later, so send the request again " +
                      "after a second.", { ide.sessionIds(host) })
        }
      }
      "watch" -> return watch(client, request, host, isConnected, send)
    }

    // Any method that none of the branches above returned for reaches here as a launch. The `!!`
    // throw if a launch arrives without both route ids, and `handle` would turn that throw into
    // LAUNCH_FAILED.
    val profileRequest = AgentLaunchProfileRequest(
      host.projectDirectory,
      request.launchTargetId!!,
      request.interactionSurfaceId!!,
      request.model.nonBlank(),
      request.effort.nonBlank(),
      request.mode.nonBlank(),
      request.plan == true,
      request.planEffort.nonBlank(),
    )
    return when (val resolution = ide.resolve(profileRequest)) {
      is AgentLaunchProfileResolution.Refused -> {
        val problem = resolutionProblem(resolution)
        // In `routeDetails + problem.details` the right-hand map wins on equal keys, so a detail
        // from the resolution replaces a route detail of the same name.
        refuse(client, request, resolution.code, problem.message, problem.hint,
               JsonObject(routeDetails(host, request) + problem.details))
      }
      is AgentLaunchProfileResolution.Resolved -> {
        val prompt = request.prompt ?: ""
        if (request.start == "draft") {
          // A false from `draft` is read as the project having closed in the meantime.
          if (!ide.draft(host, resolution.profile, prompt)) {
            return projectClosed(client, request, host)
          }
          log(client, request, "draft opened")
          return LocalLaunchReplies.accepted(null)
        }

        // A blank title becomes null, so the run gets no title instead of whitespace.
        val title = request.title?.takeIf { it.isNotBlank() }
        val result: AgentPromptLaunchResult = ide.run(host, resolution, prompt, title)
        if (!result.launched) {
          return refuse(client, request, "LAUNCH_FAILED",
                        "the launch did not start: ${result.error ?: "no reason"}",
                        launchErrorHint(result.error), buildJsonObject {
            put("error", result.error?.name)
            put("sessionId", result.threadId)
            put("projectDirectory", host.projectDirectory)
            put("ideLogDirectory", PathManager.getLogDir().toString())
          })
        }
        // Prefers the thread id. It falls back to the local session id, and the reply carries null
        // if neither exists yet.
        val threadId = result.threadId ?: result.localSessionIdentity?.localSessionId?.value
        log(client, request, "started ${threadId ?: "a session without an id yet"}")
        LocalLaunchReplies.accepted(threadId)
      }
    }
  }

  /**
   * Needs neither a project nor consent, so it is logged with a null client.
   */
  private suspend fun hosts(request: LocalLaunchRequest): String {
    val hosts = ide.launchDirectories()
    log(null, request, "ok, ${hosts.size} hosts")
    return LocalLaunchReplies.hosts(hosts, ide.focusedAt())
  }

  /** Sends the changes of a session until the session goes, the client leaves, or the watch times out. */
  private suspend fun watch(
    client: PeerIdentity,
    request: LocalLaunchRequest,
    host: AgentLaunchHost,
    isConnected: () -> Boolean,
    send: suspend (String) -> Boolean,
  ): String? {
    // Increments first and then checks, so two concurrent requests cannot both take the last slot.
    // With maxWatches 8, the ninth sees 9, puts the count back to 8, and is refused. This path
    // returns before the try, so the finally does not decrement a second time.
    if (watches.incrementAndGet() > maxWatches) {
      watches.decrementAndGet()
      return refuse(client, request, "BUSY", "more than $maxWatches watches are open",
                    "Close a watch that you do not need, or send the request again later.",
                    buildJsonObject { put("maxWatches", maxWatches) })
    }
    try {
      val sessionId = request.sessionId.nonBlank()!!
      val shown = Ref.BooleanRef()
      // Polls `isConnected` every `leftCheckInterval` and emits Left once the client is gone. This
      // lets a watch end even when the session stays quiet.
      val left = flow<WatchEvent> {
        while (isConnected()) delay(leftCheckInterval)
        emit(WatchEvent.Left)
      }
      // A null session in a change means the project does not show the session at that moment.
      val changes = ide.session(host, sessionId).map { WatchEvent.Changed(it) }
      val end = withTimeoutOrNull(watchDuration) {
        // `first` stops at the first event for which the block answers true. That is Left, a null
        // session, or a change whose send failed; each successful send keeps the watch going.
        merge(changes, left).first { event ->
          if (event !is WatchEvent.Changed || event.session == null) return@first true
          shown.element = true
          // A failed send means that the client is gone.
          !send(LocalLaunchReplies.change(event.session))
        }
      }
      // `end` is null after a timeout, or else the event that stopped `first`. The branches below
      // tell the four endings apart.
      return when {
        end == null -> {
          log(client, request, "watch ended after $watchDuration")
          LocalLaunchReplies.end("timeout")
        }
        // A null session after at least one shown change means the session went away during the
        // watch, so the details carry shown true.
        end is WatchEvent.Changed && end.session == null && shown.element -> {
          // A terminal agent can report its own id after the launch answered with the local session id.
          noSession(client, request, host, sessionId,
                    "the project showed the session $sessionId and does not show it now",
                    "The session was deleted, it left the workspace of the project, or its id changed. " +
                    "A terminal agent can report its own id after the launch answered the local id. " +
                    "Stop the watch, or watch one of details.sessionIds.",
                    { ide.sessionIds(host) }, sessionShown = true)
        }
        // Left, or a non-null session whose send failed, both mean the client is gone. Nobody is
        // left to read a reply, so it returns null.
        end !is WatchEvent.Changed || end.session != null -> {
          log(client, request, "watch ended, the client left")
          null
        }
        else -> {
          // The remaining case is a null session before any change was shown: the session was
          // never found, so the details carry shown false.
          noSession(client, request, host, sessionId, "the project shows no session $sessionId",
                    "Set \"sessionId\" to the sessionId of a launch reply, or to one of details.sessionIds. " +
                    "A watch looks only in the workspace of details.workspace.",
                    { ide.sessionIds(host) }, sessionShown = false)
        }
      }
    }
    finally {
      // Releases the slot on every exit from the try, including a timeout, a failed send, or an
      // exception.
      watches.decrementAndGet()
    }
  }

  private fun projectClosed(client: PeerIdentity, request: LocalLaunchRequest, host: AgentLaunchHost): String =
    refuse(client, request, "NO_PROJECT", "the project of ${host.projectDirectory} closed",
           "Open the project again, then send the request again.",
           hostDetails(host))

  private fun denied(client: PeerIdentity, request: LocalLaunchRequest, message: String): String {
    val hint = "Ask the user to run the action " +
               LocalLaunchBundle.message("action.Air.LocalLaunch.RevokeGrants.text") +
               ", or wait ${LOCAL_LAUNCH_DENIAL_COOLDOWN.inWholeMinutes} minutes. Then send the request again, " +
               "and ask the user to choose Allow."
    return refuse(client, request, "DENIED", message, hint,
                  buildJsonObject { put("cooldownMinutes", LOCAL_LAUNCH_DENIAL_COOLDOWN.inWholeMinutes) })
  }

  private suspend fun noSession(
    client: PeerIdentity,
    request: LocalLaunchRequest,
    host: AgentLaunchHost,
    sessionId: String,
    message: String,
    hint: String,
    readSessionIds: suspend () -> List<String>?,
    sessionShown: Boolean? = null,
  ): String {
    // The session list is only extra detail, so a slow or failing read yields null and
    // `sessionIdsError` instead of failing the refusal.
    val sessionIds = readForDetails("the sessions of ${host.workspaceId}", readSessionIds)
    val details = buildJsonObject {
      put("sessionId", sessionId)
      // Focus passes no `sessionShown`, so its reply has no shown field; watch passes true or
      // false.
      if (sessionShown != null) put("shown", sessionShown)
      if (sessionIds == null) put("sessionIdsError", "the IDE cannot read the sessions, see the IDE log")
      else {
        put("sessionCount", sessionIds.size)
        // Lists at most 50 ids but counts them all. With 120 sessions, sessionCount is 120 and
        // sessionIds holds the first 50.
        put("sessionIds", jsonStrings(sessionIds.take(50)))
      }
    }
    return refuse(client, request, "NO_SESSION", message, hint, JsonObject(hostDetails(host) + details))
  }

  private suspend fun routeDetails(host: AgentLaunchHost, request: LocalLaunchRequest): JsonObject {
    // Route details are read with the same timeout as other details. If the read fails,
    // `targetsError` replaces both `availableRoutes` and `target`.
    val targets = readForDetails("the targets of ${host.projectDirectory}") { ide.targets(host) }
    return buildJsonObject {
      put("projectDirectory", host.projectDirectory)
      if (targets != null) {
        put("availableRoutes", JsonArray(targets.map { target ->
          buildJsonObject {
            put("launchTargetId", target.launchTargetId)
            put("interactionSurfaceId", target.interactionSurfaceId)
            put("name", target.name)
          }
        }))
        // The requested route must match on both ids. If no target matches, `target` is an
        // explicit JSON null rather than a missing key.
        val target = targets.firstOrNull {
          it.launchTargetId == request.launchTargetId && it.interactionSurfaceId == request.interactionSurfaceId
        }
        put("target", target?.let { LocalLaunchReplies.targetDetails(it) } ?: JsonNull)
      }
      else put("targetsError", "the IDE cannot read the routes, see the IDE log")
    }
  }

  /** Reads a value for the details of a refusal, or null if the read fails or takes longer than [detailsTimeout]. */
  private suspend fun <T : Any> readForDetails(what: String, read: suspend () -> T?): T? {
    try {
      // A read that returns null and a read that times out both give null, and both are logged
      // with the same message.
      val value = withTimeoutOrNull(detailsTimeout) { read() }
      if (value == null) LOG.warn("Cannot read $what for the details of a refusal within $detailsTimeout")
      return value
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("Cannot read $what for the details of a refusal", e)
      return null
    }
  }

  private fun refuse(
    client: PeerIdentity?,
    request: LocalLaunchRequest?,
    code: String,
    message: String,
    hint: String,
    details: JsonObject = EMPTY_DETAILS,
  ): String {
    log(client, request, "refused $code: $message")
    // With no request, as after a parse failure, there are no unknown fields to report.
    val unknownFields = request?.unknownFields ?: emptyList()
    val common = buildJsonObject {
      if (client != null) put("client", peerClientName(client))
      // Names at most 20 unknown fields, and adds the full count only when more exist. With 25
      // fields the reply names 20 and carries unknownFieldCount 25.
      if (unknownFields.isNotEmpty()) put("unknownFields", jsonStrings(unknownFields.take(20)))
      if (unknownFields.size > 20) put("unknownFieldCount", unknownFields.size)
    }
    // In `details + common` the common fields win, so a detail named `client` or `unknownFields`
    // is replaced.
    return LocalLaunchReplies.refused(code, message, hint, JsonObject(details + common))
  }

  private fun log(client: PeerIdentity?, request: LocalLaunchRequest?, outcome: String) {
    // Every request field is read null-safe, because parse failures and the hosts method log with
    // a null request or a null client.
    LOG.info("Local launch: client=${client?.let(::peerClientName) ?: "not read"}, " +
             "method=${request?.method}, project=${request?.project}, " +
             "route=${request?.launchTargetId}/${request?.interactionSurfaceId}, " +
             "model=${request?.model}, effort=${request?.effort}, mode=${request?.mode}, " +
             "plan=${request?.plan}, planEffort=${request?.planEffort}, " +
             "start=${request?.start}, session=${request?.sessionId}: $outcome")
  }

}
