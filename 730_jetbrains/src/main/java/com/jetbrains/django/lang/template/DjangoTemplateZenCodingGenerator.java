/*
 * Enables Emmet abbreviation expansion in Django template files by reusing the XML generator, with
 * no settings page of its own.
 */
package com.jetbrains.django.lang.template;

import com.intellij.codeInsight.template.emmet.generators.XmlZenCodingGeneratorImpl;
import com.intellij.lang.Language;
import com.intellij.openapi.options.UnnamedConfigurable;

import org.jetbrains.annotations.Nullable;

public class DjangoTemplateZenCodingGenerator extends XmlZenCodingGeneratorImpl {
    @Override
    protected boolean isMyLanguage(Language language) {
        return language instanceof DjangoTemplateLanguage;
    }

    @Nullable
    @Override
    public UnnamedConfigurable createConfigurable() {
        return null;
    }
}
