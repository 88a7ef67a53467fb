/*
 * PSI element for a Chameleon attribute node, able to return its nested Chameleon content.
 */
package com.jetbrains.pyramid.templates.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChameleonAttribute extends ChameleonPsiElement
{
	public ChameleonAttribute(@NotNull final ASTNode node)
	{
		super(node);
	}

	@Override
	public String toString()
	{
		return "ChameleonAttribute:" + getNode().getElementType().toString();
	}

	@Nullable
	public ChameleonPsiElement getContent()
	{
		// Returns the first direct child that is a Chameleon PSI element, or null if there is
		// none.
		return findChildByClass(ChameleonPsiElement.class);
	}
}
