/*
 * Draws the plot dialogue screen: a cropped, rounded background image with a full-size column
 * stacked over it. A tap anywhere on the column asks PlotManager to advance from currentStep,
 * unless showSelection is set. In that case the tap only shows a toast, and two choice buttons
 * above the speech bubble report index 0 or 1 through onSelected. The bubble text, the choice
 * labels and the next-arrow visibility are all read from PlotManager using the current step.
 */
package com.brirera.game.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brirera.core.GameCore
import com.brirera.core.music.SoundEffect
import com.brirera.game.R
import com.brirera.game.logic.PlotManager
import com.brirera.game.screen.common.ButtonStyle
import com.brirera.game.screen.common.GameButton
import com.brirera.game.ui.theme.gapMedium
import com.brirera.game.ui.theme.paddingHuge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.plotFigureHeight
import com.brirera.game.util.toast

/**
 * 剧情对话
 */
internal object PlotScreenContent {
  /**
   * The slot is a var, so this default body can be replaced with another screen body.
   */
  internal var content: @Composable BoxScope.() -> Unit = {
    Image(
      painter = painterResource(R.drawable.guide_background),
      contentDescription = "",
      modifier = Modifier
        .fillMaxSize()
        .clip(RoundedCornerShape(paddingMedium)),
      contentScale = ContentScale.Crop
    )
    Column(
      modifier = Modifier
        .fillMaxSize()
        .clickable {
          // While a choice is pending, taps do nothing but toast, so the only way to move on is
          // one of the two buttons.
          if (!PlotManager.showSelection.value) {
            GameCore.instance.onEffect(SoundEffect.Click)
            // The click sound is played before PlotManager is given the step being left.
            PlotManager.onNext(PlotManager.currentStep.value)
          } else {
            toast("请选择一个答案")
          }
        },
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // The weighted spacer takes all free height, pushing the choices, bubble and figure to the
      // bottom.
      Spacer(Modifier.weight(1f))
      if (PlotManager.showSelection.value) {
        Column(
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          // getSelections is called once per button; the pair's first text maps to index 0 and its
          // second text to index 1.
          GameButton(
            text = PlotManager.getSelections(PlotManager.currentStep.value).first,
            style = ButtonStyle.RectDark,
            onClick = { PlotManager.onSelected(0) },
          )
          Spacer(Modifier.size(paddingHuge))
          GameButton(
            text = PlotManager.getSelections(PlotManager.currentStep.value).second,
            style = ButtonStyle.RectDark,
            onClick = { PlotManager.onSelected(1) },
          )
        }
      }
      // The next icon is hidden exactly when taps are blocked, and the text is passed as a lambda
      // over the current step.
      BubbleView(
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = gapMedium),
        frame = R.drawable.career_dialog4,
        showNextIcon = !PlotManager.showSelection.value,
        text = { PlotManager.getText(PlotManager.currentStep.value) },
      )
      // End alignment puts the figure at the column's right edge, below the bubble.
      Image(
        painter = painterResource(R.drawable.common_npcpic),
        contentDescription = "",
        modifier = Modifier
          .height(plotFigureHeight)
          .align(Alignment.End),
        contentScale = ContentScale.FillHeight
      )
    }
  }
}
