/*
 * Enumerates the sound effects the game can request, including ten numbered prank sounds.
 */
package com.brirera.core.music

enum class SoundEffect {
    Click, OpenChest, UserMoney, StudyDone, TalentUpgrade,
    DrawCard, TriggerTalent, TriggerRule, BattleWin, NewBattle,
    Splash, LevelUp, CanDraw,
    Prank1, Prank2, Prank3, Prank4, Prank5, Prank6, Prank7, Prank8, Prank9, Prank10,
}
