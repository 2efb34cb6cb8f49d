/*
 * Immutable value holding one tab's title, picture and icon strings.
 */
package com.brirera.game.screen.common

data class TabData(val title: String,val pic:String,val icon:String)
