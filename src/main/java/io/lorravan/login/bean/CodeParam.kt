/*
 * Carries mutable state between screens as a Parcelable data class. Only codeType and loginName
 * must be given; the rest default to empty. writeToParcel and the Parcel constructor must list the
 * properties in the same order, since a parcel holds values without names.
 */
package io.lorravan.login.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * What one login, register or reset flow carries from screen to screen: the account, password,
 * captcha ticket, the code and its token, and the verifications still to pass.
 */
data class CodeParam(
    var codeType: String,
    var loginName: String,
    var pwd: String = "",
    var verifyCode: String? = null,
    var ticket: String = "",
    var randstr: String = "",
    var verifyType: VerificationTypeEnum = VerificationTypeEnum.EMAIL,
    var codeToken: String = "",
    var email: String = "",
    var mobile: String = "",
    var areaCode: String = "",
    var inviteCode: String = "",
    var checkItemBean: MutableList<CheckItemBean> = mutableListOf()
) : Parcelable {

    /**
     * Null strings read back as empty, except verifyCode, which keeps null. verifyType is rebuilt
     * from the constant name written below, and the !! holds because that name is never null.
     */
    constructor(p: Parcel) : this(
        p.readString() ?: "", p.readString() ?: "", p.readString() ?: "", p.readString(),
        p.readString() ?: "", p.readString() ?: "", VerificationTypeEnum.valueOf(p.readString()!!),
        p.readString() ?: "", p.readString() ?: "", p.readString() ?: "", p.readString() ?: "",
        p.readString() ?: "", p.createTypedArrayList(CheckItemBean.CREATOR) ?: mutableListOf()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(codeType)
        dest.writeString(loginName)
        dest.writeString(pwd)
        dest.writeString(verifyCode)
        dest.writeString(ticket)
        dest.writeString(randstr)
        dest.writeString(verifyType.name)
        dest.writeString(codeToken)
        dest.writeString(email)
        dest.writeString(mobile)
        dest.writeString(areaCode)
        dest.writeString(inviteCode)
        dest.writeTypedList(checkItemBean)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<CodeParam> {
        override fun createFromParcel(source: Parcel) = CodeParam(source)
        override fun newArray(size: Int) = arrayOfNulls<CodeParam>(size)
    }
}
