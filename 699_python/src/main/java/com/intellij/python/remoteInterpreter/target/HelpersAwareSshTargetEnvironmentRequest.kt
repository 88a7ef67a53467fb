/*
 * Prepares Python helper scripts on a remote host reached over SSH and reports the single remote
 * directory that holds them. A remote helpers directory is created first if the SDK properties
 * lack one. The helpers are then uploaded at most once per SSH session key within the lifetime of
 * a shared cache entry. The call blocks, so it must run off the UI thread.
 */
package com.intellij.python.remoteInterpreter.target

import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.execution.target.TargetEnvironmentRequest
import com.intellij.execution.target.value.constantExplicit
import com.intellij.python.community.execService.impl.processLaunchers.measureUploadTime
import com.intellij.python.remoteInterpreter.PyHelpersUpload
import com.intellij.python.remoteInterpreter.PythonRemoteInterpreterBundle
import com.intellij.remote.RemoteCredentials
import com.intellij.remote.RemoteSdkProperties
import com.intellij.ssh.SshSessionKey
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil
import com.jetbrains.plugins.remotesdk.transport.SshConnectionServiceUtil
import com.jetbrains.python.run.target.HelpersAwareTargetEnvironmentRequest
import com.jetbrains.python.run.target.PythonHelpersMappings
import com.jetbrains.python.run.target.singleDirectoryPythonHelpersMappings
import java.time.Duration

internal class HelpersAwareSshTargetEnvironmentRequest(override val targetEnvironmentRequest: TargetEnvironmentRequest,
                                                       private val remoteCredentials: RemoteCredentials,
                                                       private val remoteSdkProperties: RemoteSdkProperties) : HelpersAwareTargetEnvironmentRequest {
  /**
   * Preparing Pycharm Helpers. It uploads them synchronously over the SSH connection,
   * at most once per cached SSH session key.
   */
  @RequiresBackgroundThread
  fun preparePyCharmHelpers(): PythonHelpersMappings {
    // The created path is written back into the SDK properties, so later calls skip the connection
    // test and directory creation.
    if (remoteSdkProperties.helpersPath == null) {
      remoteSdkProperties.helpersPath = RemoteSdkUtil.testConnectionAndCreateHelpersPath(
        null, remoteCredentials, PythonRemoteInterpreterBundle.message("python.add.sdk.ssh.creation.creating.helpers.directory"),
        remoteSdkProperties.helpersPath, remoteSdkProperties.defaultHelpersName)
    }
    val helpersPathStr = remoteSdkProperties.helpersPath
    val key = SshConnectionServiceUtil.remoteCredentialsToSessionKey(remoteCredentials)
    // Locking the shared cache makes check, upload and record one step, so two threads with the
    // same key cannot both upload. Uploads for different keys also wait on each other.
    synchronized(cache) {
      if (cache.getIfPresent(key) == null) {
        measureUploadTime({
                            // get() blocks until the upload finishes. cache.put below runs only
                            // after this call returns.
                            PyHelpersUpload.uploadAllHelpers(null, null, remoteCredentials, remoteSdkProperties,
                                                             false).get()
                          }) { "HelpersAwareSshTargetEnvironmentRequest to $helpersPathStr" }
        // A Unit value only marks the key as already uploaded.
        cache.put(key, Unit)
      }
    }
    val helpersPath = constantExplicit(helpersPathStr)
    return singleDirectoryPythonHelpersMappings(helpersPath)
  }

  private companion object {
    /**
     * At most 10 keys are kept. An entry expires 5 minutes after its last access or 5 minutes
     * after it was written, whichever comes first. For example, an entry written at minute 0 and
     * read at minute 4 still expires at minute 5, so the next call re-uploads.
     */
    private val cache = Caffeine.newBuilder().maximumSize(10).expireAfterAccess(Duration.ofMinutes(5))
      .expireAfterWrite(Duration.ofMinutes(5)).build<SshSessionKey, Unit>()
  }
}
