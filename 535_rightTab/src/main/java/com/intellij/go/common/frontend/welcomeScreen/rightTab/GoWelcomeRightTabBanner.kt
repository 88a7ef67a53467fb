/*
 * Renders a dismissible promotional banner for the welcome screen's right tab. An image forms the
 * background, with a close button in the top-right corner, a title and description in the
 * top-left, and an action button in the bottom-left. Usage statistics are reported through the
 * scope from GoWelcomeRightTabBannerCoroutineScopeHolder at three points: when the banner enters
 * composition, on a close click and on a button click. All three reports are tagged with the same
 * featureType.
 */
package com.intellij.go.common.frontend.welcomeScreen.rightTab

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.intellij.go.frontback.statistics.GoWelcomeScreenTabUsageCollector
import com.intellij.platform.ide.nonModalWelcomeScreen.rightTab.components.WelcomeScreenCustomButton
import kotlinx.coroutines.launch
import org.jetbrains.jewel.bridge.retrieveColorOrUnspecified
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.ui.component.Icon
import org.jetbrains.jewel.ui.component.IconButton
import org.jetbrains.jewel.ui.component.Text
import org.jetbrains.jewel.ui.component.styling.ButtonStyle
import org.jetbrains.jewel.ui.icons.AllIconsKeys
import org.jetbrains.jewel.ui.theme.colorPalette
import org.jetbrains.jewel.ui.theme.defaultButtonStyle

@Composable
fun GoWelcomeRightTabBanner(
    modifier: Modifier = Modifier,
    imageVector: ImageVector,
    closeButtonHint: String,
    onCloseClick: () -> Unit,
    title: String,
    description: String,
    buttonText: String,
    width: Dp,
    onButtonClick: () -> Unit,
    buttonStyle: ButtonStyle = JewelTheme.defaultButtonStyle,
    featureType: GoWelcomeScreenTabUsageCollector.PromotionBanner
) {
    // Keying on Unit runs the effect once each time the banner enters composition, not on
    // recomposition. The report is launched in the holder's scope rather than in the effect's own
    // coroutine, so it is not cancelled if the banner leaves composition first.
    LaunchedEffect(Unit) {
        GoWelcomeRightTabBannerCoroutineScopeHolder.getScope().launch {
            promotionBannerLaunch(featureType)
        }
    }

    val fontColor = retrieveColorOrUnspecified("*.foreground")
    val buttonForegroundColor = Color.White
    // Uses palette gray 11 on dark themes and gray 6 on light themes. If the palette has no such
    // shade, it falls back to white.
    val crossForegroundColor = (if (JewelTheme.isDark) JewelTheme.colorPalette.grayOrNull(11) else JewelTheme.colorPalette.grayOrNull(6)) ?: Color.White
    // Children are drawn in declaration order, so the image sits underneath and each later box
    // overlays it at its own aligned corner.
    Box(modifier = modifier) {
        Image(imageVector, null)
        Box(modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(12.dp)){
            // The close report is launched but not awaited. onCloseClick therefore runs right
            // away, with no ordering guarantee relative to when the report completes.
            IconButton(onClick = {
                GoWelcomeRightTabBannerCoroutineScopeHolder.getScope().launch {
                    closeBannerLaunch(featureType)
                }
                onCloseClick()
            }) {
                Icon(AllIconsKeys.Actions.Close, closeButtonHint, modifier = Modifier.size(16.dp),
                    tint = crossForegroundColor)
            }
        }
        // Anchors the text block top-start with the same 12dp inset used for the close button.
        Box(modifier = Modifier
            .wrapContentSize(Alignment.Center)
            .padding(12.dp)
            .align(Alignment.TopStart)){
            // The caller-supplied width bounds only this column, so long title or description text
            // wraps within it. The image and buttons are not constrained by it.
            Column(
                modifier = Modifier.width(width),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = fontColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp
                )
                Text(
                    text = description,
                    color = fontColor,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Start,
                    lineHeight = 16.sp
                )
            }
        }
        // The action button is anchored bottom-start. Its padding stacks with the Row's extra 6dp
        // vertical padding.
        Box(modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(12.dp)){
            Row(modifier = Modifier.padding(vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                // Follows the same pattern as the close button: a fire-and-forget report, then the
                // caller's onButtonClick.
                WelcomeScreenCustomButton(
                    onClick = {
                        GoWelcomeRightTabBannerCoroutineScopeHolder.getScope().launch {
                            buttonBannerLaunch(featureType)
                        }
                        onButtonClick()
                    },
                    buttonStyle = buttonStyle
                ) {
                    Column(
                        Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The label color is fixed to white regardless of theme or the buttonStyle
                        // passed in.
                        Text(
                            text = buttonText,
                            color = buttonForegroundColor,
                            fontSize = 13.sp,
                            lineHeight = 16.sp
                        )
                    }
                }
            }
        }
    }
}
