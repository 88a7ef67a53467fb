/*
 * PSI element for a Chameleon attribute value node, adding only a toString that names the class
 * and element type.
 */
package com.jetbrains.pyramid.templates.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class ChameleonAttributeValue extends ChameleonPsiElement
{
	public ChameleonAttributeValue(@NotNull final ASTNode node)
	{
		super(node);
	}

	@Override
	public String toString()
	{
		return "ChameleonAttributeValue:" + getNode().getElementType().toString();
	}
}
