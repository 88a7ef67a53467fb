package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.shared.core.identity.AgentSessionListWindowToken
import com.intellij.air.shared.session.toolwindow.SessionIssueStates
import com.intellij.air.shared.session.vcs.GitHubIssueUrl
import com.intellij.air.shared.session.vcs.parseGitHubIssueUrl
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlin.time.ComparableTimeMark

private val LOG: Logger = logger<SessionIssueStateServiceImpl>()

/**
 * A demand-driven loop: it fetches a due batch, otherwise it waits until [SessionIssueFetchSchedule.nextDueIn]
 * across the merged demand — a change in the demand map wakes it.
 */
class SessionIssueStateServiceImpl(
  cs: CoroutineScope,
  private val cli: SessionIssueGitHubCli,
  private val timeSource: TimeSource.WithComparableMarks,
) : SessionIssueStateService {
  private val state: SessionIssueStatesState = SessionIssueStatesState()

  // The tabs' fetch demand: per tab, the tracked issue urls their rows show. The merged demand
  // drives the fetch loop; a tab's batch replaces its previous one, releasing removes it.
  private val demands = MutableStateFlow<Map<AgentSessionListWindowToken, List<GitHubIssueUrl>>>(emptyMap())

  // The per-issue throttle behind the loop.
  private val schedule: SessionIssueFetchSchedule = SessionIssueFetchSchedule()

  // The instant the schedule's relative millis are measured from.
  private val start: ComparableTimeMark = timeSource.markNow()

  // The failure causes already logged: each cause gets one line in the IDE Log.
  private val loggedCauses: HashSet<String> = HashSet()

  // This wires the real GitHub CLI and the monotonic clock.
  constructor(cs: CoroutineScope) : this(cs, SessionIssueGitHubCliImpl(), TimeSource.Monotonic)

  // One loop per service.
  init {
    cs.launch(CoroutineName("Air session issue states")) {
      while (true) {
        fetchRound()
      }
    }
  }

  override val states: StateFlow<SessionIssueStates>
    get() = state.states

  override fun request(token: AgentSessionListWindowToken, urls: List<String>) {
    // Only urls that parse back to the same issue url are kept.
    val items = urls.mapNotNull { url -> parseGitHubIssueUrl(url)?.takeIf { it.url == url } }

    demands.update { current ->
      if (items.isEmpty()) current - token else current + (token to items)
    }
  }

  override fun release(token: AgentSessionListWindowToken) {
    demands.update { current -> current - token }
  }

  /**
   * Fetches a due batch of the demand, or waits until the nearest issue probe comes due,
   * interrupted by any demand change. Repeated urls are fetched once.
   */
  private suspend fun fetchRound() {
    val demand = demands.value
    // A url shown by several tabs is fetched once. The map leads each url back to its parsed item.
    val items = demand.values.flatten().distinctBy { it.url }.associateBy { it.url }

    val now = now()
    val due = schedule.due(items.keys, now)

    if (due.isNotEmpty()) {
      // At most 50 issues go into one CLI run. The rest stay due and are taken in the following
      // rounds, since the loop repeats at once.
      fetch(due.take(50).map { items.getValue(it) })
      return
    }

    val wait = schedule.nextDueIn(items.keys, now) ?: Duration.INFINITE
    withTimeoutOrNull(wait) {
      // Map equality decides a change, so a request that re-sends the same urls does not wake the
      // loop. With no due time the wait is infinite and only a demand change ends it.
      demands.first { it != demand }
    }
  }

  /**
   * One probe of [batch] — the failure outcomes log once per cause and are reported to the schedule.
   */
  private suspend fun fetch(batch: List<GitHubIssueUrl>) {
    // The schedule speaks urls.
    val urls = batch.map { it.url }

    @Suppress("TooGenericExceptionCaught")
    val result = try {
      cli.run(gitHubIssueStatesArguments(batch.map { it.coordinates }))
    }
    catch (error: Throwable) {
      // Cancellation and other control-flow exceptions pass through here, so cancelling the scope
      // still ends the loop instead of it being logged as a run failure.
      error.rethrowControlFlowException()
      logOnce("run failure", "The GitHub CLI run failed (${error::class.java.simpleName}), so the issue links show no state")
      schedule.failed(urls, now())
      return
    }

    when (result) {
      SessionIssueGitHubCliResult.Missing -> {
        logOnce("missing", "The GitHub CLI `gh` is not found, so the issue links show no state")
        state.recordCliUnavailable()
        schedule.failed(urls, now())
      }

      SessionIssueGitHubCliResult.TimedOut -> {
        logOnce("timeout", "The GitHub CLI did not answer in time, so the issue links show no state")
        schedule.failed(urls, now())
      }

      is SessionIssueGitHubCliResult.NotStarted -> {
        logOnce("not started", "The GitHub CLI did not start, so the issue links show no state")
        schedule.failed(urls, now())
      }

      is SessionIssueGitHubCliResult.Exited -> exited(result, batch, urls)
    }
  }

  private fun exited(result: SessionIssueGitHubCliResult.Exited, batch: List<GitHubIssueUrl>, urls: List<String>) {
    val now = now()
    val stdout = result.stdout
    val fetched = parseGitHubIssueStates(stdout, batch.map { it.coordinates })
      // The parsed states are keyed by batch index; they are mapped back to the batch urls.
      .mapKeys { (index, _) -> batch[index].url }

    // A batch counts as failed only when nothing parsed and the exit code is non-zero. Partial
    // output from a failing run is still recorded as fetched.
    if (fetched.isEmpty() && result.exitCode != 0) {
      when {
        // The rate limit is checked before the login.
        reportsGitHubRateLimit(result.stdout) || reportsGitHubRateLimit(result.stderr) -> {
          logOnce("rate limit", "The GitHub API rate limit stops the issue state fetches for a while")
          schedule.rateLimited(now)
        }
        reportsGitHubLoginMissing(result.stderr) -> {
          logOnce("login", "The GitHub CLI is not logged in to github.com, so the issue links show no state")
          state.recordCliUnavailable()
          schedule.failed(urls, now)
        }
        else -> {
          // The exit code is part of the cause, so each distinct code logs its own line once.
          logOnce("exit ${result.exitCode}", "The GitHub CLI exited with ${result.exitCode}, so the issue links show no state")
          schedule.failed(urls, now)
        }
      }
    }
    else {
      state.recordFetched(fetched)
      schedule.fetched(urls, fetched, now)
    }
  }

  // Only the fetch loop's coroutine reaches this set.
  private fun logOnce(cause: String, message: String) {
    if (loggedCauses.add(cause)) {
      LOG.info(message)
    }
  }

  // These are milliseconds since the service was created. For example, 1.5 s after start this
  // gives 1500.
  private fun now(): Long = start.elapsedNow().inWholeMilliseconds
}
