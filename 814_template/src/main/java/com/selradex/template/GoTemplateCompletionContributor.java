/*
 * Supplies basic code completion inside Go template files through one provider registered for
 * elements in a GoTemplateFile. It first drops positions inside number, string, char or comment
 * tokens and positions right after a number. It then chooses suggestions from the previous visible
 * leaf: keywords after the opening double brace, and built-in function names unless that leaf is a
 * dot. When the caret token is a variable, it also suggests variable names from assignment
 * statements met while walking up the tree.
 */
package com.selradex.template;

import com.selradex.template.psi.GoTemplateAssignStatement;
import com.selradex.template.psi.GoTemplateFile;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.Conditions;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.IconManager;
import com.intellij.ui.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class GoTemplateCompletionContributor extends CompletionContributor {
  /**
   * Offered wherever the previous visible leaf is not a dot, in this order and without priority.
   */
  @NonNls
  public static final List<String> BUILTIN_FUNCTIONS = new SmartList<>(
    "and", "call", "html", "index", "slice", "js", "len", "not", "or", "print", "printf", "println", "urlquery", "eq", "ge", "gt", "le", "lt", "ne"
  );

  public GoTemplateCompletionContributor() {
    extend(CompletionType.BASIC,
           PlatformPatterns.psiElement().inFile(PlatformPatterns.instanceOf(GoTemplateFile.class)),
           new CompletionProvider<>() {
             @Override
             protected void addCompletions(@NotNull CompletionParameters parameters,
                                           @NotNull ProcessingContext context,
                                           @NotNull CompletionResultSet result) {
               PsiFile file = parameters.getOriginalFile();
               if (!GoTemplateFileUtils.isGoTemplateFile(file)) {
                 return;
               }

               PsiElement position = parameters.getPosition();
               // Literals and comments get no suggestions; the token check only applies when the
               // caret element is a plain leaf.
               if (position instanceof LeafPsiElement) {
                 IElementType type = ((LeafPsiElement)position).getElementType();
                 if (type == GoTemplateTypes.NUMBER || type == GoTemplateTypes.STRING || type == GoTemplateTypes.CHAR || type == GoTemplateTokenSets.COMMENT) {
                   return;
                 }
               }
               if (!isCompletionAllowed(position)) {
                 return;
               }
               // prevVisibleLeaf skips whitespace, so a caret after "{{ " still counts as
               // following the opening braces.
               final PsiElement prev = PsiTreeUtil.prevVisibleLeaf(position);
               if (prev instanceof LeafPsiElement) {
                 IElementType prevVisibleType = ((LeafPsiElement)prev).getElementType();

                 if (prevVisibleType == GoTemplateTypes.LDOUBLE_BRACE) {
                   for (IElementType type : GoTemplateTokenSets.KEYWORDS.getTypes()) {
                     // Priority 1 ranks keywords above the unprioritized function and variable
                     // entries. END and ELSE are inserted bare, while every other keyword gets a
                     // trailing space from the insert handler.
                     result.addElement(PrioritizedLookupElement.withPriority(
                       LookupElementBuilder.create(type.toString()).withInsertHandler(
                         type == GoTemplateTypes.END || type == GoTemplateTypes.ELSE ? null : AddSpaceInsertHandler.INSTANCE),
                       1));
                   }
                 }

                 // After a dot, as in ".Na", function names are not offered.
                 if (prevVisibleType != GoTemplateTypes.DOT) {
                   for (String function : BUILTIN_FUNCTIONS) {
                     result.addElement(LookupElementBuilder.create(function).withIcon(IconManager.getInstance().getPlatformIcon(PlatformIcons.Function)));
                   }
                 }

                 // Variable suggestions are only added when the caret token itself lexes as a
                 // VARIABLE.
                 if (position instanceof LeafPsiElement && ((LeafPsiElement)position).getElementType() == GoTemplateTypes.VARIABLE) {
                   PsiTreeUtil.treeWalkUp((element, state) -> {
                     if (element instanceof GoTemplateAssignStatement) {
                       // Every VARIABLE leaf inside each assignment statement is added, including
                       // leaves on its value side. DUMMY_BLOCK wrappers from error recovery are
                       // looked through so leaves beneath them are still reached.
                       result.addAllElements(SyntaxTraverser.psiTraverser().forceDisregardTypes(Conditions.equalTo(GeneratedParserUtilBase.DUMMY_BLOCK)).withRoot(element).traverse()
                                               .filter(node -> node instanceof LeafPsiElement && ((LeafPsiElement) node).getElementType() == GoTemplateTypes.VARIABLE)
                                               .map(node -> LookupElementBuilder.create(node.getText()).withIcon(AllIcons.Nodes.Variable)));
                     }
                     // Returning true keeps the walk going to the file root, so assignments in all
                     // enclosing scopes contribute.
                     return true;
                   }, position, null, ResolveState.initial());
                 }
               }
             }
           });
  }

  /**
   * Whitespace is not skipped here, so "1|" blocks completion but "1 |" allows it; a missing or
   * non-leaf predecessor also allows it.
   */
  public static boolean isCompletionAllowed(@NotNull PsiElement position) {
    PsiElement prev = PsiTreeUtil.prevLeaf(position);
    // no completion directly after a number literal
    return !(prev instanceof LeafPsiElement) || ((LeafPsiElement)prev).getElementType() != GoTemplateTypes.NUMBER;
  }

}
