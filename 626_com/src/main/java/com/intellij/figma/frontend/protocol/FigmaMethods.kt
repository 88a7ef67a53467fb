/*
 * Names each protocol method as a string constant and pairs methods with typed descriptors that
 * bind a method name to its kotlinx serializers. Request descriptors take a params serializer and
 * a result serializer, while notification descriptors take only a params serializer. Where a
 * request has no params, null is passed and the params type is Unit.
 */
package com.intellij.figma.frontend.protocol

object FigmaMethods {
  /**
   * The only method name here without the figma/ prefix.
   */
  const val INITIALIZE = "initialize"

  const val HEARTBEAT = "figma/heartbeat"
  const val THUMBNAIL = "figma/thumbnail"
  const val NODE_DATA = "figma/nodeData"
  const val DETAILED_NODE_DATA = "figma/detailedNodeData"
  const val VARIABLES = "figma/variables"
  const val FOCUS_NODE = "figma/focusNode"
  const val CONNECTION_APPROVAL_REQUIRED = "figma/connectionApprovalRequired"
  const val SELECTION_CHANGED = "figma/selectionChanged"
  /**
   * The string value differs from the constant's name: the method string is figma/fileChanged.
   */
  const val PAGE_NAVIGATED = "figma/fileChanged"
  const val DOCUMENT_CHANGED = "figma/documentChanged"
  const val PAGE_CHILDREN_CHANGED = "figma/pageChildrenChanged"
  const val PAGE_CHILDREN = "figma/pageChildren"
  const val ERROR = "figma/error"
  const val DEV_MODE_BANNER_DISMISSED = "figma/devModeBannerDismissed"

  // Request descriptors
  val thumbnail = FigmaRequestDescriptor(THUMBNAIL, FigmaThumbnailParams.serializer(), FigmaThumbnailResult.serializer())
  val nodeData = FigmaRequestDescriptor(NODE_DATA, FigmaNodeDataParams.serializer(), FigmaNodeDataResult.serializer())
  val detailedNodeData = FigmaRequestDescriptor(DETAILED_NODE_DATA, FigmaDetailedNodeDataParams.serializer(), FigmaDetailedNodeDataResult.serializer())
  val pageChildren: FigmaRequestDescriptor<Unit, FigmaPageChildrenChangedParams> = FigmaRequestDescriptor(PAGE_CHILDREN, null, FigmaPageChildrenChangedParams.serializer())
  val variables: FigmaRequestDescriptor<Unit, FigmaVariablesResult> = FigmaRequestDescriptor(VARIABLES, null, FigmaVariablesResult.serializer())
  /**
   * Reuses FOCUS_NODE, which the focusNode notification below also uses, so this method has both a
   * request form and a notification form.
   */
  val focusNodeRequest = FigmaRequestDescriptor(FOCUS_NODE, FigmaFocusNodeParams.serializer(), FigmaFocusNodeResult.serializer())

  // Notification descriptors
  val focusNode = FigmaNotificationDescriptor(FOCUS_NODE, FigmaFocusNodeParams.serializer())
  val connectionApprovalRequired = FigmaNotificationDescriptor(CONNECTION_APPROVAL_REQUIRED, FigmaConnectionApprovalRequiredParams.serializer())
}
