/*
 * Compose UI for a screen that lists other games. MoreGameScreen places MoreGameList inside
 * GameBackground and passes the back dispatcher on to it. GameItem draws one game card: an icon,
 * the name, a star rating from Stars, a button that opens the game's link, and a description
 * underneath. Stars turns an integer score into five icons.
 */
package com.brirera.game.screen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.core.content.ContextCompat
import com.brirera.game.R
import com.brirera.game.application.GameApp
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameBackground
import com.brirera.game.screen.common.GameButton
import com.brirera.game.ui.theme.b15
import com.brirera.game.ui.theme.cardStarSize
import com.brirera.game.ui.theme.imageLargeFrame
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall

@Composable
fun MoreGameScreen(
    onBackPressedDispatcher: OnBackPressedDispatcher,
) {
    GameBackground(onBackPressedDispatcher, content = {
        MoreGameList()
    })
}

@Composable
fun GameItem(
    name: String, @DrawableRes drawable: Int, desc: String, link: String, stars: Int
) {
    // Clipping comes before background so the b15 fill follows the rounded corners. The first
    // padding keeps a side margin outside the card, and the last padding insets the content inside
    // it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = paddingLarge)
            .clip(RoundedCornerShape(paddingLarge))
            .background(b15)
            .padding(paddingSmall),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painterResource(drawable),
                contentDescription = name,
                modifier = Modifier.size(imageLargeFrame)
            )
            Spacer(modifier = Modifier.size(paddingMedium))
            // weight(1f) gives this column all the width the icon and button leave free, so the
            // button sits at the row's end.
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                Text(name, style = MaterialTheme.typography.h3)
                Stars(stars)
            }
            // remember(link) keeps the same click lambda across recompositions until the link
            // changes. The intent opens the link with ACTION_VIEW from GameApp.instance.activity,
            // with an empty Bundle as start options.
            GameButton(
                text = "Tap主页",
                style = ButtonStyle.RectGreen,
                onClick = remember(link) {
                    {
                        val uri = Uri.parse(link)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        ContextCompat.startActivity(GameApp.instance.activity, intent, Bundle())
                    }
                }
            )
        }
        Spacer(modifier = Modifier.size(paddingSmall))
        Text(desc, style = MaterialTheme.typography.h5)
    }
}

@Composable
fun Stars(stars: Int) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("推荐指数：", style = MaterialTheme.typography.h4)
        // Slot i is checked against 2i+1 and 2i. For stars=7, slots 0 to 2 use card_star1, slot 3
        // (7==7) uses card_star2, and slot 4 (7 is not above 8) uses card_star3. A score of 0 or
        // less shows five card_star3, and any score of 10 or more shows five card_star1.
        repeat(5) {
            if (stars == it * 2 + 1) {
                Image(
                    painterResource(R.drawable.card_star2),
                    contentDescription = "星级",
                    modifier = Modifier.size(cardStarSize)
                )
            } else if (stars > it * 2) {
                Image(
                    painterResource(R.drawable.card_star1),
                    contentDescription = "星级",
                    modifier = Modifier.size(cardStarSize)
                )
            } else {
                Image(
                    painterResource(R.drawable.card_star3),
                    contentDescription = "星级",
                    modifier = Modifier.size(cardStarSize)
                )
            }
            // A spacer follows every icon, including the last one.
            Spacer(modifier = Modifier.size(paddingSmall))
        }
    }
}
