/*
 * Routes permission requests through one PermissionFragment per activity, found by its tag. If
 * that fragment already exists it is asked directly. Otherwise a new fragment is given the
 * permissions and callback and then added, and it requests them once its view is created.
 */
package com.brirera.game.util

import androidx.fragment.app.FragmentActivity

object PermissionUtil {

   fun requestPermissions(
        activity: FragmentActivity,
        permissions:Array<String>,
        permissionCallback: (IntArray)->Unit
    ) {
        //有隐藏掉的fragment的位置
        (activity.supportFragmentManager.findFragmentByTag("game_permission_fragment")
            as? PermissionFragment)?.apply {
            request(permissions, permissionCallback)
        } ?: PermissionFragment().apply {
            permissionResult = permissionCallback
            this.permissions = permissions
            // commitAllowingStateLoss lets the add go through even after the activity's state was
            // saved.
            activity.supportFragmentManager.beginTransaction()
                .add(this, "game_permission_fragment")
                .commitAllowingStateLoss()
        }
    }



}
