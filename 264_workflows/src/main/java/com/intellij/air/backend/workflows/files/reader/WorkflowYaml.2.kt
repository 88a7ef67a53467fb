/*
 * Turns a YAML workflow header into a Workflow in two passes. First the composed node graph is
 * checked as a whole for alias recursion, tags, key types and duplicate keys. Then it is walked
 * field by field into HeaderFields and its nested trigger, condition, target and agent parts,
 * which toWorkflow joins with the prompt. Each reader rebuilds an immutable fields value with copy
 * for every key and returns the first failure it meets. Every message comes from the bundle and,
 * when a mark exists, is wrapped with a one-based line and column.
 */
package com.intellij.air.backend.workflows.files.reader

import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import com.intellij.air.shared.workflows.Workflow
import org.jetbrains.annotations.Nls
import org.yaml.snakeyaml.LoaderOptions
import org.yaml.snakeyaml.Yaml
import org.yaml.snakeyaml.constructor.SafeConstructor
import org.yaml.snakeyaml.error.Mark
import org.yaml.snakeyaml.error.MarkedYAMLException
import org.yaml.snakeyaml.error.YAMLException
import org.yaml.snakeyaml.nodes.MappingNode
import org.yaml.snakeyaml.nodes.Node
import org.yaml.snakeyaml.nodes.ScalarNode
import org.yaml.snakeyaml.nodes.SequenceNode
import org.yaml.snakeyaml.nodes.Tag
import java.io.StringReader
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Reads workflow headers with SafeConstructor, rejecting duplicate keys, recursive aliases and unknown fields.
 * YAML parse errors are reported as failures with their location when one is known.
 */
object WorkflowYaml {
  fun read(header: String, prompt: String): AirResult<Workflow, String> {
    val root = try {
      // compose only builds the node graph and constructs no Java objects, so resolved tags and
      // marks stay available for the checks below.
      Yaml(SafeConstructor(LoaderOptions())).compose(StringReader(header))
    }
    catch (error: YAMLException) {
      return yamlFailure(error)
    }
    // An empty header composes to null, while an explicit null document still yields a node tagged
    // NULL.
    if (root == null || root.tag == Tag.NULL) return failure("workflow.parse.object.required")
    if (root !is MappingNode) return invalid(root, "workflow.parse.object.required")

    // An identity set lets a node reached through several aliases be walked only once.
    val visited = Collections.newSetFromMap(IdentityHashMap<Node, Boolean>())
    validateDocument(root, visited)?.let { return it }
    // This runs after validation, so a mapping with another standard tag such as a set is rejected
    // only once the whole graph has passed.
    if (root.tag != Tag.MAP) return invalid(root, "workflow.parse.object.required")
    return readHeader(root).flatMap { it.toWorkflow(prompt) }
  }

  private fun readHeader(node: MappingNode): AirResult<HeaderFields, String> {
    var result = HeaderFields()
    // Keys arrive already merge-resolved, so an unknown key coming from a merge source fails here
    // just like an explicit one.
    for ((field, value) in fields(node).getOrElse { return AirResult.Failure(it) }) {
      result = when (field) {
        "name" -> result.copy(name = string(value, "name").getOrElse { return AirResult.Failure(it) })
        "trigger" -> result.copy(trigger = readTrigger(value).getOrElse { return AirResult.Failure(it) })
        "condition" -> result.copy(condition = readCondition(value).getOrElse { return AirResult.Failure(it) })
        "target" -> result.copy(target = readTarget(value).getOrElse { return AirResult.Failure(it) })
        "agent" -> result.copy(agent = readAgent(value).getOrElse { return AirResult.Failure(it) })
        else -> return unknownField(field, value, HEADER_FIELDS)
      }
    }
    return AirResult.Success(result)
  }

  private fun readTrigger(node: Node): AirResult<TriggerFields, String> {
    var result = TriggerFields()
    for ((field, value) in objectFields(node, "trigger").getOrElse { return AirResult.Failure(it) }) {
      result = when (field) {
        "kind" -> result.copy(kind = string(value, "trigger.kind").getOrElse { return AirResult.Failure(it) })
        "cron" -> result.copy(cron = string(value, "trigger.cron").getOrElse { return AirResult.Failure(it) })
        else -> return unknownField("trigger.$field", value, TRIGGER_FIELDS)
      }
    }
    return AirResult.Success(result)
  }

  private fun readCondition(node: Node): AirResult<ConditionFields, String> {
    var result = ConditionFields()
    for ((field, value) in objectFields(node, "condition").getOrElse { return AirResult.Failure(it) }) {
      result = when (field) {
        "bash" -> result.copy(bash = string(value, "condition.bash").getOrElse { return AirResult.Failure(it) })
        "changed-files" -> result.copy(changedFiles = changedFilePatterns(value).getOrElse { return AirResult.Failure(it) })
        else -> return unknownField("condition.$field", value, CONDITION_FIELDS)
      }
    }
    return AirResult.Success(result)
  }

  private fun readTarget(node: Node): AirResult<TargetFields, String> {
    var result = TargetFields()
    for ((field, value) in objectFields(node, "target").getOrElse { return AirResult.Failure(it) }) {
      result = when (field) {
        "missed-run-policy" -> result.copy(missedRunPolicy = string(value, "target.missed-run-policy").getOrElse { return AirResult.Failure(it) })
        else -> return unknownField("target.$field", value, TARGET_FIELDS)
      }
    }
    return AirResult.Success(result)
  }

  private fun readAgent(node: Node): AirResult<AgentFields, String> {
    var result = AgentFields()
    for ((field, value) in objectFields(node, "agent").getOrElse { return AirResult.Failure(it) }) {
      result = when (field) {
        "name" -> result.copy(name = string(value, "agent.name").getOrElse { return AirResult.Failure(it) })
        "model" -> result.copy(model = string(value, "agent.model").getOrElse { return AirResult.Failure(it) })
        "effort" -> result.copy(effort = string(value, "agent.effort").getOrElse { return AirResult.Failure(it) })
        else -> return unknownField("agent.$field", value, AGENT_FIELDS)
      }
    }
    return AirResult.Success(result)
  }

  private fun objectFields(node: Node, field: String): AirResult<List<Pair<String, Node>>, String> {
    // A null value gets its own message, separate from the one for a wrong type.
    if (node.tag == Tag.NULL) return invalid(node, "workflow.parse.null.field", field)
    // Both the node class and the MAP tag are required, so a mapping carrying another standard tag
    // is refused.
    if (node !is MappingNode || node.tag != Tag.MAP) return invalid(node, "workflow.parse.field.object.required", field)
    return fields(node)
  }

  private fun fields(node: MappingNode): AirResult<List<Pair<String, Node>>, String> {
    val result = LinkedHashMap<String, Node>()
    // A failure from merge is returned as is. Otherwise the LinkedHashMap keeps each key at the
    // position where it was first inserted, even when a later explicit key replaces its value.
    return merge(node, result, true)?.let { it } ?: AirResult.Success(result.toList())
  }

  // Explicit keys win over merged ones; among merge sources the first one to define a key wins.
  private fun merge(node: MappingNode, result: MutableMap<String, Node>, preferred: Boolean): AirResult.Failure<String>? {
    for (tuple in node.value) {
      // The cast relies on validateDocument having already rejected every key that is not a
      // scalar.
      val key = tuple.keyNode as ScalarNode
      if (key.tag != Tag.MERGE) {
        // For {<<: {a: 1}, a: 2}, the merge inserts a=1 and the explicit key then overwrites it
        // with 2. For {a: 2, <<: {a: 1}}, the merge skips a because it is already present.
        if (preferred || key.value !in result) result[key.value] = tuple.valueNode
        continue
      }
      // A merge value must be one mapping or a sequence of mappings. With [{b: 1}, {b: 2}], b ends
      // as 1.
      val sources = when (val source = tuple.valueNode) {
        is MappingNode -> listOf(source)
        is SequenceNode -> source.value
        else -> return invalid(source, "workflow.parse.invalid.yaml")
      }
      for (source in sources) {
        if (source !is MappingNode) return invalid(source, "workflow.parse.invalid.yaml")
        // Nested merges recurse with preferred false, so even explicit keys inside a source cannot
        // replace keys already present.
        merge(source, result, false)?.let { return it }
      }
    }
    return null
  }

  private fun string(node: Node, field: String): AirResult<String, String> =
    when {
      node.tag == Tag.NULL -> invalid(node, "workflow.parse.null.field", field)
      // compose resolves implicit tags, so an unquoted 42 or true is not tagged STR and fails here
      // unless it is quoted.
      node is ScalarNode && node.tag == Tag.STR -> AirResult.Success(node.value)
      else -> invalid(node, "workflow.parse.string.required", field)
    }

  private fun changedFilePatterns(node: Node): AirResult<List<String>, String> {
    val field = "condition.changed-files"
    if (node.tag == Tag.NULL) return invalid(node, "workflow.parse.null.field", field)
    if (node !is SequenceNode || node.tag != Tag.SEQ) return invalid(node, "workflow.parse.string.list.required", field)
    val result = ArrayList<String>()
    // Items are checked in order, and the first item that is null or not a string ends the read
    // with that item's location.
    for (item in node.value) {
      result.add(string(item, field).getOrElse { return AirResult.Failure(it) })
    }
    return AirResult.Success(result)
  }

  private fun validateDocument(node: Node, visited: MutableSet<Node>): AirResult.Failure<String>? {
    // Recursive aliases are flagged before the visited check, so a self-referencing node fails
    // even when it is met again.
    if (node.isTwoStepsConstruction) return invalid(node, "workflow.parse.recursive.alias")
    // isSecondary marks tags outside the standard tag:yaml.org,2002 namespace, so custom local
    // tags are refused.
    if (node.tag.isSecondary) return invalid(node, "workflow.parse.invalid.yaml")
    // A node already checked is skipped, which also stops infinite descent through shared aliases.
    if (!visited.add(node)) return null
    when (node) {
      is MappingNode -> {
        val keys = HashSet<String>()
        for (tuple in node.value) {
          val key = tuple.keyNode
          // Keys must be string scalars or the << merge key.
          if (key !is ScalarNode || key.tag != Tag.STR && key.tag != Tag.MERGE) return invalid(key, "workflow.parse.field.name.string")
          // Duplicates are found on the raw keys before merging, so two << keys in one mapping
          // also count as a duplicate.
          if (!keys.add(key.value)) return invalid(key, "workflow.parse.duplicate.field", key.value)
          validateDocument(tuple.valueNode, visited)?.let { return it }
        }
      }
      is SequenceNode -> for (item in node.value) validateDocument(item, visited)?.let { return it }
    }
    return null
  }

  private fun unknownField(field: String, value: Node, known: List<String>): AirResult.Failure<String> =
    failureAt(AirWorkflowsBundle.message("workflow.parse.unknown.field", field, known.joinToString(", ")), value.startMark)

  private fun yamlFailure(error: YAMLException): AirResult.Failure<String> {
    var mark: Mark? = null
    var current: Throwable? = error
    // The loop walks the whole cause chain and keeps the last non-null problemMark it finds, so
    // the innermost located cause decides the position.
    while (current != null) {
      if (current is MarkedYAMLException) mark = current.problemMark ?: mark
      current = current.cause
    }
    return failureAt(AirWorkflowsBundle.message("workflow.parse.invalid.yaml"), mark)
  }

  private fun invalid(node: Node, key: String, vararg params: Any?): AirResult.Failure<String> =
    failureAt(AirWorkflowsBundle.message(key, *params), node.startMark)

  private fun failureAt(@Nls error: String, mark: Mark?): AirResult.Failure<String> =
    if (mark == null) AirResult.Failure(error)
    else AirResult.Failure(AirWorkflowsBundle.message("workflow.parse.error.location", error, mark.line + 1, mark.column + 1))
}
