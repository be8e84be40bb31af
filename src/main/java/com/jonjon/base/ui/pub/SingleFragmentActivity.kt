/*
 * Opens any fragment screen from an intent alone: createIntent packs a FragmentParam under
 * "extra", and onCreate reads it back. It sets the title, builds the fragment class through its
 * no-argument constructor, copies the args into its Bundle with withArgs and adds it at R.id.di.
 * initViews then gives the toolbar its icon and back action.
 */
package com.jonjon.base.ui.pub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.widget.Toolbar
import com.valrelix.sy.R
import java.io.Serializable
import unnamed.withArgs

/** Shows the fragment named by the intent's "extra" [FragmentParam] under a toolbar. */
open class SingleFragmentActivity : FragmentActivity() {

    /**
     * Every args value must be Serializable, as withArgs casts each one and the param itself
     * travels as a Serializable extra.
     */
    class FragmentParam(val title: String, val fragment: Class<out Fragment>, vararg val args: Pair<String, Any>) : Serializable

    companion object {
        fun createIntent(ctx: Context, param: FragmentParam): Intent =
                Intent(ctx, SingleFragmentActivity::class.java).putExtra("extra", param)
    }

    open fun layoutId(): Int = R.layout.a5

    open fun navigationIcon(): Int = R.drawable.b8

    fun toolbar(): Toolbar? = findViewById(R.id.toolbar)

    fun hostFragmentManager(): FragmentManager = supportFragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        val param = intent.getSerializableExtra("extra") as FragmentParam
        title = param.title
        setActionBar(toolbar())
        // On recreation the fragment manager brings back the fragment already added, so it is
        // added only on a first start.
        if (savedInstanceState == null) {
            hostFragmentManager().beginTransaction()
                    .add(R.id.di, withArgs(param.fragment.newInstance(), *param.args)).commitNow()
        }
        initViews()
    }

    open fun initViews() {
        toolbar()?.setNavigationIcon(navigationIcon())
        toolbar()?.setNavigationOnClickListener { onBackPressed() }
    }
}
