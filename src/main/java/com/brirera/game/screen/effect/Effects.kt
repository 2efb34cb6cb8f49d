/*
 * Shows the game screen's overlay effects as Compose composables, each driven by a MutableState
 * held in the Effects object or at top level, so any code can start an effect and every composable
 * placed in the screen reacts to it. Callers either set a state directly or call a setter that
 * launches a coroutine on GameApp.globalScope. Each composable animates toward a target, and the
 * animation lasts a nonzero time only while its state is active. A finishedListener then clears
 * the state, so the next frame snaps the animation back to its rest value with zero duration. The
 * money setters cancel the job they started last before starting a new one.
 */
package com.brirera.game.screen.effect

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.brirera.core.cardRuleEffectPauseTime
import com.brirera.core.model.skill.Card
import com.brirera.core.model.skill.Skill
import com.brirera.core.util.RANDOM
import com.brirera.core.util.nextIntInclusive
import com.brirera.core.util.toThreeDigits
import com.brirera.game.R
import com.brirera.game.application.GameApp
import com.brirera.game.repository.Repository
import com.brirera.game.thread.effectDispatcher
import com.brirera.game.ui.theme.brokeHeight
import com.brirera.game.ui.theme.brokeTopGap
import com.brirera.game.ui.theme.brokeWidth
import com.brirera.game.ui.theme.cardEffectTopGap
import com.brirera.game.ui.theme.cardHeight
import com.brirera.game.ui.theme.cardShape
import com.brirera.game.ui.theme.cardWidth
import com.brirera.game.ui.theme.gapLarge
import com.brirera.game.ui.theme.gapMedium
import com.brirera.game.ui.theme.imageMedium
import com.brirera.game.ui.theme.onboardHeight
import com.brirera.game.ui.theme.onboardSpace
import com.brirera.game.ui.theme.onboardWidth
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.playerMoneyGap
import com.brirera.game.ui.theme.companyMoneyGap
import com.brirera.game.ui.theme.rankIndexOneDigitHeight
import com.brirera.game.ui.theme.rankIndexOneDigitWidth
import com.brirera.game.ui.theme.ruleHeight
import com.brirera.game.ui.theme.ruleShape
import com.brirera.game.ui.theme.ruleWidth
import com.brirera.game.ui.theme.upgradeEffectHeight
import com.brirera.game.ui.theme.upgradeEffectWidth
import com.brirera.game.util.getImageResourceDrawable
import com.brirera.game.util.screenWidthInDp
import com.wajahatkarim.flippable.FlipAnimationType
import com.wajahatkarim.flippable.Flippable
import com.wajahatkarim.flippable.FlippableController
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 非常快的退出缓入缓出
 */
val VeryFastOutSlowInEasing: Easing = CubicBezierEasing(0.02f, 0.9f, 0.01f, 1f)

// 界面控件射出的效果———————————————————————————————————————————————————————————
var lastMoneyJob: Deferred<Unit>? = null
/**
 * Holds the most recent company-money coroutine so that setCompanyMoneyEffect can cancel it before
 * starting the next one, just as lastMoneyJob does for player money.
 */
var lastCompanyMoneyJob: Deferred<Unit>? = null
/**
 * These pairs have the Pair<String, Int> shape that dialogUpgradeEffectState and restartEffect
 * take: a drawable-name prefix, and the last frame number that DialogUpgradeEffect counts up to
 * from 0.
 */
val cardUpgradeEffect = "h_moonlight_1_" to 10
val talentUpgradeEffect = "h_n_fireworks_1_" to 24
val pkgOpenEffect = "pkg_" to 11
/**
 * Sets the length in milliseconds of the broke-company closing animation, and is converted to Int
 * for the tween; being a var, a change affects only animations started after it.
 */
var brokenPauseTime = 2600L

/**
 * Holds process-wide effect states together with the composables that draw them; because it is an
 * object, the two flip controllers and every state are shared by all places that compose these
 * effects.
 */
object Effects {

    /**
     * Null means no dialog upgrade animation; otherwise first is the frame-name prefix and second
     * is the final frame number.
     */
    val dialogUpgradeEffectState: MutableState<Pair<String, Int>?> =
        mutableStateOf(null)

    @Composable
    fun DialogUpgradeEffect(modifier: Modifier) {
        // Reading the value during composition subscribes this composable, so assigning a new pair
        // recomposes it and retargets the animation.
        val effectTargetState = dialogUpgradeEffectState.value
        // Counts frames from 0 to the pair's second value over 350 ms at a constant rate; with
        // cardUpgradeEffect that is 0 to 10, about one step every 35 ms. When the state is null,
        // the target is 0 with zero duration, so the counter is back at 0 before the next pair
        // arrives.
        val dialogUpgradeEffectValue by animateIntAsState(
            targetValue = effectTargetState?.second ?: 0,
            animationSpec = tween(
                durationMillis = if (effectTargetState != null) 350 else 0,
                easing = LinearEasing
            ),
            finishedListener = { }
        )
        // Nothing is drawn while the state is null. The animation above is still created before
        // this check, so its value persists between effects.
        if (effectTargetState != null) {
            // scale(2f) doubles the drawn size without changing the layout size of
            // upgradeEffectWidth by upgradeEffectHeight, so the effect overflows its slot instead
            // of pushing neighbours.
            val basicModifier = modifier
                .size(upgradeEffectWidth, upgradeEffectHeight)
                .scale(2f)
            // Picks the current frame by joining the prefix with the animated frame number
            // formatted by toThreeDigits. Every frame from 0 up to the pair's second value must
            // resolve through getImageResourceDrawable, or painterResource has no drawable to
            // load.
            Image(
                painter = painterResource(
                    getImageResourceDrawable(
                        effectTargetState.first +
                            dialogUpgradeEffectValue.toThreeDigits()
                    )
                ),
                contentDescription = "",
                modifier = basicModifier,
                contentScale = ContentScale.FillBounds
            )
        }
    }

    /**
     * Returns at once; the work runs in restartEffectBlock on the application-wide scope, so it is
     * not cancelled with any screen.
     */
    fun restartEffect(effect: Pair<String, Int>) {
        GameApp.globalScope.launch {  restartEffectBlock(effect) }
    }

    /**
     * Non-null starts FullScreenDrawCardEffect; that composable's finishedListener sets it back to
     * null once the zoom animation completes.
     */
    val cardEffects: MutableState<Card?> =
        mutableStateOf(null)

    /**
     * The card is stored synchronously before the coroutine starts, so the next composition
     * already sees it even if setCardEffectBlock has not run yet.
     */
    fun setCardEffect(card: Card) {
        cardEffects.value = card
        GameApp.globalScope.launch {  setCardEffectBlock() }
    }

     /**
      * Non-null starts FullScreenDrawRuleEffect, which clears it again when its animation
      * finishes.
      */
     val ruleEffects: MutableState<Skill?> =
        mutableStateOf(null)

    val prankEffects: MutableState<Skill?> =
        mutableStateOf(null)

    /**
     * Only launches setPrankEffectBlock with the skill and the fatal flag; prankEffects is not
     * assigned here.
     */
    fun setPrankEffect(skill: Skill, fatal: Boolean) {
        GameApp.globalScope.launch {  setPrankEffectBlock(skill, fatal) }
    }

    val brokeCompanyEffect: MutableState<Boolean> =
        mutableStateOf(false)

    /**
     * Initialised from the first entry of getBrokenStrings(); first() throws on an empty list, so
     * that list must hold at least one string when Effects is first touched.
     */
    val brokeCompanyString: MutableState<String> =
        mutableStateOf(getBrokenStrings().first())

    private fun brokeCompanyEffectIndex(): (Float) -> Unit = {
        brokeCompanyEffect.value = false
    }

    /**
     * The halves animate while brokeCompanyEffect is true. When it turns false, the zero-duration
     * tween snaps them back to 0 at once.
     */
    @Composable
    fun BrokeCompanyEffect() {
        // The two halves close in by a sixth of the screen width over brokenPauseTime. On a 360 dp
        // wide screen each moves 60 dp.
        val brokenState = animateFloatAsState(
            targetValue = if (brokeCompanyEffect.value) (screenWidthInDp / 6) else 0f,
            animationSpec = tween(
                durationMillis = if (brokeCompanyEffect.value) brokenPauseTime.toInt() else 0
            ),
            finishedListener = BrokeCompanyEffectReset
        )
        // Only visibility depends on Repository.selected being 2; the animation above runs
        // whenever the flag is set. BrokeCompanyContent receives the State itself rather than its
        // value, so it reads the offset where it uses it.
        AnimatedVisibility(visible = brokeCompanyEffect.value && Repository.selected.value == 2) {
            BrokeCompanyContent(brokenState)
        }
    }

    /**
     * The first banner form of the broke effect; the full-screen BrokeCompanyContent is shown
     * instead.
     */
    @Composable
    private fun BrokeCompanyBanner(broken: Float) {
        Box(
            modifier = Modifier
                .padding(horizontal = gapMedium)
                .fillMaxWidth()
                .height(brokeHeight)
                .padding(top = cardEffectTopGap * 2 + brokeTopGap)
        ) {
            Box(modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(broken.dp + brokeWidth)) {
                Image(
                    painter = painterResource(R.drawable.effect_broke_company),
                    contentDescription = "",
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier
                        .size(broken.dp + brokeWidth, brokeHeight)
                        .scale(
                            0.95f, 0.95f
                        )
                )
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterStart),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.common_broken),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = paddingMedium)
                            .size(brokeWidth, brokeHeight),
                        contentScale = ContentScale.FillBounds
                    )
                    Image(
                        painter = painterResource(R.drawable.common_to),
                        contentDescription = "",
                        modifier = Modifier.height(brokeHeight),
                        contentScale = ContentScale.FillHeight
                    )
                    Image(
                        painter = painterResource(R.drawable.common_badge),
                        contentDescription = "",
                        modifier = Modifier.height(brokeHeight),
                        contentScale = ContentScale.FillHeight
                    )
                    Image(
                        painter = painterResource(R.drawable.common_rmb),
                        contentDescription = "",
                        modifier = Modifier.height(brokeHeight),
                        contentScale = ContentScale.FillHeight
                    )
                    Column(
                        modifier = Modifier.width(brokeWidth),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = brokeCompanyString.value,
                            color = Color(0xFFFF9933),
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    Image(
                        painter = painterResource(R.drawable.common_broken),
                        contentDescription = "",
                        modifier = Modifier.width(brokeWidth),
                        contentScale = ContentScale.FillHeight
                    )
                }
            }
        }
    }

    /**
     * True shows the onboard-company effect; nothing in this object sets it back to false.
     */
    val onboardCompanyEffect: MutableState<Boolean> =
        mutableStateOf(false)

    @Composable
    fun OnboardCompanyEffect() {
        // Picks a head image from npc_1 to npc_34 inclusive each time this function composes, then
        // turns the name into a drawable id.
        val headId = getImageResourceDrawable(
            "npc_${RANDOM.nextIntInclusive(1, 34)}"
        )
        AnimatedVisibility(visible = onboardCompanyEffect.value && Repository.selected.value == 2) {
            // OnboardCompanyContent(headId) yields a value that is invoked here inside the
            // AnimatedVisibility content, with the chosen head passed in.
            with(OnboardCompanyContent(headId)) { invoke() }
        }
    }

    /**
     * The first banner form of the onboard effect; the full-screen OnboardCompanyContent is
     * shown instead.
     */
    @Composable
    private fun OnboardCompanyBanner(headId: Int) {
        Box(
            modifier = Modifier
                .padding(horizontal = gapMedium)
                .fillMaxWidth()
                .height(onboardHeight)
                .padding(top = cardEffectTopGap * 2 + brokeTopGap)
        ) {
                Image(
                    painter = painterResource(R.drawable.effect_onboard_company),
                    contentDescription = "",
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(onboardWidth, onboardHeight)
                )
                Image(
                    painter = painterResource(R.drawable.effect_onboard_row),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = paddingMedium)
                        .size(onboardWidth, onboardHeight),
                    contentScale = ContentScale.FillBounds
                )
                Image(
                    painter = painterResource(headId),
                    contentDescription = "",
                    modifier = Modifier
                        .size(brokeHeight)
                        .clip(CircleShape)
                        .align(Alignment.CenterStart)
                        .padding(start = onboardSpace),
                    contentScale = ContentScale.FillBounds
                )
        }
    }

    /**
     * Zero means no player money popup; a nonzero value is the signed amount to show.
     */
    val playerMoneyEffect: MutableState<Int> =
        mutableStateOf(0)

    /**
     * Cancelling the previous job first means that, when calls come quickly, only the newest
     * setPlayerMoneyEffectBlock keeps running on effectDispatcher.
     */
    fun setPlayerMoneyEffect(value: Int) {
        lastMoneyJob?.cancel()
        lastMoneyJob = GameApp.globalScope.async(effectDispatcher) {
            setPlayerMoneyEffectBlock(value)
        }
    }

    /**
     * Builds the finishedListener that sets the amount back to 0 once the slide ends, which hides
     * the popup.
     */
    private fun playerMoneyEffectIndex(): (Float) -> Unit = {
        playerMoneyEffect.value = 0
    }

    @Composable
    fun PlayerMoneyEffect() {
        // Slides the popup down by paddingHuge over 600 ms while an amount is set, then snaps back
        // to 0 with zero duration. A new nonzero amount arriving mid-slide keeps the same target,
        // so the slide goes on rather than restarting.
        val playerMoneyOffset by animateFloatAsState(
            targetValue = if (playerMoneyEffect.value == 0) 0f else paddingHuge.value,
            animationSpec = tween(
                durationMillis = if (playerMoneyEffect.value == 0) 0 else 600
            ),
            finishedListener = playerMoneyEffectIndex()
        )

        // Returning here draws nothing. The animation was created above, so it still runs and
        // resets the amount while the app is in the background.
        if (playerMoneyEffect.value == 0 || !GameApp.instance.isForeground) return

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = playerMoneyGap),
            contentAlignment = Alignment.TopStart
        ) {
            // Pinned to the top end and inset by paddingHuge, so the popup sits near the right
            // edge below playerMoneyGap.
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = paddingHuge)
                    .offset {
                        // Converts the animated dp distance to whole pixels for the offset; only
                        // the vertical position moves.
                        IntOffset(0, playerMoneyOffset.dp.roundToPx())
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.common_rmb),
                    contentDescription = "",
                    modifier = Modifier.size(imageMedium)
                )
                // The sign comes from the stored value; 0 never reaches here because of the early
                // return.
                Image(
                    painter = painterResource(
                        getImageResourceDrawable(if (playerMoneyEffect.value < 0) "minus_icon" else "plus_icon")
                    ),
                    contentDescription = "",
                    modifier = Modifier.size(rankIndexOneDigitWidth, rankIndexOneDigitHeight)
                )
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Draws one digit image per character of the absolute amount; for -250 the row
                    // shows minus_icon, then digit_2, digit_5 and digit_0.
                    abs(playerMoneyEffect.value).toString().forEach {
                        Image(
                            painter = painterResource(getImageResourceDrawable("digit_$it")),
                            contentDescription = "",
                            modifier = Modifier.size(
                                rankIndexOneDigitWidth,
                                rankIndexOneDigitHeight
                            ),
                            contentScale = ContentScale.FillHeight
                        )
                    }
                }
            }
        }
    }

    /**
     * Long version of the money popup state for the company; 0L means nothing to show.
     */
    val companyMoneyEffect: MutableState<Long> =
        mutableStateOf(0L)

    /**
     * Same cancel-then-start pattern as setPlayerMoneyEffect, tracked through lastCompanyMoneyJob.
     */
    fun setCompanyMoneyEffect(value: Long) {
        lastCompanyMoneyJob?.cancel()
        lastCompanyMoneyJob = GameApp.globalScope.async(effectDispatcher) {
            setCompanyMoneyEffectBlock(value)
        }
    }

    /**
     * Builds the finishedListener that sets the company amount back to 0L, which ends the popup.
     */
    private fun companyMoneyEffectIndex(): (Float) -> Unit = {
        companyMoneyEffect.value = 0L
    }

    @Composable
    fun CompanyMoneyEffect() {
        // Slides down by paddingHuge over 600 ms while a company amount is set, then snaps to 0
        // when it is cleared.
        val companyMoneyOffset by animateFloatAsState(
            targetValue = if (companyMoneyEffect.value == 0L) 0f else paddingHuge.value,
            animationSpec = tween(
                durationMillis = if (companyMoneyEffect.value == 0L) 0 else 600
            ),
            finishedListener = companyMoneyEffectIndex()
        )

        // The animation above still runs while the app is in the background, so the amount can be
        // cleared without ever being drawn.
        if (companyMoneyEffect.value == 0L || !GameApp.instance.isForeground) return

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = companyMoneyGap),
            contentAlignment = Alignment.TopStart
        ) {
            // Centred horizontally below companyMoneyGap, unlike the player popup, which is pinned
            // to the end.
            Row(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset {
                        IntOffset(0, companyMoneyOffset.dp.roundToPx())
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.common_rmb),
                    contentDescription = "",
                    modifier = Modifier.size(imageMedium)
                )
                Image(
                    painter = painterResource(
                        getImageResourceDrawable(if (companyMoneyEffect.value < 0L) "minus_icon" else "plus_icon")
                    ),
                    contentDescription = "",
                    modifier = Modifier.size(rankIndexOneDigitWidth, rankIndexOneDigitHeight)
                )
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Same digit rendering as the player popup; 12000 becomes digit_1, digit_2 and
                    // three digit_0 images after the plus icon.
                    abs(companyMoneyEffect.value).toString().forEach {
                        Image(
                            painter = painterResource(getImageResourceDrawable("digit_$it")),
                            contentDescription = "",
                            modifier = Modifier.size(
                                rankIndexOneDigitWidth,
                                rankIndexOneDigitHeight
                            ),
                            contentScale = ContentScale.FillHeight
                        )
                    }
                }
            }
        }
    }

    /**
     * Produces the finishedListener for the card zoom. Clearing cardEffects makes the next target
     * 0 with zero duration, so the card vanishes at once.
     */
    @Composable
    private fun fullScreenDrawCardEffectIndex(): (Float) -> Unit = {
        cardEffects.value = null
    }

    /**
     * Reads the State through a delegate inside composition, so the caller recomposes on every
     * animation frame of the scale.
     */
    @Composable
    private fun fullScreenDrawCardEffectValue(state: State<Float>): Float {
        val fullScreenDrawCardEffectValue by state
        return fullScreenDrawCardEffectValue
    }

    @Composable
    private fun fullScreenDrawCardFrontSide() {
        Image(
            painter = painterResource(R.drawable.effect_full_screen_draw_card),
            contentDescription = "",
            contentScale = ContentScale.FillHeight,
            modifier = Modifier
                .clip(RoundedCornerShape(cardShape))
                .width(cardWidth * 5f / 7f)
                .height(cardHeight)
        )
    }

    @Composable
    private fun fullScreenDrawCardBackSide() {
        Image(
            painter = painterResource(R.drawable.common_card_background),
            contentDescription = "",
            contentScale = ContentScale.FillHeight,
            modifier = Modifier
                .clip(RoundedCornerShape(cardShape))
                .width(cardWidth * 5f / 7f)
                .height(cardHeight)
        )
    }

    /**
     * A single controller shared by every composition of FullScreenDrawCardEffect, since it lives
     * in the object.
     */
    val flipControllerCard = FlippableController()

    @Composable
    fun FullScreenDrawCardEffect() {
        val effectTargetState = cardEffects.value
        // Scales from 0 to 2 over cardRuleEffectPauseTime with VeryFastOutSlowInEasing. That curve
        // reaches nearly full size very early and then barely changes, so the card pops in and
        // holds until the listener clears the state.
        val fullScreenDrawCardEffectState = animateFloatAsState(
            targetValue = if (effectTargetState != null) 2f else 0f,
            animationSpec = tween(
                durationMillis = if (effectTargetState != null) cardRuleEffectPauseTime.toInt() else 0,
                easing = VeryFastOutSlowInEasing
            ),
            finishedListener = fullScreenDrawCardEffectIndex()
        )
        // The Box is always composed. With no card set the scale rests at 0, so nothing is
        // visible.
        val basicModifier = Modifier
            .padding(horizontal = gapLarge)
            .fillMaxWidth()
            .padding(top = cardEffectTopGap)
            .scale(fullScreenDrawCardEffectValue(fullScreenDrawCardEffectState))
        Box(modifier = basicModifier, contentAlignment = Alignment.Center) {
            // Starts on EffectsCardBackContent and flips to EffectsCardContent. Touch flipping is
            // off, so only autoFlip or the controller turns it. autoFlipDurationMs is 200 ms
            // shorter than cardRuleEffectPauseTime, so with the 200 ms flip the two add up to the
            // pause time; a 1500 ms pause gives 1300 plus 200.
            Flippable(
                frontSide = EffectsCardBackContent,
                backSide = EffectsCardContent,
                flipController = flipControllerCard,
                contentAlignment = Alignment.TopCenter,
                flipDurationMs = 200,
                flipOnTouch = false,
                flipEnabled = true,
                autoFlip = true,
                autoFlipDurationMs = (cardRuleEffectPauseTime - 200).toInt(),
                flipAnimationType = FlipAnimationType.HORIZONTAL_CLOCKWISE,
                onFlippedListener = { }
            )
        }
    }

    /**
     * Produces the finishedListener that clears ruleEffects, snapping the rule's scale back to 0.
     */
    @Composable
    private fun fullScreenDrawRuleEffectIndex(): (Float) -> Unit = {
        ruleEffects.value = null
    }

    /**
     * Reads the rule scale State during composition, so the caller recomposes on each frame.
     */
    @Composable
    private fun fullScreenDrawRuleEffectValue(state: State<Float>): Float {
        val fullScreenDrawRuleEffectValue by state
        return fullScreenDrawRuleEffectValue
    }

    @Composable
    private fun fullScreenDrawRuleFrontSide() {
        Image(
            painter = painterResource(R.drawable.effect_full_screen_draw_rule),
            contentDescription = "",
            contentScale = ContentScale.FillHeight,
            modifier = Modifier
                .clip(RoundedCornerShape(ruleShape))
                .width(ruleWidth * 5f / 7f)
                .height(ruleHeight)
        )
    }

    @Composable
    private fun fullScreenDrawRuleBackSide() {
        Image(
            painter = painterResource(R.drawable.common_rule_background),
            contentDescription = "",
            contentScale = ContentScale.FillHeight,
            modifier = Modifier
                .clip(RoundedCornerShape(ruleShape))
                .width(ruleWidth * 5f / 7f)
                .height(ruleHeight)
        )
    }

    /**
     * Shared controller for the rule flip, separate from the card's so that the two effects do not
     * drive each other.
     */
    val flipControllerRule = FlippableController()

    @Composable
    fun FullScreenDrawRuleEffect() {
        val effectTargetState = ruleEffects.value
        // Same 0-to-2 pop-in as the card, timed by cardRuleEffectPauseTime and cleared by
        // fullScreenDrawRuleEffectIndex when done.
        val fullScreenDrawRuleEffectState = animateFloatAsState(
            targetValue = if (effectTargetState != null) 2f else 0f,
            animationSpec = tween(
                durationMillis = if (effectTargetState != null) cardRuleEffectPauseTime.toInt() else 0,
                easing = VeryFastOutSlowInEasing
            ),
            finishedListener = fullScreenDrawRuleEffectIndex()
        )
        val basicModifier = Modifier
            .padding(horizontal = gapLarge)
            .fillMaxWidth()
            .padding(top = cardEffectTopGap)
            .scale(fullScreenDrawRuleEffectValue(fullScreenDrawRuleEffectState))
        Box(modifier = basicModifier, contentAlignment = Alignment.Center) {
            // Mirrors the card flip but turns vertically, from EffectsRuleBackContent to
            // EffectsRuleContent, with the same 200 ms flip and shortened auto-flip delay.
            Flippable(
                frontSide = EffectsRuleBackContent,
                backSide = EffectsRuleContent,
                flipController = flipControllerRule,
                contentAlignment = Alignment.TopCenter,
                flipDurationMs = 200,
                flipOnTouch = false,
                flipEnabled = true,
                autoFlip = true,
                autoFlipDurationMs = (cardRuleEffectPauseTime - 200).toInt(),
                flipAnimationType = FlipAnimationType.VERTICAL_CLOCKWISE,
                onFlippedListener = { }
            )
        }
    }

    /**
     * Holds a skill paired with a Boolean, starting as null; nothing in this object reads or
     * writes it after creation.
     */
    val particles = mutableStateOf<Pair<Skill, Boolean>?>(null)
}
