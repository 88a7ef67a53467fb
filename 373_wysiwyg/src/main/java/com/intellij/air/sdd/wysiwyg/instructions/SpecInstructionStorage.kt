/*
 * Keeps, per project, which instruction file name belongs to each file, keyed by the file's URL
 * string, in two separate lists for plan and ac. The platform writes the object from getState to
 * specInstruction.xml and passes it back through loadState, which replaces the whole state. Every
 * lookup, write and rekey acts on whichever lists are current, and a file with an empty URL is
 * skipped.
 */
package com.intellij.air.sdd.wysiwyg.instructions

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.xmlb.annotations.XCollection

@Service(Service.Level.PROJECT)
@com.intellij.openapi.components.State(name = "SpecInstructionStorage", storages = [Storage("specInstruction.xml")])
class SpecInstructionStorage : PersistentStateComponent<SpecInstructionStorage.State> {

    class State {
        @XCollection
        var planRecords: MutableList<SpecInstructionRecord> = mutableListOf()

        @XCollection
        var acRecords: MutableList<SpecInstructionRecord> = mutableListOf()
    }

    /**
     * Starts empty and is swapped out wholesale by loadState.
     */
    private var state: State = State()

    override fun getState(): State = state

    override fun loadState(state: State) {
        this.state = state
    }

    fun getPlan(file: VirtualFile): String? = get(file, state.planRecords)
    fun getAc(file: VirtualFile): String? = get(file, state.acRecords)
    fun putPlan(file: VirtualFile, instructionFileName: String?) = put(file, instructionFileName, state.planRecords)
    fun putAc(file: VirtualFile, instructionFileName: String?) = put(file, instructionFileName, state.acRecords)

    private fun get(file: VirtualFile, records: List<SpecInstructionRecord>): String? {
        // An empty URL returns null at once, and only the first matching record is read.
        val url = file.url.ifEmpty { return null }
        return records.firstOrNull { it.fileUrl == url }?.instructionFileName
    }

    // A null value removes the record for the file.
    private fun put(file: VirtualFile, value: String?, records: MutableList<SpecInstructionRecord>) {
        val url = file.url.ifEmpty { return }
        val existing = records.firstOrNull { it.fileUrl == url }
        // A non-null value updates the first match in place or appends a new record, so putPlan(f,
        // "a") then putPlan(f, "b") leaves one record holding "b".
        if (value == null) existing?.let { records.remove(it) }
        else existing?.let { it.instructionFileName = value } ?: records.add(SpecInstructionRecord(url, value))
    }

    /**
     * Moves the plan and ac records stored under [oldUrl] to the URL of [newFile].
     */
    fun rekeyUrl(oldUrl: String, newFile: VirtualFile) {
        val newUrl = newFile.url.ifEmpty { return }
        // Only the first record under oldUrl is moved in each list; nothing happens if none
        // exists.
        state.planRecords.firstOrNull { it.fileUrl == oldUrl }?.fileUrl = newUrl
        state.acRecords.firstOrNull { it.fileUrl == oldUrl }?.fileUrl = newUrl
    }

    companion object {
        /**
         * Resolves the project-level service instance.
         */
        fun getInstance(project: Project): SpecInstructionStorage = project.service()
    }
}
