/*
 * Runs at most one remote authentication request per settings lookup key and publishes each key's
 * attempt (owner, method, error) as a StateFlow. authenticate builds a lazy job and then, under
 * the lock, either hands back the job already running for that key or registers the new job and
 * its attempt before starting it. Completion removes the job and drops the attempt unless it
 * recorded an error, so failures stay visible. Every change to jobs and attempts happens under
 * lock, and only the owning id can fail, clear or stop an attempt.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.operation.RemoteOperations
import com.intellij.air.shared.core.operation.RemoteOperationFailedException
import com.intellij.air.shared.session.AGENT_GENERATION_SETTINGS_AUTHENTICATION
import com.intellij.air.shared.session.AgentPromptGenerationSettingsAuthenticationRequest
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupKey
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.HashMap

@Service(Service.Level.PROJECT)
internal class AgentPromptAuthenticationService(
  private val project: Project,
  private val coroutineScope: CoroutineScope,
) {
  private val lock = Any()
  private val jobs = HashMap<AgentPromptGenerationSettingsLookupKey, Job>()
  private val attempts = MutableStateFlow<Map<AgentPromptGenerationSettingsLookupKey, AgentPromptAuthenticationAttempt>>(emptyMap())

  fun attemptState(): StateFlow<Map<AgentPromptGenerationSettingsLookupKey, AgentPromptAuthenticationAttempt>> = attempts.asStateFlow()

  fun authenticate(
    key: AgentPromptGenerationSettingsLookupKey,
    methodId: String,
    projectDirectory: String?,
    ownerId: String,
    onAuthenticated: () -> Unit,
  ): AgentPromptAuthenticationAttemptHandle {
    // Lazy start lets a duplicate request be cancelled before it ever sends anything.
    val job = coroutineScope.launch(Dispatchers.IO, start = CoroutineStart.LAZY) {
      try {
        val accepted = RemoteOperations.getInstance().run(
          AGENT_GENERATION_SETTINGS_AUTHENTICATION,
          AgentPromptGenerationSettingsAuthenticationRequest(project.projectId(), key, methodId, projectDirectory),
        )
        if (accepted) {
          // The attempt is cleared before the callback, so observers no longer see it pending when
          // onAuthenticated runs.
          clear(key, ownerId)
          onAuthenticated()
        }
        else {
          fail(key, ownerId)
        }
      }
      catch (error: RemoteOperationFailedException) {
        LOG.warn("Generation-settings authentication failed for '$key' (method=$methodId)", error)
        fail(key, ownerId)
      }
      catch (error: Throwable) {
        // Cancellation and other control-flow exceptions propagate instead of being recorded as a
        // failure.
        rethrowControlFlowException(error)
        LOG.debug("Could not start generation-settings authentication for '$key' (method=$methodId)", error)
        fail(key, ownerId)
      }
    }
    // Holds the existing job and whether the caller owns it, or null when the new job was
    // registered.
    val shared = synchronized(lock) {
      jobs[key]?.let { existing ->
        job.cancel()
        // A second call with the same ownerId shares the job as owner, while another ownerId gets
        // a handle that is not the owner.
        return@synchronized existing to (attempts.value[key]?.ownerId == ownerId)
      }
      jobs[key] = job
      // Replaces any earlier, errored attempt for this key with a fresh one.
      attempts.value = attempts.value + (key to AgentPromptAuthenticationAttempt(ownerId, methodId))
      null
    }
    if (shared != null) return AgentPromptAuthenticationAttemptHandle(shared.first, isOwner = shared.second)
    // Registered before start, so cleanup also runs when stop cancels the job.
    job.invokeOnCompletion {
      synchronized(lock) {
        // Removes the entry only if it still maps to this job.
        jobs.remove(key, job)
        // A cancelled or successful run leaves no error and is cleared, while a failed run keeps
        // its error.
        if (attempts.value[key]?.error == null) clear(key, ownerId)
      }
    }
    job.start()
    return AgentPromptAuthenticationAttemptHandle(job, isOwner = true)
  }

  fun stop(key: AgentPromptGenerationSettingsLookupKey, ownerId: String) {
    synchronized(lock) {
      // Callers that are not the owner cannot cancel a shared attempt.
      if (attempts.value[key]?.ownerId == ownerId) jobs[key]?.cancel()
    }
  }

  private fun fail(key: AgentPromptGenerationSettingsLookupKey, ownerId: String) = synchronized(lock) {
    // Does nothing if the attempt is gone or belongs to another owner.
    attempts.value[key]?.takeIf { it.ownerId == ownerId }?.let {
      attempts.value = attempts.value + (key to it.copy(error = AgentPromptBundle.message("authentication.failed")))
    }
  }

  private fun clear(key: AgentPromptGenerationSettingsLookupKey, ownerId: String) = synchronized(lock) {
    if (attempts.value[key]?.ownerId == ownerId) attempts.value = attempts.value - key
  }

  private companion object {
    private val LOG = Logger.getInstance(AgentPromptAuthenticationService::class.java)
  }
}
