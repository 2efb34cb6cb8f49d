/*
 * Builds the tutorial screen: TutorScreen passes backgroundContent to GameBackground along with
 * the back dispatcher. backgroundContent stacks a spacer, a titled label and a rounded panel that
 * holds a horizontal pager of 22 image pages. Previous and next arrow buttons sit over the panel's
 * left and right edges. Each page shows a "jc" drawable numbered from one and uses the matching
 * tutorText line as its content description. Both buttons move the shared pager state one page at
 * a time through a coroutine scope remembered in the same composition.
 */
package com.brirera.game.screen.tutor

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.rememberPagerState
import com.brirera.game.R
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.screen.common.GameBackground
import com.brirera.game.screen.common.GameLabel
import com.brirera.game.ui.theme.b50
import com.brirera.game.ui.theme.backIconSize
import com.brirera.game.ui.theme.gapSmallPlus
import com.brirera.game.ui.theme.imageLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.getImageResourceDrawable
import kotlinx.coroutines.launch

@Composable
fun TutorScreen(onBackPressedDispatcher: OnBackPressedDispatcher) {
    GameBackground(onBackPressedDispatcher, content = backgroundContent)
}

/**
 * One line per tutorial page, page 0 first.
 */
val tutorText = listOf(
    "底部有五个标签：卡组、天赋、生涯、抽卡和更多。",
    "在生涯页点击“开始生涯”开始一局游戏。",
    "开始前需要装备足够数量的卡牌。",
    "每一局由多个关卡组成，搞垮公司即可进入下一关。",
    "声望满后点击“抽卡”，从卡组中抽取一张卡牌。",
    "抽到的卡牌会触发技能，帮助你更快地赚钱。",
    "恶作剧技能在下方，点击使用，长按查看详情。",
    "点击公司制度可以查看公司当前的制度。",
    "设置栏可以查看战报、暂停游戏或投降。",
    "在卡组页点击卡牌查看详情，可以使用、卸下或升星。",
    "集齐足够数量的相同卡牌即可升星。",
    "筛选按钮可以按种类筛选卡牌。",
    "满星后多余的卡牌可以兑换稀有卡包券。",
    "天赋页的学科需要通过学习来提升等级。",
    "在学习页花钱培训，可以获得学科经验。",
    "天赋需要学科达到一定等级，升级消耗天赋点。",
    "在抽卡页完成每日任务，可以领取宝箱。",
    "限时福利定时刷新，记得按时领取。",
    "卡包券可以在卡包兑换中打开卡包。",
    "挂机奖励随时间累积，最多累积24小时。",
    "在烧钱卡牌中买卡，收集卡牌可以提高挂机效率。",
    "更多页有云存档、兑换码和排行榜。",
)

val labelContent: @Composable (BoxScope.() -> Unit) = {

}

/**
 * Page index is zero-based but drawable names start at one: page 0 loads "jc1" and page 21 loads
 * "jc22". tutorText[pageNum] throws if the pager count ever exceeds the list's 22 entries.
 */
@OptIn(ExperimentalPagerApi::class)
val pagerContent: @Composable (PagerScope.(page: Int) -> Unit) = { pageNum ->
    Image(
        painter = painterResource(id = getImageResourceDrawable("jc${pageNum + 1}")),
        contentDescription = tutorText[pageNum],
        modifier = Modifier.fillMaxSize(),
    )
}

val prevIcon: @Composable (BoxScope.() -> Unit) = {
    Image(
        painter = painterResource(id = R.drawable.arrow_1),
        contentDescription = "上一页教程",
        modifier = Modifier.size(imageLarge),
    )
}

val nextIcon: @Composable (BoxScope.() -> Unit) = {
    Image(
        painter = painterResource(id = R.drawable.arrow_2),
        contentDescription = "下一页教程",
        modifier = Modifier.size(imageLarge),
    )
}

@OptIn(ExperimentalPagerApi::class)
val backgroundContent: @Composable (BoxScope.() -> Unit)  = {
    Column(modifier = Modifier.fillMaxSize()) {
        // 占位
        Spacer(modifier = Modifier.size(backIconSize))
        // label
        GameLabel(title = "教程", content = labelContent)
        Spacer(Modifier.size(paddingSmall))

        // Remembered so the current page survives recomposition; the pager and both buttons read
        // and move this one state.
        val pagerState = rememberPagerState()
        // scrollToPage is a suspend call, so clicks launch it here; the scope is cancelled when
        // this content leaves the composition.
        val coroutineScope = rememberCoroutineScope()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(paddingMedium))
                .background(b50)
        ) {
            // The pager is inset horizontally by gapSmallPlus. The arrow buttons are later
            // siblings in the outer Box, so they draw on top of the pager's edges.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = gapSmallPlus),
                Alignment.Center,
            ) {
                // The count is fixed to the number of tutorText entries rather than read from the
                // list.
                HorizontalPager(
                    count = 22,
                    state = pagerState,
                    content = pagerContent
                )
            }
            // On page 0 the click returns before launching anything, so the pager is never asked
            // for page -1.
            EffectButton(
                modifier = Modifier.align(Alignment.CenterStart),
                onClick = {
                    if (pagerState.currentPage <= 0) return@EffectButton
                    coroutineScope.launch {
                        // Jumps without animation, unlike a swipe.
                        pagerState.scrollToPage(pagerState.currentPage - 1)
                    }
                },
                content = prevIcon
            )

            // pageCount is 22, so the last index is 21; a click there is ignored instead of
            // requesting page 22.
            EffectButton(
                modifier = Modifier.align(Alignment.CenterEnd),
                onClick = {
                    if (pagerState.currentPage >= pagerState.pageCount - 1) return@EffectButton
                    coroutineScope.launch {
                        pagerState.scrollToPage(pagerState.currentPage + 1)
                    }
                },
                content = nextIcon
            )
        }
    }
}
