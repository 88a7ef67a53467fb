/*
 * Reports the names of non-constant class fields outside 4 to 16 characters, or not a lower-case
 * letter followed by letters and digits.
 */
package com.jetbrains.php.lang.inspections.codeStyle.namingConvention;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus.Internal;
import org.jetbrains.annotations.NotNull;

public final class PhpPropertyNamingConventionInspection extends PhpBaseNamingConvention
{
	@Internal
	protected int getDefaultMaxLength()
	{
		return PhpMethodNamingConventionInspection.DEFAULT_MAX_LENGTH;
	}

	@Internal
	protected String getDefaultRegex()
	{
		// Example: "userName" passes, "user_name" fails on the underscore, and "id" fails the
		// 4-character minimum.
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
		return PhpBundle.message("inspection.naming.convention.element.description.property");
	}

	@Override
	@Internal
	public @NotNull PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly)
	{
		return new PhpElementVisitor()
		{
			@Override
			public void visitPhpField(Field field)
			{
				// Constant fields are skipped because the constant inspection checks them against
				// its own rules.
				if(!field.isConstant())
				{
					checkElement(field, holder);
				}
				super.visitPhpField(field);
			}
		};
	}
}
