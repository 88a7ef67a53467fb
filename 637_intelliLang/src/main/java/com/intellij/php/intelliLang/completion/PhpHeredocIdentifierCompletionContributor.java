/*
 * Offers basic completion inside PHP heredoc string literals, proposing identifiers taken from the
 * PHP language-injection configuration. The constructor registers one provider for any element
 * whose parent is a heredoc string literal expression. On each completion the provider reads every
 * "php" injection and flattens their injection places. It keeps only places whose text is exactly
 * phpLiteralExpression("...") and adds the quoted part as a lookup item.
 */
package com.intellij.php.intelliLang.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.util.ProcessingContext;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.plugins.intelliLang.Configuration;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.intellij.plugins.intelliLang.inject.config.InjectionPlace;
import org.jetbrains.annotations.NotNull;

public final class PhpHeredocIdentifierCompletionContributor extends CompletionContributor implements DumbAware {

  public PhpHeredocIdentifierCompletionContributor() {
    final var provider = new PhpHeredocIdentifierCompletionProvider();
    extend(CompletionType.BASIC, PlatformPatterns.psiElement()
             .withParent(PlatformPatterns.psiElement(StringLiteralExpression.class)
                           .withElementType(PhpElementTypes.HEREDOC)), provider);
  }

  private static class PhpHeredocIdentifierCompletionProvider extends CompletionProvider<CompletionParameters> {

    /**
     * matches() requires the whole place text to fit, so phpLiteralExpression("SQL") yields group
     * 1 = SQL, while any text around the call rejects the place.
     */
    private static final Pattern PHP_LITERAL_EXPRESSION = Pattern.compile("phpLiteralExpression\\(\"(.*)\"\\)");

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      final var configuration = Configuration.getInstance();
      // No deduplication is done, so the same identifier found in two places is added twice.
      configuration.getInjections("php").stream()
       .map(BaseInjection::getInjectionPlaces)
       .flatMap(Arrays::stream)
       .map(InjectionPlace::getText)
       .map(PhpHeredocIdentifierCompletionProvider::newBombedCharSequence)
       .map(PHP_LITERAL_EXPRESSION::matcher)
       .filter(Matcher::matches)
       .map(matcher -> matcher.group(1))
       .map(LookupElementBuilder::create)
       .forEach(result::addElement);
    }

    /**
     * Wraps the place text so regex matching on it is time-limited to 1000 ms.
     */
    private static CharSequence newBombedCharSequence(CharSequence s) {
      return StringUtil.newBombedCharSequence(s, 1000);
    }
  }
}
