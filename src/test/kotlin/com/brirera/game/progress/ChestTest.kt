/*
 * Follows the player's chests through one session: first the shop chest, which costs a package,
 * then the task chest, then the limited chest behind its ad. After each open, the test checks both
 * the in-memory lists in Repository and the lists stored under the shop_chest, task_chest and
 * limit_chest keys. Later steps rely on earlier ones, since the package gain, stored money and
 * cleared dialogs feed the next checks. The test ends by regenerating the shop list before and
 * after a level jump.
 */
package com.brirera.game.progress

import com.brirera.core.model.chest.Chest
import com.brirera.game.GameTestRunner
import com.brirera.game.datastore.getListObject
import com.brirera.game.logic.LevelManager
import com.brirera.game.logic.award.Award
import com.brirera.game.logic.chest.ChestManager
import com.brirera.game.repository.Dialogs
import com.brirera.game.repository.Repository
import com.brirera.game.screen.SingleLimitedChestAction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Task, limited (after an ad) and shop chests; the shop refresh; chests follow the role level. */
@RunWith(GameTestRunner::class)
class ChestTest {
    /**
     * Reads the first value the stored list emits under the given key.
     */
    private fun storedChests(key: String) = runBlocking { getListObject(key, Chest::class.java).first() }
    /**
     * levelLimit is an inclusive [min, max] pair; on an empty list the function returns true.
     */
    private fun inRange(chests: List<Chest>, level: Int) = chests.all { level in it.levelLimit[0]..it.levelLimit[1] }

    @Test
    fun openTaskLimitedAndShopChests_refreshShop() {
        // Set up before the limited chest, which opens only once its ad has played.
        readyForAds()
        val all = Repository.taskChests + Repository.limitChests + Repository.shopChests
        assertEquals(18, all.size)
        assertTrue(inRange(all, 1))

        // A shop chest costs its package
        val shop = Repository.shopChests.first()
        // A cost of 1 is paid in normal packages; any other cost is paid in rare packages.
        val packageKey = if (shop.cost == 1) "key_normal_package" else "key_rare_package"
        // With no packages held, the open is refused and the chest stays closed.
        expectNotice("资源不足") { ChestManager.openShopChest(shop) }
        assertFalse(Repository.shopChests.first().opened)
        // One package of each kind, so whichever one the shop chest needs is available.
        gain(Award(normalPackage = 1, rarePackage = 1))
        waitFor { stored(packageKey) == 1L }
        // Money is read before the open so the award's money can be checked as added on top.
        val money = stored("key_money")
        // The dialog is cleared so that a non-null value afterwards can only come from this open.
        Dialogs.awardPackageDialog.value = null
        ChestManager.openShopChest(shop)
        waitFor(what = "shop chest opened") { Repository.shopChests.first().opened && Dialogs.awardPackageDialog.value != null }
        val award = Dialogs.awardPackageDialog.value!!
        assertFalse(award.isEmpty())
        // The open spends the package, records progress 1 on game task 6, and adds the award's
        // money.
        waitFor { stored(packageKey) == 0L && stored("game_task_progress_6") == 1L && stored("key_money") == money + award.money }
        waitFor { storedChests("shop_chest").first { it.uuid == shop.uuid }.opened }

        // A task chest
        Dialogs.awardPackageDialog.value = null
        val task = Repository.taskChests.first()
        ChestManager.openTaskChest(task)
        waitFor(what = "task chest opened") { Repository.taskChests.first().opened }
        assertFalse(Dialogs.awardPackageDialog.value!!.isEmpty())
        waitFor { storedChests("task_chest").first { it.uuid == task.uuid }.opened }

        // A limited chest opens after its ad has played
        val limited = Repository.limitChests.first()
        // Invoking the action runs its ad, after which the chest opens.
        runBlocking { SingleLimitedChestAction(limited)() }
        waitFor(what = "limited chest opened") { Repository.limitChests.first().opened }
        waitFor { storedChests("limit_chest").first { it.uuid == limited.uuid }.opened }

        // Refreshing the shop gives six new closed chests
        val old = Repository.shopChests.map { it.uuid }.toSet()
        // The result replaces Repository.shopChests in place and is stored under shop_chest, as
        // the next three checks show.
        runBlocking { ChestManager.createChests(Repository.shopChests, "shop_chest", "shop_chest_update_time_in_millis", true) }
        assertEquals(6, Repository.shopChests.size)
        // None of the new chests may be open or reuse an old uuid.
        assertTrue(Repository.shopChests.none { it.opened || it.uuid in old })
        assertEquals(Repository.shopChests.map { it.uuid }, storedChests("shop_chest").map { it.uuid })

        // From level 31 on only the chests of that range are offered
        gain(Award(exp = 46500 - LevelManager.currentExp()))
        assertEquals(31, LevelManager.levelState.value)
        runBlocking { ChestManager.createChests(Repository.shopChests, "shop_chest", "shop_chest_update_time_in_millis", true) }
        // After the level jump, every new shop chest has levelLimit [31, 60].
        assertTrue(Repository.shopChests.all { it.levelLimit == listOf(31, 60) })
    }
}
