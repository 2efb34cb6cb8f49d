// Stand-in for Flippable's flip axis: turn about the vertical axis (horizontal flip) or the horizontal one.
package com.wajahatkarim.flippable

enum class FlipAnimationType { HORIZONTAL_CLOCKWISE, VERTICAL_CLOCKWISE }
