/*
 * PSI element for a Chameleon code block node, adding only a toString labelled with its element
 * type.
 */
package com.jetbrains.pyramid.templates.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class ChameleonCodeBlock extends ChameleonPsiElement
{
	public ChameleonCodeBlock(@NotNull final ASTNode node)
	{
		super(node);
	}

	@Override
	public String toString()
	{
		return "ChameleonCodeBlock:" + getNode().getElementType().toString();
	}
}
