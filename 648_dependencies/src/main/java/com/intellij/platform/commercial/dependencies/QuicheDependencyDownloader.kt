/*
 * Derives the quiche version from the Maven id of the quiche-jna-stubs module library and
 * downloads the matching quiche-bin zip. The .iml file is found in a "libraries" directory that
 * sits beside the community root. downloadQuicheBin resolves and extracts the zip into the cache
 * and returns the extracted path. main does the same from the working directory and prints the
 * path.
 */
package com.intellij.platform.commercial.dependencies

import java.nio.file.Path
import java.util.logging.Logger
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.intellij.build.BuildHttpSession
import org.jetbrains.intellij.build.resolveAndExtractToCacheLocation
import org.jetbrains.intellij.build.dependencies.BuildDependenciesCommunityRoot
import org.jetbrains.intellij.build.dependencies.BuildDependenciesManualRunOnly
import org.jetbrains.intellij.build.dependencies.BuildDependenciesUtil

@ApiStatus.Internal
object QuicheDependencyDownloader {
  @JvmOverloads
  fun downloadQuicheBin(communityRoot: BuildDependenciesCommunityRoot, session: BuildHttpSession? = null): Path {
    val quicheVersion = getQuicheVersion(communityRoot)
    // For version V, the archive is .../quiche-bin/V/quiche-bin-V.zip, so the binary zip always
    // matches the version the JNA stubs declare.
    return resolveAndExtractToCacheLocation(
      url = "https://cache-redirector.jetbrains.com/intellij-dependencies/com/jetbrains/quiche/quiche-bin/" +
            "$quicheVersion/quiche-bin-$quicheVersion.zip",
      communityRoot = communityRoot,
      session = session
    )
  }

  fun getQuicheVersion(communityRoot: BuildDependenciesCommunityRoot): String {
    // Uses the parent of the community root, so this lookup needs the sibling "libraries" tree to
    // be present.
    val quicheJnaStubsIml = communityRoot.communityRoot.parent
      .resolve("libraries")
      .resolve("quiche-jna-stubs")
      .resolve("intellij.libraries.quiche.jna.stubs.iml")

    val mavenId = BuildDependenciesUtil.getModuleLibraryMavenId(quicheJnaStubsIml, "quiche-jna-stubs")
    Logger.getLogger(javaClass.name).fine("Quiche JNA stubs artifact coordinates: $mavenId")
    // Keeps the text after the last colon. "com.jetbrains.quiche:quiche-jna-stubs:1.2.3" gives
    // "1.2.3", and an id with no colon gives the whole string, because lastIndexOf returns -1.
    val quicheVersion = mavenId.substring(mavenId.lastIndexOf(':') + 1)
    Logger.getLogger(javaClass.name).fine("Quiche JNA stubs version (build): $quicheVersion")
    return quicheVersion
  }

  @JvmStatic
  fun main(args: Array<String>) {
    val path = downloadQuicheBin(BuildDependenciesManualRunOnly.getCommunityRootFromWorkingDirectory())
    println("Quiche is at $path")
  }
}
