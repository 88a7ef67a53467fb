/*
 * PSI element for a Chameleon substitution node, adding only a toString that names the class and
 * element type.
 */
package com.jetbrains.pyramid.templates.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class ChameleonSubstitution extends ChameleonPsiElement
{
	public ChameleonSubstitution(@NotNull final ASTNode node)
	{
		super(node);
	}

	@Override
	public String toString()
	{
		return "ChameleonSubstitution:" + getNode().getElementType().toString();
	}
}
