/*
 * Shows an end-of-game dialog controlled by a shared boolean state: it is visible while the state
 * is true, and both dismissing it and pressing its only button set the state to false.
 * GameLoseDialog stacks a cropped background image under GameLoseView inside a fixed-height box.
 * GameLoseView shows a title, a count computed from the Repository's dungeon progress and
 * difficulty, and a chat bubble holding a message taken from textList.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.brirera.core.util.RANDOM
import com.brirera.game.R
import com.brirera.game.repository.Repository
import com.brirera.game.screen.ChatBubbleView
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameButton
import com.brirera.game.ui.theme.b50
import com.brirera.game.ui.theme.fullScreenDialogContentHeight
import com.brirera.game.ui.theme.fullScreenDialogHeight
import com.brirera.game.ui.theme.gapMedium
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall

/**
 * Fixed pool of 15 messages, one of which appears in the chat bubble each time the view asks for
 * it.
 */
val textList = listOf(
    "恭喜你从大厂毕业，崭新的人生在等着你",
    "2022年的裁员潮还没有褪去，做好心理准备了吗？",
    "做不了高端白领，宇宙的尽头是考公",
    "如果大学期间能认真一点筹划未来，现在也不至于如此迷茫",
    "出身好的人努力是为了成功，而你是为了活下去",
    "年轻人不要老想着走捷径，父母强才是硬道理",
    "假如生活欺骗了你，不要悲伤不要心急，生活还将继续欺骗你",
    "生活不止眼前的苟且，还有一辈子的苟且",
    "穿白色衣服上班，并不代表你可以不背黑锅",
    "你终于还是成为了我的前任，同事",
    "所有抱怨社会不公和制度的人翻译过来只有一句话：请给我金钱，女人和社会地位",
    "当你觉得自己不行的时候，就到马路上走走，你就成为一个行人了",
    "人生的痛苦，不是因为没钱而痛苦，而是因为别人有钱你痛苦",
    "曾经是梦想家，现在没了梦，只剩下想家",
    "我们非常努力，才能活得像个普通人"
)

@Composable
fun GameLoseDialog(
    result: MutableState<Boolean>
) {
    // The caller opens the dialog by setting result to true; because it is state read during
    // composition, setting it to false removes the whole dialog on the next recomposition.
    if (result.value) {
        CloseHintDialog(onDismissRequest = {
            result.value = false
        }) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(fullScreenDialogHeight)
                    .padding(paddingMedium)
            ) {
                // Loads the drawable resource through the image loader provided by the
                // composition, so the same loader setup applies as elsewhere in the app.
                val painter = rememberImagePainter(
                    ImageRequest.Builder(LocalContext.current)
                        .data(R.drawable.career_timesup)
                        .build(),
                    imageLoader = LocalImageLoader.current
                )
                // Crop scales the picture to cover the box, cutting off edges instead of leaving
                // empty bands, and the clip rounds its corners.
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(paddingMedium)),
                    contentScale = ContentScale.Crop
                )
                // Box draws its children in order, so this content sits on top of the background
                // image.
                GameLoseView(result)
            }

        }

    }
}

@Composable
fun GameLoseView(result: MutableState<Boolean>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(fullScreenDialogContentHeight),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.size(paddingHuge))
        Text(
            text = "生涯结束",
            modifier = Modifier
                .fillMaxWidth()
                .background(b50)
                .padding(vertical = paddingMedium),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1,
        )
        Spacer(Modifier.size(paddingHuge))
        // Shows getRealLevel for the current difficulty minus one; for example, if getRealLevel
        // returns 4, the text reports 3. The values are read from Repository at composition time.
        Text(
            text = "你摸倒闭了${
                Repository.dungeonProgress.value.getRealLevel(
                    Repository.difficulty.value.toInt()
                ) - 1
            }家公司",
            modifier = Modifier
                .fillMaxWidth()
                .background(b50)
                .padding(vertical = paddingSmall),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1,
        )
        Spacer(Modifier.size(gapMedium))
        // the bubble text is a random entry from textList
        ChatBubbleView(
            Modifier.fillMaxWidth(),
            R.drawable.career_dialog2,
            true
        ) {
            // Shuffles a copy of the list with the shared RANDOM source and takes its head;
            // first() would throw on an empty list, but the list is fixed and non-empty.
            textList.shuffled(RANDOM).first()
        }
        // Takes all leftover column height, which pushes the button row to the bottom of the
        // fixed-height column.
        Spacer(Modifier.weight(1f))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // Does the same as the dialog's dismiss callback: it clears the shared flag to close
            // the dialog.
            GameButton(text = "再见", style = ButtonStyle.RectBlue, onClick = {
                result.value = false
            })
        }
    }
}
