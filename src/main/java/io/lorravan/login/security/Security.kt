/*
 * Defines the integer codes the login security flow uses to name a verification channel (none,
 * Google, phone, email) and the action that needs verifying, plus two Android IntDef annotations
 * that limit properties, parameters and types to those codes. Both sets are plain ints whose
 * values overlap: 0 is both SECURITY_TYPE_NONE and SECURITY_BEHAVIOR_ADD_PAY_TYPE. Only the
 * annotation checks stop a code from one set being passed where the other is expected.
 */
package io.lorravan.login.security

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Behavior codes are not contiguous: most lie between 0 and 12, but Google step two, phone
 * binding, forgotten password and fund password change use 0x1f, 0x20, 0x21 and 0x29. A new code
 * must be checked against all sixteen existing values and also added to the SecurityBehavior list.
 */
object Security {

    /**
     * 安全验证类型：邮箱
     */
    const val SECURITY_TYPE_EMAIL = 0x03

    /**
     * 安全验证类型：google验证
     */
    const val SECURITY_TYPE_GOOGLE = 0x01

    /**
     * 安全验证类型：不需要验证
     */
    const val SECURITY_TYPE_NONE = 0x00

    /**
     * 安全验证：手机验证
     */
    const val SECURITY_TYPE_PHONE = 0x02

    /**
     * 安全验证行为
     * 添加支付方式
     */
    const val SECURITY_BEHAVIOR_ADD_PAY_TYPE =0x00

    /**
     * 安全验证行为
     * 绑定邮箱
     */
    const val SECURITY_BEHAVIOR_BIND_EMAIL =0x01

    /**
     * 安全验证行为
     * 绑定GOOGLE，第一步
     */
    const val SECURITY_BEHAVIOR_BIND_GOOGLE_STEP1 =0x02

    /**
     * bind google的第二步
     */
    const val SECURITY_BEHAVIOR_BIND_GOOGLE_STEP2 = 0x1f

    /**
     * 绑定手机
     */
    const val SECURITY_BEHAVIOR_BIND_PHONE = 0x20

    /**
     * 忘记登陆密码
     */
    const val SECURITY_BEHAVIOR_FORGET_PWD = 0x21

    /**
     * 安全验证：登陆
     */
    const val SECURITY_BEHAVIOR_LOGIN = 4

    /**
     * 修改资金密码
     */
    const val SECURITY_BEHAVIOR_MODIFY_FUND_PWD = 0x29

    /**
     * 安全验证无
     */
    const val SECURITY_BEHAVIOR_NONE = 0x05

    /**
     * 安全验证：出售
     */
    const val SECURITY_BEHAVIOR_OTC_SELL = 6

    /**
     * 安全验证：注册
     */
    const val SECURITY_BEHAVIOR_REGISTER = 7

    /**
     * reset 资金密码
     */
    const val SECURITY_BEHAVIOR_RESET_FUND_PWD = 0x08

    /**
     * 安全验证：发红包
     */
    const val SECURITY_BEHAVIOR_SEN_RED_ENVELOPE = 9

    /**
     * 设置资金密码
     */
    const val SECURITY_BEHAVIOR_SET_FUND_PWD = 10

    /**
     * 解绑Google
     */
    const val SECURITY_BEHAVIOR_UNBIND_GOOGLE = 0x0b

    /**
     * 安全验证：提现
     */
    const val SECURITY_BEHAVIOR_WITHDRAW = 12

    /**
     * 安全验证行为
     */
    @Target(
        AnnotationTarget.PROPERTY,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.TYPE
    )
    /**
     * Runtime retention keeps the annotation readable by reflection. The IntDef only drives lint
     * checks and does not reject other values when the code runs.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(
        SECURITY_BEHAVIOR_LOGIN,
        SECURITY_BEHAVIOR_WITHDRAW,
        SECURITY_BEHAVIOR_NONE,
        SECURITY_BEHAVIOR_OTC_SELL,
        SECURITY_BEHAVIOR_SEN_RED_ENVELOPE,
        SECURITY_BEHAVIOR_RESET_FUND_PWD,
        SECURITY_BEHAVIOR_REGISTER,
        SECURITY_BEHAVIOR_BIND_GOOGLE_STEP1,
        SECURITY_BEHAVIOR_BIND_GOOGLE_STEP2,
        SECURITY_BEHAVIOR_ADD_PAY_TYPE,
        SECURITY_BEHAVIOR_BIND_PHONE,
        SECURITY_BEHAVIOR_BIND_EMAIL,
        SECURITY_BEHAVIOR_FORGET_PWD,
        SECURITY_BEHAVIOR_SET_FUND_PWD,
        SECURITY_BEHAVIOR_MODIFY_FUND_PWD,
        SECURITY_BEHAVIOR_UNBIND_GOOGLE

    )
    annotation class SecurityBehavior

    /**
     * 安全验证类型
     */
    @Target(
        AnnotationTarget.PROPERTY,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.TYPE
    )
    /**
     * Lists all four type codes. The dialog compares against the raw values 1, 2 and 3, so
     * renumbering a type here means changing those comparisons too.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(
        SECURITY_TYPE_EMAIL,
        SECURITY_TYPE_GOOGLE,
        SECURITY_TYPE_NONE,
        SECURITY_TYPE_PHONE
    )
    annotation class SecurityType
    }
