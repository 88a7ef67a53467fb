/*
 * Builds the quick-navigation line, the HTML documentation popup and the list of external URLs for
 * PHP PSI elements. Both text paths first pick a PhpDocSource for the element in getDocSourceFor.
 * They then read the source's title, type and tag-derived sections. generateDoc assembles these
 * into HTML through addSection, which drops any section whose content is null or empty. getUrlFor
 * works directly on the element's doc comment. Links clicked inside the popup are handed to
 * PhpDocLinkResolver.
 */
package com.jetbrains.php.lang.documentation;

import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.jetbrains.php.PhpPresentationUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocLinkTag;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpDocumentationProvider implements DocumentationProvider {

    /**
     * Produces the plain title, followed by " : type" only when the source reports a non-empty
     * type; e.g. title "foo()" with type "int" gives "foo() : int".
     */
    public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
        PhpDocSource source = getDocSourceFor(element);
        StringBuffer infoBuf = new StringBuffer();
        infoBuf.append(source.getTitle());
        String returnType = source.getReturnType();
        if (returnType != null && returnType.length() > 0) {
            infoBuf.append(" : ").append(returnType);
        }
        return infoBuf.toString();
    }

    /**
     * Assembles the popup HTML in a fixed order: bold title, namespace, type, description and
     * deprecation notice, then the labelled sections from parameters through see-also, and last
     * the source path.
     */
    @Nullable
    private static String getText(PsiElement element) {
        PhpDocSource source = getDocSourceFor(element);
        StringBuffer buffer = new StringBuffer();
        buffer.append("<code><b>").append(source.getTitle()).append("</b></code>");
        String namespace = source.getNamespace();
        // The root namespace "\\" and empty names count as no namespace, so global elements get no
        // Namespace section.
        if (namespace != null && namespace.length() > 0 && !namespace.equals("\\")) {
            addSection(buffer, "Namespace", namespace);
        }
        String returnType = source.getReturnType();
        if (returnType != null && returnType.length() > 0) {
            // The type is placed in italics after the title and any namespace section, not in a
            // section of its own.
            buffer.append(" <em>").append(returnType).append("</em>");
        }
        buffer.append("<br>");
        // A null name makes addSection emit only a zero-width indent cell, so the description
        // appears without a label.
        addSection(buffer, null, source.getDescription());
        if (source.isDeprecated()) {
            buffer.append("<p><u><b>Deprecated</b></u> ").append(source.getDeprecationInfo()).append("</p>")
                    .append("<br>");
        }
        addSection(buffer, "Parameters", source.getParameters());
        addSection(buffer, "Returns", source.getReturnDescription());
        addSection(buffer, "Throws", source.getThrows());
        addSection(buffer, "Class", source.getPhpClass());
        // Package is shown only when set, and the subpackage is joined with a slash; e.g. package
        // "Core" and subpackage "Util" give "Core/Util".
        String packageName = source.getPackage();
        if (packageName != null) {
            String subpackage = source.getSubpackage();
            addSection(buffer, "Package", source.getPackage() + (subpackage == null ? "" : ("/" + subpackage)));
        }
        addSection(buffer, "Version", source.getVersion());
        addSection(buffer, "Uses", source.getUses());
        addSection(buffer, "Since", source.getSince());
        addSection(buffer, "Links", source.getLinks());
        addSection(buffer, "See also", source.getSeeItems());
        // The source path is added only for navigable elements, and a path of exactly ".../" is
        // not shown.
        if (element instanceof NavigationItem) {
            String sourceLoc = PhpPresentationUtil.getPresentablePathForFile(element.getContainingFile().getVirtualFile(), element.getProject());
            if (!".../".equals(sourceLoc)) {
                addSection(buffer, "Source", sourceLoc);
            }
        }
        return buffer.length() > 0 ? buffer.toString() : null;
    }

    public String generateDoc(PsiElement element, PsiElement originalElement) {
        return getText(element);
    }

    public List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
        PhpDocComment comment = getDocComment(element);
        ArrayList<String> urls = new ArrayList<String>();
        if (comment != null) {
            PhpDocLinkTag[] tags = comment.getLinkTags();
            if (tags != null) {
                for (PhpDocLinkTag linkTag : tags) {
                    String url = linkTag.getURL();
                    if (url != null) {
                        urls.add(url);
                    }
                }
            }
        }
        return urls;
    }

    /**
     * Constants get their comment through PhpConstDocSource.getConstDocComment. Other named
     * elements use their own getDocComment, and any other element, or null, yields null.
     */
    @Nullable
    private static PhpDocComment getDocComment(@Nullable PsiElement element) {
        if (element == null) {
            return null;
        }
        if (element instanceof Constant) {
            return PhpConstDocSource.getConstDocComment(element);
        }
        return (element instanceof PhpNamedElement) ? ((PhpNamedElement)element).getDocComment() : null;
    }

    /**
     * Returning null means this provider supplies no documentation element for lookup items.
     */
    public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
        return null;
    }

    public PsiElement getDocumentationElementForLink(PsiManager psiManager, String link, PsiElement context) {
        return new PhpDocLinkResolver(link, context).resolveLink();
    }

    /**
     * Picks the doc source by the first instanceof test that matches, so when an element fits
     * several tests the earlier branch wins. Reordering the branches can change which source, and
     * therefore which sections, an element gets. Anything that matches no test gets
     * PhpDefaultDocSource.
     */
    @NotNull
    private static PhpDocSource getDocSourceFor(PsiElement element) {
        if (element instanceof PhpFile) {
            PhpFileDocSource source = new PhpFileDocSource((PhpFile)element);
            if (source != null) {
                return source;
            }
        } else if (element instanceof PhpNamespace) {
            PhpNamespaceDocSource source = new PhpNamespaceDocSource((PhpNamespace)element);
            if (source != null) {
                return source;
            }
        } else if (element instanceof Constant) {
            PhpConstDocSource source = new PhpConstDocSource((Constant)element);
            if (source != null) {
                return source;
            }
        } else if (element instanceof Parameter) {
            PhpParameterDocSource source = new PhpParameterDocSource((Parameter)element);
            if (source != null) {
                return source;
            }
        } else if (element instanceof PhpDocProperty) {
            PhpPropertyDocSource source = new PhpPropertyDocSource((PhpDocProperty)element);
            if (source != null) {
                return source;
            }
        } else if (element instanceof PhpDocMethod) {
            PhpDocMethodSource source = new PhpDocMethodSource((PhpDocMethod)element);
            if (source != null) {
                return source;
            }
        } else if (element instanceof PhpClassMember) {
            PhpClassMemberDocSource source = new PhpClassMemberDocSource((PhpClassMember)element);
            if (source != null) {
                return source;
            }
        } else if (element instanceof Function) {
            PhpFunctionDocSource source = new PhpFunctionDocSource((Function)element);
            if (source != null) {
                return source;
            }
        } else if (element instanceof PhpClass) {
            PhpClassDocSource source = new PhpClassDocSource((PhpClass)element);
            if (source != null) {
                return source;
            }
        } else if (element instanceof ClassReference) {
            PhpClassRefDocSource source = new PhpClassRefDocSource((ClassReference)element);
            if (source != null) {
                return source;
            }
        } else if (element instanceof PhpNamedElement) {
            PhpNamedElementDocSource source = new PhpNamedElementDocSource((PhpNamedElement)element);
            if (source != null) {
                return source;
            }
        } else {
            PhpDefaultDocSource source = new PhpDefaultDocSource(element);
            if (source != null) {
                return source;
            }
        }
        throw new IllegalStateException("@NotNull method com/jetbrains/php/lang/documentation/PhpDocumentationProvider.getDocSourceFor must not return null");
    }

    /**
     * Skips null or empty content. A named section gets a bold label paragraph and a 30-pixel
     * indent cell, while an unnamed one gets a zero-width cell. Content is inserted as-is, so
     * callers pass ready-made HTML.
     */
    private static void addSection(StringBuffer buffer, String name, String content) {
        if (content != null && content.length() > 0) {
            if (name != null) {
                buffer.append("<p><b>").append(name).append(":</b><br>");
            }
            buffer.append("<table width='100%'><tr>");
            buffer.append("<td width='").append(name == null ? "0" : "30").append("'/><td>").append(content).append("</td>");
            buffer.append("</tr></table>");
        }
    }
}
