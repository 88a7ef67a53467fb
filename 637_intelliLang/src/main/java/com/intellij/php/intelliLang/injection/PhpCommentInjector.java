/*
 * Resolves the injected language for a PHP element from comments. A @lang tag in the element's doc
 * comment is checked first. Without a usable tag, the registered "php" injection support is asked
 * for a comment-based injection. The class plugs into PhpInjectorBase and supplies its own cache
 * key, so its cached field-usage results are kept apart from the other injectors.
 */
package com.intellij.php.intelliLang.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.util.ArrayUtil;
import com.jetbrains.php.injection.PhpInjectorBase;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;

import java.util.Map;

import org.intellij.plugins.intelliLang.inject.InjectorUtils;
import org.intellij.plugins.intelliLang.inject.LanguageInjectionSupport;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpCommentInjector extends PhpInjectorBase {

  /**
   * Key under which the base class caches languages found through field usages; the key name is
   * unique per injector.
   */
  private static final Key<CachedValue<Map<Pair<String, Boolean>, Pair<PsiElement, Language>>>>
    KEY = Key.create("php.field.injections.from.usages.comment");

  @Override
  public @Nullable Language doGetInjectedLanguage(@NotNull PsiElement context) {
    PhpDocComment docComment = getDocComment(context);
    if (docComment != null) {
      PhpDocTag[] langs = docComment.getTagElementsByName("@lang");
      // Only the first @lang tag counts; any later ones are ignored.
      PhpDocTag lang = ArrayUtil.getFirstElement(langs);
      if (lang != null) {
        String value = lang.getTagValue();
        // An empty tag value falls through to the comment-injection lookup below.
        if (StringUtil.isNotEmpty(value)) {
          // An unknown ID returns null here without trying the comment injection, so @lang with an
          // unregistered language disables injection.
          return Language.findLanguageByID(value);
        }
      }
    }
    LanguageInjectionSupport injectionSupport = InjectorUtils.findInjectionSupport("php");
    if (injectionSupport != null) {
      BaseInjection injection = injectionSupport.findCommentInjection(context, null);
      return injection != null ? injection.getInjectedLanguage() : null;
    }
    return null;
  }

  @Override
  protected @NotNull Key<CachedValue<Map<Pair<String, Boolean>, Pair<PsiElement, Language>>>> getLanguageFromFieldUsageCacheKey() {
    return KEY;
  }
}
