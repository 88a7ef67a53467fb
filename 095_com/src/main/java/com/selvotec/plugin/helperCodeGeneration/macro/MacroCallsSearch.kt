/*
 * Gathers Laravel macro and mixin calls found in project PHP files and turns them into cached call
 * objects. It then widens those calls to facade and contract class names. When package caching is
 * on, search groups files by vendor package, so each package's result can be kept in its cache
 * entry and reused on later runs. Otherwise every file is parsed afresh. The companion get builds
 * a new instance on each call, and get runs search before the facade and contract expansion.
 */
package com.selvotec.plugin.helperCodeGeneration.macro

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.php.lang.psi.PhpFile
import com.selvotec.plugin.common.customMethods.CustomMethods
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.packages.SpatieCollectionMacrosPackage

class MacroCallsSearch private constructor(private val settings: LaravelIdeaSettings) {
    /**
     * Facade expansion runs first. A call whose class is a facades key is replaced by one clone
     * per mapped class, and the original is dropped; calls with no mapping stay as they are. The
     * contract copies below are then taken from that expanded list.
     */
    fun get(): MacroCallsWithMixins<CachedMacroCall> {
        val facades = settings.facades
        val searchResult = search()

        return searchResult.calls
            .flatMap { call ->
                facades.facades[call.classFqn]
                    ?.map { call.cloneWithNewClassFqn(it) }
                    ?: listOf(call)
            }
            .let { calls ->
                // Macros on concrete classes are also exposed on their contracts
                val viewCalls = calls
                    .filter { it.classFqn == "\\Illuminate\\View\\View" }
                    .map { it.cloneWithNewClassFqn("\\Illuminate\\Contracts\\View\\View") }

                val responseCalls = calls
                    .filter { it.classFqn == "\\Illuminate\\Routing\\ResponseFactory" }
                    .map { it.cloneWithNewClassFqn("\\Illuminate\\Contracts\\Routing\\ResponseFactory") }

                MacroCallsWithMixins(calls + viewCalls + responseCalls, searchResult.mixins)
            }
    }

    private fun search(): MacroCallsWithMixins<CachedMacroCall> {
        // With caching off, no package cache is read or written.
        if (!settings.state.cachePackagesInfo) {
            return getNonCachedCalls()
        }

        val macros = mutableListOf<CachedMacroCall>()
        val mixins = MixinClasses()

        // Keyed by vendor package name, such as "acme/tools". Files outside the project path, or
        // not under vendor/<a>/<b>/, share the empty-string key.
        val packagesRawCalls = mutableMapOf<String, PackageCalls>()

        CustomMethods.getMacroCalls().getAllFiles(settings.project).forEach {
            val calls = getRawCallsForFile(packagesRawCalls, it) ?: return@forEach
            calls.macroCallFiles.add(it)
        }

        CustomMethods.getMixinCalls().getAllFiles(settings.project).forEach {
            val calls = getRawCallsForFile(packagesRawCalls, it) ?: return@forEach
            calls.mixinCallFiles.add(it)
        }

        val spatiePackage = settings.project.getService(SpatieCollectionMacrosPackage::class.java)
        if (spatiePackage != null && spatiePackage.enabled()) {
            // Set after file grouping, so it replaces any entry already stored under the same
            // name.
            packagesRawCalls[spatiePackage.name] = spatiePackage.packageMacroCalls
        }

        packagesRawCalls.forEach { (packageName, calls) ->
            val packageSupport = settings.packages.getPackageCache(packageName)

            // Packages without a cache entry are parsed again on every search.
            if (packageSupport == null) {
                calls.getCalls(settings.project).let {
                    macros.addAll(cache(it.calls))
                    mixins.add(it.mixins)
                }

                return@forEach
            }

            // A stored result is reused as it is. Only when it is null are the files parsed,
            // converted and stored for later searches.
            packageSupport.macroCalls
                ?.let {
                    macros.addAll(it.calls)
                    mixins.add(it.mixins)
                }
                ?: calls.getCalls(settings.project)
                    .let {
                        MacroCallsWithMixins(cache(it.calls), it.mixins)
                    }
                    .also {
                        packageSupport.macroCalls = it
                        macros.addAll(it.calls)
                        mixins.add(it.mixins)
                    }
        }

        return MacroCallsWithMixins(macros, mixins)
    }

    /**
     * Reads the same sources as the cached path, but converts each file's calls straight away and
     * stores nothing.
     */
    private fun getNonCachedCalls(): MacroCallsWithMixins<CachedMacroCall> {
        val psiManager = PsiManager.getInstance(settings.project)

        val macros = mutableListOf<CachedMacroCall>()
        val mixins = MixinClasses();

        CustomMethods.getMacroCalls().getAllFiles(settings.project).forEach {
            val phpFile = psiManager.findFile(it) as? PhpFile ?: return@forEach
            macros.addAll(cache(fetch.getMacroCalls(phpFile)))
        }

        CustomMethods.getMixinCalls().getAllFiles(settings.project).forEach {
            val phpFile = psiManager.findFile(it) as? PhpFile ?: return@forEach
            fetch.getMixinCalls(phpFile).let {
                macros.addAll(cache(it.calls))
                mixins.add(it.mixins)
            }
        }

        val spatiePackage = settings.project.getService(SpatieCollectionMacrosPackage::class.java)
        if (spatiePackage != null && spatiePackage.enabled()) {
            spatiePackage.packageMacroCalls.getCalls(settings.project).let {
                macros.addAll(cache(it.calls))
                mixins.add(it.mixins)
            }
        }

        return MacroCallsWithMixins(macros, mixins)
    }

    private fun cache(rawCalls: List<RawMacroCall>) =
        rawCalls.map { it.getCachedCall(settings) }

    private fun getRawCallsForFile(packagesRawCalls: MutableMap<String, PackageCalls>, file: VirtualFile): RawPackageCalls? {
        val packageName = getPackageNameForFile(file)
        // While files are being grouped the map holds only RawPackageCalls, since the Spatie entry
        // is added later. The as? cast yields null for any other entry type, and the caller then
        // skips the file.
        return packagesRawCalls.getOrPut(packageName) { RawPackageCalls(fetch) } as? RawPackageCalls
    }

    private fun getPackageNameForFile(file: VirtualFile): String {
        val vendorPath = file
            .let { settings.getInProjectPath(it) }
            ?: return ""

        return resolver.getPackageName(vendorPath)
    }

    class PackageNameResolver(vendorPath: String) {
        /**
         * Matches the vendor path followed by two name segments and at least one more slash. With
         * vendorPath "vendor", "vendor/acme/tools/src/A.php" gives "acme/tools", while
         * "vendor/acme/tools" gives "".
         */
        private val packageNameRegex = Regex("^" + vendorPath + "/([a-zA-Z0-9_\\x80-\\xff\\-]+)/([a-zA-Z0-9_\\x80-\\xff\\-]+)/.*$")

        fun getPackageName(path: String): String {
            val matchResult = packageNameRegex.find(path)

            if (matchResult != null) {
                return matchResult.groupValues[1] + "/" + matchResult.groupValues[2]
            }

            return ""
        }
    }

    /**
     * These initializers run during construction, before the companion can call get.
     */
    private val fetch = MacroCallsFetch(settings.project)
    private val resolver = PackageNameResolver(settings.vendorPath)

    /**
     * Holds only file references per package. getCalls parses them each time it is called, so its
     * results stay raw until search converts them with cache.
     */
    private class RawPackageCalls(
        private val fetch: MacroCallsFetch,
        val macroCallFiles: MutableList<VirtualFile> = mutableListOf(),
        val mixinCallFiles: MutableList<VirtualFile> = mutableListOf()
    ): PackageCalls {

        override fun getCalls(project: Project): MacroCallsWithMixins<RawMacroCall> {
            val psiManager = PsiManager.getInstance(project)
            val macros = mutableListOf<RawMacroCall>()
            val mixins = MixinClasses()

            macroCallFiles.forEach {
                val phpFile = psiManager.findFile(it) as? PhpFile ?: return@forEach
                macros.addAll(fetch.getMacroCalls(phpFile))
            }

            mixinCallFiles.forEach {
                val phpFile = psiManager.findFile(it) as? PhpFile ?: return@forEach
                fetch.getMixinCalls(phpFile).let {
                    // Mixin files add both their calls and their mixin classes.
                    macros.addAll(listOf(it.calls).flatten())
                    mixins.add(it.mixins)
                }
            }

            return MacroCallsWithMixins(macros, mixins)
        }
    }

    companion object {
        fun get(settings: LaravelIdeaSettings) =
            MacroCallsSearch(settings).get()
    }
}
