/*
 * Static helpers that join, resolve and relativize paths against the IntelliJ virtual file system,
 * and that scan directory trees. The path helpers first turn backslashes into forward slashes, so
 * their string checks see one separator style. getHtmlFolders descends only through directories
 * and collects each one that directly holds an .html file. getFiles gathers, at any depth under a
 * parent, files whose name exactly equals one of the given names. No state is kept, and the
 * private constructor stops the class from being instantiated.
 */
package com.jetbrains.django.util;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtualFileUtil {

    private VirtualFileUtil() {}

    public static final char VFS_PATH_SEPARATOR = '/';

    public static String buildSystemIndependentPath(@NotNull String path1, @NotNull String path2) {
        path1 = FileUtil.toSystemIndependentName(path1);
        // One slash is inserted only when path1 lacks a trailing one, e.g. "C:\a" and "b\c" give
        // "C:/a/b/c", while "/a/" and "b" give "/a/b".
        return path1 + (path1.endsWith(String.valueOf(VFS_PATH_SEPARATOR)) ? "" : VFS_PATH_SEPARATOR) +
               FileUtil.toSystemIndependentName(path2);
    }

    @Nullable
    public static VirtualFile findFile(String path) {
        // A null or empty path returns null without querying LocalFileSystem.
        if (!StringUtil.isEmpty(path))
            return LocalFileSystem.getInstance().findFileByPath(path);
        return null;
    }

    @NotNull
    public static String getAbsolutePath(@NotNull VirtualFile parent, @NotNull String s) {
        String parentAbsolutePath = parent.getPath();

        s = FileUtil.toSystemIndependentName(s);

        // Both sides have a slash, so one is dropped: "/proj/" and "/x" give "/proj/x".
        if (parentAbsolutePath.endsWith("/") && s.startsWith("/")) {
            s = parentAbsolutePath + s.substring(1);
        }
        else if (!(parentAbsolutePath.endsWith("/") || s.startsWith("/"))) {
            s = parentAbsolutePath + File.separator + s;
        }
        else {
            s = parentAbsolutePath + s;
        }

        return FileUtil.toSystemDependentName(s);
    }

    @NotNull
    public static String getRelativePath(@NotNull VirtualFile parent, @NotNull String s) {
        String parentAbsolutePath = parent.getPath();

        s = FileUtil.toSystemIndependentName(s);

        // The prefix is stripped only at a path boundary. With parent "/proj", "/proj/app/x"
        // becomes "app/x" and "/proj" becomes "". "/project/x" is left whole because the next
        // character is 'j'.
        if (s.startsWith(parentAbsolutePath) &&
            (s.length() == parentAbsolutePath.length() || parentAbsolutePath.endsWith("/") ||
             s.charAt(parentAbsolutePath.length()) == VFS_PATH_SEPARATOR)) {
            s = s.substring(parentAbsolutePath.length());
            // The leading separator left after stripping is removed. When the parent already ends
            // in "/", none is left.
            if (s.startsWith("/") || s.startsWith("\\")) {
                return s.substring(1);
            }
        }
        return s;
    }

    @Nullable
    public static String getRelativePath(VirtualFile parent, VirtualFile s) {
        if (parent != null && s != null) {
            // Both arguments must be non-null, otherwise null is returned. Results use '/' as the
            // separator.
            return VfsUtilCore.getRelativePath(s, parent, VFS_PATH_SEPARATOR);
        }
        return null;
    }

    public static List<VirtualFile> getHtmlFolders(VirtualFile dir) {
        if (dir == null) {
            return Collections.emptyList();
        }

        List<VirtualFile> result = new ArrayList<VirtualFile>();
        collectHtmlFolders(dir, result);
        return result;
    }

    private static void collectHtmlFolders(VirtualFile dir, final List<VirtualFile> result) {
        VfsUtilCore.visitChildrenRecursively(dir, new VirtualFileVisitor() {
            @Override
            public boolean visitFile(@NotNull VirtualFile file) {
                // Only direct children are checked. The break adds a directory once even if it
                // holds several .html files. The extension match is case-sensitive, so "HTML" is
                // not counted.
                for (VirtualFile f : file.getChildren()) {
                    if (!f.isDirectory() && "html".equals(f.getExtension())) {
                        result.add(file);
                        break;
                    }
                }
                // Returning true lets the walk continue into this directory's children.
                return true;
            }

            @Nullable
            @Override
            public Iterable<VirtualFile> getChildrenIterable(@NotNull VirtualFile file) {
                // Restricting descent to subdirectories means visitFile is only called for
                // directories, never for plain files.
                return ContainerUtil.filter(file.getChildren(), new Condition<VirtualFile>() {
                    @Override
                    public boolean value(VirtualFile virtualFile) {
                        return virtualFile.isDirectory();
                    }
                });
            }
        });
    }

    public static Set<VirtualFile> getFiles(VirtualFile parent, final String... names) {
        if (parent == null) {
            return Collections.emptySet();
        }

        // A set removes duplicates. With no names given, nothing matches and the set stays empty.
        final Set<VirtualFile> result = new HashSet<VirtualFile>();
        VfsUtil.processFilesRecursively(parent, new Processor<VirtualFile>() {
            @Override
            public boolean process(VirtualFile virtualFile) {
                if (ArrayUtil.contains(virtualFile.getName(), names)) {
                    result.add(virtualFile);
                }
                // Always true, so the whole tree is processed.
                return true;
            }
        });

        return result;
    }

}
