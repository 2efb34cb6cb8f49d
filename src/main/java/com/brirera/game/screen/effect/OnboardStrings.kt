package com.brirera.game.screen.effect

/**
 * Lines the new boss says in the onboarding bubble; one is picked at random each time.
 */
val onboardStrings = listOf(
    "欢迎加入，今天就开始干活吧",
    "工位在那边，电脑自己修一下",
    "我们是一家充满活力的公司",
    "加班？不存在的，都是自愿的",
    "好好干，年底有惊喜",
)
