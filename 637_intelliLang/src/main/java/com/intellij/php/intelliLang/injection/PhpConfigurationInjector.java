/*
 * Resolves the injected language for a PHP element from the user's configured PHP injections,
 * taking the first one whose pattern accepts the element. If the element's doc comment has a @lang
 * tag, this injector returns null and leaves the tag to the comment-based injector. After the base
 * class processes an injection, PHP code injected into a string literal inside eval gets an extra
 * flag on its injected file. The class uses its own cache key for field-usage results.
 */
package com.intellij.php.intelliLang.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValue;
import com.jetbrains.php.injection.PhpInjectionUtil;
import com.jetbrains.php.injection.PhpInjectorBase;
import com.jetbrains.php.lang.PhpLanguage;
import com.jetbrains.php.lang.documentation.phpdoc.PhpDocUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.patterns.PhpPatterns;

import java.util.List;
import java.util.Map;

import org.intellij.plugins.intelliLang.Configuration;
import org.intellij.plugins.intelliLang.inject.InjectedLanguage;
import org.intellij.plugins.intelliLang.inject.InjectorUtils;
import org.intellij.plugins.intelliLang.inject.LanguageInjectionSupport;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpConfigurationInjector extends PhpInjectorBase {
  private static final Key<CachedValue<Map<Pair<String, Boolean>, Pair<PsiElement, Language>>>> KEY =
    Key.create("php.field.injections.from.usages.configurator");

  @Override
  public @Nullable Language doGetInjectedLanguage(@NotNull PsiElement context) {
    PhpDocComment docComment = getDocComment(context);
    // Elements with an explicit @lang tag are skipped here, so the tag always overrides configured
    // patterns.
    if (docComment == null || !PhpDocUtil.hasDocTagWithName(docComment, "@lang")) {
      final LanguageInjectionSupport injectionSupport = InjectorUtils.findInjectionSupport("php");
      if (injectionSupport != null) {
        List<BaseInjection> list = Configuration.getInstance().getInjections(injectionSupport.getId());
        // List order decides: the first injection that accepts the element wins, even if later
        // ones also match.
        for (BaseInjection injection : list) {
          if (injection.acceptsPsiElement(context)) {
            // If the language ID is not registered this returns null at once, and later injections
            // are not tried.
            return InjectedLanguage.findLanguageById(injection.getInjectedLanguageId());
          }
        }
      }
    }
    return null;
  }

  @Override
  protected void processInjectedResult(PhpInjectionUtil.InjectionResult task, @NotNull PsiElement place) {
    super.processInjectedResult(task, place);
    // The flag is set only for string literals inside eval.
    if (PhpPatterns.phpStringLiteralInsideEval().accepts(place)) {
      Pair<PsiElement, Language> pair = getInjectedLanguage(place);
      // Example: a string in eval resolved to injectable PHP gets INJECTED_IN_EVAL set to TRUE on
      // its injected file, while eval strings resolved to other languages are left unmarked.
      if (pair != null && pair.getSecond().is(PhpLanguage.INJECTABLE_INSTANCE)) {
        InjectorUtils.putInjectedFileUserData(place, pair.getSecond(),
                                              PhpInjectionUtil.INJECTED_IN_EVAL, Boolean.TRUE);
      }
    }
  }

  @Override
  protected @NotNull Key<CachedValue<Map<Pair<String, Boolean>, Pair<PsiElement, Language>>>> getLanguageFromFieldUsageCacheKey() {
    return KEY;
  }
}
