/*
 * When a CSS class is renamed, offers to rename the TypeScript declaration elements that
 * `TypeScriptDeclarationMappings` links to it. The factory applies only to `CssClass` elements,
 * has no option name and reports itself as always enabled. `createRenamer` builds a
 * `CssClassAutomaticRenamer`, whose constructor gathers the mapped elements and then suggests
 * their new names from the class's old and new names.
 */
package com.intellij.javascript.ultimate.css

import com.intellij.lang.javascript.JavaScriptBundle
import com.intellij.lang.typescript.psi.TypeScriptDeclarationMappings
import com.intellij.psi.PsiElement
import com.intellij.psi.css.CssClass
import com.intellij.refactoring.rename.naming.AutomaticRenamer
import com.intellij.refactoring.rename.naming.AutomaticRenamerFactory
import com.intellij.usageView.UsageInfo

class TSDeclarationCssRenameProcessorFactory : AutomaticRenamerFactory {
  override fun isApplicable(element: PsiElement): Boolean {
    return element is CssClass
  }

  override fun getOptionName(): String? {
    return null
  }

  override fun isEnabled(): Boolean {
    return true
  }

  /**
   * No-op, so `isEnabled` keeps returning true whatever is passed.
   */
  override fun setEnabled(enabled: Boolean) {
  }

  override fun createRenamer(element: PsiElement, newName: String, usages: Collection<UsageInfo>): AutomaticRenamer {
    return CssClassAutomaticRenamer(element, newName, usages)
  }

  class CssClassAutomaticRenamer(element: PsiElement, newName: String, usages: Collection<UsageInfo>)
    : AutomaticRenamer() {

    /**
     * Held only so `getUsages` can return it; the renamer itself doesn't read it.
     */
    private val usages: Collection<UsageInfo> = usages

    init {
      // For any other element type, `myElements` stays empty and no names are suggested.
      if (element is CssClass) {
        for (it in TypeScriptDeclarationMappings.getInstance(element.project).getDeclarationElements(element)) {
          // Leaves out the class being renamed, so only its other mapped declarations are
          // collected.
          if (it != element) {
            myElements.add(it)
          }
        }

        // Runs after `myElements` is filled, since suggestions are made for the collected
        // elements.
        suggestAllNames(element.name, newName)
      }
    }

    fun getUsages(): Collection<UsageInfo> {
      return usages
    }

    override fun getDialogTitle(): String {
      return JavaScriptBundle.message("rename.css.definition.title");
    }

    override fun getDialogDescription(): String {
      return JavaScriptBundle.message("rename.css.definition.description");
    }

    override fun entityName(): String {
      return JavaScriptBundle.message("javascript.language.term.definition")
    }

    override fun isSelectedByDefault(): Boolean {
      // Every collected declaration starts checked in the rename dialog.
      return true
    }
  }

}
