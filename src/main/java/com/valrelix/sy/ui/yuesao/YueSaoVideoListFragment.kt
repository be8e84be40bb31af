/*
 * Shows a paged carousel of video cards with a page indicator. Each page is a VideoItemFragment
 * built from the shared videos list, and tapping a card opens VideoPlayerActivity. setVideos
 * replaces that list, refreshes the adapter and starts playDelegate. The parent container stays
 * hidden until a non-empty list arrives. The delegate is paused and restarted with the fragment's
 * onPause and onResume.
 */
package com.valrelix.sy.ui.yuesao

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View
import com.valrelix.sy.R
import com.valrelix.sy.data.dto.YuesaoVideoResponse
import com.valrelix.sy.ui.video.VideoPlayerActivity
import com.jonjon.base.ui.base.BaseFragment
import com.jonjon.base.ui.pub.ViewPagerPlayDelegate
import kotlinx.android.synthetic.main.cs.*
import kotlinx.android.synthetic.main.ct.*
import unnamed.YueSaoVideoListView
import unnamed.hide
import unnamed.loadImage
import unnamed.onClick
import unnamed.show
import unnamed.withArgs

class YueSaoVideoListFragment : BaseFragment(), YueSaoVideoListView {

    override fun getLayoutId(): Int = R.layout.cs

    // Reuses the attached presenter fragment, otherwise instantiates and adds a new one
    private val presenter: YueSaoVideoListPresenter by lazy {
        val canonicalName = YueSaoVideoListPresenter::class.java.canonicalName
        val existing = hostFragmentManager().findFragmentByTag(canonicalName)
        if (existing?.isDetached ?: true) {
            val created = Fragment.instantiate(context, canonicalName, null) as YueSaoVideoListPresenter
            created.arguments = arguments
            hostFragmentManager().beginTransaction().add(0, created, canonicalName).commitAllowingStateLoss()
            created
        } else {
            existing as YueSaoVideoListPresenter
        }
    }

    override fun onViewCreated(view: View) {
        (view.parent as? View)?.hide()

        // Reading the lazy property forces the presenter fragment to be found or attached.
        presenter

        vp.adapter = VideoPagerAdapter()
        circlePageIndicator.setViewPager(vp)
    }

    private val videos: MutableList<YuesaoVideoResponse.Item> = mutableListOf()

    override fun setVideos(list: List<YuesaoVideoResponse.Item>) {
        // An empty list leaves the container as it is, so once shown it is never hidden again
        // here.
        if (list.isNotEmpty()) {
            (view?.parent as? View)?.show()
        }
        videos.clear()
        videos.addAll(list)
        vp.adapter.notifyDataSetChanged()
        playDelegate.start()
    }

    class VideoItemFragment : BaseFragment() {
        override fun getLayoutId(): Int = R.layout.ct

        /**
         * Expects the "item" argument that the pager adapter attaches in getItem.
         */
        private val item by lazy { arguments.getSerializable("item") as YuesaoVideoResponse.Item }

        override fun onViewCreated(view: View) {
            loadImage(sdv, item.image)
            tvTitle.text = item.title
        }

        override fun initListeners() {
            // Each card opens the player for its own item's video.
            vRv.onClick { startActivity(VideoPlayerActivity.newIntent(context, item.video)) }
        }
    }

    /**
     * Pages are built from videos on demand, so videos must be updated before
     * notifyDataSetChanged, which rebuilds every page.
     */
    inner class VideoPagerAdapter : FragmentStatePagerAdapter(hostFragmentManager()) {
        override fun getCount(): Int {
            return videos.size
        }

        override fun getItem(position: Int): Fragment {
            // The "item" key must match the one VideoItemFragment reads.
            return withArgs(VideoItemFragment(), "item" to videos[position])
        }

        /**
         * Returning POSITION_NONE for every page is what makes the pager drop its old item
         * fragments on a refresh, instead of keeping stale ones.
         */
        override fun getItemPosition(obj: Any): Int = POSITION_NONE
    }

    override fun onPause() {
        // Stops advancing pages while the fragment is not visible, and restarts in onResume.
        playDelegate.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        playDelegate.start()
    }

    /**
     * Lazy, because vp only exists after the view is created. It is first used from onResume or
     * setVideos.
     */
    private val playDelegate: ViewPagerPlayDelegate by lazy {
        ViewPagerPlayDelegate(vp)
    }
}
