/*
 * Lets the user change their nickname. The field is prefilled from the current user, and the
 * submit button is enabled only while the field is non-empty. On submit, the text is checked
 * against an allowed character set before it is sent to the user-info API. A successful response
 * with data replaces the session through UserSession.login and closes the screen, and any other
 * outcome shows a failure toast.
 */
package com.soltetec.newstar.module.me.userinfo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.soltetec.newstar.R
import com.soltetec.newstar.module.UserSession
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.NBMvpPresenter
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.util.ToastUtil
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.GGTLoginResult
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_change_nick_name.*
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChangeNickNameActivity : NBBaseActivity<NBMvpPresenter<*, *>>() {
    /**
     * Holds the in-flight change request; each submit unsubscribes it before storing the new one.
     */
    private var subscription: Subscription? = null

    private fun initViews() {
        iv_back.setOnClickListener { finish() }
        tv_change_nickname.setOnClickListener {
            // Reading the property runs its getter, which validates the text and sends the
            // request; the expression yields nothing else.
            submitNickName
        }
        et_clear_nickname.setText(UserHelper.getInstance().user.nickname)
        // Puts the cursor after the prefilled name.
        et_clear_nickname.setSelection(et_clear_nickname.text!!.length)

        et_clear_nickname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field instead of s and toggles the button on every edit, so an empty
                // name cannot be submitted.
                tv_change_nickname.setEnabled(et_clear_nickname.text.toString().length > 0)
            }
        })
    }

    /**
     * A Unit-typed property whose getter performs the whole submit; every read runs it again.
     */
    private val submitNickName: Unit
        get() {
            val nickName = et_clear_nickname?.text.toString()
            val replace = et_clear_nickname.text.toString()

            // The filter keeps only allowed characters, so any difference means the input held
            // something else: "ab c!" filters to "abc", so it is rejected and the field is
            // cleared, while "Tom_1" passes unchanged.
            if (nickName != this.filterNickname(replace)){
                ToastUtil.show("昵称含有特殊字符，请重新输入")
                et_clear_nickname.setText("")
                return
            }
            // Stops any earlier request still running so its callbacks cannot fire alongside this
            // newer one.
            cancelSubscription(subscription)
                subscription = HttpApiFactory.getGGTUserInfoApi()
                    .changeNickName(UserHelper.getInstance().token,et_clear_nickname?.text.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NBSubscriber<Any>() {
                        override fun onRequestError(exception: NBApiException) {
                            super.onRequestError(exception)
                            ToastUtil.show("昵称修改失败")
                        }

                        public override fun onNext(loginResult: Any) {
                            // The result is cast to GGTLoginResult, and success needs both the
                            // isNewSuccess flag and non-null data, because data is handed to the
                            // session.
                            if (((loginResult as GGTLoginResult).isNewSuccess) &&  loginResult.data!=null) {
                                ToastUtil.show("昵称修改成功")
                                UserSession.login(loginResult.data, this@ChangeNickNameActivity)
                                finish()
                            }else{
                                ToastUtil.show("昵称修改失败")
                            }
                        }
                    })
    }

    /**
     * Keeps only ASCII letters, digits, underscore and CJK ideographs in U+4E00 to U+9FA5, drops
     * every other character in order, then trims.
     */
    fun  filterNickname(str:String):String{
        val pattern: Pattern = Pattern.compile("[a-zA-Z0-9_\\u4e00-\\u9fa5]");
        val matcher: Matcher = pattern.matcher(str);
        val  sb = StringBuffer();
        while(matcher.find()) {
            sb.append(matcher.group());
        }
        return sb.toString().trim()

    }


    fun cancelSubscription(subscription: Subscription?) {
        // Null-tolerant and repeatable: already-unsubscribed subscriptions are left alone.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, since the synthetic view references resolve
        // against it.
        setContentView(R.layout.activity_change_nick_name)
        initViews()
    }
}
