/*
 * Suggests TAL, METAL and i18n attribute names inside tags of Chameleon templates, and a
 * "<?python" opener in plain template text. It finds both the Chameleon token and the XML token
 * just before the caret, and replaces the prefix matcher with one built by scanning the raw file
 * text. It then uses the surrounding XML tag or attribute to decide whether attribute names apply.
 * When the XML side finds nothing, it falls back to nearby Chameleon elements. The Python hint and
 * the attribute names are decided independently, so both can appear together.
 */
package com.jetbrains.pyramid.templates.completion;

import com.google.common.collect.Sets;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.XmlAttributeInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlTokenType;
import com.jetbrains.pyramid.templates.ChameleonLanguage;
import com.jetbrains.pyramid.templates.file.ChameleonFileViewProvider;
import com.jetbrains.pyramid.templates.lexer.ChameleonTokenTypes;
import com.jetbrains.pyramid.templates.psi.ChameleonAttribute;

import java.util.Set;

/**
 * adds completion for template attributes
 */
public class ChameleonNamespaceCompletionContributor extends CompletionContributor {
  /**
   * A hash set, so the order in which these names are added to the result is unspecified;
   * duplicates are impossible.
   */
  public static final Set<String> PREDEFINED;
  /**
   * Every suggestion from this contributor gets this same priority.
   */
  private static final int defaultPriority = 1;

  static {
    PREDEFINED = Sets.newHashSet();
    PREDEFINED.add("tal:define");
    PREDEFINED.add("tal:switch");
    PREDEFINED.add("tal:condition");
    PREDEFINED.add("tal:repeat");
    PREDEFINED.add("tal:case");
    PREDEFINED.add("tal:content");
    PREDEFINED.add("tal:replace");
    PREDEFINED.add("tal:omit-tag");
    PREDEFINED.add("tal:attributes");
    PREDEFINED.add("tal:on-error");

    PREDEFINED.add("metal:define-macro");
    PREDEFINED.add("metal:use-macro");
    PREDEFINED.add("metal:extend-macro");
    PREDEFINED.add("metal:define-slot");
    PREDEFINED.add("metal:fill-slot");

    PREDEFINED.add("i18n:translate");
    PREDEFINED.add("i18n:domain");
    PREDEFINED.add("i18n:source");
    PREDEFINED.add("i18n:target");
    PREDEFINED.add("i18n:name");
    PREDEFINED.add("i18n:attributes");
    PREDEFINED.add("i18n:data");
  }

  @Override
  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    PsiFile originalFile = parameters.getOriginalFile();
    FileViewProvider viewProvider = originalFile.getViewProvider();
    if (viewProvider instanceof ChameleonFileViewProvider) {
      PsiElement element = viewProvider.findElementAt(parameters.getOffset() - 1, ChameleonLanguage.class);
      final PsiElement xmlElement = viewProvider.findElementAt(parameters.getOffset() - 1, XMLLanguage.class);
      // The nearest enclosing XML attribute, XML tag or Chameleon attribute of the XML token; null
      // when there is no XML token.
      PsiElement tag = PsiTreeUtil.getParentOfType(xmlElement, XmlAttribute.class, XmlTag.class, ChameleonAttribute.class);


      // The custom prefix keeps ':', '-', '?' and '<', so text such as "tal:con" or "<?py" is
      // matched as one prefix.
      result = result.withPrefixMatcher(findPrefixAt(parameters.getOffset(), originalFile));

      // The "<?python" hint is offered when the Chameleon side sees plain template characters or
      // nothing, and the XML side sees text content, a processing-instruction target or nothing.
      // Example: typing "<?py" in the body text of a page.
      if ((element == null || element.getNode().getElementType() == ChameleonTokenTypes.TEMPLATE_CHARACTERS) &&
          (xmlElement == null || xmlElement.getParent() instanceof XmlText ||
           xmlElement.getNode().getElementType() == XmlTokenType.XML_PI_TARGET)
        ) {
          addPythonHint(result);
      }

      if (element != null) {
        final IElementType elementType = element.getNode().getElementType();
        // This fallback runs only when the XML side found no enclosing tag or attribute.
        if (tag == null)
          if (elementType == ChameleonTokenTypes.TEMPLATE_CHARACTERS)
            tag = element.getPrevSibling(); // previous tag is the last one, everything else is a character
          else
            tag = element.getParent();
      }

      // The type checks also reject fallback elements that turn out not to be tags or attributes,
      // so attribute names appear only inside markup.
      if (tag == null || !(tag instanceof XmlTag || tag instanceof XmlAttribute || tag instanceof ChameleonAttribute))
        return;

      for (String data : PREDEFINED) {
        // The XML attribute insert handler completes the attribute syntax after the chosen name.
        LookupElement baseElement = LookupElementBuilder.create(data)
          .withInsertHandler(new XmlAttributeInsertHandler());


        result.addElement(PrioritizedLookupElement.withPriority(baseElement, defaultPriority));
      }
    }
  }

  /**
   * The hint has no insert handler, so only the text "<?python" is inserted.
   */
  private static void addPythonHint(CompletionResultSet result) {
    result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create("<?python"), defaultPriority));
  }

  /**
   * Collects name characters backwards from the character before offset. Example: with text "<div
   * tal:con" and offset at the end, the walk stops at the space and returns "tal:con". Index 0 is
   * read as well.
   */
  private static String findPrefixAt(int offset, PsiFile originalFile) {
    // At offset 0 nothing precedes the caret, so the prefix is empty.
    if (offset > 0)
      offset --;
    else
      return "";
    String text = originalFile.getText();
    StringBuilder result = new StringBuilder();
    while (offset >= 0) {
      char c = text.charAt(offset);
      // The scan stops at the first other character, such as a space, '"' or '='.
      if (!(c == ':' || c == '-' || c == '?' || c == '<' || Character.isLetterOrDigit(c)))
        break;
      result.insert(0, c);
      offset--;
    }
    return result.toString();
  }
}
