/*
 * Emmet generator for JSX and TSX markup, switched on or off by the setting in JSXEmmetOptions.
 * The two isMyContext methods decide whether the caret or element sits in JSX markup.
 * createTemplateByKey builds tags in JSX form, and createParser hands parsing to JSXEmmetParser.
 */
package com.intellij.lang.javascript.frameworks.jsx;

import com.intellij.codeInsight.template.CustomTemplateCallback;
import com.intellij.codeInsight.template.HtmlTextContextType;
import com.intellij.codeInsight.template.TemplateActionContext;
import com.intellij.codeInsight.template.emmet.EmmetParser;
import com.intellij.codeInsight.template.emmet.generators.XmlZenCodingGeneratorImpl;
import com.intellij.codeInsight.template.emmet.generators.ZenCodingGenerator;
import com.intellij.codeInsight.template.emmet.tokens.ZenCodingToken;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.openapi.options.Configurable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.xml.XmlElement;
import com.intellij.xml.util.HtmlUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSXZenCodingGenerator extends XmlZenCodingGeneratorImpl {

  /**
   * Non-JSX code is rejected first. Otherwise the base check or HTML text context is enough;
   * failing both, the template key is located before the caret and JSXEmmetContext is asked about
   * its start.
   */
  @Override
  public boolean isMyContext(@NotNull CustomTemplateCallback callback, boolean wrapping) {
    final PsiElement context = callback.getContext();
    if (!DialectDetector.isJSX(context)) {
      return false;
    }
    else if (super.isMyContext(callback, wrapping) || HtmlTextContextType.isInContext(context)) {
      return true;
    }
    else {
      String templateKey = computeTemplateKey(callback);
      if (templateKey == null) return false;
      // Example: with the caret at offset 20 and key "div", the context is checked at offset 17.
      int startOffset = callback.getEditor().getCaretModel().getOffset() - templateKey.length();

      TemplateActionContext templateActionContext =
        TemplateActionContext.create(callback.getFile(), null, startOffset, startOffset, false);
     return JSXEmmetContext.isInContext(null, templateActionContext);
    }
  }

  @Override
  public boolean isMyContext(@NotNull PsiElement context, boolean wrapping) {
    // An element in another language is accepted only when it is whitespace directly inside an XML
    // element of a JSX file.
    if (!isMyLanguage(context.getLanguage())) {
      if (!(context instanceof PsiWhiteSpace &&
          context.getParent() instanceof XmlElement &&
          DialectDetector.isJSX(context))) {
        return false;
      }
    }
    if (wrapping) {
      return true;
    }
    else {
      return HtmlTextContextType.isInContext(context);
    }
  }

  @Override
  public TemplateImpl createTemplateByKey(@NotNull String key, boolean forceSingleTag) {
    // Example: key "div" gives "<div>$END$</div>"; key "br", or any key with forceSingleTag, gives
    // "<br/>", since JSX needs self-closed tags.
    StringBuilder builder = new StringBuilder("<");
    builder.append(key);
    if (!forceSingleTag && !HtmlUtil.isSingleHtmlTag(key, true)) {
      builder.append(">$END$</").append(key).append('>');
    }
    else {
      builder.append("/>");
    }
    return new TemplateImpl("", builder.toString(), "");
  }

  @NotNull
  @Override
  public EmmetParser createParser(List<ZenCodingToken> tokens,
                                  CustomTemplateCallback callback,
                                  ZenCodingGenerator generator,
                                  boolean surroundWithTemplate) {
    return new JSXEmmetParser(tokens, callback, generator, surroundWithTemplate);
  }

  @Override
  public boolean isEnabled() {
    return JSXEmmetOptions.getInstance().isEmmetEnabled();
  }

  @Override
  public boolean isHtml(@NotNull CustomTemplateCallback callback) {
    // Always true, so the callback is treated as HTML whatever its language.
    return true;
  }

  @Nullable
  @Override
  public Configurable createConfigurable() {
    return new JSXConfigurable();
  }
}
