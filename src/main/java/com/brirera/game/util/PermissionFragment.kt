/*
 * A headless fragment issues runtime permission requests and hands the grant results back through
 * a callback. Permissions and a callback set before the fragment is attached are picked up in
 * onCreateView, which starts the request. Later requests on an instance that is already attached
 * go straight through request. Results that carry another request code are ignored.
 */
package com.brirera.game.util

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * 用于隐藏掉透明的fragment来发起授权
 */
class PermissionFragment : Fragment() {
    var permissionResult: ((IntArray) -> Unit)? = null
    var permissions: Array<String>? = null

    /**
     * Holds one rationale flag per requested permission, in request order, refreshed on each
     * request.
     */
    private val dialogList = mutableListOf<Boolean>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        permissions?.let {
            request(it, permissionResult)
        }
        // The base implementation inflates no layout for this no-argument fragment, so nothing is
        // shown.
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    /**
     * Overwrites the stored callback and permissions, so only the latest caller receives the next
     * result.
     */
    fun request(permissions: Array<String>, permissionResult: ((IntArray) -> Unit)?) {
        dialogList.clear()
        for (permission in permissions) {
            dialogList.add(shouldShowRequestPermissionRationale(permission))
        }
        this.permissionResult = permissionResult
        this.permissions = permissions
        requestPermissions(permissions, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        //grantResults是一个int数组，单次请求只有一个，多次请求也就有多个
        if (REQUEST_CODE == requestCode) {
            // grantResults line up by index with the permissions that were requested.
            permissionResult?.invoke(grantResults)
        }
    }

    companion object {
        /**
         * 请求授权的request code.
         */
        const val REQUEST_CODE = 10086
    }
}
