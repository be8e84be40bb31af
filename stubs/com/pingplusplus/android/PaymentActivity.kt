// Stand-in for the Ping++ payment screen, a billing service that is not rebuilt here: it takes the
// charge extra and answers unpaid ("cancel"). Only a test's own call may set another answer.
package com.pingplusplus.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class PaymentActivity : Activity() {

    companion object {
        /** Unpaid; only a test sets another answer. */
        var answer = "cancel"
    }

    /**
     * Answers at once, charge unread; Ping++ runs the payment first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_OK, Intent().putExtra("pay_result", answer))
        finish()
    }
}
