/*
 * Checks PHP element names against a length range and a regular expression that must match the
 * whole name, and reports the name's identifier when a rule fails. Subclasses supply the defaults
 * and a description, and their visitors pass elements to checkElement. checkElement asks isValid
 * and, on failure, gets the message from buildErrorString. The compiled pattern is cached beside
 * the regex text, so loading settings and editing the option both recompile it.
 */
package com.jetbrains.php.lang.inspections.codeStyle.namingConvention;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.options.CommonOptionPanes;
import com.intellij.codeInspection.options.OptPane;
import com.intellij.codeInspection.options.OptRegularComponent;
import com.intellij.codeInspection.options.OptionController;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus.Internal;
import org.jetbrains.annotations.NotNull;

public abstract class PhpBaseNamingConvention extends PhpInspection
{
	/**
	 * Public because the option pane and controller bind it by the string "m_regex", so renaming
	 * it breaks them.
	 */
	@Internal
	public String m_regex = getDefaultRegex();
	@Internal
	public int m_minLength = getDefaultMinLength();
	/**
	 * A value of 0 or less turns off the upper bound in both isValid and buildErrorString.
	 */
	@Internal
	public int m_maxLength = getDefaultMaxLength();

	/**
	 * Compiled from m_regex when the object is built, so this declaration must stay below m_regex.
	 */
	@Internal
	protected Pattern m_regexPattern = Pattern.compile(m_regex);

	@Internal
	protected void checkElement(PhpNamedElement element, final @NotNull ProblemsHolder holder)
	{
		String elementName = element.getName();
		if(isValid(elementName))
		{
			return;
		}

		// There is nothing to highlight without a name node or with an empty one, so no problem is
		// registered.
		ASTNode nameNode = element.getNameNode();
		if(nameNode == null)
		{
			return;
		}

		PsiElement psiElement = nameNode.getPsi();
		if(psiElement == null || psiElement.getTextLength() == 0)
		{
			return;
		}

		holder.registerProblem(psiElement, buildErrorString(elementName), new LocalQuickFix[0]);
	}

	@Internal
	protected abstract int getDefaultMaxLength();

	@Internal
	protected abstract String getDefaultRegex();

	@Internal
	protected abstract int getDefaultMinLength();

	boolean isValid(String subject)
	{
		int l = subject.length();

		// With the class defaults 4 and 16, "Foo" (3 characters) fails here, an 18-character name
		// fails the next test, and only names of 4 to 16 characters reach the pattern.
		if(l < m_minLength)
		{
			return false;
		}
		else if(m_maxLength > 0 && l > m_maxLength)
		{
			return false;
		}

		// time-limited sequence guards against catastrophic backtracking in user-supplied patterns
		Matcher m = m_regexPattern.matcher(StringUtil.newBombedCharSequence(subject, 1000L));
		// matches() needs the whole name to fit, so "Foo_Bar" fails "[A-Z][A-Za-z\\d]*" even
		// though its start fits.
		return m.matches();
	}

	@Internal
	@NotNull
	@InspectionMessage
	protected final String buildErrorString(Object... args)
	{
		// Tests run in the same order as isValid, so the message names the first rule that failed,
		// and the regex message appears only when both length bounds pass.
		String subjectString = (String) args[0];
		int l = subjectString.length();

		if(l < getMinLength())
		{
			return PhpBundle.message("inspection.naming.convention.problem.descriptor.short", getElementDescription(), l, getMinLength());

		}
		else if(getMaxLength() > 0 && l > getMaxLength())
		{
			return PhpBundle.message("inspection.naming.convention.problem.descriptor.long", getElementDescription(), l, getMaxLength());
		}
		else
		{
			return PhpBundle.message("inspection.naming.convention.element.descriptor.regexp", getElementDescription(), getRegex());
		}
	}

	@Internal
	protected abstract String getElementDescription();

	@Internal
	protected String getRegex()
	{
		return m_regex;
	}

	@Internal
	public int getMinLength()
	{
		return m_minLength;
	}

	@Internal
	public int getMaxLength()
	{
		return m_maxLength;
	}

	@Override
	@Internal
	public void readSettings(@NotNull Element node) throws InvalidDataException
	{
		super.readSettings(node);
		// The reloaded settings may hold new regex text, so the cached pattern is rebuilt.
		m_regexPattern = Pattern.compile(m_regex);
	}

	@Override
	@Internal
	public @NotNull OptionController getOptionController()
	{
		return super.getOptionController().onValueSet("m_regex", (value) -> {
			try
			{
				m_regexPattern = Pattern.compile(m_regex);
			}
			catch(PatternSyntaxException e)
			{
				// An invalid pattern falls back to the subclass default, so the cached pattern
				// always stays compiled.
				m_regex = getDefaultRegex();
				m_regexPattern = Pattern.compile(m_regex);
			}
		});
	}

	@Override
	@Internal
	public @NotNull OptPane getOptionsPane()
	{
		return CommonOptionPanes.conventions("m_minLength", "m_maxLength", "m_regex", new OptRegularComponent[0]);
	}
}
