/*
 * Downloads a fixed set of MSYS2 ssh-agent executables and DLLs for one build id and places them
 * in a target directory. Both public download overloads call downloadImpl. downloadImpl reads
 * "msysSshAgentBuild" from the given properties, or from the community root's properties if none
 * are given. It then forks one task per file in a TaskScope, and each task fetches the file into
 * the cache and copies it out.
 */
package com.intellij.platform.commercial.dependencies

import com.intellij.platform.buildScripts.concurrency.Joiner
import com.intellij.platform.buildScripts.concurrency.TaskScope
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.intellij.build.BuildHttpSession
import org.jetbrains.intellij.build.downloadFileToCacheLocation
import org.jetbrains.intellij.build.withBuildHttpSession
import org.jetbrains.intellij.build.dependencies.BuildDependenciesCommunityRoot
import org.jetbrains.intellij.build.dependencies.BuildDependenciesDownloader
import org.jetbrains.intellij.build.dependencies.DependenciesProperties

@ApiStatus.Internal
object Msys2SshAgentDownloader {
  const val URL: String = "https://packages.jetbrains.team/files/p/ij/intellij-build-dependencies/msys-ssh-agent"

  const val TARGET_DIR_NAME: String = "msys-ssh-agent"

  val FILE_LIST: Set<String> = setOf(
    "id.exe",
    "ssh-agent.exe",
    "ssh-add.exe",
    "msys-2.0.dll",
    "msys-intl-8.dll",
    "msys-iconv-2.dll",
    "msys-gcc_s-seh-1.dll",
    "msys-z.dll",
    "msys-crypto-3.dll"
  )

  fun download(targetDirectory: Path, communityRoot: BuildDependenciesCommunityRoot) {
    downloadImpl(targetDirectory, communityRoot, null, null)
  }

  fun download(
    targetDirectory: Path,
    communityRoot: BuildDependenciesCommunityRoot,
    dependenciesProperties: DependenciesProperties,
    session: BuildHttpSession? = null,
  ) {
    downloadImpl(targetDirectory, communityRoot, dependenciesProperties, session)
  }

  private fun downloadImpl(
    targetDirectory: Path,
    communityRoot: BuildDependenciesCommunityRoot,
    dependenciesProperties: DependenciesProperties?,
    session: BuildHttpSession?,
  ) {
    Files.createDirectories(targetDirectory)
    // The elvis fallback lets the short overload work without DependenciesProperties. An explicit
    // object takes precedence over the community root's file.
    val buildId = (dependenciesProperties ?: BuildDependenciesDownloader.getDependencyProperties(communityRoot)).get("msysSshAgentBuild")

    withBuildHttpSession(session) { client ->
      val name: String = Thread.currentThread().name.ifEmpty { "build tasks" }
      TaskScope.open(name, Joiner.awaitAllSuccessfulOrThrow(), null).use { scope ->
        try {
          for (fileName in FILE_LIST) {
            scope.fork("download $fileName") {
              // For build id B and "ssh-agent.exe", this yields URL + "/B/ssh-agent.exe".
              val url = "$URL/$buildId/$fileName"
              val sourcePath = downloadFileToCacheLocation(url, communityRoot, client)
              val targetPath = targetDirectory.resolve(fileName)
              // Each task writes a distinct file name, so the concurrent copies never target the
              // same path. REPLACE_EXISTING overwrites files left by an earlier run.
              Files.copy(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING)
            }
          }
          // join waits for the forked downloads. Given the awaitAllSuccessfulOrThrow joiner, a
          // failed fork surfaces here as an exception.
          scope.join()
        }
        catch (e: Throwable) {
          // Any failure, including one from join, abandons the scope's outstanding work before the
          // exception is rethrown unchanged.
          scope.abandon()
          throw e
        }
      }
    }
  }
}
