package com.brirera.game.screen.common

/**
 * Each value pairs a shape, Rect or Rounded, with a colour.
 */
enum class ButtonStyle{
    RectGreen,          //绿色的长方形按钮
    RectBlue,           //蓝色的长方形按钮
    RoundedPurple,      //紫色的长圆形按钮
    RoundedBlue,        //蓝色的长圆形按钮
    RoundedGreen,       //绿色的长圆形按钮
    RectDark,           //深色的长方形按钮
}
