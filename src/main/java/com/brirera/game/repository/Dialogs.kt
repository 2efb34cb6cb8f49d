/*
 * Holds Compose mutable state for the game's dialogs and snackbar, one field each, so composables
 * that read a field recompose whenever any code writes to it. Fields start as false, null, an
 * empty list or an empty string, and each nullable or list field carries the data its dialog works
 * with, such as an Award, Skill, Card or Buff list.
 */
package com.brirera.game.repository

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.brirera.core.model.buff.Buff
import com.brirera.core.model.skill.Card
import com.brirera.core.model.skill.Skill
import com.brirera.core.model.talent.Study
import com.brirera.core.model.talent.Subject
import com.brirera.core.model.talent.Talent
import com.brirera.game.logic.award.Award

/**
 * As an object, it has a single instance per process, so every caller reads and writes the same
 * state.
 */
object Dialogs {
    val snackbar = mutableStateOf("")
    val gameLoseDialog = mutableStateOf(false)
    val gameWinDialog: MutableState<Award?> = mutableStateOf(null)
    val awardDialog: MutableState<Award?> = mutableStateOf(null)
    val awardTcgCardDialog: MutableState<Award?> = mutableStateOf(null)
    val awardPackageDialog: MutableState<Award?> = mutableStateOf(null)
    val buffDetailDialog = mutableStateOf(emptyList<Buff>())
    val skillListDetailDialog = mutableStateOf(emptyList<Skill>())
    val skillDetailDialog: MutableState<Skill?> = mutableStateOf(null)
    val cardDetailDialog: MutableState<Card?> = mutableStateOf(null)
    val subjectContentDialog: MutableState<Subject?> = mutableStateOf(null)
    val talentDetailDialog: MutableState<Talent?> = mutableStateOf(null)
    val debugRulesDialog = mutableStateOf(false)
    val quitGameDialog = mutableStateOf(false)
    /**
     * Pairs a Study with a list of Int values, and stays null until something is assigned.
     */
    val studyResultDialog: MutableState<Pair<Study, List<Int>>?> = mutableStateOf(null)
    val cloudDialog = mutableStateOf(false)
    val infoDialog = mutableStateOf(false)
    val showPrivacyDialog = mutableStateOf(false)
    val showPermissionDialog = mutableStateOf(false)
}
