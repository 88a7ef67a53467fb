package com.intellij.lang.typescript.compiler.languageService.ide

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResult
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.lang.javascript.completion.JSCompletionContributor
import com.intellij.lang.javascript.completion.JSCompletionKeyword
import com.intellij.lang.javascript.completion.JSCompletionUtil
import com.intellij.lang.javascript.completion.JSLookupPriority
import com.intellij.lang.javascript.completion.JSLookupUtilImpl
import com.intellij.lang.javascript.psi.util.JSUtils
import com.intellij.lang.typescript.compiler.TypeScriptService
import com.intellij.openapi.editor.Document
import com.intellij.util.SmartList
import com.intellij.util.containers.MultiMap

/**
 * This class handles merging language service completion items with other language contributors
 *
 * It is important to process all items by the end, therefore, there are two methods to process items: [flushEverythingAfterBothSourcesFinished]
 * (to process the results if service completion results are discarded) and [flushCollectedContributorResultsAfterServiceFutureIsDone] to process
 * the services results.
 *
 * PLEASE, do not swallow the [CompletionResult] anywhere except for the bullets above. Avoid calling [CompletionResultSet.stopHere] anywhere except for the
 * [flushEverythingAfterBothSourcesFinished]
 */
internal class TypeScriptServiceCompletionProcessor(
    private val parameters: CompletionParameters,
    private val document: Document,
    private val offset: Int,
    private val resultSet: CompletionResultSet,
    private val tsService: TypeScriptService,
    private val strategy: TypeScriptService.CompletionMergeStrategy,
    private val isRapidContributorCompletion: Boolean
) {
    /** Stores the items whose lookup strings are not identifiers; they are passed at the very end */
    private val deferredItems: MutableList<CompletionResult> = SmartList()

    /** Stores common items, indexed by name and stored in groups, of size > 0.*/
    private val remainingCollectedItems = mutableMapOf<String, MutableList<CompletionResult>>()

    /** Stores the item we don't have matched yet */
    private val namesWithServiceCompletionEntries = MultiMap.createLinked<String, TypeScriptService.CompletionEntry>()

    /**
     * Lookup strings already passed or deferred by acceptPriorityCompletionResult; service entries
     * with these names are dropped so the same name is not offered twice by the service.
     */
    private val explicitItems = hashSetOf<String>()

    /**
     * Make *an attempt* to pass the [completionResult] unchecked to the [resultSet] or defer it.
     * This method does not mean that the result *is processed*.
     * It may happen that two different completion results with the same name are passed to [resultSet]!
     *
     @return the status of the entry, return true if it is passed directly to the resultSet or deferred
     */
    fun acceptPriorityCompletionResult(completionResult: CompletionResult): Boolean {
        val element = completionResult.lookupElement
        val lookupString = element.lookupString
        val priority = JSCompletionUtil.getLookupElementPriority(element)
        val isDeferred = !JSUtils.isIdentifierNameOrPrivateIdentifier(lookupString)
        val isHighPriority = priority >= JSLookupPriority.SMART_PRIORITY.priorityValue

        // Rapid completion passes everything at once; otherwise only high-priority or
        // non-identifier items get here. A false result means the item was neither passed nor
        // deferred here.
        return if (isRapidContributorCompletion || isHighPriority || isDeferred) {
            // Non-identifier items wait until flushEverythingAfterBothSourcesFinished, after the
            // merged items, unless completion is rapid.
            if (isDeferred && !isRapidContributorCompletion) {
                deferredItems += completionResult
            } else {
                resultSet.passResult(completionResult)
            }
            explicitItems += lookupString
            // Drops any service entry already registered under this name so it cannot be matched
            // or queried later.
            namesWithServiceCompletionEntries.remove(lookupString)
            true
        } else {
            false
        }
    }

    /**
     * Flushes the collected completion results into the [resultSet].
     *
     * If the [completionEntries] are not `null` and accepted, we can decorate the results with service entries
     *
     * This method tries to process all the remaining items that were present in the [remainingCollectedItems], so
     * it should contain almost all items, i.e. be careful not to break this.
     */
    fun flushCollectedContributorResultsAfterServiceFutureIsDone(
        state: ServiceResultsState,
        completionEntries: List<TypeScriptService.CompletionEntry>?
    ) {

        // Service entries are used only when the results were accepted and present; otherwise
        // collected items pass through unchanged.
        if (state == ServiceResultsState.COMPLETED_ACCEPTED && completionEntries != null) {
            putAllServiceCompletionEntries(completionEntries)

            // explicit items were already passed, so their service entries are not needed
            removeDuplicatesByExplicitItems()
            for (result in remainingCollectedItems.values.flatten()) {
                processRemainingItem(result)
            }
        } else {
            // service contributor gave undesired results
            for (result in remainingCollectedItems.values.flatten()) {
                resultSet.passResult(result)
            }
        }
        // Clearing keeps flushEverythingAfterBothSourcesFinished from passing these results a
        // second time.
        remainingCollectedItems.clear()
    }

    /**
     * Flushes all the items left in the [remainingCollectedItems] into the [resultSet] if the service is discarded,
     * or, the service is accepted, merges its results with the remaining items and flushes the result into the [resultSet].
     *
     * There should not be any `stopHere()` anywhere except for this method!
     */
    fun flushEverythingAfterBothSourcesFinished(state: ServiceResultsState) {
        if (state == ServiceResultsState.COMPLETED_DISCARDED) {
            // service contributor gave undesired results
            for (result in remainingCollectedItems.values.flatten()) {
                resultSet.passResult(result)
            }

            for (result in deferredItems) {
                resultSet.passResult(result)
            }

            // The only place where stopHere is allowed; deferred items have been passed just
            // before it.
            resultSet.stopHere()
        } else {
            // service contributor gave accepted results
            removeDuplicatesByExplicitItems()
            // Must follow removeDuplicatesByExplicitItems, otherwise the service would be asked
            // for details of names already shown.
            processAllServiceCompletionEntries()

            for (result in deferredItems) {
                resultSet.passResult(result)
            }

            resultSet.stopHere()
        }
    }

    private fun removeDuplicatesByExplicitItems() {
        // it implies that we show less items, which is ok
        for (lookupStr in explicitItems) {
            namesWithServiceCompletionEntries.remove(lookupStr)
        }
    }

    fun putAllServiceCompletionEntries(completionEntries: List<TypeScriptService.CompletionEntry>) {
        for (entry in completionEntries) {
            // Keys have a leading '#' removed, so an entry named "#count" is stored under "count".
            namesWithServiceCompletionEntries.putValue(completionEntry2Name(entry), entry)
        }
    }

    /**
     * Processes the remaining collected items, then lets the service process the still unmatched completion entries
     * into the [resultSet].
     */
    private fun processAllServiceCompletionEntries() {

        // We will process _all_ the remaining entries
        for (result in remainingCollectedItems.values.flatten()) {
            processRemainingItem(result)
        }

        // Only entries that no collected item matched are left here; they are resolved by the
        // service itself.
        val entriesWithoutDetails = namesWithServiceCompletionEntries.values().toList()

        // there may be no entries without details! In that case, better not to query the TS service
        if (entriesWithoutDetails.isNotEmpty()) {
            // The service results get the JS contributor's own sorter so they rank alongside the
            // other items.
            val decoratedResultSet = resultSet.withRelevanceSorter(JSCompletionContributor.createOwnSorter(parameters))
            tsService.processCompletionEntries(document, offset, decoratedResultSet, entriesWithoutDetails)
        }
    }

    /**
     * Adds a completion item to [remainingCollectedItems] so that the next stage might use it if necessary.
     * If there is already another element with the same name that is neither an overload ([TypeScriptServiceOverloadLookupElementDecorator]),
     * the same element nor a keyword, then that element is replaced by its overload decoration instead of adding the new one.
     */
    fun addElementToRemainingMap(newCompletionResult: CompletionResult) {
        fun LookupElement.isUsualLookupElement() =
            this !is TypeScriptServiceOverloadLookupElementDecorator &&
                    this != newCompletionResult.lookupElement &&
                    // keywords are not treated as overloads
                    lookupString !in JSCompletionKeyword.ALL_LOOKUP_STRINGS

        val lookupString = newCompletionResult.lookupElement.lookupString

        // Even if we won't pass it to the client, we must keep it into some list so that
        // we can use that info on the next stage
        val listByLookupString = remainingCollectedItems.getOrPut(lookupString) { mutableListOf() }


        // Identity is excluded so the same element added twice is not turned into its own
        // overload. On a collision the new result is not stored; only the old one is decorated.
        val oldCompletionResultIndex = listByLookupString.indexOfFirst { it.lookupElement.isUsualLookupElement() }

        // without a usual element to collide with, the new result is just collected;
        // otherwise the old one is marked as an overload
        when (oldCompletionResultIndex) {
            -1 -> listByLookupString += newCompletionResult
            else -> {
                val oldCompletionResult = listByLookupString[oldCompletionResultIndex]
                val decoratedCompletionResult =
                    oldCompletionResult.withLookupElement(oldCompletionResult.lookupElement.overloadDecorator())
                listByLookupString[oldCompletionResultIndex] = decoratedCompletionResult
            }
        }
    }

    /**
     * If we have an item with a same name in the language service results, that item is marked with its completion source
     * and passed with at least the relevant priority; otherwise it is passed only when the strategy is merging.
     */
    fun processRemainingItem(result: CompletionResult) {
        val element = result.lookupElement

        // No unmatched service entries remain, so nothing can be decorated; under any strategy
        // other than MERGE the item is dropped.
        if (namesWithServiceCompletionEntries.isEmpty()) {
            if (strategy == TypeScriptService.CompletionMergeStrategy.MERGE) {
                resultSet.passResult(result)
            }
            return
        }

        // Removal makes each name match only once: a second collected item with the same lookup
        // string finds nothing and falls back to the strategy check below.
        val entry = namesWithServiceCompletionEntries.remove(element.lookupString)
            ?.takeIf { it.isNotEmpty() }

        val newResult = if (entry != null) {

            val newElement = overridePriority(element)
            val newResult: CompletionResult
            // The same instance comes back only when no new element was built, so the item is
            // marked as coming from the service alone; a replaced element is marked as coming from
            // both sources.
            if (newElement === element) {
                newElement.markWithCompletionSource(JSCompletionSource.SERVICE)
                newResult = result
            } else {
                newElement.markWithCompletionSource(JSCompletionSource.SERVICE_AND_IDE_CONTRIBUTORS)
                newResult = result.withLookupElement(newElement)
            }

            newResult
        } else {
            if (strategy == TypeScriptService.CompletionMergeStrategy.MERGE) {
                result
            } else {
                return
            }
        }

        resultSet.passResult(newResult)
    }

    private fun overridePriority(baseElement: LookupElement): LookupElement {
        var element = baseElement
        element = JSLookupUtilImpl.withPartial(element, false)
        val priority = JSCompletionUtil.getLookupElementPriority(element)
        // Priority is only raised to RELEVANT_NO_SMARTNESS_PRIORITY, never lowered; a higher
        // priority keeps the element as returned by withPartial.
        return if (priority >= JSLookupPriority.RELEVANT_NO_SMARTNESS_PRIORITY.priorityValue) {
            element
        } else {
            JSCompletionUtil.withJSLookupPriority(element, JSLookupPriority.RELEVANT_NO_SMARTNESS_PRIORITY)
        }
    }

    // private names come with a leading '#'
    private fun completionEntry2Name(completionEntry: TypeScriptService.CompletionEntry) =
        completionEntry.name.removePrefix("#")
}
