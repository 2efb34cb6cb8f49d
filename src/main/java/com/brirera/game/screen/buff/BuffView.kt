/*
 * Draws one buff as a round, cropped icon inside a clickable button that passes the buff to the
 * caller, with an optional badge over it. A buff that is not eternal shows its remaining turns. An
 * eternal buff that can stack shows its current layer count. An eternal buff with one layer shows
 * no badge. The buff getter is read once per composition, and the role getter is only called when
 * the turn badge is built.
 */
package com.brirera.game.screen.buff

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.brirera.core.model.buff.Buff
import com.brirera.core.model.role.Role
import com.brirera.game.R
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.ui.theme.b50
import com.brirera.game.ui.theme.buffSize
import com.brirera.game.ui.theme.imageTiny
import com.brirera.game.util.getImageResourceDrawable

/**
 * The click lambda captures the buff read during composition, so the callback gets that instance
 * and does not call buffGetter again when clicked.
 */
@Composable
fun OneBuffGrid(buffGetter: () -> Buff, roleGetter: () -> Role, callback: (Buff) -> Unit) {
    val style = MaterialTheme.typography.body2
    val buff = buffGetter()
    EffectButton(onClick = {callback.invoke(buff)}) {
        val skill = buff.skill
        // The Box stacks its children, so the Column is drawn after the icon and its badge paints
        // over it in the same buffSize square.
        Box(modifier = Modifier
        ) {
            Image(
                painter = painterResource(getImageResourceDrawable("buff_${buff.id}")),
                contentDescription = skill?.name,
                modifier = Modifier
                    .size(buffSize)
                    .clip(RoundedCornerShape(buffSize / 2)),
                contentScale = ContentScale.Crop,
            )
            // The badge is the only child with weight 1f, so it takes the Column's full height and
            // covers the whole icon square.
            Column(Modifier.size(buffSize)) {
                // The eternal check comes first, so a stackable buff that can expire shows its
                // turns and never its layers.
                if (!buff.isEternal) {
                    // Remaining turns badge
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clip(RoundedCornerShape(buffSize / 2))
                        .background(b50)
                        , contentAlignment = Alignment.Center
                    ) {
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.buff_continue_icon),
                                contentDescription = skill?.name,
                                modifier = Modifier.size(imageTiny),
                            )
                            // The turn text comes from leftTurnString for the current role with an
                            // asterisk in front, so a result of "3" shows as "*3".
                            Text(text = "*${buff.leftTurnString(roleGetter.invoke())}", style = style)
                        }
                    }

                } else if (buff.buffMaxLayer > 1) {
                    // Stack count badge
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clip(RoundedCornerShape(buffSize / 2))
                        .background(b50)
                        , contentAlignment = Alignment.Center
                    ) {
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.buff_layer_icon),
                                contentDescription = skill?.name,
                                modifier = Modifier.size(imageTiny),
                            )
                            // This shows the current layer, not the maximum, so 2 layers out of a
                            // maximum of 5 renders as "*2".
                            Text(text = "*${buff.buffCurrentLayer}", style = style)
                        }
                    }
                }
            }

        }
    }
}
