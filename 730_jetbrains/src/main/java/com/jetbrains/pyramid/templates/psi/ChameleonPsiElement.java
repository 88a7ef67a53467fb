/*
 * Base PSI element for Chameleon nodes: a thin wrapper over its AST node that the other Chameleon
 * element classes extend, each overriding only toString or adding lookups.
 */
package com.jetbrains.pyramid.templates.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.NavigatablePsiElement;

import org.jetbrains.annotations.NotNull;

public class ChameleonPsiElement extends ASTWrapperPsiElement implements NavigatablePsiElement
{
	public ChameleonPsiElement(@NotNull final ASTNode node)
	{
		super(node);
	}

	@Override
	public String toString()
	{
		return "ChameleonPsiElement:" + getNode().getElementType().toString();
	}
}
