/*
 * Builds a lazily evaluated tree that shows TypeScript server projects and an IDE import graph
 * cache dump side by side. The root gets a branch only for each of `serverProjects` and
 * `cacheDump` that is non-null. Every node rebuilds its children from the current field values
 * each time `getChildren` is called, so setting these fields changes what later calls return.
 * Nodes report identity through `getEqualityObjects`, keyed by a name, a fixed string or the graph
 * itself.
 */
package com.intellij.lang.typescript.compiler.ui

import com.intellij.lang.javascript.config.graph.JSConfigGraphCacheDump
import com.intellij.lang.javascript.config.graph.JSImportGraph
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptIDEGetProjectsInfoResponse
import com.intellij.lang.typescript.compiler.ui.TypeScriptServiceStructure.FileNode
import com.intellij.lang.typescript.compiler.ui.TypeScriptServiceStructure.NamedNode
import com.intellij.ui.treeStructure.SimpleNode
import com.intellij.ui.treeStructure.SimpleTreeStructure

class TypeScriptServiceStructure : SimpleTreeStructure() {
    /**
     * Read by every `GraphCollectionNode.getChildren` call; false orders graphs by build time,
     * true by node count.
     */
    var sortByNodeCount: Boolean = false

    /**
     * Keys become the names of project nodes, and each project node looks its entry up again by
     * key on every call.
     */
    var serverProjects: Map<String, ServerProjectWithGraph>? = null
    var cacheDump: JSConfigGraphCacheDump? = null

    /**
     * With both fields null the root has no children; with both set the server projects branch
     * comes before the cache branch.
     */
    val rootNode: SimpleNode = object : SimpleNode() {
        override fun getChildren(): Array<SimpleNode> {
            val result = mutableListOf<SimpleNode>()
            if (serverProjects != null) {
                result.add(ServerProjectsRootNode())
            }
            if (cacheDump != null) {
                result.add(CacheRootNode())
            }
            return result.toTypedArray()
        }
    }

    override fun getRootElement(): SimpleNode {
        return rootNode
    }

    /**
     * Leaf node; two file nodes with the same `fileName` compare equal, whatever their parent.
     */
    class FileNode(val fileName: String) : SimpleNode() {
        override fun getName(): String = fileName

        override fun getChildren(): Array<SimpleNode> = emptyArray()

        override fun getEqualityObjects(): Array<out Any> = arrayOf(fileName)
    }

    /**
     * The label count is `size` when given, otherwise the number of children; equality uses only
     * `nodeName`, so the label count does not affect identity.
     */
    class NamedNode(
        private val nodeName: String,
        private val childrenNodes: Array<SimpleNode>,
        private val size: Int? = null
    ) : SimpleNode() {
        override fun getName(): String = "$nodeName [files: ${size ?: childrenNodes.size}]"

        override fun getChildren(): Array<SimpleNode> = childrenNodes

        override fun getEqualityObjects(): Array<out Any> = arrayOf(nodeName)
    }

    /**
     * Inner so that its children can be built through the file-level `buildIdeGraphNodes`;
     * equality is the graph object itself.
     */
    inner class GraphNode(private val graph: JSImportGraph, private val customNodeName: String? = null) : SimpleNode() {

        val buildTime: Long
            get() {
                return graph.initTime.get()
            }

        /**
         * Returns 0 for an uninitialized graph, so `graph.nodes` is only read once the graph is
         * initialized.
         */
        val nodeCount: Int
            get() {
                return if (graph.isInitialized) {
                    graph.nodes.size
                } else {
                    0
                }
            }

        val contextName: String
            get() {
                val roots = if (graph.isInitialized) {
                    graph.roots
                } else {
                    emptySet()
                }
                // Fallback chain: the graph's root file path, then the path of the first root
                // (none while uninitialized), then the literal "unknown".
                val root = graph.rootFile?.path ?: roots.firstOrNull()?.path ?: "unknown"
                return root
            }

        override fun getName(): String {
            val nodeName = customNodeName ?: contextName
            return "$nodeName [nodes: $nodeCount, time: $buildTime ms]"
        }

        /**
         * A fresh list of child nodes is built on each call from the graph's current state.
         */
        override fun getChildren(): Array<SimpleNode> {
            return buildIdeGraphNodes(graph).toTypedArray()
        }

        override fun getEqualityObjects(): Array<out Any> = arrayOf(graph)
    }

    inner class ServerProjectsRootNode : SimpleNode() {
        override fun getName(): String = "TypeScript Server Projects [${serverProjects?.size ?: 0}]"

        override fun getChildren(): Array<SimpleNode> {
            val currentServerProjects = serverProjects

            // Children follow the map's key iteration order; a null map yields no children.
            return currentServerProjects?.keys?.map { projectName ->
                ServerProjectNode(projectName)
            }?.toTypedArray() ?: emptyArray()
        }

        override fun getEqualityObjects(): Array<out Any> = arrayOf("ServerProjectsRootNode")
    }

    inner class ServerProjectNode(val projectName: String) : SimpleNode() {
        override fun getName(): String {
            // If the project or its server info is absent, the interpolated count prints as
            // "null".
            return "$projectName [files: ${serverProjects?.get(projectName)?.serverInfo?.fileInfos?.size}]"
        }

        override fun getChildren(): Array<SimpleNode> {
            // Returns no children when the project key is no longer in the current map.
            val projectStructureWithGraph = serverProjects?.get(projectName) ?: return emptyArray()

            val resultChildren = mutableListOf<SimpleNode>()
            // TypeScript server groups come first, and the IDE graph node, if any, is appended
            // last.
            projectStructureWithGraph.serverInfo?.let {
                val tsGraphNodes = buildTSGraphNodes(it)
                resultChildren.addAll(tsGraphNodes)
            }

            projectStructureWithGraph.configGraph?.let { graph ->
                val ideGraphNode = GraphNode(graph, "IDE graph")
                resultChildren.add(ideGraphNode)
            }

            return resultChildren.toTypedArray()
        }

        override fun getEqualityObjects(): Array<out Any> {
            return arrayOf(projectName)
        }
    }

    inner class GraphCollectionNode(private val collectionName: String, private val graphs: Collection<JSImportGraph>) : SimpleNode() {
        override fun getName(): String {
            // Sums each graph's `initTime`; an empty collection shows 0 ms.
            val totalTime = graphs.sumOf { it.initTime.get() }
            return "$collectionName [${graphs.size} graphs, built time: $totalTime ms]"
        }

        override fun getChildren(): Array<SimpleNode> {
            // Largest graphs first: by node count or by build time, depending on the current setting
            return graphs.map { graph -> GraphNode(graph) }.sortedBy {
                // Negating the key turns the ascending sort into a descending one; for example,
                // build times 5, 20 and 12 give keys -5, -20 and -12, so the order is 20, 12, 5.
                // `nodeCount` is widened to Long so both branches share one key type.
                if (sortByNodeCount) -it.nodeCount.toLong() else -it.buildTime
            }.toTypedArray()
        }

        override fun getEqualityObjects(): Array<out Any> = arrayOf(collectionName)
    }

    inner class CacheRootNode : SimpleNode() {
        override fun getName(): String = "IDE Graph Cache"

        override fun getChildren(): Array<SimpleNode> {
            // Only non-empty collections get a node, always in this fixed order: config, detached,
            // detached-in-config-scope, then project scope.
            val dump = cacheDump ?: return emptyArray()

            val result = mutableListOf<SimpleNode>()
            if (dump.graphs.isNotEmpty()) {
                result.add(GraphCollectionNode("Config Graphs", dump.graphs))
            }
            if (dump.detachedGraphs.isNotEmpty()) {
                result.add(GraphCollectionNode("Detached File Graphs", dump.detachedGraphs))
            }
            if (dump.detachedInConfigScopeGraphs.isNotEmpty()) {
                result.add(GraphCollectionNode("Detached In Config Scope Graphs", dump.detachedInConfigScopeGraphs))
            }
            if (dump.projectScopeGraphs.isNotEmpty()) {
                result.add(GraphCollectionNode("Project Scope Graphs", dump.projectScopeGraphs))
            }

            return result.toTypedArray()
        }

        override fun getEqualityObjects(): Array<out Any> = arrayOf("CacheRootNode")
    }
}

/**
 * Returns the optional Roots, Config Files and Additional Watched Files groups, each present only
 * when non-empty, followed by a Files group. All file lists are sorted by name, ignoring case.
 */
private fun buildIdeGraphNodes(graph: JSImportGraph): List<SimpleNode> {
    val isGraphInitialized = graph.isInitialized

    val fileStructure: List<SimpleNode>

    if (isGraphInitialized) {
        // Case-insensitive ordering, so "a.ts" and "B.ts" sort as a, B rather than B, a.
        fileStructure = graph.files.map { FileNode(it) }.sortedWith(Comparator { o1, o2 ->
            o1.fileName.compareTo(o2.fileName, ignoreCase = true)
        })
    } else {
        // This placeholder only keeps `fileStructure` non-empty; the Files node built for an
        // uninitialized graph does not use it.
        fileStructure = listOf(FileNode("Graph is not yet initialized"))
    }

    val customItems = mutableListOf<SimpleNode>()

    // An uninitialized graph gets no Roots, Config Files or watched-file groups at all.
    if (isGraphInitialized) {
        graph.roots.takeIf { it.isNotEmpty() }?.let { roots ->
            val rootNodes = roots.map { FileNode(it.path) }.sortedWith(Comparator { o1, o2 ->
                o1.fileName.compareTo(o2.fileName, ignoreCase = true)
            })
            customItems += NamedNode("Roots", rootNodes.toTypedArray())
        }

        graph.configFiles.takeIf { it.isNotEmpty() }?.let { configFiles ->
            val configFileNodes = configFiles.map { FileNode(it.path) }.sortedWith(Comparator { o1, o2 ->
                o1.fileName.compareTo(o2.fileName, ignoreCase = true)
            })
            customItems += NamedNode("Config Files", configFileNodes.toTypedArray())
        }

        graph.additionalWatchedFiles.takeIf { it.isNotEmpty() }?.let { watchedFiles ->
            val watchedFileNodes = watchedFiles.map { FileNode(it.path) }.sortedWith(Comparator { o1, o2 ->
                o1.fileName.compareTo(o2.fileName, ignoreCase = true)
            })
            customItems += NamedNode("Additional Watched Files", watchedFileNodes.toTypedArray())
        }
    }

    val result = mutableListOf<SimpleNode>()
    if (customItems.isNotEmpty()) {
        result += customItems
    }

    // An initialized graph with no files produces no Files node, while an uninitialized one always
    // produces "Files [files: 0]" with no children.
    if (fileStructure.isNotEmpty()) {
        result += if (graph.isInitialized) {
            NamedNode("Files", fileStructure.toTypedArray())
        } else {
            NamedNode("Files", emptyArray(), 0)
        }
    }

    return result
}

/**
 * Builds the tree for one TypeScript server project: an optional External Files group, then a
 * Files group with one node per file path.
 */
private fun buildTSGraphNodes(serverInfo: TypeScriptIDEGetProjectsInfoResponse.IDEGetProjectsInfo): List<SimpleNode> {
    // Each file node holds an optional Urls group first, followed by its import keys as sorted
    // leaves.
    val fileStructure = serverInfo.fileInfos.map { fileInfo ->

        val children = fileInfo.imports.takeIf { it.isNotEmpty() }?.map { importInfo ->
            FileNode("${importInfo.key}")
        }?.sortedWith(Comparator { o1, o2 ->
            o1.fileName.compareTo(o2.fileName, ignoreCase = true)
        })

        val resultChildren = mutableListOf<SimpleNode>()

        fileInfo.urls.takeIf { it.isNotEmpty() }?.let { urls ->
            val urlChildren = urls.map { url ->
                FileNode("$url")
            }.sortedWith(Comparator { o1, o2 ->
                o1.fileName.compareTo(o2.fileName, ignoreCase = true)
            })

            resultChildren += NamedNode("Urls", urlChildren.toTypedArray())
        }

        children?.let { resultChildren.addAll(it) }

        // The label count is the number of urls, not of children. For example, a file with 2 urls
        // and 3 imports shows "files: 2" but has 4 children: the Urls group plus 3 imports.
        NamedNode(fileInfo.path, resultChildren.toTypedArray(), fileInfo.urls.size)
    }.sortedWith(Comparator { o1, o2 ->
        o1.name.compareTo(o2.name, ignoreCase = true)
    })

    val customItems: MutableList<SimpleNode> = mutableListOf()
    // External files are plain strings, not file objects, so they are used as names directly.
    serverInfo.externalFiles.takeIf { it.isNotEmpty() }?.let { files ->
        val fileNodes = files.map { FileNode(it) }.sortedWith(Comparator { o1, o2 ->
            o1.fileName.compareTo(o2.fileName, ignoreCase = true)
        })
        customItems += NamedNode("External Files", fileNodes.toTypedArray())
    }

    val result = mutableListOf<SimpleNode>()
    if (customItems.isNotEmpty()) {
        result += customItems
    }

    if (fileStructure.isNotEmpty()) {
        result += NamedNode("Files", fileStructure.toTypedArray())
    }

    return result
}
