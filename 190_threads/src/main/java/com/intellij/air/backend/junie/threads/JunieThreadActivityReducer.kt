package com.intellij.air.backend.junie.threads

import com.intellij.air.backend.junie.threads.JunieThreadActivityOccurrenceKind.COMPLETED
import com.intellij.air.backend.junie.threads.JunieThreadActivityOccurrenceKind.NEEDS_ATTENTION

/**
 * Derives the thread activity and the latest attention or completion occurrence from a stream of Junie
 * thread events. A turn finished as `COMPLETED` drops pending questions and choices but keeps pending plan
 * reviews; a turn finished in any other way drops all pending requests.
 */
internal class JunieThreadActivityReducer {

  var activity: JunieThreadEventsActivity? = null
    private set
  var occurrence: JunieThreadActivityOccurrence? = null
    private set

  /**
   * True only while the current turn is finished and the latest occurrence is its COMPLETED one; a
   * new turn or a later attention request makes it false.
   */
  val hasCompletedTurn: Boolean get() = finished && occurrence?.let { it.kind == COMPLETED && it.sourceRevision == turnKey } == true

  fun apply(event: JunieThreadActivityEvent) {
    // Taken before order is incremented, so events without a timestamp get distinct keys: the
    // first is "position:0", the next "position:1".
    val source = event.timestampMs?.let { "event:$it" } ?: "position:$order"
    order++

    if (event.kind in ROOT_ACTIVITY_KINDS && event.timestampMs != null && !seenRootEvents.add(event)) return

    // Events without a kind are dropped, but they still used up a position above.
    when (event.kind ?: return) {
      "UserPromptEvent", "SendToAgentEvent" ->
        (event.requestId ?: event.timestampMs ?: source).let { key -> if (seenPrompts.add("prompt:$key")) startTurn("prompt:$key") }
      "TaskStartedEvent" -> (event.taskId?.let { "task:$it" } ?: "start:$source").let { key -> if (key !in seenTurns) startTurn(key) }
      "TaskState" -> {
        // A false ensureTurn means the task's turn was already seen and is not current, so the
        // event is ignored.
        if (event.state !in TURN_FINISHED_STATES || !ensureTurn(event, source)) return
        finishTurn(completed = event.state == "COMPLETED")
      }
      "UserAsyncResponseEvent" -> resolveRequests(RequestKind.QUESTION)
      "UserResponseEvent" -> resolveRequests(RequestKind.CHOICE)
      "PlanReviewResolvedEvent" -> event.reviewTaskId?.let { resolveRequest("task:$it/review") }
      "ThreadA2uxEvent", "SessionA2uxEvent" -> applyThreadEvent(event, source)
    }
  }

  fun applyLegacyUpdate(type: String?, update: String?, status: String?) {
    if (normalizeToken(type) != "update") return
    when {
      normalizeToken(update) == "prompt" || normalizeToken(update) == "agentmessagechunk" ||
      normalizeToken(status) in RUNNING_STATUS_TOKENS -> activity = JunieThreadEventsActivity.PROCESSING
      normalizeToken(status) in TERMINAL_STATUS_TOKENS -> activity = JunieThreadEventsActivity.READY
    }
  }

  // Only events that show the agent running, finish the turn or carry a question, choice or plan review
  // affect the state.
  private fun applyThreadEvent(event: JunieThreadActivityEvent, source: String) {
    val request = when (event.agentEventKind) {
      "SuggestPlanEvent" -> if (event.readyForReview) RequestKind.REVIEW else null
      "ChoiceRequestUpdatedEvent" -> RequestKind.CHOICE
      "AskAsyncRequestUpdatedEvent" -> RequestKind.QUESTION
      else -> null
    }
    val running = event.state == "IN_PROGRESS" ||
                  ((event.agentEventKind == "AgentCurrentStatusUpdatedEvent" && !event.status.isNullOrBlank()) ||
                   (event.agentEventKind == "TerminalBlockUpdatedEvent" && normalizeToken(event.status) in RUNNING_STATUS_TOKENS))
    // Returns before ensureTurn so unrelated events never start a turn.
    if (!running && event.state !in TURN_FINISHED_STATES && request == null) return

    if (!ensureTurn(event, source)) return

    if (request != null) {
      val requestId = event.attentionRequestId ?: event.stepId
      // Each turn has at most one review. Without a request id, the oldest pending request of the
      // same kind is reused, so an id-less terminal update resolves it.
      val key = if (request == RequestKind.REVIEW) "$turnKey/review"
                else if (requestId != null) "$turnKey/${request.name}:$requestId"
                else pendingRequests.entries.firstOrNull { (_, kind) -> kind == request }?.key ?: "$turnKey/${request.name}:$source"
      // A terminal status resolves the key even if it was never pending; that keeps a late request
      // for it from being raised.
      if (normalizeToken(event.status) in TERMINAL_STATUS_TOKENS) {
        resolveRequest(key)
      }
      else if (!finished && (event.state == "INPUT_REQUIRED" || request == RequestKind.REVIEW) &&
               key !in resolvedRequests && pendingRequests.putIfAbsent(key, request) == null) {
        // Set only when the request is newly pending, so repeated updates do not report it again.
        occurrence = JunieThreadActivityOccurrence(NEEDS_ATTENTION, key)
      }
    }

    if (event.state in TURN_FINISHED_STATES) finishTurn(completed = event.state == "COMPLETED") else updateActivity()
  }

  // Switches to the event's task turn unless that turn was already seen, in which case the event is ignored.
  // Events without a task id start a turn only when there is none yet.
  private fun ensureTurn(event: JunieThreadActivityEvent, source: String): Boolean {
    val key = event.taskId?.let { "task:$it" }

    when {
      key != null && key != turnKey ->
        if (key in seenTurns) return false
        else startTurn(key)
      turnKey == null -> startTurn("turn:$source")
    }
    return true
  }

  private fun startTurn(key: String) {
    turnKey = key
    seenTurns.add(key)
    finished = false
    pendingRequests.clear()
    activity = JunieThreadEventsActivity.PROCESSING
  }

  // A completed turn keeps only pending plan reviews; any other finish drops every pending request.
  // Completion is reported once per turn and only when nothing is left pending.
  private fun finishTurn(completed: Boolean) {
    pendingRequests.entries.removeIf { (_, request) -> !completed || request != RequestKind.REVIEW }
    // turnKey is non-null here because every caller runs ensureTurn first.
    if (!finished && completed && pendingRequests.isEmpty()) occurrence = JunieThreadActivityOccurrence(COMPLETED, checkNotNull(turnKey))

    finished = true
    updateActivity()
  }

  /**
   * filterValues builds a separate map, so resolveRequest can remove entries while this iterates.
   */
  private fun resolveRequests(kind: RequestKind) = pendingRequests.filterValues { it == kind }.keys.forEach(::resolveRequest)

  private fun resolveRequest(key: String) {
    // Recorded even for unknown keys, so a resolution that arrives before its request suppresses
    // that request.
    resolvedRequests += key
    if (pendingRequests.remove(key) != null) updateActivity()
  }

  private fun updateActivity() {
    activity = when {
      pendingRequests.isNotEmpty() -> JunieThreadEventsActivity.NEEDS_ATTENTION
      finished -> JunieThreadEventsActivity.READY
      else -> JunieThreadEventsActivity.PROCESSING
    }
  }

  private enum class RequestKind { QUESTION, CHOICE, REVIEW }

  private var order = 0L
  /**
   * A turn key, once seen, is never started again.
   */
  private val seenTurns = HashSet<String>()
  private var turnKey: String? = null
  private var finished = false
  private val seenPrompts = HashSet<String>()
  private val seenRootEvents = HashSet<JunieThreadActivityEvent>()
  /**
   * Insertion order makes firstOrNull pick the oldest pending request.
   */
  private val pendingRequests = linkedMapOf<String, RequestKind>()
  private val resolvedRequests = HashSet<String>()
}
