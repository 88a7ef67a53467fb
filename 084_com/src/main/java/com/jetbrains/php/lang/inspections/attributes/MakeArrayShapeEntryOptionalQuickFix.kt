/*
 * Marks array shape keys as optional for a dotted key path, starting from an array literal.
 * resolveWritableShapeDeclaringElements uses the attribute and doc tag resolvers to find the
 * declaring key elements in writable files. applyFix passes each of those elements to
 * markAsOptional, which runs the edit inside a write command or a preview write.
 */
package com.jetbrains.php.lang.inspections.attributes

import com.intellij.codeInsight.intention.preview.IntentionPreviewUtils
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag
import com.jetbrains.php.lang.lexer.PhpTokenTypes
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression
import java.util.LinkedList
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class MakeArrayShapeEntryOptionalQuickFix(private val pathDescriptor: String) : LocalQuickFix {
  override fun getFamilyName(): String {
    return PhpBundle.message("intention.family.name.mark.missing.array.key.as.optional", pathDescriptor)
  }

  override fun applyFix(
    project: Project,
    descriptor: ProblemDescriptor,
  ) {
    // The whole fix is skipped while an intention preview is being rendered, so the edits below
    // run only on real files.
    if (!IntentionPreviewUtils.isIntentionPreviewActive()) {
      val element = descriptor.psiElement
      for (shapeKey in resolveWritableShapeDeclaringElements(element, pathDescriptor)) markAsOptional(project, shapeKey)
    }
  }

  private fun markAsOptional(project: Project, key: PsiElement) {
    // A key inside a doc tag has its next sibling replaced with new doc text, and any other key
    // gets the createQuest element added right after it. If replace returns null, the elvis also
    // falls through to the addAfter branch.
    val action = {
      val docTag = PhpPsiUtil.getParentOfClass(key, PhpDocTag::class.java) as PhpDocTag?
      (if (docTag == null) null else {
        key.nextSibling.replace(PhpPsiElementFactory.createFromText(project, PhpTokenTypes.DOC_TEXT, "/* @var int?: a */"))
      }) ?: key.parent.addAfter(PhpPsiElementFactory.createQuest(project), key)
    }

    if (IntentionPreviewUtils.isIntentionPreviewActive()) {
      IntentionPreviewUtils.write<RuntimeException> { action() }
    }
    else {
      // familyName becomes the undo command name, and the write is scoped to the key's own file.
      WriteCommandAction.runWriteCommandAction(project, familyName, null, { action() }, key.containingFile)
    }
  }

  companion object {
    @JvmStatic
    fun resolveWritableShapeDeclaringElements(element: PsiElement, pathDescriptor: String): Sequence<PsiElement> {
      // The path is split on dots, so "a.b" becomes the list [a, b], and each resolver gets its
      // own new list. Elements found by both resolvers are kept once, and anything other than an
      // array literal yields an empty sequence.
      return (element as? ArrayCreationExpression)?.let { creationExpression ->
        sequenceOf(
          AttributeArrayShapeDeclarationResolver(),
          DocTagArrayShapeDeclarationResolver(),
        )
          .flatMap { it.resolve(creationExpression, LinkedList(pathDescriptor.split("."))) }
          .filter { it.containingFile.isWritable }
          .distinct()
      } ?: emptySequence()
    }
  }
}
