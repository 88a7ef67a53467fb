/*
 * Parses the text of an npm lock file into a map of package entries keyed by their raw lock path,
 * then builds a Dependency for one entry with its direct children resolved. findLockFile locates
 * the lock file that sits beside a package.json. readPackages deserializes the content and creates
 * one Package per versioned entry. convertPackageLockFileInfo reads only that map, so readPackages
 * must run first.
 */
package com.intellij.packageChecker.javascript.utils

import com.intellij.json.psi.JsonFile
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.packageChecker.javascript.model.SimplifiedNpmPackageLockModel
import com.intellij.packageChecker.javascript.model.SimplifiedPackageInfoLockModel
import com.intellij.packageChecker.model.Dependency
import com.intellij.packageChecker.model.Package
import com.intellij.packageChecker.model.PackageType
import com.intellij.packageChecker.util.SerializationUtils
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile

object NpmPackageLockParser {
    const val NPM_PACKAGE_LOCK_FILENAME = "package-lock.json"
    const val ROOT_PACKAGE_PREFIX = "node_modules"

    fun findLockFile(packageJsonFile: PsiFile): VirtualFile? {
        // Only a JSON PSI file named exactly package.json qualifies; any other file yields null.
        if (packageJsonFile !is JsonFile || packageJsonFile.name != "package.json") return null
        val packageJsonDirectory = packageJsonFile.containingDirectory ?: return null
        // Yields null when the sibling lock file is absent or is not a JSON PSI file.
        return packageJsonDirectory.findFile(NPM_PACKAGE_LOCK_FILENAME)?.let { (it as? JsonFile)?.virtualFile }
    }

    fun readPackages(lockFileContent: String, project: Project): Map<String, PackageToLockModel> {
        // A disposed project returns an empty map before any parsing or package creation.
        if (project.isDisposed) {
            return mapOf()
        }
        val packageLock = try {
            SerializationUtils.om.readValue(
                lockFileContent,
                SimplifiedNpmPackageLockModel::class.java
            )
        } catch (_: Exception) {
            // Malformed content or any deserialization error gives an empty map instead of
            // throwing.
            return mapOf()
        }

        return buildMap {
            packageLock.packages?.forEach { (rawPackageName, packageInfo) ->
                packageInfo ?: return@forEach
                // For key "node_modules/a/node_modules/b" the name is "b", but the map keeps the
                // full path as key, so nested copies of the same name stay separate.
                val packageName = rawPackageName.substringAfterLast("/")
                // Entries without a version are skipped, and so are entries with no info.
                val version = packageInfo.version ?: return@forEach

                val dependencies = packageInfo.dependencies ?: emptyMap()
                val optionalDependencies = packageInfo.optionalDependencies ?: emptyMap()
                // On a name present in both maps, the optional dependency's value replaces the
                // regular one.
                val childrenOfPackage = dependencies + optionalDependencies
                val pkg = Package.create(project, PackageType.npm, name = packageName, version = version)
                set(rawPackageName, PackageToLockModel(pkg, childrenOfPackage))
            }
        }
    }

    fun convertPackageLockFileInfo(
        packageName: String,
        packagesFromLockFile: Map<String, PackageToLockModel>
    ): Dependency? {
        // packageName must be a raw lock path key such as "node_modules/a", not a bare name.
        val packageInfo = packagesFromLockFile[packageName] ?: return null

        val children = buildSet {
            for ((childPackageName, _) in packageInfo.childrenOfPackage) {
                // Resolve transitive dependency with respect to standard node js
                // module resolution algorithm.
                val resolvedPackage =
                    packagesFromLockFile[packageName + "/$ROOT_PACKAGE_PREFIX/" + childPackageName]?.pkg
                        ?: packagesFromLockFile["$ROOT_PACKAGE_PREFIX/$childPackageName"]?.pkg
                        ?: continue
                // Each child is built with an empty set of its own children, so the result is only
                // one level deep.
                add(Dependency(resolvedPackage, emptySet(), null))
            }
        }
        return Dependency(packageInfo.pkg, children, null)
    }

    data class PackageToLockModel(val pkg: Package, val childrenOfPackage: Map<String, String>)
}
