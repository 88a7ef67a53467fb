package com.intellij.air.acp.cloud

import com.intellij.air.backend.session.log.models.SessionResultsBranchFetchState
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

private const val PUSH_RESULT_KEY = "push_result"

private const val PUSH_RESULT_SUCCESS = "success"

private const val TARGET_KEY = "target"

private const val START_REVISION_KEY = "start_revision"

private const val REMOTE_KEY = "remote"

private const val REMOTE_CWD_KEY = "cwd"

private const val REFS_HEADS_PREFIX = "refs/heads/"

/**
 * A missing key, an object or an array gives null. A JSON null also gives null through
 * contentOrNull.
 */
private fun JsonElement?.stringContentOrNull(): String? {
  return (this as? JsonPrimitive)?.contentOrNull
}

/**
 * The cloud session cwd carried in `_meta.remote.cwd`. Returns the raw string, or null when
 * absent.
 */
internal fun cloudRemoteCwdOrNull(meta: JsonElement?): String? {
  val obj = meta as? JsonObject ?: return null
  return (obj[REMOTE_KEY] as? JsonObject)?.get(REMOTE_CWD_KEY).stringContentOrNull()
}

/**
 * Parses a response's `_meta` into a cloud push result target. Returns null unless `push_result`
 * is `success` and the target carries a url, branch and revision.
 */
internal fun parseCloudPushResultTarget(meta: JsonElement?): CloudPushResultTarget? {
  val obj = meta as? JsonObject ?: return null
  // Anything other than exactly "success", including a missing key, rejects the whole result.
  if (obj[PUSH_RESULT_KEY].stringContentOrNull() != PUSH_RESULT_SUCCESS) return null
  val target = obj[TARGET_KEY] as? JsonObject ?: return null
  val url = target["url"].stringContentOrNull() ?: return null
  val branch = target["branch"].stringContentOrNull() ?: return null
  val revision = target["revision"].stringContentOrNull() ?: return null
  // startRevision and remoteCwd are optional. Their absence never rejects the result.
  return CloudPushResultTarget(
    url = url,
    branch = branch,
    revision = revision,
    startRevision = obj[START_REVISION_KEY].stringContentOrNull(),
    remoteCwd = cloudRemoteCwdOrNull(meta),
  )
}

/**
 * A one-line note on why `_meta` was not recognized as a cloud push result by
 * [parseCloudPushResultTarget], naming which part was missing. Diagnostic-only.
 */
internal fun describeUnrecognizedCloudPushResult(meta: JsonElement?): String {
  val obj = meta as? JsonObject ?: return "no _meta object"
  val pushResult = obj[PUSH_RESULT_KEY].stringContentOrNull()
  val target = obj[TARGET_KEY] as? JsonObject
  // The checks run in the same order as parseCloudPushResultTarget, so the note names the first
  // check that failed.
  return when {
    pushResult == null -> "no push_result key"
    // Truncated to 32 characters to keep the note on one line.
    pushResult != PUSH_RESULT_SUCCESS -> "push_result=${pushResult.take(32)}"
    target == null -> "push_result=success but no target object"
    else -> "push_result=success, target present but missing url, branch, or revision"
  }
}

/**
 * Projects a push target into the results-branch [JsonObject] payload, including the optional
 * start revision, remote cwd and fetch state.
 */
internal fun CloudPushResultTarget.toResultsBranchPayload(
  fetchState: SessionResultsBranchFetchState? = null,
): JsonObject {
  return buildJsonObject {
    put("resultsBranchName", branchName)
    put("resultsCommitHash", revision)
    put("resultsRepositoryUrl", url)
    // Optional fields are left out of the payload rather than written as JSON null.
    startRevision?.let { put("resultsBaseCommitHash", it) }
    remoteCwd?.let { put("remoteCwd", it) }
    // Stored as the enum constant name, so renaming a constant changes the payload.
    fetchState?.let { put("resultsBranchFetchState", it.name) }
  }
}
