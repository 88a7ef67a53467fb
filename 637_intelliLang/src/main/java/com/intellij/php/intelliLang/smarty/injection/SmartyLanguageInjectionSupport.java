/*
 * Hooks Smarty template tags into language injection: the support registers under the "smarty" id,
 * accepts only Smarty tag hosts, offers SmartyPatterns for injection patterns and uses the default
 * injector for every host.
 */
package com.intellij.php.intelliLang.smarty.injection;

import com.intellij.psi.PsiLanguageInjectionHost;
import com.jetbrains.smarty.lang.injection.SmartyPatterns;
import com.jetbrains.smarty.lang.psi.SmartyTag;

import org.intellij.plugins.intelliLang.inject.AbstractLanguageInjectionSupport;
import org.jetbrains.annotations.NotNull;

final public class SmartyLanguageInjectionSupport extends AbstractLanguageInjectionSupport {

    public static final String ID = "smarty";

    @NotNull
    public String getId() {
        return ID;
    }


    @Override
    public boolean useDefaultInjector(PsiLanguageInjectionHost context) {
        return true;
    }    
    
    @NotNull
    @Override
    public Class<?>[] getPatternClasses() {
        return new Class[] {SmartyPatterns.class};
    }


    @Override
    public boolean isApplicableTo(PsiLanguageInjectionHost host) {
        // Any host that is not a SmartyTag, including null, is rejected.
        return host instanceof SmartyTag;
    }

    @NotNull
    @Override
    public String getHelpId() {
        // Built from ID, so renaming ID also changes the help topic.
        return "reference.settings.injection.language.injection.settings.generic." + ID;
    }


}
