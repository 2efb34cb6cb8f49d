/*
 * Two home-screen entry buttons built the same way: each reads an unlock from UnlockManager and
 * collects its unlocked flow as Compose state. Inside EffectButton it draws an image, a two-line
 * label and, while still locked, a lock icon. Clicking an unlocked button calls goto, but only
 * after GameApp.instance.verifiedOrShowDialog() returns true. Clicking a locked button shows the
 * unlock's desc as a toast.
 */
package com.brirera.game.screen.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.brirera.game.R
import com.brirera.game.application.GameApp
import com.brirera.game.logic.unlock.UnlockManager
import com.brirera.game.ui.theme.b50
import com.brirera.game.ui.theme.guajiHeight
import com.brirera.game.ui.theme.guajiWidth
import com.brirera.game.ui.theme.imageSmallPlus
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.goto
import com.brirera.game.util.toast

@Composable
fun GuajiView(modifier: Modifier) {
    val unlock = UnlockManager.guajiUnlock
    // collectAsState(false) renders the button as locked until the flow emits its first value, so
    // a click in that moment shows the toast instead of navigating.
    val unlocked = UnlockManager.getUnlockedFlow(unlock).collectAsState(false).value
    // While locked, SrcAtop paints b50 only over the image's drawn pixels and leaves transparent
    // areas clear; a null filter draws the image unchanged.
    val colorFilter = if (unlocked) null else ColorFilter.tint(b50, BlendMode.SrcAtop)
    EffectButton(modifier, {
        if (unlocked) {
            // Navigation depends on this return value; when it is false, nothing more happens in
            // this handler.
            if(GameApp.instance.verifiedOrShowDialog()){
                goto("guaji")
            }
        } else toast(unlock.desc)
    }) {
        Image(
            painter = painterResource(R.drawable.main_hang),
            "",
            modifier = Modifier.size(guajiWidth, guajiHeight),
            contentScale = ContentScale.FillBounds, colorFilter = colorFilter
        )
        Text(
            "挂机\n奖励",
            Modifier.padding(end = paddingSmall, bottom = paddingSmall),
            color = if (unlocked) Color.White else b50,
            style = MaterialTheme.typography.h4
        )
        // The lock icon is added only while locked, so an unlocked button has one fewer child.
        if (!unlocked) {
            Image(
                painter = painterResource(R.drawable.common_lock),
                "",
                modifier = Modifier.size(imageSmallPlus)
            )
        }
    }
}

@Composable
fun TcgCardView(modifier: Modifier) {
    // Same flow as GuajiView, but with tcgUnlock, the main_hang2 image and the "tcg" route, so any
    // change to the locking behaviour has to be made in both functions.
    val unlock = UnlockManager.tcgUnlock
    val unlocked = UnlockManager.getUnlockedFlow(unlock).collectAsState(false).value
    val colorFilter = if (unlocked) null else ColorFilter.tint(b50, BlendMode.SrcAtop)
    EffectButton(modifier, {
        if (unlocked) {
            if(GameApp.instance.verifiedOrShowDialog()){
                goto("tcg")
            }
        } else toast(unlock.desc)
    }) {
        Image(
            painter = painterResource(R.drawable.main_hang2),
            "",
            modifier = Modifier.size(guajiWidth, guajiHeight),
            contentScale = ContentScale.FillBounds, colorFilter = colorFilter
        )
        Text(
            "烧钱\n卡牌",
            Modifier.padding(end = paddingSmall, bottom = paddingSmall),
            color = if (unlocked) Color.White else b50,
            style = MaterialTheme.typography.h4
        )
        if (!unlocked) {
            Image(
                painter = painterResource(R.drawable.common_lock),
                "",
                modifier = Modifier.size(imageSmallPlus)
            )
        }
    }
}
