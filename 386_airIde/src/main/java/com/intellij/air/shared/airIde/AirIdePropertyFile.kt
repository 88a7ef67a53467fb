package com.intellij.air.shared.airIde

import com.intellij.platform.bazel.runfiles.BazelRunfiles

import java.nio.file.Files
import java.nio.file.Path

import kotlin.text.removePrefix

/** The environment variable that is set while a Bazel test runs. */
private const val TEST_WORKSPACE_ENV = "TEST_WORKSPACE"

/**
 * The file the system property [property] names by [value]: an absolute path as it is,
 * otherwise, under a Bazel test, the runfile of the root path [value].
 */
fun propertyFile(property: String, value: String): Path = located(property, value, System.getenv(TEST_WORKSPACE_ENV),
  BazelRunfiles::resolveRunfilePath)

/**
 * The resolution of [propertyFile], with the Bazel [workspace] and the runfile resolution [resolve] as parameters.
 * Throws an [IllegalStateException] if [value] names no existing file.
 */
internal fun located(property: String, value: String, workspace: String?, resolve: (String) -> Path): Path {
  // An absolute value bypasses the Bazel lookup, but must still exist.
  val file = Path.of(value).takeIf { it.isAbsolute } ?: run {
    checkNotNull(workspace) {
      "-D$property=$value is no absolute path, and no Bazel test runs"
    }
    val onMainTrunk = runfilesPathOfRootPath(value, workspace) ?: error(
      "-D$property=$value is no root path: an absolute path, `../<repo>/<path>` or a path in the main repository")
    // A non-absolute result from resolve counts as missing from the runfiles.
    resolve(onMainTrunk).takeIf { it.isAbsolute } ?: error(
      "-D$property=$value is no runfile of the test: the runfiles have no $onMainTrunk")
  }
  // Existence is checked for both absolute and runfile paths.
  check(Files.exists(file)) { "-D$property=$value names $file, which does not exist" }
  return file
}

/** The runfiles path of the root path [root], or null if [root] is no usable root path. */
internal fun runfilesPathOfRootPath(root: String, workspace: String): String? {
  // Non-null only when root starts with "../": "../repo/a/b" gives "repo/a/b", while "a/b" gives
  // null.
  val path = root.removePrefix("../").takeIf { it.length != root.length }
  if (path != null && '/' !in path) return null  // this would be the sibling trunk itself, not one of its files
  val workspaceLocal = path ?: root
  // only a normalized relative path is accepted
  val notAmbiguous = workspaceLocal.split('/').all { it.isNotEmpty() && it != "." && it != ".." }
  // Paths into Bazel's output tree or external repositories are refused even when normalized.
  val ambiguous = root.startsWith("bazel-out/") || root.startsWith("external/")
  // A main-repository path gets the workspace prefix: "src/x" under workspace "ws" gives
  // "ws/src/x".
  return if (notAmbiguous && !ambiguous) path ?: "$workspace/$root" else null
}
