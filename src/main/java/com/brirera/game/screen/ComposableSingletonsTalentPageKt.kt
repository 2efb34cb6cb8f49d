package com.brirera.game.screen

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.PagerScope

internal object ComposableSingletonsTalentPageKt {
  /**
   * Page 0 shows subjects, 1 talents; every other page index shows StudyTab.
   */
  internal var lambda1: @Composable PagerScope.(it : Int) -> Unit = @Composable { it : Int ->
    when (it) {
      0 -> SubjectTab()
      1 -> TalentTab()
      else -> StudyTab()
    }
  }
}
