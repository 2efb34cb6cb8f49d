/*
 * Builds the about screen's body as a vertically scrolling column with a title label, a credit
 * line, two rows that copy a contact number to the clipboard and confirm it with a toast, a row
 * that opens a sponsor web page, and a long introduction text. The click handlers are local
 * anonymous functions. They reach system services and the current activity through the
 * GameApp.instance singleton rather than a composition-local context. Both lambdas take a BoxScope
 * receiver, so callers must invoke them inside a Box.
 */
package com.brirera.game.screen.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.content.ContextCompat
import com.brirera.game.application.GameApp
import com.brirera.game.screen.common.GameLabel
import com.brirera.game.ui.theme.backIconSize
import com.brirera.game.ui.theme.paddingLarge
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.raceNameColor
import com.brirera.game.util.toast

/**
 * Composable content of the about screen: contact rows, sponsor link and the studio introduction.
 */
object AboutScreenContent {
  // Empty content for the title label.
  internal val emptyLabelContent: @Composable BoxScope.() -> Unit = {
  }

  /**
   * The Column fills the enclosing box and scrolls vertically, so the long introduction stays
   * reachable on short screens; the scroll state is remembered, so the offset survives
   * recomposition.
   */
  internal val body: @Composable BoxScope.() -> Unit = {
          val scrollState = rememberScrollState()
          Column(
              modifier = Modifier.fillMaxSize().padding(horizontal = paddingLarge).verticalScroll(scrollState),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Start,
          ) {
            // Starts content after a gap as tall as backIconSize.
            Spacer(modifier = Modifier.size(backIconSize))
            // The label gets emptyLabelContent, so nothing is drawn in its content slot.
            GameLabel("关于我们", content = emptyLabelContent)
            Spacer(modifier = Modifier.size(paddingMedium))
            Text("制作：示例制作组", style = MaterialTheme.typography.h3)
            // Copies the contact number as plain text through the system ClipboardManager and then
            // shows a toast; "text" is only the clip's description label.
            val goQQ = fun() {
              val clipboard = GameApp.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
              val clip = ClipData.newPlainText("text", "123456789")
              // This replaces whatever the clipboard held before.
              clipboard.setPrimaryClip(clip)
              "QQ号：123456789 已复制".toast()
            }
            // The whole row is the click target, so tapping the label, the number or the hint all
            // run goQQ.
            Row(
                modifier = Modifier.clickable(onClick = goQQ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
              Text("联系方式(QQ)：", style = MaterialTheme.typography.h3)
              // This number repeats the literal inside goQQ, so change both together.
              Text("123456789", color = raceNameColor, textDecoration = TextDecoration.Underline, style = MaterialTheme.typography.h3)
              Text("(点击复制QQ号)", style = MaterialTheme.typography.h5)
            }
            // Same flow as goQQ, but for the group number.
            val goGroup = fun() {
              val clipboard = GameApp.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
              val clip = ClipData.newPlainText("text", "987654321")
              clipboard.setPrimaryClip(clip)
              "QQ群号：987654321 已复制".toast()
            }
            Row(
                modifier = Modifier.clickable(onClick = goGroup),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
              Text("游戏官方QQ群：", style = MaterialTheme.typography.h3)
              // Must match the literal copied by goGroup.
              Text("987654321", color = raceNameColor, textDecoration = TextDecoration.Underline, style = MaterialTheme.typography.h3)
              Text("(点击复制群号)", style = MaterialTheme.typography.h5)
            }

            Text("官方爱发电Link(请酌情点击):", style = MaterialTheme.typography.h3)
            val goAfdian = fun() {
              // ACTION_VIEW with an https Uri lets the system pick an app that can show the page.
              val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://sponsor.example/a/studio"))
              // Starts from GameApp.instance.activity, an activity rather than the application
              // context used for the clipboard; the empty Bundle passes no launch options.
              ContextCompat.startActivity(GameApp.instance.activity, intent, Bundle())
            }
            Row(
                modifier = Modifier.clickable(onClick = goAfdian),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
              // The displayed address repeats the one in goAfdian, so edit both together.
              Text("https://sponsor.example/a/studio", color = raceNameColor, textDecoration = TextDecoration.Underline, style = MaterialTheme.typography.h3)
            }
            Spacer(modifier = Modifier.size(paddingLarge))

            // Color is fixed to black instead of following the theme.
            Text(text = "首先郑重声明：摸鱼永远属于勤劳的上班族劳动之余的嘴上发泄和调侃，切勿信以为真。游戏内所有文字、命名、概念纯属娱乐恶搞，绝非针对任何真实存在的公司或者事件，也提倡大家努力工作，建设美好社会，不要没事就摸鱼躺平。\n \n 大家好，我们是示例制作组二人组，做过《元素入侵者》和《无尽的元素使》，每个游戏都是休闲娱乐和深度策略并存，让你在上班摸鱼的同时锻炼思维，不落下风。这次的游戏依然是无商城无内购，游戏和工作室同名，玩法一目了然：你扮演一个上班摸鱼的打工人（还需要扮演吗？），你的目标就是通过摸鱼把你的公司摸倒闭，当然过程中的钱就流入了你的腰包。你觉得玩法太弱智了吗？不，有卡组构筑玩法，完美的构筑加上各项触发天赋才能让你在35岁失业之前搞垮更多公司。养成方面，你需要用钱提高9项基础学科，才能解锁更多高级天赋，用卡包券打开卡包，获取卡牌、天赋、钱和经验，还有抽起来贼爽的模拟集换式卡牌收集玩法。如果你懒到不想研究那么多玩法，那么还有躺平挂机领奖励的模式。后续我们会持续平衡游戏的卡牌和天赋强度，不断扩充新机制卡牌天赋和公司制度，可能会开辟新的关卡模式——大厂boss战，或是更多稀奇古怪的办公室玩法。你永远可以相信示例制作组，我们和外面那些换皮工厂不同，我们只做世界上不存在的游戏，我们就是你上班摸鱼的最佳伙伴！\"",
                color = Color.Black, style = MaterialTheme.typography.h4)

            // Trailing space keeps the last paragraph clear of the bottom edge when scrolled to
            // the end.
            Spacer(modifier = Modifier.size(paddingLarge))
          }
  }
}
