/*
 * Edits the user's display name. The field starts with the stored name, and both the keyboard
 * action and the menu item submit it to a headless ChangeNamePresenter. That presenter reports
 * back through onNameChanged, which closes the screen.
 */
package com.valrelix.sy.ui.mine

import android.support.v4.app.Fragment
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import com.valrelix.sy.R
import com.jonjon.base.ui.base.BaseFragment
import unnamed.ChangeNameView
import unnamed.FormUtils
import unnamed.UiUtils
import unnamed.UserManager

class ChangeNameFragment : BaseFragment(), ChangeNameView {

    private val presenter: ChangeNamePresenter by lazy {
        val tag = ChangeNamePresenter::class.java.canonicalName
        hostFragmentManager().findFragmentByTag(tag)?.let {
            if (!it.isDetached) {
                return@lazy it as ChangeNamePresenter
            }
        }
        Fragment.instantiate(
            context,
            tag,
            null
        ).let {
            (it as ChangeNamePresenter).apply {
                // The presenter receives this fragment's arguments before it is added.
                arguments = this@ChangeNameFragment.arguments
            }
            hostFragmentManager().beginTransaction().add(0, it, tag).commitAllowingStateLoss()
            return@lazy it as ChangeNamePresenter
        }
    }

    override fun getLayoutId(): Int = R.layout.bc

    override fun onViewCreated(view: View) {
        // Without this call, the menu callbacks below are never called.
        setHasOptionsMenu(true)
        this.view!!.findViewById<EditText>(R.id.etName).setText(UserManager.userName())
        // Returning true consumes the editor action, so the keyboard's default handling does not
        // run.
        this.view!!.findViewById<EditText>(R.id.etName).setOnEditorActionListener { _, _, _ ->
            submit()
            true
        }
        presenter
    }

    override fun onNameChanged() {
        // The keyboard is hidden before the screen finishes.
        UiUtils.hideKeyboard(view!!.findViewById<EditText>(R.id.etName))
        UiUtils.finish(this)
    }


    private fun submit() {
        // An empty field stops the submit here; only non-empty text reaches the presenter.
        if (FormUtils.checkNotEmpty(view!!.findViewById<EditText>(R.id.etName))) {
            presenter.changeName(FormUtils.textOf(view!!.findViewById<EditText>(R.id.etName)))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.b, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        submit()
        return true
    }

}
