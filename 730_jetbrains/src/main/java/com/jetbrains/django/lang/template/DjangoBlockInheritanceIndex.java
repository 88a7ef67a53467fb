/*
 * Builds a file-based index from each Django template block name to the HTML and XML files that
 * declare a block with that name. For each accepted file the indexer takes its Django template
 * view, walks it with a recursive visitor that collects block tag names, and records each name as
 * a key with no value. getItemsByName does not read the index itself: it runs a definitions search
 * on a block name element and keeps the DjangoBlockNameImpl results, which search executors such
 * as DjangoBlockInheritorsSearchExecutor can answer from this index.
 */
package com.jetbrains.django.lang.template;

import com.google.common.collect.Lists;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.util.Processor;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.jetbrains.django.lang.template.psi.impl.DjangoBlockNameImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoTemplateFileImpl;
import com.jetbrains.django.lang.template.tags.DjangoBlockTag;

import gnu.trove.THashMap;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DjangoBlockInheritanceIndex extends ScalarIndexExtension<String> {
  public static final ID<String, Void> DJANGO_BLOCK_INHERITANCE_INDEX = ID.create("DjangoBlockInheritanceIndex");
  /**
   * Returned by getVersion; the platform rebuilds stored index data when this number changes, so
   * raise it whenever the key format or the indexing rules change.
   */
  private static final int indexVersion = 2;

  /**
   * MyDataIndexer has no fields, so one shared instance serves every indexed file.
   */
  private final DataIndexer<String, Void, FileContent> indexer = new MyDataIndexer();

  @NotNull
  @Override
  public ID<String, Void> getName() {
    return DJANGO_BLOCK_INHERITANCE_INDEX;
  }

  @Override
  public int getVersion() {
    return indexVersion;
  }

  @Override
  public boolean dependsOnFileContent() {
    // Keys come from parsing the file text, so the index must be rebuilt when content changes and
    // not only when file names change.
    return true;
  }

  @NotNull
  @Override
  public KeyDescriptor<String> getKeyDescriptor() {
    return new EnumeratorStringDescriptor();
  }

  @NotNull
  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    // Only HTML and XML file types reach the indexer, and files inside jar archives are rejected,
    // so templates bundled in archives are never indexed.
    return new DefaultFileTypeSpecificInputFilter(
      HtmlFileType.INSTANCE,
      XmlFileType.INSTANCE
    ) {
      @Override
      public boolean acceptInput(@NotNull VirtualFile file) {
        return !(file.getFileSystem() instanceof JarFileSystem);
      }
    };
  }

  @Override
  @NotNull
  public DataIndexer<String, Void, FileContent> getIndexer() {
    return indexer;
  }

  private static class MyDataIndexer implements DataIndexer<String, Void, FileContent> {
    @NotNull
    @Override
    public Map<String, Void> map(FileContent inputData) {
      final PsiFile file = inputData.getPsiFile();
      final Map<String, Void> result = new THashMap<>();

      // When the template view is not a DjangoTemplateFileImpl, no keys are recorded and the file
      // maps to an empty key set.
      final PsiFile templateFile = DjangoTemplateLanguage.getDjangoTemplateFile(file);
      if (templateFile instanceof DjangoTemplateFileImpl) {
        for (String name : collectBlockNames(((DjangoTemplateFileImpl) templateFile))) {
          // The value type is Void, so null is stored; two blocks named "content" in one file
          // yield a single "content" key.
          result.put(name, null);
        }
      }

      return result;
    }
  }

  /**
   * The processor returns true every time, so the search runs to the end; the list is empty when
   * nothing is found and otherwise holds the hits in the order they arrive.
   */
  public static List<DjangoBlockNameImpl> getItemsByName(final DjangoBlockNameImpl element) {
    final List<DjangoBlockNameImpl> result = Lists.newArrayList();
    DefinitionsScopedSearch.search(element)
      .forEach(new Processor<PsiElement>() {
        @Override
        public boolean process(final PsiElement psiElement) {
          if (psiElement instanceof DjangoBlockNameImpl) {
            result.add(((DjangoBlockNameImpl) psiElement));
          }
          return true;
        }
      });
    return result;
  }

  private static List<String> collectBlockNames(@NotNull DjangoTemplateFileImpl file) {
    Visitor visitor = new Visitor();
    file.accept(visitor);
    return visitor.getBlockNames();
  }

  private static class Visitor extends DjangoTemplateRecursiveVisitor {
    private List<String> blockNames = Lists.newArrayList();

    @Override
    public void visitBlockTag(DjangoBlockTag tag) {
      String blockName = tag.getBlockName();

      // Block tags without a name contribute no key.
      if (blockName != null) {
        blockNames.add(blockName);
      }
    }

    public List<String> getBlockNames() {
      return blockNames;
    }
  }

}
