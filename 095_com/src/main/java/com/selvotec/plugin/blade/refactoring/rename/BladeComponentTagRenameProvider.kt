/*
 * Collects every XmlTag in project scope that uses the old component tag name and sets each one's
 * name to the new tag name. The shared rename flow calls getElements first and renameElements
 * afterwards; the other two methods supply the labels.
 */
package com.selvotec.plugin.blade.refactoring.rename

import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.xml.XmlTag
import com.selvotec.plugin.blade.BladeViewTagSearcher
import com.selvotec.plugin.common.localization.LaravelBundle

class BladeComponentTagRenameProvider(
    private val project: Project,
    private val oldTagName: String,
    private val newTagName: String
) : ElementsRenameProvider<XmlTag> {
    override fun getElements(): List<XmlTag> {
        val result = mutableListOf<XmlTag>()
        val searchScope = GlobalSearchScope.projectScope(project)

        val tagProcessor = BladeViewTagSearcher()
        tagProcessor.findTagUsages(oldTagName, searchScope, project) { tag ->
            result.add(tag)
            // Returning true lets the searcher continue, so every match is gathered rather than
            // only the first.
            true
        }
        return result
    }

    override fun renameElements(elements: List<XmlTag>) {
        for (tag in elements) {
            tag.name = newTagName
        }
    }

    override fun getRenameString(): String {
        return "Tags: <$oldTagName> -> <$newTagName>"
    }

    override fun getNotificationText(elements: List<XmlTag>): String? {
        // A null result means nothing was found, and no notification is shown.
        if (elements.isEmpty()) return null
        return LaravelBundle["notification.elementsRenamed.componentTags", oldTagName, newTagName, elements.size]
    }
}
