/*
 * Holds the game UI's fixed sizes as top-level values, each made by passing a whole number to
 * composeDp, grouped into regions by the screen area that reads them. As top-level properties they
 * are set up in this file's facade class initializer in declaration order, so the first read of
 * any non-const value runs composeDp for all of them. The one exception is textFieldHeightRate, a
 * plain Float that is never converted.
 */
package com.brirera.game.ui.theme

import com.brirera.game.util.composeDp

val screenHeight = 700.composeDp()
val fullScreenDialogHeight = 700.composeDp()
/**
 * This is 200 less than screenHeight and fullScreenDialogHeight, which are both 700. Content sized
 * by it leaves 200 of the dialog height for everything else.
 */
val fullScreenDialogContentHeight = 500.composeDp()

// #region basic
val imageTiny = 6.composeDp()
val imageTinyPlus = 12.composeDp()
val imageSmallLite = 16.composeDp()
val imageSmall = 20.composeDp()
val imageSmallPlus = 30.composeDp()
/**
 * Each frame size is larger than its image size. Here 36 against imageSmallPlus at 30 is 6 more,
 * so a centred image leaves 3 on each side. The other pairs leave 2 (54 and 50), 8 (64 and 48), 11
 * (80 and 58) and 4 (74 and 66) per side.
 */
val imageSmallPlusFrame = 36.composeDp()
val imageMediumLite = 42.composeDp()
val imageMedium = 50.composeDp()
val imageMediumFrame = 54.composeDp()
val imageLarge = 48.composeDp()
val imageLargeFrame = 64.composeDp()
val imageLargePlus = 58.composeDp()
val imageLargePlusFrame = 80.composeDp()
val imageHugeLite = 66.composeDp()
val imageHugeLiteFrame = 74.composeDp()
/**
 * This matches brokeHeight, declared in the theme extras region, so the two describe a 120 by 120
 * square.
 */
val brokeWidth = 120.composeDp()
val gapSmall = 32.composeDp()
val gapSmallPlus = 46.composeDp()
val gapMediumMinus = 56.composeDp()
val gapMedium = 60.composeDp()
val gapMediumPlus = 66.composeDp()
val gapLarge = 80.composeDp()
val gapHuge = 116.composeDp()
val padding1 = 1.composeDp()
val paddingTiny = 2.composeDp()
val paddingSmall = 4.composeDp()
val paddingSmallPlus = 6.composeDp()
val paddingMedium = 10.composeDp()
val paddingLarge = 16.composeDp()
val paddingLargePlus = 18.composeDp()
val paddingHugeLite = 22.composeDp()
val paddingHuge = 26.composeDp()

val bigButtonWidth = 148.composeDp()
val bigButtonHeight = 66.composeDp()
val buttonWidth = 96.composeDp()
val buttonHeight = 48.composeDp()
val alertWidth = 500.composeDp()
val alertHeight = 230.composeDp()
val alertPrivacyHeight = 360.composeDp()

val detailHeight = 590.composeDp()
val detailSmallHeight = 360.composeDp()

val expBarHeight = 18.composeDp()
val talentTabHeight = 60.composeDp()
val talentTabSmallHeight = 40.composeDp()
val buffSize = 22.composeDp()
val timeViewHeight = 180.composeDp()
val imageSkillCoolDownIcon = 12.composeDp()

val noticeHeight = 60.composeDp()
val codeInputWidth = 260.composeDp()
val codeInputHeight = 60.composeDp()

val skillLevelMaskPadding = 2.composeDp()
// #endregion

// #region basic components
val companyStatusHeight = 162.composeDp()
val companyRuleHeight = 70.composeDp()
val playerStatusHeight = 108.composeDp()
val playerPrankHeight = 188.composeDp()
val playerReputationWidth = 300.composeDp()
val playerReputationHeight = 32.composeDp()

val cardHeight = 202.composeDp()
val cardWidth = 130.composeDp()
val cardImageHeight = 100.composeDp()
val cardImageWidth = 101.composeDp()
/**
 * Rule sizes are the card sizes swapped. ruleWidth 202 equals cardHeight and ruleHeight 130 equals
 * cardWidth, while ruleImageWidth keeps cardImageWidth's 101.
 */
val ruleHeight = 130.composeDp()
val ruleWidth = 202.composeDp()
val ruleImageHeight = 58.composeDp()
val ruleImageWidth = 101.composeDp()

val cardSmallHeight = 180.composeDp()
val cardSmallWidth = 110.composeDp()
val cardTcgImageSmallHeight = 88.composeDp()
val cardTcgImageSmallWidth = 92.composeDp()

val cardTcgHeight = 240.composeDp()
val cardTcgWidth = 130.composeDp()
val cardTcgImageHeight = 117.composeDp()
/**
 * Inside the 130-wide TCG card this leaves 14, or 7 a side when centred. The small TCG image (92
 * inside cardSmallWidth 110) leaves 9 a side.
 */
val cardTcgImageWidth = 116.composeDp()

val tabSize = 80.composeDp()
val tabBigSize = 100.composeDp()
val tabIconSize = 50.composeDp()
val tabBigIconSize = 70.composeDp()

val nameWidth = 150.composeDp()
val nameHeight = 34.composeDp()
val settingSize = 30.composeDp()
val subjectBarWidth = 90.composeDp()
val subjectBarHeight = 18.composeDp()
val moneySize = 28.composeDp()
val cardStarSize = 13.composeDp()
val textFieldHeight = 50.composeDp()

val awardSize = 100.composeDp()

val tcgCardImageGap = 68.composeDp()
val smallTcgCardImageGap = 56.composeDp()
val tcgCardNameGap = 54.composeDp()
val smallTcgCardNameGap = 42.composeDp()

val tcgNewCardGap = 14.composeDp()

val awardImageSmallHeight = 87.composeDp()
val awardImageSmallWidth = 86.composeDp()
val awardSmallHeight = 174.composeDp()
val awardSmallWidth = 112.composeDp()
val buffGroupDetailImageSize = 14.composeDp()
// #endregion

// #region game top bar
val cardEffectTopGap = 160.composeDp()
val playerMoneyGap = 18.composeDp()
val companyMoneyGap = 100.composeDp()
val plotBubbleHeight = 160.composeDp()
val chatBubbleHeight = 100.composeDp()
val plotFigureHeight = 280.composeDp()
// #endregion

// #region guide
val guidePadding1 = 384.composeDp()
val guidePadding2 = 190.composeDp()
val guidePadding3 = 142.composeDp()
val guidePadding3_2 = 22.composeDp()
val guidePadding3_1 = 114.composeDp()
val guidePadding4 = 86.composeDp()
val guidePadding4_1 = 20.composeDp()
val guidePadding6 = 404.composeDp()
// #endregion

// #region active effect
val upgradeEffectWidth = 160.composeDp()
val upgradeEffectHeight = 160.composeDp()
// #endregion

// #region back icon
val backIconSize = 36.composeDp()
/**
 * Each head icon frame is larger than its icon: 46 against 44 leaves 1 a side. The big variants
 * double both numbers to 92 and 88, which leaves 2 a side.
 */
val headIconFrameSize = 46.composeDp()
val headIconBigFrameSize = 92.composeDp()
val headIconSize = 44.composeDp()
val headIconBigSize = 88.composeDp()
// #endregion

// #region game particle
val particleHeight = 400.composeDp()
// #endregion

// #region guaji
val guajiButtonWidth = 156.composeDp()
val guajiButtonHeight = 48.composeDp()

val rankIndexOneDigitWidth = 18.composeDp()
/**
 * A one-digit rank index is taller than it is wide, 18 by 30.
 */
val rankIndexOneDigitHeight = 30.composeDp()

val timeViewTopGap = 62.composeDp()
val moneyPipeSize = 100.composeDp()
val settingTopGap = 192.composeDp()
val companyStatusTopPadding = 44.composeDp()

val adLinkWidth = 108.composeDp()
val adLinkHeight = 86.composeDp()

val guajiWidth = 60.composeDp()
val guajiHeight = 54.composeDp()

val gameLabelHeight = 40.composeDp()
// #endregion

// #region theme extras
val cardShape = 8.composeDp()
val ruleShape = 8.composeDp()
val cornerRadius = 10.composeDp()
val brokeHeight = 120.composeDp()
val brokeTopGap = 40.composeDp()
val onboardWidth = 300.composeDp()
val onboardHeight = 120.composeDp()
val onboardSpace = 16.composeDp()
val iconSizeCommon = 30.composeDp()
val textFieldMaxWidth = 240.composeDp()
/**
 * This is the only value here not passed through composeDp, so it carries no unit. Because it is a
 * const, it is copied into callers at compile time, and reading it does not run this file's
 * initializer.
 */
const val textFieldHeightRate = 0.6f
val textTopHeight = 80.composeDp()
// #endregion
