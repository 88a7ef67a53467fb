/*
 * Chooses how a Django template file, or a Django fragment inside HTML, becomes a formatting
 * model. For a whole template file the template data language decides the route. XML-family
 * languages get a DjangoXmlBlock tree that is passed through DjangoTemplateBlockTreeFormatter
 * along with the base-language PSI. JavaScript uses its own formatter, with the XML route as
 * fallback, and any other language goes to its registered builder. Django injections in HTML
 * become DjangoTemplateBlock leaves that share one policy from createFormattingPolicy. Everything
 * else goes to the simple template-language builder this class extends.
 */
package com.jetbrains.django.lang.template.formatter;

import com.google.common.collect.Lists;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.FormatTextRanges;
import com.intellij.formatting.FormattingDocumentModel;
import com.intellij.formatting.FormattingMode;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelBuilderEx;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageFormatting;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.FormattingDocumentModelImpl;
import com.intellij.psi.formatter.xml.HtmlPolicy;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;
import com.intellij.psi.formatter.xml.XmlPolicy;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.templateLanguages.SimpleTemplateLanguageFormattingModelBuilder;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.jetbrains.django.lang.template.DjangoTemplateFileViewProvider;
import com.jetbrains.django.lang.template.parsing.DjangoTemplateTokenTypes;
import com.jetbrains.django.lang.template.psi.DjangoTemplatePsiUtil;
import com.jetbrains.django.lang.template.psi.impl.DjangoTemplateFileImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoTemplateFormattingModelBuilder extends SimpleTemplateLanguageFormattingModelBuilder implements FormattingModelBuilderEx {
  @NotNull
  @Override
  public FormattingModel createModel(@NotNull PsiElement element, CodeStyleSettings settings) {
    PsiFile containingFile = element.getContainingFile();
    FileViewProvider viewProvider = containingFile.getViewProvider();
    // Only template-language view providers are dispatched here. Other files, and elements that
    // are neither the template file nor a Django injection, fall through to the superclass.
    if (viewProvider instanceof TemplateLanguageFileViewProvider ) {
      final TemplateLanguageFileViewProvider provider = (TemplateLanguageFileViewProvider)viewProvider;
      if (element instanceof DjangoTemplateFileImpl) {
        Language templateDataLanguage = provider.getTemplateDataLanguage();
        Language baseLanguage = provider.getBaseLanguage();
        // The instanceof test accepts any XMLLanguage instance, not only XML itself. The check for
        // exactly XML is made later, in createFormattingPolicy.
        if (templateDataLanguage instanceof XMLLanguage) {
          FormattingModel xmlModel = createXmlModel(provider.getPsi(templateDataLanguage), provider.getPsi(baseLanguage), settings, containingFile);
          return xmlModel;
        }
        else
        if (templateDataLanguage.getID().equals("JavaScript")) {
          FormattingModel modelForTemplateLanguage = createModelForTemplateLanguage(provider.getPsi(templateDataLanguage),
                                                                                    provider.getPsi(baseLanguage), settings,
                                                                                    containingFile, templateDataLanguage);
          return modelForTemplateLanguage;
        }
        else {
          FormattingModel modelForLanguage = createModelForLanguage(templateDataLanguage, provider.getPsi(templateDataLanguage), settings);
          return modelForLanguage;
        }
      }
      else if (element instanceof OuterLanguageElement && element.getNode().getElementType() == DjangoTemplateTokenTypes.DJANGO_INJECTION_IN_HTML) {
        // Collects the Django elements covered by this outer element; createDjangoFormattingModel
        // turns them into blocks.
        final List<PsiElement> allDjangoElementsInsideOuterLanguageElement = DjangoTemplatePsiUtil.findAllDjangoElementsInsideOuterLanguageElement(element, provider);
        FormattingModel djangoFormattingModel = createDjangoFormattingModel(element, allDjangoElementsInsideOuterLanguageElement, settings, containingFile);
        return djangoFormattingModel;
      }
    }
    FormattingModel model = super.createModel(element, settings);
    return model;
  }


  private FormattingModel createModelForLanguage(Language language, PsiElement templateData, CodeStyleSettings settings) {

    FormattingModelBuilder builder = LanguageFormatting.INSTANCE.forLanguage(language);
    if (builder != null) {
      // A builder of this class is skipped because calling it would send the element back through
      // this same dispatch; the superclass model is used instead.
      if (!(builder instanceof DjangoTemplateFormattingModelBuilder)) {
        return builder.createModel(templateData, settings);
      }
    }
    return super.createModel(templateData, settings);
  }

  private static FormattingModel createXmlModel(PsiElement templateData, PsiElement templateFile, CodeStyleSettings settings, PsiFile file) {
    assert templateData.getNode() != null;
    assert file != null;
    XmlFormattingPolicy policy = createFormattingPolicy(settings, file);
    // The root block takes a fresh alignment, no indent and the full text range of the template
    // data. createSimpleChild keeps every simple descendant a DjangoXmlBlock.
    DjangoXmlBlock xmlBlock = new DjangoXmlBlock(templateData.getNode(), null, Alignment.createAlignment(), policy, Indent.getNoneIndent(),
                                                 templateData.getTextRange());
    DjangoTemplateBlockTreeFormatter treeFormatter = new DjangoTemplateBlockTreeFormatter();
    final PsiElement alien = templateFile;
    // The reformatted tree, not xmlBlock itself, becomes the root. The model is built on the whole
    // file rather than on the template-data PSI.
    Block finalBlock = treeFormatter.reformat(policy, xmlBlock, alien);
    return FormattingModelProvider.createFormattingModelForPsiFile(file, finalBlock, settings);
  }

  private static FormattingModel createModelForTemplateLanguage(PsiElement templateData, PsiElement templateFile, CodeStyleSettings settings, PsiFile file, Language language) {
    // Used for JavaScript data; when no builder is registered, the XML route is taken instead.
    FormattingModelBuilder builder = LanguageFormatting.INSTANCE.forLanguage(language);
    if (builder != null) {
      return builder.createModel(templateData, settings);
    }

    //fallback if there's no formatter for language
    return createXmlModel(templateData, templateFile, settings, file);
  }

  @Override
  public TextRange getRangeAffectingIndent(PsiFile file, int offset, ASTNode elementAtOffset) {
    return null;
  }

  @NotNull
  private static FormattingModel createDjangoFormattingModel(PsiElement templateData, @NotNull List<PsiElement> elements, @NotNull CodeStyleSettings settings, @NotNull PsiFile file) {
    XmlFormattingPolicy policy = createFormattingPolicy(settings, file);
    List<Block> blocks = Lists.newArrayList();
    for(PsiElement e : elements) {
      assert e.getNode() != null;

      // Error and whitespace elements get no block of their own.
      if (e instanceof PsiErrorElement || e instanceof PsiWhiteSpace)
        continue;
      // Each block gets its own wrap from getAttributeWrap and no alignment.
      blocks.add(new DjangoTemplateBlock(e.getNode(), getAttributeWrap(templateData), null, policy));
    }

    Block block;
    // Several blocks are grouped under a DjangoCompositeBlock and one block is used directly. No
    // blocks at all, for example an injection holding only whitespace or error elements, throws
    // IllegalStateException.
    if (blocks.size() > 1) {
      block = new DjangoCompositeBlock(blocks);
    } else {
      if (blocks.size() > 0) {
        block = blocks.get(0);
      } else {
        throw new IllegalStateException("Block list cant be empty!");
      }
    }
    return FormattingModelProvider.createFormattingModelForPsiFile(file, block, settings);
  }

  private static Wrap getAttributeWrap(PsiElement templateData) {
    // Inside an XML attribute the blocks get a wrap of type NONE; elsewhere they get no wrap
    // object at all.
    return isInAttribute(templateData) ? Wrap.createWrap(WrapType.NONE, false) : null;
  }

  public static boolean isInAttribute(PsiElement element) {
    // True when an enclosing PSI ancestor is an XmlAttribute.
    XmlAttribute xmlAttribute = PsiTreeUtil.getParentOfType(element, XmlAttribute.class);
    return xmlAttribute != null;
  }

  private static XmlFormattingPolicy createFormattingPolicy(CodeStyleSettings settings, PsiFile file) {
    FormattingDocumentModel model;
    XmlFormattingPolicy policy;
    FileViewProvider viewProvider = file.getViewProvider();
    // For Django files the document model is built on the template-data PSI. XmlPolicy is chosen
    // only when that language is the XMLLanguage singleton itself, so HTML and other XML-family
    // languages get HtmlPolicy. Other files get a model on the file itself and HtmlPolicy.
    if (viewProvider instanceof DjangoTemplateFileViewProvider) {
      DjangoTemplateFileViewProvider contextProvider = (DjangoTemplateFileViewProvider) viewProvider;
      Language templateDataLanguage = contextProvider.getTemplateDataLanguage();
      model = FormattingDocumentModelImpl.createOn(contextProvider.getPsi(templateDataLanguage));

      policy = templateDataLanguage == XMLLanguage.INSTANCE
               ? new XmlPolicy(settings, model)
               : new HtmlPolicy(settings, model);
    }
    else {
      model = FormattingDocumentModelImpl.createOn(file);
      policy = new HtmlPolicy(settings, model);
    }
    return policy;
  }

  @NotNull
  @Override
  public FormattingModel createModel(@NotNull PsiElement element,
                                     @NotNull CodeStyleSettings settings,
                                     @NotNull FormattingMode mode) {
    // The formatting mode is ignored, so every mode builds the same model as the two-argument
    // overload.
    FormattingModel model = createModel(element, settings);
    return model;
  }

  @Nullable
  @Override
  public CommonCodeStyleSettings.IndentOptions getIndentOptionsToUse(@NotNull PsiFile file,
                                                                     @NotNull FormatTextRanges ranges,
                                                                     @NotNull CodeStyleSettings settings) {
    // Indent options follow the file type of the template data language, so a Django template is
    // formatted with its data language's indent settings. A null language yields null.
    Language language = DjangoTemplateFormatterUtil.getTemplateDataLanguage(file);
    return language != null ? settings.getIndentOptions(language.getAssociatedFileType()) : null;
  }
}
