/*
 * Builds the more-features screen: a fixed list of entries, each with a label, an icon name and a
 * click action, appears as a grid of tappable tiles, followed by a redeem-code row and a panel
 * that lists codes. Tapping a tile runs that entry's route lambda, which either sets a dialog flag
 * in Dialogs or navigates through goto or gotoTutor. The redeem row's text lives in one remembered
 * state string that both the text field and the button share. The panel at the bottom reads
 * awardList and prints each entry's code.
 */
package com.brirera.game.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import com.brirera.game.logic.award.AwardManager
import com.brirera.game.logic.award.awardList
import com.brirera.game.repository.Dialogs
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.DecorateTextField
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.screen.common.GameButton
import com.brirera.game.screen.common.GameLabel
import com.brirera.game.ui.theme.b15
import com.brirera.game.ui.theme.codeInputHeight
import com.brirera.game.ui.theme.codeInputWidth
import com.brirera.game.ui.theme.imageHugeLite
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.getImageResourceDrawable
import com.brirera.game.util.goto
import com.brirera.game.util.gotoTutor

/**
 * List order is grid order, left to right then down. The first entry does not navigate; it only
 * sets Dialogs.cloudDialog to true, so whatever observes that value must show the dialog. Icon
 * strings are resolved to drawables only when a tile is drawn.
 */
val moreItems = listOf(
    MoreItem("云存档", route = { Dialogs.cloudDialog.value = true }, icon = "tcg_icon"),
    MoreItem("教程", route = { gotoTutor()}, icon = "tutor_icon"),
    MoreItem("更多游戏", route = { goto("more_game") }, icon = "more_game"),
    MoreItem("通关排行榜", route = { goto("stage_rank") }, icon = "game_rank"),
    MoreItem("等级排行榜", route = { goto("money_rank") }, icon = "level_rank"),
    MoreItem("集卡排行榜", route = { goto("moyu_rank") }, icon = "tcg_rank"),
    MoreItem("关于我们", route = { goto("about") }, icon = "about_icon")
)

@Composable
fun MorePage(){
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = paddingLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        GameLabel("更多功能") {}
        // With three fixed columns, the seven entries fill rows of 3, 3 and 1 tiles.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxWidth(),
        ){
            // Items are generated by index, so each tile reads its entry from moreItems by
            // position.
            items(moreItems.size){
                OneItem(moreItems[it])
            }
        }

        // Remembered so the typed text survives recomposition of MorePage. The same state object
        // goes to DecorateTextField, which lets edits there reach the button below.
        val state = remember { mutableStateOf("") }
        // Redeem code input followed by the redeem button
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ){
            Box(modifier = Modifier.size(codeInputWidth, codeInputHeight), contentAlignment = Alignment.Center){
                DecorateTextField(state)
            }
            Spacer(modifier = Modifier.size(paddingLarge))
            // Reading state.value here re-evaluates enabled on each change. An empty string
            // disables the button, but a string of only spaces still enables it, because
            // isNotEmpty does not trim.
            GameButton(style = ButtonStyle.RectBlue, text = "兑换", enabled = state.value.isNotEmpty(), onClick = {
                AwardManager.doNetAward(state.value)
            })
        }


        // Modifier order matters: the outer padding sits outside the clip so the margin stays
        // untinted, the clip rounds the b15 background, and the inner padding insets the content
        // inside it.
        Column(
            Modifier.padding(horizontal = paddingLarge)
                .clip(RoundedCornerShape(paddingLarge))
                .background(b15)
                .padding(paddingSmall),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            Spacer(modifier = Modifier.size(paddingSmall))
            Text(text = "【通用兑换码】", style = MaterialTheme.typography.h3)


            Row(
                Modifier,
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Every code is followed by a spacer, including the last one, and the codes sit in
                // a single row that does not wrap.
                awardList.forEach {
                    Text(text = it.code, style = MaterialTheme.typography.h5)
                    Spacer(
                        modifier = Modifier.size(paddingMedium)
                    )
                }
            }

        }




    }

}


/**
 * Renders one grid tile: the icon with the entry's name as its content description, then the name
 * as text.
 */
@Composable
fun OneItem(
    moreItem: MoreItem
){
    // The whole column is the clickable content, so tapping either the icon or the label calls the
    // entry's route.
    EffectButton(
        modifier = Modifier.padding(paddingMedium),
        content = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painter = painterResource(getImageResourceDrawable(moreItem.icon)),
                    contentDescription = moreItem.name,
                    modifier = Modifier.size(imageHugeLite)
                )
                Spacer(
                    modifier = Modifier.size(paddingSmall)
                )
                Text(moreItem.name, style = MaterialTheme.typography.h3)
            }
        },
        onClick = { moreItem.route.invoke() }
    )
}
