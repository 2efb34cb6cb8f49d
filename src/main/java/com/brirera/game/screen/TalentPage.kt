/*
 * Builds a three-page screen: a row of tab labels sits above a horizontal pager. TalentPage
 * creates one PagerState and passes it to each TalentLabel and to the pager. The pager's current
 * page decides which label is drawn as selected. Tapping a label scrolls the pager to that label's
 * index. A swipe changes currentPage, and the labels read it again when they recompose, so the
 * selection follows swipes too.
 */
package com.brirera.game.screen

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.brirera.game.R
import com.brirera.game.screen.common.EffectButton
import com.brirera.game.ui.theme.gameLabelHeight
import com.brirera.game.ui.theme.gapSmall
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.talentTabHeight
import com.brirera.game.ui.theme.talentTabSmallHeight

import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
@Composable
fun TalentPage() {
    // The labels and the pager share this state, so they stay in step; it starts on page 0, the
    // first label.
    val state = rememberPagerState(initialPage = 0)
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A Box stacks its children in order, so the Image declared after the Row is painted over
        // the tab row's top area, full width at gameLabelHeight.
        Box(contentAlignment = Alignment.TopStart) {
            Row(
                Modifier
                    .padding(horizontal = paddingHuge, vertical = 0.dp)
                    .padding(top = gapSmall)
                    .height(talentTabHeight),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each label's index must equal the page number that the pager's when branch maps
                // to its content. weight(1f) gives the three labels equal widths.
                // animateContentSize smooths the height change when the selection moves.
                TalentLabel(
                    Modifier
                        .weight(1f)
                        .animateContentSize(),
                    "学科",
                    0,
                    state
                )
                TalentLabel(
                    Modifier
                        .weight(1f)
                        .animateContentSize(),
                    "天赋",
                    1,
                    state
                )
                TalentLabel(
                    Modifier
                        .weight(1f)
                        .animateContentSize(),
                    "学习",
                    2,
                    state
                )
            }
            Image(
                painter = painterResource(R.drawable.common_ban1),
                contentDescription = "",
                Modifier
                    .fillMaxWidth()
                    .height(gameLabelHeight),
                contentScale = ContentScale.FillBounds
            )
        }
        // The page count 3 matches the three labels; a label index outside 0..2 would scroll to no
        // page.
        HorizontalPager(
            3,
            Modifier.fillMaxSize(),
            state
        ) {
            // The branches are written in the order 1, 0, 2, but the page-to-content mapping is 0
            // to SubjectTab, 1 to TalentTab and 2 to StudyTab, the same order as the labels.
            when (it) {
                1 -> {
                    TalentTab()
                }
                0 -> {
                    SubjectTab()
                }
                2 -> {
                    StudyTab()
                }
            }
        }
    }
}

@OptIn(ExperimentalPagerApi::class, ExperimentalMaterialApi::class)
@Composable
fun TalentLabel(modifier: Modifier, label: String, index: Int, pagerState: PagerState) {
    // After a swipe to page 2, only the label with index 2 has current set to true; the other two
    // drop to the smaller height, image and padding.
    val current = pagerState.currentPage == index
    // scrollToPage is a suspend function, so the click handler launches it in a scope tied to this
    // composable's lifetime.
    val coroutineScope = rememberCoroutineScope()
    EffectButton(
        // The selected tab is drawn taller than the others
        modifier = modifier
            .height(
                if (current) talentTabHeight else talentTabSmallHeight
            )
            .fillMaxWidth(),
        onClick = {
            coroutineScope.launch {
                // Jumps straight to the page with no scroll animation.
                pagerState.scrollToPage(index)
            }
        },
        content = {
            Image(
                painter = painterResource(
                    if (current) {
                        // The selected label gets this background and the larger top text padding,
                        // paddingMedium instead of paddingSmall.
                        R.drawable.common_ban5
                    } else {
                        R.drawable.common_ban4
                    }
                ),
                contentDescription = "",
                Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth(),
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = label,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = if (current) paddingMedium else paddingSmall),
                style = MaterialTheme.typography.h3
            )
        }
    )
}
