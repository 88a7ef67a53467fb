/*
 * Adapts the XML Emmet parser to JSX by filtering what it parses and reshaping the templates it
 * sets. parse lets the base parser run, then drops a bare abbreviation without attributes unless
 * it is a component name, has an applicable template or is a known HTML tag. setTemplate lets the
 * base class set the template, then replaces a void HTML tag's open-ended template with a
 * self-closing copy. The constructor wraps the caller's callback so template lookups see only the
 * two JSX and TSX HTML context types.
 */
package com.intellij.lang.javascript.frameworks.jsx;

import com.intellij.codeInsight.template.CustomTemplateCallback;
import com.intellij.codeInsight.template.TemplateActionContext;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.codeInsight.template.emmet.XmlEmmetParser;
import com.intellij.codeInsight.template.emmet.generators.ZenCodingGenerator;
import com.intellij.codeInsight.template.emmet.nodes.TemplateNode;
import com.intellij.codeInsight.template.emmet.nodes.ZenCodingNode;
import com.intellij.codeInsight.template.emmet.tokens.TemplateToken;
import com.intellij.codeInsight.template.emmet.tokens.ZenCodingToken;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.frameworks.jsx.references.JSXResolveUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.XmlElementFactory;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.util.HtmlUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSXEmmetParser extends XmlEmmetParser {

  public JSXEmmetParser(List<ZenCodingToken> tokens,
                        CustomTemplateCallback callback,
                        ZenCodingGenerator generator,
                        boolean surroundWithTemplate) {
    super(tokens, new JSXTemplateCallback(callback), generator, surroundWithTemplate);
  }

  @Nullable
  @Override
  public ZenCodingNode parse() {
    // Only a single tag abbreviation with no attributes is filtered; anything with attributes or
    // any other node shape passes through unchanged.
    ZenCodingNode node = super.parse();
    if (node instanceof TemplateNode) {
      TemplateToken token = ((TemplateNode)node).getTemplateToken();
      if (token != null && token.getAttributes().isEmpty()) {
        String key = token.getKey();
        if (!JSXResolveUtil.isComponentName(key) &&
            myCallback.findApplicableTemplate(key) == null &&
            !isKnownHtml5Tag(key)) {
          // Returning null makes the abbreviation not expand at all, rather than producing a tag
          // for an unknown name.
          return null;
        }
      }
    }
    return node;
  }

  @Override
  protected boolean setTemplate(TemplateToken token, TemplateImpl template) {
    // The first call fills in the token's XML tag and template, which the checks below read.
    boolean result = super.setTemplate(token, template);
    if (result) {
      XmlTag tag = token.getXmlTag();
      TemplateImpl tokenTemplate = token.getTemplate();
      if (tag != null &&
          tokenTemplate != null &&
          HtmlUtil.isSingleHtmlTag(tag.getName(), false)) {
        String templateText = tokenTemplate.getTemplateText();
        // Example: a template ending in "<br>" is rewritten to "<br/>", while "<br/>" or
        // "<br></br>" is left as is.
        if (StringUtil.endsWithChar(templateText, '>') &&
            !StringUtil.endsWith(templateText, "/>") &&
            !StringUtil.endsWith(templateText, "</" + tag.getName() + ">")) {

          // void HTML tags must be self-closed in JSX
          String templateString = tokenTemplate.getString();
          // The last '>' is searched in the raw template string, so any text after it, such as a
          // variable marker, is kept by the substring after the index.
          int indexOf = templateString.lastIndexOf(">");
          if (indexOf >= 0) {
            // The copy is edited so the template first set on the token is left unchanged.
            TemplateImpl newTemplate = tokenTemplate.copy();
            newTemplate.setString(templateString.substring(0, indexOf) + "/>" + templateString.substring(indexOf + 1));
            // The segments are parsed again because setString changed the text they are read from.
            newTemplate.parseSegments();
            // The result of this second call replaces the first one as the method's return value.
            result = super.setTemplate(token, newTemplate);
          }
        }
      }
    }
    return result;
  }

  private boolean isKnownHtml5Tag(@NotNull String tag) {
    // Custom tag descriptors from the current context are tried first.
    if (ContainerUtil
      .exists(HtmlUtil.getCustomTagDescriptors(myCallback.getContext()),
              descriptor -> tag.equals(descriptor.getName()))) {
      return true;
    }
    // A minimal document with an html doctype is parsed only to obtain the namespace descriptor
    // listing the standard HTML elements.
    XmlTag htmlTag = XmlElementFactory.getInstance(myCallback.getProject()).createHTMLTagFromText("<!doctype html><div></div>");
    XmlNSDescriptor nsDescriptor = htmlTag.getNSDescriptor("http://www.w3.org/1999/html", true);
    if (nsDescriptor != null) {
      XmlDocument document = ((XmlFile)htmlTag.getContainingFile()).getDocument();
      for (XmlElementDescriptor descriptor : nsDescriptor.getAllElementsDescriptors(document)) {
        // Custom descriptors are skipped here because they were already checked above.
        if (!(descriptor instanceof HtmlUtil.CustomXmlTagDescriptor) &&
            tag.equals(descriptor.getName())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Reuses the editor and file of the wrapped callback but replaces the applicable context types
   * with the JSX and TSX ones, so template lookups through it match templates enabled for those
   * contexts.
   */
  private static class JSXTemplateCallback extends CustomTemplateCallback {

    private static final TemplateContextType JSX_CONTEXT = new EmmetContextType("JSX_HTML");
    private static final TemplateContextType TSX_CONTEXT = new EmmetContextType("TSX_HTML");

    JSXTemplateCallback(CustomTemplateCallback callback) {
      super(callback.getEditor(), callback.getFile());
      myApplicableContextTypes = ContainerUtil.newHashSet(JSX_CONTEXT, TSX_CONTEXT);
    }

  }

  /**
   * isInContext always returns false, so these types are never detected from the caret; they serve
   * only as identifiers for template applicability.
   */
  private static final class EmmetContextType extends TemplateContextType {

    private EmmetContextType(@NotNull String id) {
      super(id, JavaScriptBundle.message("jsx.html.context.type"), null);
    }

    @Override
    public boolean isInContext(@NotNull TemplateActionContext context) {
      return false;
    }
  }
}
