/*
 * Each feature is null, an Enabled object, or a variant that carries options or callbacks; the
 * boolean features default to false.
 */
package com.intellij.lang.typescript.kolar

// gives information about how to transform between source and generated code
data class KolarCodeInformation(
  val verification: VerificationInfo? = null,
  val completion: CompletionInfo? = null,
  val semantic: SemanticInfo? = null,
  val navigation: NavigationInfo? = null,
  val structure: Boolean = false,
  val format: Boolean = false,
  val types: Boolean = false,
  val reverseTypes: Boolean = false,
) {
  /**
   * Being sealed, a when over it covers exactly Enabled and WithFilter.
   */
  sealed interface VerificationInfo {
    object Enabled : VerificationInfo

    /**
     * Given a file name and the source text, the callback decides whether to report.
     */
    data class WithFilter(val shouldReport: (fileName: String, source: String) -> Boolean) : VerificationInfo
  }

  sealed interface CompletionInfo {
    object Enabled : CompletionInfo

    data class WithOptions(
      val isAdditional: Boolean = false,
      val onlyImport: Boolean = false,
    ) : CompletionInfo
  }

  sealed interface SemanticInfo {
    object Enabled : SemanticInfo

    /**
     * Because this data class holds a lambda, its equality compares the lambda references.
     */
    data class WithOptions(val shouldHighlight: () -> Boolean) : SemanticInfo
  }

  sealed interface NavigationInfo {
    object Enabled : NavigationInfo

    /**
     * Each callback defaults to null, so any of them can be left unset on its own.
     */
    data class WithOptions(
      val shouldHighlight: (() -> Boolean)? = null,
      val shouldRename: (() -> Boolean)? = null,
      val resolveRenameNewName: ((original: String) -> String)? = null,
      val resolveRenameEditText: ((newName: String) -> String)? = null,
    ) : NavigationInfo
  }
}
