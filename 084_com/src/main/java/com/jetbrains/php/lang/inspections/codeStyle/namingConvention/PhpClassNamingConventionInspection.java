/*
 * Reports PHP class names that are shorter than 4 or longer than 16 characters, or that are not a
 * capital letter followed by letters and digits. Anonymous classes are skipped.
 */
package com.jetbrains.php.lang.inspections.codeStyle.namingConvention;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus.Internal;
import org.jetbrains.annotations.NotNull;

public final class PhpClassNamingConventionInspection extends PhpBaseNamingConvention
{
	@Internal
	public static final int DEFAULT_MIN_LONG = 4;
	@Internal
	public static final int DEFAULT_MAX_LONG = 16;

	@Override
	@Internal
	public @NotNull PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly)
	{
		return new PhpElementVisitor()
		{
			@Override
			public void visitPhpClass(PhpClass clazz)
			{
				super.visitPhpClass(clazz);

				if(!clazz.isAnonymous())
				{
					checkElement(clazz, holder);
				}
			}
		};
	}

	@Override
	@Internal
	protected int getDefaultMaxLength()
	{
		return DEFAULT_MAX_LONG;
	}

	@Override
	@Internal
	protected String getDefaultRegex()
	{
		// Example: "UserRepository" (14 characters) passes, "User_Repository" fails on the
		// underscore, and "Usr" fails the 4-character minimum.
		return "[A-Z][A-Za-z\\d]*";
	}

	@Override
	@Internal
	protected int getDefaultMinLength()
	{
		return DEFAULT_MIN_LONG;
	}

	@Override
	@Internal
	protected String getElementDescription()
	{
		return PhpBundle.message("inspection.naming.convention.element.description.class");
	}
}
