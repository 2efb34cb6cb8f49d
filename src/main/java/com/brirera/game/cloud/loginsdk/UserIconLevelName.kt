package com.brirera.game.cloud.loginsdk

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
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
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.brirera.game.R
import com.brirera.game.application.GameApp
import com.brirera.game.logic.LevelManager
import com.brirera.game.ui.theme.headIconFrameSize
import com.brirera.game.ui.theme.headIconSize
import com.brirera.game.ui.theme.nameHeight
import com.brirera.game.ui.theme.nameWidth
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingSmallPlus

/**
 * 用户头像+等级+昵称 组件
 * @param modifier Modifier
 */
@Composable
fun UserIconLevelName(
    modifier: Modifier = Modifier,
    picUrl: String? = null,
    name: String? = null,
    iconId: Int = R.drawable.rank_flag,
) {
    // Box stacks children in call order: the rank plate goes first so the avatar frame overlaps
    // it. When name is null, only the avatar is shown.
    Box(modifier, Alignment.CenterStart) {
        // Rank
        if (name != null) {
            // 名字的偏移+用户头像的边框矩形的width-大弧度的矩形的width
            val offsetX = headIconFrameSize - paddingSmallPlus
            // The plate starts paddingSmallPlus short of the frame's right edge, so its left end
            // sits under the avatar frame, which is drawn later and covers it.
            Box(Modifier.padding(start = offsetX), Alignment.CenterStart) {
                // FillBounds stretches the plate to exactly nameWidth by nameHeight, ignoring its
                // aspect ratio.
                Image(
                    painterResource(id = iconId),
                    "",
                    Modifier.size(width = nameWidth, height = nameHeight),
                    contentScale = ContentScale.FillBounds
                )
                // 距离用户头像的padding
                Text(name, Modifier.padding(start = paddingMedium), style = MaterialTheme.typography.h5)
            }
        }
        // 用户头像边框和用户头像
        Box(contentAlignment = Alignment.Center) {
            Image(painterResource(id = R.drawable.main_frame_1), "", Modifier.size(headIconFrameSize))
            // With no avatar URL, only the empty frame is drawn.
            if (picUrl != null) {
                val imagePainter = rememberImagePainter(request = ImageRequest.Builder(LocalContext.current).data(data = picUrl).build(),
                    imageLoader = LocalImageLoader.current)
                // The description reads like "Lv.3 " followed by the user name.
                Image(imagePainter, "Lv." + LevelManager.getLevel() + " " + GameApp.instance.userName, Modifier.size(headIconSize).clip(RoundedCornerShape(paddingSmall)))
            }
        }
    }
}
