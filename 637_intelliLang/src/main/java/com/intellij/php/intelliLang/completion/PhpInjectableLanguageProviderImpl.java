/*
 * Gives PHP completion the full list of languages that IntelliLang can inject, by returning the
 * inject-language action's list unchanged.
 */
package com.intellij.php.intelliLang.completion;

import com.intellij.psi.injection.Injectable;
import com.jetbrains.php.completion.PhpInjectableLanguageProvider;

import java.util.List;

import org.intellij.plugins.intelliLang.inject.InjectLanguageAction;
import org.jetbrains.annotations.NotNull;

public final class PhpInjectableLanguageProviderImpl implements PhpInjectableLanguageProvider {
    @Override
    public @NotNull List<Injectable> getInjectables() {
        return InjectLanguageAction.getAllInjectables();
    }
}
