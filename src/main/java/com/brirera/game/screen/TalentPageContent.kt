/*
 * Chooses a pager page's tab: page 0 shows subjects, page 1 shows talents, and any other index
 * shows study.
 */
package com.brirera.game.screen

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.PagerScope

internal object TalentPageContent {
  internal var pageContent: @Composable PagerScope.(page : Int) -> Unit = @Composable { page : Int ->
    when (page) {
      0 -> SubjectTab()
      1 -> TalentTab()
      else -> StudyTab()
    }
  }
}
