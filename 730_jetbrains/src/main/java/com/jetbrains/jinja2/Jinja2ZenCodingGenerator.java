/*
 * Expands Emmet abbreviations in Jinja2 files by reusing the XML generator, selected by language,
 * and offers no settings panel of its own.
 */
package com.jetbrains.jinja2;

import com.intellij.codeInsight.template.emmet.generators.XmlZenCodingGeneratorImpl;
import com.intellij.lang.Language;
import com.intellij.openapi.options.UnnamedConfigurable;

import org.jetbrains.annotations.Nullable;

public class Jinja2ZenCodingGenerator extends XmlZenCodingGeneratorImpl {

    @Override
    protected boolean isMyLanguage(Language language) {
        return language.is(Jinja2Language.INSTANCE);
    }

    @Nullable
    @Override
    public UnnamedConfigurable createConfigurable() {
        return null;
    }
}
