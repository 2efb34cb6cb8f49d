/*
 * Shows the player's currencies and prices as rows made of an icon, a small spacer and a number.
 * Every view except TalentPoint reads a Long from the datastore with getLongFlowByKey and
 * collectAsState(0L), so it recomposes whenever the stored value changes and shows 0 until the
 * flow's first emission. The cost views compare the stored balance with a required cost and colour
 * the cost white if it can be paid, red if not. Only the money counter animates its changes, and
 * every number is formatted with toMoneyString.
 */
package com.brirera.game.screen.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.SizeTransform
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.datastore.getLongFlowByKey
import com.brirera.game.screen.company.addAnimation
import com.brirera.game.ui.theme.imageMediumLite
import com.brirera.game.ui.theme.imageSmallPlus
import com.brirera.game.ui.theme.moneySize
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.util.toMoneyString

/**
 *  当前金钱，数值变化时带动画
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun CurrentPlayerMoneyView(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.common_rmb)
            , contentDescription = "钱"
            , modifier = Modifier.size(imageMediumLite)
        )
        Spacer(modifier = Modifier.size(paddingSmall))
        Text(
            "￥"
            , color = Color.Yellow
            , style = MaterialTheme.typography.h2
        )

        // The initial value of 0 is also the AnimatedContent target on the first frame. When the
        // stored balance arrives, the target changes from 0 to that balance, so the transition can
        // play once on entry.
        val currentMoney: Long by getLongFlowByKey("key_money").collectAsState(0L)
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // AnimatedContent renders the content lambda for both the outgoing and the incoming
            // value while the transition runs. SizeTransform(clip = true) animates the size
            // between the two texts and clips them to it, which matters when the digit count
            // changes, e.g. 999 to 1000.
            AnimatedContent(
                targetState = currentMoney,
                transitionSpec = {
                    addAnimation() using SizeTransform(clip = true)
                },
                content = { money ->
                    Text(
                        text = money.toMoneyString(),
                        style = MaterialTheme.typography.h2
                    )
                }
            )
        }
    }
}

/**
 *  消耗点数
 */
@Composable
fun CostMoneyView(modifier: Modifier = Modifier, cost: Int) {
    // Reads the same "key_money" entry as CurrentPlayerMoneyView, so a purchase that lowers the
    // balance updates both the counter and every price shown.
    val currentMoney: Long by getLongFlowByKey("key_money").collectAsState(0L)

    // The Int cost is compared against the Long balance. A balance of 500 against a cost of 800
    // gives false, so the price is drawn red. Before the flow emits, the balance is 0, so any
    // positive cost shows red briefly.
    val enough = currentMoney >= cost
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.common_rmb)
            , contentDescription = "钱"
            , modifier = Modifier.size(moneySize)
        )
        Spacer(modifier = Modifier.size(paddingSmall))
        Text(
            cost.toMoneyString()
            , color = if (enough) Color.White else Color.Red
            , style = MaterialTheme.typography.h4
        )
    }
}

@Composable
fun NormalPackagePoint(modifier: Modifier = Modifier, cost: Int) {
    val currentNormalPackage: Long by getLongFlowByKey("key_normal_package").collectAsState(0L)
    // Same rule as CostMoneyView, but against the normal pack ticket count, e.g. 3 tickets and a
    // cost of 1 is enough, so the text is white.
    val enough = currentNormalPackage >= cost

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.common_ticket)
            , contentDescription = "卡包券"
            , modifier = Modifier.size(imageSmallPlus)
        )
        Spacer(modifier = Modifier.size(paddingSmall))
        Text(
            cost.toMoneyString()
            , color = if (enough) Color.White else Color.Red
            , style = MaterialTheme.typography.h4
        )
    }
}

@Composable
fun RarePackagePoint(modifier: Modifier = Modifier, cost: Int) {

    val currentRarePackage: Long by getLongFlowByKey("key_rare_package").collectAsState(0L)
    // Compares against the rare pack ticket count from "key_rare_package", which is stored
    // separately from the normal tickets.
    val enough = currentRarePackage >= cost

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.common_ticket_high)
            , contentDescription = "稀有卡包券"
            , modifier = Modifier.size(imageSmallPlus)
        )
        Spacer(modifier = Modifier.size(paddingSmall))
        Text(
            cost.toMoneyString()
            , color = if (enough) Color.White else Color.Red
            , style = MaterialTheme.typography.h4
        )
    }
}

/**
 *  not animated
 */
@Composable
fun CurrentNormalPackagePoint(modifier: Modifier = Modifier) {
    // No colour is given to the Text below, so it uses the default text colour from the theme. A
    // change in the stored count replaces the number at once, without a transition.
    val currentNormalPackage: Long by getLongFlowByKey("key_normal_package").collectAsState(0L)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.common_ticket)
            , contentDescription = "卡包券"
            , modifier = Modifier.size(imageSmallPlus)
        )
        Spacer(modifier = Modifier.size(paddingSmall))
        Text(
            currentNormalPackage.toMoneyString(),
            style = MaterialTheme.typography.h4
        )
    }
}


/**
 *  not animated
 */
@Composable
fun CurrentRarePackagePoint(modifier: Modifier = Modifier) {
    // Mirrors CurrentNormalPackagePoint, but reads the rare ticket key and uses the rare ticket
    // icon.
    val currentRarePackage: Long by getLongFlowByKey("key_rare_package").collectAsState(0L)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.common_ticket_high)
            , contentDescription = "稀有卡包券"
            , modifier = Modifier.size(imageSmallPlus)
        )
        Spacer(modifier = Modifier.size(paddingSmall))
        Text(
            currentRarePackage.toMoneyString(),
            style = MaterialTheme.typography.h4
        )
    }
}

/**
 * Reads nothing from storage: the caller supplies both the number and whether it is sufficient.
 * Because enough defaults to true, the value is drawn white unless the caller passes false.
 */
@Composable
fun TalentPoint(modifier: Modifier = Modifier, value: Long, enough: Boolean = true) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.common_talent)
            , contentDescription = "天赋点"
            , modifier = Modifier.size(imageSmallPlus)
        )
        Spacer(modifier = Modifier.size(paddingSmall))
        Text(
            value.toMoneyString(),
            color = if (enough) Color.White else Color.Red,
            style = MaterialTheme.typography.h4
        )
    }
}
