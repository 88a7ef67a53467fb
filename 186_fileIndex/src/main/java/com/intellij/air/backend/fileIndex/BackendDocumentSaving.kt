/*
 * Saves documents by passing every AirDocumentSaveApi call on to AirLocalDocumentSaving.
 */
package com.intellij.air.backend.fileIndex

import com.intellij.air.shared.core.AirDocumentSaveApi
import com.intellij.air.shared.core.AirLocalDocumentSaving

internal class BackendDocumentSaving : AirDocumentSaveApi by AirLocalDocumentSaving
