/*
 * Shows a dialog that lists every buff in a shared state list, and the dialog stays open only
 * while that list is non-empty. Each entry is a bordered row with the buff's image, a line of
 * skill name, description and value, and a line with remaining time and current layer count.
 * Remaining time is worked out against one owner, taken from the first buff's skill, and that
 * owner is used for every entry.
 */
package com.brirera.game.screen.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.brirera.core.logic.identifier.PlayerIdentifier
import com.brirera.core.model.buff.Buff
import com.brirera.core.util.realValueToDotWithOneDigits
import com.brirera.game.R
import com.brirera.game.repository.Repository
import com.brirera.game.ui.theme.buffGroupDetailImageSize
import com.brirera.game.ui.theme.imageLarge
import com.brirera.game.ui.theme.imageLargeFrame
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingTiny
import com.brirera.game.ui.theme.w30
import com.brirera.game.util.getImageResourceDrawable

@Composable
fun BuffDetailDialog(buff: MutableState<List<Buff>>) {
    // An empty list turns into null, so nothing is drawn; this is how the dialog closes.
    val buffs = buff.value.takeIf { it.isNotEmpty() }
    if (buffs != null) {
        // The first buff must carry a skill, or the !! throws. A PlayerIdentifier owner picks the
        // player from the repository; any other identifier picks the company.
        val owner = buffs.first().skill!!.ownerIdentifier.let { ownerIdentifier ->
            if (ownerIdentifier is PlayerIdentifier) Repository.player.value
            else Repository.company.value
        }
        // Dismissing clears the shared list, so the next recomposition skips the dialog. The
        // lambda is remembered per state holder so it is not rebuilt on each recomposition.
        CommonDialog(title = "状态详情", onDismissRequest = remember(buff) { { buff.value = listOf() } }) {
            Column(modifier = Modifier.fillMaxSize().padding(horizontal = paddingMedium),
                horizontalAlignment = Alignment.Start) {
                // weight(1f) limits this column to the height left in the outer column, so
                // verticalScroll can scroll long buff lists inside the dialog.
                Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.Start) {
                    for (buffIter in buffs) {
                        Row(modifier = Modifier.border(1.dp, w30, RoundedCornerShape(paddingSmall))
                            .padding(paddingSmall),
                            verticalAlignment = Alignment.CenterVertically) {
                            // The drawable is looked up by a name made from the buff id, so id 12
                            // looks up buff_12.
                            Image(painter = painterResource(getImageResourceDrawable("buff_${buffIter.id}")),
                                contentDescription = buffIter.skill?.name,
                                modifier = Modifier.size(imageLarge),
                                contentScale = ContentScale.FillBounds)
                            Spacer(modifier = Modifier.size(paddingMedium))
                            Column(modifier = Modifier.height(imageLargeFrame),
                                verticalArrangement = Arrangement.SpaceEvenly,
                                horizontalAlignment = Alignment.CenterHorizontally) {
                                // A buff without a skill shows empty brackets. The value after the
                                // colon is formatted by realValueToDotWithOneDigits.
                                Text("【${buffIter.skill?.name ?: ""}】${buffIter.desc}："+
                                        buffIter.buffValue.realValueToDotWithOneDigits(), modifier = Modifier.fillMaxWidth(),
                                    style = MaterialTheme.typography.h4)
                                Row(modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically) {
                                    Image(painter = painterResource(R.drawable.buff_continue_icon),
                                        contentDescription = buffIter.skill?.name,
                                        modifier = Modifier.size(buffGroupDetailImageSize))
                                    Spacer(modifier = Modifier.size(paddingTiny))
                                    // The remaining time depends on the owner chosen above and
                                    // gets the seconds suffix.
                                    Text(buffIter.leftTurnString(owner)+"秒", style = MaterialTheme.typography.h4)
                                    Spacer(modifier = Modifier.size(paddingMedium))
                                    Image(painter = painterResource(R.drawable.buff_layer_icon),
                                        contentDescription = buffIter.skill?.name,
                                        modifier = Modifier.size(buffGroupDetailImageSize))
                                    Spacer(modifier = Modifier.size(paddingTiny))
                                    // The current layer count is shown with its layer suffix.
                                    Text("${buffIter.buffCurrentLayer}层", style = MaterialTheme.typography.h4)
                                }
                            }
                        }
                        // This gap keeps the bordered rows from touching one another.
                        Spacer(modifier = Modifier.size(paddingSmall))
                    }
                }
            }
        }
    }
}
