/*
 * Maps a directory-creation task element whose required "dir" attribute is resolved by the path
 * converter to a file system item rather than kept as raw text.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomMkdirTask extends PhingDomElement {
    @Required
    @Attribute("dir")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getDir();

    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();

    /**
     * Read through the framework's Integer conversion instead of as text.
     */
    @Attribute("mode")
    @NotNull
    public abstract GenericAttributeValue<Integer> getMode();
}
