/*
 * Reports declared variable names outside 5 to 16 characters, or not a lower-case letter followed
 * by lower-case letters, digits and underscores. Superglobals, their aliases and $this are
 * skipped, and so are variables that are not declarations.
 */
package com.jetbrains.php.lang.inspections.codeStyle.namingConvention;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus.Internal;
import org.jetbrains.annotations.NotNull;

public final class PhpVariableNamingConventionInspection extends PhpBaseNamingConvention
{
	@Internal
	protected int getDefaultMaxLength()
	{
		return PhpMethodNamingConventionInspection.DEFAULT_MAX_LENGTH;
	}

	@Internal
	protected String getDefaultRegex()
	{
		// Example: "user_id" passes, "userId" fails on the capital letter, and "user" fails the
		// 5-character minimum.
		return "[a-z][_a-z\\d]*";
	}

	@Internal
	protected int getDefaultMinLength()
	{
		return 5;
	}

	@Override
	@Internal
	protected String getElementDescription()
	{
		return PhpBundle.message("inspection.naming.convention.element.description.variable");
	}

	@Override
	@Internal
	public @NotNull PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly)
	{
		return new PhpElementVisitor()
		{
			@Override
			public void visitPhpVariable(Variable variable)
			{
				// Names that PHP fixes cannot be renamed, so they are excluded. Checking only
				// declarations reports a name where it is declared, not at every later use.
				if(!PhpLangUtil.isSuperGlobalAlias(variable.getName()) && !PhpLangUtil.isSuperGlobal(variable.getName()) && !isThisClassReference(variable) && variable.isDeclaration())
				{
					checkElement(variable, holder);
				}
				super.visitPhpVariable(variable);
			}
		};
	}

	@Internal
	public static boolean isThisClassReference(Variable variable)
	{
		// The comparison ignores case, so "This" and "THIS" are also treated as this.
		return "this".equalsIgnoreCase(variable.getName());
	}
}
