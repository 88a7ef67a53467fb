/*
 * Builds two PSI trees for one Django template document. One is in the base template language
 * given at construction. The other is in the surrounding data language, which is derived from the
 * file type. getLanguages lists both languages, and createFile builds the file for each. The
 * data-language file gets the TEMPLATE_DATA content element type, so its tree comes from the data
 * parts of the document. cloneInner carries the base language into non-physical copies.
 */
package com.jetbrains.django.lang.template;

import com.google.common.collect.ImmutableSet;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.templateLanguages.TemplateLanguage;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.jetbrains.django.lang.template.psi.DjangoTemplateElementTypes;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DjangoTemplateFileViewProvider extends MultiplePsiFilesPerDocumentFileViewProvider
  implements TemplateLanguageFileViewProvider {
  /**
   * Built lazily on the first getLanguages call and reused after that. It is never reset, so the
   * language pair is fixed from that first call.
   */
  private Set<Language> languages;

  private final Language baseLanguage;

  public DjangoTemplateFileViewProvider(PsiManager manager, VirtualFile virtualFile, boolean physical, Language baseLanguage) {
    super(manager, virtualFile, physical);
    this.baseLanguage = baseLanguage;
  }

  @NotNull
  @Override
  public Language getBaseLanguage() {
    return baseLanguage;
  }

  @NotNull
  @Override
  public Language getTemplateDataLanguage() {
    // Maps file type to data language. A file type whose language is a TemplateLanguage gives
    // HTML. Any other language file type gives its own language. A file type with no language
    // gives plain text.
    FileType fileType = getVirtualFile().getFileType();
    if (fileType instanceof LanguageFileType) {
      Language language = ((LanguageFileType)fileType).getLanguage();
      if (language instanceof TemplateLanguage) {
        return HTMLLanguage.INSTANCE;
      }
      return language;
    }
    return PlainTextLanguage.INSTANCE;
  }

  @Override
  protected MultiplePsiFilesPerDocumentFileViewProvider cloneInner(VirtualFile fileCopy) {
    return new DjangoTemplateFileViewProvider(getManager(), fileCopy, false, baseLanguage);
  }

  @NotNull
  @Override
  public Set<Language> getLanguages() {
    if (languages == null) {
      languages = ImmutableSet.of(getBaseLanguage(), getTemplateDataLanguage());
    }
    return languages;
  }

  @Override
  protected PsiFile createFile(@NotNull Language lang) {
    ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
    // Languages are singletons, so identity comparison is enough. The data language is recomputed
    // here rather than read from the cached set.
    if (lang == getTemplateDataLanguage()) {
      PsiFileImpl templateDataFile = (PsiFileImpl)parserDefinition.createFile(this);
      templateDataFile.setContentElementType(DjangoTemplateElementTypes.TEMPLATE_DATA);
      return templateDataFile;
    }
    if (lang == baseLanguage) {
      return parserDefinition.createFile(this);
    }
    // Any language other than these two gets no file.
    return null;
  }
}
