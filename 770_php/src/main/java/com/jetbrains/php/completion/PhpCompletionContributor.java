/*
 * Registers PHP basic-completion providers, each chosen by a PSI pattern on the caret's parent or
 * grandparent: class bodies, array indexes, plain expressions, variables, member references,
 * PHPDoc comments, catch clauses and namespace names. Static initializers build the keyword lookup
 * arrays once per class load, from the lexer's keyword token set and a fixed list of class-level
 * modifiers, and load a function-name list from a bundled resource. Some providers call stopHere
 * so that no later provider adds variants for that position. Others read the invocation count so
 * that pressing completion again widens the results. Names come from PhpIndex or from walking the
 * PSI tree, and lookup items are built by PhpVariantsUtil, PhpLookupElement or
 * LookupElementBuilder.
 */
package com.jetbrains.php.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionService;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.text.LineReader;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.completion.insert.PhpClassInsertHandler;
import com.jetbrains.php.completion.insert.PhpMethodInsertHandler;
import com.jetbrains.php.lang.PhpLanguage;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocPsiElement;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocVariable;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.ArrayExpression;
import com.jetbrains.php.lang.psi.elements.ArrayIndex;
import com.jetbrains.php.lang.psi.elements.Catch;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.MemberReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.VariableImpl;
import com.jetbrains.php.lang.psi.stubs.PhpClassIndex;
import com.jetbrains.php.lang.psi.stubs.PhpConstantIndex;
import com.jetbrains.php.lang.psi.stubs.PhpFunctionIndex;
import com.jetbrains.php.lang.psi.stubs.data.PhpStubDataMarker;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import gnu.trove.THashSet;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class PhpCompletionContributor extends CompletionContributor {

	/**
	 * Starts as the shared empty array and is replaced by the static block below only when the
	 * resource is found; each line of the resource becomes one entry.
	 */
	@NonNls
	public static String[] predefinedFunctions = ArrayUtil.EMPTY_STRING_ARRAY;

	static {
		try {
			// The resource name is resolved relative to this class's package; a null stream means
			// the resource is absent and the array stays empty.
			InputStream predefined = PhpCompletionContributor.class.getResourceAsStream("functions.txt");
			if(predefined != null) {
				try {
				LineReader lineReader = new LineReader(predefined);
				List<byte[]> list = lineReader.readLines();
				predefinedFunctions = new String[list.size()];
				for(int i = 0; i< list.size(); i ++) {
					byte[] bytes = list.get(i);
					// The String constructor decodes each line's bytes with the platform default
					// charset.
					predefinedFunctions[i] = new String(bytes);
				}
				} finally {
					// Closing in finally releases the stream even when reading a line throws.
					predefined.close();
				}
			}
		} catch(Exception e) {
			// A failure inside a static initializer surfaces as ExceptionInInitializerError, so
			// the class cannot be loaded at all.
			throw new RuntimeException(e);
		}

	}

	/**
	 * Completion of keywords.
	 * (basically every word that looks like a keyword)
	 */
	@NonNls
	private static final LookupElementBuilder[] keywords;
	/**
	 * Built from classKeywordsStrings and offered only when the caret sits directly inside a class
	 * body.
	 */
	private static final LookupElementBuilder[] classKeywords;

	@NonNls
	private static final String[] classKeywordsStrings = new String[]{
			"abstract", "const", "final", "function", "extends", "implements",
			"public", "private", "protected", "static", "var"
	};

	/**
	 * Tags offered at the top level of a doc comment that precedes a function.
	 */
	@NonNls
	private static final String[] functags = new String[] {"@param", "@return"};
	/**
	 * Tags offered at the top level of a doc comment that precedes a class.
	 */
	@NonNls
	private static final String[] classtags = new String[] {"@method", "@property"};
	/**
	 * Tags offered at the top level of a doc comment followed by anything other than a class or
	 * function.
	 */
	@NonNls
	private static final String[] vartags = new String[] {"@global", "@var"};

	static {
		// add keywords from parser
		IElementType[] iElementTypes = PhpTokenTypes.tsKEYWORDS.getTypes();
		// Sized to the token count, and every token fills exactly one slot, so no entry is left
		// null.
		keywords = new LookupElementBuilder[iElementTypes.length];
		int i = 0;
		// A token whose string ends in this marker loses it; for example, "while keyword" would
		// become "while", while a name without the marker is kept whole.
		String keywordMarker = " keyword";
		for(IElementType type : iElementTypes) {
			String s = type.toString();
			if(s.endsWith(keywordMarker)) {
				s = s.substring(0, s.length() - keywordMarker.length());
			}
			keywords[i++] = LookupElementBuilder.create(s);
		}
		classKeywords = new LookupElementBuilder[classKeywordsStrings.length];
		i = 0;
		for (int j = 0; j < classKeywordsStrings.length; j++) {
			String classKeywordsString = classKeywordsStrings[j];
			classKeywords[j] = LookupElementBuilder.create(classKeywordsString);
		}
	}


	/**
	 * Both expression providers share one pattern, so both run for any element with a PHP-language
	 * parent and must filter positions themselves. The variable provider is registered twice,
	 * because a variable can be parsed as a constant reference. Because of stopHere, registration
	 * order decides which providers still run; for example, the class-level provider comes first
	 * and blocks the expression providers inside class bodies.
	 */
	public PhpCompletionContributor() {
		// class level, after access, static etc specifiers
		extend(CompletionType.BASIC,
				PlatformPatterns.psiElement().withParent(PhpClass.class),
				new PhpClassLevelCompletionProvider()
		);
		// array index completion
		extend(CompletionType.BASIC,
				PlatformPatterns.psiElement().withSuperParent(2, ArrayIndex.class),
				new PhpArrayIndexCompletionProvider()
		);
		// just expression: global level
		extend(CompletionType.BASIC,
				PlatformPatterns.psiElement().withParent(PlatformPatterns.psiElement().withLanguage(PhpLanguage.INSTANCE)),
				new PhpExpressionGlobalCompletionProvider()
		);
		// just expression: local level
		extend(CompletionType.BASIC,
				PlatformPatterns.psiElement().withParent(PlatformPatterns.psiElement().withLanguage(PhpLanguage.INSTANCE)),
				new PhpExpressionLocalCompletionProvider()
		);
		// variable reference parsed as a constant reference
		extend(CompletionType.BASIC,
				PlatformPatterns.psiElement().withParent(ConstantReference.class),
				new PhpVariableCompletionProvider()
		);
		// variable reference
		extend(CompletionType.BASIC,
				PlatformPatterns.psiElement().withParent(Variable.class),
				new PhpVariableCompletionProvider()
		);
		// $obj->___ $obj::___ etc
		extend(CompletionType.BASIC,
				PlatformPatterns.psiElement().withParent(MemberReference.class),
				new PhpMemberRefCompletionProvider()
		);
		// in phpdoc comments
		extend(CompletionType.BASIC,
				PlatformPatterns.psiElement().withParent(PhpDocPsiElement.class),
				new PhpDocCompletionProvider()
		);
		// catch
		extend(CompletionType.BASIC,
				PlatformPatterns.psiElement().withSuperParent(2, Catch.class),
				new PhpCatchCompletionProvider()
		);

		// namespace names
		extend(CompletionType.BASIC,
				PlatformPatterns.psiElement().withParent(PhpNamespace.class),
				new PhpNamespaceCompletionProvider()
		);
	}

	/**
	 * Checks the parent again on the original element, offers only the modifier keywords, then
	 * stops every later provider so that expression-level items do not appear inside a class body.
	 */
	private static class PhpClassLevelCompletionProvider extends CompletionProvider<CompletionParameters> {
		protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
			PsiElement position = parameters.getPosition().getOriginalElement();
			PsiElement parent = position.getParent();
			if(parent instanceof PhpClass) {
				for (LookupElementBuilder k : classKeywords) {
					result.addElement(k);
				}
				result.stopHere();
			}
		}
	}

	private static class PhpExpressionGlobalCompletionProvider extends CompletionProvider<CompletionParameters> {

		public void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
			// global level elements are constants, classes, functions

			PsiElement position = parameters.getPosition().getOriginalElement();
			PsiElement parent = position.getParent();

			// Looks at the character just before the typed prefix starts. With the caret at offset
			// 10 and prefix "ph", that is offset 7. If an opening tag ends there, "php" is offered
			// and shown as "<?php".
			PsiElement z = parameters.getOriginalFile().findElementAt(parameters.getOffset()-1-result.getPrefixMatcher().getPrefix().length());
			if(z != null && z.getNode().getElementType() == PhpTokenTypes.PHP_OPENING_TAG) {
				result.addElement(LookupElementBuilder.create("php").setPresentableText("<?php"));
			}
			// Leaves the work to other providers for non-leaf positions, variables, class or
			// member references, namespaces, strings, comments, the name of a method being
			// declared, and anything inside a PHPDoc comment.
			if(!(position instanceof LeafPsiElement)
					|| parent instanceof Variable
					|| parent instanceof ClassReference
					|| parent instanceof MemberReference
					|| parent instanceof PhpNamespace
					|| parent instanceof StringLiteralExpression
					|| position instanceof PsiCommentImpl
					|| (position.getNode().getElementType() == PhpTokenTypes.IDENTIFIER &&
						position.getParent() instanceof Method && ((Method)position.getParent()).getNameNode() == position.getNode())
					|| PsiTreeUtil.getParentOfType(position,PhpDocComment.class) != null
				) return;

			PrefixMatcher prefixMatcher = result.getPrefixMatcher();

			// On the first press with an empty prefix nothing is looked up in the index. A prefix
			// such as "st", or a second press, lets the project-wide search run.
			if(parameters.getInvocationCount() <= 1 && !(prefixMatcher.getPrefix().length() > 0)) return;

			// Constants and functions are gathered in this set and added at the end, while class
			// names go straight to the result, so classes are added first.
			Collection<LookupElement> list = new THashSet<LookupElement>(20);

			PhpIndex phpIndex = PhpIndex.getInstance(position.getProject());

			Collection<String> constantNames = phpIndex.getAllConstantNames(prefixMatcher);
			for(String name : constantNames) {
				// Constants get no insert handler. Classes use the class insert handler and
				// functions the method insert handler.
				list.add(new PhpLookupElement(name, PhpConstantIndex.KEY, position.getProject(), null));
			}
			Collection<String> classNames = phpIndex.getAllStaticClassNames(prefixMatcher);
			for(String name : classNames) {
				result.addElement(new PhpLookupElement(name, PhpClassIndex.KEY, position.getProject(), PhpClassInsertHandler.getInstance()));
			}
			Collection<String> functionNames = phpIndex.getAllFunctionNames(prefixMatcher);
			for(String name : functionNames) {
				list.add(new PhpLookupElement(name, PhpFunctionIndex.KEY, position.getProject(), PhpMethodInsertHandler.getInstance()));
			}
			for(LookupElement v : list) {
				result.addElement(v);
			}
		}
	}

	private static class PhpExpressionLocalCompletionProvider extends CompletionProvider<CompletionParameters>  {
		private PhpExpressionLocalCompletionProvider() {
		}
		@SuppressWarnings({"unchecked"})
		public void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull final CompletionResultSet result) {
			// local level elements are functions, constants and keywords
			PsiElement position = parameters.getPosition().getOriginalElement();
			PsiElement parent = position.getParent();

			if(!(position instanceof LeafPsiElement) ||
					parent instanceof Variable ||
					parent instanceof ClassReference ||
					parent instanceof MemberReference ||
					parent instanceof PhpNamespace ||
					parent instanceof StringLiteralExpression ||
					position instanceof PsiCommentImpl
				) {
				return;
			}



			// When the caret is on the name of a method declaration, only methods of the direct
			// superclass are offered. The method then returns early, so file-level items and
			// keywords are skipped.
			if(position.getNode().getElementType() == PhpTokenTypes.IDENTIFIER &&
				position.getParent() instanceof Method &&
				((Method)position.getParent()).getNameNode() == position.getNode()
				) {
				// completing a method name in a subclass
				PhpClass phpClass = (PhpClass)PsiTreeUtil.getParentOfType(position, PhpClass.class, true);
				if(phpClass != null) {
					PhpClass superClass = phpClass.getSuperClass();
					if(superClass != null) {
						Collection<Method> base = superClass.getMethods();

						// The double cast through Collection<?> is needed because a
						// Collection<Method> is not a Collection<PhpNamedElement>; this is why the
						// unchecked warning is suppressed.
						List<LookupElement> methods = PhpVariantsUtil.getLookupItems((Collection<PhpNamedElement>)(Collection<?>)base, null);
						for (LookupElement element : methods) {
							result.addElement(element);
						}
					}
				}
				return;
			}
			else if(PsiTreeUtil.getParentOfType(position,PhpDocComment.class) != null) return;

			// proceed with the current element
			position.getContainingFile().getOriginalFile().accept(new PhpRecursiveElementVisitor() {
				@Override
				public void visitPhpElement(PhpPsiElement element) {
					if(element instanceof Function && !(element instanceof Method) || element instanceof Constant) {
						result.addElement(PhpVariantsUtil.getLookupItem((PhpNamedElement)element, null));
					}
					// The super call lets the visitor descend into children; without it, nested
					// functions and constants would not be reached.
					super.visitPhpElement(element);
				}
			});
			// On the first press the user is told that a second press shows global variants, which
			// the global provider supplies once the invocation count exceeds one.
			if(parameters.getInvocationCount() <= 1) {
				CompletionService.getCompletionService().setAdvertisementText("Press again to see global variants.");
			}

			if((! (parent instanceof StringLiteralExpression))) {
				// Every lexer keyword is offered here; only the result set's prefix matcher
				// narrows them.
				for (LookupElementBuilder k : keywords) {
					result.addElement(k);
				}
			}
		}
	}

	private static class PhpMemberRefCompletionProvider extends CompletionProvider<CompletionParameters> {
		private PhpMemberRefCompletionProvider() {
		}
		protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
			// The caret's parent is taken here, so the instanceof check below tests the enclosing
			// member reference.
			PsiElement position = parameters.getPosition().getOriginalElement().getParent();

			// Gives up on a repeated press, outside a member reference, or when the text at the
			// caret starts with "__". In those cases stopHere is not reached, so other providers
			// may still contribute.
			if(parameters.getInvocationCount() > 1 || !(position instanceof MemberReference) || parameters.getPosition().getText().startsWith("__")) return;

			// Stopping before adding keeps the expression providers out of member-access
			// positions.
			result.stopHere();
			Object[] variants = ((MemberReference)position).getVariants();
			for (Object o : variants) {
				LookupElement e = (LookupElement)o;
				// When a reference has more than 14 variants, those whose lookup string starts
				// with "__" are withheld and an advertisement is shown instead. With 20 variants,
				// for example, a "__construct" entry is dropped, while with 14 or fewer variants
				// all are shown.
				if(variants.length > 14 && e.getLookupString().startsWith("__")) {
					CompletionService.getCompletionService().setAdvertisementText("Press again to see more variants.");
				} else result.addElement(e);
			}
		}
	}

	private static class PhpDocCompletionProvider extends CompletionProvider<CompletionParameters> {
		private PhpDocCompletionProvider() {
		}
		protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
			PsiElement position = parameters.getPosition().getOriginalElement();
			PsiElement parent = position.getParent();
			// Relies on the position lying inside a PhpDocComment; a null result would make the
			// next line throw.
			PhpDocComment docComment = (PhpDocComment)PsiTreeUtil.getParentOfType(position, PhpDocComment.class);
			PhpPsiElement next = docComment.getNextPsiSibling();
			// When the caret sits directly in the comment, the tag set depends on what the comment
			// documents: a class, a function, or anything else.
			if (parent instanceof PhpDocComment) {
				if (next instanceof PhpClass) {
					for(String s : classtags) {
						result.addElement(LookupElementBuilder.create(s));
					}
				}
				else if (next instanceof Function) {
					for(String s : functags) {
						result.addElement(LookupElementBuilder.create(s));
					}
				} else {
					for(String s : vartags) {
						result.addElement(LookupElementBuilder.create(s));
					}
				}
			}
			else if(parent instanceof PhpDocVariable) {
				// For a variable name in a function's doc comment, the function's own parameters
				// are offered.
				if(next instanceof Function) {
					for (Parameter p : ((Function)next).getParameters()) {
						result.addElement(PhpVariantsUtil.getLookupItem(p, null));
					}
				} else {
					// Without a following function, the variable names come from raw document
					// text, read from the original file's document rather than the PSI tree.
					Document document = PsiDocumentManager.getInstance(position.getProject()).getDocument(position.getContainingFile().getOriginalFile());
					CharSequence charSequence = document.getCharsSequence();
					// Takes the text from the caret to the end of the document. It then skips past
					// the first newline and cuts at the next one, which leaves exactly the line
					// after the caret's line. If no newline follows the caret, nothing is offered.
					CharSequence text = charSequence.subSequence(position.getTextOffset(), document.getCharsSequence().length());
					int n = StringUtil.indexOf(text, '\n');
					if(n >= 0) {
						text = text.subSequence(n+1, text.length());
						n = StringUtil.indexOf(text, '\n');
						if(n >= 0) {
							text = text.subSequence(0, n);
						}
						// Splits that line on punctuation and whitespace and keeps tokens starting
						// with '$'. For example, "global $a, $b;" yields "$a" and "$b".
						for(String item : StringUtil.tokenize(text.toString(), ",;:([])= \t")) {
							if(item.charAt(0) == '$') {
								result.addElement(LookupElementBuilder.create(item));
							}
						}
					}
				}
			}
			else {
				// Anywhere else in a doc comment, every interface and then every class in the
				// project index is offered, with only the prefix matcher filtering them.
				PhpIndex phpIndex = PhpIndex.getInstance(position.getProject());
				for(PhpClass c : phpIndex.getClassesByName(phpIndex.getAllInterfaceNames())) {
					result.addElement(PhpVariantsUtil.getLookupItem(c, null));
				}
				for(PhpClass c : phpIndex.getClassesByName(phpIndex.getAllClassNames())) {
					result.addElement(PhpVariantsUtil.getLookupItem(c, null));
				}
			}
		}
	}

	private static class PhpCatchCompletionProvider extends CompletionProvider<CompletionParameters> {
		/**
		 * The leading backslash makes this the fully qualified name of the root exception class.
		 */
		private static final String EXCEPTION = "\\Exception";

		private PhpCatchCompletionProvider() {
		}

		/**
		 * Offers every indexed subclass of the exception class and then the class itself, then
		 * stops, so a catch clause shows only exception types.
		 */
		protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
			PhpIndex index = PhpIndex.getInstance(parameters.getPosition().getProject());

			Collection<PhpClass> subclasses = index.getAllSubclasses(EXCEPTION);
			for (PhpClass aClass : subclasses) {
				result.addElement(PhpVariantsUtil.getLookupItem(aClass, null));
			}

			Collection<PhpClass> exceptions = index.getClassesByFQN(EXCEPTION);
			for (PhpClass exception : exceptions) {
				result.addElement(PhpVariantsUtil.getLookupItem(exception, null));
			}

			result.stopHere();
		}
	}

	private static class PhpNamespaceCompletionProvider extends CompletionProvider<CompletionParameters> {
		private PhpNamespaceCompletionProvider() {
		}
		protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
			PsiElement position = parameters.getPosition().getOriginalElement();
			PhpIndex index = PhpIndex.getInstance(position.getProject());
			// The cast depends on the registered pattern, which guarantees a namespace parent.
			PhpNamespace parent = (PhpNamespace)position.getParent();
			// Lists the children of the typed namespace's parent, that is, the names that can
			// appear at this level, then stops all later providers.
			Collection<PhpNamespace> elements = index.getChildNamespacesByParentName(parent.getParentNamespaceName());
			for (PhpNamespace element : elements) {
				result.addElement(PhpVariantsUtil.getLookupItem(element, null));
			}
			result.stopHere();
		}
	}

	private static class PhpArrayIndexCompletionProvider extends CompletionProvider<CompletionParameters> {
		private PhpArrayIndexCompletionProvider() {
		}
		protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
			// only the first index level is completed
			if(result.getPrefixMatcher().getPrefix().length() > 0) return;
			PsiElement position = parameters.getPosition().getOriginalElement();
			ArrayExpression arrayExpression = (ArrayExpression)PsiTreeUtil.getParentOfType(position, ArrayExpression.class);
			// Only arrays whose base is a plain variable are handled, because keys are gathered
			// from the uses of that variable.
			if(arrayExpression == null || !(arrayExpression.getValue() instanceof Variable)) return;
			Variable var = (Variable)arrayExpression.getValue();
			// Resolving to the declaring variable lets the search below find every use of it.
			PsiElement decl = var.resolve();
			if(!(decl instanceof Variable)) return;
			// Each use that sits inside an array access contributes that access's index text, so
			// the keys already used on the variable become the suggestions.
			PsiReference[] psiReferences = ReferencesSearch.search(decl).toArray(new PsiReference[0]);
			for (PsiReference reference : psiReferences) {
				ArrayExpression arr = (ArrayExpression)PsiTreeUtil.getParentOfType((PsiElement)reference, ArrayExpression.class);
				if (arr != null) {
					PsiElement index = arr.getIndex();
					if(index != null) {
						String text = index.getText();
						// When the caret is inside a string literal and the found index starts
						// with one, the first and last characters (the quotes) are stripped and
						// later providers are stopped. For example, 'id' becomes id, while an
						// index such as $i stays raw.
						if(position.getParent() instanceof StringLiteralExpression && ((PhpPsiElement)index).getFirstPsiChild() instanceof StringLiteralExpression) {
							text = text.substring(1, text.length()-1);
							result.stopHere();
						}
						// An index that is empty after stripping, such as '', is not offered.
						if(text.length() > 0) {
							result.addElement(LookupElementBuilder.create(text));
						}
					}
				}
			}
		}
	}

	private static class PhpVariableCompletionProvider extends CompletionProvider<CompletionParameters> {
		private PhpVariableCompletionProvider() {
		}
		protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
			PsiElement position = parameters.getPosition().getOriginalElement();
			// A repeated press asks for all global variables instead of the scoped set.
			boolean allGlobals = parameters.getInvocationCount() > 1;
			// Variants are computed from the nearest enclosing PHP element of the caret.
			Object[] vars = VariableImpl.getVariableVariants(PsiTreeUtil.getParentOfType(position, PhpPsiElement.class), allGlobals);
			for(Object v : vars) {
				result.addElement((LookupElement)v);
			}
			if(!allGlobals) {
				// On the first press, the variables declared in the bundled superglobals stub are
				// also offered, found through a resource beside PhpStubDataMarker.
				VirtualFile file = VfsUtil.findFileByURL(PhpStubDataMarker.class.getResource("_superglobals.php"));
				PsiFile include = PsiManager.getInstance(position.getProject()).findFile(file);
				if (include != null && include != this && include instanceof PhpFile) {
					include.accept(new PhpRecursiveElementVisitor() {
						@Override
						public void visitPhpVariable(Variable variable) {
							result.addElement(PhpVariantsUtil.getLookupItem(variable, null));
						}
					});
				}
				// The hint points to a second press, which switches to the all-globals variant
				// list above.
				CompletionService.getCompletionService().setAdvertisementText("Press again to see global variants.");
			}
		}
	}


}
