/*
 * Lets code generation look up a source script by its string id, or get null.
 */
package com.intellij.lang.typescript.kolar

interface KolarCodegenContext {
  fun getAssociatedScript(scriptId: String): KolarSourceScript?
}
