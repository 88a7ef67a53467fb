/*
 * Resolves the library name in a Django load tag to a Python module and lists the libraries that
 * can be loaded. Both paths walk the same ordered packages: django.templatetags first, then the
 * templatetags package of each installed app read from the module's settings. Each package path
 * goes to a Processor as a list of name parts. Resolving stops at the first package where the
 * member's dotted name resolves. Completion visits every package and collects its Python files,
 * recursing into subdirectories with a dotted prefix.
 */
package com.jetbrains.django.lang.template.ref;

import com.google.common.collect.Lists;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.QualifiedName;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.jetbrains.django.codeInsight.DjangoSettingsPy;
import com.jetbrains.django.lang.template.DjangoTemplateElementGenerator;
import com.jetbrains.django.lang.template.psi.DjangoTemplateElementTypes;
import com.jetbrains.django.lang.template.tags.DjangoLoadTag;
import com.jetbrains.django.ref.BaseReference;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.resolve.ResolveImportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DjangoLoadTagsReference extends BaseReference {

  /**
   * Lets resolve read only the MEMBER_NAME children of memberNode; their texts form the dotted
   * library name.
   */
  private static final TokenSet MEMBER_NAME_SET = TokenSet.create(new IElementType[]{DjangoTemplateElementTypes.MEMBER_NAME});
  private static final String TEMPLATE_TAGS_PACKAGE = "templatetags";
  /**
   * Holds the same element that is passed to super, kept with its concrete type for offsets and
   * module lookups.
   */
  private final DjangoLoadTag loadTag;
  private final ASTNode memberNode;

  public DjangoLoadTagsReference(DjangoLoadTag element, ASTNode memberNode) {
    super(element);
    this.loadTag = element;
    this.memberNode = memberNode;
  }

  public ASTNode getMemberNode() {
    return memberNode;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    final PsiElement node = memberNode.getPsi();
    return node != null ? node.replace(DjangoTemplateElementGenerator.getInstance(node.getProject()).createLoadTagReference(newElementName)) : null;
  }

  @Override
  public TextRange getRangeInElement() {
    // Offsets are made relative to the load tag's text offset. Example: tag text offset 100 and a
    // member spanning 110 to 116 give range 10 to 16.
    final int start = memberNode.getStartOffset()- loadTag.getTextOffset();
    final int end = memberNode.getTextRange().getEndOffset() - loadTag.getTextOffset();
    return new TextRange(start, end);
  }

  @Override
  public PsiElement resolve() {
    // Each child's text becomes one path component, appended after the package prefix.
    final ASTNode[] memberNodes = memberNode.getChildren(MEMBER_NAME_SET);
    ResolveTagsProcessor tagsProcessor = new ResolveTagsProcessor(memberNodes);
    processTagPackages(tagsProcessor, loadTag);
    return tagsProcessor.resolved;
  }

  /**
   * Stops as soon as the processor returns false. If no module is found, only the django package
   * is tried.
   */
  private static void processTagPackages(Processor<List<String>> processor, PsiElement place) {
    Module module = ModuleUtil.findModuleForPsiElement(place);
    if (!processor.process(Arrays.asList("django", TEMPLATE_TAGS_PACKAGE))) {
      return;
    }
    if (module != null) {
      for (String app : DjangoSettingsPy.getInstalledApps(module)) {
        // Example: app "myproject.blog" splits into [myproject, blog], and adding templatetags
        // gives myproject.blog.templatetags.
        List<String> strings = Lists.newArrayList(StringUtil.split(app, "."));
        strings.add(TEMPLATE_TAGS_PACKAGE);
        if (!processor.process(strings)) {
          return;
        }
      }
    }
  }

  private class ResolveTagsProcessor implements Processor<List<String>> {
    private PsiElement resolved;
    private final ASTNode[] memberNodes;

    public ResolveTagsProcessor(ASTNode[] memberNodes) {
      this.memberNodes = memberNodes;
    }

    @Override
    public boolean process(List<String> strings) {
      // Copies the list so appending member names does not change the prefix list passed in.
      List<String> path = Lists.newArrayList(strings);
      for (ASTNode node : memberNodes) {
        path.add(node.getText());
      }
      resolved = ResolveImportUtil.resolveModuleInRoots(QualifiedName.fromComponents(ArrayUtil.toStringArray(path)),
                                                        loadTag);
      // Returning false on a hit ends the walk. If nothing matches, resolved holds the last
      // lookup's null.
      return resolved == null;
    }
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    return getTagsCompletionVariants(loadTag).toArray();
  }

  public static List<LookupElement> getTagsCompletionVariants(PsiElement place) {
    CollectTagsProcessor tagsProcessor = new CollectTagsProcessor(place);
    processTagPackages(tagsProcessor, place);
    return tagsProcessor.tags;
  }

  private static class CollectTagsProcessor implements Processor<List<String>> {

    private List<LookupElement> tags = new ArrayList<LookupElement>();
    private PsiElement context;

    public CollectTagsProcessor(PsiElement context) {
      this.context = context;
    }

    @Override
    public boolean process(List<String> strings) {
      // Resolves the package itself, without member names. Only a directory result has files to
      // offer.
      final PsiElement resolvePackage = ResolveImportUtil.resolveModuleInRoots(QualifiedName.fromComponents(ArrayUtil.toStringArray(strings)),
                                                                               context);
      if (resolvePackage instanceof PsiDirectory) {
        collectTags((PsiDirectory)resolvePackage, "");
      }
      // Always true, so every package contributes candidates.
      return true;
    }

    private void collectTags(PsiDirectory dir, String prefix) {
      for (PsiFile file : dir.getFiles()) {
        // __init__.py is not offered as a library name.
        if (file instanceof PyFile && !file.getName().equals("__init__.py")) {
          LookupElementBuilder builder = LookupElementBuilder.create(file, prefix + FileUtil.getNameWithoutExtension(file.getName()));
          tags.add(builder);
        }
      }
      for (PsiDirectory subDir : dir.getSubdirectories()) {
        // Example: file foo.py inside subdirectory bar is offered as "bar.foo".
        collectTags(subDir, prefix + subDir.getName() + ".");
      }
    }
  }
}
