/*
 * Supplies the remote dev worker by finding the community root from the working directory and
 * returning the path from downloading and extracting binaries there.
 */
package com.intellij.gateway.core.dependencies

import com.intellij.platform.commercial.dependencies.RemoteDevelopmentDependenciesDownloader
import com.jetbrains.gateway.ssh.RemoteDevWorkerDownloader
import java.nio.file.Path
import org.jetbrains.intellij.build.dependencies.BuildDependenciesManualRunOnly

class GatewayRemoteDevWorkerDownloader : RemoteDevWorkerDownloader {
  override suspend fun download(): Path {
    // The root is taken from the working directory, so the result depends on where the process
    // starts.
    val communityRoot = BuildDependenciesManualRunOnly.getCommunityRootFromWorkingDirectory()
    return RemoteDevelopmentDependenciesDownloader.downloadAndExtractBinaries(communityRoot)
  }
}
