/*
 * Maps a drawable name to its resource id by reading the matching field of R.drawable through
 * reflection.
 */
package com.brirera.game.util

import androidx.annotation.DrawableRes
import com.brirera.game.R

//这里的字符串是用反射就行了
@DrawableRes
fun getImageResourceDrawable(imgName: String): Int {
    var imageResId = R.drawable.more_game  //返回一张默认图片
    try {
        // 根据图片的名称字符串来反射获取 Drawable 的 id
        val field = R.drawable::class.java.getField(imgName)
        imageResId = field.getInt(field.name)
    } catch (e: Exception) {
    }
    // An unknown name or any other lookup failure leaves the default more_game id.
    return imageResId
}
