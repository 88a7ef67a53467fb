/*
 * Resolves injections that the user placed by hand through the project's temporary places
 * registry, rather than through comments or configured patterns. For a valid injection host, the
 * registry is asked for the language recorded for that host in its file. When an injection result
 * is processed, the resolved language is registered with the registry's injection support before
 * the base class handles the result. It uses its own cache key for field-usage results.
 */
package com.intellij.php.intelliLang.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.util.CachedValue;
import com.jetbrains.php.injection.PhpInjectionUtil;
import com.jetbrains.php.injection.PhpInjectorBase;

import java.util.Map;

import org.intellij.plugins.intelliLang.inject.InjectedLanguage;
import org.intellij.plugins.intelliLang.inject.InjectorUtils;
import org.intellij.plugins.intelliLang.inject.TemporaryPlacesRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpTemporaryInjector extends PhpInjectorBase {

    private static final Key<CachedValue<Map<Pair<String, Boolean>, Pair<PsiElement, Language>>>> KEY =
            Key.create("php.field.injections.from.usages.temporary");

    @Override
    protected void processInjectedResult(PhpInjectionUtil.InjectionResult task, @NotNull PsiElement host) {
        // The registry is per project, so it is fetched from the host's project on each call.
        TemporaryPlacesRegistry registry = TemporaryPlacesRegistry.getInstance(host.getProject());
        Pair<PsiElement, Language> pair = getInjectedLanguage(host);
        if (pair != null) {
            // Registration happens before the base processing, and only when a language was
            // resolved for the host.
            InjectorUtils.registerSupport(registry.getLanguageInjectionSupport(), false, host, pair.getSecond());
        }
        super.processInjectedResult(task, host);
    }

    @Override
    public @Nullable Language doGetInjectedLanguage(@NotNull PsiElement host) {
        TemporaryPlacesRegistry registry = TemporaryPlacesRegistry.getInstance(host.getProject());
        // Hosts that are not injection hosts, or are no longer valid, give null without querying
        // the registry.
        if (host instanceof PsiLanguageInjectionHost && ((PsiLanguageInjectionHost)host).isValidHost()) {
            PsiFile file = host.getContainingFile();
            // Lookup is by host and its containing file; null means no temporary injection is
            // recorded for that place.
            final InjectedLanguage language = registry.getLanguageFor((PsiLanguageInjectionHost)host, file);
            if (language != null) {
                return language.getLanguage();
            }
        }
        return null;
    }

    @Override
    protected @NotNull Key<CachedValue<Map<Pair<String, Boolean>, Pair<PsiElement, Language>>>> getLanguageFromFieldUsageCacheKey() {
        return KEY;
    }

}
