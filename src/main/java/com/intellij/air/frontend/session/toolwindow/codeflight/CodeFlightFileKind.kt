package com.intellij.air.frontend.session.toolwindow.codeflight

/** The kinds of source the city can distinguish, each with the colour it is drawn in. */
enum class CodeFlightFileKind(@JvmField val rgb: Int) {
  /**
   * The top byte of every colour is zero, so no alpha is carried.
   */
  KOTLIN(0xB57BFF),
  JAVA(0xFF9F43),
  NATIVE(0xFF5FA2),
  WEB(0xF5E050),
  DATA(0x5CF29A),
  DOCS(0x4FD8FF),
  OTHER(0x3FD0C8);

  /**
   * A name with no dot gives an empty extension and so OTHER; case is ignored, so "Build.KTS" is
   * KOTLIN.
   */
  companion object {
    /** Classifies by file extension. */
    fun of(fileName: String): CodeFlightFileKind = when (fileName.substringAfterLast('.', "").lowercase()) {
      "kt", "kts" -> KOTLIN
      "java", "groovy", "scala" -> JAVA
      "c", "h", "cc", "cpp", "hpp", "m", "mm", "swift", "go", "rs", "py", "rb", "cs", "lua", "php", "sh", "bash", "zsh" -> NATIVE
      "js", "jsx", "ts", "tsx", "mjs", "vue", "svelte", "html", "htm", "css", "scss", "less" -> WEB
      "json", "yml", "yaml", "xml", "properties", "toml", "ini", "conf", "gradle", "bazel", "bzl", "iml", "sql", "csv" -> DATA
      "md", "txt", "rst", "adoc" -> DOCS
      else -> OTHER
    }
  }
}
