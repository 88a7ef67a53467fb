/*
 * Tracks one generation attempt. It records time elapsed, time spent waiting for input (which is
 * kept out of the timeout), and the sessions seen. It also notes whether text arrived, the first
 * setup route, interruptions, and the single live input-feedback disposable.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import kotlin.time.Duration
import kotlin.time.TimeSource

private class CommitMessageAttemptState {
  private val started = TimeSource.Monotonic.markNow()
  private var inputStarted: TimeSource.Monotonic.ValueTimeMark? = null
  private var inputTime = Duration.ZERO

  private var inputFeedback: Disposable? = null
  val elapsed: Duration get() = started.elapsedNow()

  // Time spent waiting for user input does not count against the timeout.
  fun remaining(timeout: Duration): Duration = timeout - elapsed + inputWait()

  /**
   * Adds finished waits to any wait still open. With a 30s timeout, 20s elapsed and 8s of waiting,
   * remaining gives 18s.
   */
  fun inputWait(): Duration = inputTime + (inputStarted?.elapsedNow() ?: Duration.ZERO)

  /**
   * Repeated requests during one wait keep the first mark, so the time counts once, but each call
   * still adds an interruption.
   */
  fun inputRequested() {
    interruptions++
    if (inputStarted == null) inputStarted = TimeSource.Monotonic.markNow()
  }

  /**
   * With no open wait this adds zero.
   */
  fun inputResolved() {
    inputTime += inputStarted?.elapsedNow() ?: Duration.ZERO
    inputStarted = null
  }

  /**
   * Closes any open wait so its time is kept. It clears only per-candidate state, and session
   * survives.
   */
  fun nextCandidate() {
    inputResolved()
    receivedText = false
    candidateSession = null
  }

  fun sessionPublished(session: AgentOneShotSession) {
    this.session = session
    candidateSession = session
  }

  /**
   * The first route reported wins.
   */
  fun setupRequired(route: AgentLaunchRoute) {
    if (setupRoute == null) setupRoute = route
  }

  /**
   * Empty chunks do not count as received text.
   */
  fun textReceived(text: String) {
    if (text.isNotEmpty()) receivedText = true
  }

  /**
   * Starts no wait, so this time still counts against the timeout.
   */
  fun modalInputRequested() {
    modalFailureKind = AgentCommitMessageFailureKind.MODAL_INPUT
    interruptions++
  }

  /**
   * Disposes the previous feedback first, so at most one stays alive.
   */
  fun replaceInputFeedback(feedback: Disposable) {
    disposeInputFeedback()
    inputFeedback = feedback
  }

  fun disposeInputFeedback() {
    inputFeedback?.let(Disposer::dispose)
    inputFeedback = null
  }

  var session: AgentOneShotSession? = null
    private set
  var candidateSession: AgentOneShotSession? = null
    private set
  var receivedText: Boolean = false
    private set
  var modalFailureKind: AgentCommitMessageFailureKind? = null
    private set
  var setupRoute: AgentLaunchRoute? = null
    private set
  var interruptions: Int = 0
    private set
}
