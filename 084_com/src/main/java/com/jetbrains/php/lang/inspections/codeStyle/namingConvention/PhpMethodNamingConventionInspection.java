/*
 * Reports method names outside 4 to 16 characters, or not a lower-case letter followed by letters
 * and digits. Magic methods are left out.
 */
package com.jetbrains.php.lang.inspections.codeStyle.namingConvention;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus.Internal;
import org.jetbrains.annotations.NotNull;

public final class PhpMethodNamingConventionInspection extends PhpBaseNamingConvention
{
	/**
	 * Public because the function, property and variable inspections use it as their default
	 * maximum.
	 */
	@Internal
	public static final int DEFAULT_MAX_LENGTH = 16;

	@Internal
	protected int getDefaultMaxLength()
	{
		return DEFAULT_MAX_LENGTH;
	}

	@Internal
	protected String getDefaultRegex()
	{
		// Example: "getUser" passes, "get_user" fails on the underscore, and "go" fails on length.
		return "[a-z][A-Za-z\\d]*";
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
		return PhpBundle.message("inspection.naming.convention.element.description.method");
	}

	@Override
	@Internal
	public @NotNull PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly)
	{
		return new PhpElementVisitor()
		{
			@Override
			public void visitPhpMethod(Method method)
			{
				// Magic method names start with two underscores, which the default pattern
				// rejects, so they are left out before the check.
				if(!PhpLangUtil.isMagicMethod(method.getName()))
				{
					checkElement(method, holder);
				}
				super.visitPhpMethod(method);
			}
		};
	}
}
