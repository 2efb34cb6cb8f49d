/*
 * Builds a single vertical page inside a Box: a heading label holding a rounded image, then six
 * GameItem entries with paddingMedium spacers between them. All entry data is hard-coded literals,
 * and the order of the calls is the order shown on screen, top to bottom. Adding an entry means
 * adding a Spacer and GameItem pair in the place where it should appear.
 */
package com.brirera.game.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brirera.game.R
import com.brirera.game.screen.common.GameLabel
import com.brirera.game.ui.theme.backIconSize
import com.brirera.game.ui.theme.cornerRadius
import com.brirera.game.ui.theme.paddingMedium
import com.brirera.game.ui.theme.paddingSmall
import com.brirera.game.ui.theme.textTopHeight

// 更多游戏页面的内容，放在 GameBackground 中显示
@Composable
fun BoxScope.MoreGameList() {
    // The Column fills the whole Box and stacks its children from the top, each one centred
    // horizontally.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This Spacer leaves an empty square of backIconSize on each side, so the label starts
        // that far below the top edge instead of at it.
        Spacer(modifier = Modifier.size(backIconSize))

        // The content lambda is passed as GameLabel's trailing argument, so the image below is
        // supplied to GameLabel together with the title.
        GameLabel(title = "《青石工坊》作品") {
            // Modifiers apply from the outside in. The height is fixed first, so the two
            // paddingSmall insets come out of textTopHeight: a 60-unit height with 8-unit padding
            // leaves 44 for the picture. The clip comes after the padding, so the rounded corners
            // are cut on the inner area. FillWidth scales the picture to the available width and
            // keeps its aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.moyouxi_icon),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .padding()
                    .height(textTopHeight)
                    .padding(paddingSmall, paddingSmall)
                    .clip(RoundedCornerShape(cornerRadius))
            )
        }

        // A paddingMedium square gap separates the label from the first entry. The same gap is
        // repeated before every later entry.
        Spacer(modifier = Modifier.size(paddingMedium))

        // Each entry takes a name, a drawable resource id, a description whose \n marks line
        // breaks, a link string and an integer stars value. Every entry in this list uses a stars
        // value of either 9 or 7.
        GameItem(
            name = "帝国的第99次重生",
            drawable = R.drawable.diguo_icon,
            desc = "5分钟忘掉人生，20分钟忘掉世界\n这是一个Roguelike模拟经营游戏，用肉鸽的极简三选一操作打开文明系列。你所建立的新帝国从公元元年开始，作为国王，每一年你都要替国家在无数随机事件中进行三选一决策。国家事务多种多样，包括发展科技、颁布政策、建造建筑、宗教传播、外交事务、招募贤者、天灾危机、谈判暴动、掠夺和攻城、抵抗入侵等等。游戏的目标是让国家屹立不朽，永远存续，让人口持续增长，从小部落到中等王国，再到日不落大帝国。",
            link = "https://www.taptap.cn/app/384236",
            stars = 9
        )

        Spacer(modifier = Modifier.size(paddingMedium))

        GameItem(
            name = "我把勇者人生活成了肉鸽",
            drawable = R.drawable.yongzhe,
            desc = "在这个roguelike冒险游戏里，你将从11岁开始撰写你的史诗生涯，体验一般肉鸽关卡所没有的剧情互动、战斗、解谜和养成。你的身世、性格、命运，还有每一年那些让你成长的经历，都是由一些随机的事件拼凑而成的。\n你也许是一位渔夫之子，性格暴躁，命中注定戎马半生，你曾经有过刻骨铭心的初恋，为了保护她和流氓大打出手；你曾经鼓起勇气击败社区的孩子王，你还在卡牌决斗中赢了神抽者；长大后的你加入过刺客公会和圣火骑士团，揭露了光明党的阴谋，挫败了烛火教的侵蚀，甚至还从黑死病的魔爪中拯救了世界；最后你死于一场保卫王城的大决战中，为了保护国王英勇牺牲；弥留之际，你回忆这场人生，不由得热泪盈眶，仿佛回到11岁那年挥舞着石剑闯荡天下。人生只有一次，但你还能在游戏中继续轮回。",
            link = "https://www.taptap.cn/app/315457",
            stars = 9
        )

        Spacer(modifier = Modifier.size(paddingMedium))

        GameItem(
            name = "少年的肉鸽漂流",
            drawable = R.drawable.drifting_launcher,
            desc = "-飞往无数颗随机生成的全新星球，开始探索采集发明战斗\n这是一个发生在遥远未来的roguelite（轻量化肉鸽）游戏，你作为漂流者号飞船的少年船长以及宇宙中最后一个人类的身份，飞向数以亿计的神秘星球，寻找幸存的其他文明，击溃宇宙末日的阴谋。每一次你都会进入一个随机生成的全新星球，探索星球上的数十个神秘区域，体验采集、发明、研发科技、战斗、挖宝、解谜、剧情、随机事件、声望势力互动等丰富的元素。漂流之旅非常硬核，采矿和战斗都会让你的船员报废，但不用担心，每一次星球探索后，船员伤亡都会被重置，但同时你获得的大部分资源和研发成果也将一起被重置。",
            link = "https://www.taptap.cn/app/365140",
            stars = 7
        )

        Spacer(modifier = Modifier.size(paddingMedium))

        GameItem(
            name = "猎魔守护者",
            drawable = R.drawable.pohuaishen,
            desc = "-这是一个内容丰富的角色扮演游戏，保留传统RPG乐趣的同时，也加入了大量策略构筑和轻松挂机元素，以装备搭配、技能构筑、天赋加点为主要玩法，加入了半挂机的战斗和高自由度的建造挂机系统。游戏借鉴和保留了暗黑类游戏的精髓玩法，比如随机属性的装备、收集橙装和套装、研究流派build、随机变态词条的精英怪物等等\n-游戏中的流派构筑来自英雄天赋树、装备、技能这三部分，天赋通过提高英雄等级获得，总数有上限；装备产生的属性和加成效果完全随机，传说装备和套装带有非常强力的技能；技能是英雄的基础输出组件，你可以选择10种进入关卡战斗\n-游戏的地图共有5大关，每关有15小关，超过200种怪物，精英和boss怪物有随机生成的特殊能力。在你通过关卡后，可以在本关选择一种建筑建造，能够让你以离线挂机的方式持续生产金币、装备、技能、材料等所有必备资源！除此之外，还有完备的PVP竞技场玩法，你可以和其他玩家一较高下。",
            link = "https://www.taptap.cn/app/249182",
            stars = 7
        )

        Spacer(modifier = Modifier.size(paddingMedium))

        GameItem(
            name = "元素入侵者",
            drawable = R.drawable.invader,
            desc = "-这是一个以技能流派构筑为主要玩点的肉鸽游戏，你在地下城会获得各种元素石，把它们放在魔法阵上合成，就能得到一个全新的技能！10种元素石排列组合（可重复），一共有200多种组合\n-游戏内已有200+可合成技能，10个天赋树，40+遗物装备，20+技能附魔效果，5个可选职业，衍生无数种流派打法\n-游戏有六层地宫，70多种技能各异的怪物，各种随机生成的商店和宝藏等你探索，如果你不是一个热衷于研究技能构筑流派的玩家，你也可以在地宫冒险中找到无限的乐趣。",
            link = "https://www.taptap.com/app/237919",
            stars = 9
        )

        Spacer(modifier = Modifier.size(paddingMedium))

        // This is the last entry, and no trailing Spacer follows it, so it sits directly at the
        // end of the Column.
        GameItem(
            name = "无尽的元素使",
            drawable = R.drawable.master,
            desc = "每个人都想在短暂的一生中留下点轨迹，我们选择留下几个奇奇怪怪的游戏\n这是一个极简化的地下城肉鸽游戏，每一次闯关你都能尝试新的元素组合和技能树构筑，绝妙的构筑能让你一路血洗怪物，当然一定有构筑垃圾的时候，你可能很快就被怪物秒了，但挂了有机会获得死亡代币来永久强化自己。",
            link = "https://www.taptap.com/app/230547",
            stars = 7
        )
    }
}
