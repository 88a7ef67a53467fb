/*
 * Reports function names outside 4 to 16 characters, or not a lower-case letter followed by
 * lower-case letters, digits and underscores.
 */
package com.jetbrains.php.lang.inspections.codeStyle.namingConvention;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus.Internal;
import org.jetbrains.annotations.NotNull;

public final class PhpFunctionNamingConventionInspection extends PhpBaseNamingConvention
{
	@Internal
	protected int getDefaultMaxLength()
	{
		// This reuses the method inspection's maximum, so changing that constant changes this
		// default too.
		return PhpMethodNamingConventionInspection.DEFAULT_MAX_LENGTH;
	}

	@Internal
	protected String getDefaultRegex()
	{
		// Example: "load_user" passes, "loadUser" fails on the capital letter, and "run" fails the
		// 4-character minimum.
		return "[a-z][_a-z\\d]*";
	}

	@Internal
	protected int getDefaultMinLength()
	{
		return 4;
	}

	@Override
	@Internal
	protected String getElementDescription()
	{
		return PhpBundle.message("inspection.naming.convention.element.description.function");
	}

	@Override
	@Internal
	public @NotNull PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly)
	{
		return new PhpElementVisitor()
		{
			@Override
			public void visitPhpFunction(Function function)
			{
				super.visitPhpFunction(function);
				checkElement(function, holder);
			}
		};
	}
}
