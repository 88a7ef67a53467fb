/*
 * Supplies the SQL stub version and a stub builder to IntelliJ's stub framework.
 */
package com.intellij.sql.psi.stubs

import com.intellij.psi.StubBuilder
import com.intellij.psi.stubs.LanguageStubDefinition

private const val VERSION = 36

class SqlStubDefinition : LanguageStubDefinition {
  override val stubVersion: Int get() = VERSION
  /**
   * Each access creates a new builder instance.
   */
  override val builder: StubBuilder get() = SqlStubDefinitionBuilder()
}
