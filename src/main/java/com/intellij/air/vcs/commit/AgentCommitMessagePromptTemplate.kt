package com.intellij.air.vcs.commit

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import tools.jackson.databind.JsonNode
import tools.jackson.dataformat.toml.TomlMapper

internal class AgentCommitMessagePromptTemplate private constructor(
  private val values: Map<String, String>,
  private val sections: Map<String, Section>,
  source: ByteArray,
) {
  val hash: String = MessageDigest.getInstance("SHA-256")
    .digest(source)
    .joinToString(separator = "") { "%02x".format(it) }

  val openMarker: String
    get() = value("open_marker")

  val closeMarker: String
    get() = value("close_marker")

  val branchVariable: String
    get() = value("branch_variable")

  fun render(inputs: Map<String, String>): String {
    val sectionValues = sections.mapValues { (_, section) ->
      val condition = inputs[section.whenInput].orEmpty()
      if (condition.isEmpty()) "" else interpolate(section.text, inputs)
    }
    return interpolate(value("template"), inputs + sectionValues)
  }

  fun renderValue(key: String, inputs: Map<String, String> = emptyMap()): String = interpolate(value(key), inputs)

  fun value(key: String): String = values[key] ?: error("The prompt template has no '$key' value")

  private fun interpolate(template: String, inputs: Map<String, String>): String {
    // Any "${" left after removing valid placeholders means a malformed placeholder
    val placeholdersOnly = PLACEHOLDER.replace(template, "")
    require("\${" !in placeholdersOnly) { "Malformed prompt template placeholder" }
    return PLACEHOLDER.replace(template) { match ->
      if (match.groupValues[1] == "$") {
        "$"
      } else {
        val name = match.groupValues[2]
        inputs[name] ?: error("Unknown prompt template placeholder '$name'")
      }
    }
  }

  private data class Section(val whenInput: String, val text: String)

  companion object {
    private const val RESOURCE_PATH = "/prompts/commit-message/prompt.toml"
    private val PLACEHOLDER = Regex("""\$(\$|\{([A-Za-z0-9_]+)})""")
    private val TOML_MAPPER = TomlMapper()
    val instance: AgentCommitMessagePromptTemplate by lazy {
      val bytes = checkNotNull(AgentCommitMessagePromptTemplate::class.java.getResourceAsStream(RESOURCE_PATH)) {
        "Missing commit message prompt template: $RESOURCE_PATH"
      }.use { it.readBytes() }
      parse(
        String(bytes, StandardCharsets.UTF_8)
          .replace("\r\n", "\n")
          .replace('\r', '\n'),
        bytes,
      )
    }

    fun parse(source: String): AgentCommitMessagePromptTemplate = parse(source, source.toByteArray(StandardCharsets.UTF_8))

    private fun parse(source: String, bytes: ByteArray): AgentCommitMessagePromptTemplate {
      val values = flatten(TOML_MAPPER.readTree(source))
      val sectionNames = values.keys
        .filter { it.startsWith("sections.") }
        .map { it.removePrefix("sections.").substringBefore('.') }
        .toSet()
      val sections = sectionNames.associateWith { name ->
        Section(values["sections.$name.when"] ?: error("Prompt section '$name' has no 'when' value"),
                values["sections.$name.text"] ?: error("Prompt section '$name' has no 'text' value"))
      }
      check(values.containsKey("template")) { "The prompt template has no 'template' value" }
      return AgentCommitMessagePromptTemplate(values, sections, bytes)
    }

    private fun flatten(node: JsonNode, prefix: String = ""): Map<String, String> {
      val result = linkedMapOf<String, String>()
      for ((name, value) in node.properties()) {
        val key = if (prefix.isEmpty()) name else "$prefix.$name"
        if (value.isObject) {
          result += flatten(value, key)
        } else {
          check(value.isString) { "Prompt TOML value '$key' must be a string" }
          result[key] = value.asString()
        }
      }
      return result
    }
  }
}
