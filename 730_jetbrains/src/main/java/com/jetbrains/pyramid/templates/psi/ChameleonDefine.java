/*
 * PSI element for a Chameleon define node, adding only a toString labelled with its element type.
 */
package com.jetbrains.pyramid.templates.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class ChameleonDefine extends ChameleonPsiElement
{
	public ChameleonDefine(@NotNull final ASTNode node)
	{
		super(node);
	}

	@Override
	public String toString()
	{
		return "ChameleonDefine:" + getNode().getElementType().toString();
	}
}
