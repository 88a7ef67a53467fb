/*
 * Builds a display tree of outline items from flat records, optionally nests items under plans,
 * and normalizes preview text. buildAgentThreadOutlineTree indexes records by trimmed id and links
 * each one to its parent or makes it a root. It then hands the roots to buildVisibleOutlineItems,
 * which builds children before parents, orders siblings by timestamp and then input order, and
 * splices hidden nodes' children into their place. The preview helpers collapse whitespace and cut
 * long text with "...", and the summary helpers count child kinds into short labels.
 */
package com.intellij.air.shared.session

import java.util.IdentityHashMap

fun buildAgentThreadOutlineTree(records: List<AgentThreadOutlineTreeRecord>): List<AgentThreadOutlineItem> {
  if (records.isEmpty()) {
    return emptyList()
  }
  val nodesById = LinkedHashMap<String, AgentThreadOutlineTreeNode>(records.size)
  records.forEachIndexed { index, record ->
    val id = record.id.trim().takeIf { it.isNotEmpty() } ?: return@forEachIndexed
    nodesById.putIfAbsent(id, AgentThreadOutlineTreeNode(record, index))
  }
  val roots = ArrayList<AgentThreadOutlineTreeNode>()
  for (node in nodesById.values) {
    // A missing or blank parent id, one equal to the record's own id, or one with no matching node
    // makes the node a root.
    val parentId = node.record.parentId
      ?.trim()
      ?.takeIf { it.isNotEmpty() && it != node.record.id }
    val parent = parentId?.let(nodesById::get)
    if (parent == null) {
      roots.add(node)
    }
    else {
      parent.children.add(node)
    }
  }
  return buildVisibleOutlineItems(roots)
}

internal fun groupAgentThreadOutlineItemsByPlan(
  items: List<AgentThreadOutlineItem>,
): List<AgentThreadOutlineItem> {
  // Without any plan the input list itself is returned unchanged.
  if (items.none { it.kind == AgentThreadOutlineItemKind.PLAN }) {
    return items
  }

  val result = ArrayList<AgentThreadOutlineItem>(items.size)
  // openPlanIndex points at the current plan inside result, and epochChildren is non-null only
  // while a plan is open.
  var openPlanIndex = -1
  var epochChildren: MutableList<AgentThreadOutlineItem>? = null

  // Attaches the items collected since the last plan to that plan as children.
  fun closeEpoch() {
    val children = epochChildren
    if (openPlanIndex >= 0 && children != null && children.isNotEmpty()) {
      val plan = result[openPlanIndex]
      // Collected items are appended after any children the plan already had.
      result[openPlanIndex] = plan.copy(children = plan.children + children)
    }
    openPlanIndex = -1
    epochChildren = null
  }

  for (item in items) {
    when (item.kind) {
      AgentThreadOutlineItemKind.PLAN -> {
        closeEpoch()
        result.add(item)
        openPlanIndex = result.lastIndex
        epochChildren = ArrayList()
      }

      // A prompt closes the open plan, so items after it stay top-level until the next plan; for
      // example [P1, A, B, U, C, P2, D] becomes [P1{A, B}, U, C, P2{D}].
      AgentThreadOutlineItemKind.USER_PROMPT -> {
        closeEpoch()
        result.add(item)
      }

      else -> {
        val children = epochChildren
        if (children != null) {
          children.add(item)
        }
        else {
          result.add(item)
        }
      }
    }
  }

  closeEpoch()
  return result
}

fun normalizeAgentThreadOutlinePreview(
  value: String?,
  maxLength: Int = AGENT_THREAD_OUTLINE_PREVIEW_MAX_LENGTH,
): String? {
  val collapsed = value
    ?.replace('\n', ' ')
    ?.replace('\r', ' ')
    ?.replace(AGENT_THREAD_OUTLINE_WHITESPACE, " ")
    ?.trim()
    ?: return null
  if (collapsed.isEmpty()) {
    return null
  }
  // For maxLength 160 and a 200-char string, the first 157 chars are kept, trailing spaces are
  // trimmed and "..." is added, so the result never exceeds 160; a maxLength below 3 makes take
  // throw.
  return if (collapsed.length <= maxLength) collapsed
  else collapsed.take(maxLength - 3).trimEnd() + "..."
}

internal fun normalizeAgentThreadOutlinePreview(
  value: String?,
  kind: AgentThreadOutlineItemKind,
): String? {
  return when (kind) {
    AgentThreadOutlineItemKind.PLAN -> {
      // Heading markers are stripped per line before the line breaks are turned into spaces, since
      // afterwards they would no longer sit at a line start.
      val stripped = value?.replace(AGENT_THREAD_OUTLINE_HEADING_MARKERS, "")
      normalizeAgentThreadOutlinePreview(stripped)
    }
    AgentThreadOutlineItemKind.USER_PROMPT,
    AgentThreadOutlineItemKind.ASSISTANT_RESPONSE -> normalizeMultilineAgentThreadOutlinePreview(value)
    else -> normalizeAgentThreadOutlinePreview(value)
  }
}

private fun normalizeMultilineAgentThreadOutlinePreview(
  value: String?,
  maxLength: Int = AGENT_THREAD_OUTLINE_MESSAGE_PREVIEW_MAX_LENGTH,
): String? {
  // Line endings become \n, runs of spaces and tabs inside each line shrink to one space, and
  // three or more newlines shrink to a single blank line, so paragraphs survive within the
  // 500-char limit.
  val collapsed = value
                    ?.replace("\r\n", "\n")
                    ?.replace('\r', '\n')
                    ?.lineSequence()
                    ?.joinToString("\n") { line ->
                      line.replace(AGENT_THREAD_OUTLINE_LINE_WHITESPACE, " ").trim()
                    }
                    ?.replace(AGENT_THREAD_OUTLINE_BLANK_LINES, "\n\n")
                    ?.trim()
                  ?: return null
  if (collapsed.isEmpty()) {
    return null
  }
  return if (collapsed.length <= maxLength) collapsed
  else collapsed.take(maxLength - 3).trimEnd() + "..."
}

internal fun compactAgentThreadOutlineText(
  value: String?,
  maxLength: Int,
): String? = normalizeAgentThreadOutlinePreview(value, maxLength)

internal fun agentThreadOutlinePhaseTitle(
  preview: String?,
  maxLength: Int = 90,
): String? {
  val normalizedPreview = normalizeAgentThreadOutlinePreview(preview) ?: return null
  // Only punctuation after index 0 ends a sentence, so "Fix bug. Then test" gives "Fix bug.",
  // while a preview with no such mark is used whole.
  val sentenceEnd = normalizedPreview.indexOfAny(charArrayOf('.', '!', '?'))
  val firstSentence = if (sentenceEnd > 0) {
    normalizedPreview.take(sentenceEnd + 1)
  }
  else {
    normalizedPreview
  }
  return firstSentence.take(maxLength).trimEnd().takeIf { it.isNotEmpty() }
}

/**
 * Produces a comparison key that ignores case and whitespace differences.
 */
internal fun dedupeAgentThreadOutlineText(value: String): String =
  value
    .replace(AGENT_THREAD_OUTLINE_WHITESPACE, " ")
    .trim()
    .lowercase()

internal fun summarizeAgentThreadOutlineChildren(children: List<AgentThreadOutlineItem>): String? {
  // When every child is a plan step, the step progress replaces the kind counts.
  summarizeAgentThreadOutlinePlanSteps(children)?.let { return it }
  val parts = ArrayList<String>(6)
  addAgentThreadOutlineCount(parts, children.count { it.kind == AgentThreadOutlineItemKind.TOOL_CALL }, "tool")
  addAgentThreadOutlineCount(parts, children.count { it.kind == AgentThreadOutlineItemKind.TOOL_RESULT }, "result")
  addAgentThreadOutlineCount(parts, children.count { it.kind == AgentThreadOutlineItemKind.PLAN }, "plan")
  addAgentThreadOutlineCount(parts, children.count { it.kind == AgentThreadOutlineItemKind.APPROVAL_REQUEST }, "approval")
  addAgentThreadOutlineCount(parts, children.count { it.kind == AgentThreadOutlineItemKind.INPUT_REQUEST }, "input request")
  addAgentThreadOutlineCount(parts, children.count { it.kind == AgentThreadOutlineItemKind.AGENT_WORK }, "work item")
  // Two tool calls and one result give "2 tools, 1 result"; no children, or none of the counted
  // kinds, give null.
  return parts.joinToString(", ").takeIf { it.isNotEmpty() }
}

internal fun summarizeAgentThreadOutlinePlanSteps(children: List<AgentThreadOutlineItem>): String? {
  if (children.isEmpty()) {
    return null
  }
  if (children.any { it.kind != AgentThreadOutlineItemKind.PLAN_STEP }) {
    return null
  }
  val completed = children.count { it.status == AgentThreadOutlineItemStatus.COMPLETED }
  // Three steps with two completed give "2/3 steps done".
  return "$completed/${children.size} steps done"
}

// Iterative post-order traversal; invisible nodes are replaced by their built children.
private fun buildVisibleOutlineItems(roots: List<AgentThreadOutlineTreeNode>): List<AgentThreadOutlineItem> {
  val builtByNode = IdentityHashMap<AgentThreadOutlineTreeNode, List<AgentThreadOutlineItem>>()
  val stack = ArrayDeque<AgentThreadOutlineTreeStackFrame>()
  // Pushed in reverse so the earliest sorted root is popped first.
  roots.sortedWith(agentThreadOutlineTreeNodeComparator).asReversed().forEach { node ->
    stack.addLast(AgentThreadOutlineTreeStackFrame(node = node, childrenVisited = false))
  }
  while (stack.isNotEmpty()) {
    val frame = stack.removeLast()
    val node = frame.node
    if (!frame.childrenVisited) {
      // The node is pushed again above its children so it is built only after all of them.
      stack.addLast(AgentThreadOutlineTreeStackFrame(node = node, childrenVisited = true))
      node.children.sortedWith(agentThreadOutlineTreeNodeComparator).asReversed().forEach { child ->
        stack.addLast(AgentThreadOutlineTreeStackFrame(node = child, childrenVisited = false))
      }
      continue
    }
    val builtChildren = node.children
      .sortedWith(agentThreadOutlineTreeNodeComparator)
      .flatMap { child -> builtByNode.remove(child).orEmpty() }
    val record = node.record
    builtByNode[node] = if (record.visible) {
      listOf(
        AgentThreadOutlineItem(
          id = record.id,
          kind = record.kind,
          title = record.title,
          preview = normalizeAgentThreadOutlinePreview(record.preview, record.kind),
          timestampMs = record.timestampMs,
          children = builtChildren,
          status = record.status,
          onActivePath = record.onActivePath,
          label = record.label,
        )
      )
    }
    else {
      // A hidden node contributes its built children in its own place, so they move up into its
      // parent's list.
      builtChildren
    }
  }
  // Root entries are never removed during the walk, so they are read here in sorted order.
  return roots.sortedWith(agentThreadOutlineTreeNodeComparator).flatMap { root ->
    builtByNode[root].orEmpty()
  }
}

private fun addAgentThreadOutlineCount(parts: MutableList<String>, count: Int, label: String) {
  if (count <= 0) {
    return
  }
  // The plural just appends "s", so "input request" becomes "input requests".
  parts.add("$count ${if (count == 1) label else "${label}s"}")
}

private val AGENT_THREAD_OUTLINE_WHITESPACE = Regex("\\s+")
/**
 * Matches whitespace other than newlines.
 */
private val AGENT_THREAD_OUTLINE_LINE_WHITESPACE = Regex("[^\\S\\n]+")
private val AGENT_THREAD_OUTLINE_BLANK_LINES = Regex("\\n{3,}")
private val AGENT_THREAD_OUTLINE_HEADING_MARKERS = Regex("(?m)^#{1,6}\\s+")
private const val AGENT_THREAD_OUTLINE_PREVIEW_MAX_LENGTH: Int = 160
private const val AGENT_THREAD_OUTLINE_MESSAGE_PREVIEW_MAX_LENGTH: Int = 500
/**
 * Records without a timestamp sort after timed ones, and ties fall back to the record's input
 * index.
 */
private val agentThreadOutlineTreeNodeComparator = compareBy<AgentThreadOutlineTreeNode>(
  { it.record.timestampMs ?: Long.MAX_VALUE },
  { it.order },
)
