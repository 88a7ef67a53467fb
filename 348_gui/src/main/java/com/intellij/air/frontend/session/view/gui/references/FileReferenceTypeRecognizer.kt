/*
 * Decides whether a file name denotes a known file type: first by a fixed set of lowercase
 * extensions, then by asking the IDE's FileTypeManager. FileReferenceLinkDetector uses this for
 * code spans, auto-linking and requireKnownType checks.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.UnknownFileType

import java.util.Locale

object FileReferenceTypeRecognizer {
  private val knownExtensions: Set<String> = setOf(
    "kt", "kts", "java", "py", "pyi", "ts", "tsx", "js", "jsx", "mjs", "cjs",
    "cpp", "cc", "cxx", "c", "h", "hh", "hpp", "hxx", "cs", "go", "rs", "scala", "groovy",
    "rb", "swift", "php", "m", "mm", "asm", "s", "dart", "lua", "r", "pl", "pm", "ex", "exs",
    "erl", "hrl", "fs", "fsx", "fsi", "vb", "clj", "cljs", "cljc", "edn", "hs", "lhs", "ml",
    "mli", "sol", "zig", "nim", "vue", "svelte", "astro", "html", "htm", "xhtml", "css",
    "scss", "sass", "less", "xml", "xsd", "xsl", "xslt", "svg", "json", "json5", "jsonc",
    "jsonl", "ndjson", "geojson", "yaml", "yml", "toml", "ini", "cfg", "conf", "config",
    "env", "properties", "csv", "tsv", "sql", "graphql", "gql", "proto", "hcl", "hcl2",
    "sh", "bash", "zsh", "fish", "ps1", "bat", "cmd", "gradle", "bzl", "bazel", "cmake",
    "mk", "make", "ninja", "md", "rst", "adoc", "asciidoc", "tex", "bib", "txt", "log",
    "lock", "sarif",
  )

  fun recognizes(fileName: String): Boolean {
    // Locale.ROOT keeps lowercasing independent of the default locale, so "A.KT" matches "kt". The
    // extension is taken after the last dot only.
    val extension = fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
    if (extension in knownExtensions) {
      return true
    }
    // The fallback uses the application's FileTypeManager service, so it needs the IDE platform to
    // be running. It counts any type other than the UnknownFileType singleton, compared by
    // identity.
    return FileTypeManager.getInstance().getFileTypeByFileName(fileName) !== UnknownFileType.INSTANCE
  }
}
