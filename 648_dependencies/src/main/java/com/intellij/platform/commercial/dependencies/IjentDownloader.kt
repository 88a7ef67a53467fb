/*
 * Resolves the ijent tar.gz Maven artifact into an extracted cache directory and copies selected
 * binaries from it into a target directory. The artifact version comes from the "ijentVersion"
 * dependency property. resolveIjentBinariesRoot returns the extracted root, and downloadIjent
 * calls it once before copying each requested file name. binaryFilePluginResources is a static
 * table whose values are lists of file names of the kind downloadIjent accepts.
 */
package com.intellij.platform.commercial.dependencies

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import kotlin.io.path.createParentDirectories
import kotlin.jvm.JvmOverloads
import org.jetbrains.intellij.build.BuildHttpSession
import org.jetbrains.intellij.build.resolveAndExtractToCacheLocation
import org.jetbrains.intellij.build.dependencies.BuildDependenciesCommunityRoot
import org.jetbrains.intellij.build.dependencies.BuildDependenciesDownloader

/**
 * For each OS and architecture, the "ijent.distribution" entry and the matching
 * "additionalBinaries" entry share no names and together hold all seven binaries. For example,
 * mac-arm64 gives 3 names plus 4 names. The distribution list always has both linux musl builds,
 * plus the host's own build when the host is not Linux.
 */
object IjentDownloader {
  /**
   * Maps plugin resource names to the IJent binary file names they contain
   */
  val binaryFilePluginResources = mapOf(
    "ijent.distribution-linux-x86_64" to listOf(
      "ijent-x86_64-unknown-linux-musl-release",
      "ijent-aarch64-unknown-linux-musl-release",
    ),
    "intellij.platform.ijent.additionalBinaries-linux-x86_64" to listOf(
      "ijent-x86_64-pc-windows-gnullvm-release.exe",
      "ijent-aarch64-pc-windows-gnullvm-release.exe",
      "ijent-x86_64-apple-darwin-release",
      "ijent-aarch64-apple-darwin-release",
      "ijent-armv7-unknown-linux-musleabihf-release"
    ),
    "ijent.distribution-linux-arm64" to listOf(
      "ijent-x86_64-unknown-linux-musl-release",
      "ijent-aarch64-unknown-linux-musl-release",
    ),
    "intellij.platform.ijent.additionalBinaries-linux-arm64" to listOf(
      "ijent-x86_64-pc-windows-gnullvm-release.exe",
      "ijent-aarch64-pc-windows-gnullvm-release.exe",
      "ijent-x86_64-apple-darwin-release",
      "ijent-aarch64-apple-darwin-release",
      "ijent-armv7-unknown-linux-musleabihf-release"
    ),
    "ijent.distribution-windows-x86_64" to listOf(
      "ijent-x86_64-unknown-linux-musl-release",
      "ijent-aarch64-unknown-linux-musl-release",
      "ijent-x86_64-pc-windows-gnullvm-release.exe",
    ),
    "intellij.platform.ijent.additionalBinaries-windows-x86_64" to listOf(
      "ijent-aarch64-pc-windows-gnullvm-release.exe",
      "ijent-x86_64-apple-darwin-release",
      "ijent-aarch64-apple-darwin-release",
      "ijent-armv7-unknown-linux-musleabihf-release"
    ),
    "ijent.distribution-windows-arm64" to listOf(
      "ijent-x86_64-unknown-linux-musl-release",
      "ijent-aarch64-unknown-linux-musl-release",
      "ijent-aarch64-pc-windows-gnullvm-release.exe",
    ),
    "intellij.platform.ijent.additionalBinaries-windows-arm64" to listOf(
      "ijent-x86_64-pc-windows-gnullvm-release.exe",
      "ijent-x86_64-apple-darwin-release",
      "ijent-aarch64-apple-darwin-release",
      "ijent-armv7-unknown-linux-musleabihf-release"
    ),
    "ijent.distribution-mac-x86_64" to listOf(
      "ijent-x86_64-unknown-linux-musl-release",
      "ijent-aarch64-unknown-linux-musl-release",
      "ijent-x86_64-apple-darwin-release",
    ),
    "intellij.platform.ijent.additionalBinaries-mac-x86_64" to listOf(
      "ijent-x86_64-pc-windows-gnullvm-release.exe",
      "ijent-aarch64-pc-windows-gnullvm-release.exe",
      "ijent-aarch64-apple-darwin-release",
      "ijent-armv7-unknown-linux-musleabihf-release"
    ),
    "ijent.distribution-mac-arm64" to listOf(
      "ijent-x86_64-unknown-linux-musl-release",
      "ijent-aarch64-unknown-linux-musl-release",
      "ijent-aarch64-apple-darwin-release",
    ),
    "intellij.platform.ijent.additionalBinaries-mac-arm64" to listOf(
      "ijent-x86_64-pc-windows-gnullvm-release.exe",
      "ijent-aarch64-pc-windows-gnullvm-release.exe",
      "ijent-x86_64-apple-darwin-release",
      "ijent-armv7-unknown-linux-musleabihf-release"
    ),
  )

  @JvmOverloads
  fun resolveIjentBinariesRoot(communityRoot: BuildDependenciesCommunityRoot, session: BuildHttpSession? = null): Path {
    // The URL is built from fixed group and artifact ids with tar.gz packaging. Only the version
    // varies, read from the dependency properties of communityRoot, so changing "ijentVersion"
    // there selects a different archive.
    return resolveAndExtractToCacheLocation(
      url = BuildDependenciesDownloader.getUriForMavenArtifact(
        mavenRepository = "https://cache-redirector.jetbrains.com/intellij-dependencies",
        groupId = "com.intellij.platform.ijent",
        artifactId = "ijent",
        version = BuildDependenciesDownloader.getDependencyProperties(communityRoot).get("ijentVersion"),
        packaging = "tar.gz"
      ).toString(),
      communityRoot = communityRoot,
      session = session,
    )
  }

  /**
   * The root is resolved with no session, so this path uses the default null session. filenames
   * may name any subset of the archive's files.
   */
  fun downloadIjent(communityRoot: BuildDependenciesCommunityRoot, targetDir: Path, filenames: List<String>) {
    val ijentBinariesRoot = resolveIjentBinariesRoot(communityRoot)
    for (filename in filenames) {
      val fileInBinariesRoot = ijentBinariesRoot.resolve(filename)
      // A name that is absent from the extracted archive is skipped silently. It leaves no file in
      // targetDir and raises no error.
      if (Files.exists(fileInBinariesRoot)) {
        val fileInTargetDir = targetDir.resolve(filename)
        // Parent directories are created first, so a name containing a subdirectory, or a
        // targetDir that does not exist yet, still copies.
        fileInTargetDir.createParentDirectories()
        // REPLACE_EXISTING lets repeated runs overwrite earlier copies instead of failing with
        // FileAlreadyExistsException.
        Files.copy(fileInBinariesRoot, fileInTargetDir, StandardCopyOption.REPLACE_EXISTING)
      }
    }
  }
}
