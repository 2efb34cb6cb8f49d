// Stand-in for the MokoRes class that moko-resources' build plugin would generate: the one drawable the app uses.
package com.brirera.game

import dev.icerock.moko.resources.ImageResource
import dev.icerock.moko.resources.ResourceContainer

object MokoRes {
    object drawables : ResourceContainer<ImageResource> {
        val shan_guang = ImageResource(R.drawable.shan_guang)
    }
}
