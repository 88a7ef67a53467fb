/*
 * Gives a Chameleon template file two PSI trees over the same document. One tree is in the
 * Chameleon language and the other is in a data language picked from the file's type. getLanguages
 * reports both languages, and createFile builds a tree for each. The Chameleon tree is built
 * directly, while the data tree has its content marked with the template-data element type.
 */
package com.jetbrains.pyramid.templates.file;

import com.google.common.collect.Sets;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.jetbrains.pyramid.templates.ChameleonLanguage;
import com.jetbrains.pyramid.templates.psi.ChameleonElementTypes;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ChameleonFileViewProvider extends MultiplePsiFilesPerDocumentFileViewProvider implements TemplateLanguageFileViewProvider
{

	public ChameleonFileViewProvider(final PsiManager psiManager, final VirtualFile file, final boolean physical)
	{
		super(psiManager, file, physical);
	}

	@NotNull
	@Override
	public Language getBaseLanguage()
	{
		return ChameleonLanguage.INSTANCE;
	}

	@NotNull
	@Override
	public Language getTemplateDataLanguage()
	{
		// The data language follows the file type. XML gives XML, and JS gives JavaScript when a
		// language with that ID is registered. Anything else, including JS without that language,
		// falls back to HTML.
		final FileType fileType = getVirtualFile().getFileType();
		if(StdFileTypes.XML == fileType)
		{
			return XMLLanguage.INSTANCE;
		}
		else if(StdFileTypes.JS == fileType)
		{
			final Language javaScript = Language.findLanguageByID("JavaScript");
			if(javaScript != null)
			{
				return javaScript;
			}
		}
		return HTMLLanguage.INSTANCE;
	}

	@Override
	protected MultiplePsiFilesPerDocumentFileViewProvider cloneInner(final VirtualFile file)
	{
		return new ChameleonFileViewProvider(getManager(), file, false);
	}

	private Set<Language> languages;

	@NotNull
	@Override
	public Set<Language> getLanguages()
	{
		if(this.languages == null)
		{
			// The set is built on the first call and then kept. A linked set keeps the base
			// language first and the data language second.
			this.languages = Sets.newLinkedHashSet();
			this.languages.add(getBaseLanguage());
			this.languages.add(getTemplateDataLanguage());
		}
		return this.languages;
	}

	@Override
	protected PsiFile createFile(@NotNull final Language lang)
	{
		final ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
		if(parserDefinition != null)
		{
			// Identity comparison works because languages are singleton instances. Any other
			// language, or one without a parser definition, yields null.
			if(lang == getTemplateDataLanguage())
			{
				final PsiFileImpl file = (PsiFileImpl) parserDefinition.createFile(this);
				file.setContentElementType(ChameleonElementTypes.TEMPLATE_DATA);
				return file;
			}
			else if(lang == ChameleonLanguage.INSTANCE)
			{
				return parserDefinition.createFile(this);
			}
		}
		return null;
	}

}
