package com.brirera.game.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.ui.theme.imageSmall
import com.brirera.game.ui.theme.imageSmallPlus

internal object ComposableSingletonsRefreshButtonKt {
    /**
     * 刷新按钮
     */
    @Suppress("ComposableLambdaName")
    internal val `lambda-1`: @Composable BoxScope.() -> Unit = {
        Box(Modifier.size(imageSmallPlus), contentAlignment = Alignment.Center) {
            // The ball is the background for the refresh icon and fills the whole Box.
            Image(
                painter = painterResource(R.drawable.career_timeline_ball),
                contentDescription = "",
                modifier = Modifier.size(imageSmallPlus)
            )

            // Drawn after the ball, so it sits on top. At imageSmall it stays inside the
            // imageSmallPlus ball, centred by the Box.
            Image(
                painterResource(R.drawable.common_refresh), "刷新", modifier = Modifier.size(imageSmall)
            )
        }
    }
}
