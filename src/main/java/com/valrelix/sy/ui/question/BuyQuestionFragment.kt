/*
 * Lets the user buy one answer by showing the question name and a fixed price, then passing the
 * chosen pay channel to a BuyQuestionPresenter kept as a headless fragment. setupPayButton and
 * startPayment come from PaymentView and are not called within this class. startPayment opens the
 * Ping++ PaymentActivity with a charge string. The pay_result it returns is turned into a toast or
 * the success handler.
 */
package com.valrelix.sy.ui.question

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import com.valrelix.sy.R
import com.jonjon.base.ui.base.BaseFragment
import com.pingplusplus.android.PaymentActivity
import kotlinx.android.synthetic.main.bb.*
import unnamed.ActivityResults
import unnamed.PayChannel
import unnamed.PaymentView
import unnamed.act
import unnamed.handlePaySuccess
import unnamed.onClick
import unnamed.toast

class BuyQuestionFragment : BaseFragment(), PaymentView {
    /**
     * Uses the same lookup as the list fragments. An attached presenter under the tag is reused;
     * otherwise one is created with this fragment's arguments and added without a container view.
     */
    private val presenterLazy = lazy {
        val tag = BuyQuestionPresenter::class.java.canonicalName
        val exist = hostFragmentManager().findFragmentByTag(tag)
        if (exist == null || exist.isDetached) {
            val fragment = Fragment.instantiate(context, tag, null) as BuyQuestionPresenter
            fragment.arguments = arguments
            hostFragmentManager().beginTransaction()
                    .add(0, fragment, tag)
                    .commitAllowingStateLoss()
            return@lazy fragment
        } else {
            return@lazy exist as BuyQuestionPresenter
        }
    }

    private fun getPresenter(): BuyQuestionPresenter = presenterLazy.value

    override fun getLayoutId(): Int {
        return R.layout.bb
    }

    override fun onViewCreated(view: View) {
        tvTitle.text = arguments.getString("name") + " 的答案"
        tvPrice.text = "￥1"
        // g3 is checked by default, so the button sends PayChannel.PRIMARY unless the selection
        // changes first.
        mrgPayChannel.checkItem(R.id.g3)
        // 提前创建 presenter
        getPresenter()
    }


    override fun startPayment(info: String) {
        val intent = Intent(context, PaymentActivity::class.java)
        // The charge string goes under the extra key that PaymentActivity reads. The outcome comes
        // back through the callback object below.
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", info)
        ActivityResults.startForResult(
                act, intent,
                object : ActivityResults.Callback {
                    override fun onResultCode(resultCode: Int) {
                        if (Activity.RESULT_OK != resultCode) {
                            toast("支付失败")
                        }
                    }

                    override fun onResult(data: Intent) {
                        // 支付结果：success, fail, cancel, invalid
                        val result = data.getStringExtra("pay_result")
                        // Only the four listed values act. Any other string, or null when the
                        // extra is missing, matches no branch, and nothing happens.
                        when (result) {
                            "success" -> {
                                handlePaySuccess(this@BuyQuestionFragment)
                            }

                            "fail" -> {
                                toast("支付失败")


                            }
                            "cancel" -> {
                                toast("取消支付")

                            }
                            "invalid" -> {
                                toast("支付插件未安装")

                            }
                        }


                    }
                }
        )
    }


    override fun setupPayButton() {


        // The channel is read on each click, so the selection at that moment is the one sent.
        btnAction.onClick {
            // g3 maps to PRIMARY and g4 to SECONDARY. Any other checked id, including one reported
            // when neither is selected, falls through to OTHER, so a channel code is always sent.
            val channelCode = when {
                R.id.g3 == mrgPayChannel.checkedRadioButtonId -> PayChannel.PRIMARY
                R.id.g4 == mrgPayChannel.checkedRadioButtonId -> PayChannel.SECONDARY
                else -> PayChannel.OTHER
            }
            getPresenter().sendPayRequest(channelCode)

        }

    }

}
