/*
 * Reports constant names outside 5 to 32 characters, or not an upper-case letter followed by
 * upper-case letters, underscores and digits. The visitor checks two kinds of element: standalone
 * constants, and class constants, which arrive as fields.
 */
package com.jetbrains.php.lang.inspections.codeStyle.namingConvention;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.ApiStatus.Internal;
import org.jetbrains.annotations.NotNull;

public final class PhpConstantNamingConventionInspection extends PhpBaseNamingConvention
{
	private static final int DEFAULT_MIN_LENGTH = 5;
	private static final int DEFAULT_MAX_LENGTH = 32;

	@Internal
	protected int getDefaultMaxLength()
	{
		return DEFAULT_MAX_LENGTH;
	}

	@Internal
	protected String getDefaultRegex()
	{
		// Example: "MAX_SIZE" passes, "MAX" fails the 5-character minimum, and "Max_Size" fails
		// the pattern.
		return "[A-Z][A-Z_\\d]*";
	}

	@Internal
	protected int getDefaultMinLength()
	{
		return DEFAULT_MIN_LENGTH;
	}

	@Override
	@Internal
	protected String getElementDescription()
	{
		return PhpBundle.message("inspection.naming.convention.element.description.constant");
	}

	@Override
	@Internal
	public @NotNull PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly)
	{
		return new PhpElementVisitor()
		{
			@Override
			public void visitPhpConstant(Constant constant)
			{
				super.visitPhpConstant(constant);
				checkElement(constant, holder);
			}

			@Override
			public void visitPhpField(Field field)
			{
				super.visitPhpField(field);
				// Only constant fields are checked here, because the property inspection checks
				// the other fields against its own rules.
				if(field.isConstant())
				{
					checkElement(field, holder);
				}
			}
		};
	}
}
