/*
 * Fetches a pinned build of remote dev worker binaries and unpacks it into the shared build
 * dependencies cache. The download function reads the version from a properties file, builds a
 * Maven-style artifact URI, extracts the archive, then checks its bin folder before returning it.
 * The main entry runs that same path from the current working directory for manual use.
 */
package com.intellij.platform.commercial.dependencies

import java.nio.file.Files
import java.nio.file.Path
import org.jetbrains.intellij.build.BuildHttpSession
import org.jetbrains.intellij.build.resolveAndExtractToCacheLocation
import org.jetbrains.intellij.build.dependencies.BuildDependenciesCommunityRoot
import org.jetbrains.intellij.build.dependencies.BuildDependenciesDownloader
import org.jetbrains.intellij.build.dependencies.BuildDependenciesManualRunOnly
import org.jetbrains.intellij.build.dependencies.BuildDependenciesUtil

object RemoteDevelopmentDependenciesDownloader {
  /**
   * Downloads remote dev worker binaries and extracts them to the build dependencies cache location.
   * Returns the `bin` directory of the extracted archive, checked to contain a binary for every supported platform
   */
  @JvmOverloads
  fun downloadAndExtractBinaries(communityRoot: BuildDependenciesCommunityRoot, session: BuildHttpSession? = null): Path {
    // The properties file lies one level above the community root, so this path only resolves when
    // that root sits inside a larger checkout that contains remote-dev.
    val properties = BuildDependenciesUtil.loadPropertiesFile(communityRoot.communityRoot.resolve("../remote-dev/remote-dev-worker/remote-dev-binaries.properties"))
    // If the key is missing, this cast throws instead of yielding null.
    val version = properties["binaries-version"] as String
    val uri = BuildDependenciesDownloader.getUriForMavenArtifact("https://cache-redirector.jetbrains.com/intellij-dependencies",
                                                                 "org.jetbrains.intellij.deps.remoteDev",
                                                                 "remote-dev-binaries",
                                                                 version, "tar.gz")
    val extractLocation = resolveAndExtractToCacheLocation(uri.toString(), communityRoot, session)

    val bin = extractLocation.resolve("bin")
    check(Files.exists(bin)) { "No bin subfolder in remote dev binaries archive, contents:\n" + BuildDependenciesUtil.directoryContentToString(extractLocation, "extracted go workers v$version") }
    // Entries are kept as full path strings, so the suffix check below matches the end of each
    // path.
    val files = Files.newDirectoryStream(bin).use { it.map(Any::toString) }
    // Each suffix needs at least one matching entry, and extra files are allowed; for example, a
    // folder with no name ending in darwin-arm64 fails and prints its listing.
    listOf("linux-amd64", "linux-arm64", "windows-amd64.exe", "windows-arm64.exe", "darwin-amd64", "darwin-arm64").forEach { suffix ->
      check(files.firstOrNull { it.endsWith(suffix) } != null) {
        "Missing remote dev worker binary with platform suffix $suffix, contents:\n" + BuildDependenciesUtil.directoryContentToString(bin, "bin subdirectory of extracted go workers v$version")
      }
    }

    return bin
  }

  @JvmStatic
  fun main(args: Array<String>) {
    // The root comes from the working directory, so this must run from inside the checkout.
    val remoteDevWorkers = downloadAndExtractBinaries(BuildDependenciesManualRunOnly.getCommunityRootFromWorkingDirectory())
    println("Remote dev worker binaries are downloaded & extracted to " + remoteDevWorkers.toAbsolutePath())
  }
}
