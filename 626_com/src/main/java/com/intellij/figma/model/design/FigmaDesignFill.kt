/*
 * Models a design fill as a closed set of JSON-serializable variants; when decoding, the value of
 * a "fillType" property ("solid", "gradient", "image" or "pattern") picks the variant.
 */
package com.intellij.figma.model.design

import com.intellij.figma.model.shared.FigmaScaleMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("fillType")
sealed interface FigmaDesignFill {
    @Serializable
    @SerialName("solid")
    data class FigmaSolidColor(val css: String) : FigmaDesignFill

    @Serializable
    @SerialName("gradient")
    data class FigmaGradientFill(val type: FigmaGradientType, val gradient: String) : FigmaDesignFill

    /**
     * Every field after scaleMode defaults to null, so JSON lacking those keys still decodes; only
     * imageRef and scaleMode are required.
     */
    @Serializable
    @SerialName("image")
    data class FigmaImageFill(
        val imageRef: String,
        val scaleMode: FigmaScaleMode,
        val scalingFactor: Double? = null,
        val backgroundSize: String? = null,
        val backgroundRepeat: String? = null,
        val isBackground: Boolean? = null,
        val objectFit: String? = null,
        val imageDownloadArguments: FigmaImageDownloadArguments? = null,
    ) : FigmaDesignFill

    /**
     * Unlike the image variant, every pattern field is required, so a pattern object missing any
     * of them fails to decode.
     */
    @Serializable
    @SerialName("pattern")
    data class FigmaPatternFill(
        val sourceType: String,
        val sourceNodeId: String,
        val backgroundRepeat: String,
        val backgroundSize: String,
        val backgroundPosition: String,
    ) : FigmaDesignFill
}
