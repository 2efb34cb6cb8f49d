/*
 * Holds reassignable composable slots for the more page: a label that draws nothing by default,
 * and a grid cell rendering moreItems at the given index.
 */
package com.brirera.game.screen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object MorePageContent {
  internal var labelContent: @Composable BoxScope.() -> Unit = {}

  internal var moreItemCell: @Composable LazyGridItemScope.(index : Int) -> Unit = @Composable { index : Int ->
    OneItem(moreItems[index])
  }
}
