package com.intellij.air.shared.airControl

import java.io.IOException
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

/** Where a project keeps its Air Control settings, relative to the project directory. */
@ApiStatus.Internal
const val AIR_CONTROL_SETTINGS_PATH: String = ".air/air-control/settings.yaml"

/** The `project.id` value, or null when the text carries none. */
@ApiStatus.Internal
fun parseAirControlProjectId(text: String): String? {
  var inProject = false
  for (line in text.lineSequence()) {
    // Blank and comment-only lines neither open nor close a section.
    if (line.isBlank() || line.trimStart().startsWith("#")) continue
    // An un-indented key opens a section; a later one replaces it
    if (!line.first().isWhitespace()) {
      // Only a bare "project:" key opens the section; "project: x" closes it instead.
      inProject = line.substringBefore('#').trimEnd() == "project:"
      continue
    }
    val field = line.trim()
    // An indented "id:" at any depth under project matches.
    if (inProject && field.startsWith("id:")) {
      // For the line `  id: "abc" # note` this gives abc. A '#' with no space before it stays in
      // the value. An empty value gives null.
      return field.removePrefix("id:").substringBefore(" #").trim()
        .trim('"', '\'').ifEmpty { null }
    }
  }
  return null
}

/** The project's Air Control id, or null when the settings file is missing or has none. */
@ApiStatus.Internal
fun readAirControlProjectId(projectDirectory: Path): String? = try {
  parseAirControlProjectId(Files.readString(projectDirectory.resolve(AIR_CONTROL_SETTINGS_PATH)))
}
catch (_: NoSuchFileException) {
  // No settings file, no id
  null
}
catch (e: IOException) {
  // Other read errors are rethrown with the settings path added.
  throw IOException("The IDE cannot read ${projectDirectory.resolve(AIR_CONTROL_SETTINGS_PATH)}: ${e.message}", e)
}
