/*
 * Draws the company poster screen. A background image switches on whether the company is a boss. A
 * top panel shows the title, name, an eight-step money bar and an animated money count. Two side
 * columns hold status buffs and rules on the left, and cash flow and reputation on the right.
 * Values are read from Repository.company and Repository.dungeonProgress while composing. Tapping
 * a skill or buff icon writes the whole list into a Dialogs field, which passes control on to the
 * detail dialogs.
 */
package com.brirera.game.screen.company

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.buff.OneBuffGrid
import com.brirera.game.screen.common.ItemSize
import com.brirera.game.screen.skill.SingleSkill
import com.brirera.game.ui.theme.companyRuleHeight
import com.brirera.game.ui.theme.companyStatusTopPadding
import com.brirera.game.ui.theme.imageLargePlus
import com.brirera.game.ui.theme.imageSmall
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.paddingTiny
import com.brirera.game.ui.theme.rankIndexOneDigitHeight
import com.brirera.game.ui.theme.rankIndexOneDigitWidth
import com.brirera.game.util.toMoneyString
import kotlin.math.abs

/**
 * 摸鱼公司海报
 */

@Composable
fun CompanyLayout(
    modifier: Modifier = Modifier
) {
    // Children of a Box are stacked in call order, so the background drawn first sits beneath
    // everything after it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        CompanyBackground()
        Box(
            contentAlignment = Alignment.Center
        ) {
            // Aligned to the top center of the inner Box, while the Row below fills the same Box,
            // so the two overlap rather than stack.
            CompanyPropertyView (
                modifier = Modifier.align(Alignment.TopCenter)
                    .padding(top = paddingMedium)
            )
            Row(
                modifier = Modifier.fillMaxSize()
                    .padding(horizontal = paddingSmall)
            ) {

                // Row weights 2, 2.8 and 2 give each side column 2/6.8 of the width, about 29%.
                // Each column has the fixed companyRuleHeight, split equally between its two boxes
                // with paddingSmall between them.
                Column(modifier = Modifier.weight(2f).padding(top = companyStatusTopPadding).height(companyRuleHeight)) {
                    CompanyStatusView (
                        modifier = Modifier.fillMaxWidth().weight(1f)
                    )
                    Spacer(modifier = Modifier.size(paddingSmall))
                    CompanyRulesView (
                        modifier = Modifier.fillMaxWidth().weight(1f),
                    )
                }

                // Keeps the middle 2.8/6.8 of the row empty between the two side columns.
                Spacer(modifier = Modifier.weight(2.8f))

                Column(modifier = Modifier.weight(2f).padding(top = companyStatusTopPadding).height(companyRuleHeight)) {
                    Box (
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The frame is stretched with FillBounds to the box size, and the Row
                        // after it is drawn over it.
                        Image (
                            painter = painterResource(id = R.drawable.career_frame5),
                            modifier = Modifier.fillMaxSize(),
                            contentDescription = "",
                            contentScale = ContentScale.FillBounds,
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .padding(horizontal = paddingSmall),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CompanyMoney()
                        }
                    }

                    Spacer(modifier = Modifier.size(paddingSmall))

                    Box (
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center,
                    ) {
                        Image (
                            painter = painterResource(id = R.drawable.career_frame4),
                            modifier = Modifier.fillMaxSize(),
                            contentDescription = "",
                            contentScale = ContentScale.FillBounds,
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .padding(horizontal = paddingSmall),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Reputation text is followed by a single star icon rather than one
                            // icon per star.
                            CompanyStars()
                            Image(
                                painter = painterResource(id = R.drawable.card_star1),
                                contentDescription = "",
                                modifier = Modifier.size(imageSmall)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * 公司星级
 */
@Composable
fun CompanyStars() {
    // Shows the reputation number as plain text.
    Text("形象星级:${Repository.company.value.currentProperty.reputation}", style = MaterialTheme.typography.h4)
}

/**
 * 公司现金流
 */
@Composable
fun CompanyMoney() {
    // Absolute value is compared, so large losses are treated like large gains: -20000 gives 20000
    // > 10000 and uses the smaller h5, while exactly 10000 stays on h4.
    Text("现金流:￥${
        Repository.company.value.currentProperty.moneySpeed.toMoneyString()}",
        style = if (abs(Repository.company.value.currentProperty.moneySpeed) > 10000L) MaterialTheme.typography.h5 else MaterialTheme.typography.h4
    )
}

/**
 * 公司背景
 */
@Composable
fun CompanyBackground() {
    // Picks one of two headline images from isBoss and stretches it over the whole area.
    Image(
        painter = painterResource(id =
            if (Repository.company.value.isBoss) R.drawable.career_headline4
            else R.drawable.career_headline3),
        contentDescription = "",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds
    )
}

/**
 * 公司规则
 */
@Composable
fun CompanyRulesView(
    modifier: Modifier
) {
    // The rules list is recomputed only when Repository.company.value changes, not on every
    // recomposition.
    val list = remember(Repository.company.value) {
        Repository.company.value.rules
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Image (
            painter = painterResource(id = R.drawable.career_frame2),
            modifier = Modifier.fillMaxSize(),
            contentDescription = "",
            contentScale = ContentScale.FillBounds,
        )
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = paddingSmall)
                .clickable(onClick = {
                    CompanyRulesDebugOpener()
                }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("制度", style = MaterialTheme.typography.h4)
            // At most the first three rules get icons; getOrNull skips missing slots, so a list of
            // one shows one icon and an empty list shows only the label.
            for (i in 0 until 3) {
                val skill = list.getOrNull(i)
                if (skill != null) {
                    // The getter returns the skill captured for this slot. Tapping any icon opens
                    // the detail dialog with the full rules list, not only the tapped skill.
                    SingleSkill(
                        skillGetter = {  skill  },
                        size = ItemSize.Tiny,
                        showCoolDown = false,
                        showName = false,
                        callback = {
                            Dialogs.skillListDetailDialog.value = list
                        },
                    )
                    // The spacer follows each shown skill, so there is a gap after the last icon
                    // as well.
                    Spacer(modifier = Modifier.size(paddingSmall))
                }
            }

        }
    }
}

/**
 * 公司状态
 *
 */
@Composable
fun CompanyStatusView(
    modifier: Modifier = Modifier,
) {
    // Same remember pattern as the rules view: allBuffList is re-read only when the company value
    // changes.
    val list = remember(Repository.company.value) {
        Repository.company.value.allBuffList
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = R.drawable.career_frame3),
            modifier = Modifier.fillMaxSize(),
            contentDescription = "",
            contentScale = ContentScale.FillBounds,
        )
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = paddingSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("状态", style = MaterialTheme.typography.h4)
            // Shows up to the first three buffs, with the same null-skipping as the rules row.
            for (i in 0 until 3) {
                val buff = list.getOrNull(i)
                if (buff != null) {
                    // Here the spacer comes before each buff, putting a gap between the label and
                    // the first icon.
                    Spacer(modifier = Modifier.size(paddingTiny))
                    // Tapping any buff sets buffDetailDialog to the whole buff list.
                    OneBuffGrid(
                        buffGetter = { buff },
                        roleGetter = CompanyStatusRoleProvider,
                        callback = { Dialogs.buffDetailDialog.value = list }
                    )
                }
            }
        }
    }

}

/**
 * 公司属性
 */
@Composable
fun CompanyPropertyView(
    modifier: Modifier = Modifier,
) {
    // The name and the animated money both come from this one read of the company value.
    val boss = Repository.company.value
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        val curMoney = Repository.company.value.currentProperty.money

        // The bar's full value is the money of the dungeon at the current progress level, so the
        // same money can fill the bar differently on different levels.
        val maxMoney = Repository.gameCore.getDungeonByLevel(Repository.dungeonProgress.value.level)
            .money

        // 写死八个hp
        val curHpHealthRes = if (curMoney >= maxMoney) {
            // Eight images, one per band: money8 at or above maxMoney, then bands at 6/7 down to
            // 1/7, each threshold multiplying before dividing. With maxMoney 700, money 650 ≥ 600
            // gives money7 and money 99 < 100 gives money1. If maxMoney is 0, any non-negative
            // money shows money8.
            R.drawable.money8
        } else if (curMoney >= 6 * maxMoney / 7) {
            R.drawable.money7
        } else if (curMoney >= 5 * maxMoney / 7) {
            R.drawable.money6
        } else if (curMoney >= 4 * maxMoney / 7) {
            R.drawable.money5
        } else if (curMoney >= 3 * maxMoney / 7) {
            R.drawable.money4
        } else if (curMoney >= 2 * maxMoney / 7) {
            R.drawable.money3
        } else if (curMoney >= 1 * maxMoney / 7) {
            R.drawable.money2
        } else {
            R.drawable.money1
        }

        // 先画血格
        Box(contentAlignment = Alignment.TopStart) {
            Column {
                // The key is the chosen drawable id, so the transition plays only when money
                // crosses a band, not on every money change.
                AnimatedContent(targetState = curHpHealthRes, transitionSpec = CompanyPropertyIntTransition) {
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = "",
                        modifier =
                        Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                }
            }
        }

        // Title, name and money row are laid out in a separate column over the bar image.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 画人名
            Text(
                text= "${Repository.dungeonProgress.value.getDisplayTitle()} ${boss.name}",
                color = if (Repository.company.value.isBoss) Color.Yellow else Color.White,
                style = MaterialTheme.typography.h1
            )

            // Leaves a vertical gap of imageLargePlus between the title and the money row.
            Spacer(modifier = Modifier.size(imageLargePlus))

            Row (
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The money icon uses the single-digit rank size so it lines up with the digits
                // beside it.
                Image(
                    painter = painterResource(id = R.drawable.money_icon),
                    contentDescription = "",
                    modifier = Modifier.size(rankIndexOneDigitWidth, rankIndexOneDigitHeight),
                    contentScale = ContentScale.Fit
                )
                // The money value is the AnimatedContent key, so each change to
                // currentProperty.money runs the transition with the new amount.
                Column {
                    // 画金钱数
                    AnimatedContent(
                        targetState = boss.currentProperty.money,
                        transitionSpec = CompanyPropertyLongTransition,
                        content = CompanyPropertyContent.moneyDigits,
                    )
                }
            }
        }
    }
}

/**
 * Builds a transition where new content slides in upward from one full height below while fading
 * in, and old content slides out upward by its full height while fading out. All four parts share
 * the same tween duration, 600 ms by default.
 */
@ExperimentalAnimationApi
fun addAnimation(duration: Int = 600): ContentTransform =
    (slideInVertically(animationSpec = tween(duration),  { fullHeight -> fullHeight }) + fadeIn(
        animationSpec = tween(duration)
    )).with(slideOutVertically(animationSpec = tween(duration), { fullHeight -> -fullHeight }) + fadeOut(
        animationSpec = tween(duration)
    ))
