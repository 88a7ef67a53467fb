package com.jetbrains.rd.ide.model

// ----- `codeWithMeFocusesModel` extension property for model DocumentsOperationModel -----

val DocumentsOperationModel.codeWithMeFocusesModel: CodeWithMeFocusesModel get() = getOrCreateExtension("codeWithMeFocusesModel", CodeWithMeFocusesModel::class) { @Suppress("UNREACHABLE_CODE") CodeWithMeFocusesModel() }
