/*
 * Provides file references for Django static and media paths in templates. getRoots picks the root
 * folders by the trimmed URL setting: static folders for STATIC_URL or get_static_prefix, media
 * folders for MEDIA_URL or get_media_prefix, and none otherwise. Paths starting with "." get no
 * default contexts. When a root is a PrefixedVirtualDirectory, its prefix is split into file
 * references and wrapped in a chain of synthetic DjangoStaticPrefix directories, one per segment,
 * whose last link yields the real directory's children. Path resolution and completion therefore
 * pass through the prefix segments before reaching the real folder.
 */
package com.jetbrains.django.lang.template.ref;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.SyntheticFileSystemItem;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.django.model.DjangoTemplateManager;
import com.jetbrains.python.psi.PyElementGenerator;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.templateLanguages.TemplateFileReference;
import com.jetbrains.python.templateLanguages.TemplateFileReferenceSet;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoStaticFileReferenceSet extends TemplateFileReferenceSet {
    private final String urlSetting;

    public DjangoStaticFileReferenceSet(String str, @NotNull PsiElement element) {
        // Defaults to the static setting, with no reference provider.
        this(str, "STATIC_URL", element, null);
    }

    public DjangoStaticFileReferenceSet(String str, String urlSetting, @NotNull PsiElement element, @Nullable PsiReferenceProvider provider) {
        super(str, element, provider);
        this.urlSetting = urlSetting;
    }

    @Override
    protected PsiFileSystemItem getPsiDirectory(Module module, VirtualFile dir) {
        if (dir instanceof DjangoTemplateManager.PrefixedVirtualDirectory) {
            final DjangoTemplateManager.PrefixedVirtualDirectory prefixed = (DjangoTemplateManager.PrefixedVirtualDirectory) dir;
            PsiFileSystemItem sup = super.getPsiDirectory(module, prefixed.getVirtualFile());
            // Splits the prefix from offset 0 into file references, one per path segment.
            final List<FileReference> prefState = reparse(prefixed.getPrefix(), 0);
            // An empty prefix leaves the real directory unwrapped.
            if (!prefState.isEmpty()) {
                return createPrefixSyntheticFileSystemItem(sup, prefState, prefixed.getPrefixElement());
            }
            return sup;
        }
        return super.getPsiDirectory(module, dir);
    }

    @Override
    @NotNull
    public Collection<PsiFileSystemItem> computeDefaultContexts() {
        // Relative paths starting with "." get an empty context list instead of the static or
        // media roots.
        if (getPathString().startsWith(".")) {
            Collection<PsiFileSystemItem> list = ContainerUtil.newArrayList();
            return list;
        }

        Collection<PsiFileSystemItem> res = super.computeDefaultContexts();
        return res;
    }

    // Root item whose children are the nested prefix directories leading to the real directory
    private PsiFileSystemItem createPrefixSyntheticFileSystemItem(@NotNull final PsiFileSystemItem item, @NotNull final List<FileReference> list,
                                                                  @NotNull final PyStringLiteralExpression navigationElement) {
        // A synthetic root with no virtual file and no parent; its only child is the first prefix
        // segment.
        return new SyntheticFileSystemItem(item.getProject()) {
            @Override
            @Nullable
            public VirtualFile getVirtualFile() {
                return null;
            }

            @Override
            public boolean processChildren(PsiElementProcessor<PsiFileSystemItem> processor) {
                // Hands the processor a single child: the DjangoStaticPrefix for the full segment
                // list, whose parent is this root.
                return processFileSystemItem(processor, new DjangoStaticFileReferenceSet.DjangoStaticPrefix(item, this, list, navigationElement));
            }

            @Override
            public PsiFileSystemItem getParent() {
                return null;
            }
        };
    }

    private static final String staticPrefixTag = "get_static_prefix";
    private static final String mediaPrefixTag = "get_media_prefix";
    /**
     * The two settings and two tags accepted by isUrlPrefix and getRoots.
     */
    private static final Set<String> urlPrefixes = Sets.newHashSet(new String[]{"STATIC_URL", "MEDIA_URL", staticPrefixTag, mediaPrefixTag});

    public static boolean isUrlPrefix(String str) {
        if (StringUtil.isEmpty(str))
            return false;

        // Null or empty input gives false; surrounding whitespace is ignored, so " STATIC_URL "
        // matches.
        String cur = str.trim();
        return urlPrefixes.contains(cur);
    }

    @Override
    @NotNull
    protected List<VirtualFile> getRoots(@NotNull Module thisModule) {
        String curUrl = urlSetting.trim();
        // Example: " MEDIA_URL " fails both static checks and passes the media check, so the media
        // folder list is returned.
        if (!"STATIC_URL".equals(curUrl) && !staticPrefixTag.equals(curUrl)) {
            if (!"MEDIA_URL".equals(curUrl) && !mediaPrefixTag.equals(curUrl)) {
                List<VirtualFile> res = Lists.newArrayList();
                return res;
            }

            List<VirtualFile> list = DjangoTemplateManager.getInstance(thisModule).getMediaFolderList();
            return list;
        }

        List<VirtualFile> list = DjangoTemplateManager.getInstance(thisModule).getStaticFolderList();
        return list;
    }

    @Override
    public FileReference createFileReference(TextRange range, int index, String text) {
        // Each path segment becomes a DjangoStaticFileReference, which gives a static-specific
        // unresolved message.
        return new DjangoStaticFileReference(this, range, index, text);
    }

    public static class DjangoStaticFileReference extends TemplateFileReference {

        public DjangoStaticFileReference(@NotNull TemplateFileReferenceSet fileReferenceSet, TextRange range, int index, String text) {
            super(fileReferenceSet, range, index, text);
        }

        @Override
        @Nullable
        public String getUnresolvedDescription() {
            return "Static file '" + getCanonicalText() + "' not found";
        }
    }

    /**
     * One prefix segment shown as a directory. references holds this segment first and the
     * remaining segments after it, and inputItem is the real directory reached after the last one.
     */
    public static class DjangoStaticPrefix extends SyntheticFileSystemItem {
        private final PsiFileSystemItem inputItem;
        private final PsiFileSystemItem parentItem;
        private final List<FileReference> references;
        private final String prefixText;
        private final PyStringLiteralExpression navigationElement;

        private DjangoStaticPrefix(PsiFileSystemItem inputItem, PsiFileSystemItem parentItem, List<FileReference> references, PyStringLiteralExpression navigationElement) {
            super(inputItem.getProject());
            this.inputItem = inputItem;
            this.parentItem = parentItem;
            this.references = references;
            // The list must not be empty: callers create an item only after checking for a
            // non-empty list, or after checking for a size above one before dropping one element.
            this.prefixText = references.get(0).getText();
            this.navigationElement = navigationElement;
        }

        @Override
        public boolean isValid() {
            // Always reports itself as valid.
            return true;
        }

        @Override
        @NotNull
        public PsiElement getNavigationElement() {
            // Navigation goes to the string literal that holds the prefix.
            PyStringLiteralExpression res = this.navigationElement;
            return res;
        }

        @Override
        public boolean isDirectory() {
            return true;
        }

        @Override
        @Nullable
        public VirtualFile getVirtualFile() {
            // Only the last segment maps to the real directory's virtual file; intermediate
            // segments have none.
            if (this.references.size() > 1) {
                return null;
            }
            return inputItem.getVirtualFile();
        }

        @Override
        public boolean processChildren(PsiElementProcessor<PsiFileSystemItem> processor) {
            // For prefix a/b, item a has item b as its only child, and item b lists the real
            // directory's children.
            if (this.references.size() > 1) {
                // Works on a copy so this item's own segment list stays intact.
                List<FileReference> list = Lists.newArrayList(this.references);
                list.remove(0);
                return processFileSystemItem(processor,
                        new DjangoStaticFileReferenceSet.DjangoStaticPrefix(inputItem, this, list, this.navigationElement));
            }
            return inputItem.processChildren(processor);
        }

        @Override
        public PsiFileSystemItem getParent() {
            return this.parentItem;
        }

        @Override
        public String getText() {
            return this.prefixText;
        }

        @Override
        @NotNull
        public String getName() {
            String result = this.prefixText;
            return result;
        }

        @Override
        public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
            // Renaming replaces the whole prefix literal with a new literal holding only the new
            // name.
            return this.navigationElement.replace(PyElementGenerator.getInstance(getProject()).createStringLiteral(this.navigationElement, name));
        }

        @Override
        public void checkSetName(String name) throws IncorrectOperationException {
        }

        @Override
        public boolean isEquivalentTo(PsiElement another) {
            // Items are equivalent when they share a navigation element, so all segments of one
            // prefix are equivalent to each other.
            if (another instanceof DjangoStaticPrefix) {
                return another.getNavigationElement().equals(getNavigationElement());
            }
            return false;
        }
    }
}
