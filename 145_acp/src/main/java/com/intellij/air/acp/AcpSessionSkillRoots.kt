/*
 * Holds resolved skill roots with their issues and optional skill names; NONE is empty, with names
 * left null.
 */
package com.intellij.air.acp

data class AcpSessionSkillRoots(
  val roots: List<AcpSessionSkillRoot>,
  val issues: List<AcpSkillRootsIssue>,
  val skillNames: List<String>? = null,
) {
  val agentPaths: List<String>
    get() = roots.map(AcpSessionSkillRoot::agentPath)

  companion object {
    val NONE = AcpSessionSkillRoots(roots = emptyList(), issues = emptyList())
  }
}
