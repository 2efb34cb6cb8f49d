/*
 * Composables for a story screen that draw a text bubble or a chat row over stretched frame
 * images. PlotScreen only hands PlotScreenContent.content to GameBackground. BubbleView stacks a
 * frame image, centred text and an optional "continue" icon in one Box. ChatBubbleView lays out a
 * row that holds an avatar and a weighted bubble. The avatar sits on the left with a drawable NPC
 * icon, or on the right with the user's avatar, which is loaded from GameApp.instance.avatarUrl
 * through Coil.
 */
package com.brirera.game.screen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.brirera.game.R
import com.brirera.game.application.GameApp
import com.brirera.game.screen.common.GameBackground
import com.brirera.game.ui.theme.chatBubbleHeight
import com.brirera.game.ui.theme.headIconBigFrameSize
import com.brirera.game.ui.theme.headIconBigSize
import com.brirera.game.ui.theme.headIconFrameSize
import com.brirera.game.ui.theme.headIconSize
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingSmallPlus
import com.brirera.game.ui.theme.gapSmallPlus
import com.brirera.game.ui.theme.plotBubbleHeight

// 剧情界面 (Plot Screen)
@Composable
fun PlotScreen() {
    // The screen takes no parameters, so what it shows comes wholly from
    // PlotScreenContent.content, which runs inside GameBackground.
    GameBackground(content = PlotScreenContent.content)
}

/**
 * 气泡框展示
 */
@Composable
fun BubbleView(
    modifier: Modifier, @DrawableRes frame: Int, showNextIcon: Boolean = false, text: () -> String
) {
    // Children of this Box draw in order, so the frame is at the back, the text is over it and the
    // next icon is on top. The text lambda runs on every recomposition.
    Box(
        modifier = modifier, contentAlignment = Alignment.Center
    ) {

        // FillBounds stretches the frame to the full width and a fixed plotBubbleHeight whatever
        // its aspect ratio. As the widest and tallest child, it sets the size of the Box.
        Image(
            painter = painterResource(frame),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(plotBubbleHeight),
            contentScale = ContentScale.FillBounds
        ) // 使用 Modifier 设置图片大小

        // Because the Box centres its children, the bottom padding lifts the text above the
        // frame's middle by half of paddingLarge.
        Text(
            text = text(), modifier = Modifier
                .padding(horizontal = paddingLarge)
                .padding(bottom = paddingLarge)
                .fillMaxWidth()
                , style = MaterialTheme.typography.h2
        )

        // The icon ignores the Box's centring and pins itself to the bottom-start corner. Its
        // bottom padding of paddingHuge lifts it inside the frame's lower edge.
        if (showNextIcon) {
            Image(
                painter = painterResource(R.drawable.dialog_icon),
                contentDescription = "继续",
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        start = paddingMedium,
                        bottom = paddingHuge
                    )
            )
        }
    }
}

/**
 * 对话框
 */
@Composable
fun ChatBubbleView(
    modifier: Modifier,
    @DrawableRes frame: Int,
    leftIcon: Boolean = false,
    bigIcon: Boolean = false,
    @DrawableRes npc: Int = R.drawable.common_npcicon,
    text: () -> String
) {
    // The row gets paddingHuge on both sides before the avatar and bubble are measured. Only one
    // avatar branch runs for a given leftIcon.
    Row(
        modifier = modifier.padding(horizontal = paddingHuge),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // With leftIcon the NPC avatar comes first, then a spacer, then the bubble.
        if (leftIcon) {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center
            ) {
                // Frame and portrait are centred in the same Box, which sizes itself to the larger
                // of the two. bigIcon switches the frame and the portrait together between their
                // big and normal sizes.
                Image(
                    painter = painterResource(R.drawable.main_frame_1),
                    contentDescription = "",
                    modifier = Modifier.size(
                        if (bigIcon) headIconBigFrameSize
                        else headIconFrameSize
                    ),
                    contentScale = ContentScale.FillBounds
                )
                // Crop fills the square without distortion. The corner radius reuses the padding
                // tokens, paddingSmallPlus for big icons and paddingSmall otherwise.
                Image(
                    painter = painterResource(npc),
                    contentDescription = "Summer",
                    modifier = Modifier
                        .size(
                            if (bigIcon) headIconBigSize
                            else headIconSize
                        )
                        .clip(
                            RoundedCornerShape(
                                if (bigIcon) paddingSmallPlus
                                else paddingSmall
                            )
                        ),
                    contentScale = ContentScale.Crop
                )
            }
            // Keeps a paddingSmall gap between the left avatar and the bubble.
            Spacer(Modifier.size(paddingSmall))
        }
        // weight(1f) gives the bubble all row width left after the avatar and spacer, so the
        // bubble narrows as the avatar grows.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // The fixed chatBubbleHeight sets the bubble's height, and the text is centred over
            // it.
            Image(
                painter = painterResource(frame),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(chatBubbleHeight),
                contentScale = ContentScale.FillBounds
            )
            // The start and end padding mirror with leftIcon, so the smaller gapSmallPlus always
            // sits on the avatar's side and the larger paddingLarge on the far side.
            Text(
                text = text(),
                modifier = Modifier
                    .padding(end = if (leftIcon) paddingLarge else gapSmallPlus)
                    .padding(start = if (leftIcon) gapSmallPlus else paddingLarge)
                    .padding(bottom = paddingLarge)
                    .fillMaxWidth(), style = MaterialTheme.typography.h3
            )
        }
        // Mirror of the left branch: the user's avatar follows the bubble.
        if (!leftIcon) {
            //显示头像框
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center
            ) {
                // The same frame and the same size rules as the NPC avatar, so both sides line up.
                Image(
                    painter = painterResource(R.drawable.main_frame_1),
                    contentDescription = "",
                    modifier = Modifier.size(
                        if (bigIcon) headIconBigFrameSize
                        else headIconFrameSize
                    ),
                    contentScale = ContentScale.FillBounds
                )

                // When avatarUrl is null, only the empty frame is drawn. Otherwise Coil loads the
                // URL, and the image shows once the load completes.
                GameApp.instance.avatarUrl?.let { url ->
                    //判断本地是否有头像地址，有就用
                    val painter = rememberImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(url) // 图片的 URL
                            .build()
                    )
                    // Uses the same crop and rounded clip as the NPC portrait, so both avatars
                    // look alike.
                    Image(
                        painter = painter,
                        contentDescription = "${GameApp.instance.userName}",
                        modifier = Modifier
                            .size(
                                if (bigIcon) headIconBigSize
                                else headIconSize
                            )
                            .clip(
                                RoundedCornerShape(
                                    if (bigIcon) paddingSmallPlus
                                    else paddingSmall
                                )
                            ),
                        contentScale = ContentScale.Crop
                    )
                }

            }
            // This spacer comes after the avatar, so it sits between the avatar and the row's end
            // padding.
            Spacer(Modifier.size(paddingSmall))
        }
    }
}
