package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.shared.session.GitHubIssueCoordinates
import com.intellij.air.shared.session.toolwindow.SessionIssueState
import com.intellij.air.shared.session.toolwindow.SessionIssueStatus
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The most items one aliased GraphQL request carries.
 */
internal const val GITHUB_ISSUE_BATCH_SIZE: Int = 50

/**
 * Builds the `gh api graphql` arguments for one batch: every item gets its own alias, bound through
 * `-f`/`-F` variables. `isDraft` travels with every pull request because a draft classifies as
 * [com.intellij.air.shared.session.toolwindow.SessionIssueStatus.DRAFT] before any check status is read.
 */
internal fun gitHubIssueStatesArguments(batch: List<GitHubIssueCoordinates>): List<String> {
  // An empty batch would build a query with no variables and no fields, so it is rejected up
  // front.
  require(batch.size in 1..GITHUB_ISSUE_BATCH_SIZE) { "A batch holds 1 to $GITHUB_ISSUE_BATCH_SIZE items: ${batch.size}" }
  // Each index declares its own variables, e.g. index 2 declares `$o2`, `$r2` and `$n2`.
  val variables = batch.indices.joinToString(", ") { "\$o$it: String!, \$r$it: String!, \$n$it: Int!" }
  // The alias `i<index>` is how the parser maps each answer back to its position in the batch.
  val fields = batch.indices.joinToString(" ") {
    "i$it: repository(owner: \$o$it, name: \$r$it) { issueOrPullRequest(number: \$n$it) { ...item } }"
  }
  val query = "query($variables) { $fields } $ITEM_FRAGMENT"
  return buildList {
    addAll(listOf("api", "graphql", "--hostname", "github.com", "-f", "query=$query"))
    batch.forEachIndexed { index, item ->
      add("-f"); add("o$index=${item.owner}")
      add("-f"); add("r$index=${item.repository}")
      // `-f` sends a string but `-F` converts the value, so the number reaches GraphQL as the Int
      // the query declares.
      add("-F"); add("n$index=${item.number}")
    }
  }
}

/**
 * The fields read by [toIssueState] and [openPullRequestStatus].
 */
private const val ITEM_FRAGMENT: String =
  "fragment item on IssueOrPullRequest { __typename ... on Issue { title state } ... on PullRequest { title state isDraft reviewDecision commits(last: 1) { nodes { commit { statusCheckRollup { state } } } } } }"

private val JSON: Json =
  Json { ignoreUnknownKeys = true }

/**
 * Maps batch indexes to the states GitHub answered. Unparsable output, a response without `data`, a
 * missing alias or an item of unknown kind yields no entry rather than an error.
 */
internal fun parseGitHubIssueStates(output: String, batch: List<GitHubIssueCoordinates>): Map<Int, SessionIssueState> {
  val root = runCatching { JSON.parseToJsonElement(output) }.getOrNull() as? JsonObject ?: return emptyMap()
  val data = root["data"] as? JsonObject ?: return emptyMap()
  val result = HashMap<Int, SessionIssueState>()
  for (index in batch.indices) {
    // A null or missing alias skips only that index; the rest of the batch still yields states.
    val item = (data["i$index"] as? JsonObject)?.get("issueOrPullRequest") as? JsonObject ?: continue
    toIssueState(item)?.let { result[index] = it }
  }
  return result
}

/**
 * An item without a non-blank `title` is rejected.
 */
private fun toIssueState(item: JsonObject): SessionIssueState? {
  val title = item.string("title")?.takeIf { it.isNotBlank() } ?: return null
  val state = item.string("state") ?: return null
  val status = when (item.string("__typename")) {
    "Issue" -> when (state) {
      "OPEN" -> SessionIssueStatus.OPEN
      "CLOSED" -> SessionIssueStatus.CLOSED
      else -> return null
    }
    "PullRequest" -> when (state) {
      "MERGED" -> SessionIssueStatus.MERGED
      "OPEN" -> openPullRequestStatus(item)
      "CLOSED" -> SessionIssueStatus.CLOSED
      else -> return null
    }
    else -> return null
  }
  return SessionIssueState(title, status)
}

/**
 * Refines an open pull request by its draft flag, the check rollup of its last commit and its review
 * decision.
 */
private fun openPullRequestStatus(item: JsonObject): SessionIssueStatus {
  // Only a literal `true` marks a draft; an absent or null flag counts as ready.
  if ((item["isDraft"] as? JsonPrimitive)?.contentOrNull == "true") return SessionIssueStatus.DRAFT
  val nodes = (item["commits"] as? JsonObject)?.get("nodes") as? JsonArray
  // Only the last commit's rollup is read, matching `commits(last: 1)` in the fragment.
  val rollup = (((nodes?.lastOrNull() as? JsonObject)?.get("commit") as? JsonObject)
    ?.get("statusCheckRollup") as? JsonObject)
    ?.string("state")
  return when (rollup) {
    "SUCCESS" -> when {
      // Passing checks don't count while changes are requested.
      item.string("reviewDecision") == "CHANGES_REQUESTED" -> SessionIssueStatus.OPEN
      else -> SessionIssueStatus.CHECKS_PASSED
    }
    "FAILURE", "ERROR" -> SessionIssueStatus.CHECKS_FAILED
    // No rollup, or one without a final result.
    else -> SessionIssueStatus.OPEN
  }
}

/**
 * A JSON null, an object or an array under [key] all yield null.
 */
private fun JsonObject.string(key: String): String? =
  (this[key] as? JsonPrimitive)?.contentOrNull

/**
 * Whether `gh` output reports a rate limit.
 */
internal fun reportsGitHubRateLimit(text: String): Boolean =
  text.contains("rate limit", ignoreCase = true) || text.contains("RATE_LIMITED")

/**
 * Whether `gh` output asks for a login first.
 */
internal fun reportsGitHubLoginMissing(text: String): Boolean =
  text.contains("gh auth login") || text.contains("not logged in", ignoreCase = true)
