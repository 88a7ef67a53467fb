/*
 * Adds the directory that holds the _types.php resource to the set of indexed files. That resource
 * is located next to PhpStubDataMarker. The set is filled once in the constructor and returned
 * as-is by getAdditionalRootsToIndex. getInstance fetches the registered extension instance
 * instead of building a new one.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.IndexableSetContributor;
import com.jetbrains.php.lang.psi.stubs.data.PhpStubDataMarker;

import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class PhpIndexedRootProvider extends IndexableSetContributor {
    private final Set<VirtualFile> files = new HashSet<VirtualFile>();

    public PhpIndexedRootProvider() {
        // The name is resolved relative to the package of PhpStubDataMarker.
        URL resource = PhpStubDataMarker.class.getResource("_types.php");
        assert resource != null;

        final VirtualFile sibling = VfsUtil.findFileByURL(resource);
        assert sibling != null;

        final VirtualFile parent = sibling.getParent();
        assert parent != null;

        // Only the direct children are added. A subdirectory is added as one entry and is not
        // walked here.
        for (VirtualFile file: parent.getChildren()) {
            files.add(file);
        }
    }

    @Override
    public Set<VirtualFile> getAdditionalRootsToIndex() {
        return files;
    }

    public static PhpIndexedRootProvider getInstance() {
        return IndexableSetContributor.EP_NAME.findExtension(PhpIndexedRootProvider.class);
    }
}
