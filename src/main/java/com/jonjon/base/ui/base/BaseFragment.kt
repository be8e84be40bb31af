/*
 * Base screen and presenter pair: a BaseFragment subclass names its layout, finds its views in the
 * one-argument onViewCreated and wires them in initListeners, always in that order. A
 * BasePresenter sits beside it as a child fragment and reaches its screen through ui().
 */
package com.jonjon.base.ui.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewCreated(view)
        initListeners()
    }

    open fun onViewCreated(view: View) {}

    open fun initListeners() {}

    /** Holds this screen's presenters and child pages. */
    fun hostFragmentManager(): FragmentManager = childFragmentManager
}

/** A view-less fragment; its view is its parent fragment, else its activity. It loads once it is attached. */
open class BasePresenter : Fragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refresh()
    }

    open fun refresh() {}

    @Suppress("UNCHECKED_CAST")
    fun <V> ui(): V = (parentFragment ?: activity) as V

    /**
     * Works only when the parent fragment, or else the activity, is a SingleTypePageListFragment
     * of the same T; any other host throws a ClassCastException here.
     */
    fun <T> setItems(list: List<T>) = ui<SingleTypePageListFragment<T>>().setItems(list)
}
