package com.brirera.game.thread

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

// Game state and its SnapshotStateList edits run one at a time on one thread
val gameDispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor { Thread(it, "game").apply { isDaemon = true } }.asCoroutineDispatcher()

// DataStore edits, one at a time
val storeDispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor { Thread(it, "store").apply { isDaemon = true } }.asCoroutineDispatcher()

// MediaPlayer and SoundPool calls on one thread
val musicDispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor { Thread(it, "music").apply { isDaemon = true } }.asCoroutineDispatcher()

val effectDispatcher: CoroutineDispatcher = Dispatchers.Default

val othersDispatcher: CoroutineDispatcher = Dispatchers.Default
