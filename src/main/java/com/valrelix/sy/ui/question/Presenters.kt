/*
 * Presenters for the question screens: the expert and answer lists reload into their list host on
 * refresh. BuyQuestionPresenter readies the host's pay button once the activity exists and, when
 * asked, requests a charge for its "name" argument.
 */
package com.valrelix.sy.ui.question

import android.os.Bundle
import com.google.gson.JsonObject
import com.jonjon.base.ui.base.BasePresenter
import unnamed.AnswerListResponse
import unnamed.Api
import unnamed.ExpertListResponse
import unnamed.PayChannel
import unnamed.PaymentView

class ExpertListPresenter : BasePresenter() {
    override fun refresh() = Api.post("experts", emptyMap(), ExpertListResponse::class.java) { setItems(it.list) }
}

class AnswerListPresenter : BasePresenter() {
    override fun refresh() = Api.post("answers", emptyMap(), AnswerListResponse::class.java) { setItems(it.list) }
}

class BuyQuestionPresenter : BasePresenter() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ui<PaymentView>().setupPayButton()
    }

    /** Asks the server for a charge of [channel] and hands it to the payment screen. */
    fun sendPayRequest(channel: PayChannel) = Api.post("charge",
            mapOf("channel" to channel.name, "subject" to arguments.getString("name")), JsonObject::class.java) {
        // The whole JSON answer goes on as text; channel.name sends the enum constant's name, for
        // example PRIMARY.
        ui<PaymentView>().startPayment(it.toString())
    }
}
