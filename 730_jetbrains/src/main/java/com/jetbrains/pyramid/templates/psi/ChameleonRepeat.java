/*
 * PSI element for a Chameleon repeat node that acts as a Python name definer. Its Python
 * target-expression children are the names it offers.
 */
package com.jetbrains.pyramid.templates.psi;

import com.google.common.collect.Lists;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.python.psi.NameDefiner;
import com.jetbrains.python.psi.PyElement;
import com.jetbrains.python.psi.PyTargetExpression;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChameleonRepeat extends ChameleonPsiElement implements NameDefiner
{
	public ChameleonRepeat(@NotNull final ASTNode node)
	{
		super(node);
	}

	@Override
	public String toString()
	{
		return "ChameleonRepeat:" + getNode().getElementType().toString();
	}

	@NotNull
	@Override
	public Iterable<PyElement> iterateNames()
	{
		// Only direct children are collected, not deeper descendants.
		final ArrayList<PyElement> result = Lists.<PyElement>newArrayList(findChildrenByClass(PyTargetExpression.class));
		return result;
	}

	@Nullable
	@Override
	public PsiElement getElementNamed(final String s)
	{
		// Linear search that returns the first target whose name equals s. A target with a null
		// name never matches, and s itself must not be null.
		for(final PyTargetExpression e : findChildrenByClass(PyTargetExpression.class))
		{
			if(s.equals(e.getName()))
			{
				return e;
			}
		}
		return null;
	}

	@Override
	public boolean mustResolveOutside()
	{
		return false;
	}
}
