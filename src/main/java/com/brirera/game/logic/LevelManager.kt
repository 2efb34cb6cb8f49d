/*
 * Exposes level progress as Compose state, delegating every LevelController call to levelHolder.
 * Gaining experience refreshes the cached level only when gainExp returns a positive value, then
 * saves the current experience under "key_exp" on the IO dispatcher.
 */
@file:JvmName("LevelManagerKt")

package com.brirera.game.logic

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.brirera.core.logic.level.DefaultLevelController
import com.brirera.core.logic.level.LevelController
import com.brirera.game.application.GameApp
import com.brirera.game.datastore.setLongValueByKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object LevelManager : LevelController by levelHolder {
    private val levelValue = mutableStateOf(1)

    // Refreshes the state from the controller before handing it out
    val levelState: MutableState<Int>
        get() {
            levelValue.value = getLevel()
            return levelValue
        }

    override fun getLevel(): Int = levelHolder.getLevel()

    fun gainExpAndCheckLevelUp(exp: Int) {
        // A result above zero counts as a level-up; for example, 0 leaves levelValue unchanged.
        val isLevelUp = gainExp(exp, false)>0
        if (isLevelUp) {
            levelValue.value = getLevel()
        }
        GameApp.globalScope.launch(Dispatchers.IO){
            // Experience is saved even when no level-up happened.
            setLongValueByKey("key_exp", currentExp().toLong())
        }
    }
}

val levelHolder: LevelController = DefaultLevelController()
