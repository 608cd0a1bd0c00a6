// Part of the backend stand-in (see StandInServer.kt): signing in, registering, SMS codes, the
// member's profile, passwords, phone and WeChat binding, uploads and the about page.
package backend

import com.google.gson.JsonObject

fun StandInServer.installAccountRoutes() {

    // 发送短信验证码: one 6-digit code per phone and purpose (param), read by tests through smsCode()
    post("captcha/v1/sms/send_code") { call ->
        val phone = call.require("mobile", "请输入手机号")
        val purpose = call.require("param", "缺少验证码用途")
        sms.add(Sms(phone, purpose, randomDigits(6)))
        null
    }

    // 短信验证码效验: the latest code for the phone and purpose buys a token, later sent as header Captcha-SMS-Token
    post("captcha/v1/sms/token") { call ->
        val phone = call.require("mobile", "请输入手机号")
        val purpose = call.require("param", "缺少验证码用途")
        val sent = sms.lastOrNull { it.phone == phone && it.purpose == purpose }
        if (sent == null || sent.token != null || sent.code != call.param("code")) fail(400, "验证码错误")
        sent.token = randomToken()
        mapOf("token" to sent.token)
    }

    // 登录: by WeChat code, by phone and password, or by phone and SMS token (registering a new phone,
    // and binding the WeChat named by Member-Simple-Bind-Token or wechat_code)
    post("member/v1/simple/login") { call ->
        val phone = call.param("mobile")
        val password = call.param("password")
        val wechatCode = call.param("wechat_code")
        val smsToken = call.header("Captcha-SMS-Token")
        when {
            smsToken != null -> {
                if (phone == null) fail(400, "请输入手机号")
                val bindToken = call.header("Member-Simple-Bind-Token")
                val wechat = if (bindToken != null) wechatBindTokens[bindToken] ?: fail(400, "微信授权已失效，请重新登录") else wechatCode
                val existing = member(phone)
                if (wechat != null) checkWechat(existing, wechat)
                takeSmsToken(smsToken, "member_simple_login", phone)
                val member = existing ?: newMember(phone, password, memberByInviteCode(call.param("invitation_code")))
                if (member.password.isNullOrEmpty() && password != null) member.password = password
                if (wechat != null) member.wechatCode = wechat
                if (bindToken != null) wechatBindTokens.remove(bindToken)
                loginReply(member)
            }
            wechatCode != null -> {
                val member = members.firstOrNull { it.wechatCode == wechatCode }
                if (member == null) {
                    val bindToken = randomToken()
                    wechatBindTokens[bindToken] = wechatCode
                    fail(10502, "该微信未绑定手机号", mapOf("bind_token" to bindToken))
                }
                loginReply(member)
            }
            phone != null && password != null -> {
                val member = member(phone)
                if (member == null || member.password != password) fail(400, "手机号或密码错误")
                loginReply(member)
            }
            else -> fail(400, "请输入手机号")
        }
    }

    // 注册: phone, password and the SMS token of a member_register code; recommend_mobile names the inviter
    post("ssg_api/v2/member/register") { call ->
        val phone = call.require("mobile", "请输入手机号")
        val password = call.require("password", "请输入密码")
        if (member(phone) != null) fail(400, "该手机号已注册")
        takeSmsToken(call.header("Captcha-SMS-Token"), "member_register", phone)
        loginReply(newMember(phone, password, member(call.param("recommend_mobile"))))
    }

    // 修改头像
    put("wechat/v2/avatar") { call ->
        call.member().avatar = call.require("avatar_url", "请选择头像")
        null
    }

    // 当前会员的信息
    get("member/v1/info") { call -> call.member().toApp() }

    // 修改昵称
    put("wechat/v2/nickname") { call ->
        val nickname = call.require("nickname", "请输入昵称")
        if (nickname.length !in 2..12) fail(400, "请输入2-12字昵称")
        call.member().nickname = nickname
        null
    }

    // 修改性别、生日或所在地区: only the fields sent change
    put("member/v1/profile") { call ->
        val member = call.member()
        call.int("sex")?.let { member.json.addProperty("sex", it) }
        listOf("birthday", "province", "city", "area").forEach { key -> call.param(key)?.let { member.json.addProperty(key, it) } }
        null
    }

    // 重设登录密码: by the phone whose member_upd_password code bought the token (signed in or not)
    put("member/v1/password") { call ->
        val password = call.require("password", "请输入密码")
        if (password.length !in 8..20 || password.all { it.isDigit() }) fail(400, "密码需8-20位，不能是纯数字")
        val phone = call.memberOrNull()?.phone ?: call.require("mobile", "请输入手机号")
        val member = member(phone) ?: fail(400, "该手机号未注册")
        takeSmsToken(call.header("Captcha-SMS-Token"), "member_upd_password", phone)
        member.password = password
        null
    }

    // 设置支付密码: 6 digits, with the token of a member_upd_pay_password code sent to the member's phone
    put("member/v1/pay_password") { call ->
        val member = call.member()
        val password = call.require("password", "请输入支付密码")
        if (!password.matches(Regex("\\d{6}"))) fail(400, "支付密码为6位数字")
        takeSmsToken(call.header("Captcha-SMS-Token"), "member_upd_pay_password", member.phone)
        member.payPassword = password
        null
    }

    // 更换手机号: the new phone, with the token of a member_upd_mobile code sent to it
    put("member/v1/mobile") { call ->
        val member = call.member()
        val phone = call.require("mobile", "请输入手机号")
        if (member(phone) != null) fail(400, "该手机号已绑定其他账号")
        takeSmsToken(call.header("Captcha-SMS-Token"), "member_upd_mobile", phone)
        member.phone = phone
        null
    }

    // 绑定微信: the WeChat auth code of the signed-in member
    post("member/v1/wechat/bind") { call ->
        val member = call.member()
        val code = call.require("code", "微信授权失败")
        checkWechat(member, code)
        member.wechatCode = code
        null
    }

    // 上传文件: every file part is kept and served back; the URLs in upload order
    post("site_public/v1/upload") { call ->
        call.member()
        if (call.files.isEmpty()) fail(400, "请选择文件")
        mapOf("urls" to call.files.map { it.url })
    }

    // 实名认证（姓名和身份证号）
    post("ssg_api/v1/member/cert_update") { call ->
        val member = call.member()
        val name = call.require("realname", "请输入真实姓名")
        val card = call.require("card", "请输入身份证号")
        if (!card.matches(Regex("\\d{17}[\\dX]"))) fail(400, "身份证号格式错误")
        member.json.addProperty("real_name", name)
        member.json.addProperty("real_name_status", 1)
        null
    }

    // 关于我们: the customer-service contacts from the seed
    get("site_public/v1/about") { seed.get("about") }
}

/** The login reply (LoginBean): a new token and the member. */
fun StandInServer.loginReply(member: Member) = mapOf("token" to issueToken(member), "member" to member.toApp())

fun StandInServer.memberByInviteCode(code: String?): Member? = members.firstOrNull { code != null && it.text("invite_code") == code }

/** A member made from a phone: no nickname or avatar yet, so the app asks for them. */
fun StandInServer.newMember(phone: String, password: String?, inviter: Member?): Member {
    val json = JsonObject()
    json.addProperty("id", nextId())
    json.addProperty("phone", phone)
    json.addProperty("password", password)
    json.addProperty("nickname", "")
    json.addProperty("avatar", "")
    json.addProperty("invite_code", randomToken().take(6).uppercase())
    json.addProperty("inviter_id", inviter?.id)
    json.addProperty("sex", 0)
    json.addProperty("birthday", "")
    json.addProperty("real_name_status", 0)
    json.addProperty("create_time", System.currentTimeMillis() / 1000)
    return Member(json).also { members.add(it) }
}

/** Before binding a WeChat identity (its auth code): one WeChat per member and one member per WeChat ([member] null: not made yet). */
fun StandInServer.checkWechat(member: Member?, wechatCode: String) {
    if (members.any { it !== member && it.wechatCode == wechatCode }) fail(400, "该微信已绑定其他账号")
    if (!member?.wechatCode.isNullOrEmpty() && member?.wechatCode != wechatCode) fail(400, "该账号已绑定其他微信")
}
