/*
 * Blade text element that serves as a language injection host and reports the name of the
 * enclosing @section. It walks back through earlier siblings to the nearest section directive,
 * reads its parameter, and rejects the name if a closing section directive lies in between.
 * Injected text maps one to one onto host text without escaping.
 */
package com.jetbrains.php.blade.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiUtilCore;
import com.jetbrains.php.blade.parser.BladeCompositeElement;
import com.jetbrains.php.lang.psi.PhpPsiUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BladeInjectableTextImpl extends BladeCompositeElement implements BladeInjectableText, PsiLanguageInjectionHost {
  public BladeInjectableTextImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable String getSectionName() {
    // The cache depends on the global PSI modification count, so any PSI change forces a
    // recomputation.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
      computeSectionName(),
      PsiModificationTracker.MODIFICATION_COUNT
    ));
  }

  private @Nullable String computeSectionName() {
    PsiElement section = PhpPsiUtil.getPrevSiblingByCondition(this, e ->
      e instanceof BladePsiDirective && PhpPsiUtil.isOfType(e.getFirstChild(), BladeTokenTypes.SECTION_DIRECTIVE));
    if (section == null) {
      return null;
    }

    String name = extractName(section);
    if (StringUtil.isEmpty(name)) {
      return null;
    }

    // This searches backward again and stops at whichever comes first: the section itself or a
    // closing directive. A closing directive after the section is reached first, and its later
    // start offset makes the context invalid.
    PsiElement endSection = PhpPsiUtil.getPrevSiblingByCondition(this, e ->
      e == section || isClosingDirective(e));

    return isValidSectionContext(section, endSection) ? name : null;
  }

  private static boolean isClosingDirective(PsiElement e) {
    return e instanceof BladePsiDirective &&
           BladeTokenSets.CLOSING_SECTION_DIRECTIVES.contains(PsiUtilCore.getElementType(e.getFirstChild()));
  }

  private static @Nullable String extractName(@NotNull PsiElement section) {
    PsiElement name = PhpPsiUtil.getChildByCondition(section, e -> e instanceof BladePsiDirectiveParameter);
    PsiElement parameterContent = name != null ? PhpPsiUtil.getChildOfType(name, BladeTokenTypes.DIRECTIVE_PARAMETER_CONTENT) : null;
    String text = parameterContent != null ? parameterContent.getText() : null;
    // Drops the first and last characters, so 'main' in quotes gives main. Text of two characters
    // or fewer yields null.
    return text != null && text.length() > 2 ? text.substring(1, text.length() - 1) : null;
  }

  private static boolean isValidSectionContext(@NotNull PsiElement section, @Nullable PsiElement endSection) {
    // The context is valid if nothing was found or the match starts no later than the section.
    return endSection == null || endSection.getTextRange().getStartOffset() <= section.getTextRange().getStartOffset();
  }

  @Override
  public boolean isValidHost() {
    return true;
  }

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    // Text replacement is delegated to the element manipulator registered for this element.
    return (PsiLanguageInjectionHost)ElementManipulators.handleContentChange(this, text);
  }

  @Override
  public @NotNull LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    return new LiteralTextEscaper<>(this) {
      @Override
      public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
        // Host text in the range is copied unchanged, so a decoded offset plus the range start
        // gives the host offset. For example, range start 5 and decoded offset 3 give host offset
        // 8.
        outChars.append(rangeInsideHost.substring(myHost.getText()));
        return true;
      }

      @Override
      public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
        return rangeInsideHost.getStartOffset() + offsetInDecoded;
      }

      @Override
      public boolean isOneLine() {
        // Returning false allows injected fragments to span several lines.
        return false;
      }
    };
  }
}
