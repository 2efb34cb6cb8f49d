package com.brirera.game.screen.tutor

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
import com.brirera.game.screen.common.GameLabel
import com.brirera.game.ui.theme.b50
import com.brirera.game.ui.theme.backIconSize
import com.brirera.game.ui.theme.gapSmallPlus
import com.brirera.game.ui.theme.imageLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.getImageResourceDrawable
import kotlinx.coroutines.launch

val labelContent: @Composable (BoxScope.() -> Unit) = {

}

/**
 * Pages are zero-based but drawables start at 1, so page 0 shows "jc1" and page 21 shows "jc22";
 * tutorText needs an entry for every page index.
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
        GameLabel(label = "教程", content = labelContent)
        Spacer(Modifier.size(paddingSmall))

        val pagerState = rememberPagerState()
        // This scope is tied to the composition, so a pending page change is cancelled when this
        // screen leaves.
        val coroutineScope = rememberCoroutineScope()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(paddingMedium))
                .background(b50)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = gapSmallPlus),
                Alignment.Center,
            ) {
                // The count of 22 must match both the jc1..jc22 drawables and the tutorText
                // entries, or the last pages index past them.
                HorizontalPager(
                    count = 22,
                    state = pagerState,
                    content = pagerContent
                )
            }
            // Declared after the pager Box so the arrows are drawn on top of the pages and receive
            // taps at the edges.
            EffectButton(
                modifier = Modifier.align(Alignment.CenterStart),
                onClick = {
                    if (pagerState.currentPage <= 0) return@EffectButton
                    coroutineScope.launch {
                        // scrollToPage is a suspend call, so it runs in the remembered scope and
                        // jumps without animation; the guard above stops at page 0.
                        pagerState.scrollToPage(pagerState.currentPage - 1)
                    }
                },
                content = prevIcon
            )

            EffectButton(
                modifier = Modifier.align(Alignment.CenterEnd),
                onClick = {
                    if (pagerState.currentPage >= pagerState.pageCount - 1) return@EffectButton
                    coroutineScope.launch {
                        // The guard above uses pageCount - 1, so the last page (21 of 22) is the
                        // upper bound.
                        pagerState.scrollToPage(pagerState.currentPage + 1)
                    }
                },
                content = nextIcon
            )
        }
    }
}
