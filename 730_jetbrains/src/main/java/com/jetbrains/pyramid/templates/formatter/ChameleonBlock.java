/*
 * Formatting block for Chameleon template nodes, built on the platform's template-language block,
 * which mixes data-language blocks with template blocks.
 */
package com.jetbrains.pyramid.templates.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.templateLanguages.DataLanguageBlockWrapper;
import com.intellij.formatting.templateLanguages.TemplateLanguageBlock;
import com.intellij.formatting.templateLanguages.TemplateLanguageBlockFactory;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.pyramid.templates.lexer.ChameleonTokenTypes;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChameleonBlock extends TemplateLanguageBlock
{

	protected ChameleonBlock(final ASTNode asNode, final Wrap wrap, final Alignment alignment, final CodeStyleSettings codeStyleSettings, @NotNull final TemplateLanguageBlockFactory templateLanguageBlockFactory, @Nullable final List<DataLanguageBlockWrapper> list)
	{
		// The parent constructor takes the factory before the settings, so those two arguments are
		// passed in the reverse of this constructor's order.
		super(asNode, wrap, alignment, templateLanguageBlockFactory, codeStyleSettings, list);
	}

	@Override
	protected IElementType getTemplateTextElementType()
	{
		// Names the token type that the base block treats as plain template text.
		return ChameleonTokenTypes.TEMPLATE_CHARACTERS;
	}

}
